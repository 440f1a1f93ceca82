/*
 * Main application frame. It shows an outlook bar: bar 0 lists row recipes (aliases), bar 1 shows
 * the server's file tree, and each later bar holds one opened project's node tree. A single
 * CardLayout panel called editors sits on the right and shows the card that matches the current
 * selection. The constructor loads four settings maps from the server through NetWorkCommunicator,
 * configures the XStream instance used for projects and settings, restores window placement from
 * Preferences and starts a 30-second autosave. Projects are opened and created one at a time on
 * loadQueue, decoded from gzip-compressed XML and passed to addProject, which switches to the
 * event thread to add the project's bar. projectManager holds the open projects plus the current
 * project and node, which the bar listener, tree actions and editor panels all read. Closing the
 * window disposes it and starts shutdownThread, which saves every open project and the settings,
 * stores the window placement and exits the JVM.
 */
package se.norvetra.gui;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.WildcardTypePermission;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import org.icepdf.ri.common.views.painting.drawings.GeometraDrawing;

import se.norvetra.datastructures.ByggdelFactory;
import se.norvetra.datastructures.ConstantsNode;
import se.norvetra.datastructures.CustomAMANod;
import se.norvetra.datastructures.Drawing;
import se.norvetra.datastructures.EditableRadTable;
import se.norvetra.datastructures.FabrikatNod;
import se.norvetra.datastructures.GrenNod;
import se.norvetra.datastructures.KalkylNod;
import se.norvetra.datastructures.KommentarNod;
import se.norvetra.datastructures.Point2DDrawingWithHoleDrawing;
import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.RemarkFactory;
import se.norvetra.datastructures.RemarksNod;
import se.norvetra.datastructures.RumNod;
import se.norvetra.datastructures.TimprisNod;
import se.norvetra.datastructures.XLNod;
import se.norvetra.datastructures.drawings.FromGeometraDrawing;
import se.norvetra.datastructures.kalkylering.ProjektInfo;
import se.norvetra.datastructures.kalkylering.RadStruct;
import se.norvetra.eKalkyl;
import se.norvetra.geometra.datastructures.drawings.HoleDrawing;
import se.norvetra.geometra.datastructures.drawings.SquareDrawing;
import se.norvetra.geometra.export.ExportListener;
import se.norvetra.geometra.export.StructuredExport;
import se.norvetra.geometra.gui.main.Geometra;
import se.norvetra.gui.dndtree.DNDTree;
import se.norvetra.gui.file_network_tracking.ShowingProgress;
import se.norvetra.gui.file_network_tracking.ShowingProgressFactory;
import se.norvetra.gui.outlookbar.JOutlookBarTabbed;
import se.norvetra.gui.outlookbar.TreeSplitEditor;
import se.norvetra.images.IconFactory;
import se.norvetra.images.IconLoader;
import se.norvetra.network2.ClientThread;
import se.norvetra.network2.FromServerMessage;
import se.norvetra.network2.Message;
import se.norvetra.network2.NetWorkCommunicator;
import se.norvetra.parser2.Function;
import se.norvetra.util.StaticHelpers;
import se.norvetra.util.pdf.EgenKontroll;
import se.norvetra.util.pdf.EgenKontroll_Avancerad;
import se.norvetra.util.pdf.OutputGenerator;
import se.norvetra.util.pdf.PDFRenderer;
import se.norvetra.util.pdf.file_network_tracking.EkalkylPDFConfiguration;

/**
 * The main GUI object for eKalkyl
 */
public class KalkylGUI extends javax.swing.JFrame implements ExportListener{
    
    /**
     * Names of the four settings files that the constructor reads from the server and
     * shutdownThread writes back. Descriptions and created dates are written as the map objects
     * themselves. Aliases and summaries are written as XStream XML strings and parsed with fromXML
     * when read.
     */
    public static final String DESCRIPTIONS_FILE = ".descriptions";
    public static final String CREATED_FILE = ".created";
    public static final String ALIAS_FILE = ".aliases";
    public static final String SUMMARIES_FILE = ".summaries";
    
    /**
     * One UndoManager per project, created lazily by getUndoManager. The weak keys let a Projekt
     * that nothing else references be collected together with its undo history, so closed projects
     * do not keep their edits alive here.
     */
    private Map<Projekt, UndoManager> undoMapping = new WeakHashMap<Projekt, UndoManager>();
    
    /**
     * This is the object that is created when the program first 
     * starts. It creates all of the necessary components.
     */
    public static KalkylGUI kalkylgui = null;
    
    /**
     * Stays null until startGeometra first finds a valid license, and is then reused for every
     * later start. geometraStarted reports whether it exists, and formWindowClosing sends it a
     * closing event before this frame is disposed.
     */
    private JFrame geometraFrame = null;
    
    /**
     * Help to translate objects to XML
     */
    private XStream xstream;
    /**
     * My own clipboard
     */
    private KalkylNod clipboardOb;
    /**
     * A Map between file name and file descriptions
     */
    private HashMap<String, String> fileDescriptions;
    /**
     * Holds information about when a file was created
     */
    private HashMap<String, Date> fileCreated;
    /**
     * Aliases of rows, used to reuse calcuation row
     */
    private HashMap<String, RadStruct[]> aliasMap;

    /**
     * Project summaries, handed to the file panel and saved on shutdown
     */
    private HashMap<String, ProjektInfo> fileSummaries;
    /**
     * List model for drawing a list of project aliases
     */
    private AliasesListModel aliasList;
    /**
     * Used for access to everything related to specific project
     */
    private ProjectManager projectManager;
    /**
     * Class that renders pictures for NodeTree
     */
    private TreeCellRenderer treeRenderer;
    /**
     * Mouse listener shared by all node trees
     */
    private MouseListener treeMouseListener;
    /**
     * Single thread queue where projects are opened and created
     */
    private ExecutorService loadQueue;
    /**
     * The node tree of the project that is shown
     */
    private JTree currentNodeTree;
    /**
     * Text field used when renaming nodes in the node trees
     */
    private JTextField treeEditorTextField;

    /**
     * These actions are put into each project tree's ActionMap by buildNodeTree and shared by all
     * trees. They act on whatever projectManager and getCurrentNodeTree report as current, not on
     * the tree that fired the key event.
     */
    private final Action nodeTreeCopyAction = new AbstractAction() {
        public void actionPerformed(ActionEvent ev) {
            treeCopyActionPerformed(ev);
        }
    };
    private final Action nodeTreePasteAction = new AbstractAction() {
        public void actionPerformed(ActionEvent ev) {
            treePasteActionPerformed(ev);
        }
    };
    private final Action nodeTreeCutAction = new AbstractAction() {
        public void actionPerformed(ActionEvent ev) {
            treeCutActionPerformed(ev);
        }
    };
    private final Action nodeTreeNewBranch = new AbstractAction() {
        public void actionPerformed(ActionEvent ev) {
            treeInsertBranchActionPerformed(ev);
        }
    };
    private final Action nodeTreeNewLeaf = new AbstractAction() {
        public void actionPerformed(ActionEvent ev) {
            treeInsertLeafActionPerformed(ev);
        }
    };


    /**
     * Constructs the new eKalkyl GUI and starts up all necessary services.
     */
    public KalkylGUI() {
        // The order in the constructor matters: XStream and the four settings maps must exist
        // before initComponents, because FilePanel and AliasesPanel are built there with
        // fileSummaries, fileDescriptions and the alias list model by reference.
        Logger.getLogger("se.norvetra").entering("KalkylGUI", "[constructor]");
        Logger.getLogger("se.norvetra.gui.KalkylGUI").info(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("building_interface"));
        //Setup XML Parser
        xstream = new XStream(new DomDriver());
        // Starts from XStream's default security setup, which refuses types that are not
        // explicitly permitted. The wildcard permission and allowTypes below then admit the
        // packages and the Color class needed to read projects, aliases and summaries.
        XStream.setupDefaultSecurity(xstream);
        // Anonymous classes are allowed too: a project holds its "Total" branch as one (Projekt$1).
        xstream.addPermission(new WildcardTypePermission(true, new String[]{
            "se.norvetra.**",
            "org.icepdf.**",
            "javax.swing.tree.**",
            "java.awt.geom.**"
        }));
        // Color has to be listed on its own because only java.awt.geom is covered by the wildcard,
        // not the rest of java.awt.
        xstream.allowTypes(new Class[]{Color.class});
        // These aliases decide the element names written by saveProject and expected when reading.
        // Renaming one changes the XML format, so files written with the old element name would no
        // longer map to the class.
        xstream.alias("projekt", Projekt.class);
        xstream.alias("function", Function.class);
        xstream.alias("custom", se.norvetra.datastructures.CustomAMA.class);
        xstream.alias("gren", GrenNod.class);
        xstream.alias("kalkylNod", KalkylNod.class);
        xstream.alias("rum", RumNod.class);
        xstream.alias("kommentar", KommentarNod.class);
        xstream.alias("DefaultMutableTreeNode", DefaultMutableTreeNode.class);
        // Elements named with the full se.norvetra.datastructures.RadStruct name are mapped to the
        // RadStruct class imported from the kalkylering package.
        xstream.alias("se.norvetra.datastructures.RadStruct", RadStruct.class);
        // The same ProjectManager is passed to the editor panels in initComponents. It tracks the
        // open projects and the current project and node, which most actions in this class read
        // instead of taking arguments.
        projectManager = new ProjectManager();
        // With a single worker, open and create requests run one after another in submission
        // order. Because addProject waits for the event thread, a project is already registered
        // when the next request checks getProjectByFile, so opening the same file twice shows the
        // existing tab.
        loadQueue = Executors.newSingleThreadExecutor();
        Logger.getLogger("se.norvetra.gui.KalkylGUI").info(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("fetching_settings"));
        //Retrieve label for files
        // Do not allow errors to abort the start
        try {
            // Each of the four reads has its own try block, and every caught failure leaves just
            // that map empty. A bad descriptions file therefore does not also discard created
            // dates, summaries or aliases.
            Logger.getLogger("se.norvetra").entering("ClientFileSystemView", "read [descriptions]");
            // The value comes back as a plain Object and the generic cast is unchecked. Only a
            // value that is not a HashMap at all raises ClassCastException here; wrong key or
            // value types would only show up where the map is used.
            Object o = NetWorkCommunicator.readFile(DESCRIPTIONS_FILE);
            Logger.getLogger("se.norvetra").entering("ClientFileSystemView", "read");
            fileDescriptions = (HashMap<String, String>)o;
        } catch (ClassCastException e) {
            fileDescriptions = new HashMap<String, String>();
        } catch (IOException e) {
            fileDescriptions = new HashMap<String, String>();
        } catch (NullPointerException e) {
            fileDescriptions = new HashMap<String, String>();
        } catch (ClassNotFoundException e) {
            fileDescriptions = new HashMap<String, String>();
        }
        // Do not allow errors to abort the start
        try {
            Logger.getLogger("se.norvetra").entering("ClientFileSystemView", "read [file created]");
            Object o = NetWorkCommunicator.readFile(CREATED_FILE);
            Logger.getLogger("se.norvetra").exiting("ClientFileSystemView", "read");
            fileCreated = (HashMap<String, Date>)o;

        
        } catch (ClassCastException e) {
            fileCreated = new HashMap<String, Date>();
        } catch (IOException e) {
            fileCreated = new HashMap<String, Date>();
        } catch (NullPointerException e) {
            fileCreated = new HashMap<String, Date>();
        } catch (ClassNotFoundException e) {
            fileCreated = new HashMap<String, Date>();
        }
        // Do not allow errors to abort the start
        try {
            Logger.getLogger("se.norvetra").entering("ClientFileSystemView", "read [descriptions]");
            // Summaries are stored as XML text, so the value is first cast to String and then
            // parsed by XStream. ConversionException covers XML that no longer matches the
            // ProjektInfo class.
            Object o = NetWorkCommunicator.readFile(SUMMARIES_FILE);
            Logger.getLogger("se.norvetra").entering("ClientFileSystemView", "read");
            fileSummaries = (HashMap<String, ProjektInfo>) xstream.fromXML((String) o);
        } catch (ClassCastException e) {
            fileSummaries = new HashMap<String, ProjektInfo>();
        } catch (ConversionException e) {
            fileSummaries = new HashMap<String, ProjektInfo>();
        } catch (IOException e) {
            fileSummaries = new HashMap<String, ProjektInfo>();
        } catch (NullPointerException e) {
            fileSummaries = new HashMap<String, ProjektInfo>();
        } catch (ClassNotFoundException e) {
            fileSummaries = new HashMap<String, ProjektInfo>();
        }
        // Do not allow errors to abort the start
        try {
            Logger.getLogger("se.norvetra").entering("ClientFileSystemView", "read [file created]");
            Object o = NetWorkCommunicator.readFile(ALIAS_FILE);
            Logger.getLogger("se.norvetra").exiting("ClientFileSystemView", "read");
            // Each alias name maps to an array of rows. Elements saved under the datastructures
            // package name for RadStruct are read through the alias registered above.
            aliasMap = (HashMap<String, RadStruct[]>) xstream.fromXML((String) o);
        } catch (ClassCastException e) {
            aliasMap = new HashMap<String, RadStruct[]>();
        } catch (IOException e) {
            aliasMap = new HashMap<String, RadStruct[]>();
        } catch (NullPointerException e) {
            aliasMap = new HashMap<String, RadStruct[]>();
        } catch (ConversionException e) {
            aliasMap = new HashMap<String, RadStruct[]>();
        } catch (ClassNotFoundException e) {
            aliasMap = new HashMap<String, RadStruct[]>();
        }
        //Map to list
        aliasList = new AliasesListModel(aliasMap);
        Logger.getLogger("se.norvetra.gui.KalkylGUI").info(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("building_interface"));
        //Build GUI interface, generated by NetBeans
        Logger.getLogger("se.norvetra").entering("KalkylGUI", "initComponents()");
        // After this call the generated fields such as outlookBar, fileTree, editors and the
        // toolbar buttons exist, so everything below may use them.
        initComponents();
        Logger.getLogger("se.norvetra").exiting("KalkylGUI", "initComponents()");
        Logger.getLogger("se.norvetra").finest("KalkylGUI: initialization of custom components");
        //Set path for default screen (when no projekt is opened)
        try {
            // The welcome card loads an HTML page from the classpath. If that fails, only the
            // stack trace is printed and the card stays empty.
            welcomeDocument.setPage(KalkylGUI.class.getResource("/se/norvetra/index.html"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        //Custom initialization of GUI, that netbeans does not manage
        //Init node tree
        treeEditorTextField = new JTextField();
        // One renderer, one mouse listener and one editor text field are shared by every project
        // tree that buildNodeTree creates later.
        treeRenderer = new ProjectTreeCellRenderer();
        //Order listners
        treeMouseListener = new OrderedMouseListener(new TreeSelectListener(), new PopupMouseListener(nodePopup));
        //Init outlookbar
        JOutlookBarTabbed oBar = (JOutlookBarTabbed) outlookBar;
        // The recipe bar is added first and the file bar second, which fixes their indices at 0
        // and 1 for the selection switch below. Project bars added by addProject start at index 2,
        // which OpenFile relies on when it shows an already open project.
        final FilterJtree fjt = new FilterJtree(fileScrollPane, (DNDTree) fileTree, this);
        oBar.addBar("Recept", new ImageIcon(this.getClass().getResource("/org/tangoProject/medium/image-missing.png")), new TreeSplitEditor(aliasesScrollPane, editors));
        oBar.addBar("Projekt", new ImageIcon(this.getClass().getResource("/org/tangoProject/medium/user-home.png")), new TreeSplitEditor(fjt, editors));
        //Coordinate outlookbar and GUI components
        oBar.addSelectionListener(new ChangeListener(){
            // Runs whenever the visible bar changes. Cell edits still open in a visible JTable are
            // cancelled first, so an unfinished edit is not left pending while the editors panel
            // moves to another bar.
            public void stateChanged(ChangeEvent e) {
                //Reset contained editable components
                cancelAllEditors(editors);
                //Reset view
                 ((TreeSplitEditor)outlookBar.getVisibleComponent()).setRightComponent(editors);
                // In the recipe and file cases the current project is cleared, so the print and
                // row actions cannot act on a project that is not on screen. Any index above 1 is
                // a project bar.
                switch(outlookBar.getVisibleBar()) {
                    case 0: //Alias
                        renderAliasList();
                        projectManager.setCurrentProject(null);
                        setTitle(null);
                        previous.setEnabled(true);
                        next.setEnabled(true);
                        cut.setEnabled(true);
                        copy.setEnabled(true);
                        paste.setEnabled(true);
                        insertRow.setEnabled(true);
                        deleteRow.setEnabled(true);
                        fetchRow.setEnabled(false);
                        print.setEnabled(false);
                        showHelp.setEnabled(true);
                        break;
                    case 1: //Files
                        renderFileTree();
                        projectManager.setCurrentProject(null);
                        setTitle(null);
                        previous.setEnabled(false);
                        next.setEnabled(false);
                        cut.setEnabled(false);
                        copy.setEnabled(false);
                        paste.setEnabled(false);
                        insertRow.setEnabled(false);
                        deleteRow.setEnabled(false);
                        fetchRow.setEnabled(false);
                        print.setEnabled(false);

                        showHelp.setEnabled(true);
                        break;
                    default: //is PROJEKT selected?
                        // Project bars wrap the node tree in a JScrollPane (see addProject), so
                        // the tree is read back through the viewport. renderNodeTree then makes
                        // the selected node's project current.
                        JScrollPane tempPane = (JScrollPane)((TreeSplitEditor)outlookBar.getVisibleComponent()).getLeftComponent();
                        JTree nodeTree = (JTree) tempPane.getViewport().getView();
                        renderNodeTree(nodeTree);
                        setTitle(outlookBar.getProjectName());
                        previous.setEnabled(true);
                        next.setEnabled(true);
                        cut.setEnabled(true);
                        copy.setEnabled(true);
                        paste.setEnabled(true);
                        insertRow.setEnabled(true);
                        deleteRow.setEnabled(true);
                        fetchRow.setEnabled(true);
                        print.setEnabled(true);
                        showHelp.setEnabled(true);
                        break;
                }
                // Runs after the switch so the buttons reflect the project that is now current. On
                // the recipe and file bars no project is current, so undo and redo are both
                // disabled.
                updateUndoRedo();
            }
        });
        oBar.setVisibleBar(1);

        //GUI interface contents for lists and such
        aliasesList.setModel(getAliasList());
        // Every selection change re-renders the alias panel. This includes the clearSelection
        // calls after a rename or removal, which pass a null value on to setAlias.
        aliasesList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                renderAliasList();
            }
        });
        aliasesList.setCellRenderer(aliasesListCellRenderer);
        aliasesList.addMouseListener(
                new OrderedMouseListener(
                new ListSelectListener(),
                new PopupMouseListener(aliasPopup)));
        //Create File tree
        updateFileList();
        fileTree.setCellRenderer(new FileTreeCellRenderer()); //Icons for files/folder/reference files where to put 
        fileTree.getSelectionModel().addTreeSelectionListener(fileTreeSelectionListener);
        new FileTreeTransferHandler((DNDTree) fileTree); //Make the file tree aware of others
        // Shared by the Enter key binding and the double-click listener. Files in the trash are
        // ignored here, and openFile also ignores null and directories. getSelectedFile needs a
        // selection in the file tree.
        final Action openFileAction = new AbstractAction() {
            
            
            public void actionPerformed(ActionEvent e) {
                File f = getSelectedFile();
                if(!StaticHelpers.inTrash(f)) {
                    openFile(f);
                }
            }
        };
        fileTree.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "openFile");
        fileTree.getActionMap().put("openFile", openFileAction); //What to do when pressing enter in file tree
        // A double click calls the action with a null event, which the action never reads.
        fileTree.addMouseListener(new OrderedMouseListener(
                new TreeSelectListener(), //Make select work for file
                new PopupMouseListener(filePopup),
                new MouseAdapter() {
                    
                    public void mouseClicked(MouseEvent me) {
                        if (me.getClickCount() == 2) {
                            openFileAction.actionPerformed(null);
                        }
                    }
        }));
        //Locate aliases with its materials and other components
        EditableRadTable.setAliasMap(aliasList);
        Logger.getLogger("se.norvetra").finest("KalkylGUI: custom components initialized");
        Logger.getLogger("se.norvetra.gui.KalkylGUI").info("Bygger gr\u00e4nssnitt... Applicerar inst\u00e4llningar");
        // Packing and centring give a fallback size and position, which the stored preferences
        // below may then replace.
        pack();
        StaticHelpers.center(this);
        // Reads the placement that shutdownThread stored. The saved screen ID picks the device,
        // and the union of the bounds of every configuration on every screen forms the virtual
        // desktop that the stored rectangle is checked against.
        Preferences preferences = Preferences.userNodeForPackage(getClass());
            Rectangle virtualBounds = new Rectangle();
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice[] gs = ge.getScreenDevices();
            GraphicsDevice device = null;
            for (int j = 0; j < gs.length; j++) {
                GraphicsDevice gd = gs[j];
                GraphicsConfiguration[] gc = gd.getConfigurations();
                if(gd.getIDstring().equals(preferences.get("eKalkyl.screenID", null))) {
                    device = gd;
                }
                for (int i=0; i < gc.length; i++) {
                    virtualBounds = virtualBounds.union(gc[i].getBounds());
                }
            }
            // When no device matches the stored ID, for example on first start or after screens
            // changed, the first screen device is used.
            if(device == null) {
                device = gs[0];
            }
            // Setting the device's full bounds before maximising places the maximised frame on
            // that screen.
            if(preferences.getBoolean("eKalkyl.startMaximized", false)) {
                setBounds(device.getDefaultConfiguration().getBounds());
                setExtendedState(MAXIMIZED_BOTH);
            }
            else {
                // Each stored value falls back to the packed bounds when the key is absent. A
                // stored rectangle that does not lie fully inside the virtual desktop, such as x =
                // 3000 on a single 1920-pixel-wide screen, is rejected and the window is maximised
                // instead.
                Rectangle r = super.getBounds();
                r.x = preferences.getInt("eKalkyl.x", r.x);
                r.y = preferences.getInt("eKalkyl.y", r.y);
                r.height = preferences.getInt("eKalkyl.height", r.height);
                r.width = preferences.getInt("eKalkyl.width", r.width);
                if(virtualBounds.contains(r)) {
                    super.setBounds(r);
                }
                else {
                    setBounds(device.getDefaultConfiguration().getBounds());
                    setExtendedState(MAXIMIZED_BOTH);
                }
            }
        // The timer thread is a daemon, so it does not keep the JVM alive. The task runs
        // immediately and then every 30 000 ms, saving each open project from the timer thread.
        Timer autoSave = new Timer("Autosave", true);
        TimerTask autoSaveTask = new TimerTask() {

            @Override
            public void run() {
                Logger.getLogger("se.norvetra.gui").info("Autosparar öppna projekt...");
                for(Projekt p : projectManager.getOpenProjects()) {
                saveProject(p);
                }
                Logger.getLogger("se.norvetra.gui").info("Klar.");
            }
        };
        autoSave.scheduleAtFixedRate(autoSaveTask,0,30* 1000);
        
