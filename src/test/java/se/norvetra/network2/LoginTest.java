package se.norvetra.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import se.norvetra.TestServer;

/**
 * The login job through ClientThread against the server stand-in.
 */
public class LoginTest {

    @Test
    public void knownAccountGetsNoLicenseAndItsFullName() throws Exception {
        TestServer.start();
        assertEquals(ClientStatus.NoLicense, TestServer.login("test", "secret"));
        assertEquals(ClientStatus.NoLicense, ClientThread.getStatus());
        assertEquals("Test Anv\u00e4ndare", ClientThread.getUserFullName());
        assertNull(ClientThread.getLicenseExpiryDate());
        // The connection goes on serving after the refusal; the second licence gate refuses too.
        assertFalse(((FromServerMessage) ClientThread.sendMessage(Message.HasActiveGeometraLisence)).getBoolean());
    }

    @Test
    public void wrongPasswordOrUnknownUserDoesNotGetThrough() throws Exception {
        TestServer.start();
        try {
            for (String[] credentials : new String[][]{{"test", "wrong"}, {"nobody", "secret"}}) {
                ClientStatus status = TestServer.login(credentials[0], credentials[1]);
                assertEquals(ClientStatus.BadCredentials, status);
            }
        } finally {
            assertEquals(ClientStatus.NoLicense, TestServer.login("test", "secret"));
        }
    }
}
