/*
 * Input verifier that accepts only a JComboBox whose selected item is an Integer or a String that
 * Integer.parseInt accepts; for example "42" and "-7" pass, while "4.2", "" or a null item fail.
 */
package se.norvetra.gui;

import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class MyIntegerInputVerifier extends InputVerifier {

	@Override
	public boolean verify(JComponent input) {
		System.out.println("smurf");
		if (input instanceof JComboBox) {
			System.out.println("miiv");
			JComboBox jcb = (JComboBox)input;
			Object selectedItem = jcb.getSelectedItem();

			if (selectedItem instanceof Integer) {
				return true;
			} else if (selectedItem instanceof String) {
				String gr = (String)selectedItem;
				try {
					Integer.parseInt(gr);
					return true;
				} catch (NumberFormatException nfe) {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
