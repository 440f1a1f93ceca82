package se.norvetra.network2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.prefs.Preferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.thoughtworks.xstream.XStream;

import se.norvetra.TestServer;
import se.norvetra.datastructures.GrenNod;
import se.norvetra.datastructures.KalkylNod;
import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.RumNod;
import se.norvetra.gui.KalkylGUI;
import se.norvetra.util.StaticHelpers;
import se.norvetra.util.pdf.file_network_tracking.EkalkylPDFConfiguration;
import se.norvetra.util.pdf.file_network_tracking.NetworkCommunicator;

/**
 * The file jobs on the server stand-in: projects and side files, the file menu's rename, copy,
 * delete and restore, and the project PDFs.
 */
public class FilesTest {

    private static final Preferences prefs = Preferences.userNodeForPackage(EkalkylPDFConfiguration.class);
    private static String savedPath;
    private static File savePath;

    /** The server, and a fresh local save path (backups and fetched PDFs) for this class. */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
        savedPath = prefs.get("savePath", null);
        savePath = Files.createTempDirectory("savepath").toFile();
        EkalkylPDFConfiguration.putSavePath(savePath.getAbsolutePath());
    }

    @AfterClass
    public static void restoreSavePath() {
        if (savedPath == null) {
            prefs.remove("savePath");
        } else {
            prefs.put("savePath", savedPath);
        }
    }

    private static File root() {
        return ((FromServerMessage) ClientThread.sendMessage(Message.GetVirtualFile)).getVirtualFile();
    }

    /** The child of a listed folder, as the file tree holds it; null if absent. */
    private static File child(File dir, String name) {
        for (File f : dir.listFiles()) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    private static boolean send(Message m, Object... args) {
        return ((FromServerMessage) ClientThread.sendMessage(m, args)).getBoolean();
    }

    @Test
    public void projectSavedAndOpenedAgainIsTheSameProject() throws Exception {
        KalkylGUI gui = new KalkylGUI();
        File f = ((FromServerMessage) ClientThread.sendMessage(Message.GetVirtualFile, "2026-12-17 Villa")).getVirtualFile();
        Projekt p = new Projekt();
        GrenNod plan = new GrenNod();
        plan.add(new RumNod("K\u00f6k"));
        p.getRader().add(plan);
        p.setFileReference(f);
        // XStream, gzip, a local backup, then NetWorkCommunicator.writeFile under the project name
        gui.saveProject(p);

        File listed = child(root(), "2026-12-17 Villa");
        assertNotNull("saved to the server", listed);
        assertTrue(listed.isFile());
        assertEquals(f, listed);
        // OpenFile: readFile by the listed file's name, gunzip, XStream
        Object o = NetWorkCommunicator.readFile(listed.getName());
        XStream xstream = gui.getXStream();
        Projekt q = (Projekt) xstream.fromXML(new GZIPInputStream(new ByteArrayInputStream((byte[]) o)));
        assertEquals(xstream.toXML(p), xstream.toXML(q));
        assertEquals("K\u00f6k", ((KalkylNod) q.getRader().getChildAt(0).getChildAt(0)).getBeskrivning());
    }

    @Test
    public void renameCopyDeleteAndRestoreChangeTheListing() throws Exception {
        HashMap<String, String> descriptions = new HashMap<String, String>();
        descriptions.put("A", "first");
        NetWorkCommunicator.writeFile("A", descriptions);
        NetWorkCommunicator.writeFile("C", "other");

        assertTrue(send(Message.RenameFile, child(root(), "A"), "B"));
        assertFalse("renaming onto an existing file", send(Message.RenameFile, child(root(), "B"), "C"));
        assertTrue(send(Message.CopyFile, child(root(), "B"), "Kopia av B"));
        assertFalse("copying onto an existing file", send(Message.CopyFile, child(root(), "B"), "C"));
        assertEquals(descriptions, NetWorkCommunicator.readFile("Kopia av B"));
        assertNull(child(root(), "A"));

        assertTrue(send(Message.DeleteFile, child(root(), "B")));
        File trash = child(root(), ".trash");
        assertTrue(trash.isDirectory() && trash.isHidden());
        File trashed = child(trash, "B");
        assertTrue(StaticHelpers.inTrash(trashed));
        assertNull(child(root(), "B"));
        assertFalse("restoring a file that is not in the trash", send(Message.ReverseDeleteFile, child(root(), "C")));

        assertTrue(send(Message.ReverseDeleteFile, trashed));
        assertNull(child(child(root(), ".trash"), "B"));
        assertEquals(descriptions, NetWorkCommunicator.readFile("B"));
        assertEquals("other", NetWorkCommunicator.readFile("C"));
    }

    @Test
    public void pdfSentForAProjectIsListedAndFetchedBackByCrc() throws Exception {
        NetworkCommunicator nc = NetworkCommunicator.getNetworkCommunicator();
        byte[] pdf = "%PDF-1.4 ritning".getBytes("UTF-8");
        CRC32 crc = new CRC32();
        crc.update(pdf);
        assertEquals(-1, nc.getCRC("Villa", "ritning.pdf"));
        assertTrue(nc.sendFile("Villa", "ritning.pdf", pdf));
        assertTrue(nc.getFilesOnServer("Villa").contains("ritning.pdf"));
        assertEquals(crc.getValue(), nc.getCRC("Villa", "ritning.pdf"));
        // The PDFs stay out of the file tree.
        assertTrue(child(root(), StaticHelpers.getExtraResourcesDirectoryName()).isHidden());

        assertTrue(nc.getFile("Villa", "ritning.pdf"));
        assertArrayEquals(pdf, Files.readAllBytes(new File(savePath, "Villa/ritning.pdf").toPath()));
        assertFalse(nc.getFile("Villa", "saknas.pdf"));
        assertTrue(nc.getFilesOnServer("Saknas").isEmpty());
    }

    @Test
    public void readingAMissingFile() throws Exception {
        File missing = ((FromServerMessage) ClientThread.sendMessage(Message.GetVirtualFile, "saknas")).getVirtualFile();
        assertNotNull(missing);
        assertFalse(missing.exists());
        assertNull(ClientThread.sendMessage(Message.ReadFile, missing));
        // KalkylGUI's start catches the NullPointerException and uses an empty map; OpenFile
        // catches any exception.
        try {
            NetWorkCommunicator.readFile("saknas");
            fail();
        } catch (NullPointerException e) {
            // expected
        }
    }
}
