/*
 * Drives the real main window through its own private action handlers. Class setup moves user.home
 * to a temporary folder and saves three preference nodes. It then starts TestServer and builds one
 * shared KalkylGUI on the event thread. Each test runs an action through call or job. The action
 * runs on the event thread by invokeLater, while this thread waits for each modal dialog in turn
 * and applies an Answer to it. Afterwards idle waits on the window's load queue and the event
 * queue, and job fails if a modal dialog is still showing. Tests share the window and the messages
 * list, so each closes the projects it opened.
 */
package se.norvetra.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.icepdf.ri.common.views.painting.core.BlueprintPage;
import org.icepdf.ri.common.views.painting.drawings.GeometraDrawing;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import se.norvetra.TestServer;
import se.norvetra.eKalkyl;
import se.norvetra.datastructures.KalkylNod;
import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.RumNod;
import se.norvetra.datastructures.drawings.FromGeometraDrawing;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.geometra.datastructures.core.BlueprintImpl;
import se.norvetra.geometra.datastructures.drawings.HoleDrawing;
import se.norvetra.geometra.datastructures.drawings.SquareDrawing;
import se.norvetra.gui.outlookbar.JOutlookBarTabbed;
import se.norvetra.parser2.Function;
import se.norvetra.util.StaticHelpers;
import se.norvetra.util.pdf.file_network_tracking.EkalkylPDFConfiguration;
import se.norvetra.util.pdf.file_network_tracking.PDFTrackerListenerEvent;
import se.norvetra.util.pdf.file_network_tracking.PDFTrackerListenerEventImpl;

/**
 * The jobs of the main window, begun behind the licence check: the server stand-in started, the
 * credentials set on ClientThread, and the real KalkylGUI built. Each job goes through the
 * window's own actions; the dialogs they open are answered from here as a user would.
 */
public class KalkylGUITest {

    /**
     * The nodes whose keys are copied before the class and written back after it. The PDF
     * configuration node holds the save path.
     */
    private static final Class<?>[] PREF_NODES = {eKalkyl.class, KalkylGUI.class, EkalkylPDFConfiguration.class};
    /**
     * For each node in PREF_NODES, a copy of its keys and values as they were before the class.
     */
    private static final Map<Class<?>, Map<String, String>> savedPrefs = new HashMap<Class<?>, Map<String, String>>();
    /**
     * The user.home value before the class, set back by restore.
     */
    private static String oldHome;
    /**
     * Temporary folder that stands as user.home. The save path "eKalkyl" inside it receives
     * previews and local copies.
     */
    private static File home;
    /**
     * The server's folder for the test user, where project files appear when made, copied, renamed
     * or moved to .trash.
     */
    private static File userFolder;
    /**
     * One window shared by every test but the exit test, which builds its own.
     */
    private static KalkylGUI gui;
    /** Messages of the option panes answered, in order. */
    private static final List<Object> messages = new ArrayList<Object>();

    @BeforeClass
    public static void start() throws Exception {
        home = Files.createTempDirectory("kalkylgui-home").toFile();
        oldHome = System.getProperty("user.home");
        // Set before the window is built, so code reading user.home while constructing sees the
        // temporary folder.
        System.setProperty("user.home", home.getPath());
        for (Class<?> c : PREF_NODES) {
            Preferences p = Preferences.userNodeForPackage(c);
            Map<String, String> values = new HashMap<String, String>();
            // Every key is copied, so restorePrefs can rebuild each node exactly.
            for (String key : p.keys()) {
                values.put(key, p.get(key, null));
            }
            savedPrefs.put(c, values);
        }
        // Points previews, reports and local copies into the temporary home, where later checks
        // look for them.
        EkalkylPDFConfiguration.putSavePath(new File(home, "eKalkyl").getPath());
        // TestServer.start returns a folder whose users subfolder holds a folder per user.
        userFolder = new File(new File(TestServer.start(), "users"), TestServer.USER);
        // Built last, after preferences, save path and server are in place.
        gui = newWindow();
    }

    @AfterClass
    public static void restore() throws Exception {
        for (Class<?> c : PREF_NODES) {
            restorePrefs(c);
        }
        System.setProperty("user.home", oldHome);
    }

    /** Puts back the settings as they were before the class, but for the save path in the home folder. */
    private static void restorePrefs() throws Exception {
        restorePrefs(eKalkyl.class);
        EkalkylPDFConfiguration.putSavePath(new File(home, "eKalkyl").getPath());
    }

    private static void restorePrefs(Class<?> c) throws Exception {
        Preferences p = Preferences.userNodeForPackage(c);
        // Cleared first, so keys added during the class go away instead of only the old ones being
        // overwritten.
        p.clear();
        for (Map.Entry<String, String> e : savedPrefs.get(c).entrySet()) {
            p.put(e.getKey(), e.getValue());
        }
    }