        // Maps menu text to the classpath template given to OutputGenerator. The listener below
        // treats any command ending in .txt as a template and anything else as the fully qualified
        // name of a PDFRenderer class.
        Map<String, String> utskriftMapping = new HashMap<String, String>();
        utskriftMapping.put("AMA-koder i klartext", "/se/norvetra/util/pdf/standard/klartext-utf8.txt");
        utskriftMapping.put("Arbetsbeskrivning", "/se/norvetra/util/pdf/standard/arbetsbeskrivning.txt");
        utskriftMapping.put("Rumsvis kalkylrader", "/se/norvetra/util/pdf/standard/rader_rumsvis-utf8.txt");
        utskriftMapping.put("Rumsvis kalkylrader - utan tid", "/se/norvetra/util/pdf/standard/rader_rumsvis-utantid-utf8.txt");
        utskriftMapping.put("Sammanräknade kalkylrader", "/se/norvetra/util/pdf/standard/rader_samman-utf8.txt");
        utskriftMapping.put("Sammanräknade kalkylrader - tid", "/se/norvetra/util/pdf/standard/rader_samman_utan_P_T.txt");
        utskriftMapping.put("Sammanräknade kalkylrader - utan tid", "/se/norvetra/util/pdf/standard/rader_samman_utan_tid.txt");
        utskriftMapping.put("Materialspecifikation", "/se/norvetra/util/pdf/standard/material-utf8.txt");
        utskriftMapping.put("Materialspecifikation utan pris", "/se/norvetra/util/pdf/standard/material-utan-pris.txt");
        utskriftMapping.put("Rumsvis ytbeskrivning", "/se/norvetra/util/pdf/standard/yta_rumsvis-utf8.txt");
        utskriftMapping.put("Sammanräknade kalkylrader +7 kolumner A3", "/se/norvetra/util/pdf/standard/rader_samman_plus7.txt");
        
        // Each print writes twice. First a preview goes to the fixed temporary file and is opened.
        // Then the save dialog suggests the project file name, a dash, the menu text and .pdf,
        // e.g. project Villa and item Arbetsbeskrivning give Villa-Arbetsbeskrivning.pdf, and the
        // same output is written there and opened.
        ActionListener utskriftsListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                String buttontext = "-" + ((JMenuItem) event.getSource()).getText();
                PrintDialog pd = new PrintDialog(KalkylGUI.this);
                pd.showPrintDialog(projectManager.getCurrentProject());
                try {
                    // getTempFile deletes the previous preview, so the overwrite question below
                    // normally appears for the preview only when that delete did not succeed.
                    File exportFile = getTempFile();
                    if (!exportFile.getName().endsWith(".pdf")) {
                        exportFile = new File(exportFile.getAbsolutePath().trim() + ".pdf");
                    }
                    // Short-circuit evaluation means the confirmation dialog is shown only when
                    // the file already exists.
                    if (!exportFile.exists() || JOptionPane.showConfirmDialog(KalkylGUI.this, "Filen finns redan, vill du skriva över den?", "Varning", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                         Logger.getLogger("se.norvetra.gui").info("Skriver ut till " + exportFile.getAbsolutePath() + " ...");
                        String handler = event.getActionCommand();
                        if (handler.endsWith(".txt")) {
                            OutputGenerator.generatePdf(getClass().getResourceAsStream(event.getActionCommand()), projectManager.getCurrentProject(), exportFile, pd.printFolders());
                        } else {
                            // The named class must have a public no-argument constructor and
                            // implement PDFRenderer. The assert checks this only when assertions
                            // are enabled; otherwise a wrong class fails at the cast and ends in
                            // the catch below.
                            Class handlerClass = Class.forName(handler);
                            assert PDFRenderer.class.isAssignableFrom(handlerClass);
                            PDFRenderer renderer = (PDFRenderer) handlerClass.newInstance();
                            renderer.renderProject(projectManager.getCurrentProject(), exportFile, pd.printFolders());
                        }
                        desktopOpenFile(exportFile);
                    }
                    // The suggested name is built from the current project's file reference, so
                    // this step needs a current project, as the print button's enabled state on
                    // project bars provides.
                    printDialogFileChooser.setSelectedFile(new File(projectManager.getCurrentProject().getFileReference().getName().trim() + buttontext + ".pdf"));
                    if (printDialogFileChooser.showSaveDialog(KalkylGUI.this) == JFileChooser.APPROVE_OPTION) {
                        File exportFile2 = printDialogFileChooser.getSelectedFile();
                        if (!exportFile2.getName().endsWith(".pdf")) {
                            exportFile2 = new File(exportFile2.getAbsolutePath().trim() + ".pdf");
                        }
                        if (!exportFile2.exists() || JOptionPane.showConfirmDialog(KalkylGUI.this, "Filen finns redan, vill du skriva över den?", "Varning", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                            Logger.getLogger("se.norvetra.gui").info("Skriver ut till " + exportFile2.getAbsolutePath() + " ...");
                            String handler = event.getActionCommand();
                            if (handler.endsWith(".txt")) {
                                OutputGenerator.generatePdf(getClass().getResourceAsStream(event.getActionCommand()), projectManager.getCurrentProject(), exportFile2, pd.printFolders());
                            } else {
                                Class handlerClass = Class.forName(handler);
                                assert PDFRenderer.class.isAssignableFrom(handlerClass);
                                PDFRenderer renderer = (PDFRenderer) handlerClass.newInstance();
                                renderer.renderProject(projectManager.getCurrentProject(), exportFile2, pd.printFolders());
                            }
                            desktopOpenFile(exportFile2);
                            Logger.getLogger("se.norvetra.gui").info("Klar.");
                        }
                    }
                } catch (Exception e) {
                    // Any failure in either the preview or the saved copy, including a missing
                    // template or renderer class, is only printed, and the rest of that print is
                    // skipped.
                    e.printStackTrace();
                }
            }
        };
        // HashMap iteration order is unspecified, so the items are collected first and then sorted
        // by their text.
        List<JMenuItem> utskriftItems = new ArrayList<JMenuItem>();
        for (Map.Entry<String, String> entry : utskriftMapping.entrySet()) {
            JMenuItem it = new JMenuItem(entry.getKey());
            it.setActionCommand(entry.getValue());
            it.addActionListener(utskriftsListener);
            utskriftItems.add(it);
        }

