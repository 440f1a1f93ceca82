/*
 * Tests database lookup against the server started by TestServer. One test checks that a project's
 * date selects the newest database file dated at or before it, and that instances are cached per
 * date. The other checks that treatments depend on the row's underlag and ytmaterial. The first
 * test writes a copy of the shipped file under an older timestamp that differs only in mkaAvgift,
 * so the two databases can be told apart. It deletes that copy afterwards.
 */
package se.norvetra.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import se.norvetra.TestServer;
import se.norvetra.datastructures.Projekt;
import se.norvetra.datastructures.kalkylering.Behandling;
import se.norvetra.datastructures.kalkylering.BehandlingsTyp;
import se.norvetra.datastructures.kalkylering.RadStruct;

public class DatabaseTest {

    /** 2025-12-01, the shipped database. */
    private static final long SHIPPED = 1764547200000L;
    /** 2025-06-01, an older database put beside it by the test. */
    private static final long OLDER = 1748736000000L;
    /**
     * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @BeforeClass
    public static void startServer() {
        // start returns at once on later calls, so every test class can call it.
        TestServer.start();
    }

    /** The database a project dated d consults, as the "Välj annan databas" job sets it. */
    private static Database databaseOn(long d) {
        Projekt p = new Projekt();
        // The date has to be set before checkLatestDatabaseDate, which picks the database for the
        // project.
        p.setToday(d);
        p.checkLatestDatabaseDate();
        return p.getDatabaseInstance();
    }

    @Test
    public void projectDateChoosesNewestDatabaseAtOrBeforeIt() throws Exception {
        File databases = new File(TestServer.start(), "databases");
        File shipped = new File(databases, SHIPPED + ".db.xml");
        File older = new File(databases, OLDER + ".db.xml");
        String xml = new String(Files.readAllBytes(shipped.toPath()), "UTF-8");
        // Database files are named by their timestamp plus ".db.xml", so this copy counts as an
        // older database with mkaAvgift 1.5 instead of 2.0.
        Files.write(older.toPath(), xml.replace("mkaAvgift=\"2.0\"", "mkaAvgift=\"1.5\"").getBytes("UTF-8"));
        try {
            // OLDER + 30 days still lies before SHIPPED, so it should get the older file; SHIPPED
            // + 14 days should get the shipped one.
            Database före = databaseOn(OLDER + 30 * DAY);
            Database efter = databaseOn(SHIPPED + 14 * DAY);
            assertEquals(1.5, före.getMkaAvgift(), 0.0);
            assertEquals(2.0, efter.getMkaAvgift(), 0.0);
            assertNotSame(före, efter);
            // The same object comes back for the same date, so databases are cached, not reloaded.
            assertSame(efter, Database.getInstance(SHIPPED));
            assertSame(efter, databaseOn(SHIPPED - 1));
            assertSame(efter, Database.getLatest());
        } finally {
            // Deleting the copy in finally keeps other tests seeing only the shipped database.
            older.delete();
        }
    }

    @Test
    public void treatmentsFollowTheRowsSurface() {
        Database db = Database.getInstance(SHIPPED);
        RadStruct rad = new RadStruct();
        rad.setUnderlagID("1");
        rad.setYtmaterialID("B");
        rad.setFärdigbehandlingID("31");
        // Sorted by id, so the AMA-code parsers can look for the tightest match from the end.
        assertEquals("[31, 32]", db.getBehandlingar(BehandlingsTyp.Färdigbehandling, rad).toString());
        Behandling b = db.getBehandling(BehandlingsTyp.Färdigbehandling, rad);
        assertEquals(7.5, b.getAckpris(), 0.0);
        assertNull(db.getBehandling(BehandlingsTyp.Förbehandling, rad));
        // 31 is not a treatment of wallpaper on gypsum board.
        rad.setUnderlagID("2");
        rad.setYtmaterialID("T");
        assertNull(db.getBehandling(BehandlingsTyp.Färdigbehandling, rad));
        assertEquals("[35]", db.getBehandlingar(BehandlingsTyp.Färdigbehandling, rad).toString());
        // With an unknown underlag, both lists are empty rather than null.
        rad.setUnderlagID("9");
        assertEquals(0, db.getYtmaterial(rad).size());
        assertEquals(0, db.getBehandlingar(BehandlingsTyp.Färdigbehandling, rad).size());
    }
}
