package se.norvetra.gui;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import se.norvetra.datastructures.kalkylering.RadStruct;

public class PopupEditor extends SelectingEditor
{
    private JWindow poppy; //The JWindow object generated onclick
    private PopupEditorPanel popupPanel; //Content of popup

    PopupEditor(JFrame parent, PopupEditorPanel panel)
    {
        this(parent, panel, true);
    }

    PopupEditor(JFrame parent, PopupEditorPanel panel, boolean editable)
    {
        super(new JTextFieldWithArrow(editable));
        popupPanel = panel;
        editorComponent.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // Only clicks in the rightmost 22 pixels open the popup; for a width of 100 that
                // is x from 78 to 99. Consuming the event lets later listeners that check
                // isConsumed ignore it.
                if (e.getX() >= editorComponent.getSize().width - 22)
                {
                    e.consume();
                    showDialog();
                }
            }
        });

        Action openDialogAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                showDialog();
            }
        };
        // Tvinga till editering med F2
        editorComponent.getInputMap().put(KeyStroke.getKeyStroke("pressed F2"),
                                          "openDialog");
        editorComponent.getActionMap().put("openDialog", openDialogAction);

        // One window, owned by the parent frame, is created per editor and reused by every
        // showDialog call.
        poppy = new JWindow(parent);

        poppy.add(popupPanel.getComponent());
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int rowIndex,
                                                 int columnIndex)
    {
        // Gather the context this editor operates on
        RadStruct row = (RadStruct) value;
        // The value must be a RadStruct or the cast throws. The panel gets the row and the shared
        // text field before its value is fetched.
        popupPanel.init(row, (JTextFieldWithArrow) editorComponent, this);

        Logger.getLogger("se.norvetra.gui.PopupEditor").finest("editor value sets to: '" +
                                                              popupPanel.getValue(row) +
                                                              "'");
        // The editor starts from the panel's value for the row, not from the raw cell value.
        return super.getTableCellEditorComponent(table,
                                                 popupPanel.getValue(row),
                                                 isSelected, rowIndex,
                                                 columnIndex);
    }

    public void showDialog()
    {
        // Hiding first lets a repeated F2 or click re-pack and re-place the window. willShowDialog
        // runs before pack so its changes count toward the size.
        poppy.setVisible(false);
        popupPanel.willShowDialog();
        poppy.pack();
        // Bottom-left corner of the editor in screen coordinates, so the popup opens just below
        // the field.
        Point absoluteCoord = new Point(0, editorComponent.getSize().height);
        SwingUtilities.convertPointToScreen(absoluteCoord, editorComponent);

        // Layouta
        Rectangle screenBounds = editorComponent.getGraphicsConfiguration().getBounds();
        Insets screenInsets =
            Toolkit.getDefaultToolkit().getScreenInsets(editorComponent.getGraphicsConfiguration());
        // Shrink to the usable area without task bars and docks; bounds 0,0,1920x1080 with a 40
        // pixel bottom inset give height 1040.
        screenBounds.x += screenInsets.left;
        screenBounds.y += screenInsets.top;
        screenBounds.width -= screenInsets.left + screenInsets.right;
        screenBounds.height -= screenInsets.top + screenInsets.bottom;
        // Overflow on the right shifts the popup left; x 1800 with width 300 and right edge 1920
        // gives x 1620. A popup wider than the area then starts left of it, since the left check
        // is skipped.
        if (absoluteCoord.x + popupPanel.getComponent().getSize().width >
            screenBounds.x + screenBounds.width)
        {
            absoluteCoord.x =
                    screenBounds.x + screenBounds.width - popupPanel.getComponent().getSize().width;
        } else if (absoluteCoord.x < screenBounds.x)
        {
            absoluteCoord.x = screenBounds.x;
        }

        // The upward shift can make the popup cover the editor itself.
        if (absoluteCoord.y + popupPanel.getComponent().getSize().height >
            screenBounds.y + screenBounds.height)
        {
            // Keep the popup within the bottom edge of the screen.
            absoluteCoord.y =
                    screenBounds.y + screenBounds.height - popupPanel.getComponent().getSize().height;
        } else if (absoluteCoord.y < screenBounds.y)
        {
            absoluteCoord.y = screenBounds.y;
        }

        poppy.setLocation(absoluteCoord);
        poppy.setVisible(true);
    }

    @Override
    public boolean stopCellEditing()
    {
        Logger.getLogger("se.norvetra").entering("PopupEditor","stopCellEditing");
        // The panel can veto first; teardown happens only when the panel and the superclass both
        // accept.
        if (popupPanel.stopCellEditing())
        {
            if (super.stopCellEditing())
            {
                popupPanel.uninit();
                poppy.setVisible(false);
                Logger.getLogger("se.norvetra").exiting("PopupEditor","stopCellEditing",Boolean.TRUE);
                return true;
            }
        } else
        {
            java.awt.Toolkit.getDefaultToolkit().beep();
            Logger.getLogger("se.norvetra").exiting("PopupEditor","stopCellEditing",Boolean.FALSE);
            return false;
        }

        // The superclass refused, so the panel stays initialised and the popup stays open.
        java.awt.Toolkit.getDefaultToolkit().beep();
        Logger.getLogger("se.norvetra").exiting("PopupEditor","stopCellEditing",Boolean.FALSE);
        return false;
    }

    @Override
    public void cancelCellEditing()
    {
        Logger.getLogger("se.norvetra").info("Entering PopupEditor.cancelCellEditing()!");
        Logger.getLogger("se.norvetra").entering("PopupEditor","cancelCellEditing");
        // Cancelling always tears the panel down and hides the popup, unlike stopping.
        popupPanel.uninit();
        poppy.setVisible(false);
        super.cancelCellEditing();
        Logger.getLogger("se.norvetra").exiting("PopupEditor","cancelCellEditing");
    }

    @Override
    public boolean isCellEditable(EventObject e)
    {
        return super.isCellEditable(e);
    }

    @Override
    public Object getCellEditorValue()
    {

        // The stored value comes from the panel, not from the superclass's text field.
        return popupPanel.getCellEditorValue();
    }
}
