package se.norvetra.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import se.norvetra.datastructures.FormelDim;
import se.norvetra.datastructures.StalprofilDim;
import se.norvetra.datastructures.kalkylering.Stalprofil;
import se.norvetra.util.StaticHelpers;

/**
 * Fliken Stålprofiler i formelfönstret: användaren väljer profiltyp och storlek, och formeln blir
 * profilens mantelyta per löpmeter. Typ och storlek sparas som index, så listornas ordning hör till
 * det sparade formatet.
 */
public class StalprofilTab extends JPanel implements FormelProvider {

	static final long serialVersionUID = 0L;

	private static final String[] TYPER = { "HEA", "HEB", "IPE" };
	/** Mantelyta i m2 per löpmeter för varje typ och storlek. */
	private static final Stalprofil[][] PROFILER = {
		{ new Stalprofil("HEA 100", 0.561), new Stalprofil("HEA 120", 0.677), new Stalprofil("HEA 140", 0.794),
		  new Stalprofil("HEA 160", 0.906), new Stalprofil("HEA 180", 1.02), new Stalprofil("HEA 200", 1.14) },
		{ new Stalprofil("HEB 100", 0.567), new Stalprofil("HEB 120", 0.686), new Stalprofil("HEB 140", 0.805),
		  new Stalprofil("HEB 160", 0.918), new Stalprofil("HEB 180", 1.04), new Stalprofil("HEB 200", 1.15) },
		{ new Stalprofil("IPE 100", 0.400), new Stalprofil("IPE 120", 0.475), new Stalprofil("IPE 140", 0.551),
		  new Stalprofil("IPE 160", 0.623), new Stalprofil("IPE 180", 0.698), new Stalprofil("IPE 200", 0.768) }
	};

	private final JComboBox<String> typ = new JComboBox<String>(TYPER);
	private final JComboBox<Stalprofil> storlek = new JComboBox<Stalprofil>(PROFILER[0]);
	private final JLabel mantelyta = new JLabel();

	public StalprofilTab() {
		super(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.WEST;
		add(new JLabel("Profiltyp"), c);
		add(typ, c);
		c.gridy = 1;
		add(new JLabel("Storlek"), c);
		add(storlek, c);
		c.gridy = 2;
		add(new JLabel("Mantelyta (m2/m)"), c);
		add(mantelyta, c);
		typ.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				storlek.removeAllItems();
				for (Stalprofil p : PROFILER[typ.getSelectedIndex()]) {
					storlek.addItem(p);
				}
			}
		});
		storlek.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (storlek.getSelectedItem() != null) {
					mantelyta.setText(StaticHelpers.format2Dec(((Stalprofil) storlek.getSelectedItem()).getMantelyta()));
				}
			}
		});
		storlek.setSelectedIndex(0);
	}

	/**
	 * Formeln är vald profil, i enheten m; ackords- och materialmodifierare är mantelytan per meter.
	 */
	public FormelDim getFormelDim() {
		Stalprofil profil = (Stalprofil) storlek.getSelectedItem();
		StalprofilDim dim = new StalprofilDim("Formel", profil.toString(), "m",
				"En genererad formel är dimension", profil.getMantelyta(), profil.getMantelyta());
		dim.setState(typ.getSelectedIndex(), storlek.getSelectedIndex(), mantelyta.getText());
		return dim;
	}

	public void setState(FormelDim dim) {
		StalprofilDim sd = (StalprofilDim) dim;
		typ.setSelectedIndex(sd.getTyp());
		storlek.setSelectedIndex(sd.getFormat_());
	}

	/**
	 * Listorna har alltid ett val, så fliken kan alltid stängas.
	 */
	public boolean closeOk() {
		return true;
	}
}
