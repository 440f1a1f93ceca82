package se.norvetra.gui;

import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.Test;

import se.norvetra.TestServer;
import se.norvetra.datastructures.KommentarNod;
import se.norvetra.datastructures.Projekt;

/**
 * Comment nodes: what is typed reaches the node shown, also after switching nodes, and the
 * title follows a rename.
 */
public class CommentPaneTest {

    @Test
    public void typedTextReachesTheShownNodeOnly() {
        TestServer.start();
        Projekt p = new Projekt();
        p.getRootNode();
        KommentarNod first = new KommentarNod();
        KommentarNod second = new KommentarNod();
        p.getRader().add(first);
        p.getRader().add(second);

        CommentPane pane = new CommentPane();
        JTextArea text = (JTextArea) RumPanelTest.find(pane, c -> c instanceof JTextArea).get(0);
        JLabel title = (JLabel) RumPanelTest.find(pane, c -> c instanceof AntialiasedJLabel).get(0);

        pane.setKommentar(first);
        text.insert("Spackla och slipa", 0);
        text.append(" två gånger");
        assertEquals("Spackla och slipa två gånger", first.kommentar);

        // Showing another node loads its (empty) text without writing it over the first one.
        pane.setKommentar(second);
        assertEquals("", text.getText());
        assertEquals("Spackla och slipa två gånger", first.kommentar);
        text.setText("Kontrollera fukt");
        assertEquals("Kontrollera fukt", second.kommentar);

        second.setBeskrivning("Fukt i källaren");
        assertEquals("Fukt i källaren", title.getText());
        first.setBeskrivning("Inte visad");
        assertEquals("Fukt i källaren", title.getText());
    }
}
