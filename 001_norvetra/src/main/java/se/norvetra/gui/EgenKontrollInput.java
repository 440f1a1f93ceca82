/*
 * A dialog with five labelled text fields for the self-inspection cover sheet. The OK button only
 * hides the dialog; the caller then reads the typed text through the five getters. When built
 * modal, setVisible(true) blocks until the dialog is hidden, so reads made after that call see the
 * final text. Closing the window also just hides a JDialog by default, so nothing tells OK apart
 * from closing.
 */
package se.norvetra.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import se.norvetra.util.StaticHelpers;

/**
 * Uppgifterna som egenkontrollens försättsblad visar: plats, kund, kontaktperson, ansvarig och
 * företag.
 */
public class EgenKontrollInput extends JDialog {

    private static final long serialVersionUID = 1L;
    private final JTextField plats = new JTextField(25);
    private final JTextField kund = new JTextField(25);
    private final JTextField kontakt = new JTextField(25);
    private final JTextField ansvarig = new JTextField(25);
    private final JTextField företag = new JTextField(25);

    public EgenKontrollInput(Frame parent, boolean modal) {
        super(parent, "Egenkontroll", modal);
        // Five rows of label plus field. GridLayout fills the cells row by row in the order they
        // are added, so each label must be added right before its field.
        JPanel fält = new JPanel(new GridLayout(5, 2, 4, 4));
        fält.add(new JLabel("Plats"));
        fält.add(plats);
        fält.add(new JLabel("Kund"));
        fält.add(kund);
        fält.add(new JLabel("Kontaktperson"));
        fält.add(kontakt);
        fält.add(new JLabel("Ansvarig"));
        fält.add(ansvarig);
        fält.add(new JLabel("Företag"));
        fält.add(företag);
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The dialog is hidden rather than disposed, so the fields stay readable and keep
                // their text if the same instance is shown again. No value is checked here.
                setVisible(false);
            }
        });
        JPanel knappar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        knappar.add(ok);
        getContentPane().add(fält, BorderLayout.CENTER);
        getContentPane().add(knappar, BorderLayout.SOUTH);
        // As the default button, OK is also triggered by Enter in any field.
        getRootPane().setDefaultButton(ok);
        pack();
        StaticHelpers.center(this);
    }

    /**
     * Each getter returns the field's current text, which is "" when the field is empty.
     */
    public String getPlats() {
        return plats.getText();
    }

    public String getKund() {
        return kund.getText();
    }

    public String getKontakt() {
        return kontakt.getText();
    }

    public String getAnsvarig() {
        return ansvarig.getText();
    }

    public String getFöretag() {
        return företag.getText();
    }
}
