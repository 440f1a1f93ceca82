/*
 * Lets the user pick a local .bak backup and sends it on through NetWorkCommunicator.writeFile.
 * The file is read as gzip data, decompressed and compressed again into memory, and uploaded under
 * its name with the last extension removed. Nothing is sent if the dialog is cancelled or an
 * IOException occurs, and such errors are only logged.
 */
package se.norvetra.gui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import se.norvetra.network2.NetWorkCommunicator;

public class FileRestorer {

    public void restoreFile() {
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        FileNameExtensionFilter filter = new FileNameExtensionFilter("Bakfiler", "bak");
        jfc.addChoosableFileFilter(filter);
        // Only .bak files are offered, since the accept-all filter is turned off.
        jfc.setAcceptAllFileFilterUsed(false);


        int result = jfc.showDialog(null, "Välj lokal säkerhetskopia");
        if (result == JFileChooser.APPROVE_OPTION) {
            FileInputStream input = null;
            ByteArrayOutputStream baos = null;
            GZIPOutputStream goz = null;
            GZIPInputStream giz = null;
            try {
                File fileToConvert = jfc.getSelectedFile();
                String fileName = fileToConvert.getName();
                if (fileName != null && !fileName.isEmpty()) {
                    // The buffer is sized to the compressed file length. Each read fills at most
                    // that many decompressed bytes, and the loop stops once read no longer returns
                    // a positive count.
                    byte[] tempData = new byte[(int) fileToConvert.length()];
                    
                    input = new FileInputStream(fileToConvert);
                    giz = new GZIPInputStream(input);
                    baos = new ByteArrayOutputStream();
                    goz = new GZIPOutputStream(baos);

                    int read = 0;
                    while ((read = giz.read(tempData)) > 0) {
                        goz.write(tempData, 0, read);
                    }
                    // finish writes the gzip trailer into baos. Without it, toByteArray would hold
                    // an incomplete stream.
                    goz.finish();
                    byte[] outData = baos.toByteArray();
                    // Strips only the last extension and keeps names whose only dot is the first
                    // character: projekt.bak becomes projekt, a.b.bak becomes a.b, and .bak stays
                    // as it is.
                    if (fileName.indexOf(".") > 0) {
                        fileName = fileName.substring(0, fileName.lastIndexOf("."));
                    }
                    NetWorkCommunicator.writeFile(fileName, outData);
                }
            } catch (IOException err) {
                Logger.getLogger(SettingsDialog.class.getName()).log(Level.SEVERE, null, err);
            } finally {
                // Each stream is closed in its own try, so a failure closing one is logged and
                // does not stop the others from closing.
                if (goz != null) {
                    try {
                        goz.close();
                    } catch (IOException ex) {
                        Logger.getLogger(FileRestorer.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                if (giz != null) {
                    try {
                        giz.close();
                    } catch (IOException ex) {
                        Logger.getLogger(FileRestorer.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ex) {
                        Logger.getLogger(FileRestorer.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException ex) {
                        Logger.getLogger(FileRestorer.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
    }
}
