package se.norvetra.gui;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Lets a component hand key events on to the implementer's own key bindings.
 */
interface KeyForwarder {

	// this is a copy of the default "processKeyBinding"
	public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed);
}
