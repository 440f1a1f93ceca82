/*
 * Client-side wrapper for the server's file messages, reached through one lazily created shared
 * instance whose synchronized methods let only one request run at a time. File requests name the
 * file by a two-element vector of project name then file name. getFile chains a CRC query, a
 * content fetch and a local write under the configured save path, checking each path with
 * isInside, and reports success only when the written file's CRC equals the server's.
 */
package se.norvetra.util.pdf.file_network_tracking;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import se.norvetra.network2.ClientThread;
import se.norvetra.network2.FromServerMessage;
import se.norvetra.network2.Message;
import se.norvetra.network2.NetWorkFileSender;
import se.norvetra.util.StaticHelpers;

public class NetworkCommunicator {

    private NetworkCommunicator() {
    }
    private static NetworkCommunicator nc = null;

    public static synchronized NetworkCommunicator getNetworkCommunicator() {
        if (nc != null) {
            return nc;
        }
        nc = new NetworkCommunicator();
        return nc;
    }

    /**
     * Returns the server's answer as is; getFile treats a negative value as the file being absent.
     */
    public synchronized long getCRC(String projectName, final String fileName) {
        Vector<String> projektOchFil = new Vector<String>();
        projektOchFil.add(projectName);
        projektOchFil.add(fileName);
        long crc = ((FromServerMessage) ClientThread.sendMessage(Message.GetEkalkylCRC, new Object[]{projektOchFil})).getLong();
        return crc;
    }

    public synchronized boolean sendFile(String projectName, String fileName, byte[] content) {
        Vector<String> projektOchFil = new Vector<String>();
        projektOchFil.add(projectName);
        projektOchFil.add(fileName);


        boolean result = NetWorkFileSender.sendMessage(Message.SendEkalkylFileContent, new Object[]{projektOchFil, content}).getBoolean();
        return result;
    }

    public synchronized boolean getFile(String projectName, final String fileName) {
        Vector<String> projektOchFil = new Vector<String>();
        projektOchFil.add(projectName);
        projektOchFil.add(fileName);
        long crc_server = ((FromServerMessage) ClientThread.sendMessage(Message.GetEkalkylCRC, new Object[]{projektOchFil})).getLong();
        // With a negative server CRC nothing is fetched and false is returned.
        if (crc_server > -1) {
            byte[] data;
            File file;
            RandomAccessFile raf = null;
            try {
                data = ((FromServerMessage) ClientThread.sendMessage(Message.GetEkalkylFileContent, new Object[]{projektOchFil})).getByteArray();
                File dir = new File(EkalkylPDFConfiguration.getSavePath() + File.separator + projectName);
                // The project folder must resolve inside the save path, so a project name such as
                // "../other" is refused before any folder is created.
                if (!isInside(new File(EkalkylPDFConfiguration.getSavePath()), dir)) {
                    return false;
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                    if (!dir.exists()) {
                        return false;
                    }
                }
                file = new File(EkalkylPDFConfiguration.getSavePath()
                        + File.separator
                        + projectName
                        + File.separator
                        + fileName);
                // The same containment check is applied to the file name within the project
                // folder.
                if (!isInside(dir, file)) {
                    return false;
                }
                // Any existing copy is deleted so createNewFile starts from an empty file; if
                // creation still fails, false is returned.
                if (file.exists()) {
                    file.delete();
                }
                if (file.createNewFile() == false) {
                    return false;
                }
                raf = new RandomAccessFile(file, "rw");
                raf.write(data);
                // The CRC is taken from the written file, so a short or corrupted write gives a
                // mismatch and false; IO errors are logged and also end in false.
                long crc_local = StaticHelpers.getCRC(file);
                if (crc_local == crc_server) {
                    return true;
                }
            } catch (FileNotFoundException ex) {
                Logger.getLogger(NetworkCommunicator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(NetworkCommunicator.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException ex) {
                        Logger.getLogger(NetworkCommunicator.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
        return false;
    }

    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The trailing separator stops a sibling sharing the prefix: with base /home/u/eKalkyl,
        // /home/u/eKalkyl2/x fails and /home/u/eKalkyl/p/x passes; the base itself also fails.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    public synchronized Vector<String> getFilesOnServer(String projectName) {
        // Downloader checks whether the wanted file name is in this list.
        Vector<String> fileNames = ((FromServerMessage) ClientThread.sendMessage(Message.GetEkalkylFileNamesInProject, new Object[]{projectName})).getVectorWithStrings();
        return fileNames;
    }
}
