package se.norvetra.gui;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.prefs.Preferences;

import javax.swing.JSplitPane;

/**
 * JSplitPane factory that'll remember divider location so it's open the same
 * way as last time.
 * 
 */
public class SplitPaneFactory {

	/**
	 * Creates a new JSplitPane that remembers it's divider location between
	 * application executions.
	 * 
	 * @param w
	 * @param name
	 *            a String which describes this SplitPane.
	 * @return a new JSplitPane
	 */
	public static JSplitPane createSplitPane(final Window w, String name) {
		final JSplitPane tempPane = new JSplitPane();

		final Preferences preferences = Preferences
				.userNodeForPackage(SplitPaneFactory.class);

		tempPane.setDividerLocation(preferences.getInt("cleanSplitPane."
				+ name, -1));

		tempPane.addPropertyChangeListener("dividerLocation",
				new PropertyChangeListener() {

					@Override
					public void propertyChange(PropertyChangeEvent evt) {
						preferences.putInt("cleanSplitPane." + name,
								tempPane.getDividerLocation());
					}

				});

		return tempPane;
	}
}
