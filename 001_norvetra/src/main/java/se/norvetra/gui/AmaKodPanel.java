/*
 * Popup editor for a table cell whose text is a code made of an underlag id, a material id, " - ",
 * and three treatment ids separated by spaces. An unset underlag or material is written as '#', an
 * unset treatment as "##". Choices made in the two combo boxes and three lists are written into a
 * private RadStruct, which is then the filter for every database lookup of the next level's
 * options; each change rewrites the text field through updateBehkod. Text typed into the field
 * goes the other way: a document listener re-parses the string and moves the selections. init must
 * run before willShowDialog, which loads the options, attaches the listeners and parses once, and
 * uninit detaches the text listener.
 */
package se.norvetra.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.logging.Logger;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;

import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.kalkylering.Behandling;
import se.norvetra.datastructures.kalkylering.BehandlingsTyp;
import se.norvetra.datastructures.kalkylering.RadHanterare;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.datastructures.kalkylering.Underlag;
import se.norvetra.datastructures.kalkylering.Ytmaterial;

/**
 * Panel till typedialogen för Ama-koder.
 * Som default skall Ama-koden i texten representeras av '#'.
 */
public class AmaKodPanel extends JPanel implements PopupEditorPanel {

    /**
     * The panel itself is the component the popup shows.
     */
    public Component getComponent() {
        return this;
    }
    
    /**
     * Working selection state. It starts from RadHanterare defaults and takes only the byggdel
     * from the edited row; because it is a field, ids chosen earlier stay in it across init calls.
     */
    private RadStruct struct;
    
    private TableCellEditor editor;
    
    /**
     * Cell text field that parseAmaKod reads and updateBehkod writes; null until init.
     */
    private JTextField textfield;
    
    private ProjectManager projectManager;

    private GenericComboBoxModel<Ytmaterial> ytmaterialModel;
    
    private GenericComboBoxModel<Underlag> underlagModel;
    
    private GenericListModel<Behandling> förbehandlingar;
    
    private GenericListModel<Behandling> underbehandlingar;
    
    private GenericListModel<Behandling> färdigbehandlingar;

