package se.norvetra.gui.file_network_tracking;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A small window with a message and a progress bar. The bar runs without a value until
 * setProgressBoundaries gives it a range.
 */
public class ASmallWindowShowingProgress extends JDialog implements ShowingProgress {

    private final JLabel messageLabel = new JLabel(" ");
    private final JProgressBar progressBar = new JProgressBar();

    public ASmallWindowShowingProgress(Frame parent, boolean modal) {
        super(parent, modal);
        progressBar.setIndeterminate(true);
        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(messageLabel, BorderLayout.NORTH);
        content.add(progressBar, BorderLayout.CENTER);
        setContentPane(content);
        pack();
    }

    public void setMessage(String message) {
        messageLabel.setText(message);
    }

    public void setProgress(int progress) {
        progressBar.setValue(progress);
    }

    public void setProgressBoundaries(int min, int max) {
        progressBar.setIndeterminate(false);
        progressBar.setMinimum(min);
        progressBar.setMaximum(max);
    }

    /**
     * Shows the window in the middle of its owner.
     */
    public void startShowing() {
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /**
     * Closes the window for good.
     */
    public void finishedShowing() {
        setVisible(false);
        dispose();
    }
}