    // ------------------------------------------------------------------ jobs

    /**
     * A new project is made on the server, saved when its tab closes, and opened
     * again; its "Total" branch and project card show the room's priced row again.
     */
    @Test
    public void newProjectSavedAndOpenedAgain() throws Exception {
        // Cancel in the name dialog ends the action without a project.
        int open = openProjects(gui).size();
        // Cancel answers the name dialog, so the count of open projects must stay the same.
        call("newProjectActionPerformed", option(JOptionPane.CANCEL_OPTION));
        assertEquals(open, openProjects(gui).size());

        Projekt p = newProject("Villa Ny");
        assertEquals("Villa Ny", p.getFileReference().getName());
        // The project file is made in the user's server folder as soon as the name is given.
        assertTrue(new File(userFolder, "Villa Ny").isFile());
        addRoom(gui);
        KalkylNod total = total(p);
        assertEquals("Ny del", ((KalkylNod) total.getChildAt(0)).getBeskrivning());
        ((KalkylNod) total.getChildAt(0)).getRader().add(FilePanelTest.row("1", "B", "11", "21", "31", "V7", 10));

        closeTab(p);
        assertTrue(openProjects(gui).isEmpty());
        assertTrue(new File(home, "eKalkyl" + File.separator + "Villa Ny").list().length > 0);

        selectFile("Villa Ny");
        job(new Runnable() {
            public void run() {
                // opap opens the file selected in the tree; the null is taken as the event
                // argument.
                gui.opap(null);
            }
        });
        Projekt again = current(gui);
        assertFalse(again == p);
        assertEquals("Villa Ny", again.getFileReference().getName());
        assertEquals("Ny del", ((KalkylNod) total(again).getChildAt(0)).getBeskrivning());
        // The Total branch shows the same rows as its single room.
        assertEquals(((KalkylNod) total(again).getChildAt(0)).getRader(), total(again).getRader());
        // Time for 10 units of the row, with the unit time worked out the same way as in
        // FormelFonsterTest.
        double tid = 10 * FilePanelTest.ACKPRIS * 1.13 / 200;
        assertEquals(StaticHelpers.format2Dec(FilePanelTest.anbud(tid, 436.6 / 0.9, 0, 10 * FilePanelTest.MATERIAL, 10)),
                ((JLabel) field(field(gui, "filPanel"), "jLabel19")).getText());

        // Opened again while open: its tab comes forward, nothing is loaded twice.
        final JOutlookBarTabbed bars = (JOutlookBarTabbed) field(gui, "outlookBar");
        onEdt(new Callable<Void>() {
            public Void call() {
                bars.setVisibleBar(1);
                return null;
            }
        });
        assertNull(current(gui));
        job(new Runnable() {
            public void run() {
                gui.opap(null);
            }
        });
        // Opening the open project again adds no second copy; its tab comes forward and it becomes
        // current as the same object.
        assertEquals(1, openProjects(gui).size());
        assertEquals("Villa Ny", bars.getProjectName());
        assertTrue(current(gui) == again);
        closeTab(again);
    }

    /** The window title names the project whose tab is shown. */
    @Test
    public void titleNamesTheShownProject() throws Exception {
        Projekt p = newProject("Villa Titel");
        // The title is passed as the failure message so a mismatch shows it.
        assertTrue(gui.getTitle(), gui.getTitle().contains(" - Villa Titel - "));
        closeTab(p);
    }

    /** Copy, rename, delete to the trash (refused while open) and restore. */
    @Test
    public void copyRenameDeleteAndRestore() throws Exception {
        Projekt p = newProject("Kontor");
        selectFile("Kontor");
        // Emptied so that index 0 holds the message of the delete attempt below.
        messages.clear();
        // Deleting a project that is still open gives a message, answered with OK, and the file
        // stays where it was.
        call("deleteProjectActionPerformed", ok());
        assertTrue(messages.get(0).toString().contains("st\u00e4ng projekt Kontor"));
        assertTrue(new File(userFolder, "Kontor").isFile());
        closeTab(p);

        selectFile("Kontor");
        call("copyProjectActionPerformed", text("Kontor kopia"));
        assertTrue(new File(userFolder, "Kontor kopia").isFile());
        // The copy also shows in the file tree, so the tree was refreshed after the copy.
        assertNotNull(node("Kontor kopia"));

        selectFile("Kontor kopia");
        call("changeNameActionPerformed", text("Lager"));
        assertFalse(new File(userFolder, "Kontor kopia").exists());
        assertTrue(new File(userFolder, "Lager").isFile());

        selectFile("Lager");
        assertEquals(Arrays.asList(true, false), popupItems("openProject", "reverseDeletion"));
        // The confirm dialog is answered yes, which moves the file into the .trash subfolder.
        call("deleteProjectActionPerformed", yes());
        assertFalse(new File(userFolder, "Lager").exists());
        assertTrue(new File(userFolder, ".trash" + File.separator + "Lager").isFile());

        // After the move, the only node named Lager is the one under .trash.
        selectFile("Lager");
        assertTrue(fileIn(selected(), ".trash"));
        assertEquals(Arrays.asList(false, true), popupItems("openProject", "reverseDeletion"));
        call("reverseDeletionActionPerformed");
        assertTrue(new File(userFolder, "Lager").isFile());
        assertFalse(fileIn(node("Lager"), ".trash"));
    }