    /**
     * Stores the chosen underlag id, or null for none. The material list is then reloaded before
     * the treatments, because the materials offered depend on the underlag now in struct and
     * updateBehandlingar needs a material selected.
     */
    private ActionListener underlagActionListener = new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                Logger.getLogger("se.norvetra.gui.AmaKodPanel").entering("AmaKodPanel", "underlagActionPerformed", evt);
                Underlag u = (Underlag) underlagModel.getSelectedItem();
                Logger.getLogger("se.norvetra.gui.AmaKodPanel").fine("Valt underlag: " + u);
                if (u == null) {
                    struct.setUnderlagID(null);
                } else {
                    struct.setUnderlagID( u.getId() );
                }
                ytmaterialModel.setListData(projectManager.getCurrentProject().getDatabaseInstance().getYtmaterial(struct));
                updateBehandlingar();
                updateBehkod();
            }
    };
    
    /**
     * With no material chosen, struct keeps its previous material id. The treatment lists and the
     * code are refreshed either way.
     */
    private ActionListener ytmaterialActionListener = new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                Logger.getLogger("se.norvetra.gui.AmaKodPanel").entering("AmaKodPanel", "materialActionPerformed", evt);
                if (ytmaterialModel.getSelectedItem() != null) {
                    struct.setYtmaterialID( ((Ytmaterial)ytmaterialModel.getSelectedItem()).getId() );
                }
                updateBehandlingar();
                updateBehkod();
            }
    };
    
    /**
     * One listener per treatment list shows the chosen treatment's full description in the given
     * area, or a placeholder text when none is chosen, then rewrites the code. Events that arrive
     * while the selection is still adjusting are ignored, so each change is handled once.
     */
    private ListSelectionListener buildListSelectionListener(final JTextArea text) {
        return new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent evt) {
                    if (!evt.getValueIsAdjusting()) {
                        Behandling b = (Behandling) ((JList) evt.getSource()).getSelectedValue();
                        if (b != null) {
                            text.setText(b.getFullDescription());
                        } else {
                            text.setText("[Ingen behandling vald]");
                        }
                        updateBehkod();
                    }
                }
        };
    }
    
    /** Creates new form AmaKodPanel */
    public AmaKodPanel(ProjectManager manager) {
        // The models must exist before initComponents, because the combo boxes and lists are built
        // on them. The selection listeners and renderers are added afterwards, once the components
        // exist.
        projectManager = manager;
        struct = new RadStruct();
        RadHanterare.setDefaults(struct);
        ytmaterialModel = new GenericComboBoxModel<Ytmaterial>(true);
        underlagModel = new GenericComboBoxModel<Underlag>(true);
        förbehandlingar = new GenericListModel<Behandling>();
        underbehandlingar = new GenericListModel<Behandling>();
        färdigbehandlingar = new GenericListModel<Behandling>();
        initComponents();
        forbehandling.addListSelectionListener(buildListSelectionListener(forbeskrivning));
        underbehandling.addListSelectionListener(buildListSelectionListener(underbeskrivning));
        fardigbehandling.addListSelectionListener(buildListSelectionListener(fardigbeskrivning));
        material.setRenderer(new PopupRenderer());
        underlag.setRenderer(new PopupRenderer());
    }

    /**
     * The value is computed by RadHanterare from the row passed in, not from this panel's
     * selections.
     */
    public Object getValue( RadStruct radStruct ) {
        return RadHanterare.getAmaKod(radStruct);
    }
    
    /**
     * Only the byggdel is copied from the row, and that is enough to filter the underlag and
     * material lookups in willShowDialog.
     */
    public void init( RadStruct row, JTextField text, TableCellEditor editor) {
        textfield = text;
        this.editor = editor;
        struct.setByggdel( row.getByggdel() );
    }
    
    /**
     * The action listeners are taken off while the models are refilled, so loading new options
     * does not fire the handlers and rewrite the text before it has been parsed.
     */
    public void willShowDialog() {
        underlag.removeActionListener( underlagActionListener );
        material.removeActionListener( ytmaterialActionListener );
        
        underlagModel.setListData( projectManager.getCurrentProject().getDatabaseInstance().getUnderlag(struct) );
        ytmaterialModel.setListData(projectManager.getCurrentProject().getDatabaseInstance().getYtmaterial(struct));
        underlag.addActionListener( underlagActionListener );
        material.addActionListener( ytmaterialActionListener );
        // An unparsable string is left in the field as it is. The selections stay where the parser
        // left them: a field that failed falls back to index 0 or -1, and the fields after it are
        // not read.
        try {
            parseAmaKod();
        } catch ( IllegalArgumentException e ) { }
        // From here on, typed edits are followed; uninit removes this same listener.
        textfield.getDocument().addDocumentListener( updateListener );
    }
    
    public void uninit() {
        if (textfield != null) {
            textfield.getDocument().removeDocumentListener( updateListener );
        }
    }
    
    /**
     * Every kind of document change re-parses the whole string. Parse failures are swallowed, so a
     * partly typed code leaves the selections as far as parsing got.
     */
    private DocumentListener updateListener = new DocumentListener() {
            public void changedUpdate( DocumentEvent e ) {
                try {
                    parseAmaKod();
                } catch ( IllegalArgumentException ex ) { }
            }
            public void insertUpdate( DocumentEvent e ) {
                try {
                    parseAmaKod();
                } catch ( IllegalArgumentException ex ) { }
            }
            public void removeUpdate( DocumentEvent e ) {
                try {
                    parseAmaKod();
                } catch ( IllegalArgumentException ex ) { }
            }
    };
    
    /**
     * Rebuilds the code from the current selections. For example, underlag "A", material "B" and
     * treatments "12", none and "34" give "AB - 12 ## 34". It does nothing unless a text field is
     * bound and the panel is visible.
     */
    public void updateBehkod() {
        Logger.getLogger("se.norvetra").entering("AmaKodPanel", "updateBehkod");
        if (textfield != null && this.isVisible()) {
            // Detached while writing so that setText does not trigger a re-parse of the text just
            // produced.
            textfield.getDocument().removeDocumentListener(updateListener);
            try {
                String newKod;
                Underlag u = (Underlag)underlagModel.getSelectedItem();
                if (u != null) {
                    newKod = u.getId();
                } else {
                    newKod = "#";
                }
                Ytmaterial y = (Ytmaterial)ytmaterialModel.getSelectedItem();
                if (y != null) {
                    newKod += y.getId() + " - ";
                } else {
                    newKod += "# - ";
                }
                // With nothing selected, getSelectedValue gives null, and the call on it throws;
                // that is caught and the "##" placeholder is written instead. Only the first two
                // treatments are followed by a space.
                try {
                    newKod += ((Behandling) forbehandling.getSelectedValue()).getId() + " ";
                } catch (Exception e) {
                    newKod += "## ";
                }
                try {
                    newKod += ((Behandling) underbehandling.getSelectedValue()).getId() + " ";
                } catch (Exception e) {
                    newKod += "## ";
                }
                try {
                    newKod += ((Behandling) fardigbehandling.getSelectedValue()).getId();
                } catch (Exception e) {
                    newKod += "##";
                }
                // Swing's document throws IllegalStateException when it is changed while it is
                // notifying its listeners; that write is then skipped, and the listener is still
                // re-attached below.
                textfield.setText(newKod);
            } catch (IllegalStateException ex) {
            }
            textfield.getDocument().addDocumentListener(updateListener);
        }
        Logger.getLogger("se.norvetra").exiting("AmaKodPanel", "updateBehkod");
    }
    
    private Object forOb;
    private Object underOb;
    private Object fardigOb;
    
    /**
     * Returns the stored object that matches the given list, or null when the list is none of the
     * three or its object is null.
     */
    private Object fetchLoadOb(JList list) {
        Object ret = null;
        if (list.equals(forbehandling) && forOb != null) {
            ret = forOb;
        } else if (list.equals(underbehandling) && underOb != null) {
            ret = underOb;
        } else if (list.equals(fardigbehandling) && fardigOb != null) {
            ret = fardigOb;
        }
        return ret;
    }
    
    /**
     * All three lists are filtered by both underlag and material in struct, so nothing is reloaded
     * until both combo boxes have a selection.
     */
    private void updateBehandlingar() {
        Logger.getLogger("se.norvetra.gui.AmaKodPanel").entering("AmaKodPanel", "updateBehandlingar");
        if (underlag.getSelectedIndex() == -1 || material.getSelectedIndex() == -1) {
            return;
        }
        
        förbehandlingar.setListData(projectManager.getCurrentProject().getDatabaseInstance().getBehandlingar(BehandlingsTyp.Förbehandling, struct));
        underbehandlingar.setListData(projectManager.getCurrentProject().getDatabaseInstance().getBehandlingar(BehandlingsTyp.Underbehandling, struct));
        färdigbehandlingar.setListData(projectManager.getCurrentProject().getDatabaseInstance().getBehandlingar(BehandlingsTyp.Färdigbehandling, struct));
        Logger.getLogger("se.norvetra.gui.AmaKodPanel").exiting("AmaKodPanel", "updateBehandlingar");
    }

    /**
     * Parses left to right. Each step returns the offset just past what it consumed, and
     * skipIgnorable drops spaces and dashes between steps. For "AB - 12 ## 34": A gives 1, B gives
     * 2, the skip gives 5, "12" gives 7, the skip gives 8, "##" gives 10, the skip gives 11, and
     * "34" gives 13. A failing step throws, and the steps after it do not run.
     */
    public void parseAmaKod() {
        String s = textfield.getText();
        int offset;
        offset = skipIgnorable( s, 0 );
        offset = parseUnderlag( s, offset );
        offset = skipIgnorable( s, offset );
        offset = parseYtmaterial( s, offset );
        offset = skipIgnorable( s, offset );
        offset = parseBehandling( forbehandling, s, offset );
        offset = skipIgnorable( s, offset );
        offset = parseBehandling( underbehandling, s, offset );
        offset = skipIgnorable( s, offset );
        offset = parseBehandling( fardigbehandling, s, offset );
    }
    
    /**
     * Skips only ' ' and '-', and never moves past s.length().
     */
    private int skipIgnorable( String s, int offset ) {
        while ( ( offset < s.length() )
            && ( s.charAt(offset) == ' ' || s.charAt(offset) == '-' ) ) {
            offset++;
        }
        return offset;
    }

    /**
     * '#' clears the selection and consumes one character. Otherwise the ids are tried from the
     * last index down, and the first one that starts at offset is selected and its length
     * consumed; this is the first match from the end, not the longest. Selecting an item fires the
     * combo box's action listeners, which reload the materials before parseYtmaterial runs. With
     * no match, index 0 is selected and the exception carries the unread rest of the string.
     */
    private int parseUnderlag( String s, int offset ) {
        if (s.startsWith("#", offset)) {
            // Ingen underlagskod har valts
            underlag.setSelectedIndex(-1);
            // Glöm ej att rita ut det uppdaterade materialet.
            material.repaint();
            // Hoppa över #
            return offset + 1;
        }
        // Popupens element med index 0 innehåller strängen "inget valt".
        // Vi vill därför ha tätaste möjliga träff, och söker derför i omvänd ordning.
        for (int i = underlagModel.getSize() - 1; i >= 0; i--) {
            Underlag u = (Underlag) underlagModel.getElementAt(i);
            if (s.startsWith(u.getId(), offset)) {
                underlag.setSelectedIndex(i);
                // Glöm ej att rita ut det uppdaterade materialet.
                underlag.repaint();
                return offset + u.getId().length();
            }
        }
        
        // Elementet kunde inte parsas, använd ersättningselementet
        underlag.setSelectedIndex(0);
        // Glöm ej att rita ut det uppdaterade materialet.
        underlag.repaint();
        throw new IllegalArgumentException("Could not parse string '" + s.substring(offset) + "'");
    }
    
    /**
     * Same scheme as parseUnderlag, applied to the material model and combo box.
     */
    private int parseYtmaterial( String s, int offset ) {
        if (s.startsWith("#", offset)) {
            // Ingen ytmaterialskod har valts
            material.setSelectedIndex(-1);
            // Glöm ej att rita ut det uppdaterade materialet.
            material.repaint();
            // Hoppa över #
            return offset + 1;
        }
        // Popupens element med index 0 innehåller strängen "inget valt".
        // Vi vill därför ha tätaste möjliga träff, och söker derför i omvänd ordning.
        for (int i = ytmaterialModel.getSize() - 1; i >= 0; i--) {
            Ytmaterial y = (Ytmaterial) ytmaterialModel.getElementAt(i);
            if (s.startsWith(y.getId(), offset)) {
                material.setSelectedIndex(i);
                // Glöm ej att rita ut det uppdaterade materialet.
                material.repaint();
                return offset + y.getId().length();
            }
        }
        
        // Elementet kunde inte parsas, använd ersättningselementet
        material.setSelectedIndex(0);
        // Glöm ej att rita ut det uppdaterade materialet.
        material.repaint();
        throw new IllegalArgumentException("Could not parse string '" + s.substring(offset) + "'");
    }

    /**
     * Parsning av aktuella behandlingen.
     * Eftersom listorna inte är uppdaterade vid parsning måste denna ske succesivt,
     * dvs. man kan inte parsa underbehandlingen för en viss förbehandling,
     * utan får istället parsa alla underbehandlingar för nuvarrande synligt
     * underlag och material. Parsningen är därför något lättsinnig, men eftersom
     * Ama-koder behölver vara unika i sin specifikation borde detta inte vara
     * något problem om man i övrigt parsar från vänster till höger.
     *
     *  @return offset, offset för texten efter behandlingen av nuvarande lista.
     */
    private int parseBehandling( JList list, String s, int offset ) {
        // "##" is two characters wide, unlike the single '#' used for underlag and material.
        if (s.startsWith("##", offset)) {
            // Ingen behandling har valts för aktuell lista
            list.setSelectedIndex(-1);
            // Hoppa över ##
            return offset + 2;
        }
        // Popupens element med index 0 innehåller strängen "inget valt".
        // Vi vill därför ha tätaste möjliga träff, och söker derför i omvänd ordning.
        ListModel model = list.getModel();
        for (int i = model.getSize() - 1; i >= 0; i--) {
            Behandling b = (Behandling) model.getElementAt(i);
            if (s.startsWith(b.getId(), offset)) {
                list.setSelectedIndex(i);
                return offset + b.getId().length();
            }
        }
        // Elementet kunde inte parsas, välj index -1
        list.setSelectedIndex(-1);
        throw new IllegalArgumentException("Could not parse string '" + s.substring(offset) + "'");
    }
    
    /**
     * Always accepts, so the panel never blocks the end of editing.
     */
    public boolean stopCellEditing() {
        return true;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // The layout uses absolute pixel positions, with the two combo boxes across the top, three
        // narrow lists below them and a description area beside them for each list.
        underlag = new javax.swing.JComboBox<Underlag>(underlagModel);
        material = new javax.swing.JComboBox<Ytmaterial>(ytmaterialModel);
        jScrollPane7 = new javax.swing.JScrollPane();
        forbehandling = new javax.swing.JList<Behandling>(förbehandlingar);
        jScrollPane8 = new javax.swing.JScrollPane();
        underbehandling = new javax.swing.JList<Behandling>(underbehandlingar);
        jScrollPane9 = new javax.swing.JScrollPane();
        fardigbehandling = new javax.swing.JList<Behandling>(färdigbehandlingar);
        jScrollPane10 = new javax.swing.JScrollPane();
        forbeskrivning = new javax.swing.JTextArea();
        jScrollPane11 = new javax.swing.JScrollPane();
        underbeskrivning = new javax.swing.JTextArea();
        jScrollPane12 = new javax.swing.JScrollPane();
        fardigbeskrivning = new javax.swing.JTextArea();
        cancelEditing = new javax.swing.JButton();
        stopEditing = new javax.swing.JButton();

        setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true));
        setFocusCycleRoot(true);
        // The five selectors are passed to FocusPolicy in this order; the description areas are
        // made unfocusable further down.
        setFocusTraversalPolicy(new FocusPolicy(new Component[] {underlag, material, forbehandling, underbehandling, fardigbehandling}));
        setPreferredSize(new java.awt.Dimension(400, 255));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        underlag.setFocusCycleRoot(true);
        underlag.setMaximumSize(new java.awt.Dimension(120, 21));
        underlag.setMinimumSize(new java.awt.Dimension(21, 21));
        underlag.setOpaque(false);
        underlag.setPreferredSize(new java.awt.Dimension(120, 21));
        add(underlag, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 2, 197, 17));

        material.setFocusCycleRoot(true);
        material.setMaximumSize(new java.awt.Dimension(120, 21));
        material.setMinimumSize(new java.awt.Dimension(21, 21));
        material.setOpaque(false);
        material.setPreferredSize(new java.awt.Dimension(120, 21));
        add(material, new org.netbeans.lib.awtextra.AbsoluteConstraints(201, 2, 197, 17));

        jScrollPane7.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane7.setAutoscrolls(true);
        jScrollPane7.setFocusCycleRoot(true);
        jScrollPane7.setOpaque(false);
        forbehandling.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        forbehandling.setFocusCycleRoot(true);
        forbehandling.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                behandlingFocusGained(evt);
            }
        });

        jScrollPane7.setViewportView(forbehandling);

        add(jScrollPane7, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 20, 50, 210));

        jScrollPane8.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane8.setFocusCycleRoot(true);
        jScrollPane8.setOpaque(false);
        underbehandling.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        underbehandling.setFocusCycleRoot(true);
        underbehandling.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                behandlingFocusGained(evt);
            }
        });

        jScrollPane8.setViewportView(underbehandling);

        add(jScrollPane8, new org.netbeans.lib.awtextra.AbsoluteConstraints(53, 20, 50, 210));

        jScrollPane9.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane9.setFocusCycleRoot(true);
        jScrollPane9.setOpaque(false);
        fardigbehandling.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        fardigbehandling.setFocusCycleRoot(true);
        fardigbehandling.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                behandlingFocusGained(evt);
            }
        });

        jScrollPane9.setViewportView(fardigbehandling);

        add(jScrollPane9, new org.netbeans.lib.awtextra.AbsoluteConstraints(104, 20, 50, 210));

        jScrollPane10.setFocusCycleRoot(true);
        jScrollPane10.setFocusable(false);
        jScrollPane10.setMaximumSize(new java.awt.Dimension(120, 40));
        jScrollPane10.setOpaque(false);
        jScrollPane10.setPreferredSize(new java.awt.Dimension(120, 40));
        // The description areas are read-only and are filled only by the selection listeners.
        forbeskrivning.setEditable(false);
        forbeskrivning.setFont(new java.awt.Font("SansSerif", 0, 11));
        forbeskrivning.setLineWrap(true);
        forbeskrivning.setWrapStyleWord(true);
        forbeskrivning.setFocusable(false);
        jScrollPane10.setViewportView(forbeskrivning);

        add(jScrollPane10, new org.netbeans.lib.awtextra.AbsoluteConstraints(156, 20, 242, 70));

        jScrollPane11.setFocusCycleRoot(true);
        jScrollPane11.setFocusable(false);
        jScrollPane11.setMaximumSize(new java.awt.Dimension(120, 40));
        jScrollPane11.setOpaque(false);
        jScrollPane11.setPreferredSize(new java.awt.Dimension(120, 40));
        underbeskrivning.setEditable(false);
        underbeskrivning.setFont(new java.awt.Font("SansSerif", 0, 11));
        underbeskrivning.setLineWrap(true);
        underbeskrivning.setWrapStyleWord(true);
        underbeskrivning.setFocusable(false);
        jScrollPane11.setViewportView(underbeskrivning);

        add(jScrollPane11, new org.netbeans.lib.awtextra.AbsoluteConstraints(156, 90, 242, 70));

        jScrollPane12.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane12.setFocusCycleRoot(true);
        jScrollPane12.setFocusable(false);
        jScrollPane12.setMaximumSize(new java.awt.Dimension(120, 40));
        jScrollPane12.setOpaque(false);
        jScrollPane12.setPreferredSize(new java.awt.Dimension(120, 40));
        fardigbeskrivning.setEditable(false);
        fardigbeskrivning.setFont(new java.awt.Font("SansSerif", 0, 11));
        fardigbeskrivning.setLineWrap(true);
        fardigbeskrivning.setWrapStyleWord(true);
        fardigbeskrivning.setFocusable(false);
        jScrollPane12.setViewportView(fardigbeskrivning);

        add(jScrollPane12, new org.netbeans.lib.awtextra.AbsoluteConstraints(156, 160, 242, 70));

        cancelEditing.setIcon(new javax.swing.ImageIcon(getClass().getResource("/se/norvetra/images/dialog-cancel.png")));
        cancelEditing.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cancelEditing.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelEditingActionPerformed(evt);
            }
        });

        add(cancelEditing, new org.netbeans.lib.awtextra.AbsoluteConstraints(318, 233, 40, 20));

        stopEditing.setIcon(new javax.swing.ImageIcon(getClass().getResource("/se/norvetra/images/dialog-ok.png")));
        stopEditing.setMargin(new java.awt.Insets(2, 2, 2, 2));
        stopEditing.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopEditingActionPerformed(evt);
            }
        });

        add(stopEditing, new org.netbeans.lib.awtextra.AbsoluteConstraints(358, 233, 40, 20));

    }//GEN-END:initComponents

    /**
     * Both buttons hand off to the editor stored by init, so init must already have run.
     */
    private void cancelEditingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelEditingActionPerformed
        editor.cancelCellEditing();
    }//GEN-LAST:event_cancelEditingActionPerformed

    private void stopEditingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stopEditingActionPerformed
        editor.stopCellEditing();
    }//GEN-LAST:event_stopEditingActionPerformed

    /**
     * Entering a list with nothing selected selects its first entry, which fires the selection
     * listener and so rewrites the code. An empty list stays unselected, because JList ignores an
     * index beyond its size.
     */
    private void behandlingFocusGained(FocusEvent evt) {//GEN-FIRST:event_behandlingFocusGained
        if (((JList) evt.getComponent()).getSelectedIndex() == -1) {
            ((JList) evt.getComponent()).setSelectedIndex(0);
        }
    }//GEN-LAST:event_behandlingFocusGained
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancelEditing;
    public javax.swing.JList fardigbehandling;
    public javax.swing.JTextArea fardigbeskrivning;
    public javax.swing.JList forbehandling;
    public javax.swing.JTextArea forbeskrivning;
    private javax.swing.JScrollPane jScrollPane10;
    private javax.swing.JScrollPane jScrollPane11;
    private javax.swing.JScrollPane jScrollPane12;
    private javax.swing.JScrollPane jScrollPane7;
    private javax.swing.JScrollPane jScrollPane8;
    private javax.swing.JScrollPane jScrollPane9;
    public javax.swing.JComboBox material;
    private javax.swing.JButton stopEditing;
    public javax.swing.JList underbehandling;
    public javax.swing.JTextArea underbeskrivning;
    public javax.swing.JComboBox underlag;
    // End of variables declaration//GEN-END:variables

    public Object getCellEditorValue() {
        // Returns the raw field text, whether typed or written by updateBehkod, without parsing
        // it.
        return textfield.getText();
    }

}
