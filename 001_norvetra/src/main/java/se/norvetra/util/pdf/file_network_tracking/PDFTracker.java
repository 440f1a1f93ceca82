/*
 * Moves project PDFs between the local save folder and the server while keeping duplicate
 * transfers from running. importPDFToProject copies a chosen PDF into the project folder,
 * versioning it when a different file of the same name is already there, then offers an upload
 * when its CRC differs from the server's; uploads run on Uploader threads tracked in
 * filesInUploadQue. tryDownloadPDF runs at most one Downloader thread per project and file at a
 * time, gathering every interested listener into a PDFTrackerListenerContainer that receives the
 * outcome. Problems reach the user through dialogs rather than exceptions.
 */
package se.norvetra.util.pdf.file_network_tracking;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import se.norvetra.gui.DialogCreator;
import se.norvetra.gui.file_network_tracking.ShowingProgress;
import se.norvetra.gui.file_network_tracking.ShowingProgressFactory;
import se.norvetra.util.StaticHelpers;

public class PDFTracker {

    private PDFTracker() {
    }
    private static PDFTracker pdftracker = null;

    public static PDFTracker getPDFTracker() {
        if (pdftracker != null) {
            return pdftracker;
        }
        pdftracker = new PDFTracker();
        return pdftracker;
    }

    public synchronized void tryDownloadPDF(String fileName, String projectName, PDFTrackerListener pdfTL) {
        // The key joins project and file with the platform path-list separator (":" or ";");
        // Downloader.run removes the same key when it finishes.
        String pro_fil_path = projectName + File.pathSeparator + fileName;
        // Checking and inserting under this lock pairs with Downloader.run, which notifies and
        // removes the key under the same lock: a listener added before that point hears the
        // outcome, one added after starts a fresh download.
        synchronized (plocka_files_in_downoloadingQue) {
            if (!filesInDownLoadingQue.containsKey(pro_fil_path)) {
                PDFTrackerListenerContainer l = new PDFTrackerListenerContainer(pdfTL);
                Runnable dl = new Downloader(fileName, projectName, l);
                filesInDownLoadingQue.put(pro_fil_path, l);
                new Thread(dl).start();
            } else {
                // A second request for a file already downloading only adds its listener, so one
                // transfer serves all callers.
                filesInDownLoadingQue.get(pro_fil_path).addListenerButNotMoreThenOneTime(pdfTL);
            }
        }
    }
    private final Object plocka_files_in_downoloadingQue = new Object();
    private transient Map<String, PDFTrackerListenerContainer> filesInDownLoadingQue = Collections.synchronizedMap(new HashMap<String, PDFTrackerListenerContainer>());

