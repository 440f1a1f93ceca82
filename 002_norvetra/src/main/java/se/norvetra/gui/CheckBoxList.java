/*
 * A JList of TlgStruct items drawn as check boxes, where a click toggles one item without clearing
 * the others. The renderer enables an item only when its isInomhus or isUtomhus flag matches the
 * static inomhus mode. It keeps the last rendered item in a static field that the tooltip then
 * reads.
 */
package se.norvetra.gui;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import se.norvetra.datastructures.TlgStruct;
import se.norvetra.util.StaticHelpers;

/**
 * JList that renders its items as JCheckBoxes; clicking an item
 * toggles its selection.
 * <p>
 * To use this: <pre>
 *   CheckBoxList clist = new CheckBoxList();
 *   clist.setModel(someListModel);
 * </pre>
 */

 public class CheckBoxList extends JList {

	static final long serialVersionUID = 0;
	/**
	 * Both fields are static and shared by every CheckBoxList, so constructing any new list resets
	 * inomhus to true for all of them.
	 */
	private static TlgStruct tillagg;
	private static boolean inomhus;

   public CheckBoxList() {
     setCellRenderer(new CheckBoxRenderer());
     setSelectionModel(new CheckBoxListSelectionModel());
     inomhus = true;
   }
   
   public static void setInomhus(boolean b){
	   inomhus = b;
   }

   private class CheckBoxListSelectionModel extends DefaultListSelectionModel {

	static final long serialVersionUID = 0;

	@Override
	public void setSelectionInterval(int index0, int index1) {
       // A single-index click on a row that is already selected removes it; anything else adds to
       // the selection. This makes clicks toggle rows instead of replacing the selection.
       if(index0==index1 && isSelectedIndex(index0)) {
         super.removeSelectionInterval(index0, index1);
       } else {
         super.addSelectionInterval(index0, index1);
       }
     }

   }

   private class CheckBoxRenderer extends JCheckBox implements ListCellRenderer {
		static final long serialVersionUID = 0;
		
	   
	   CheckBoxRenderer(){}
	   
     @Override
	public Component getListCellRendererComponent(JList list, Object value,
                                                 int index, boolean isSelected,
                                                 boolean cellHasFocus) {
       setBackground(list.getBackground());
       setForeground(list.getForeground());
       
       setText(value.toString());
       // The model must hold TlgStruct items, or this cast throws.
       tillagg = (TlgStruct)value;
       setEnabled(tillagg.isInomhus() && inomhus || tillagg.isUtomhus() && !inomhus);
       setSelected(isSelected);

       return this;
     }
     
     @Override
     public String getToolTipText(MouseEvent e){
    	 
    	 // Reads whichever item was rendered most recently, not necessarily the one under the
    	 // mouse.
    	 if(tillagg!=null){
    		 return "<html>Avtalstext:<br>"+StaticHelpers.fixhtmltags(tillagg.getAvtalsText())+
    				 "<br><br>Kommentar:<br>"+StaticHelpers.fixhtmltags(tillagg.getKommentar())+"</html>";
    	 }else
    		 return null;
     }
   }
 }
