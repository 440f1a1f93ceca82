package se.norvetra.network2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.prefs.Preferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import se.norvetra.TestServer;
import se.norvetra.util.StaticHelpers;
import se.norvetra.util.pdf.file_network_tracking.EkalkylPDFConfiguration;
import se.norvetra.util.pdf.file_network_tracking.NetworkCommunicator;

/**
 * The project PDFs on the server stand-in: sent, listed and fetched back by their CRC.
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

    @Test(timeout = 60000)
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

        // A folder of that name stands where the PDF would go: the server refuses the write, and
        // the upload gives false at once instead of sending it again.
        assertTrue(new File(TestServer.start(), "users/" + TestServer.USER + "/"
                + StaticHelpers.getExtraResourcesDirectoryName() + "/Villa/plan.pdf").mkdirs());
        assertFalse(nc.sendFile("Villa", "plan.pdf", pdf));
    }
}
