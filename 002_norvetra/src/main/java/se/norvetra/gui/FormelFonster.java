/*
 * Modal dialog that lets the user build a formula on one of three tabs, each a FormelProvider
 * panel, and hands the result back to the caller. The caller constructs it, can call setDimension
 * to preload an existing formula and pick the matching tab, shows it, and then reads getDimStruct
 * once the modal dialog returns. OK asks the selected tab's closeOk to validate the input and, if
 * it agrees, stores that tab's getFormelDim in formel; Avbryt stores null. Tab indexes follow the
 * order in which the panels are added in the constructor: 0 is the 2015 window panel, 1 steel
 * profiles and 2 the older window panel.
 */
package se.norvetra.gui;

import javax.swing.JFrame;

import se.norvetra.datastructures.DimStruct;
import se.norvetra.datastructures.FonsterDim;
import se.norvetra.datastructures.FonsterDim2011;
import se.norvetra.datastructures.FormelDim;
import se.norvetra.datastructures.StalprofilDim;
import se.norvetra.util.StaticHelpers;

/**
 * Hanterar de olika {@link FormelProvider}erna
 * @see FormelProvider
 * @see Fonster
 * @see Fonster2011
 * @see StalprofilTab
 */
public class FormelFonster extends javax.swing.JDialog {
	static final long serialVersionUID = 0;
    
    /**
     * Result read by getDimStruct; null until OK succeeds, and set back to null by Avbryt.
     */
    private DimStruct formel = null;
    private final Fonster fonster;
    private final StalprofilTab stalprofiler;
    private final Fonster2011 fonster2011;

    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JButton jButton2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JToggleButton jToggleButton11;
    private javax.swing.JButton okButton;
    
   
    public FormelFonster(final JFrame parent) {
        super(parent, "Generera formler", true);
        initComponents();
        
        fonster = new Fonster();
        stalprofiler = new StalprofilTab();
        fonster2011 = new Fonster2011();
        // The add order fixes the tab indexes that setDimension selects, so reordering these lines
        // means updating those indexes too.
        jTabbedPane1.add("Fönster och dörr 2015", fonster2011);
        jTabbedPane1.add("Stålprofiler", stalprofiler);
        jTabbedPane1.add("Fönster och dörr (endast för bakåtkompabilitet för gamla kalkyler)", fonster);
      
        // Makes Enter in the dialog trigger okButton, so Enter goes through the same closeOk
        // validation.
        super.getRootPane().setDefaultButton(okButton);
        super.pack();
        
        StaticHelpers.center(this);
        jTabbedPane1.setSelectedIndex(0);
    }
    

    /**
     * Ladda subpaneler med information för uppdatering
     * @param dim Den formel som ska uppdateras
     */
    public void setDimension(Object dim, boolean inomhus){
        // A null dim means a new formula, so the first tab is shown without loading any state.
        if (dim == null){
            jTabbedPane1.setSelectedIndex(0);
        } else if (dim instanceof FonsterDim) {
            jTabbedPane1.setSelectedIndex(2);
            fonster.setState((FormelDim)dim);
        } else if (dim instanceof StalprofilDim) {
            jTabbedPane1.setSelectedIndex(1);
            stalprofiler.setState((FormelDim)dim);
        } else if (dim instanceof FonsterDim2011){
        	jTabbedPane1.setSelectedIndex(0);
            fonster2011.setState((FormelDim)dim);
        } else {
        	jTabbedPane1.setSelectedIndex(0);
        }
        
        // Applied on every call, whatever dim was, and only to the two window panels; the steel
        // profile tab gets no indoor/outdoor flag.
        fonster.setUtomhus(!inomhus);
        fonster2011.setUtomhus(!inomhus);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jToggleButton11 = new javax.swing.JToggleButton();
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();

        buttonGroup1.add(jToggleButton11);
        jToggleButton11.setText("jToggleButton11");

        getContentPane().setLayout(new java.awt.GridBagLayout());

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(jTabbedPane1, gridBagConstraints);

        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        jPanel1.add(okButton);

        // Not default-capable, so only okButton can become the root pane's default button.
        jButton2.setDefaultCapable(false);
        jButton2.setText("Avbryt");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton2);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Every tab added in the constructor must implement FormelProvider or this cast fails; if
        // closeOk returns false the dialog stays open and formel is left as it was.
        if (((FormelProvider)jTabbedPane1.getSelectedComponent()).closeOk()){
            FormelProvider p = (FormelProvider)jTabbedPane1.getSelectedComponent();
            formel = p.getFormelDim();
            // Hiding a modal dialog returns control to the code that showed it, which then reads
            // getDimStruct.
            setVisible(false);
        }
    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        formel = null;
        setVisible(false);
    }

    
    /**
     * Hämtar formel som specificerades.
     * @return null om operationen avbruts, annars erhålles givna indata
     */
    public DimStruct getDimStruct(){
        return formel;
    }

    private void exitForm(java.awt.event.WindowEvent evt) {
        setVisible(false);
    }

}