    public synchronized File importPDFToProject(String filePath, String projectName) {


        String string_savepath_project = EkalkylPDFConfiguration.getSavePath() + File.separator + projectName;
        File savepath_project = new File(string_savepath_project);
        if (!savepath_project.exists()) {
            boolean mkdirs = savepath_project.mkdirs();
            if (!mkdirs) {
                DialogCreator.showError("<html>något gick fel när savepath försöktes skapas<br>din pdf importerades inte</html>", "Ett fel uppstod");
                return null;
            }
        }
        File pdfToImport = new File(filePath);
        if (!pdfToImport.exists()) {
            DialogCreator.showError("<html>pdf'en du ville importera finns inte</html>", "Ett fel uppstod");
            return null;
        }

        File pdfInProject = new File(EkalkylPDFConfiguration.getSavePath() + File.separator + projectName + File.separator + pdfToImport.getName());
        // Same name already in the project: matching CRCs mean the existing file is reused and
        // nothing is copied; different CRCs send the new one to a versioned name.
        if (pdfInProject.exists()) {

            long crcOfpdfToImport = StaticHelpers.getCRC(pdfToImport);
            long crcOfpdfInProject = StaticHelpers.getCRC(pdfInProject);
            if (crcOfpdfToImport != crcOfpdfInProject) {
                int nr = 0;
                // Takes the first free name from _version_0_ upward: with a.pdf and
                // _version_0_a.pdf present, the loop tries _version_0_a.pdf, then settles on
                // _version_1_a.pdf.
                while (pdfInProject.exists()) {
                    String newFileName = string_savepath_project + File.separator + "_version_" + nr + "_" + pdfToImport.getName();
                    pdfInProject = new File(newFileName);
                    nr++;
                }
                boolean managedToCopy = copyFile(pdfToImport, pdfInProject);
                if (!managedToCopy) {
                    return null;
                }
                DialogCreator.showInformation("<html>Filen du vill importera finns redan, men i en annan version, version x+1 av filen skapad</html>", "Filen finns redan");
            }
        } else {
            try
            {
                // Creating the empty file first lets a failure stop the import, with a hint about
                // trailing spaces in project names, before any copying.
                pdfInProject.createNewFile();
            }
            catch(IOException ex)
            {
                Logger.getLogger(PDFTracker.class.getName()).log(Level.SEVERE, null, ex);
                DialogCreator.showError("<html>Kunde inte skapa filen i import katalogen <br><br>"+ pdfInProject.getName()+"<br><br> Troligen beror det på att ditt projekt namn slutar på ett mellanslag. <br>Döp om projektet och försök importera igen", "Ingen ny fil skapad");
                return null;
            }
            boolean managedToCopy = copyFile(pdfToImport, pdfInProject);
            if (!managedToCopy) {
                return null;
            }
        }

        NetworkCommunicator nc = NetworkCommunicator.getNetworkCommunicator();
        // The server CRC is compared with whichever file now stands in the project folder, the
        // reused one or the new copy; a local CRC of -1 skips the upload offer.
        long cRC_for_file_onServer = nc.getCRC(projectName, pdfInProject.getName());
        long crcOfpdfInProject = StaticHelpers.getCRC(pdfInProject);
        if (crcOfpdfInProject != -1 && crcOfpdfInProject != cRC_for_file_onServer) {
            // The user is only asked when no upload of a file with this name is already running.
            if (!currentlyUploading(pdfInProject, crcOfpdfInProject)) {
                boolean yes = DialogCreator.showConfirm("<html>Vill du ladda upp filen till servern så att du kan <br> se på pdf-mätningen på andra datorer? <br><br> fil: " + pdfInProject.getName() + "<br><br></html>", "skicka till server");
                if (yes) {
                    startUploading(pdfInProject, crcOfpdfInProject, projectName);
                }
            }
        }


        // Returns the project copy, or null after an error dialog; a declined upload still returns
        // the file.
        return pdfInProject;
    }

    private boolean copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            // Copies in 1024-byte chunks until read signals end of file; both streams are closed
            // whether or not copying failed, and close errors are only logged.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {

                out.write(buf, 0, len);
            }
        } catch (IOException ex) {
            Logger.getLogger(PDFTracker.class.getName()).log(Level.SEVERE, null, ex);
            DialogCreator.showError("<html>Något gick fel under kopiering av fil</html>", "IOError");
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    Logger.getLogger(PDFTracker.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    Logger.getLogger(PDFTracker.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return true;
    }
    /**
     * Names of files being uploaded, mapped to their CRC at start; keyed by file name alone, so a
     * same-named file in another project counts as already uploading until the first upload ends.
     */
    private final transient Map<String, Long> filesInUploadQue = Collections.synchronizedMap(new HashMap<String, Long>());

    private synchronized boolean currentlyUploading(File pdfInProject, long crcOfpdfInProject) {
        return filesInUploadQue.containsKey(pdfInProject.getName());
    }

    private synchronized void startUploading(File pdfInProject, long crcOfpdfInProject, String projectName) {
        // Check and insert happen together in this synchronized method, so two imports cannot both
        // start an upload for one name.
        if (!filesInUploadQue.containsKey(pdfInProject.getName())) {
            filesInUploadQue.put(pdfInProject.getName(), crcOfpdfInProject);
            Runnable runnable = new Uploader(pdfInProject, projectName);
            new Thread(runnable).start();
        }
    }

    private class Uploader implements Runnable {

        private File my_file;
        private String myProjectName;

        Uploader(File file, String projectName) {
            my_file = file;
            myProjectName = projectName;
        }

        /**
         * Sends the whole file in one message while a progress display is shown; on failure the
         * dialog names the canonical path, or the bare name if that cannot be resolved.
         */
        public void run() {
            ShowingProgress aOnScreenDevice = ShowingProgressFactory.getShowingProgressFactory().getAOnScreenDevice();
            aOnScreenDevice.setMessage("Skickar fil till server");
            aOnScreenDevice.setTitle(my_file.getName());
            aOnScreenDevice.startShowing();
            NetworkCommunicator nc = NetworkCommunicator.getNetworkCommunicator();
            boolean sendFile = nc.sendFile(myProjectName,
                    my_file.getName(),
                    StaticHelpers.getFileContent(my_file));
            if (!sendFile) {
                String filepath = my_file.getName();
                try {
                    filepath = my_file.getCanonicalPath();
                } catch (IOException ex) {
                    Logger.getLogger(PDFTracker.class.getName()).log(Level.SEVERE, null, ex);
                }
                DialogCreator.showError("<html>din fil kunde inte laddas upp <br><br>" + filepath + "<br><br></html>", "Error");
            }
            // The entry is removed whether or not the send worked, so a later import can offer the
            // upload again.
            filesInUploadQue.remove(my_file.getName());
            aOnScreenDevice.finishedShowing();
        }
    }

    private class Downloader implements Runnable {

        private String fileName;
        private String projectName;
        private PDFTrackerListener pdfTL;

        Downloader(String fileName, String projectName, PDFTrackerListener pdfTL) {
            this.fileName = fileName;
            this.projectName = projectName;
            this.pdfTL = pdfTL;
        }

        /**
         * Runs the steps in order, each setting a flag the next reads: list the server's files,
         * fetch the file if listed, then notify and release the queue key, moving the progress
         * display from 1 to 4.
         */
        public void run() {
            ShowingProgress aOnScreenDevice = ShowingProgressFactory.getShowingProgressFactory().getAOnScreenDevice();
            aOnScreenDevice.setMessage("Hämtar fil från server");
            aOnScreenDevice.setTitle(fileName);
            aOnScreenDevice.setProgressBoundaries(1, 4);
            aOnScreenDevice.setProgress(1);
            aOnScreenDevice.startShowing();
            checkIfFileIsOnServer();
            aOnScreenDevice.setProgress(2);
            ifFileIsOnServerDownLoadIt();
            aOnScreenDevice.setProgress(3);
            synchronized (plocka_files_in_downoloadingQue) {
                talkWithPDFTrackerListener();
                aOnScreenDevice.setProgress(4);
                filesInDownLoadingQue.remove(projectName + File.pathSeparator + fileName);
            }
            aOnScreenDevice.finishedShowing();
        }
        /**
         * Per-download results written by the earlier steps and read by talkWithPDFTrackerListener
         * on the same thread.
         */
        private transient boolean fileIsOnServer = false;

        private void checkIfFileIsOnServer() {
            NetworkCommunicator nc = NetworkCommunicator.getNetworkCommunicator();

            Vector<String> filerPåServern = nc.getFilesOnServer(projectName);
            if (filerPåServern.contains(fileName)) {
                fileIsOnServer = true;
            }
        }
        private transient boolean downloadOk = false;

        private void ifFileIsOnServerDownLoadIt() {
            if (fileIsOnServer) {
                downloadOk = NetworkCommunicator.getNetworkCommunicator().getFile(projectName, fileName);
                if (!downloadOk) {
                    DialogCreator.showError("<html>Filen finns på servern men något gick fel under nerladdning<br><br>" + projectName + File.separator + fileName + "<br></html>", "Nedladdningsfel");
                }
            }
        }

        /**
         * Absence from the server sends NO_SUCH_FILE_ON_SERVER and a good download sends
         * FILE_DOWNLOADED; a listed file whose download failed sends no event, only the error
         * dialog. Each event goes out on a new thread so listener work does not run while run
         * holds the queue lock.
         */
        private void talkWithPDFTrackerListener() {
            if (!fileIsOnServer) {
                Runnable IdontWantToDoSomeOtherThreadsWork = new Runnable() {

                    public void run() {
                        pdfTL.wEEEEESomethingHappenedWithTheFileImInterestedIn(new PDFTrackerListenerEventImpl(projectName, fileName, PDFTrackerListenerEvent.State.NO_SUCH_FILE_ON_SERVER));
                    }
                };
                new Thread(IdontWantToDoSomeOtherThreadsWork).start();
            }
            if (downloadOk) {
                Runnable IdontWantToDoSomeOtherThreadsWork = new Runnable() {

                    public void run() {
                        pdfTL.wEEEEESomethingHappenedWithTheFileImInterestedIn(new PDFTrackerListenerEventImpl(projectName, fileName, PDFTrackerListenerEvent.State.FILE_DOWNLOADED));
                    }
                };
                new Thread(IdontWantToDoSomeOtherThreadsWork).start();
            }
        }
    }
}