        // The menu is built here instead of in initComponents. printActionPerformed shows its
        // popup under the print button.
        utskrifter = new JMenu();
        Collections.sort(utskriftItems, menuItemSorter);
        for (JMenuItem it : utskriftItems) {
            utskrifter.add(it);
        }
        // Added after the sorted template items, so this item and the two Egenkontroll items stay
        // at the end of the menu whatever their names.
        JMenuItem ps_jmi = new JMenuItem("Projektsammanställning");
        ps_jmi.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ((FilePanel) filPanel).printSammanställning();
            }
        });
        utskrifter.add(ps_jmi);
        //_------------------Egenkontroll PDF  ------------------------------//
        JMenuItem ek_jmi = new JMenuItem("Egenkontroll");
        // The values entered in EgenKontrollInput are copied onto the EgenKontroll object. A null
        // result from chooseOutputFile, meaning the chooser was cancelled, skips generating and
        // opening the PDF.
        ek_jmi.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                Projekt currentProject = projectManager.getCurrentProject();
                PrintDialog pd = new PrintDialog(KalkylGUI.this);
                pd.showPrintDialog(currentProject);
                EgenKontroll ek = new EgenKontroll(currentProject);
                EgenKontrollInput eki = new EgenKontrollInput(kalkylgui, true);
                eki.setVisible(true);
                ek.setPlats(eki.getPlats());
                ek.setKund(eki.getKund());
                ek.setKontakt(eki.getKontakt());
                ek.setAnsvarig(eki.getAnsvarig());
                ek.setFöretag(eki.getFöretag());
                File file = chooseOutputFile(currentProject);
                if (file != null) {
                    OutputGenerator.genereatePdf(ek, file);

                    desktopOpenFile(file);
                }
            }
        });
        utskrifter.add(ek_jmi);
        //_------------------Egenkontroll Advanced  ------------------------------//
        JMenuItem eka_jmi = new JMenuItem("Egenkontroll Avancerad");
        // Same sequence as the item above, but it fills an EgenKontroll_Avancerad object.
        eka_jmi.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                Projekt currentProject = projectManager.getCurrentProject();
                PrintDialog pd = new PrintDialog(KalkylGUI.this);
                pd.showPrintDialog(currentProject);
                EgenKontroll_Avancerad ek = new EgenKontroll_Avancerad(currentProject);
                EgenKontrollInput eki = new EgenKontrollInput(kalkylgui, true);
                eki.setVisible(true);
                ek.setPlats(eki.getPlats());
                ek.setKund(eki.getKund());
                ek.setKontakt(eki.getKontakt());
                ek.setAnsvarig(eki.getAnsvarig());
                ek.setFöretag(eki.getFöretag());

                File file = chooseOutputFile(currentProject);
                if (file != null) {
                    OutputGenerator.genereatePdf(ek, file);
                    desktopOpenFile(file);
                }
            }
        });
        utskrifter.add(eka_jmi);
        //-------------------------------------------------------------------------//
        //Init status bar
        JLabelHandler hand = new JLabelHandler(statusLabel);
        // Records sent to these three loggers are passed to the handler bound to statusLabel. The
        // background load code calls statusLabel.repaint after logging so the label shows the new
        // text.
        Logger.getLogger("se.norvetra").addHandler(hand);
        Logger.getLogger("se.norvetra.gui").addHandler(hand);
        Logger.getLogger("se.norvetra.database").addHandler(hand);
        Logger.getLogger("se.norvetra").exiting("KalkylGUI", "[constructor]");
        // Undo and redo start hidden. updateUndoRedo still keeps their enabled state and tooltips
        // current.
        redo.setVisible(false);
        undo.setVisible(false);
        // Switching to bar 0 and back runs the bar listener's recipe and file cases in turn, so
        // the toolbar ends up in the file-bar state.
        outlookBar.setVisibleBar(0);
        outlookBar.setVisibleBar(1);
        
        // WHEN_IN_FOCUSED_WINDOW makes F1 work whichever component in the frame has focus, not
        // only the toolbar.
        InputMap im = toolBar.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap am = toolBar.getActionMap();
        im.put(KeyStroke.getKeyStroke("pressed F1"), "pushHelpButton");
        Action pushHelpButton = new AbstractAction(){
            public void actionPerformed(ActionEvent e) {
                showHelpActionPerformed(null);
            }   
        };
        am.put("pushHelpButton", pushHelpButton);
        // The static field is set only at the very end of construction. The Egenkontroll dialogs
        // and startGeometra read it, and it stays null if the constructor fails earlier.
        kalkylgui = this;
        
        // These file-menu entries are hidden and stay hidden, because
        // filePopupPopupMenuWillBecomeVisible only changes their enabled state.
        sendProject.setVisible(false);
        
        newFolder.setVisible(false);
        jSeparator4.setVisible(false);
        findProject.setVisible(false);
        // The start button stays disabled until the background thread in checkGeometraLicense sets
        // it from the server's answer.
        startaGeometra.setEnabled(false);
        checkGeometraLicense();
    }
    
    /**
     * Returns the fixed preview path inside the configured save folder. The folder is created
     * first, and any previous preview is deleted so the print listener can usually write without
     * asking.
     */
    private File getTempFile() {
        String directoryPath = EkalkylPDFConfiguration.getSavePath();
        File dir = new File(directoryPath);
        dir.mkdirs();
        File file = new File(EkalkylPDFConfiguration.getSavePath() + File.separator + "PreViewFile" + ".pdf");
        // If the delete fails, for example because another program still holds the file, the old
        // preview stays and the print listener asks before overwriting it.
        file.delete();
        file = new File(EkalkylPDFConfiguration.getSavePath() + File.separator + "PreViewFile" + ".pdf");

        return file;
    }
    
    /**
     * Opens the file with the application the desktop associates with it. When no association
     * exists, open throws IOException, which is only reported on standard output.
     */
    private void desktopOpenFile(File exportFile) {
        try {
            Desktop.getDesktop().open(exportFile);
        } catch (IOException e) {
            System.out.println("Du har inget program accosierat med filer av typen: " + exportFile);
            e.printStackTrace();
        }
    }
    /**
     * Let the user select where to save the file
     * @param project the project which one wants to save
     */
    
    public File chooseOutputFile(Projekt project) {

        //_-------------Using standardised DialogCreator _----------->
        Vector<String> filter = new Vector<String>();
        // The filter vector holds a description followed by an extension. The suggested name is
        // the project file name plus a fixed suffix.
        filter.add("PDF-filter");
        filter.add("pdf");
        File showFileChooser = DialogCreator.showFileChooser("Spara",filter,project.getFileReference().getName()+" - egenkontroll.pdf");

        // A null result means the user cancelled and is returned as it is. Otherwise a name
        // without .pdf gets the ending via its canonical path, e.g. Report becomes the full path
        // ending in Report.pdf; if canonicalisation fails, the name is kept without the ending.
        if (!(showFileChooser == null)) { // Check for fileChooser canceled

            if (!showFileChooser.getName().endsWith(".pdf")) {
                try {
                    showFileChooser = new File(showFileChooser.getCanonicalPath() + ".pdf");
                } catch (IOException ex) {
                    Logger.getLogger(FilePanel.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        //_--------End of Using DialogCreator------>
        return showFileChooser;

    }
    /**
     * Rebuilds the whole file tree from the server's virtual root and replaces the model's root.
     * It is called after each rename, copy, delete, restore and new project, so the tree reflects
     * the server state instead of being patched locally.
     */
    private void updateFileList() {
        ((DefaultTreeModel) fileTree.getModel()).setRoot(buildFileNodes());
         
    }

    /**
     * Open and render a node tree 
     * @param nodeTree projekttree from projemanager
     */
    private void renderNodeTree(JTree nodeTree) {
        
        //What should be painted
        TreePath path = nodeTree.getSelectionPath();
        // With no selection the root is selected. That fires the tree's selection listener, which
        // calls this method again with a non-null path, so the rendering in the else branch
        // happens on that second pass.
        if (path == null) {
            path = new TreePath(nodeTree.getModel().getRoot());
            nodeTree.setSelectionPath(path);
        } else {
            //Cancel out components like table that should not appear
            //a second time in another editor
            cancelAllEditors(editors);
            //Which node is active
            setCurrentNodeTree(nodeTree);
            // Several panels below are updated without arguments (constants, custom AMA, fabrikat,
            // rum) and so must find the new node through projectManager. That is why the current
            // project and node are set before any panel update.
            KalkylNod n = (KalkylNod) nodeTree.getSelectionPath().getLastPathComponent();
            projectManager.setCurrentProject(n.getProject());
            projectManager.setCurrentNode(n);
            // The root stands for the project itself and shows the file panel with its controls
            // enabled, while the same panel reached from the file tree is disabled. The checks run
            // in order, and a node matching none of them leaves the previous card showing.
            if(n.isRoot()) { // it is the project
                ((FilePanel) filPanel).setFile(n.getProject().getFileReference());
                setVisibleCard("filPanel");
                ((FilePanel) filPanel).enableAll();
            } 
            else if (n instanceof ConstantsNode) { //konstanter
                ((ConstantsPanel) constants).updatePanel();
                setVisibleCard("constants");
            } else if (n instanceof CustomAMANod) { //eget AMA
                ((CustomAMA)customAMA).updatePanel();
                setVisibleCard("customAMA");
            } else if (n instanceof FabrikatNod) { //Projektförutsättningar
                ((Projektforutsattningar)fabrikat).updatePanel();
                setVisibleCard("fabrikat");
            } else if (n instanceof GrenNod) { // en gren
                ((GrenPanel) gren).setKalkylNod(n);
                setVisibleCard("gren");
            } else if (n instanceof KommentarNod) { //kommentar 
                ((CommentPane) kommentar).setKommentar((KommentarNod) n);
                setVisibleCard("kommentar");
                
            }else if (n instanceof RumNod) { //ett rum
                ((RumPanel) rum).updatePanel();
                setVisibleCard("rum");
            } else if (n instanceof TimprisNod) { // TIMPRIS
                ((TimprisKalkyl) timpris).setCurrentProject(n.getProject());
                setVisibleCard("timpris");
            } else if (n instanceof XLNod) { // XL
                ((XLPanel) xl).setNode((XLNod) n);
                setVisibleCard("XL");
            } else if (n instanceof RemarksNod) { 
                ((RemarksTable) remarks).setRemarks(RemarkFactory.checkProject(n.getProject()));
                setVisibleCard("remarks");
            }
        }
    }

    /**
     * Open and render the selected alias
     */
    private void renderAliasList() {
        ((AliasesPanel) aliasesPanel).setAlias((String) aliasesList.getSelectedValue());
        setVisibleCard("alias");
    }

    /**
     * Open and render the selected file
     */
    private void renderFileTree() {
        // A selection shows its File in the file panel with the controls disabled. No selection
        // shows the welcome page.
        TreePath path = fileTree.getSelectionPath();

        if (path != null && path != fileTree.getPathForRow(0)) {
            fileTree.scrollPathToVisible(path);
            // Every node built by buildFileNodes carries a File as its user object, folders
            // included, so a selected folder is also passed to the file panel.
            File file = (File) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
            ((FilePanel) filPanel).setFile(file);
            setVisibleCard("filPanel");
            ((FilePanel) filPanel).disableAll();
        } else {
            setVisibleCard("welcome");
        }
    }
    
    
    /**
     * Visar rätt panel i höger-panelen
     */
    private void setVisibleCard(String cardName) {
        ((CardLayout) editors.getLayout()).show(editors, cardName);
    }
    /**
     * Hjälpobjekt för sortering av filnamn i filträdet
     */
    private static Comparator<File> fileComparator = new Comparator<File>() {

        // Compares the names in reverse, so names sort in descending order: B comes before A, and
        // a name starting with a later yyyy-MM-dd prefix comes before an earlier one.
        public int compare(File o1, File o2) {
            return o2.getName().compareTo(o1.getName());
        }

        @Override
        public boolean equals(Object obj) {

            // Equality is identity with the shared instance and the hash is constant, which keeps
            // equals and hashCode consistent with each other.
            return obj == fileComparator;
        }
        @Override
        public int hashCode() {
            int hash = 3;
            
            return hash;
        }
        
    };
    /**
     * Bygger ett träd som visar alla filer i filsystemet
     */
    private static DefaultMutableTreeNode buildFileNodes() {
        // Fetches the root directory from the server and builds the tree under it. The root has no
        // parent node, so null is passed as curTop.
        File base = ((FromServerMessage) ClientThread.sendMessage(Message.GetVirtualFile)).getVirtualFile();
        return buildFileNodes(null, base);
    }
    
    /**
     * Bygger noder till ett träd som visar filstruktuen
     * Rekursiv metod
     */
    private static DefaultMutableTreeNode buildFileNodes(DefaultMutableTreeNode curTop, File dir) {
        // Each call creates the node for dir, attaches it to curTop when one is given, and returns
        // it. Only the outermost call's return value is used; nested calls have already attached
        // themselves to their parent.
        DefaultMutableTreeNode curDir = new DefaultMutableTreeNode(dir);
        curDir.setAllowsChildren(true);
        if (curTop != null) {
            curTop.add(curDir);            
        }
        
        Vector<File> ol = new Vector<File>();
        // listFiles returns null when dir cannot be listed as a directory, and the loop then
        // throws NullPointerException, so only directories may be passed in.
        File[] tmp = dir.listFiles();
        for (int i = 0; i < tmp.length; i++) {
            ol.addElement(tmp[i]);
        }
        // Sorting happens before the split. Subfolders are attached during the loop and plain
        // files after it, so within each directory folders come first and both groups are in
        // descending name order.
        Collections.sort(ol, fileComparator);
        Vector<File> files = new Vector<File>();
        for (int i = 0; i < ol.size(); i++) {            
            // A folder with one of the two reserved names is not descended into. It falls through
            // to the file branch and is listed as a childless leaf unless it is hidden.
            if (ol.get(i).isDirectory()
                    && !ol.get(i).getName().equals(StaticHelpers.getExtraResourcesDirectoryName())
                    && !ol.get(i).getName().equals(StaticHelpers.getXML_DatabasName())) {
                buildFileNodes(curDir, (File) ol.get(i));
            } else {
                // Hidden entries and paths ending in the backup extension are left out of the
                // tree.
                if (!ol.get(i).isHidden() && !ol.get(i).getAbsolutePath().endsWith(StaticHelpers.getBakFileExtensioin())) {
                    files.addElement(ol.get(i));
                }
            }
        }
        for (int fnum = 0; fnum < files.size(); fnum++) {
            DefaultMutableTreeNode fileNode = new DefaultMutableTreeNode(files.elementAt(fnum));
            fileNode.setAllowsChildren(false);
            curDir.add(fileNode);
        }
        return curDir;
    }
    /**
     * Returns the lisst models of all aliases
     * The actual keys are used in JList
     * @return list of aliases
     */
    public AliasesListModel getAliasList() {
        return aliasList;
    }
    /**
     * Returns the map between filnames and flas description
     * @return filemapping
     */
    public Map<String,String> getFileDescriptionMap() {
        // Returns the live map, which FilePanel also holds and shutdownThread writes back, so
        // changes made through it are saved on exit.
        return fileDescriptions;
    }
    
    /**
     * Date format used for the suggested name of new projects
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Returns the map between when file was created
     * @return creatin date mapping
     */
    public Map<String, Date> getFileCreatedMap() {
        return fileCreated;
    }

    /**
     * Returns the XML Parser used for saving
     * @return XML Parser
     */
    public XStream getXStream() {
        // Callers share this configured instance, so anything they serialize can only be read back
        // if its types are covered by the permissions and aliases set in the constructor.
        return xstream;
    }

    /**
     * Get object that is copied
     * @return clipboard object, can be null
     */
    public KalkylNod getClipboardObject() {
        return clipboardOb;
    }

    /**
     * Set a new clipboard object
     * @param newClip 
     */
    public void setClipboardObject(KalkylNod newClip) {
        // Stores the node itself, not a copy. Paste copies it at insert time, so edits made to the
        // original after copying appear in later pastes.
        clipboardOb = newClip;
    }

    /**
     * Overrides the default implementation of setTitle
     * Adds eKalkyl version as well as provided String
     * @param s other system information such as project
     */
    @Override
    public void setTitle(String s) {
        // null gives only the fixed prefix. For example, setTitle("Villa") produces the product
        // text and version, then " - Villa", then the user's full name and license expiry date in
        // brackets.
        if(s == null) {
            s = "";
        }
        else {
            s = " - " + s;
        }
        super.setTitle("eKalkyl\u2122 " + eKalkyl.VERSION + s + " - " + ClientThread.getUserFullName()+" ["+ClientThread.getLicenseExpiryDate()+"]");
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        aliasesScrollPane = new JScrollPane();
        aliasesList = new JList();
        fileScrollPane = new JScrollPane();
        // The tree starts without a root; updateFileList fills it in the constructor.
        fileTree = new DNDTree(null, false);
        filePopup = new JPopupMenu();
        openProject = new JMenuItem();
        copyProject = new JMenuItem();
        sendProject = new JMenuItem();
        deleteProject = new JMenuItem();
        reverseDeletion = new JMenuItem();
        jSeparator3 = new JSeparator();
        newProject = new JMenuItem();
        newFolder = new JMenuItem();
        changeName = new JMenuItem();
        jSeparator4 = new JSeparator();
        findProject = new JMenuItem();
        nodePopup = new JPopupMenu();
        treeChangeName1 = new JMenuItem();
        treeInsertBranch = new JMenuItem();
        treeInsertLeaf = new JMenuItem();
        treeInsertComment = new JMenuItem();
        treeDelete = new JMenuItem();
        treeExpandAll = new JMenuItem();
        jSeparator1 = new JSeparator();
        treeCopy = new JMenuItem();
        treePaste = new JMenuItem();
        treeCut = new JMenuItem();
        aliasPopup = new JPopupMenu();
        renameAlias = new JMenuItem();
        removeAlias = new JMenuItem();
        jDialog1 = new JDialog(this);
        jButton1 = new JButton();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        printDialogFileChooser = new JFileChooser();
        editors = new JPanel();
        welcomePanel = new JScrollPane();
        welcomeDocument = new JTextPane();
        // The panels are built with references to the maps and projectManager loaded earlier, not
        // copies, so later changes are seen on both sides.
        filPanel = new FilePanel(fileSummaries, fileDescriptions, projectManager);
        aliasesPanel = new AliasesPanel(this, projectManager, getAliasList());
        constants = new ConstantsPanel(this, projectManager);
        customAMA = new CustomAMA(projectManager);
        fabrikat = new Projektforutsattningar(projectManager);
        timpris = new TimprisKalkyl();
        rum = new RumPanel(this, projectManager);
        gren = new GrenPanel(this, projectManager);
        kommentar = new CommentPane();
        xl = new XLPanel();
        remarks = new RemarksTable(this);
        outlookBar = new JOutlookBarTabbed();
        statusLabel = new JLabel();
        toolBar = new JToolBar();
        undo = new JButton();
        redo = new JButton();
        jSeparator5 = new JToolBar.Separator();
        previous = new JButton();
        next = new JButton();
        jSeparator6 = new JToolBar.Separator();
        cut = new JButton();
        copy = new JButton();
        paste = new JButton();
        jSeparator7 = new JToolBar.Separator();
        insertRow = new JButton();
        deleteRow = new JButton();
        fetchRow = new JButton();
        jSeparator8 = new JToolBar.Separator();
        startaGeometra = new JButton();
        print = new JButton();
        settings = new JButton();
        showHelp = new JButton();

        aliasesScrollPane.setViewportView(aliasesList);

        fileScrollPane.setViewportView(fileTree);

        // Before the file popup opens, its items are enabled or disabled according to the selected
        // file; see filePopupPopupMenuWillBecomeVisible.
        filePopup.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuCanceled(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
            }
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
                filePopupPopupMenuWillBecomeVisible(evt);
            }
        });

        openProject.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/document-open.png"))); // NOI18N
        openProject.setText("Öppna");
        openProject.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openProjectActionPerformed(evt);
            }
        });
        filePopup.add(openProject);

        copyProject.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/edit-copy.png"))); // NOI18N
        copyProject.setText("Kopiera");
        copyProject.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyProjectActionPerformed(evt);
            }
        });
        filePopup.add(copyProject);

        sendProject.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/mail-message-new.png"))); // NOI18N
        sendProject.setText("Skicka");
        sendProject.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sendProjectActionPerformed(evt);
            }
        });
        filePopup.add(sendProject);

        deleteProject.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/x-directory-trash.png"))); // NOI18N
        deleteProject.setText("Ta bort");
        deleteProject.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteProjectActionPerformed(evt);
            }
        });
        filePopup.add(deleteProject);

        reverseDeletion.setText("Återställ");
        reverseDeletion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                reverseDeletionActionPerformed(evt);
            }
        });
        filePopup.add(reverseDeletion);
        filePopup.add(jSeparator3);

        newProject.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/go-home.png"))); // NOI18N
        newProject.setText("Nytt projekt");
        newProject.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newProjectActionPerformed(evt);
            }
        });
        filePopup.add(newProject);

        newFolder.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/x-directory-normal.png"))); // NOI18N
        newFolder.setText("Ny mapp");
        newFolder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newFolderActionPerformed(evt);
            }
        });
        filePopup.add(newFolder);

        changeName.setText("Byt namn");
        changeName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                changeNameActionPerformed(evt);
            }
        });
        filePopup.add(changeName);
        filePopup.add(jSeparator4);

        findProject.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/edit-find.png"))); // NOI18N
        findProject.setText("Sök");
        findProject.setEnabled(false);
        findProject.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                findProjectActionPerformed(evt);
            }
        });
        filePopup.add(findProject);

        treeChangeName1.setText("Byt namn");
        treeChangeName1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                treeChangeName1ActionPerformed(evt);
            }
        });
        nodePopup.add(treeChangeName1);

        // Ctrl+G and Ctrl+D shown on these items match the bindings that buildNodeTree puts on
        // each project tree's input map.
        treeInsertBranch.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK));
        treeInsertBranch.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/x-directory-normal.png"))); // NOI18N
        treeInsertBranch.setText("Ny gren");
        treeInsertBranch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                treeInsertBranchActionPerformed(evt);
            }
        });
        nodePopup.add(treeInsertBranch);

        treeInsertLeaf.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
        treeInsertLeaf.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/x-office-spreadsheet.png"))); // NOI18N
        treeInsertLeaf.setText("Ny del");
        treeInsertLeaf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                treeInsertLeafActionPerformed(evt);
            }
        });
        nodePopup.add(treeInsertLeaf);

        treeInsertComment.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/emblem-important.png"))); // NOI18N
        treeInsertComment.setText("Lägg till kommentar");
        treeInsertComment.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                treeInsertCommenttopMenuInsertCommentActionPerformed(evt);
            }
        });
        nodePopup.add(treeInsertComment);

        treeDelete.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/x-directory-trash.png"))); // NOI18N
        treeDelete.setText("Ta bort");
        treeDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                treeDeleteActionPerformed(evt);
            }
        });
        nodePopup.add(treeDelete);

        treeExpandAll.setText("Expandera/Kollapsa");
        treeExpandAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                treeExpandAllActionPerformed(evt);
            }
        });
        nodePopup.add(treeExpandAll);
        nodePopup.add(jSeparator1);

        treeCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        treeCopy.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/edit-copy.png"))); // NOI18N
        treeCopy.setText("Kopiera");
        treeCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                treeCopyActionPerformed(evt);
            }
        });
        nodePopup.add(treeCopy);

        treePaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0));
        treePaste.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/edit-paste.png"))); // NOI18N
        treePaste.setText("Klistra in");
        treePaste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                treePasteActionPerformed(evt);
            }
        });
        nodePopup.add(treePaste);

        treeCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
        treeCut.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/edit-cut.png"))); // NOI18N
        treeCut.setText(" Klipp ut");
        treeCut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                treeCutActionPerformed(evt);
            }
        });
        nodePopup.add(treeCut);

        renameAlias.setText("Byt namn");
        renameAlias.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                renameAliasActionPerformed(evt);
            }
        });
        aliasPopup.add(renameAlias);

        removeAlias.setText("Ta bort recept");
        removeAlias.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeAliasActionPerformed(evt);
            }
        });
        aliasPopup.add(removeAlias);

        jDialog1.setMinimumSize(new Dimension(200, 300));
        jDialog1.setModal(true);

        jButton1.setText("Ok");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jDialog1.getContentPane().add(jButton1, BorderLayout.SOUTH);

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        jDialog1.getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        // This chooser is used as the second, save-as step of the print listener, so its approve
        // button is relabelled.
        printDialogFileChooser.setApproveButtonText("Skriv ut");

        // The names added to this CardLayout are the strings that setVisibleCard receives. Showing
        // a name that was never added leaves the current card visible.
        editors.setLayout(new CardLayout());

        welcomeDocument.setEditable(false);
        welcomePanel.setViewportView(welcomeDocument);

        editors.add(welcomePanel, "welcome");

        filPanel.setName("filPanel"); // NOI18N
        editors.add(filPanel, "filPanel");

        aliasesPanel.setName("aliases"); // NOI18N
        editors.add(aliasesPanel, "alias");
        editors.add(constants, "constants");
        editors.add(customAMA, "customAMA");
        editors.add(fabrikat, "fabrikat");
        editors.add(timpris, "timpris");
        editors.add(rum, "rum");
        editors.add(gren, "gren");
        editors.add(kommentar, "kommentar");
        editors.add(xl, "XL");
        editors.add(remarks, "remarks");

        // The frame does not close by itself. windowClosing calls formWindowClosing, which
        // disposes the frame, and the resulting windowClosed event starts shutdown.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(null);
        setIconImage(se.norvetra.images.IconFactory.getImage(Color.red));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                KalkylGUI.this.windowClosed(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        outlookBar.setPreferredSize(new java.awt.Dimension(200, 300));
        getContentPane().add(outlookBar, BorderLayout.CENTER);

        statusLabel.setText("Test");
        statusLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        statusLabel.setFocusable(false);
        getContentPane().add(statusLabel, BorderLayout.SOUTH);

        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setDoubleBuffered(true);

        undo.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/edit-undo.png"))); // NOI18N
        // Undo and redo start disabled; updateUndoRedo enables them when the current project's
        // UndoManager has something to undo or redo.
        undo.setEnabled(false);
        undo.setFocusable(false);
        undo.setHorizontalTextPosition(SwingConstants.CENTER);
        undo.setVerticalTextPosition(SwingConstants.BOTTOM);
        undo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                undoActionPerformed(evt);
            }
        });
        toolBar.add(undo);

        redo.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/small/edit-redo.png"))); // NOI18N
        redo.setEnabled(false);
        redo.setFocusable(false);
        redo.setHorizontalTextPosition(SwingConstants.CENTER);
        redo.setVerticalTextPosition(SwingConstants.BOTTOM);
        redo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                redoActionPerformed(evt);
            }
        });
        toolBar.add(redo);
        toolBar.add(jSeparator5);

        previous.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/medium/go-up.png"))); // NOI18N
        previous.setMnemonic(KeyEvent.VK_UP);
        previous.setToolTipText("Föregående del (Alt-Pil upp)");
        previous.setEnabled(false);
        previous.setFocusable(false);
        previous.setHorizontalTextPosition(SwingConstants.CENTER);
        previous.setVerticalTextPosition(SwingConstants.BOTTOM);
        previous.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                previousActionPerformed(evt);
            }
        });
        toolBar.add(previous);

        next.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/medium/go-down.png"))); // NOI18N
        next.setMnemonic(KeyEvent.VK_DOWN);
        next.setToolTipText("Nästa del (Alt-Pil ner)");
        next.setEnabled(false);
        next.setFocusable(false);
        next.setHorizontalTextPosition(SwingConstants.CENTER);
        next.setVerticalTextPosition(SwingConstants.BOTTOM);
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nextActionPerformed(evt);
            }
        });
        toolBar.add(next);
        toolBar.add(jSeparator6);

        cut.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/medium/edit-cut.png"))); // NOI18N
        cut.setToolTipText("Klipp ut rad (Ctrl-X)");
        cut.setEnabled(false);
        cut.setFocusable(false);
        cut.setHorizontalTextPosition(SwingConstants.CENTER);
        cut.setVerticalTextPosition(SwingConstants.BOTTOM);
        cut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cutActionPerformed(evt);
            }
        });
        toolBar.add(cut);

        copy.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/medium/edit-copy.png"))); // NOI18N
        copy.setToolTipText("Kopiera rad (Ctrl-C)");
        copy.setEnabled(false);
        copy.setFocusable(false);
        copy.setHorizontalTextPosition(SwingConstants.CENTER);
        copy.setVerticalTextPosition(SwingConstants.BOTTOM);
        copy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyActionPerformed(evt);
            }
        });
        toolBar.add(copy);

        paste.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/medium/edit-paste.png"))); // NOI18N
        paste.setToolTipText("Klistra in rad (Ctrl-V)");
        paste.setEnabled(false);
        paste.setFocusable(false);
        paste.setHorizontalTextPosition(SwingConstants.CENTER);
        paste.setVerticalTextPosition(SwingConstants.BOTTOM);
        paste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pasteActionPerformed(evt);
            }
        });
        toolBar.add(paste);
        toolBar.add(jSeparator7);

        insertRow.setIcon(new ImageIcon(getClass().getResource("/se/norvetra/images/RowInsertBefore22.gif"))); // NOI18N
        insertRow.setToolTipText("Infoga ny rad (Insert)");
        insertRow.setEnabled(false);
        insertRow.setFocusable(false);
        insertRow.setHorizontalTextPosition(SwingConstants.CENTER);
        insertRow.setVerticalTextPosition(SwingConstants.BOTTOM);
        insertRow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertRowActionPerformed(evt);
            }
        });
        toolBar.add(insertRow);

        deleteRow.setIcon(new ImageIcon(getClass().getResource("/se/norvetra/images/RowDelete22.gif"))); // NOI18N
        deleteRow.setToolTipText("Ta bort rad(er) (Skift-Delete)");
        deleteRow.setEnabled(false);
        deleteRow.setFocusable(false);
        deleteRow.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteRow.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteRow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteRowActionPerformed(evt);
            }
        });
        toolBar.add(deleteRow);

        fetchRow.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/medium/go-jump.png"))); // NOI18N
        fetchRow.setToolTipText("Hämta rad (Ctrl-H)");
        fetchRow.setEnabled(false);
        fetchRow.setFocusable(false);
        fetchRow.setHorizontalTextPosition(SwingConstants.CENTER);
        fetchRow.setVerticalTextPosition(SwingConstants.BOTTOM);
        fetchRow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fetchRowActionPerformed(evt);
            }
        });
        toolBar.add(fetchRow);
        toolBar.add(jSeparator8);

        startaGeometra.setIcon(se.norvetra.images.IconFactory.getIcon(Color.green,22,22));
        startaGeometra.setToolTipText("Starta Geometra");
        startaGeometra.setFocusable(false);
        startaGeometra.setHorizontalTextPosition(SwingConstants.CENTER);
        startaGeometra.setVerticalTextPosition(SwingConstants.BOTTOM);
        startaGeometra.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                startGeometra(evt);
            }
        });
        toolBar.add(startaGeometra);

        print.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/medium/document-print.png"))); // NOI18N
        print.setToolTipText("Skriv ut till PDF");
        print.setEnabled(false);
        print.setFocusable(false);
        print.setHorizontalTextPosition(SwingConstants.CENTER);
        print.setVerticalTextPosition(SwingConstants.BOTTOM);
        print.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printActionPerformed(evt);
            }
        });
        toolBar.add(print);

        settings.setIcon(IconLoader.getIcon("/org/tangoProject/medium/emblem-system.png")); // NOI18N
        settings.setToolTipText("Inställningar");
        settings.setFocusable(false);
        settings.setHorizontalTextPosition(SwingConstants.CENTER);
        settings.setVerticalTextPosition(SwingConstants.BOTTOM);
        settings.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                settingsActionPerformed(evt);
            }
        });
        toolBar.add(settings);

        showHelp.setIcon(new ImageIcon(getClass().getResource("/org/tangoProject/medium/help-browser.png"))); // NOI18N
        showHelp.setToolTipText("Visa hjälp (F1)");
        showHelp.setFocusable(false);
        showHelp.setHorizontalTextPosition(SwingConstants.CENTER);
        showHelp.setVerticalTextPosition(SwingConstants.BOTTOM);
        showHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showHelpActionPerformed(evt);
            }
        });
        toolBar.add(showHelp);

        getContentPane().add(toolBar, BorderLayout.NORTH);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        jDialog1.setVisible(false);
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Removes the selected recipe from the shared model; with no selection, null is passed on.
     * clearSelection then fires the selection listener, which re-renders the alias panel for no
     * selection.
     */
    private void removeAliasActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeAliasActionPerformed
        String selected = (String) aliasesList.getSelectedValue();
        getAliasList().removeEntry(selected);
        aliasesList.invalidate();
        aliasesList.clearSelection();
    }//GEN-LAST:event_removeAliasActionPerformed

    /**
     * renamed starts empty, which invalidAlias rejects, so the dialog is always shown at least
     * once. It repeats until a name is accepted; Cancel returns null and leaves everything
     * unchanged.
     */
    private void renameAliasActionPerformed(ActionEvent evt) {//GEN-FIRST:event_renameAliasActionPerformed
        String selected = (String) aliasesList.getSelectedValue();
        String renamed = "";
        while (invalidAlias(renamed, getAliasList(), aliasesList)) {
            renamed = (String) JOptionPane.showInputDialog(this, "Ange namn", "Nytt namn på '" + selected + "'", JOptionPane.PLAIN_MESSAGE, null, null, selected);
            if (renamed == null) {
                return;
            }
            // Recipe names are stored in upper case, so an entry such as wall is checked and saved
            // as WALL.
            renamed = renamed.toUpperCase();
        }
        if (renamed != null) {
            // The old recipe's rows are stored under the new name before the old key is removed,
            // so the rows are still readable when the new entry is added.
            getAliasList().addEntry(renamed, getAliasList().getRows(selected));
            getAliasList().removeEntry(selected);
            aliasesList.invalidate();
            aliasesList.clearSelection();
        }
    }//GEN-LAST:event_renameAliasActionPerformed

    /**
     * Returns true when the caller must ask again: for an empty name, for a name that
     * ByggdelFactory recognises as an id (after a message), or for an existing name whose
     * replacement the user declines. Answering Yes makes an existing name valid, and the caller
     * then overwrites that recipe.
     */
    public static boolean invalidAlias(String candidate, AliasesListModel aliasList, JComponent asker) {
        if (candidate.equals("")) {
            return true;
        }
        if (ByggdelFactory.isByggdelID(candidate)) {
            JOptionPane.showMessageDialog(asker, "Ett recept får inte ha samma benämning som ett byggdels-id!");
            return true;
        }
        // Only the explicit No answer keeps the candidate invalid; any other dialog result is
        // treated as accepting the replacement.
        if (aliasList.containsKey(candidate)) {
            return (JOptionPane.showConfirmDialog(asker, "Receptet '" + candidate + "' finns redan, vill du ersätta det?", "Bekräfta ersättning", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION);
        }
        return false;
    }

    /**
     * Export callback: each SquareDrawing in values becomes a new RumNod inserted at the current
     * tree position, and other drawing types are skipped. The rum panel's table gets focus
     * afterwards.
     */
    public void export(java.util.List<GeometraDrawing> values, StructuredExport export) {
        RumNod nyNod;
        projectManager.getCurrentProject();
        Drawing d;
        for (GeometraDrawing gd : values) {
            if(gd instanceof SquareDrawing) {
                nyNod = new RumNod(gd.getDescription());
                // The factor converts one drawing unit to real units, and the outline and every
                // hole get the same scaling. For example, a factor of 0.01 turns the point (500,
                // 300) into (5.0, 3.0).
                double scaleFactor = gd.getParent().scaleToReal(1);
                AffineTransform scaleTransform = AffineTransform.getScaleInstance(scaleFactor, scaleFactor);
                List<Point2D> scaledPoints = new ArrayList<Point2D>();
                for(Point2D point : gd.getPoints()){
                    scaledPoints.add(scaleTransform.transform(point, null));
                }
                List<List<Point2D>> holedrawingVerticesList = new ArrayList<List<Point2D>>();
                SquareDrawing sq = (SquareDrawing)gd;
                for(HoleDrawing hd : sq.getChildren()){
                    List<Point2D> scaledPoints2 = new ArrayList<Point2D>();
                    for(Point2D point : hd.getPoints()){
                        scaledPoints2.add(scaleTransform.transform(point, null));
                    }
                    holedrawingVerticesList.add(scaledPoints2);
                }
                d = new Point2DDrawingWithHoleDrawing(scaledPoints,gd.getDescription(), holedrawingVerticesList);
                // The drawing's height becomes a variable named H on the new drawing.
                d.getVariables().add(new Function("H", String.valueOf(gd.getHeight()),"Höjd" ));
                // An empty project name from the outlook bar means nothing is inserted for this
                // drawing, but the loop continues with the next one.
                String projectName2 = outlookBar.getProjectName();
                if(!projectName2.equals("")) {
                    FromGeometraDrawing fgd =new FromGeometraDrawing(d, (SquareDrawing) gd, projectName2);
                    nyNod.setDrawing(fgd);
                    insertNew(nyNod);
                }
            }
         
        }
        ((RumPanel) rum).tableGrabFocus();
    }
    
    public String toString(){
        return "Exportera till eKalkyl";
    }
    
    /**
     * Only fetchRowButton is handled. It walks from the visible split editor through its scroll
     * pane's viewport to the JTree and runs fetchRow only when the selected node is a RumNod.
     */
    void pushButton(String string) {
        if(string.equals("fetchRowButton")){
            JComponent visibleComponent = outlookBar.getVisibleComponent();
            if(visibleComponent instanceof TreeSplitEditor){
                TreeSplitEditor tse = (TreeSplitEditor)visibleComponent;
                Component leftComponent = tse.getLeftComponent();
                if(leftComponent instanceof JScrollPane){
                    JScrollPane jsp = (JScrollPane)leftComponent;
                    Component[] components = jsp.getComponents();
                    if(components != null){
                        for(Component comp: components){
                            if(comp instanceof JViewport){
                                JViewport jv = (JViewport) comp;
                                Component[] components1 = jv.getComponents();
                                for(Component c : components1){
                                    if(c instanceof JTree){
                                        JTree jt = (JTree) c;
                                        TreePath selectionPath = jt.getSelectionPath();
                                        // The tree must have a selection here, because
                                        // getSelectionPath returns null when nothing is selected.
                                        Object lastPathComponent = selectionPath.getLastPathComponent();
                                        if(lastPathComponent instanceof RumNod){
                                            fetchRowActionPerformed(null);
                                        }
                                    }                            
                                }                            
                            }                        
                        }                    
                    }                
                }            
            }        
        }    
    }
    
    /**
     * Undo record added before a node is deleted or cut. Its presentation names become the undo
     * and redo tooltips set by updateUndoRedo.
     */
    private class DeleteNodeCommand implements UndoableEdit {
        
        /**
         * Kept so the presentation names can show the removed node's description.
         */
        KalkylNod toDelete;
        
        public DeleteNodeCommand(KalkylNod toDelete) {
            this.toDelete = toDelete;
        }
        

        @Override
        public void undo() throws CannotUndoException {
            
            Logger.getLogger(getClass().getCanonicalName()).info("Undoing");
        }

        @Override
        public boolean canUndo() {
            return true;
        }

        @Override
        public void redo() throws CannotRedoException {
            
            Logger.getLogger(getClass().getCanonicalName()).info("Redoing");
        }

        @Override
        public boolean canRedo() {
            return true;
        }

        @Override
        public void die() {
        }

        @Override
        public boolean addEdit(UndoableEdit anEdit) {
            // Returning false from addEdit and replaceEdit keeps each deletion a separate entry in
            // the UndoManager instead of merging it with neighbouring edits.
            return false;
        }

        @Override
        public boolean replaceEdit(UndoableEdit anEdit) {
            return false;
        }

        @Override
        public boolean isSignificant() {
            // A significant edit counts as its own step for UndoManager's undo and redo.
            return true;
        }

        @Override
        public String getPresentationName() {
            // The names embed the node's current description, so renaming the node before undo
            // changes the text shown.
            return "Ta bort noden '" + toDelete.getBeskrivning() + "'";
        }

        @Override
        public String getUndoPresentationName() {
            return "Ångra borttagning av '" + toDelete.getBeskrivning() + "'";
        }

        @Override
        public String getRedoPresentationName() {
            return "Gör om borttagning av '" + toDelete.getBeskrivning() + "'";
        }
        
    }
    
    /**
     * Nodes that are not deletable stay in the tree but still go to the clipboard, so cutting them
     * works like copying.
     */
    private void treeCutActionPerformed(ActionEvent evt) {
        KalkylNod nod = projectManager.getCurrentKalkylNod();
        if (nod.deletable()) {
            addUndoable(projectManager.getCurrentProject(), new DeleteNodeCommand(nod));
            deleteNode(nod);
        }
        // The removed node itself is kept on the clipboard; paste inserts a copy of it.
        setClipboardObject(nod);
    }

    /**
     * Nothing is inserted when the clipboard is empty or when copy() returns null.
     */
    private void treePasteActionPerformed(ActionEvent evt) {
        if (getClipboardObject() != null) {
            KalkylNod ny = getClipboardObject().copy();
            if (ny != null) {
                insertNew(ny);
            }
        }
    }

    private void treeCopyActionPerformed(ActionEvent evt) {
        setClipboardObject(projectManager.getCurrentKalkylNod());
    }

    /**
     * Toggles the selected subtree: it expands when collapsed and collapses when expanded. It
     * needs a selection in the current tree.
     */
    private void treeExpandAllActionPerformed(ActionEvent evt) {
        TreePath path = getCurrentNodeTree().getSelectionPath();
        TreeSelectListener.expandAll(getCurrentNodeTree(), path, !getCurrentNodeTree().isExpanded(path));
    }

    /**
     * Same as cut but without touching the clipboard; nodes that are not deletable are left alone.
     */
    private void treeDeleteActionPerformed(ActionEvent evt) {
        KalkylNod nod = projectManager.getCurrentKalkylNod();
        if (nod.deletable()) {
            addUndoable(projectManager.getCurrentProject(), new DeleteNodeCommand(nod));
            deleteNode(nod);
        }
    }

    private void treeInsertCommenttopMenuInsertCommentActionPerformed(ActionEvent evt) {
        insertNew(new KommentarNod());
    }

    /**
     * The new RumNod gets a copy of the project's default row, so editing that row does not change
     * the default for later parts.
     */
    private void treeInsertLeafActionPerformed(ActionEvent evt) {
        RumNod ny = new RumNod();
        RadStruct rs =  projectManager.getCurrentProject().getDefaultRow().copy();
        ny.CHANGE_THIS_ROW_SO_ITS_LINKED_TO_THIS_ROOM_WHEN_AND_WHERE_IT_NEED_TO_BE_SO_AND_ALSO_ADD_IT_TO_THE_ROOM(rs);
        insertNew(ny);
    }

    private void treeInsertBranchActionPerformed(ActionEvent evt) {
        insertNew(new GrenNod());
    }

    /**
     * Starts editing programmatically, which passes a null event to the editor;
     * buildNodeTreeEditor accepts that for deletable nodes.
     */
    private void treeChangeName1ActionPerformed(ActionEvent evt) {
        getCurrentNodeTree().startEditingAtPath(getCurrentNodeTree().getSelectionPath());
    }

    private void insertNew(KalkylNod ny) {
        // The NullPointerException guard covers the case where no project tree has been selected
        // yet, since getCurrentNodeTree is then null, and shows a message instead.
        try{
        DefaultTreeModel model = (DefaultTreeModel) getCurrentNodeTree().getModel();
        TreePath parentPath = getCurrentNodeTree().getSelectionPath();
        KalkylNod parent;
        // With no selection, the root is taken as the parent.
        if (parentPath == null) {
            parent = (KalkylNod) model.getRoot();
        } else {
            parent = (KalkylNod) parentPath.getLastPathComponent();
        }
        // New nodes go next to a leaf rather than under it. They also go next to the clipboard
        // node, so pasting straight after copying a branch inserts the copy as a sibling instead
        // of inside the original.
        if (parent.isLeaf() || parent.equals(getClipboardObject())) {
            parent = (KalkylNod) parent.getParent();
        }
        // Nodes are not placed directly under the root. The root's child described as Total
        // receives them, and if several children match, the last one wins; without a match the
        // root stays the parent.
        if (parent == model.getRoot()) {
            KalkylNod kn = (KalkylNod) model.getRoot();
            for (int i = 0; i < kn.getChildCount(); i++) {
                if (((KalkylNod) kn.getChildAt(i)).getBeskrivning().equals("Total")) {
                    parent = (KalkylNod) kn.getChildAt(i);
                }
            }
        }
        // Finds the highest duplicate number among siblings whose descriptions start with the new
        // node's. An exact match counts as 1, and other matches are parsed as a number in
        // brackets. For siblings Part, Part (2) and Part (3) and a new Part, the result is 3, and
        // the new node becomes Part (4).
        int largestIndex = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            KalkylNod n = (KalkylNod) parent.getChildAt(i);
            if (n.getBeskrivning().startsWith(ny.getBeskrivning())) {
                if (n.getBeskrivning().equals(ny.getBeskrivning()) && largestIndex == 0) {
                    largestIndex = 1;
                } else {
                    try {
                        // Parsing takes the text after the prefix, trims it, and drops its first
                        // and last characters. For example, " (3)" becomes "(3)" and then "3".
                        // Text that does not parse, such as "" or "x)", is skipped by the empty
                        // catches.
                        String num = n.getBeskrivning().substring(ny.getBeskrivning().length());
                        num = num.trim();
                        num = num.substring(1);
                        num = num.substring(0, num.length() - 1);
                        int number = Integer.parseInt(num);
                        if (number > largestIndex) {
                            largestIndex = number;
                        }
                    } catch (StringIndexOutOfBoundsException ex) {
                    } catch (NumberFormatException ex) {
                    }
                }
            }
        }
        // The node is appended as the parent's last child. The parent is then cast to GrenNod to
        // invalidate it, so the chosen parent must be a branch.
        model.insertNodeInto(ny, parent, parent.getChildCount());
        ((GrenNod)parent).invalidate();
        if (largestIndex > 0) {
            ny.setBeskrivning(ny.getBeskrivning() + " (" + (largestIndex + 1) + ")");
        }

        // Selecting the new node renders its panel through the selection listener. It is then
        // scrolled into view and opened for renaming, which the editor allows only for deletable
        // nodes.
        TreePath path = new TreePath(model.getPathToRoot(ny));
        getCurrentNodeTree().setSelectionPath(path);
        getCurrentNodeTree().scrollPathToVisible(path);
        getCurrentNodeTree().startEditingAtPath(path);
        } catch(NullPointerException npe){
            JOptionPane.showMessageDialog(this, "No project open yet, please open a project");
        }
    }

    /**
     * The next selection is the previous sibling, else the next sibling, else the parent, and it
     * is computed before removal while the sibling links still exist. The parent is also
     * invalidated before removeNodeFromParent, because getParent returns null afterwards.
     */
    private void deleteNode(KalkylNod nod) {
        TreePath newPath;
        if (nod.getPreviousSibling() != null) {
            newPath = new TreePath(nod.getPreviousSibling().getPath());
        } else if (nod.getNextSibling() != null) {
            newPath = new TreePath(nod.getNextSibling().getPath());
        } else {
            newPath = new TreePath(((DefaultMutableTreeNode) nod.getParent()).getPath());
        }
        ((GrenNod)nod.getParent()).invalidate();
        ((DefaultTreeModel) getCurrentNodeTree().getModel()).removeNodeFromParent(nod);
        getCurrentNodeTree().setSelectionPath(newPath);
    }

    /**
     * Hjälpobjekt för att skriva ut aliaslistan snyggt
     */
    private final ListCellRenderer aliasesListCellRenderer = new DefaultListCellRenderer() {
        // One renderer instance serves every row. The default text and colours are set first, then
        // the same icon is added to each recipe entry.
        private Icon icon = new ImageIcon(getClass().getResource("/org/tangoProject/small/format-indent-more.png"));

        public Component getListCellRendererComponent(JList list, Object value,
                int row, boolean isSelected, boolean cellHasFocus) {
             super.getListCellRendererComponent(list, value, row, isSelected, cellHasFocus);
             setIcon(icon);
             return this;
        }
    };
    /**
     * Visar den valda filen när valet i filträdet ändras
     */
    private final TreeSelectionListener fileTreeSelectionListener = new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent e) {
            renderFileTree();
        }
    };

 
    /**
     * Service for opening files
     */
    public void openFile(File f) {
        // The load is queued on loadQueue and openFile returns at once, so the event thread is not
        // blocked while the file is fetched and decoded.
        if (f != null && !f.isDirectory()) {
            loadQueue.submit(new OpenFile(f));
        }
    }

    /**
     * Logger shared by OpenFile and the other load code; records sent to it reach the status bar
     * handler installed in the constructor.
     */
    final Logger log = Logger.getLogger("se.norvetra.gui");

    /**
     * On the load thread this creates an empty project for f, registers it and shows its bar
     * through addProject (which waits for the event thread), saves it so the server holds the
     * file, and rebuilds the file tree.
     */
    public void newFile(final File f) {
        if (f != null && !f.isDirectory()) {
            loadQueue.submit(new Runnable() {

                public void run() {
                    System.out.println(Thread.currentThread().getName() + "lite mer grejerna som k\u00f6rs i en annan tr\u00e5d 1");
                    Projekt projekt = new Projekt();
                    System.out.println(Thread.currentThread().getName() + "lite mer grejerna som k\u00f6rs i en annan tr\u00e5d " + "2, addproj");
                    addProject(f, projekt);
                    System.out.println(Thread.currentThread().getName() + "lite mer grejerna som k\u00f6rs i en annan tr\u00e5d " + "3, saveproj");
                    saveProject(projekt);
                    System.out.println(Thread.currentThread().getName() + "lite mer grejerna som k\u00f6rs i en annan tr\u00e5d " + "4, update filelist");
                    updateFileList();

                }
            });

        }
    }

    /**
     * Load task run on loadQueue. If the file's project is already open, its bar is shown.
     * Otherwise the server's bytes are expected to be gzip-compressed XStream XML as written by
     * saveProject, and they are decoded and passed to addProject. Failures are logged and shown in
     * the status bar.
     */
    private class OpenFile implements Runnable {

        final File file;

        OpenFile(File file) {
            this.file = file;
        }

        public void run() {
            Projekt proj;
            // Adding 2 skips the recipe and file bars that sit in front of the project bars.
            if ((proj = projectManager.getProjectByFile(file)) != null) {
                outlookBar.setVisibleBar(projectManager.getIndex(proj) + 2);
            } else {
                //Try to load from server
                Object o = null;
                boolean error = false;
                try {
                    log.info("\u00d6ppnar projekt...");
                    o = NetWorkCommunicator.readFile(file.getName());
                    statusLabel.repaint();
                } catch (Exception e) {
                    log.throwing("KalkylGUI", "openAction", e);
                    log.warning("Kunde inte \u00f6ppna projekt!");
                    statusLabel.repaint();
                    error = true;
                } finally {
                    if (error) {
                        log.info(" >>= `-\u00b4 =<< ");
                        statusLabel.repaint();
                    }
                }
                if (o != null) {
                    boolean lyckadesLäsaIn = true;
                    try {
                        // A result that is not a byte array is logged as a failure and ends this
                        // task with IllegalArgumentException.
                        if (!(o instanceof byte[])) {
                            log.warning("Kunde inte \u00f6ppna projekt!");
                            statusLabel.repaint();
                            throw new IllegalArgumentException();
                        }
                        ByteArrayInputStream bais = null;
                        GZIPInputStream gzip = null;
                        try {
                            byte[] data = (byte[]) o;
                            bais = new ByteArrayInputStream(data);
                            gzip = new GZIPInputStream(bais);
                            // The stream is decompressed while XStream reads the XML. A root
                            // element that is not a Projekt fails the cast and is handled by the
                            // catch below like any other read error.
                            Projekt p = (Projekt) xstream.fromXML(gzip);
                            addProject(file, p);
                            log.info("Klar.");
                            statusLabel.repaint();
                        } catch (Exception e) {
                            e.printStackTrace();
                            log.warning("Kunde inte \u00f6ppna projekt: " + file.getName());
                            statusLabel.repaint();
                        } finally {
                            if (bais != null) {
                                try {
                                    bais.close();
                                } catch (IOException ex) {
                                    log.log(Level.SEVERE, null, ex);
                                    statusLabel.repaint();
                                }
                            }
                            if (gzip != null) {
                                try {
                                    gzip.close();
                                } catch (IOException ex) {
                                    log.log(Level.SEVERE, null, ex);
                                    statusLabel.repaint();
                                }
                            }
                        }
                    } catch (ClassCastException e) {
                        StaticHelpers.warn("Kunde inte \u00f6ppna filen.", KalkylGUI.this);
                        log.warning("Kunde inte \u00f6ppna projekt!");
                        statusLabel.repaint();
                        lyckadesLäsaIn = false;
                    } finally {
                        if (lyckadesLäsaIn) {
                            log.info("Inl\u00e4sning klar: " + file.getName());
                            statusLabel.repaint();
                        }
                    }
                }
            }
        }
    }

    /**
     * Must run on the event thread. From any other thread it calls itself through invokeAndWait
     * and blocks until the bar exists, so a caller on loadQueue can rely on the project being
     * registered once this returns. An exception inside is rethrown with its cause, and an
     * interrupt restores the thread's flag.
     */
    public void addProject(final File f, final Projekt p) {
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        addProject(f, p);
                    }
                });
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
            return;
        }
        // The file reference is set first, because saveProject and the bar title below use it.
        p.setFileReference(f);
        projectManager.add(p);
        JTree nodeTree = buildNodeTree(p);
        // Each project gets its own tree and split editor but shares the single editors panel,
        // plus a close action. The new bar is then made visible, which runs the bar listener and
        // renders the tree.
        outlookBar.addBar(f.getName(), new ImageIcon(this.getClass().getResource("/org/tangoProject/medium/go-home.png")), new TreeSplitEditor(new JScrollPane(nodeTree), editors), getCloseAction(nodeTree, p));
        outlookBar.setVisibleBar(outlookBar.getBarCount() - 1);
    }

    /**
     * On close, pending table edits are cancelled, the project is removed from projectManager so
     * autosave and shutdown skip it, and it is saved one last time.
     */
    private Runnable getCloseAction(JTree nodeTree, final Projekt p) {
        return new Runnable() {
            public void run() {
                cancelAllEditors(editors);
                projectManager.remove(p);
                saveProject(p);
            }
        };
    }

    /**
     * Walks the component tree depth first and cancels, rather than commits, the edit of any
     * JTable that is editing. Invisible containers are skipped, so only the card on show is
     * searched, and a table that is editing is not descended into.
     */
    private void cancelAllEditors(Container container) {
        for (Component child : container.getComponents()) {
            if (child instanceof JTable && ((JTable) child).isEditing()) {
                ((JTable) child).getCellEditor().cancelCellEditing();
            } else if (child instanceof Container && child.isVisible()) {
                cancelAllEditors((Container) child);
            }
        }
    }

    /**
     * Moves the selection to the next leaf in depth-first order, which may lie in another branch,
     * and stays put at the last leaf. A selection must exist in the current tree.
     */
    public void nextLeaf() {
        if (getCurrentNodeTree() != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) getCurrentNodeTree().getSelectionPath().getLastPathComponent();
            node = node.getNextLeaf();
            if (node != null) {
                getCurrentNodeTree().setSelectionPath(new TreePath(node.getPath()));
            }
        }
    }

    /**
     * Mirror of nextLeaf, moving to the previous leaf and staying put at the first one.
     */
    public void previousLeaf() {
        if (getCurrentNodeTree() != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) getCurrentNodeTree().getSelectionPath().getLastPathComponent();
            node = node.getPreviousLeaf();
            if (node != null) {
                getCurrentNodeTree().setSelectionPath(new TreePath(node.getPath()));
            }
        }
    }

    /**
     * Builds the node tree of a project with its listeners, editor and key bindings
     */
    private JTree buildNodeTree(Projekt p) {
        // The root is visible and has no expand handle. The selection listener built for this tree
        // is given both to the transfer handler and to the tree.
        final JTree nodeTree = new DNDTree(p.getRootNode(), false);
        TreeSelectionListener treeSelectionListener = buildNodeTreeSelectionListener(nodeTree);
        new NodeTreeTransferHandler((DNDTree) nodeTree, treeSelectionListener);
        nodeTree.addMouseListener(treeMouseListener);
        nodeTree.addTreeSelectionListener(treeSelectionListener);
        nodeTree.setCellRenderer(treeRenderer);
        nodeTree.setEditable(true);
        nodeTree.setCellEditor(buildNodeTreeEditor());
        nodeTree.setShowsRootHandles(false);
        nodeTree.setRootVisible(true);
        // Ctrl+D and Ctrl+G work only while this tree has focus, because they are bound in the
        // WHEN_FOCUSED input map.
        nodeTree.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ctrl pressed D"), "newLeaf");
        nodeTree.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ctrl pressed G"), "newBranch");
        nodeTree.getActionMap().put("newLeaf", nodeTreeNewLeaf);
        nodeTree.getActionMap().put("newBranch", nodeTreeNewBranch);
        // In the standard Swing look and feels, JTree's default input map already sends Ctrl+C,
        // Ctrl+X and Ctrl+V to actions named copy, cut and paste. Replacing those names here
        // routes those keys to the node actions too, and F5 and F6 are added as extra keys for
        // copy and paste.
        nodeTree.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("pressed F5"), "copy");
        nodeTree.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("pressed F6"), "paste");
        nodeTree.getActionMap().put("copy", nodeTreeCopyAction);
        nodeTree.getActionMap().put("cut", nodeTreeCutAction);
        nodeTree.getActionMap().put("paste", nodeTreePasteAction);
        // The tree repaints whenever the project notifies its tree observers, so changed values
        // appear without rebuilding the tree.
        p.addTreeObserver(new Observer() {
            public void update(Observable o, Object arg) {
                nodeTree.repaint();
            }
        });
        return nodeTree;
    }

    /**
     * Node names can only be edited by triple click or programmatically, and only for deletable nodes
     */
    private TreeCellEditor buildNodeTreeEditor() {
        // The deletable check uses projectManager's current node, which the selection listener
        // updates on a click, not the node under the event.
        SelectingEditor editor = new SelectingEditor(treeEditorTextField, true) {
            @Override
            public boolean isCellEditable(EventObject e) {
                KalkylNod n = projectManager.getCurrentKalkylNod();
                return (e == null || e instanceof MouseEvent && ((MouseEvent) e).getClickCount() >= 3) && n.deletable();
            }
        };
        return editor;
    }

    /**
     * Set by renderNodeTree for the tree whose node was just selected. insertNew, deleteNode,
     * rename and expand all work on this tree.
     */
    public void setCurrentNodeTree(JTree newTree) {
        currentNodeTree = newTree;
    }

    public JTree getCurrentNodeTree() {
        return currentNodeTree;
    }

    private TreeSelectionListener buildNodeTreeSelectionListener(final JTree nodeTree) {
        return new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                renderNodeTree(nodeTree);
            }
        };
    }

    /**
     * Saves the project compressed to the server and as a local backup
     */
    public void saveProject(Projekt p) {
        ByteArrayOutputStream baos = null;
        GZIPOutputStream dos = null;
        try {
            Logger.getLogger("se.norvetra").fine("Deflating data...");
            // The whole project is serialized to XML, encoded as UTF-8 and gzip-compressed in
            // memory. finish() writes the gzip trailer so the byte array is complete before it is
            // read.
            String data = xstream.toXML(p);
            byte[] input = data.getBytes("UTF-8");
            baos = new ByteArrayOutputStream();
            dos = new GZIPOutputStream(baos);
            dos.write(input);
            dos.finish();
            byte[] output = baos.toByteArray();
            System.out.println("byte array output stream length: " + output.length);
            // Logs the compressed size as a percentage of the XML size. For example, 2 000 bytes
            // from 10 000 logs 20.0.
            Logger.getLogger("se.norvetra").fine("Data deflated, " + (float) output.length / input.length * 100.0F + " percent of original size");
            File localFile = null;
            FileOutputStream foutMain = null;
            try {
                // Each save adds a new backup file named with the current milliseconds and the
                // project file name, inside a folder named after the project, e.g. 123_Villa.bak
                // under Villa, so older backups are kept.
                String savePath = EkalkylPDFConfiguration.getSavePath();
                System.out.println("SAVE PATH" + savePath);
                File folderPath = new File(savePath + File.separator + p.getFileReference().getName());
                if (!folderPath.exists()) {
                    folderPath.mkdirs();
                }
                localFile = new File(savePath + File.separator + p.getFileReference().getName() + File.separator
                        + System.currentTimeMillis() + "_" + p.getFileReference().getName() + ".bak");
                foutMain = new FileOutputStream(localFile);
                foutMain.write(output);
            } catch (IOException ex) {
                System.out.println("write file did not work" + localFile);
                System.out.println("write file did not work" + ex);
                //Let the user pick another folder for the backup
                JFileChooser jfc = new JFileChooser();
                // If the local backup cannot be written, the user picks another folder. That
                // folder is also stored as the new save path, so later backups and print previews
                // use it too.
                jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                int showDialog = jfc.showDialog(this, "V\u00e4lj plats f\u00f6r att spara backup av kalkyl");
                if (showDialog == JFileChooser.APPROVE_OPTION) {
                    FileOutputStream fout = null;
                    try {
                        String newSavePath = jfc.getSelectedFile().getCanonicalPath();
                        File filePath = new File(newSavePath + File.separator + p.getFileReference().getName()
                                + File.separator + System.currentTimeMillis() + "_"
                                + p.getFileReference().getName() + ".bak");
                        File folderPath = new File(newSavePath + File.separator + p.getFileReference().getName());
                        folderPath.mkdirs();
                        // The new save path is stored before the write, so it is kept even if
                        // writing in that folder then fails.
                        EkalkylPDFConfiguration.putSavePath(newSavePath);
                        System.out.println("filePath: " + filePath);
                        System.out.println("folderPath: " + folderPath);
                        fout = new FileOutputStream(filePath);
                        fout.write(output);
                    } catch (IOException err) {
                        Logger.getLogger(SettingsDialog.class.getName()).log(Level.SEVERE, null, err);
                    } finally {
                        if (fout != null) {
                            System.out.println("closingf file stream");
                            fout.close();
                        }
                    }
                }
            } finally {
                if (foutMain != null) {
                    System.out.println("Closing main file stream");
                    foutMain.close();
                }
            }
            // The server copy is written after the local backup. Any exception in this method is
            // shown to the user, as the caller cannot tell whether the save succeeded.
            NetWorkCommunicator.writeFile(p.getFileReference().getName(), output);
        } catch (Exception e) {
            e.printStackTrace();
            DialogCreator.showError("Det gick inte att spara " + p.getFileReference().getName() + ", kontakta support", "Skriv Fel");
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException ex) {
                    Logger.getLogger(KalkylGUI.class.getName()).log(Level.SEVERE, null, ex);
                    System.out.println(ex.getMessage() + " kalklgui dos.close fail");
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ex) {
                    Logger.getLogger(KalkylGUI.class.getName()).log(Level.SEVERE, null, ex);
                    System.out.println(ex.getMessage() + " kalklgui baos.close fail");
                }
            }
        }
    }

    /**
     * Needs a selection in the file tree; with none, getSelectionPath returns null and this throws
     * NullPointerException.
     */
    private File getSelectedFile() {
        Logger.getLogger("se.norvetra").finest("FileTree selection count: " + fileTree.getSelectionCount());
        TreePath path = fileTree.getSelectionPath();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        return (File) node.getUserObject();
    }

    /**
     * Kontrollerar att ett filnamn är giltigt (dvs att det inte redan finns 
     * filer med samma namn
     */
    private boolean validFileName(String s) {
        // null, as returned by a cancelled input dialog, counts as invalid, so callers then only
        // refresh the tree.
        if (s == null) {
            return false;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) fileTree.getModel().getRoot();
        return validFileName(s, node);
    }

    /**
     * Kontrollerar att ett filnamn är giltigt (dvs att det inte redan finns 
     * filer med samma namn
     * Rekursiv metod
     */
    private boolean validFileName(String s, DefaultMutableTreeNode n) {
        // Compares s with the names of every node in the tree, the root and folders included,
        // case-sensitively. A match anywhere, not only in the same folder, warns and makes the
        // name invalid.
        if (((File) n.getUserObject()).getName().equals(s)) {
            StaticHelpers.warn("Det finns redan en fil som heter '" + s + "'");
            return false;
        } else {
            for (int i = 0; i < n.getChildCount(); i++) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) n.getChildAt(i);
                if (!validFileName(s, child)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Open, copy and send need a file outside the trash. New project, new folder and rename need
     * any selection outside the trash. Restore needs a trashed file that is not a folder. A
     * selection is required, since getSelectedFile throws without one.
     */
    private void filePopupPopupMenuWillBecomeVisible(PopupMenuEvent evt) {//GEN-FIRST:event_filePopupPopupMenuWillBecomeVisible       
        File selectedFile = getSelectedFile();
        boolean inTrash = StaticHelpers.inTrash(selectedFile);
        openProject.setEnabled(!inTrash && !selectedFile.isDirectory());
        copyProject.setEnabled(!inTrash && !selectedFile.isDirectory());
        sendProject.setEnabled(!inTrash && !selectedFile.isDirectory());
        newProject.setEnabled(!inTrash);
        newFolder.setEnabled(!inTrash);
        changeName.setEnabled(!inTrash);
        reverseDeletion.setEnabled(inTrash && !selectedFile.isDirectory());
    }//GEN-LAST:event_filePopupPopupMenuWillBecomeVisible

    private void findProjectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_findProjectActionPerformed
        StaticHelpers.warn("Inte implementerat \u00e4n!", this);
    }//GEN-LAST:event_findProjectActionPerformed

    private void changeNameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_changeNameActionPerformed
        TreePath selectionPath = fileTree.getSelectionPath();
        // A path of length one is the root, which cannot be renamed.
        if (selectionPath != null && selectionPath.getPathCount() != 1) {
            File f = (File) ((DefaultMutableTreeNode) selectionPath.getLastPathComponent()).getUserObject();
            String fname = f.getName();
            // The dialog repeats while the entry is empty or unchanged. Cancel gives null, which
            // ends the loop and is rejected by validFileName, so only the tree is refreshed.
            while (fname != null && (fname.equals("") || fname.equals(f.getName()))) {
                fname = (String) JOptionPane.showInputDialog(this, "Byt namn p\u00e5 "
                        + (f.isDirectory() ? "mapp" : "fil") + "en '" + f.getName()
                        + "' till:", "Byt namn", JOptionPane.PLAIN_MESSAGE, null, null, fname);
            }
            if (validFileName(fname)) {
                boolean lyckades = false;
                try {
                    // The rename happens on the server, and any exception while asking counts as
                    // failure. A failure shows an error, refreshes the tree and skips the
                    // description update.
                    lyckades = ((FromServerMessage) ClientThread.sendMessage(Message.RenameFile, new Object[]{getSelectedFile(), fname})).getBoolean();
                } catch (Exception e) {
                    lyckades = false;
                }
                if (!lyckades) {
                    DialogCreator.showError("byta namn p\u00e5 fil gick fel, ring support " + getSelectedFile().getName(), "byta namn p\u00e5 fil fel");
                    updateFileList();
                    return;
                }
                // The selected node still holds the old File object, so its name is the old name
                // used as the key to move.
                alsoChangeDescription(getSelectedFile().getName(), fname);
            }
            updateFileList();
        }
    }//GEN-LAST:event_changeNameActionPerformed

    /**
     * Moves a description from the old name to the new one; names without a description are left
     * alone.
     */
    private void alsoChangeDescription(String oldFile, String newFile) {
        if (fileDescriptions.containsKey(oldFile)){
            String text = fileDescriptions.get(oldFile);
            fileDescriptions.remove(oldFile);
            fileDescriptions.put(newFile, text);
        }
    }
    private void newFolderActionPerformed(ActionEvent evt) {//GEN-FIRST:event_newFolderActionPerformed
        DialogCreator.showInformation(this,"Tillf\u00e4lligt borttagen funktionalitet", "Avst\u00e4ngd funktion");
    }//GEN-LAST:event_newFolderActionPerformed
    
 

    /**
     * The user is asked until StaticHelpers approves the name; Cancel returns without creating
     * anything. The name is trimmed and checked for uniqueness, the server returns the File for
     * the new name, and newFile creates the project on loadQueue.
     */
    private void newProjectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_newProjectActionPerformed

        String fname ="";
        while (fname==null || !StaticHelpers.approveStringAsFileOrDirectorySafe(fname)) {
            // The suggested name is today's date in yyyy-MM-dd followed by a space, ready for the
            // user to type the rest.
            fname = (String) JOptionPane.showInputDialog(this, "Ange projektnamn", "Ange projektnamn", JOptionPane.PLAIN_MESSAGE, null, null, dayFormat.format(new Date()) + " ");
            if (fname == null) {
                return;
            }
            if (!StaticHelpers.approveStringAsFileOrDirectorySafe(fname)) {
                // Builds the list of rejected characters from StaticHelpers.unsafe to show in the
                // message.
                StringBuffer g = new StringBuffer();
                for(char c : StaticHelpers.unsafe){
                    g.append(c);
                }
                
                DialogCreator.showInformation("<html>Dessa tecken \u00e4r inte till\u00e5tna i Projektnamn "+
                        g.toString() + "<br> var sn\u00e4ll och v\u00e4lj ett nytt projektnamn utan n\u00e5got av<br> de ej till\u00e5tna tecknen</html>", "Ej till\u00e5tna tecken i projektnamn");
            }
        }
        // Trimming happens after the check, so a suggested name the user did not extend loses its
        // trailing space here.
        fname = fname.trim();
        if (validFileName(fname)) {
            System.out.println(Thread.currentThread().getName() + " nytt projekt 1, skickar till server skapa projekt fil ");
            // The server returns the File for the new name; the project itself is created and
            // saved by newFile on the load thread.
            File f = ((FromServerMessage) ClientThread.sendMessage(Message.GetVirtualFile, new Object[]{fname})).getVirtualFile();
            System.out.println(Thread.currentThread().getName() + "nytt projekt 2, g\u00f6r lite mer p\u00e5 klientsidan");
            newFile(f);
        }
    }//GEN-LAST:event_newProjectActionPerformed

    /**
     * Public way for other classes to run this frame's private delete-project action.
     */
    public void dpap(ActionEvent evt) {
        deleteProjectActionPerformed(evt);
    }

    /**
     * An open project must be closed first: if the selected file belongs to any open project, a
     * message is shown and nothing is deleted. After confirmation the server deletes the file, and
     * the tree is rebuilt whether or not that succeeded.
     */
    private void deleteProjectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteProjectActionPerformed
        File file = (File) ((DefaultMutableTreeNode) fileTree.getSelectionPath().getLastPathComponent()).getUserObject();
        List<Projekt> openProjects = projectManager.getOpenProjects();
        Projekt currentProject = projectManager.getProjectByFile(file);
        System.out.println(" currentProject "+currentProject);
        for (Projekt proj : openProjects) {
            if (currentProject != null && currentProject.equals(proj)) {
                DialogCreator.showInformation(this, "<html> Var sn\u00e4ll st\u00e4ng projekt " + file.getName() + "<br> innan det kan tas bort</html>", "St\u00e4ng projekt");
                return;
            }
        }
        // showConfirm returns true only when the user confirms; otherwise nothing is sent to the
        // server.
        if (DialogCreator.showConfirm(this, "Vill du ta bort " + file.getName(), "Ta bort projekt")) {
            boolean lyckades = false;
            try {
                lyckades = ((FromServerMessage) ClientThread.sendMessage(Message.DeleteFile, new Object[]{file})).getBoolean();
            } catch (Exception e) {
                lyckades = false;
            }
            if (!lyckades) {
                DialogCreator.showError("kunde inte ta bort fil " + file.getName() + ", ring support", "Ta bort fil fel");
            }
            updateFileList();
        }
    }

     /**
      * If the file's project is open, it is saved first, then the server is asked to restore the
      * file. The tree is rebuilt whether or not the restore succeeded.
      */
     private void reverseDeletionActionPerformed(ActionEvent evt) {//GEN-FIRST:event_reverseDeletionActionPerformed
        File file = (File) ((DefaultMutableTreeNode) fileTree.getSelectionPath().getLastPathComponent()).getUserObject();
        List<Projekt> list = projectManager.getOpenProjects();
        Projekt p = projectManager.getProjectByFile(file);
        // The loop saves the project once when it is among the open projects.
        for (Projekt proj : list) {
            if (p != null && p.equals(proj)) {
                saveProject(p);
            }
        }
         
        boolean lyckades = false;
            try {
                lyckades = ((FromServerMessage) ClientThread.sendMessage(Message.ReverseDeleteFile, new Object[]{file})).getBoolean();
            } catch (Exception e) {
                lyckades = false;
            }
            if (!lyckades) {
                DialogCreator.showError("kunde inte \u00e5terst\u00e4lla fil " + file.getName() + ", ring support","\u00c5terst\u00e4ll fil fel");
            }
        updateFileList();
    }
     
    private void sendProjectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sendProjectActionPerformed
        StaticHelpers.warn("Skicka filer \u00e4r inte implementerat f\u00f6r det nya serversystemet!", this);
    }//GEN-LAST:event_sendProjectActionPerformed

    /**
     * Suggests a name made of a fixed prefix and the old name. Cancel returns null, which
     * validFileName rejects, so only the tree is refreshed.
     */
    private void copyProjectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyProjectActionPerformed
        File oldFile = getSelectedFile();
        String copyName = "Kopia av " + oldFile.getName();
        copyName = (String) JOptionPane.showInputDialog(this, "Kopiera '" + oldFile.getName() + "' till:", "Ange nytt filnamn", JOptionPane.PLAIN_MESSAGE, null, null, copyName);
        // The copy is made on the server. On success the description is also copied under the new
        // name; on failure an error is shown and the tree refreshed.
        if (validFileName(copyName)) {
            Object sem = ClientThread.sendMessage(Message.CopyFile, new Object[]{oldFile, copyName});
            boolean lyckades = false;
            try {
                lyckades = ((FromServerMessage)sem).getBoolean();
            } catch (Exception e) {
                lyckades = false;
            }
            if (!lyckades) {
                    DialogCreator.showError("Kopiering av fil gick fel, "+ oldFile.getName()+ ", ring support","Kopieringsfel");
                    updateFileList();
                    return;
                }
            alsoCopyDescription(oldFile, copyName);
        }
        updateFileList();
    }//GEN-LAST:event_copyProjectActionPerformed

    /**
     * The original file keeps its description; the copy gets the same text under its own name.
     */
    private void alsoCopyDescription(File oldFile, String newFileName) {
        if (fileDescriptions.containsKey(oldFile.getName())){
            String text = fileDescriptions.get(oldFile.getName());
            fileDescriptions.put(newFileName, text);
        }
    }
    public void opap(ActionEvent evt) {
        openProjectActionPerformed(evt);
    }
    
    /**
     * Unlike the Enter and double-click action, this makes no trash check; the popup disables this
     * item for trashed files instead.
     */
    private void openProjectActionPerformed(ActionEvent evt) {//GEN-FIRST:event_openProjectActionPerformed
        TreePath path = fileTree.getSelectionPath();
        if (path != null) {
            DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) path.getLastPathComponent();
            if (dmtn != null) {
                File f = (File) dmtn.getUserObject();
                if (f != null) {
                    openFile((File) f);
                }
            }
        }
    }//GEN-LAST:event_openProjectActionPerformed
    
     /**
      * The server is asked on a new thread so startup does not wait for the reply, and the answer
      * then decides whether the start button is enabled.
      */
     private void checkGeometraLicense() {
         
            Runnable runnable = new Runnable(){
        
                 public void run() {
                     boolean giltiglicens = false;
                     giltiglicens = (Boolean) ((FromServerMessage) ClientThread.sendMessage(Message.HasActiveGeometraLisence)).getBoolean();
                     
                    giltiglicens = (Boolean) ((FromServerMessage) ClientThread.sendMessage(Message.HasActiveGeometraLisence)).getBoolean();
                 
                    startaGeometra.setEnabled(giltiglicens);
                    
                }
            };
        new Thread(runnable).start();
       
     }
    
   
    /**
     * Runs on a background thread while a progress dialog is shown. With a valid license the frame
     * is created on first use, with this window registered as its export listener, and shown again
     * on later calls. Without one the user gets a message. The progress dialog is closed in both
     * cases.
     */
    public void startGeometra() {
        
        Runnable runnable = new Runnable() {

            
            public void run() {    
                boolean giltiglicens = false;
                ShowingProgressFactory spf = ShowingProgressFactory.getShowingProgressFactory();
                ShowingProgress aOnScreenDevice = spf.getAOnScreenDevice();
                aOnScreenDevice.setMessage("Kontrollerar din licens f\u00f6r Geometra");
                aOnScreenDevice.setTitle("Geometra licenskontroll");
                aOnScreenDevice.startShowing();
                // The on-screen device is used as a JDialog here, so the factory must supply one;
                // pack sizes it to its message.
                JDialog jd = (JDialog) aOnScreenDevice;
                jd.pack();
                giltiglicens = (Boolean) ((FromServerMessage) ClientThread.sendMessage(Message.HasActiveGeometraLisence)).getBoolean();

                if (giltiglicens) {
                    System.out.println("startgeometra");
                    // Created only once; later calls skip this block and just show the existing
                    // frame.
                    if (geometraFrame == null) {
                        geometraFrame = new JFrame("Geometra (eKalkyl)");
                        geometraFrame.setExtendedState(geometraFrame.MAXIMIZED_BOTH);
                        List<ExportListener> newListeners = new LinkedList<ExportListener>();
                        newListeners.add(kalkylgui);
                        final Geometra geometra = new Geometra(geometraFrame, newListeners);
                        Geometra.updateSettings();
                        geometraFrame.removeWindowListener(geometra.getWA());
                        // The Geometra object's own window listener is removed and replaced by one
                        // that hides the frame and closes its project, so the frame and its
                        // Geometra object stay available for the next start.
                        geometraFrame.addWindowListener(new WindowAdapter() {

                            public void windowClosed(WindowEvent e) {
                                geometraFrame.setVisible(false);
                                geometra.closeProject();
                            }
                        });
                    }
                    geometraFrame.setVisible(true);
                } else {
                    DialogCreator.showInformation("Din licens f\u00f6r Geometra har g\u00e5tt ut, kontakta kundsupport", "Licens utg\u00e5ngen");
                }
                aOnScreenDevice.finishedShowing();
            }
        };
        new Thread(runnable).start();
    }
    
    public boolean geometraStarted() {
        return (geometraFrame != null);
    }
    
    /**
     * A Thread can be started only once, so a second call throws IllegalThreadStateException.
     */
    private void shutdown() {
        shutdownThread.start();
    }

    /**
     * Steps shown on the progress bar: save each open project, write the four settings to the
     * server, store window placement in Preferences, call eKalkyl.shutdown, close the server
     * connection and exit. Projects and settings are written before the connection is closed,
     * since they go through the network classes.
     */
    private final Thread shutdownThread = new Thread ("ShutdownThread") {
        @Override
        public void run() {
            final JDialog shutdownDialog = new JDialog(KalkylGUI.this);
            final JProgressBar shutdownProgressBar = new JProgressBar();
            shutdownProgressBar.setBorderPainted(false);
            shutdownProgressBar.setMinimum(0);
            // The maximum of 6 matches the number of steps set on the bar below.
            shutdownProgressBar.setMaximum(6);
            shutdownProgressBar.setIndeterminate(false);
            shutdownProgressBar.setStringPainted(true);
            shutdownDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            shutdownDialog.setTitle(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("shutdownDialog_title"));
            shutdownDialog.getContentPane().add(shutdownProgressBar, BorderLayout.CENTER);
            shutdownDialog.pack();
            shutdownProgressBar.setString(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("shutdownProgressbar_start"));
            StaticHelpers.center(shutdownDialog);
            shutdownDialog.setVisible(true);
            shutdownProgressBar.setValue(1);
            for(Projekt p : projectManager.getOpenProjects()) {
                shutdownProgressBar.setString(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("saving_open_project")+ p.getFileReference().getName() + ")");
                shutdownDialog.pack();
                saveProject(p);
            }
            shutdownProgressBar.setValue(2);
            shutdownProgressBar.setString(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("saving_settings"));
            // Each settings file is written on its own, so one failed write does not stop the
            // others. Failed writes are reported to the user once all have been tried.
            boolean settingsFailed = false;
            // Each settings file gets its own try block, so one failed write does not stop the
            // rest, and a single warning covers all failures.
            try {
                NetWorkCommunicator.writeFile(DESCRIPTIONS_FILE, fileDescriptions);
            } catch (IOException e) {
                e.printStackTrace();
                settingsFailed = true;
            }
            try {
                NetWorkCommunicator.writeFile(CREATED_FILE, fileCreated);
            } catch (IOException e) {
                e.printStackTrace();
                settingsFailed = true;
            }
            try {
                NetWorkCommunicator.writeFile(ALIAS_FILE, xstream.toXML(aliasMap));
            } catch (IOException e) {
                e.printStackTrace();
                settingsFailed = true;
            }

            try {
                NetWorkCommunicator.writeFile(SUMMARIES_FILE,  xstream.toXML(fileSummaries));
            } catch (IOException e) {
                e.printStackTrace();
                settingsFailed = true;
            }
            if (settingsFailed) {
                JOptionPane.showMessageDialog(shutdownDialog, "Kunde inte spara alla inst\u00e4llningar till servern.", "Varning", JOptionPane.WARNING_MESSAGE);
            }

            shutdownProgressBar.setValue(3);
            shutdownProgressBar.setString(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("closing_socket"));
            shutdownProgressBar.setValue(4);
            shutdownProgressBar.setString(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("saving_local_settings"));
            Preferences preferences = Preferences.userNodeForPackage(getClass());
            // Bounds are stored only for a window that is not maximised, so after a maximised
            // session the previous normal size stays in Preferences for later use.
            if(KalkylGUI.super.getExtendedState() == MAXIMIZED_BOTH) {
                preferences.putBoolean("eKalkyl.startMaximized", true);
            }
            else {
                preferences.putBoolean("eKalkyl.startMaximized", false);
                Rectangle r = getBounds();
                preferences.putInt("eKalkyl.x", r.x);
                preferences.putInt("eKalkyl.y", r.y);
                preferences.putInt("eKalkyl.width", r.width);
                preferences.putInt("eKalkyl.height", r.height);
            }
            // The screen ID is stored in both cases; the constructor uses it to choose the device
            // to open on.
            preferences.put("eKalkyl.screenID", getGraphicsConfiguration().getDevice().getIDstring());
            eKalkyl.shutdown();
            shutdownProgressBar.setValue(5);
            shutdownProgressBar.setString(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("closing_socket"));
            // The server connection is closed after every save and settings write above has been
            // attempted.
            ClientThread.closeConnection();
            shutdownProgressBar.setValue(6);
            shutdownProgressBar.setString(ResourceBundle.getBundle("se/norvetra/eKalkyl").getString("done"));
            // Ends the JVM, including the loadQueue worker and the autosave timer thread.
            System.exit(0);
        }
    };

    public String getDescription() {
        return "eKalkyl";
    }

    /**
     * Creates an UndoManager the first time a project asks and reuses it afterwards.
     */
    private UndoManager getUndoManager(Projekt target) {
        UndoManager manager = undoMapping.get(target);
        if (manager == null) {
            manager = new UndoManager();
            undoMapping.put(target, manager);
        }
        return manager;
    }

    /**
     * Adds the edit to the project's history and refreshes the undo and redo buttons.
     */
    public void addUndoable(Projekt target, UndoableEdit edit) {
        UndoManager manager = getUndoManager(target);
        manager.addEdit(edit);
        updateUndoRedo();
    }

    /**
     * The tooltips show the managers' presentation names, e.g. the undo text of the latest
     * DeleteNodeCommand with the node's description. With no current project, both buttons are
     * disabled.
     */
    private void updateUndoRedo() {
        if (projectManager.getCurrentProject() != null) {
            UndoManager manager = getUndoManager(projectManager.getCurrentProject());
            if (manager.canUndo()) {
                undo.setToolTipText(manager.getUndoPresentationName());
                undo.setEnabled(true);
            } else {
                undo.setToolTipText(null);
                undo.setEnabled(false);
            }
            if (manager.canRedo()) {
                redo.setToolTipText(manager.getRedoPresentationName());
                redo.setEnabled(true);
            } else {
                redo.setToolTipText(null);
                redo.setEnabled(false);
            }
        } else {
            undo.setEnabled(false);
            redo.setEnabled(false);
        }
    }
    
    // <editor-fold defaultstate="collapsed" desc="Variables">// GEN-BEGIN:variables
    private JPopupMenu aliasPopup;
    private JList aliasesList;
    private JPanel aliasesPanel;
    private JScrollPane aliasesScrollPane;
    private JMenuItem changeName;
    private JPanel constants;
    private JButton copy;
    private JMenuItem copyProject;
    private JPanel customAMA;
    private JButton cut;
    private JMenuItem deleteProject;
    private JButton deleteRow;


    /**
     * CardLayout panel shared by every split editor; the bar listener moves it into whichever bar
     * is visible.
     */
    private JPanel editors;
    private JPanel fabrikat;
    private JButton fetchRow;
    private JPanel filPanel;
    private JPopupMenu filePopup;
    private JScrollPane fileScrollPane;
    private JTree fileTree;
    private JMenuItem findProject;
    private JPanel gren;
    private JButton insertRow;
    private JButton jButton1;
    private JDialog jDialog1;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JToolBar.Separator jSeparator5;
    private JToolBar.Separator jSeparator6;
    private JToolBar.Separator jSeparator7;
    private JToolBar.Separator jSeparator8;
    private JTextArea jTextArea1;
    private JPanel kommentar;
    private JMenuItem newFolder;
    private JMenuItem newProject;
    private JButton next;
    private JPopupMenu nodePopup;
    private JMenuItem openProject;
    /**
     * Bar 0 holds the recipe list, bar 1 the file tree, and bars from 2 on hold one project each,
     * in the order they were opened.
     */
    private JOutlookBarTabbed outlookBar;
    private JButton paste;
    private JButton previous;
    private JButton print;
    private JFileChooser printDialogFileChooser;
    private JButton redo;
    private JPanel remarks;
    private JMenuItem removeAlias;
    private JMenuItem renameAlias;
    private JMenuItem reverseDeletion;
    private JPanel rum;
    private JMenuItem sendProject;
    private JButton settings;
    private JButton showHelp;
    private JButton startaGeometra;
    private JLabel statusLabel;
    private JPanel timpris;
    private JToolBar toolBar;
    private JMenuItem treeChangeName1;
    private JMenuItem treeCopy;
    private JMenuItem treeCut;
    private JMenuItem treeDelete;
    private JMenuItem treeExpandAll;
    private JMenuItem treeInsertBranch;
    private JMenuItem treeInsertComment;
    private JMenuItem treeInsertLeaf;
    private JMenuItem treePaste;
    private JButton undo;
    private JTextPane welcomeDocument;
    private JScrollPane welcomePanel;
    private JPanel xl;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>
    private JMenu utskrifter;
    /**
     * Orders menu items by their text with String.compareTo, which is case-sensitive and compares
     * character codes, so Z sorts before a.
     */
    Comparator<JMenuItem> menuItemSorter = new Comparator<JMenuItem>() {
        public int compare(JMenuItem o1, JMenuItem o2) {
            return o1.getText().compareTo(o2.getText());
        }
    };
    /**
     * Created on first use and reused, so the dialog keeps its state between openings.
     */
    private SettingsDialog settingsDialog = null;
    private void settingsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_settingsActionPerformed
        if (settingsDialog == null) {
            settingsDialog = new SettingsDialog(this, true);
        }
        settingsDialog.setVisible(true);
    }//GEN-LAST:event_settingsActionPerformed
    
    /**
     * Reached after dispose in formWindowClosing, so shutdown starts only once this frame is
     * actually closing.
     */
    private void windowClosed(WindowEvent evt) {//GEN-FIRST:event_windowClosed
        shutdown();
    }//GEN-LAST:event_windowClosed
    
    /**
     * Reads undoMapping directly. The button is enabled only when updateUndoRedo found something
     * to undo for the current project, which is the state the assert checks.
     */
    private void undoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_undoActionPerformed
        UndoManager manager = undoMapping.get(projectManager.getCurrentProject());
        assert manager != null && manager.canUndo();
        manager.undo();
        updateUndoRedo();
    }//GEN-LAST:event_undoActionPerformed

    private void redoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_redoActionPerformed
        UndoManager manager = undoMapping.get(projectManager.getCurrentProject());
        assert manager != null && manager.canRedo();
        manager.redo();
        updateUndoRedo();
    }//GEN-LAST:event_redoActionPerformed

    /**
     * Previous and next move by visible rows through jumpToLeaf, not to the previous or next leaf.
     */
    private void previousActionPerformed(ActionEvent evt) {//GEN-FIRST:event_previousActionPerformed
        jumpToLeaf(-1);
    }//GEN-LAST:event_previousActionPerformed

    private void nextActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nextActionPerformed
        jumpToLeaf(1);
    }//GEN-LAST:event_nextActionPerformed

    private void cutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cutActionPerformed
        ((RumPanel)rum).cutRow();
    }//GEN-LAST:event_cutActionPerformed

    private void copyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyActionPerformed
        ((RumPanel)rum).copyRow();
    }//GEN-LAST:event_copyActionPerformed

    private void pasteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pasteActionPerformed
        ((RumPanel)rum).pasteRow();
    }//GEN-LAST:event_pasteActionPerformed

    private void insertRowActionPerformed(ActionEvent evt) {//GEN-FIRST:event_insertRowActionPerformed
        ((RumPanel)rum).insertRow();
    }//GEN-LAST:event_insertRowActionPerformed

    private void deleteRowActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteRowActionPerformed
        ((RumPanel)rum).deleteRow();
    }//GEN-LAST:event_deleteRowActionPerformed

    private void fetchRowActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fetchRowActionPerformed
        ((RumPanel)rum).fetchRow();
    }//GEN-LAST:event_fetchRowActionPerformed

    /**
     * If the other frame exists, it gets a closing event first. If it is still displayable
     * afterwards, this frame stays open; otherwise dispose fires windowClosed, which starts
     * shutdown.
     */
    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        if(geometraFrame != null) {
            geometraFrame.toFront();
            geometraFrame.dispatchEvent(new WindowEvent(geometraFrame, WindowEvent.WINDOW_CLOSING));
            if(geometraFrame.isDisplayable()) {
                return;
            }
        }
        dispose();        
    }//GEN-LAST:event_formWindowClosing

    /**
     * Toggles the print menu's popup under the print button: a second press hides it.
     */
    private void printActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printActionPerformed
        JPopupMenu popup = utskrifter.getPopupMenu();
        if (popup.isVisible()) {
            popup.setVisible(false);
        } else {
            popup.show(print, 0, print.getHeight());
        }
    }//GEN-LAST:event_printActionPerformed

    private void startGeometra(ActionEvent evt) {//GEN-FIRST:event_startGeometra
        startGeometra();
    }//GEN-LAST:event_startGeometra

    /**
     * Opens the help page in the default browser; any failure, including a desktop without browse
     * support, is only printed.
     */
    private void showHelpActionPerformed(ActionEvent evt) {
         try {
                Desktop.getDesktop().browse(new URI("https://help.example/guide/"));
            } catch (Exception e) {
                System.out.println("hj\u00e4lpknappen klarar inte av att \u00f6pnna en browser");
            }
    }
    
    /**
     * Moves the selection in the shown project tree by jump visible rows, clamped to the first and
     * last row. With no selection it starts from row 0, so Next selects row 1. With 5 rows and row
     * 4 selected, Next computes 5 and stays on 4.
     */
    private void jumpToLeaf(int jump){
        Component c = outlookBar.getSelected();
        if(c instanceof TreeSplitEditor){
            c = ((TreeSplitEditor)c).getLeftComponent();
            if(c instanceof JScrollPane){
                // The tree is found as the component at point (3, 3) of the scroll pane's first
                // child, its viewport.
                c = ((JScrollPane)c).getComponent(0).getComponentAt(3, 3);
                if(c instanceof JTree){
                    int[] rows = ((JTree)c).getSelectionRows();
                    int row = 0;
                    if(rows != null && rows.length >= 1) {
                        row = rows[0];
                    }
                    // Visible rows include expanded branches, so a jump can land on a branch node
                    // as well as a leaf.
                    row += jump;
                    if(row < 0) row = 0;
                    if(row >= ((JTree)c).getRowCount()) row = ((JTree)c).getRowCount() - 1;
                    ((JTree)c).setSelectionRow(row);
                }
            }
        }
    }
}
