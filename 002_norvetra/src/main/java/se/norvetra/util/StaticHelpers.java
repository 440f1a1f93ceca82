package se.norvetra.util;

import java.awt.Component;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import javax.swing.JOptionPane;

import se.norvetra.parser2.Function;

/**
 * This is a collection of functions that are accessable from various places in the project.
 */
public class StaticHelpers {

    private static FileFilter geometraFileFilter = null;
    private static FileFilter geometraProjectFileFilter = null;
    /**
     * Every character here makes approveStringAsFileOrDirectorySafe refuse a name, including both
     * path separators, plus '+', brackets and parentheses.
     */
    public static final char[] unsafe = {'\\', '/', ':', '?', '*', '"', '<', '>', '|', '+', '[', ']', '(', ')'};

    /**
     * Returns the name that are used for storing extra project resources.
     * @return the name that are used for storing extra project resources.
     */
    public static String getExtraResourcesDirectoryName() {
        return ".extra_project_resources";
    }

    /**
     * Returns the name that are used for storing the xml database.
     * @return the name that are used for storing the xml database.
     */
    public static String getXML_DatabasName() {
        return ".xml_databas";
    }

    /**
     * Returns the extension used for backup files.
     * @return the extension used for backup files.
     */
    public static String getBakFileExtensioin() {
        return ".bak";
    }

    /**
     * If a string that has length less than 1, if some unsupported characters are present or if it ends with
     * the backup extension this method will reture false.
     * @param in the input string
     * @return true if the string is valid as both a file name and a directory name.
     */
    public static boolean approveStringAsFileOrDirectorySafe(String in) {

        // The empty string is refused; a null input is not accepted and throws from length().
        if (in.length() < 1) {
            return false;
        }

        for (char c : StaticHelpers.unsafe) {
            if (in.indexOf(c) > -1) {
                return false;
            }
        }

        // Refused even when every character is allowed, e.g. "plan.bak".
        if (in.endsWith(getBakFileExtensioin())) {
            return false;
        }

        return true;

    }

    /**
     * Returns true if a object is part of the recycling bin of the project.
     * @param f the file to examine
     * @return true if a object is part of the recycling bin of the project.
     */
    public static boolean inTrash(File f) {
        // Any ancestor named exactly ".trash" counts, compared case-sensitively; a relative path
        // is only checked up to its first element, where getParentFile gives null.
        if (f.getName().equals(".trash")) {
            return true;
        } else if (f.getParentFile() == null) {
            return false;
        } else {
            return inTrash(f.getParentFile());
        }
    }

    /**
     *
     * @param in the string to interpret
     * @return estimates the double value that a string representation is interpreted as.
     * non-numerical characters are filtered out. Errors result in a NumberFormatException.
     */
    public static double toDouble(String in) {

        char[] chars = in.toCharArray();
        StringBuffer filtered = new StringBuffer();

        // Only digits, minus, dot and comma survive, and a comma becomes a dot: "1 234,5 kr" gives
        // 1234.5, but "1.234,5" becomes "1.234.5" and throws. Input with no digits leaves an empty
        // string, which also throws.
        String test = "-0123456789.,";

        for (char c : chars) {
            if (test.indexOf(c) > -1) {
                if (c == ',') {
                    c = '.';
                }
                filtered.append(c);
            }
        }

        return Double.valueOf(filtered.toString());
    }

    /**
     * Returns the FileFilter used in the selection of a geometra project.
     */
    public static FileFilter getGeometraProjectFileFilter() {
        // Built on first use and then shared by every later caller.
        if (geometraProjectFileFilter == null) {
            geometraProjectFileFilter =
                    new FileFilter() {

                        @Override
                        public boolean accept(File pathname) {
                            if (pathname == null) {
                                return false;
                            }
                            // A directory counts as a project only if it directly holds an entry
                            // ending in ".geo" in any case; subdirectories are not searched, and
                            // an unreadable directory gives null and is refused.
                            if (pathname.isDirectory()) {

                                File[] listFiles =
                                        pathname.listFiles(
                                        new FileFilter() {

                                            @Override
                                            public boolean accept(File pathname) {
                                                if (pathname == null) {
                                                    return false;
                                                }
                                                return pathname.getName().toLowerCase().endsWith(".geo");
                                            }
                                        });
                                if (listFiles != null && listFiles.length > 0){
                                    return true;
                                }

                                return false;
                            }
                            return false;
                        }
                    };
        }
        return geometraProjectFileFilter;

    }

