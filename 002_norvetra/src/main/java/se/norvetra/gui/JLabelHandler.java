/*
 * Logging Handler that mirrors INFO and WARNING messages as text in a given JLabel, with an icon
 * chosen per message.
 */
package se.norvetra.gui;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/** A class that displays information from a Logger in a JLabel
*
*/
public class JLabelHandler extends Handler {
	private JLabel label;
	private Icon spinner = new ImageIcon(getClass().getResource(
			"/se/norvetra/images/anim.gif"));
	private Icon warning = new ImageIcon(getClass().getResource(
			"/org/tangoProject/small/emblem-unreadable.png"));

	public JLabelHandler(JLabel label) {
		this.label = label;
	}

	@Override
	public void publish(LogRecord record) {

		// Levels are compared by identity, so only records at exactly INFO or WARNING change the
		// label and all others are ignored; an INFO message ending in "..." such as "Loading..."
		// shows the spinner.
		if (record.getLevel() == Level.INFO) {
			if (record.getMessage().endsWith("...")) { /* Sign that we are waiting for something */
				label.setIcon(spinner);
			} else {
				label.setIcon(null);
			}
			label.setText(record.getMessage());
		} else if (record.getLevel() == Level.WARNING) {
			label.setIcon(warning);
			label.setText(record.getMessage());
		}

	}

	@Override
	public void flush() {
	}

	@Override
	public void close() throws SecurityException {
	}

}
