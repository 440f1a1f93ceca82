/*
 * Asks for an x and y displacement in a dialog that is modal or not, as the caller chooses. OK
 * reads both fields through StaticHelpers.parseDouble, stores them as deltaMove, sets ok and hides
 * the dialog. Avbryt only hides it, so ok and deltaMove keep their earlier values. The caller
 * shows the dialog and reads isOk and getDeltaMove once it is hidden; with modal true,
 * setVisible(true) returns only then.
 */
package se.norvetra.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import se.norvetra.util.StaticHelpers;

/**
 * Dialog som frågar efter två tal, en förflyttning i x- och y-led.
 */
public class TwoInputDialog extends JDialog {

	static final long serialVersionUID = 0L;
	private final JTextField xFält = new JTextField("0", 8);
	private final JTextField yFält = new JTextField("0", 8);
	/**
	 * Set to true only in okPressed and never reset, so after one OK it stays true even if the
	 * dialog is reused and later cancelled.
	 */
	private boolean ok = false;
	/**
	 * Starts at (0, 0) and is replaced only when OK is pressed.
	 */
	private Point2D deltaMove = new Point2D.Double(0, 0);

	public TwoInputDialog(JFrame parent, boolean modal) {
		super(parent, "Flytta", modal);
		JPanel fält = new JPanel(new GridLayout(2, 2, 4, 4));
		fält.add(new JLabel("Förflyttning x:"));
		fält.add(xFält);
		fält.add(new JLabel("Förflyttning y:"));
		fält.add(yFält);
		JButton okButton = new JButton("OK");
		JButton avbryt = new JButton("Avbryt");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okPressed();
			}
		});
		avbryt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel knappar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		knappar.add(okButton);
		knappar.add(avbryt);
		getContentPane().add(fält, BorderLayout.CENTER);
		getContentPane().add(knappar, BorderLayout.SOUTH);
		// Pressing Enter in either text field then acts as OK.
		getRootPane().setDefaultButton(okButton);
		// Packing comes first so the dialog has its final size when it is handed to
		// StaticHelpers.center.
		pack();
		StaticHelpers.center(this);
	}

	private void okPressed() {
		double x = StaticHelpers.parseDouble(xFält.getText());
		double y = StaticHelpers.parseDouble(yFält.getText());
		deltaMove = new Point2D.Double(x, y);
		ok = true;
		// The result is stored before hiding, so a caller blocked in a modal setVisible(true) sees
		// the new values.
		setVisible(false);
	}

	public boolean isOk() {
		return ok;
	}

	public Point2D getDeltaMove() {
		return deltaMove;
	}
}
