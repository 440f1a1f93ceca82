/*
 * Panel for managing the current project's constants: a three-column table backed by
 * ConstantTableModel with a value editor, plus buttons that add and remove constants. Adding
 * prompts for a name until it passes checkNamn or the dialog is cancelled, then appends a Function
 * with value "0" and recalculates the project. Removing asks for confirmation, drops the selected
 * entry from the project's constant list, notifies the row handler and recalculates. Each action
 * reads the project through the ProjectManager, so the panel follows whichever project is current.
 */
package se.norvetra.gui;

import java.awt.event.ActionEvent;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.table.TableColumnModel;

import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.Projekt;
import se.norvetra.gui.multilinetable2.MultilineAwareRowHeader;
import se.norvetra.gui.multilinetable2.TextAreaRenderer;
import se.norvetra.parser2.Function;
import se.norvetra.util.StaticHelpers;

public class ConstantsPanel extends javax.swing.JPanel {
    /**
     * Characters rejected anywhere in a constant name; each one found raises its own warning.
     */
    private static char[] illegalChars = new char[] {
        '"', '\'', '/', '*', '+', '-', ',', '.', '(', ')', ' ', '\t'
    };
    /**
     * Regexes matched against the upper-cased whole name, since String.matches needs the full
     * string to match: 'l12' becomes 'L12' and matches L\d*, while 'LX' or 'HH' match none and
     * pass.
     */
    private static String[] illegalPatterns = new String[] {
        "H", "O", "B", "L\\d*", "G", "T", "V\\d*"
    };
    private ConstantTableModel model;
    private KalkylGUI gui;
    private ProjectManager projectManager;
    /** Creates new form ConstantsPanel */
    public ConstantsPanel(KalkylGUI gui, Projekt current) {
        // Always throws; only the ProjectManager constructor builds a usable panel.
        throw new IllegalArgumentException();
    }
    public ConstantsPanel(KalkylGUI gui, ProjectManager manager) {
        Logger.getLogger("se.norvetra").entering("ConstantsPanel", "[constructor]");
        this.gui = gui;
        projectManager = manager;
        // The model must exist before initComponents, which installs it on the table.
        model = new ConstantTableModel(projectManager);
        initComponents();
        
        /* Installera en speciell renderare,
         * som kan visa cellerna med automatisk radbrytning.
         */
        TextAreaRenderer renderer = new TextAreaRenderer(1);
        // One wrapping renderer is shared by all three columns, and it is installed after
        // initComponents so it lands on the columns the table built from the model.
        TableColumnModel cModel = globalaVariabler.getColumnModel();
        
        cModel.getColumn(0).setCellRenderer(renderer);
        cModel.getColumn(1).setCellRenderer(renderer);
        cModel.getColumn(2).setCellRenderer(renderer);
        
        MultilineAwareRowHeader rowHead = new MultilineAwareRowHeader(globalaVariabler);
        jScrollPane1.setRowHeaderView(rowHead);
        // Only the value column gets the FunctionEditor; the name column is not editable and
        // descriptions use the table's default editor.
        globalaVariabler.getColumnModel().getColumn(1).setCellEditor(new FunctionEditor(model));
        Logger.getLogger("se.norvetra").exiting("ConstantsPanel", "[constructor]");
    }
    
    
    
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        titel = new AntialiasedJLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        globalaVariabler = new javax.swing.JTable();
        jButton9 = new javax.swing.JButton();
        jButton10 = new javax.swing.JButton();
        jButton11 = new javax.swing.JButton();

        setLayout(new java.awt.GridBagLayout());

        titel.setFont(new java.awt.Font("SansSerif", 1, 24));
        titel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/tangoProject/large/emblem-important.png")));
        titel.setText("Fasta mått");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(20, 24, 20, 5);
        add(titel, gridBagConstraints);

