/*
 * A popup cell editor for a row's tillägg list, which shows a HidingTlgTab above an OK button and
 * a Cancel button. init supplies the table's text field, the TableCellEditor and the RadStruct;
 * willShowDialog then parses that field's text and configures the tab with the result. Each click
 * in the tab's lists rebuilds the text from the selected entries, and the buttons stop or cancel
 * the supplied editor. init must run before any click or button press, because rad, ed and the
 * active text field are set there.
 */
package se.norvetra.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import se.norvetra.datastructures.EditableRadTable;
import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.TillaggFactory;
import se.norvetra.datastructures.TlgStruct;
import se.norvetra.datastructures.kalkylering.RadStruct;

public class TillaggPanel extends JPanel implements PopupEditorPanel
{
    private HidingTlgTab tlgTab;
    private StopEditingEventListener stopper;
    private RadStruct rad;
    /**
     * This is the editor passed to init; both buttons call into it, so it stays null until init
     * has run.
     */
    private TableCellEditor ed;
    private ProjectManager manager;
    
    public Component getComponent()
    {
        return this;
    }
    
    public TillaggPanel(ProjectManager m)
    {
        manager=m;
        
        initComponents();
        
        tlgTab=new HidingTlgTab();
        
        // The tab fills the 400x255 panel from the top down to y 227, leaving the strip at y 233
        // for the buttons.
        add(tlgTab,new org.netbeans.lib.awtextra.AbsoluteConstraints(2,2,396,225));
        stopper=new StopEditingEventListener();
        
        // Each list gets both the text rebuilder and the StopEditingEventListener, which holds the
        // same editor once init has run.
        for(JList list : tlgTab.lists)
        {
            list.addMouseListener(buildListener);
            list.addMouseListener(stopper);
            list.addKeyListener(stopper);
        }
        tlgTab.allaValda.addMouseListener(buildListener);
        tlgTab.allaValda.addMouseListener(stopper);
        tlgTab.addKeyListener(stopper);
    }
    
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it on the lists.
     */
    private MouseAdapter buildListener=new MouseAdapter()
    {
        public void mouseClicked(MouseEvent e)
        {
            buildTlgString();
        }
    };
    private javax.swing.JButton cancelEditing;
    private javax.swing.JButton stopEditing;
    private javax.swing.JTextField textfield;
    
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // init later replaces this text field with the table's own field, so text written by
        // buildTlgString lands in the cell being edited.
        textfield = new javax.swing.JTextField();
        cancelEditing = new javax.swing.JButton();
        stopEditing = new javax.swing.JButton();

        textfield.setEditable(false);
        textfield.setText("jTextField1");

        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
        setPreferredSize(new java.awt.Dimension(400, 255));
        cancelEditing.setIcon(new javax.swing.ImageIcon(getClass().getResource("/se/norvetra/images/dialog-cancel.png")));
        cancelEditing.setDefaultCapable(false);
        cancelEditing.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cancelEditing.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cancelEditingActionPerformed(evt);
            }
        });

        // The Cancel button spans x 318 to 358 and the OK button spans x 358 to 398, so together
        // they end at the tab's right edge.
        add(cancelEditing, new org.netbeans.lib.awtextra.AbsoluteConstraints(318, 233, 40, 20));

        stopEditing.setIcon(new javax.swing.ImageIcon(getClass().getResource("/se/norvetra/images/dialog-ok.png")));
        stopEditing.setMargin(new java.awt.Insets(2, 2, 2, 2));
        stopEditing.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                stopEditingActionPerformed(evt);
            }
        });

        add(stopEditing, new org.netbeans.lib.awtextra.AbsoluteConstraints(358, 233, 40, 20));

    }//GEN-END:initComponents
    
    private void cancelEditingActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cancelEditingActionPerformed
    {//GEN-HEADEREND:event_cancelEditingActionPerformed
        ed.cancelCellEditing();
    }//GEN-LAST:event_cancelEditingActionPerformed
    
    private void stopEditingActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_stopEditingActionPerformed
    {//GEN-HEADEREND:event_stopEditingActionPerformed
        ed.stopCellEditing();
    }//GEN-LAST:event_stopEditingActionPerformed
    
    /**
     * The selected entries' getAckpunkt values are joined with ", " and no trailing separator:
     * "A", "B", "C" gives "A, B, C", and an empty selection gives "".
     */
    private void buildTlgString()
    {
        TlgStruct[] list = tlgTab.getTlg();
        String ret = "";
        
        for(int i=0;i<list.length;i++)
            ret+=list[i].getAckpunkt()+((i<list.length-1)?", ":"");
        
        textfield.setText(ret);
    }
    
    /**
     * The value is formatted from the row's stored tillägg list and does not depend on the panel's
     * current selection.
     */
    public Object getValue(RadStruct r)
    {
        return EditableRadTable.formatTlgList(r.getTillagg());
    }
    
    public void init(RadStruct rad,JTextField text,TableCellEditor editor)
    {
        stopper.setCellEditor(editor);
        textfield=text;
        ed=editor;
        this.rad=rad;
    }
    
    public void uninit()
    {
        PopupRenderer.pop.setVisible(false);
    }
    
    /**
     * This always returns true, so the panel never blocks the editor from stopping.
     */
    public boolean stopCellEditing()
    {
        return true;
    }
    
    /**
     * The result is the text of whichever field init supplied, which is also where buildTlgString
     * writes.
     */
    public Object getCellEditorValue()
    {
        return textfield.getText();
    }
    
    /**
     * The current text is re-parsed against the row and the current project, so the tab opens
     * showing whatever the cell text holds at that moment.
     */
    public void willShowDialog()
    {
        TlgStruct[] ts=TillaggFactory.parseTillagg(textfield.getText(), rad,manager.getCurrentProject());
        tlgTab.configure(rad,ts,manager.getCurrentProject());
    }
}
