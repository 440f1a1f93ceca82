package se.norvetra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.MessageDigest;

import se.norvetra.network2.ApplicationType;
import se.norvetra.network2.ClientThread;
import se.norvetra.server.StandInServer;

/**
 * Starts the server stand-in once per JVM for the tests and points ClientThread at it, the way the
 * program's start does up to the licence check: application type eKalkyl, credentials of the account
 * "test" (password "secret", full name "Test Användare"), reconnect. The stand-in answers NoLicense
 * and keeps serving the connection.
 */
public class TestServer {

    public static final String USER = "test";
    public static final String PASSWORD = "secret";
    public static final String FULL_NAME = "Test Anv\u00e4ndare";
    private static File dataFolder;

    public static synchronized File start() {
        if (dataFolder != null) {
            return dataFolder;
        }
        try {
            File folder = Files.createTempDirectory("standin").toFile();
            OutputStream out = new FileOutputStream(new File(folder, "accounts.txt"));
            out.write((USER + ":" + hex(secret(PASSWORD)) + ":" + FULL_NAME + "\n").getBytes("UTF-8"));
            out.close();
            final StandInServer server = new StandInServer(folder);
            final ServerSocket ss = server.bind(0);
            Thread t = new Thread(new Runnable() {

                public void run() {
                    server.serve(ss);
                }
            }, "stand-in server");
            t.setDaemon(true);
            t.start();
            // ClientThread reads these once, when the class is loaded.
            System.setProperty("jnlp.se.norvetra.server-host", "127.0.0.1");
            System.setProperty("jnlp.se.norvetra.server-port", String.valueOf(ss.getLocalPort()));
            if (ClientThread.PORT != ss.getLocalPort()) {
                throw new IllegalStateException("ClientThread was loaded before TestServer.start()");
            }
            ClientThread.setApplicationType(ApplicationType.eKalkyl);
            login(USER, PASSWORD);
            dataFolder = folder;
            return folder;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets the credentials as StartupScreen does and reconnects; gives the server's answer. */
    public static se.norvetra.network2.ClientStatus login(String user, String password) throws Exception {
        ClientThread.setCredentials(user.toLowerCase().trim().getBytes("UTF-8"), secret(password));
        return ClientThread.reconnect();
    }

    /** SHA-1 over the first password.length() bytes of the UTF-8 password, as StartupScreen. */
    static byte[] secret(String password) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(password.getBytes("UTF-8"), 0, password.length());
        return md.digest();
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }
}
