/*
 * Application entry point. It shows a startup screen and routes log output to it during start-up,
 * then applies the saved look and feel. Next it logs in, opens the main window, detaches the
 * startup log handlers and releases the screen. shutdown only logs the exit.
 */
package se.norvetra;

import java.awt.Color;
import java.io.File;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.UIManager;

import se.norvetra.gui.KalkylGUI;
import se.norvetra.gui.StartupScreen;
import se.norvetra.images.IconFactory;
import se.norvetra.network2.ApplicationType;

public class eKalkyl {

	private static final File cacheFile = new File(System.getProperty("user.home")+File.separator+"eKalkyl"+File.separator+"cache.db");
	private static final File saveFile = new File(System.getProperty("user.home")+File.separator+"eKalkyl"+File.separator+"ekalkyl.ini");
	/**
	 * The "version" system property is appended, or nothing when unset, so -Dversion=b2 gives
	 * "1.8.6b2".
	 */
	public static final String VERSION = "1.8.6" + System.getProperty("version", "");
	
	private eKalkyl() {
		
	}
	
	public static void main(String[] args) {
		StartupScreen.init(null, ApplicationType.eKalkyl, IconFactory.getImage(Color.red));
		StartupScreen.setText("eKalkyl version "+VERSION);
		StartupScreen.setMaximum(15);
		// Handlers are attached before the first info call, so start-up messages reach the startup
		// screen.
		Logger.getLogger("se.norvetra").addHandler(StartupScreen.getLogHandler());
		Logger.getLogger("se.norvetra.gui").addHandler(StartupScreen.getLogHandler());
		Logger.getLogger("se.norvetra.database").addHandler(StartupScreen.getLogHandler());
		
		
		
		Logger.getLogger("se.norvetra").info("Startar eKalkyl "+VERSION);

		Logger.getLogger("se.norvetra.gui").setLevel(Level.INFO);
		Logger.getLogger("se.norvetra.datastructures").setLevel(Level.INFO);
		Logger.getLogger("se.norvetra.database").setLevel(Level.INFO);
		Logger.getLogger("se.norvetra.gui.multilinetable2").setLevel(Level.INFO);
		Logger.getLogger("se.norvetra.gui.AmaKodPanel").setLevel(Level.INFO);
		Logger.getLogger("se.norvetra.gui.AmaKodPanel.updateBehandlingar()").setLevel(Level.INFO);

		Logger log = Logger.getLogger("se.norvetra");
		log.setLevel(Level.INFO);
		
		log.info("Starting application");

		// A console handler at level OFF publishes no records itself.
		Handler consoleHandler = new ConsoleHandler();
		consoleHandler.setLevel(Level.OFF);
		log.addHandler(consoleHandler);
		
		Preferences prefs = Preferences.userNodeForPackage(eKalkyl.class);
		// The look-and-feel class name comes from user preferences, defaulting to the
		// cross-platform one.
		final String lafClass = prefs.get("eKalkyl.lookAndFeel", UIManager.getCrossPlatformLookAndFeelClassName());

		try {
			UIManager.setLookAndFeel(lafClass);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// If the saved class fails to load, the cross-platform look and feel is tried as a
				// fallback.
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			} catch (Exception ex) {
				assert false;
				ex.printStackTrace();
			}
		}
				
		// Login runs before the main window is built.
		StartupScreen.performLogin();	
		KalkylGUI gui = new KalkylGUI();
		gui.setVisible(true);


		// Once the window is visible the startup handlers are removed, so later log records no
		// longer go to the screen that nullify then releases.
		Logger.getLogger("se.norvetra").removeHandler(StartupScreen.getLogHandler());
		Logger.getLogger("se.norvetra.gui").removeHandler(StartupScreen.getLogHandler());
		Logger.getLogger("se.norvetra.database").removeHandler(StartupScreen.getLogHandler());

		StartupScreen.nullify();
	}
	
	public static void shutdown() {
		Logger.getLogger("se.norvetra").info("Exiting application");
	}
}