    /**
     * Returns a FileFilter that only accepts resourses for a geometra PROJECT.
     * It is not used for general files.
     */
    public static FileFilter getGeometraFileFilter() {
        if (geometraFileFilter == null) {
            geometraFileFilter = new FileFilter() {

                @Override
                public boolean accept(File pathname) {

                    // Accepts plain files ending in ".pdf" or ".geo", or named ".versiontracker",
                    // ignoring case; directories are never accepted.
                    return !pathname.isDirectory() && (pathname.getName().toLowerCase().endsWith(".pdf") || pathname.getName().toLowerCase().endsWith(".geo") || pathname.getName().toLowerCase().equals(".versiontracker"));
                }
            };

        }
        return geometraFileFilter;
    }

    /**
     * Returns a byte array with the file content (the bytes in the file in the order they appear).
     * May return null if the method encountered errors.
     */
    public static synchronized byte[] getFileContent(File f) {

        // All synchronized static methods here share the class lock, so a long file read also
        // holds back getCRC calls.
        FileInputStream fis = null;
        byte[] data = null;
        try {
            fis = new FileInputStream(f);
            Vector<Byte> vec = new Vector<Byte>();
            byte[] buffer = new byte[1024];
            int read = fis.read(buffer);
            while (read != -1) {
                for (int i = 0; i < read; i++) {
                    vec.add(new Byte(buffer[i]));
                }
                read = fis.read(buffer);
            }
            // data is set only after the whole file is read, so a missing file or a failed read
            // returns null, never a partial array; an empty file gives an empty array.
            data = new byte[vec.size()];
            for (int i = 0; i < vec.size(); i++) {
                data[i] = vec.get(i).byteValue();
            }


        } catch (FileNotFoundException ex) {
            Logger.getLogger(StaticHelpers.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(StaticHelpers.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(StaticHelpers.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        return data;
    }

    /**
     * Returns the CRC value of this byte array. Is can be used to check if two or more byte arrays are the same.
     * Returns -1 if the array is null.
     */
    public static synchronized long getCRC(byte[] data) {
        // -1 cannot be mistaken for a real checksum, since CRC32 values lie between 0 and
        // 4294967295.
        if (data == null) {
            return -1;
        }
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    /**
     * Returns the CRC value of this file. Is can be used to check if two or more files has identical content.
     * This will use much CPU-power if the input is a large file.
     * In case of an error it will return -1.
     */
    public static synchronized long getCRC(File f) {

        FileInputStream file = null;
        CheckedInputStream check = null;
        BufferedInputStream in = null;

        try {
            file = new FileInputStream(f);
            check = new CheckedInputStream(file, new CRC32());
            in = new BufferedInputStream(check);

            // Reading to the end is what computes the checksum, because every byte passes through
            // the CheckedInputStream; the bytes themselves are thrown away.
            while (in.read() != -1) {
                // read the file
            }
            return check.getChecksum().getValue();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(StaticHelpers.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(StaticHelpers.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (file != null) {
                    file.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(StaticHelpers.class.getName()).log(Level.SEVERE, null, ex);
            }


            if (check != null) {
                try {
                    check.close();
                } catch (IOException ex) {
                    Logger.getLogger(StaticHelpers.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    Logger.getLogger(StaticHelpers.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        }
        // Reached only after an exception has been logged.
        return -1;
    }

    /**
     * This is a fix that is implemented to solve a problem that occurs when large strings are fed into html tags.<br><br>
     * This method splits the string on spaces and inserts a 'break' html-tag after the word where the
     * accumulated word length exceeds 30 chars.<br>
     * @param str The string that needs to be fixed.
     */
    public static String fixhtmltags(String str) {
        StringBuilder sb = new StringBuilder();

        // Splitting on single spaces turns repeated spaces into empty words, and the result always
        // ends with a space or "<br>".
        String[] words = str.split(" ");

        int max = 30, n = 0;
        for (String m : words) {
            // Only word letters are counted: words of 20 and 15 letters reach 35, over 30, so
            // "<br>" follows the second word and the count restarts.
            n += m.length();
            sb.append(m + " ");
            if (n > max) {
                n = 0;
                sb.append("<br>");
            }
        }

        return sb.toString();
    }
    
    /**
     * Shows a error message on the screen.
     * @param message the message to show.
     */
    public static void warn(String message) {
        warn(message, null);
    }

    /**
     * Shows a error message on the screen.
     * @param message the message to show.
     * @param parent the parent for this component
     */
    public static void warn(String message, Component parent) {
        // The title is looked up on every call; a null parent lets JOptionPane pick its default
        // frame.
        JOptionPane.showMessageDialog(
                parent,
                message,
                ResourceBundle.getBundle("se/norvetra/Bibliotek").getString("ERROR_MESSAGE"),
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows a message on the screen.
     * @param message the message to show.
     */
    public static void message(String message) {
        JOptionPane.showMessageDialog(
                null,
                message,
                ResourceBundle.getBundle("se/norvetra/Bibliotek").getString("MESSAGE"),
                JOptionPane.INFORMATION_MESSAGE);
    }
    /**
     * These instances are shared by all callers, and DecimalFormat is not synchronized. The
     * pattern rounds to whole numbers with half-even rounding, so 2.5 gives "2" and 1234567.6
     * gives "1,234,568" in an English locale.
     */
    private static DecimalFormat num = new DecimalFormat("###,###");
    /**
     * Always two decimals with a leading zero: 0.5 gives "0.50".
     */
    private static DecimalFormat smallNum = new DecimalFormat("###,##0.00");
    private static DecimalFormat tidFormat = new DecimalFormat("###,###");

    /**
     * It is a formatter that gives decimal free values.
     * @param tal the number to format.
     * @return a String object with a representation of the tal number.
     */
    public static String format(double tal) {

        if (Double.isNaN(tal)) {
            return "<Fel i formel>";
        }

        return num.format(tal);
    }

    /**
     * Formats to 2 dec. if the number is below 100
     * @param tal the number to format.
     * @return a String object with a representation of the tal number.
     */
    public static String format2Dec(double tal) {

        if (Double.isNaN(tal)) {
            return "<Fel i formel>";
        }

        // Every negative number is below 100, so -500 gives "-500.00".
        if (tal < 100) {
            return smallNum.format(tal);
        } else {
            return num.format(tal);
        }
    }

    /**
     * Multiplies the number with 100, formats it to 2 dec. and adds a percent sign.
     * @param tal the number to format.
     * @return a String object with a representation of the tal number.
     */
    public static String formatPercent(double tal) {

        if (Double.isNaN(tal)) {
            return "<Fel i formel>";
        }
        // 0.125 gives "12.50%".
        return smallNum.format(tal * 100) + "%";
    }

    /**
     * Formats time from a decimal representation ex:<br>
     * 0.04 -> 0:02<br>
     * 2.5 -> 2:30<br>
     * 2.0 -> 2:00
     * @param tid the number to format.
     * @return a String object with a representation of the tal number.
     */
    public static String tidFormat(double tid) {

        // Infinities are checked before NaN; each has its own placeholder.
        if (tid == Double.POSITIVE_INFINITY
                || tid == Double.NEGATIVE_INFINITY) {
            return "-:--";
        }

        if (Double.isNaN(tid)) {
            return "<Fel i formel>";
        }


        // Works on the magnitude so the minutes stay positive: -2.5 gives "-2:30". Without this,
        // the casts truncate toward zero and the minutes come out negative.
        if (tid < 0) {
            tid *= -1;
            int tim = (int) tid;
            // Minutes are truncated, not rounded: 0.04 hours is 2.4 minutes and shows as 2, and
            // 1.9999 hours shows as "1:59". The 1e-9 keeps a whole minute held as hours (1 + 4/60
            // gives 3.999999999999999 minutes) from dropping to the minute below.
            int min = (int) ((tid - tim) * 60 + 1e-9);

            return "-" + tidFormat.format(tim) + ":" + (min < 10 ? "0" : "") + min;
        }

        int tim = (int) tid;
        int min = (int) ((tid - tim) * 60 + 1e-9);

        return tidFormat.format(tim) + ":" + (min < 10 ? "0" : "") + min;
    }

    /**
     * Centers any awt window on the screen if the window is smaller than the desktop area.
     * @param w The component to present in the middle of the screen.
     */
    public static void center(Component w) {
        // Clamped at 0 so a window larger than the screen keeps its top-left corner visible; an
        // 800-wide window on a 1920-wide screen gets x = 560.
        w.setLocation(
                Math.max(0, (Toolkit.getDefaultToolkit().getScreenSize().width - w.getSize().width) / 2),
                Math.max(0, (Toolkit.getDefaultToolkit().getScreenSize().height - w.getSize().height) / 2));
    }

    /**
     * Parses the string with the formula parser.
     */
    public static double parseDouble(String s) {
        return Function.getValue(s);
    }

    public static Vector<Long> MakeDatabaseFileNamesToLongs(Vector<String> names) {
        Vector<Long> longs = new Vector<Long>();

        for (String in : names) {
            // The last 7 characters are dropped and the rest must parse as a long, e.g. a
            // 12-character name yields its first 5 characters. Names of 7 or fewer characters are
            // skipped, and order and duplicates are kept.
            if (in.length() > 7) {
                try {
                    long number = Long.parseLong(in.substring(0, in.length() - 7));
                    longs.add(Long.valueOf(number));
                } catch (Exception e) {
                    // names that are not numbers are skipped
                }

            }
        }

        return longs;
    }
}
