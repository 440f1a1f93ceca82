/*
 * Edits user preferences kept in the Preferences node of eKalkyl's package, plus the save folder
 * held by EkalkylPDFConfiguration. Each time the dialog is shown, load() copies the stored values
 * into the controls. Edits left by Avbryt or by closing the window are therefore dropped on the
 * next opening. Only OK calls save(), which writes every control back. The restore button acts at
 * once through FileRestorer, whatever button later closes the dialog.
 */
package se.norvetra.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

import se.norvetra.eKalkyl;
import se.norvetra.util.StaticHelpers;
import se.norvetra.util.pdf.file_network_tracking.EkalkylPDFConfiguration;

/**
 * Inställningarna: logotyp på utskrifterna (fil, placering, genomskinlighet), mappen för lokala
 * filer och säkerhetskopior, utseende (gäller från nästa start), och återställning av en lokal
 * säkerhetskopia till servern.
 */
public class SettingsDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /** Placeringarna i den ordning OutputGenerator läser logo_orientation. */
    private static final String[] PLACERINGAR = {
        "Mitten", "Uppe", "Uppe till höger", "Höger", "Nere till höger", "Nere", "Nere till vänster", "Vänster", "Uppe till vänster"
    };
    /**
     * The node is picked by eKalkyl's package, so any code that reads these keys must use the same
     * node.
     */
    private final Preferences prefs = Preferences.userNodeForPackage(eKalkyl.class);
    private final JCheckBox logo = new JCheckBox("Skriv ut logotyp");
    private final JTextField logoFil = new JTextField(25);
    private final JComboBox<String> placering = new JComboBox<String>(PLACERINGAR);
    /**
     * Starts at 50, limited to 0–100, steps of 5.
     */
    private final JSpinner genomskinlighet = new JSpinner(new SpinnerNumberModel(50, 0, 100, 5));
    private final JTextField sparmapp = new JTextField(25);
    private final JComboBox<String> utseende = new JComboBox<String>();

    public SettingsDialog(KalkylGUI parent, boolean modal) {
        super(parent, "Inställningar", modal);
        // The items are class names, not display names. The stored look-and-feel value is a class
        // name, and setSelectedItem in load() can only match it if the items are class names too.
        for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
            utseende.addItem(info.getClassName());
        }
        JButton väljLogo = väljKnapp(logoFil, JFileChooser.FILES_ONLY);
        JButton väljMapp = väljKnapp(sparmapp, JFileChooser.DIRECTORIES_ONLY);
        JButton återställ = new JButton("Återställ säkerhetskopia...");
        återställ.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new FileRestorer().restoreFile();
            }
        });
        // Seven rows of three cells. Empty labels fill the unused cells so each control stays in
        // its column. Adding a setting means changing the row count and the padding together.
        JPanel fält = new JPanel(new GridLayout(7, 3, 4, 4));
        fält.add(logo);
        fält.add(new JLabel());
        fält.add(new JLabel());
        fält.add(new JLabel("Logotyp (bildfil)"));
        fält.add(logoFil);
        fält.add(väljLogo);
        fält.add(new JLabel("Placering"));
        fält.add(placering);
        fält.add(new JLabel());
        fält.add(new JLabel("Genomskinlighet (%)"));
        fält.add(genomskinlighet);
        fält.add(new JLabel());
        fält.add(new JLabel("Mapp för lokala filer"));
        fält.add(sparmapp);
        fält.add(väljMapp);
        fält.add(new JLabel("Utseende"));
        fält.add(utseende);
        fält.add(new JLabel());
        fält.add(new JLabel("Säkerhetskopior"));
        fält.add(återställ);
        fält.add(new JLabel());
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                save();
                setVisible(false);
            }
        });
        JButton avbryt = new JButton("Avbryt");
        avbryt.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        JPanel knappar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        knappar.add(ok);
        knappar.add(avbryt);
        getContentPane().add(fält, BorderLayout.CENTER);
        getContentPane().add(knappar, BorderLayout.SOUTH);
        pack();
        StaticHelpers.center(this);
    }

    /**
     * En knapp som låter användaren välja en fil eller mapp och skriver dess sökväg i fältet.
     */
    private JButton väljKnapp(final JTextField fält, final int läge) {
        JButton knapp = new JButton("Välj...");
        knapp.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JFileChooser jfc = new JFileChooser();
                // läge is FILES_ONLY or DIRECTORIES_ONLY, as passed in by the caller.
                jfc.setFileSelectionMode(läge);
                // If the chooser is cancelled, the field keeps its text. If it is approved, the
                // field gets the chosen item's absolute path.
                if (jfc.showOpenDialog(SettingsDialog.this) == JFileChooser.APPROVE_OPTION) {
                    fält.setText(jfc.getSelectedFile().getAbsolutePath());
                }
            }
        });
        return knapp;
    }

    /**
     * Dialogen visar alltid de sparade värdena när den öppnas.
     */
    @Override
    public void setVisible(boolean visible) {
        // load() runs before super.setVisible, because for a modal dialog that call blocks until
        // the dialog is hidden.
        if (visible) {
            load();
        }
        super.setVisible(visible);
    }

    private void load() {
        logo.setSelected(prefs.getBoolean("logo_printpicture", false));
        logoFil.setText(prefs.get("logo_filename", ""));
        // The stored index must lie in 0–8, one for each entry of PLACERINGAR. setSelectedIndex
        // throws IllegalArgumentException for any other value.
        placering.setSelectedIndex(prefs.getInt("logo_orientation", 0));
        genomskinlighet.setValue(prefs.getInt("logo_translucent", 50));
        sparmapp.setText(EkalkylPDFConfiguration.getSavePath());
        // On a non-editable combo box, a class name that is not in the list leaves the selection
        // unchanged. That is the first installed look and feel the first time the dialog opens.
        utseende.setSelectedItem(prefs.get("eKalkyl.lookAndFeel", UIManager.getCrossPlatformLookAndFeelClassName()));
    }

    private void save() {
        prefs.putBoolean("logo_printpicture", logo.isSelected());
        // Utan fil tas nyckeln bort: egenkontrollens logotyp ritas så snart ett filnamn är sparat.
        if (logoFil.getText().trim().isEmpty()) {
            prefs.remove("logo_filename");
        } else {
            prefs.put("logo_filename", logoFil.getText());
        }
        // The index is stored, not the text. Reordering PLACERINGAR changes the meaning of every
        // saved value.
        prefs.putInt("logo_orientation", placering.getSelectedIndex());
        // The cast holds because the SpinnerNumberModel was built from int arguments, so its
        // values are Integers.
        prefs.putInt("logo_translucent", (Integer) genomskinlighet.getValue());
        EkalkylPDFConfiguration.putSavePath(sparmapp.getText());
        prefs.put("eKalkyl.lookAndFeel", (String) utseende.getSelectedItem());
    }
}
