/*
 * Shows the UE_OvrigaKostnader rows of a ProjektInfo as four columns: a Boolean flag, a text and
 * two integers. Each read and write goes straight to the project's row objects, with nothing
 * cached here. A null project gives an empty table.
 */
package se.norvetra.gui.models;

import javax.swing.table.AbstractTableModel;

import se.norvetra.datastructures.kalkylering.ProjektInfo;
import se.norvetra.datastructures.kalkylering.UE_OvrigaKostnader;

public class UE_OvrigaKostnaderTableModel extends AbstractTableModel{
	public final static long serialVersionUID = 1L;
	private ProjektInfo pi;
	
	public UE_OvrigaKostnaderTableModel (ProjektInfo pi){
		this.pi = pi;
	}
	
	
	public String getColumnName( int column ){		
	
		switch(column){
			case 0	: return "På";
			case 1 : return "UE / Övriga kostnad";
			case 2 : return "Belopp skr";
			case 3 : return "Påslag %";
			default: return "no such column";	 
		}
	}
	
	@Override
	public int getRowCount() {		 
		// Rows are indexed 0 to this count minus one. getUEOK is called with those indices.
		return pi != null ? pi.getNumberOfUEOK() : 0;
	}

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if( pi != null ){
			UE_OvrigaKostnader ueok = pi.getUEOK(rowIndex);
			
			switch(columnIndex){
				case 0	: return ueok.isOnOff();
				case 1 : return ueok.getText();
				case 2 : return ueok.getBelopp();
				case 3 : return ueok.getPåslag();
				default: return null;	 
			}
		}
		
		return null;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}

	/**
	 * A value whose type does not fit its column is dropped without notice. The cell is still
	 * repainted, and the finally block fires the update even if getUEOK throws.
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		
		if( pi != null ){
			try{
				UE_OvrigaKostnader ueok = pi.getUEOK(rowIndex);
				
				switch(columnIndex){
				case 0	: if (aValue instanceof Boolean){ ueok.setOnOff((Boolean)aValue);} break;
				case 1 : if (aValue instanceof String){ ueok.setText((String)aValue);}break;
				// Only Integer is accepted. getColumnClass reports Integer.class here, so JTable's
				// default number editor hands back an Integer.
				case 2 : if (aValue instanceof Integer){ ueok.setBelopp((Integer) aValue);}break;
				case 3 : if (aValue instanceof Integer){ ueok.setPåslag((Integer) aValue);}break;
				default:break;	 
				}
			}finally{
				fireTableCellUpdated(rowIndex, columnIndex);
			}
		}
	
		
		}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		
		// Without a project every column reports Object, the same as the superclass.
		if( pi != null ){
			switch(columnIndex){
				case 0	: return Boolean.class;
				case 1 : return String.class ;
				case 2 : return Integer.class;
				case 3 : return Integer.class;
				default: return Object.class;	 
			}
		}
			
		
		return super.getColumnClass(columnIndex);
	}

	
	
	}
