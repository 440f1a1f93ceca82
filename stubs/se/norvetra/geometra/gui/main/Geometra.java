/*
 * Stand-in for the main window of the maker's measuring program (Geometra), a separate host
 * program that eKalkyl embeds in a frame of its own. Written from eKalkyl's caller only
 * (KalkylGUI.startGeometra). It fills the frame with a notice that the measuring program is not
 * part of this build; nothing is measured and nothing is exported to the listeners.
 */
package se.norvetra.geometra.gui.main;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import se.norvetra.geometra.export.ExportListener;

public class Geometra {

    private final WindowListener wa = new WindowAdapter() {

        @Override
        public void windowClosing(WindowEvent e) {
            closeProject();
        }
    };

    /**
     * Fills the frame and registers the program's own window listener (getWA). The frame is
     * disposed when closed, so its windowClosed listeners run.
     */
    public Geometra(JFrame frame, List<ExportListener> exportListeners) {
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(new JLabel("Geometra ingår inte i denna version", SwingConstants.CENTER), BorderLayout.CENTER);
        frame.setSize(800, 600);
        frame.addWindowListener(wa);
    }

    /**
     * Rereads the program's settings; the stand-in has none to read.
     */
    public static void updateSettings() {
    }

    /**
     * @return the window listener the program put on its frame
     */
    public WindowListener getWA() {
        return wa;
    }

    /**
     * Closes the open measuring project; the stand-in never has one open.
     */
    public void closeProject() {
    }
}
