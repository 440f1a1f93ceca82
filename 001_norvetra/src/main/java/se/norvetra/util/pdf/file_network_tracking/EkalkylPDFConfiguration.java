/*
 * Keeps the folder where project PDFs are stored in the user's Preferences under key "savePath",
 * falling back to an eKalkyl folder inside the user's home directory.
 */
package se.norvetra.util.pdf.file_network_tracking;

import java.io.File;
import java.util.prefs.Preferences;

public class EkalkylPDFConfiguration {

    private static Preferences prefs;
    static {
        prefs = Preferences.userNodeForPackage(EkalkylPDFConfiguration.class);
    }
    final static String org_save_path = System.getProperty("user.home") + File.separator +"eKalkyl";

    public static void putSavePath(String savePath) {
        prefs.put("savePath", savePath);
    }

    public static String getSavePath() {
        return prefs.get("savePath", org_save_path);

    }


}
