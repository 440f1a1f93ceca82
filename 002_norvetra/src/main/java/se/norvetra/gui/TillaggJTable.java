package se.norvetra.gui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import se.norvetra.datastructures.TlgStruct;
import se.norvetra.datastructures.kalkylering.ProjektInfo;
import se.norvetra.datastructures.kalkylering.TillaggsKategori;

/**
 * Panel showing a two-column table of the TlgStruct entries in the project's Objekt and Ort
 * tillägg categories.
 */
public class TillaggJTable extends javax.swing.JPanel {
private static final long serialVersionUID = 78678687686868686L;
private Vector<TlgStruct> alla_TlgStructs = null;
private Vector<TlgStruct> markerade = new Vector<TlgStruct>();
private ProjektInfo project = null;
	
    /** Creates new form TillaggJTable */
    public TillaggJTable() {
        initComponents();
        // Replaces the empty placeholder model from initComponents; this must come after it,
        // because jTable1 is only created there.
        jTable1.setModel(new MyTableModel());
    }
 
/**
 * newProject must be non-null. The row list is rebuilt with Objekt entries first, then Ort
 * entries, and the row index follows that order.
 */
public void setCurrentProject(ProjektInfo newProject){
	if (alla_TlgStructs == null)
		alla_TlgStructs = new Vector<TlgStruct>();
		
	alla_TlgStructs.clear();
	markerade.clear();
	project = newProject;

	alla_TlgStructs.addAll(newProject.getDatabaseInstance().getTilläggsTabell().get(TillaggsKategori.Objekt.stringReference()));
	alla_TlgStructs.addAll(newProject.getDatabaseInstance().getTilläggsTabell().get(TillaggsKategori.Ort.stringReference()));
	
	for (TlgStruct markerad : newProject.getGlobalaTillagg())
	{
		markerade.add(markerad);
	}
	((AbstractTableModel)jTable1.getModel()).fireTableDataChanged();
}

/**
 * Empties the table; nothing is shown until the next setCurrentProject.
 */
public void clear(){
	project = null;
	markerade.clear();
	if (alla_TlgStructs != null)
		alla_TlgStructs.clear();
	((AbstractTableModel)jTable1.getModel()).fireTableDataChanged();
}

/**
 * Called after a tillägg has been checked or unchecked and the project has been given the new list.
 */
protected void tillaggChanged(){
}
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {

        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();

        setLayout(new java.awt.GridBagLayout());

        jTable1.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]
        {

        },
        new String[]
        {

        }
        ));
        jTable1.setShowHorizontalLines(false);
        jTable1.setShowVerticalLines(false);
        jScrollPane1.setViewportView(jTable1);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jScrollPane1, gridBagConstraints);

    }
   
    // Variables declaration
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    // End of variables declaration

    
private class MyTableModel extends AbstractTableModel{

	private static final long serialVersionUID = 4545454544545454L;

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {
		// Until the first setCurrentProject call the list is null, so the table shows zero rows.
		int k= 0;
		if (alla_TlgStructs != null)
			k = alla_TlgStructs.size();
		return k;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return 2;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		if (alla_TlgStructs != null)
		{
			// rowIndex must be below the list size, or Vector.get throws.
			TlgStruct tlg = alla_TlgStructs.get(rowIndex);
			// Column 0 tells whether the project has the tillägg; every other column index returns the description.
			if (columnIndex == 0)
				return Boolean.valueOf(markerade.contains(tlg));
			return tlg.getDesc();
			
		}
		return null;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnIndex == 0 ? Boolean.class : String.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == 0 && project != null && isEnabled();
	}

	/**
	 * A checked tillägg is given to the project as a copy, an unchecked one is taken away.
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		TlgStruct tlg = alla_TlgStructs.get(rowIndex);
		markerade.remove(tlg);
		if (Boolean.TRUE.equals(aValue))
			markerade.add(tlg.copy());
		project.setGlobalaTillagg(markerade.toArray(new TlgStruct[markerade.size()]));
		fireTableCellUpdated(rowIndex, columnIndex);
		tillaggChanged();
	}
}
}