        globalaVariabler.setModel(model);
        globalaVariabler.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_LAST_COLUMN);
        globalaVariabler.setIntercellSpacing(new java.awt.Dimension(0, 0));
        globalaVariabler.setShowHorizontalLines(false);
        globalaVariabler.setShowVerticalLines(false);
        jScrollPane1.setViewportView(globalaVariabler);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The table spans grid rows 1 to 4 beside the buttons in column 1 and takes all extra
        // space.
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 24, 5, 5);
        add(jScrollPane1, gridBagConstraints);

        jButton9.setText("Lägg till");
        jButton9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton9ActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        add(jButton9, gridBagConstraints);

        jButton10.setText("Ta bort");
        jButton10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton10ActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        add(jButton10, gridBagConstraints);

        jButton11.setText("Byt namn");
        jButton11.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        add(jButton11, gridBagConstraints);

    }
    
    private void jButton10ActionPerformed(ActionEvent evt) {
        // The selected view row is used directly as an index into the constant list, which matches
        // the model because no sorter or filter is set on the table.
        int which = globalaVariabler.getSelectedRow();
        // Ingen rad vald
        if (which < 0) {
            return;
        }
        if (JOptionPane.showConfirmDialog(this,
            "Vill du verkligen ta bort måttet '"+projectManager.getCurrentProject().
            getKonstanter().get(which).getDescription()+"'?", "Bekräfta borttagning",
        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)== JOptionPane.YES_OPTION){
            projectManager.getCurrentProject().getKonstanter().remove(which); // Kanske bör vara med i model?
            // The row handler is notified and the project recalculated before the table is
            // refreshed, so the table shows values computed without the removed constant.
            projectManager.getCurrentProject().getRadHanterare().conditionsChanged();
            projectManager.getCurrentProject().recalculate(projectManager.getCurrentProject().getRader());
            model.fireTableDataChanged();
        }
    }

    /**
     * Returns false at once, without a warning, for null or empty input. Otherwise every check
     * runs even after one fails, so one name can raise several warnings: duplicates by
     * case-insensitive comparison ('Bredd' against 'BREDD'), forbidden characters, then names
     * matching a pattern.
     */
    private boolean checkNamn(String namn){
        if (namn == null || namn.equals("")){
            return false;
        }
        boolean ret = true;
        Vector<Function> funcs = projectManager.getCurrentProject().getKonstanter();
        for (Function func: funcs){
            if (func.getIdentifier().equalsIgnoreCase(namn)){
                StaticHelpers.warn("Det finns redan ett mått som kallas '"+func.getIdentifier()+"'");
                ret = false;
            }
        }
        for (char illegal : illegalChars){
            if (namn.indexOf(illegal)!=-1){
                StaticHelpers.warn("Ett fast mått får inte innehålla '"+illegal+"' "
                    +humanReadableAlias(illegal));
                ret = false;
            }
        }
        for (String illegalPattern : illegalPatterns){
            if (namn.toUpperCase().matches(illegalPattern)){
                StaticHelpers.warn("'"+namn+"' kan förväxlas med ett rumsmått!");
                ret = false;
            }
        }
        return ret;
    }
    /**
     * Gives a bracketed Swedish label for whitespace, arithmetic and quote characters; others,
     * such as '.' and ',', get an empty string so only the character itself is shown.
     */
    private String humanReadableAlias(char c){
        switch (c){
            case '\t' : return "[tabb]";
            case '\n' : return "[radmatning]";
            case ' ' : return "[mellanslag]";
            case '/' :
            case '+' :
            case '-' :
            case '*' :
            case '(' :
            case ')' : return "[räknetecken]";
            case '\'':
            case '"' : return "[citattecken]";
            default : return "";
        }
    }
    private void jButton9ActionPerformed(ActionEvent evt) {
        String namn = "";
        boolean namnOk = false;
        
        // namn starts as the empty string so the loop runs at least once; a cancelled dialog
        // returns null and ends it, while a rejected name is offered again as the prefilled value.
        while (namn != null && !namnOk) {
            namn = (String) JOptionPane.showInputDialog(gui,
                "Ange namn", "Nytt mått", JOptionPane.PLAIN_MESSAGE, null,
                null, namn);
            namnOk = checkNamn(namn);
        }
        if (namn != null) {
            // New constants start with value "0" and an empty description; the table is then
            // refreshed and the project recalculated.
            projectManager.getCurrentProject().getKonstanter().add(new Function(namn,"0",""));
            model.fireTableDataChanged();
            projectManager.getCurrentProject().recalculate(
                projectManager.getCurrentProject().getRader());
        }
    }
    
    /**
     * Lets other parts of the GUI redraw the table after the project or its constants change
     * outside this panel.
     */
    public void updatePanel(){
        model.fireTableDataChanged();
    }
    
    private javax.swing.JTable globalaVariabler;
    private javax.swing.JButton jButton10;
    private javax.swing.JButton jButton11;
    private javax.swing.JButton jButton9;
    private javax.swing.JScrollPane jScrollPane1;
    protected javax.swing.JLabel titel;
    
}
