/*
 * Shows and edits the free-text comment of one KommentarNod: a heading label shows the node's
 * description, and a wrapping text area below it writes every change straight into the node's
 * kommentar field. setKommentar binds the pane to a node and registers an observer with that
 * node's project, so description changes reported for the same node refresh the heading. The node
 * reference is the only shared state, and both the text listener and the observer read it at call
 * time, so setKommentar must run before the text area is edited.
 */
package se.norvetra.gui;

import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import se.norvetra.datastructures.KommentarNod;

public class CommentPane extends javax.swing.JPanel {
    KommentarNod currentNode;
    /**
     * Reacts only when the notification argument equals the node now shown; notifications about
     * other nodes, or with a null argument, are ignored.
     */
    private Observer treeObserver = new Observer(){
        public void update(Observable o, Object arg){
            if (arg !=null && arg.equals(currentNode)){
                kommentarLabel.setText(currentNode.getBeskrivning());
            }
        }
    };
    /** Creates new form CommentPane */
    public CommentPane() {
        initComponents();
        // Registered after initComponents, because the text area only exists from then on.
        kommentarText.getDocument().addDocumentListener(kommentarListener);
    }
    DocumentListener kommentarListener = new DocumentListener() {
            
            public void changedUpdate(DocumentEvent e) {
                 Logger.getLogger("se.norvetra").entering("KalkylGUI.documentListener", "changedUpdate" , e);
                updateDescription();
            }
            
            public void insertUpdate(DocumentEvent e) {
                 Logger.getLogger("se.norvetra").entering("KalkylGUI.documentListener", "insertUpdate" , e);
                updateDescription();
            }
            
            public void removeUpdate(DocumentEvent e) {
                 Logger.getLogger("se.norvetra").entering("KalkylGUI.documentListener", "removeUpdate" , e);
                updateDescription();
            }
            // Copies the whole text rather than the change, so after each insert, remove or
            // attribute event kommentar equals what the area shows.
            private void updateDescription(){
                currentNode.kommentar = kommentarText.getText();
            }
        };
    public void setKommentar(KommentarNod n){
        // The node must be replaced before setText below: setText fires document events whose
        // listener writes into currentNode, so the new node gets its own text back and the
        // previous node keeps its comment.
        currentNode = n;
        currentNode.getProject().setTreeObserver(treeObserver);
        kommentarLabel.setText(currentNode.getBeskrivning());
        kommentarText.setText(currentNode.kommentar);
    }
    
    
    
    /**
     * Puts the heading at grid row 0 and the text area, inside a scroll pane, at row 1, which
     * takes all extra space through its weights.
     */
    private void initComponents() {
        kommentar = new javax.swing.JScrollPane();
        kommentarText = new javax.swing.JTextArea();
        kommentarLabel = new AntialiasedJLabel();
        java.awt.GridBagConstraints gridBagConstraints;

        setLayout(new java.awt.GridBagLayout());

        kommentarText.setLineWrap(true);
        kommentar.setViewportView(kommentarText);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 24, 5, 5);
        add(kommentar, gridBagConstraints);

        kommentarLabel.setFont(new java.awt.Font("SansSerif", 1, 24));
        kommentarLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/tangoProject/large/emblem-important.png")));
        kommentarLabel.setText("Kommentar");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 24, 20, 5);
        add(kommentarLabel, gridBagConstraints);

    }
    
    
    private javax.swing.JScrollPane kommentar;
    private javax.swing.JLabel kommentarLabel;
    private javax.swing.JTextArea kommentarText;
    
}
