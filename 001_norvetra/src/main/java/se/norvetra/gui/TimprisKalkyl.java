/*
 * A panel with eight input fields for TimprisStruct's figures and five labels for the amounts
 * derived from them. setCurrentProject fills the fields from the project's TimprisStruct and shows
 * its stored results. After that, Enter in a field or leaving a field calls spara(). spara()
 * parses all eight fields, writes them into the same TimprisStruct, calls updateTimpris and
 * refreshes the labels. Changes go straight into the project model with no separate save step.
 * Before a project is set, spara does nothing.
 */
package se.norvetra.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.kalkylering.TimprisStruct;
import se.norvetra.util.StaticHelpers;

/**
 * Timpriskortet för äldre kalkyler (TimprisNod): projektets löne- och kostnadsuppgifter, och det
 * timpris som TimprisStruct räknar fram ur dem.
 */
public class TimprisKalkyl extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Headings, fields, the värden array in setCurrentProject and the v[0]–v[7] setters in spara
     * all share this order. Changing one means changing all four.
     */
    private static final String[] RUBRIKER = {
        "Timlön (kr/h)", "Övertidstillägg (kr/h)", "Resor (km/dag)", "Resor (kr/dag)",
        "Traktamente per dag (kr)", "Traktamente per natt (kr)", "Fasta kostnader (kr/h)", "Vinst (%)"
    };
    private final JTextField[] fält = new JTextField[RUBRIKER.length];
    private final JLabel arbetskostnad = new JLabel();
    private final JLabel lönebikostnad = new JLabel();
    private final JLabel resor = new JLabel();
    private final JLabel fastkostnad = new JLabel();
    private final JLabel timpris = new JLabel();
    private Projekt project;

    public TimprisKalkyl() {
        super(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 4, 2, 4);
        c.anchor = GridBagConstraints.WEST;
        // One listener serves every field. Each event saves all eight values, not only the field
        // that fired.
        ActionListener listener = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                spara();
            }
        };
        for (int i = 0; i < RUBRIKER.length; i++) {
            fält[i] = new JTextField(8);
            fält[i].addActionListener(listener);
            // Saving on focus loss also stores a value left without pressing Enter. Enter followed
            // by focus loss saves twice, and the second write stores the same numbers.
            fält[i].addFocusListener(new FocusAdapter() {

                @Override
                public void focusLost(FocusEvent e) {
                    spara();
                }
            });
            // Input fields take grid rows 0–7, and the result labels follow in rows 8–12.
            addRad(c, i, new JLabel(RUBRIKER[i]), fält[i]);
        }
        addRad(c, RUBRIKER.length, new JLabel("Arbetskostnad (kr/h)"), arbetskostnad);
        addRad(c, RUBRIKER.length + 1, new JLabel("Lönebikostnader (kr/h)"), lönebikostnad);
        addRad(c, RUBRIKER.length + 2, new JLabel("Resor och traktamenten (kr/h)"), resor);
        addRad(c, RUBRIKER.length + 3, new JLabel("Fasta kostnader (kr/h)"), fastkostnad);
        addRad(c, RUBRIKER.length + 4, new JLabel("Timpris (kr/h)"), timpris);
    }

    /**
     * The constraints object is shared. Only gridx and gridy change here, and the insets and
     * anchor set in the constructor carry over to every cell.
     */
    private void addRad(GridBagConstraints c, int rad, JLabel rubrik, java.awt.Component värde) {
        c.gridy = rad;
        c.gridx = 0;
        add(rubrik, c);
        c.gridx = 1;
        add(värde, c);
    }

    public void setCurrentProject(Projekt p) {
        project = p;
        // p must not be null, since its TimprisStruct is read at once.
        TimprisStruct ts = p.getTimprisStruct();
        double[] värden = {
            ts.getTimlon(), ts.getOvertidsTlg(), ts.getReskostKmPerDag(), ts.getReskostKrPerDag(),
            ts.getTraktamentePerDag(), ts.getTraktamentePerNatt(), ts.getFastKostnad(), ts.getVinst()
        };
        // Fälten visar värdena som de lagras, så att spara läser tillbaka samma tal.
        for (int i = 0; i < värden.length; i++) {
            fält[i].setText(String.valueOf(värden[i]));
        }
        // No updateTimpris here: the labels show the results the struct already holds.
        visaResultat(ts);
    }

    /**
     * Läser fälten till projektets timprisuppgifter och räknar om timpriset.
     */
    private void spara() {
        if (project == null) {
            return;
        }
        TimprisStruct ts = project.getTimprisStruct();
        double[] v = new double[fält.length];
        for (int i = 0; i < fält.length; i++) {
            v[i] = StaticHelpers.parseDouble(fält[i].getText());
        }
        ts.setTimlon(v[0]);
        ts.setOvertidsTlg(v[1]);
        ts.setReskostKmPerDag(v[2]);
        ts.setReskostKrPerDag(v[3]);
        ts.setTraktamentePerDag(v[4]);
        ts.setTraktamentePerNatt(v[5]);
        ts.setFastKostnad(v[6]);
        ts.setVinst(v[7]);
        // updateTimpris must come after all eight setters and before visaResultat, so the labels
        // show results derived from the new inputs.
        ts.updateTimpris();
        visaResultat(ts);
    }

    private void visaResultat(TimprisStruct ts) {
        arbetskostnad.setText(StaticHelpers.format2Dec(ts.getArbskostSumma()));
        lönebikostnad.setText(StaticHelpers.format2Dec(ts.getLönebikostnad()));
        resor.setText(StaticHelpers.format2Dec(ts.getResorochtraktamente()));
        fastkostnad.setText(StaticHelpers.format2Dec(ts.getFastkostSumma()));
        timpris.setText(StaticHelpers.format2Dec(ts.getTimpris()));
    }
}
