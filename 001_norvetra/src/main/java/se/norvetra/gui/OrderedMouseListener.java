package se.norvetra.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OrderedMouseListener implements MouseListener
{
    private MouseListener[] listeners;

    /*
     *
     * This solution aims to create an ordered event listener solution.  Some
     * times it is important that one object that listens to an event fires
     * before another object that is listening to the same event.  But what
     * happens if during the event listeners are removed or new ones added.
     *
     * This solution uses reflection so it is a bit slower then it could be.
     *
     */

    public OrderedMouseListener(MouseListener... iListeners)
    {
        // The array is kept by reference, so later changes the caller makes to its elements show
        // up in the next dispatch.
        listeners = iListeners;
    }

    // BEGIN MOUSE LISTENER IMPLEMENTATION
    public void mouseEntered(MouseEvent e)
    {
        processCall("mouseEntered", e);
    }

    public void mouseExited(MouseEvent e)
    {
        processCall("mouseExited", e);
    }

    public void mousePressed(MouseEvent e)
    {
        processCall("mousePressed", e);
    }

    public void mouseReleased(MouseEvent e)
    {
        processCall("mouseReleased", e);
    }

    public void mouseClicked(MouseEvent e)
    {
        processCall("mouseClicked", e);
    }

    // END MOUSE LISTENER IMPLEMENTATION


    /**
     * Uses reflection to invoke a MouseListener method with an MouseEvent to
     * all the listeners in this object, in the
     * order the was given <code>OrderedMouseListener</code>'s constructor.
     * @param name
     * @param e
     */
    private void processCall(String name, MouseEvent e)
    {
        Class[] parameterTypes=new Class[1];
        parameterTypes[0] = MouseEvent.class;
        try
        {
            // Every caller passes one of the five MouseListener method names, so this lookup finds
            // its method.
            Method m=MouseListener.class.getMethod(name, parameterTypes);
            for (int i = 0; i < listeners.length; i++)
            {
                try
                {
                    // An exception from one listener arrives wrapped in InvocationTargetException,
                    // is printed, and the remaining listeners still run.
                    m.invoke(listeners[i], e);

                } catch (IllegalAccessException ex)
                {
                    ex.printStackTrace();
                } catch (InvocationTargetException ex)
                {
                    ex.printStackTrace();
                }
            }

        } catch (NoSuchMethodException ex)
        {
            ex.printStackTrace();
        }

    }


}