    /**
     * A template report through the print menu, with one of two rooms left out in the print
     * dialog: first the preview, then the copy the user saves.
     */
    @Test
    public void printToPdf() throws Exception {
        Projekt p = newProject("Utskrift");
        addRoom(gui);
        // Two rooms, so the print dialog has one to leave out; the second is found by its label
        // below.
        addRoom(gui);
        final File saved = new File(home, "rader.pdf");
        final JMenuItem item = menuItem("Rumsvis kalkylrader");
        job(new Runnable() {
            public void run() {
                item.doClick();
            }
        }, new Answer() {
            // Clicks the row of the second room so the dialog leaves that room out, then OK. The
            // file answer that follows handles the save chooser.
            public void to(Window w) {
                JTree tree = (JTree) find(w, JTree.class, 0);
                for (int row = 0; row < tree.getRowCount(); row++) {
                    if (tree.getPathForRow(row).getLastPathComponent().toString().startsWith("Ny del (2)")) {
                        Rectangle r = tree.getRowBounds(row);
                        // A one-click MOUSE_CLICKED event is dispatched just inside the row
                        // bounds, so the tree's mouse listeners react as to a user click.
                        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                                r.x + 5, r.y + 5, 1, false));
                    }
                }
                button(w, "OK").doClick();
            }
        }, file(saved));
        // Both the preview in the save path and the copy saved through the chooser must show the
        // same selection.
        for (File pdf : new File[]{new File(EkalkylPDFConfiguration.getSavePath(), "PreViewFile.pdf"), saved}) {
            String text = pdfText(pdf);
            // In Java source this is a single backslash, so the text sought is the path Total\Ny
            // del.
            assertTrue(text, text.contains("Total\\Ny del"));
            assertFalse(text, text.contains("Ny del (2)"));
        }
        closeTab(p);
    }

    /** The self-inspection report with the place, customer and company typed in. */
    @Test
    public void selfInspectionReport() throws Exception {
        Projekt p = newProject("Egenkontroll");
        addRoom(gui);
        final File saved = new File(home, "egenkontroll");
        final JMenuItem item = menuItem("Egenkontroll");
        job(new Runnable() {
            public void run() {
                item.doClick();
            }
        }, ok(), fill("Storgatan 1", "Kund AB", "Eva", "Olle", "M\u00e5leri AB"), file(saved));
        // The chooser got "egenkontroll" with no extension, and the report is read from the same
        // name with .pdf.
        String text = pdfText(new File(home, "egenkontroll.pdf"));
        assertTrue(text, text.contains("Storgatan 1"));
        assertTrue(text, text.contains("Kund AB"));
        closeTab(p);
    }

    /** The settings are stored where the program reads them and shown again; a backup is restored. */
    @Test
    public void settingsSavedAndReadBack() throws Exception {
        final File folder = new File(home, "annan mapp");
        try {
            // Ticks the first check box, sets the first and third text fields, and picks combo
            // index 2 before OK.
            call("settingsActionPerformed", new Answer() {
                public void to(Window w) {
                    ((JCheckBox) find(w, JCheckBox.class, 0)).setSelected(true);
                    ((JTextField) find(w, JTextField.class, 0)).setText("/tmp/logo.png");
                    ((JComboBox) find(w, JComboBox.class, 0)).setSelectedIndex(2);
                    ((JTextField) find(w, JTextField.class, 2)).setText(folder.getPath());
                    button(w, "OK").doClick();
                }
            });
            // The values land in the eKalkyl preference node under these keys, and the save folder
            // lands in the PDF configuration.
            Preferences prefs = Preferences.userNodeForPackage(eKalkyl.class);
            assertTrue(prefs.getBoolean("logo_printpicture", false));
            assertEquals("/tmp/logo.png", prefs.get("logo_filename", null));
            assertEquals(2, prefs.getInt("logo_orientation", 0));
            assertEquals(folder.getPath(), EkalkylPDFConfiguration.getSavePath());

            final List<String> shown = new ArrayList<String>();
            // Reopening shows the stored values. Avbryt closes it without storing anything.
            call("settingsActionPerformed", new Answer() {
                public void to(Window w) {
                    shown.add(((JTextField) find(w, JTextField.class, 0)).getText());
                    shown.add(((JTextField) find(w, JTextField.class, 2)).getText());
                    button(w, "Avbryt").doClick();
                }
            });
            assertEquals(Arrays.asList("/tmp/logo.png", folder.getPath()), shown);
        } finally {
            // In finally, so later tests get the home save path back even when an assertion above
            // fails.
            restorePrefs();
        }
        // "Återställ säkerhetskopia": a local backup of a project goes back to the server.
        closeTab(newProject("Backup"));
        // Closing the project left files in its folder under the save path; the first one listed
        // is restored.
        final File bak = new File(EkalkylPDFConfiguration.getSavePath(), "Backup").listFiles()[0];
        job(new Runnable() {
            public void run() {
                new FileRestorer().restoreFile();
            }
        }, file(bak));
        // The name the restored project must have: the backup name with every ".bak" taken out,
        // ending in "_Backup".
        final String restored = bak.getName().replace(".bak", "");
        assertTrue(restored.endsWith("_Backup"));
        job(new Runnable() {
            public void run() {
                // Reread the file list so the tree has a node for the restored file before it is
                // selected.
                invoke(gui, "updateFileList");
            }
        });
        selectFile(restored);
        job(new Runnable() {
            public void run() {
                gui.opap(null);
            }
        });
        assertEquals(restored, current(gui).getFileReference().getName());
        closeTab(current(gui));
    }

    /** The stand-in has no Geometra licence, so the button stays off and a start is refused. */
    @Test
    public void startGeometraRefused() throws Exception {
        // Emptied so that index 0 holds the refusal message.
        messages.clear();
        job(new Runnable() {
            public void run() {
                gui.startGeometra();
            }
        }, ok());
        assertEquals("Din licens f\u00f6r Geometra har g\u00e5tt ut, kontakta kundsupport", messages.get(0));
        assertFalse(gui.geometraStarted());
        // The start button stays disabled, so a user could not start it either.
        assertFalse(((JButton) field(gui, "startaGeometra")).isEnabled());
    }

    /** A measured area from Geometra becomes a room (a lone hole does not); its PDF is copied and uploaded, and the room keeps its drawing when saved. */
    @Test
    public void roomsImportedFromGeometra() throws Exception {
        Projekt p = newProject("Ritning");
        File pdf = new File(home, "plan.pdf");
        Document doc = new Document();
        // Writes a one-page PDF with iText for the drawing to point at.
        PdfWriter.getInstance(doc, new FileOutputStream(pdf));
        doc.open();
        doc.add(new Paragraph("Plan 1"));
        doc.close();
        BlueprintPage page = new BlueprintImpl(pdf.getPath()).addPage(0.01);
        final SquareDrawing sqd = new SquareDrawing();
        sqd.setParent(page);
        sqd.setDescription("K\u00f6k");
        sqd.setHeight(2.5);
        sqd.getPoints().addAll(points(0, 0, 400, 0, 400, 300, 0, 300));
        HoleDrawing hole = new HoleDrawing();
        // A hole of 100 by 50 units, that is 1 m by 0.5 m, taken out of the room's floor.
        hole.getPoints().addAll(points(100, 100, 200, 100, 200, 150, 100, 150));
        sqd.addChild(hole);
        job(new Runnable() {
            public void run() {
                // Exports the rectangle with its hole and one lone hole; the yes answers the
                // confirm dialog.
                gui.export(Arrays.<GeometraDrawing>asList(sqd, new HoleDrawing()), null);
            }
        }, yes());
        // Only one room: the lone hole makes none.
        assertEquals(1, total(p).getChildCount());
        RumNod room = (RumNod) total(p).getChildAt(0);
        assertEquals("K\u00f6k", room.getBeskrivning());
        assertTrue(room.getDrawing() instanceof FromGeometraDrawing);
        // Floor 4 x 3 = 12 m² minus the hole's 1 x 0.5 = 0.5 gives 11.5.
        assertEquals(11.5, room.golvYta(), 1e-9);
        assertEquals(2.5, Function.getValue("H", new List[]{room.getVariabler()}), 1e-9);
        assertTrue(new File(EkalkylPDFConfiguration.getSavePath(), "Ritning" + File.separator + "plan.pdf").isFile());
        File uploaded = new File(new File(new File(userFolder, ".extra_project_resources"), "Ritning"), "plan.pdf");
        // The upload finishes on its own time, so this polls up to 100 times 100 ms.
        for (int i = 0; i < 100 && !uploaded.isFile(); i++) {
            Thread.sleep(100);
        }
        assertTrue(uploaded.isFile());
        // Written and read as the program saves projects, the room keeps its measured drawing.
        RumNod reloaded = (RumNod) gui.getXStream().fromXML(gui.getXStream().toXML(room));
        assertTrue(reloaded.getDrawing() instanceof FromGeometraDrawing);
        assertEquals(11.5, reloaded.golvYta(), 1e-9);
        // V is 35: perimeter (4 + 3) x 2 = 14 times the height 2.5.
        assertEquals(35, Function.getValue("V", new List[]{reloaded.getVariabler()}), 1e-9);
        // Read back, the drawing offers the chooser when its PDF is neither here nor on the server.
        final FromGeometraDrawing drawing = (FromGeometraDrawing) reloaded.getDrawing();
        job(new Runnable() {
            public void run() {
                // Reports that the PDF is not on the server; the chooser that opens is cancelled.
                drawing.wEEEEESomethingHappenedWithTheFileImInterestedIn(new PDFTrackerListenerEventImpl("Ritning",
                        "plan.pdf", PDFTrackerListenerEvent.State.NO_SUCH_FILE_ON_SERVER));
            }
        }, new Answer() {
            public void to(Window w) {
                ((JFileChooser) find(w, JFileChooser.class, 0)).cancelSelection();
            }
        });
        closeTab(p);
    }

    /** Rows of a room made a recipe, then inserted into another room from the row menu. */
    @Test
    public void recipeSavedAndUsedAgain() throws Exception {
        Projekt p = newProject("Recept");
        addRoom(gui);
        final RumPanel panel = (RumPanel) field(gui, "rum");
        final Ackumulerat rows = (Ackumulerat) field(panel, "rumRader");
        onEdt(new Callable<Void>() {
            public Void call() {
                // Selects the first row on the event thread, so the recipe action below works on
                // it.
                rows.jTable1.setRowSelectionInterval(0, 0);
                return null;
            }
        });
        job(new Runnable() {
            public void run() {
                invoke(panel, "addAliasActionPerformed");
            }
        }, text("v\u00e4gg"));
        // The name typed in lower case is stored under its upper-case key.
        assertTrue(gui.getAliasList().containsKey("V\u00c4GG"));
        assertEquals(1, gui.getAliasList().getRows("V\u00c4GG").length);

        addRoom(gui);
        RumNod second = (RumNod) gui.getCurrentNodeTree().getSelectionPath().getLastPathComponent();
        final int before = second.getRader().size();
        final JMenu recipes = (JMenu) field(panel, "insertAliasedRow");
        job(new Runnable() {
            public void run() {
                for (Component c : recipes.getMenuComponents()) {
                    if (((JMenuItem) c).getText().equals("V\u00c4GG")) {
                        ((JMenuItem) c).doClick();
                    }
                }
            }
        });
        assertEquals(before + 1, second.getRader().size());
        closeTab(p);
        // Taken out again so the shared window's recipe list is left as before.
        gui.getAliasList().removeEntry("V\u00c4GG");
    }

    /**
     * Closing the window saves the open project, the recipes and the window's
     * place; the next window reads them back. The closed window is one of its own, and its
     * shutdown is stopped at eKalkyl.shutdown, before the connection closes and the JVM exits.
     */
    @Test
    public void exitSavesOpenProjectAndSettings() throws Exception {
        // A window of its own, so closing it leaves the shared window open.
        final KalkylGUI own = newWindow();
        // Points the static KalkylGUI.kalkylgui back at the shared window after another one has
        // been made.
        KalkylGUI.kalkylgui = gui;
        job(own, new Runnable() {
            public void run() {
                invoke(own, "newProjectActionPerformed");
            }
        }, text("Avslut"));
        addRoom(own);
        own.getAliasList().addEntry("AVSLUT", new RadStruct[]{current(own).getDefaultRow()});
        final Rectangle bounds = new Rectangle(10, 20, 500, 400);
        own.setBounds(bounds);

        Thread shutdown = (Thread) field(own, "shutdownThread");
        final RuntimeException stop = new RuntimeException("stopped before exit");
        // The deliberate stop below ends the thread with an exception; this handler swallows it
        // without printing.
        shutdown.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
            }
        });
        // Throws when the shutdown thread logs "Exiting application", so the thread ends there,
        // before the connection closes and the JVM exits.
        Handler stopper = new Handler() {
            public void publish(LogRecord r) {
                // Only that thread and message, so other logging passes through untouched.
                if ("ShutdownThread".equals(Thread.currentThread().getName())
                        && "Exiting application".equals(r.getMessage())) {
                    throw stop;
                }
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // Added on the parent logger "se.norvetra", so records of its child loggers reach it too.
        Logger.getLogger("se.norvetra").addHandler(stopper);
        try {
            onEdt(new Callable<Void>() {
                public Void call() {
                    own.dispatchEvent(new WindowEvent(own, WindowEvent.WINDOW_CLOSING));
                    return null;
                }
            });
            // Up to 300 waits of 100 ms for the shutdown thread to end.
            for (int i = 0; i < 300 && shutdown.getState() != Thread.State.TERMINATED; i++) {
                Thread.sleep(100);
            }
            assertEquals(Thread.State.TERMINATED, shutdown.getState());
        } finally {
            // In finally, so the stopping handler never outlives this test.
            Logger.getLogger("se.norvetra").removeHandler(stopper);
            onEdt(new Callable<Void>() {
                public Void call() {
                    // Disposes the dialogs and windows the closed window still owns.
                    for (Window w : own.getOwnedWindows()) {
                        w.dispose();
                    }
                    return null;
                }
            });
        }

        // A fresh window must read back the recipe and the bounds stored by the closed one.
        final KalkylGUI next = newWindow();
        KalkylGUI.kalkylgui = gui;
        assertTrue(next.getAliasList().containsKey("AVSLUT"));
        assertEquals(bounds, next.getBounds());
        selectFile(next, "Avslut");
        job(next, new Runnable() {
            public void run() {
                next.opap(null);
            }
        });
        assertEquals("Ny del", ((KalkylNod) total(current(next)).getChildAt(0)).getBeskrivning());
    }

    // ------------------------------------------------------------------ the window

    private static KalkylGUI newWindow() throws Exception {
        // A one-slot array, because the anonymous class cannot assign a local variable.
        final KalkylGUI[] made = new KalkylGUI[1];
        onEdt(new Callable<Void>() {
            public Void call() {
                // Swing components are made on the event thread.
                made[0] = new KalkylGUI();
                return null;
            }
        });
        return made[0];
    }

    /** "Nytt projekt" in the file menu, answered with the name; the project opens in a new tab. */
    private static Projekt newProject(String name) throws Exception {
        // With the tree root selected, every new project starts from the same selection.
        selectFile(gui, null);
        call("newProjectActionPerformed", text(name));
        Projekt p = current(gui);
        assertEquals(name, p.getFileReference().getName());
        return p;
    }

    /** A new room in the current project (Ctrl-D in the node tree); it is then selected. */
    private static void addRoom(final KalkylGUI window) throws Exception {
        job(window, new Runnable() {
            public void run() {
                invoke(window, "treeInsertLeafActionPerformed");
                // Ends any name edit the insert left open, so the room keeps its default name "Ny
                // del".
                window.getCurrentNodeTree().stopEditing();
            }
        });
    }

    /** Closes the project's tab with its close button; that saves it on a thread of its own. */
    private static void closeTab(final Projekt p) throws Exception {
        // Threads alive before the click; any new non-daemon thread after it is taken as the save
        // thread.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        onEdt(new Callable<Void>() {
            public Void call() {
                JTabbedPane tabs = (JTabbedPane) ((Container) field(gui, "outlookBar")).getComponent(0);
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    Component header = tabs.getTabComponentAt(i);
                    // A tab header carries the project's file name as its component name.
                    if (header != null && p.getFileReference().getName().equals(header.getName())) {
                        ((AbstractButton) find((Container) header, JButton.class, 0)).doClick();
                        return null;
                    }
                }
                // The AssertionError is caught by onEdt's FutureTask and comes back from get
                // wrapped in an ExecutionException.
                fail("no tab for " + p.getFileReference().getName());
                return null;
            }
        });
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && !t.isDaemon()) {
                // Waits up to 30 s for each such thread, so the project is saved before the test
                // goes on.
                t.join(30000);
            }
        }
        idle(gui);
    }

    private static Projekt current(KalkylGUI window) {
        return ((ProjectManager) field(window, "projectManager")).getCurrentProject();
    }

    private static List<Projekt> openProjects(KalkylGUI window) {
        return ((ProjectManager) field(window, "projectManager")).getOpenProjects();
    }

    private static KalkylNod total(Projekt p) {
        KalkylNod root = p.getRootNode();
        for (int i = 0; i < root.getChildCount(); i++) {
            // Every child of the root must be a KalkylNod with a description.
            if (((KalkylNod) root.getChildAt(i)).getBeskrivning().equals("Total")) {
                return (KalkylNod) root.getChildAt(i);
            }
        }
        throw new AssertionError("no Total");
    }

    private static JMenuItem menuItem(String text) {
        // Searches only the print menu's direct items, by exact text.
        for (Component c : ((JMenu) field(gui, "utskrifter")).getMenuComponents()) {
            if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text)) {
                return (JMenuItem) c;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    // ------------------------------------------------------------------ the file tree

    private static void selectFile(String name) throws Exception {
        selectFile(gui, name);
    }

    /** Selects the named file in the window's file tree (the root for null), as a click would. */
    private static void selectFile(final KalkylGUI window, final String name) throws Exception {
        onEdt(new Callable<Void>() {
            public Void call() {
                JTree tree = (JTree) field(window, "fileTree");
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
                // A null name selects the root. A name not found gives null, caught on the next
                // line with the name as its message.
                DefaultMutableTreeNode n = name == null ? root : node(tree, name);
                assertNotNull(name, n);
                tree.setSelectionPath(new TreePath(n.getPath()));
                return null;
            }
        });
    }

    private static DefaultMutableTreeNode node(String name) throws Exception {
        return onEdt(new Callable<DefaultMutableTreeNode>() {
            public DefaultMutableTreeNode call() {
                return node((JTree) field(gui, "fileTree"), name);
            }
        });
    }

    private static DefaultMutableTreeNode node(JTree tree, String name) {
        // Postorder: children come before their parents, and the first match is returned.
        java.util.Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            // Every node must hold a File; another user object fails the cast.
            if (((File) n.getUserObject()).getName().equals(name)) {
                return n;
            }
        }
        return null;
    }

    private static DefaultMutableTreeNode selected() {
        // Throws if nothing is selected.
        return (DefaultMutableTreeNode) ((JTree) field(gui, "fileTree")).getSelectionPath().getLastPathComponent();
    }

    /** Whether the file menu's items are enabled for the selected file, as the menu opens. */
    private static List<Boolean> popupItems(final String... items) throws Exception {
        return onEdt(new Callable<List<Boolean>>() {
            public List<Boolean> call() {
                // Runs the popup's will-become-visible handler with no event, which sets the
                // items' enabled state as opening the menu does.
                invoke(gui, "filePopupPopupMenuWillBecomeVisible");
                List<Boolean> enabled = new ArrayList<Boolean>();
                for (String item : items) {
                    enabled.add(((JMenuItem) field(gui, item)).isEnabled());
                }
                return enabled;
            }
        });
    }

    private static boolean fileIn(DefaultMutableTreeNode n, String folder) {
        // Fails for the root, which has no parent.
        return ((File) ((DefaultMutableTreeNode) n.getParent()).getUserObject()).getName().equals(folder);
    }

    // ------------------------------------------------------------------ dialogs

    /** What the user does in one modal dialog. */
    interface Answer {
        /**
         * Runs on the event thread, on the modal dialog job found.
         */
        void to(Window dialog) throws Exception;
    }

    private static Answer text(final String text) {
        return new Answer() {
            public void to(Window w) {
                JOptionPane pane = (JOptionPane) find(w, JOptionPane.class, 0);
                // Records the dialog's message, so tests can check what was asked.
                messages.add(pane.getMessage());
                pane.setInputValue(text);
                // Setting the value closes a dialog made by JOptionPane, with the input value
                // above as the answer.
                pane.setValue(JOptionPane.OK_OPTION);
            }
        };
    }

    private static Answer option(final int option) {
        return new Answer() {
            public void to(Window w) {
                JOptionPane pane = (JOptionPane) find(w, JOptionPane.class, 0);
                messages.add(pane.getMessage());
                pane.setValue(option);
            }
        };
    }

    private static Answer ok() {
        return new Answer() {
            public void to(Window w) throws Exception {
                // Answers an option pane if there is one, otherwise clicks the dialog's button
                // labelled OK.
                if (find(w, JOptionPane.class, 0) != null) {
                    option(JOptionPane.OK_OPTION).to(w);
                } else {
                    button(w, "OK").doClick();
                }
            }
        };
    }

    private static Answer yes() {
        return option(JOptionPane.YES_OPTION);
    }

    /** Types the texts into the dialog's text fields in order, then OK. */
    private static Answer fill(final String... texts) {
        return new Answer() {
            public void to(Window w) {
                // Field i gets texts[i], counted depth first; a missing field makes the cast of
                // null pass and setText throw.
                for (int i = 0; i < texts.length; i++) {
                    ((JTextField) find(w, JTextField.class, i)).setText(texts[i]);
                }
                button(w, "OK").doClick();
            }
        };
    }

    private static Answer file(final File f) {
        return new Answer() {
            public void to(Window w) {
                JFileChooser fc = (JFileChooser) find(w, JFileChooser.class, 0);
                fc.setSelectedFile(f);
                // Approving closes the chooser's dialog as if the user picked this file.
                fc.approveSelection();
            }
        };
    }

    private static void call(String handler, Answer... answers) throws Exception {
        // Copied into a final local so the anonymous Runnable can use it.
        final String name = handler;
        job(gui, new Runnable() {
            public void run() {
                invoke(gui, name);
            }
        }, answers);
    }

    private static void job(Runnable action, Answer... answers) throws Exception {
        job(gui, action, answers);
    }

    /**
     * Runs the action on the event thread, answers the modal dialogs that open, one answer each
     * in turn, then waits for the action and for the window's queued loads.
     */
    private static void job(KalkylGUI window, Runnable action, Answer... answers) throws Exception {
        // Wrapped in a FutureTask so an exception in the action comes back through get.
        FutureTask<Void> task = new FutureTask<Void>(action, null);
        // invokeLater rather than invokeAndWait: the action blocks on the event thread while its
        // modal dialog shows, and this thread must stay free to answer it.
        SwingUtilities.invokeLater(task);
        for (final Answer a : answers) {
            // Any showing modal dialog is taken, so answers must be given in the order the dialogs
            // open.
            final Window w = awaitDialog();
            onEdt(new Callable<Void>() {
                public Void call() throws Exception {
                    a.to(w);
                    return null;
                }
            });
            // Waits up to 200 times 50 ms for the dialog to close, so the next search does not
            // find the same one.
            for (int i = 0; i < 200 && w.isShowing(); i++) {
                Thread.sleep(50);
            }
        }
        try {
            task.get(60, TimeUnit.SECONDS);
        } catch (java.util.concurrent.TimeoutException e) {
            // The failure names the dialogs still open, usually one with no answer given.
            fail("still waiting; open dialogs: " + openDialogs());
        }
        idle(window);
        // An empty list prints as "[]", so any dialog still showing fails the job.
        assertEquals("dialogs left open", "[]", openDialogs().toString());
    }

    private static Window awaitDialog() throws Exception {
        // Up to 400 tries 50 ms apart, about 20 s, before giving up.
        for (int i = 0; i < 400; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing()) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog opened");
    }

    private static List<String> openDialogs() {
        List<String> open = new ArrayList<String>();
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing()) {
                JOptionPane pane = (JOptionPane) find(w, JOptionPane.class, 0);
                // Title, plus the option pane's message when the dialog holds one.
                open.add(((Dialog) w).getTitle() + (pane != null ? ": " + pane.getMessage() : ""));
            }
        }
        return open;
    }

    /** Waits until the window's load queue and the event thread have done what was handed them. */
    private static void idle(KalkylGUI window) throws Exception {
        ((ExecutorService) field(window, "loadQueue")).submit(new Runnable() {
            // An empty task sent through the load queue; waiting for it lets earlier queued loads
            // have their turn.
            public void run() {
            }
        }).get(60, TimeUnit.SECONDS);
        onEdt(new Callable<Void>() {
            // An empty call through the event queue, so events queued by the loads run first.
            public Void call() {
                return null;
            }
        });
    }

    // ------------------------------------------------------------------ small helpers

    private static <T> T onEdt(Callable<T> c) throws Exception {
        FutureTask<T> task = new FutureTask<T>(c);
        // Must not be called on the event thread itself, where invokeAndWait throws. get rethrows
        // a failure of the callable as an ExecutionException.
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /** The index-th component of the type inside the container, depth first, or null. */
    private static Component find(Container c, Class<?> type, int index) {
        List<Component> found = new ArrayList<Component>();
        collect(c, type, found);
        // Null when fewer than index + 1 components of the type exist.
        return index < found.size() ? found.get(index) : null;
    }

    private static void collect(Container c, Class<?> type, List<Component> found) {
        for (Component child : c.getComponents()) {
            // Preorder: a match is added before anything inside it.
            if (type.isInstance(child)) {
                found.add(child);
            }
            if (child instanceof Container) {
                collect((Container) child, type, found);
            }
        }
    }

    private static AbstractButton button(Container c, String text) {
        List<Component> found = new ArrayList<Component>();
        collect(c, AbstractButton.class, found);
        for (Component b : found) {
            // The first button with exactly this text, depth first.
            if (text.equals(((AbstractButton) b).getText())) {
                return (AbstractButton) b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static Object field(Object o, String name) {
        try {
            // Only fields declared by the object's own class are found, not inherited ones; any
            // failure is rethrown unchecked.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Calls a private action handler with no event, as its menu item or button would. */
    private static void invoke(Object o, String handler) {
        try {
            for (Method m : o.getClass().getDeclaredMethods()) {
                // The first declared method with the name is called, whatever its parameters.
                if (m.getName().equals(handler)) {
                    m.setAccessible(true);
                    // An all-null argument array of the right length, so handlers get a null
                    // event.
                    m.invoke(o, new Object[m.getParameterTypes().length]);
                    return;
                }
            }
            fail("no method " + handler);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // Rethrows the handler's own exception, not the reflection wrapper.
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static List<Point2D> points(double... xy) {
        List<Point2D> list = new ArrayList<Point2D>();
        // Pairs of numbers make points; an odd count throws on the last.
        for (int i = 0; i < xy.length; i += 2) {
            list.add(new Point2D.Double(xy[i], xy[i + 1]));
        }
        return list;
    }

    private static String pdfText(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder s = new StringBuilder();
        PdfTextExtractor extractor = new PdfTextExtractor(reader);
        // PDF pages are numbered from 1.
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            s.append(extractor.getTextFromPage(i)).append('\n');
        }
        reader.close();
        return s.toString();
    }
}
