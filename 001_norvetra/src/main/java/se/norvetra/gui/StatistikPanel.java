package se.norvetra.gui;

import java.awt.FlowLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import se.norvetra.datastructures.KalkylNod;
import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.kalkylering.RadHanterare;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.util.StaticHelpers;

/**
 * Key figures of the node shown on a room or branch card: floor area, cost and time of its rows,
 * and cost and time per m² of floor. The rows are summed as the row table's sum row does, through
 * the current project's RadHanterare.
 */
public class StatistikPanel extends JPanel {

    private ProjectManager projectManager;
    private KalkylNod currentNode;

    private JLabel golvyta = new JLabel();
    private JLabel kostnad = new JLabel();
    private JLabel tid = new JLabel();
    private JLabel kostnadPerM2 = new JLabel();
    private JLabel tidPerM2 = new JLabel();

    public StatistikPanel(ProjectManager manager) {
        projectManager = manager;
        setBorder(BorderFactory.createTitledBorder("Statistik"));
        setLayout(new FlowLayout(FlowLayout.LEFT, 12, 2));
        add(new JLabel("Golvyta:"));
        add(golvyta);
        add(new JLabel("Kostnad:"));
        add(kostnad);
        add(new JLabel("Tid:"));
        add(tid);
        add(new JLabel("Kostnad / m²:"));
        add(kostnadPerM2);
        add(new JLabel("Tid / m²:"));
        add(tidPerM2);
    }

    public void setCurrentNode(KalkylNod nod) {
        currentNode = nod;
        updateStatistics();
    }

    /**
     * Recomputes the figures of the current node. Before a node is set there is nothing to show.
     * Without floor area the per-m² figures show StaticHelpers' forms of an infinite or undefined
     * value.
     */
    public void updateStatistics() {
        if (currentNode == null) {
            return;
        }
        RadHanterare radHanterare = projectManager.getCurrentProject().getRadHanterare();
        List<RadStruct> rader = currentNode.getRader();
        double summaKostnad = 0;
        double summaTid = 0;
        for (RadStruct struct : rader) {
            summaKostnad += radHanterare.getPrisPerEnh(struct) * struct.getAntalEnh();
            summaTid += radHanterare.getTidPerEnh(struct) * struct.getAntalEnh();
        }
        double yta = currentNode.golvYta();

        golvyta.setText(StaticHelpers.format2Dec(yta) + " m²");
        kostnad.setText(StaticHelpers.format2Dec(summaKostnad) + " kr");
        tid.setText(StaticHelpers.tidFormat(summaTid));
        kostnadPerM2.setText(StaticHelpers.format2Dec(summaKostnad / yta) + " kr");
        tidPerM2.setText(StaticHelpers.tidFormat(summaTid / yta));
    }
}
