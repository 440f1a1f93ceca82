/*
 * Logs in against TestServer through ClientThread and checks the status and user data each login
 * leaves. A known account ends in NoLicense with its full name, and a wrong password or unknown
 * user gives BadCredentials. The login form is also driven through its fields, save box and OK
 * button, then started again to log in from the saved preferences. Tests that log in with other
 * credentials end in a finally block that logs the known account in again. This leaves the shared
 * connection as the other tests expect it.
 */
package se.norvetra.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

import se.norvetra.TestServer;
import se.norvetra.gui.StartupScreen;

/**
 * The login job through ClientThread against the server stand-in.
 */
public class LoginTest {

    @Test
    public void knownAccountGetsNoLicenseAndItsFullName() throws Exception {
        TestServer.start();
        // login gives back the status, and ClientThread keeps the same value as its own status.
        assertEquals(ClientStatus.NoLicense, TestServer.login("test", "secret"));
        assertEquals(ClientStatus.NoLicense, ClientThread.getStatus());
        assertEquals("Test Anv\u00e4ndare", ClientThread.getUserFullName());
        // With no licence there is no expiry date to report.
        assertNull(ClientThread.getLicenseExpiryDate());
        // The connection goes on serving after the refusal; the second licence gate refuses too.
        assertFalse(((FromServerMessage) ClientThread.sendMessage(Message.HasActiveGeometraLisence)).getBoolean());
    }

    @Test
    public void wrongPasswordOrUnknownUserDoesNotGetThrough() throws Exception {
        TestServer.start();
        try {
            // Both pairs are tried in turn, and each must be refused on its own.
            for (String[] credentials : new String[][]{{"test", "wrong"}, {"nobody", "secret"}}) {
                ClientStatus status = TestServer.login(credentials[0], credentials[1]);
                assertEquals(ClientStatus.BadCredentials, status);
            }
        } finally {
            // In finally, so a failed assertion above still leaves the connection logged in as the
            // known account.
            assertEquals(ClientStatus.NoLicense, TestServer.login("test", "secret"));
        }
    }

    /**
     * The login form with the password saved: the preferences keep the hash that the login sends,
     * not the password, and at the next start OK logs in with it.
     */
    @Test(timeout = 60000)
    public void savedPasswordIsKeptAsTheLoginHash() throws Exception {
        TestServer.start();
        Locale locale = Locale.getDefault();
        Preferences prefs = Preferences.userNodeForPackage(StartupScreen.class);
        // Each key's earlier value is kept, with null for an absent key, so the finally block can
        // remove or put back exactly what was there.
        String[] keys = {"userName", "savePassword", "passwordHash"};
        String[] saved = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            saved[i] = prefs.get(keys[i], null);
        }
        // init shows the startup form; the loop takes the visible StartupScreen among all frames.
        StartupScreen.init(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), ApplicationType.eKalkyl);
        StartupScreen screen = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof StartupScreen && f.isVisible()) {
                screen = (StartupScreen) f;
            }
        }
        try {
            screen.namn.setText(TestServer.USER);
            screen.losen.setText(TestServer.PASSWORD);
            ((JCheckBox) field(screen, "spara")).setSelected(true);
            ((JButton) field(screen, "jButton1")).doClick();
            // The plain password never reaches the preferences.
            assertNull(prefs.get("password", null));
            assertEquals(ClientStatus.NoLicense, ClientThread.reconnect());

            // The next start: the form fills itself, and OK logs in without the password typed.
            screen.losen.setText("");
            // Replaces the credentials held from the first login before the form is used again.
            ClientThread.setCredentials(TestServer.USER.getBytes("UTF-8"), new byte[20]);
            // performLogin blocks while it waits on the form, so it runs on a daemon thread that
            // cannot keep the JVM alive if it hangs.
            Thread start = new Thread(new Runnable() {

                public void run() {
                    StartupScreen.performLogin();
                }
            });
            start.setDaemon(true);
            start.start();
            // Polls until that thread is waiting and the form has filled the password field from
            // the saved preferences.
            while (start.getState() != Thread.State.WAITING || screen.losen.getPassword().length == 0) {
                Thread.sleep(20);
            }
            // The field holds the saved hash, not the typed password.
            assertFalse(TestServer.PASSWORD.equals(new String(screen.losen.getPassword())));
            ((JButton) field(screen, "jButton1")).doClick();
            JOptionPane answer = null;
            // Polls for a showing dialog whose content is a JOptionPane, the message the login
            // answers with.
            while (answer == null) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        answer = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    }
                }
                Thread.sleep(20);
            }
            assertTrue(answer.getMessage().toString().startsWith(ResourceBundle.getBundle("se/norvetra/Bibliotek").getString("error_NoLicence")));
            // Setting the value answers the dialog so the login thread can go on.
            answer.setValue(JOptionPane.OK_OPTION);
        } finally {
            StartupScreen.nullify();
            // The default locale is put back as it was before the form was shown.
            Locale.setDefault(locale);
            for (int i = 0; i < keys.length; i++) {
                if (saved[i] == null) {
                    prefs.remove(keys[i]);
                } else {
                    prefs.put(keys[i], saved[i]);
                }
            }
            assertEquals(ClientStatus.NoLicense, TestServer.login("test", "secret"));
        }
    }

    /**
     * getDeclaredField looks only in the object's own class, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
