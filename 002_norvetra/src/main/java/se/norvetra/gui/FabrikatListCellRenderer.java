/*
 * Shows each Fabrikat list entry as a centred logo image, using the list's selection background
 * when the entry is selected. The five icons are loaded from classpath resources once per renderer
 * instance and reused for every cell.
 */
package se.norvetra.gui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import se.norvetra.datastructures.kalkylering.Fabrikat;

public class FabrikatListCellRenderer extends JLabel implements ListCellRenderer{
	
	static final long serialVersionUID = 0;
	
	Icon alcro = 	new ImageIcon(getClass().getResource("/se/norvetra/images/alcro-ny.png"));
	Icon beckers = 	new ImageIcon(getClass().getResource("/se/norvetra/images/beckers-ny.png"));
	Icon caparol = 	new ImageIcon(getClass().getResource("/se/norvetra/images/caparol-ny.png"));
	Icon flugger = 	new ImageIcon(getClass().getResource("/se/norvetra/images/flugger-ny.png"));
	Icon nordsjo = 	new ImageIcon(getClass().getResource("/se/norvetra/images/nordsjo-ny.png"));

	FabrikatListCellRenderer() {
		super();
		super.setHorizontalAlignment(JLabel.CENTER);
		// A JLabel is not opaque by default, so without this the background set for each cell
		// would not be painted.
		super.setOpaque(true);
	}

	@Override
	public Component getListCellRendererComponent(JList list,
	                                              Object value,
	                                              int row,
	                                              boolean isSelected,
	                                              boolean cellHasFocus)
	{
		
		// A null value throws here. A Fabrikat constant with no case below keeps the previous
		// cell's icon, because this one label is reused.
		switch((Fabrikat)value)
		{
			case Alcro:
				setIcon(alcro);
				break;
			case Beckers:
				setIcon(beckers);
				break;
			case Caparol:
				setIcon(caparol);
				break;
			case Nordsjö:
				setIcon(nordsjo);
				break;
			case Flügger:
				setIcon(flugger);
				break;

		}
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		return this;
	}

	
}
