package se.norvetra.network2;

import java.io.File;

import se.norvetra.gui.DialogCreator;
import se.norvetra.util.StaticHelpers;

/**
 * This class is responsible for doing checks when writing files using the
 * server as a source. This should normally be called instead of
 * ClientThread.sendMessage directly.
 *
 *
 */
public class NetWorkFileSender {

    /**
     * Do safe checks before writing stuff to server.
     *
     * @param type tje message type we desire
     * @param arg message argument
     * @return a FromServerMessage from server, can contain an error
     */
    public synchronized static FromServerMessage sendMessage(Message type, Object... arg) {
        // This method and the private senders are static synchronized on the same class lock. Only
        // one send through this class runs at a time, and the calls below re-enter the lock the
        // caller already holds.
        switch (type) {
            case WriteFile:
                return sendWriteFile(type, arg);
            case SendGeometraFile:
                return sendGeometraFile(type, arg);
            case SendEkalkylFileContent:
                return sendEkalkylFileContent(type, arg);
            default:
                // All other message types are sent once, with no CRC check.
                return (FromServerMessage) ClientThread.sendMessage(type, arg);

        }
    }

    /**
     * Ensures we dont write corrupted stuff on server
     *
     * @param arg file we want to write to server
     */
    synchronized private static FromServerMessage sendWriteFile(Message type, Object... arg) {

        File file = (File) arg[0];
        byte[] data = (byte[]) arg[1];
        // The CRC is taken once from the bytes as given. The loop resends the same arg until the
        // server's CRC equals it, or until the server answers that the write failed.
        long crc_client = StaticHelpers.getCRC(data);
        long crc_server = -1;
        //Send message until we get a successfull write operation

        while (true) {
            //Send content
            FromServerMessage svar = (FromServerMessage) ClientThread.sendMessage(type, arg);
            if (svar != null && !svar.getBoolean()) {
                return svar;
            }
            //fetch server crc of the written file. we need to know more about the file we ask about.
            crc_server = ((FromServerMessage) ClientThread.sendMessage(Message.GetCRC, file)).getLong();
            // On a mismatch the user sees an error dialog and the write is sent again; each pass
            // costs two round trips.
            if (crc_client == crc_server) {
                return svar;
            } else {
                DialogCreator.showError("CRC check on client and server failed, will try to send again", "network error");
            }
        }
    }

    /**
     * Writes a file to server, based on an path (string sequence)
     *
     * Example 1: /Project/History/calc.ck3 should be submited as
     * new String[]{Project, History, calc.ck3}
     *
     * @param type Message.SendGeoemtraFile
     * @param arg path to the file we want to send
     */
    synchronized private static FromServerMessage sendGeometraFile(Message type, Object... arg) {

        String[] sokvag = (String[]) arg[0];
        byte[] data = (byte[]) arg[1];

        //Ready for write
        //FileName and ProjectName
        String filnamn = sokvag[sokvag.length - 1];
        // Builds the directory part from every element except the last. {"Project", "History",
        // "calc.ck3"} gives filnamn "calc.ck3" and projektnamn "Project" + File.separator +
        // "History". A one-element path uses that element for both names, and an empty array
        // throws ArrayIndexOutOfBoundsException.
        StringBuffer temp = new StringBuffer();
        temp.append(sokvag[0]);
        for (int i = 1; i < sokvag.length - 1; i++) {
            temp.append(File.separator);
            temp.append(sokvag[i]);
        }
        String projektnamn = temp.toString();
        long crc_client = StaticHelpers.getCRC(data);
        long crc_server = -1;
        //Send message until we get a successfull write operation
        while (true) {
            //Send content
            FromServerMessage svar = (FromServerMessage) ClientThread.sendMessage(type, arg);
            //fetch server crc of the written file. we need to know more about the file we ask about.
            String crc = ((FromServerMessage) ClientThread.sendMessage(Message.GetGeometraCRC, filnamn, projektnamn)).getString();
            // Throws NumberFormatException if the reply is not a decimal long, which leaves the
            // retry loop.
            crc_server = Long.parseLong(crc);
            if (crc_client == crc_server) {
                return svar;
            } else {
                DialogCreator.showError("CRC check on client and server failed, will try to send again", "network error");
            }
        }
    }

    /**
     * Writes ekalkyl file content to server and ensures that the file
     * has been written correctly.
     */
    synchronized private static FromServerMessage sendEkalkylFileContent(Message type, Object... arg) {

        byte[] data = (byte[]) arg[1];
        // The CRC request reuses the whole arg array, data included, so the server receives the
        // same arguments as the write.
        long crc_client = StaticHelpers.getCRC(data);
        long crc_server;
        //Send message until we get a successfull write operation
        while (true) {
            //Send content
            FromServerMessage svar = (FromServerMessage) ClientThread.sendMessage(type, arg);
            if (svar != null && !svar.getBoolean()) {
                return svar;
            }
            //fetch server crc of the written file. we need to know more about the file we ask about.
            crc_server = ((FromServerMessage) ClientThread.sendMessage(Message.GetEkalkylCRC, arg)).getLong();
            if (crc_client == crc_server) {
                return svar;
            } else {
                DialogCreator.showError("CRC check on client and server failed, will try to send again", "network error");
            }
        }
    }
}
