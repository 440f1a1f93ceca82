package se.norvetra.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.table.TableCellEditor;

/**
 * Stops the given cell editor when the component it listens to is clicked or gets Enter. With no
 * editor set (null), events are ignored.
 */
public class StopEditingEventListener implements MouseListener, KeyListener
{
    private TableCellEditor cellEditor;

    public StopEditingEventListener()
    {
    }

    public void setCellEditor(TableCellEditor editor)
    {
        cellEditor = editor;
    }

    private void stopEditing()
    {
        if (cellEditor != null)
        {
            cellEditor.stopCellEditing();
        }
    }

    public void mouseClicked(MouseEvent e)
    {
        stopEditing();
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            stopEditing();
        }
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }
}
