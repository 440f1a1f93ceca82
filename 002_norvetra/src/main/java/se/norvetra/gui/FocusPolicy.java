/*
 * Moves keyboard focus through a fixed array of components in array order, wrapping from last to
 * first and back. The container argument is ignored. Each step finds the current component's index
 * with equals and moves one place from it.
 */
package se.norvetra.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JComboBox;

/**
 * Focus traversal policy that follows the order of the given components,
 * wrapping around at both ends.
 */

public class FocusPolicy extends FocusTraversalPolicy {
    private Component[] list;

    public FocusPolicy(final Component[] list) {
        this.list = list;
    }

    @Override
	public Component getComponentAfter(final Container container, Component component) {
    	// A combo box's inner child can hold focus, so the combo itself is the component looked up
    	// in the list.
    	if (component.getParent() instanceof JComboBox) {
    		component = component.getParent();
    	}
        return this.list[(findComponent(component) + 1) % this.list.length];
    }

    @Override
	public Component getComponentBefore(final Container container, Component component) {
    	if (component.getParent() instanceof JComboBox) {
    		component = component.getParent();
    	}
        // Adding length-1 instead of subtracting 1 keeps the sum non-negative: with index 0 of 4,
        // (0+3)%4 = 3, the last component.
        return this.list[(findComponent(component) + (this.list.length-1)) % this.list.length];
    }

    @Override
	public Component getDefaultComponent(final Container container) {
        return this.list[0];
    }

    @Override
	public Component getFirstComponent(final Container container) {
        return this.list[0];
    }

    @Override
	public Component getLastComponent(final Container container) {
        return this.list[this.list.length - 1];
    }

    private int findComponent(final Component comp) {
        for (int i = 0; i < this.list.length; i++) {
            if (this.list[i].equals(comp)) {
              return i;
            }
        }
        return -1;
    }
}
