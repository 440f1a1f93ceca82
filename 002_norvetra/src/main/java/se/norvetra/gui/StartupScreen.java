/*
 * Shows a splash window whose progress bar reports startup steps and which doubles as the login
 * form. All state lives in one static instance made by init, and the static methods act on it.
 * Every static method except the temporaryHide pair and getLogHandler fails through getInstance
 * while there is no instance. performLogin blocks its caller on the instance's monitor until the
 * OK handler stores credentials in ClientThread and wakes it. It then calls reconnect and repeats
 * until the result is LoggedIn. The expected order is init, optional progress calls, performLogin,
 * and finally nullify.
 */
package se.norvetra.gui;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

import se.norvetra.network2.ApplicationType;
import se.norvetra.network2.ClientStatus;
import se.norvetra.network2.ClientThread;
import se.norvetra.util.StaticHelpers;

public class StartupScreen extends javax.swing.JFrame {

        static final long serialVersionUID = 0L;

        private BufferedImage image;

        /**
         * Handshake flag between performLogin and the OK handler, always read and written while
         * holding the instance's monitor. The waiting loop re-checks it, so only a real OK press
         * ends the wait.
         */
        private boolean okPressed = false;

        /** The login hash kept for a saved password, shown in the field as SPARAT_LÖSENORD. */
        private byte[] sparadHash;

        /**
         * Placeholder put in the password field when a saved hash exists. If the field still holds
         * exactly these characters on OK, the saved hash is sent instead of hashing the
         * placeholder.
         */
        private static final String SPARAT_LÖSENORD = "********";

        /**
         * Shows each Locale by its display name, which is rendered in the current default locale.
         * The cast assumes the combo box holds only Locale values.
         */
        private final ListCellRenderer localeRenderer = new DefaultListCellRenderer() {

                public static final long serialVersionUID = 0L;

                
                @Override
                public Component getListCellRendererComponent(JList list,
                                Object value, int index, boolean isSelected,
                                boolean cellHasFocus) {
                        Locale locale = (Locale) value;
                        return super.getListCellRendererComponent(list,
                                        locale.getDisplayName(), index, isSelected,
                                        cellHasFocus);
                }

        };

        /**
         * Backs the language combo box, and its selected item becomes the JVM default locale both
         * at construction and on every change.
         */
        private final GenericComboBoxModel<Locale> localeModel;

        /**
         * Turns logging into progress: only records whose level is exactly INFO are shown, and
         * each one advances the bar by one step through message(). Other levels are ignored, and
         * close and flush do nothing.
         */
        private static final Handler logHandler = new Handler() {

                @Override
                public void close() throws SecurityException {

                }

                @Override
                public void flush() {

                }

                @Override
                public void publish(LogRecord record) {
                        if (record.getLevel() == Level.INFO) {
                                StartupScreen.message(record.getMessage());
                        }
                }

        };

        /**
         * The single live screen; it is null before init and again after nullify.
         */
        private static StartupScreen instance;

        /**
         * Central guard for the static API. It throws IllegalArgumentException with a localized
         * text when no screen exists instead of returning null.
         */
        private static StartupScreen getInstance() {
                if (instance == null) {
                        throw new IllegalArgumentException(ResourceBundle
                                        .getBundle("se/norvetra/Bibliotek").getString(
                                                        "startupscreen_getInstance_error"));
                }
                return instance;
        }

        public static void init(BufferedImage img, ApplicationType appType,
                        Image icon) {
                init(img, appType);
                // Sets the icon after init, because the instance only exists once the other
                // overload has run.
                instance.setIconImage(icon);
        }

        /**
         * Builds, centres and shows a new screen and stores it as the instance. It then registers
         * the application type with ClientThread, which performLogin later logs and which the
         * licence warning quotes.
         */
        public static void init(BufferedImage img, ApplicationType appType) {
                instance = new StartupScreen(img);
                StaticHelpers.center(instance);
                instance.setVisible(true);

                Logger
                                .getLogger("se.norvetra.gui")
                                .finest(
                                                ResourceBundle.getBundle("se/norvetra/Bibliotek")
                                                                .getString("init_logmessage")
                                                                + appType);

                ClientThread.setApplicationType(appType);
        }

        /**
         * Sets how many steps fill the bar. With a maximum of 10, five INFO messages leave it half
         * full.
         */
        public static void setMaximum(int max) {
                getInstance().progressBar.setMaximum(max);
        }

        /**
         * Counts as a step too, so callers using message need not also call increment.
         */
        public static void message(String s) {
                getInstance().progressBar.setString(s);
                increment();
        }

        /**
         * Adds one to the current value. JProgressBar's default model clamps values above the
         * maximum, so extra steps leave the bar full.
         */
        public static void increment() {
                getInstance().progressBar.setValue(getInstance().progressBar
                                .getValue() + 1);
        }

        public static void setText(String msg) {
                getInstance().setTitle(msg);
        }

        public static Handler getLogHandler() {
                return logHandler;
        }

        /**
         * Hides and disposes the window, then clears the instance, so any later call that goes
         * through getInstance throws until init runs again.
         */
        public static void nullify() {
                getInstance().setVisible(false);
                getInstance().dispose();

                instance = null;

        }

        /**
         * Unlike most methods here, this and temporaryUnhide tolerate a missing screen and simply
         * do nothing.
         */
        public static void temporaryHide() {
                if (instance != null && instance.isVisible()) {
                        instance.setVisible(false);
                }
        }

        public static void temporaryUnhide() {
                if (instance != null && !instance.isVisible()) {
                        instance.setVisible(true);
                }
        }

        /**
         * Blocks until the server reports LoggedIn, showing a warning after each failed attempt.
         * It must run off the Swing event thread, because it waits for the OK handler, which runs
         * on that thread.
         */
        public static void performLogin() {
                {
                        Logger.getLogger("se.norvetra.gui").entering(
                                        "StartupScreen", "performLogin()");
                }

                Preferences startup = Preferences
                                .userNodeForPackage(StartupScreen.class);
                // Pre-fills the name field from the last successful OK, or leaves it empty if
                // nothing is stored.
                getInstance().namn.setText(startup.get("userName",""));
                getInstance().spara.setSelected(startup.getBoolean("savePassword", false));

                // With saving on, the field shows the placeholder when a hash is stored. Otherwise
                // it shows any plain text still under the older key, which the OK handler deletes.
                if (startup.getBoolean("savePassword", false)) {
                        getInstance().sparadHash = startup.getByteArray("passwordHash", null);
                        getInstance().losen.setText(getInstance().sparadHash == null ? startup.get("password","") : SPARAT_LÖSENORD);
                }

                // Makes Enter in the form press OK.
                getInstance().getRootPane().setDefaultButton(
                                getInstance().jButton1);

                // The starting value is overwritten by reconnect before the loop condition is
                // first tested.
                ClientStatus state = ClientStatus.NotConnected;

                do {

                        // Re-shown on every round in case it was hidden between attempts, for
                        // example by temporaryHide.
                        getInstance().setVisible(true);

                        CardLayout l = (CardLayout) getInstance().dummy
                                        .getLayout();
                        // The OK handler swaps to the empty card, so the form has to be brought
                        // back before each attempt.
                        l.show(getInstance().dummy, "login");

                        // Block until the OK button has been pressed
                        synchronized (getInstance()) {
                                // Cleared inside the monitor so a press from an earlier round
                                // cannot end this wait.
                                getInstance().okPressed = false;

                                while (!getInstance().okPressed) {
                                        try {
                                                // wait releases the monitor so the OK handler can
                                                // take it. An interrupt is only printed, and the
                                                // loop keeps waiting.
                                                getInstance().wait();
                                        } catch (InterruptedException e) {
                                                e.printStackTrace();
                                        }
                                }
                        }

                        Logger
                                        .getLogger("se.norvetra.network2")
                                        .finest(
                                                        "Checking application type: "
                                                                        + ClientThread
                                                                                        .getApplicationType());
                        // Uses the credentials the OK handler just stored. Any status other than
                        // LoggedIn sends control back to the form, and statuses not named below do
                        // so without a warning.
                        state = ClientThread.reconnect();
                        switch (state) {
                        case NoLicense:
                                StaticHelpers
                                                .warn(ResourceBundle
                                                                .getBundle(
                                                                                "se/norvetra/Bibliotek")
                                                                .getString(
                                                                                "error_NoLicence")
                                                                + ClientThread
                                                                                .getApplicationType());
                                break;

                        case NoFreeLicense:
                                StaticHelpers
                                                .warn(ResourceBundle
                                                                .getBundle(
                                                                                "se/norvetra/Bibliotek")
                                                                .getString(
                                                                                "error_NoFreeLicenses"));
                                break;

                        case LicenseExpired:
                                StaticHelpers.warn(ResourceBundle.getBundle(
                                                "se/norvetra/Bibliotek").getString(
                                                "error_LicenseExpired"));
                                break;

                        // Unlike the other warnings, this one is parented to the login window.
                        case BadCredentials:
                                StaticHelpers.warn(ResourceBundle
                                                .getBundle("se/norvetra/Bibliotek")
                                                .getString("error_BadCredentials"),
                                                getInstance());
                                break;

                        case NotConnected:
                                StaticHelpers.warn(ResourceBundle.getBundle(
                                                "se/norvetra/Bibliotek").getString(
                                                "error_NotConnected"));
                                break;
                        }

                } while (state != ClientStatus.LoggedIn);

                Logger.getLogger("se.norvetra.gui").exiting("StartupScreen",
                                "performLogin()");
        }

        private StartupScreen() {
                this(null);
                throw new IllegalStateException();
        }

        /**
         * Offers a fixed set of six locales. The default locale is then reset to whatever the
         * model reports as selected, before initComponents reads the bundle, so the labels start
         * in the language the combo box shows.
         */
        private StartupScreen(BufferedImage img) {
                image = img;

                List<Locale> localeList = new ArrayList<Locale>();
                localeList.add(new Locale("nl", "NL"));
                localeList.add(new Locale("sv", "SE"));
                localeList.add(new Locale("no", "NO"));
                localeList.add(new Locale("da", "DK"));
                localeList.add(Locale.UK);
                localeList.add(Locale.US);

                localeModel = new GenericComboBoxModel<Locale>(true);
                localeModel.setSelectedItem(Locale.getDefault());
                localeModel.setListData(localeList);
                Locale.setDefault(localeModel.getSelectedItem());
                initComponents();

        }

        /**
         * Stacks a card panel over the progress bar on the background image. The card panel holds
         * an empty card, the login form and an application list card. Labels come from the bundle
         * for the current default locale.
         */
        private void initComponents() {

                imagePanel = new BackgroundImagePanel(image,
                                BackgroundImagePanel.RenderingStyle.ACTUAL);
                progressBar = new JProgressBar();
                dummy = new JPanel();
                empty = new JPanel();
                logInPanel = new JPanel();
                jLabel1 = new JLabel();
                namn = new JTextField();
                jLabel2 = new JLabel();
                losen = new JPasswordField();
                spara = new JCheckBox();
                jButton1 = new JButton();
                jButton2 = new JButton();
                jLabel5 = new JLabel();
                languageSelector = new JComboBox<Locale>();
                startAppsPanel = new JPanel();
                jLabel3 = new JLabel();
                jLabel4 = new JLabel();
                jScrollPane1 = new JScrollPane();
                applicationList = new JList();

                // The close box does nothing; only Cancel ends the program.
                setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
                setAlwaysOnTop(true);
                setResizable(false);

                imagePanel.setLayout(new GridBagLayout());

                progressBar.setStringPainted(true);

                // The progress bar sits in row 2 under the card panel and is stretched to the
                // panel's width.
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 2;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                imagePanel.add(progressBar, gridBagConstraints);

                dummy.setOpaque(false);
                // The first card added, "empty", is the one shown until performLogin switches to
                // the login card.
                dummy.setLayout(new java.awt.CardLayout());

                empty.setOpaque(false);
                dummy.add(empty, "empty");

                logInPanel.setOpaque(false);
                logInPanel.setLayout(new GridBagLayout());

                ResourceBundle b = ResourceBundle
                                .getBundle("se/norvetra/Bibliotek");

                jLabel1.setText(b.getString("username"));
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 0;
                gridBagConstraints.gridwidth = 2;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.insets = new Insets(5, 5, 0, 5);
                logInPanel.add(jLabel1, gridBagConstraints);

                // Selecting all text on focus lets a returning user overwrite the remembered name
                // by simply typing.
                namn.addFocusListener(new FocusAdapter() {

                        @Override
                        public void focusGained(FocusEvent evt) {
                                namnmarkeraText(evt);
                        }

                        @Override
                        public void focusLost(FocusEvent evt) {
                                namncheckSave(evt);
                        }
                });
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 1;
                gridBagConstraints.gridwidth = 2;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.insets = new Insets(5, 5, 0, 5);
                logInPanel.add(namn, gridBagConstraints);

                jLabel2.setText(b.getString("password"));
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 2;
                gridBagConstraints.gridwidth = 2;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.insets = new Insets(5, 5, 0, 5);
                logInPanel.add(jLabel2, gridBagConstraints);

                losen.addFocusListener(new FocusAdapter() {
                        @Override
                        public void focusGained(FocusEvent evt) {
                                losenmarkeraText(evt);
                        }
                });
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 3;
                gridBagConstraints.gridwidth = 2;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.insets = new Insets(5, 5, 0, 5);
                logInPanel.add(losen, gridBagConstraints);

                spara.setText(b.getString("savePassword"));
                spara.setActionCommand(b.getString("savePassword"));
                spara.setOpaque(false);
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 4;
                gridBagConstraints.gridwidth = 2;
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                gridBagConstraints.insets = new Insets(5, 5, 0, 0);
                logInPanel.add(spara, gridBagConstraints);

                jButton1.setText(b.getString("OK"));
                jButton1.setOpaque(false);
                jButton1.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent evt) {
                                jButton1ActionPerformed(evt);
                        }
                });
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                // OK and Cancel share row 7, with OK in column 0 and Cancel in column 1.
                gridBagConstraints.gridy = 7;
                gridBagConstraints.anchor = GridBagConstraints.EAST;
                gridBagConstraints.insets = new Insets(5, 5, 5, 0);
                logInPanel.add(jButton1, gridBagConstraints);

                jButton2.setText(b.getString("cancel"));
                jButton2.setOpaque(false);
                jButton2.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent evt) {
                                jButton2ActionPerformed(evt);
                        }
                });
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 1;
                gridBagConstraints.gridy = 7;
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                gridBagConstraints.insets = new Insets(5, 5, 5, 5);
                logInPanel.add(jButton2, gridBagConstraints);

                jLabel5.setText(b.getString("language"));
                gridBagConstraints = new GridBagConstraints();
                // gridx is left at its default RELATIVE value, so the label follows the previous
                // component in this row.
                gridBagConstraints.gridy = 5;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.insets = new Insets(5, 5, 0, 0);
                logInPanel.add(jLabel5, gridBagConstraints);

                languageSelector.setModel(localeModel);
                languageSelector.setRenderer(localeRenderer);
                // Changing the language relabels the form at once through
                // languageSelectorActionPerformed.
                languageSelector.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent evt) {
                                languageSelectorActionPerformed(evt);
                        }
                });
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridy = 6;
                gridBagConstraints.gridwidth = 2;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.insets = new Insets(5, 5, 0, 5);
                logInPanel.add(languageSelector, gridBagConstraints);

                dummy.add(logInPanel, "login");

                startAppsPanel.setLayout(new java.awt.GridBagLayout());

                jLabel3.setText(b.getString("userRealName"));
                startAppsPanel.add(jLabel3, new GridBagConstraints());

                jLabel4.setText("jLabel4");
                startAppsPanel.add(jLabel4, new GridBagConstraints());

                jScrollPane1.setBorder(BorderFactory.createTitledBorder(b
                                .getString("applications")));

                applicationList.setModel(new AbstractListModel() {
                        private static final long serialVersionUID = 3333333333335L;

                        String[] strings = { "Item 1", "Item 2", "Item 3",
                                        "Item 4", "Item 5" };

                        @Override
                        public int getSize() {
                                return strings.length;
                        }

                        @Override
                        public Object getElementAt(int i) {
                                return strings[i];
                        }
                });
                jScrollPane1.setViewportView(applicationList);

                startAppsPanel
                                .add(jScrollPane1, new java.awt.GridBagConstraints());

                dummy.add(startAppsPanel, "card4");

                // Weights of 1.0 give the card panel all extra space, keeping the progress bar at
                // its preferred height.
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 1;
                gridBagConstraints.fill = GridBagConstraints.BOTH;
                gridBagConstraints.weightx = 1.0;
                gridBagConstraints.weighty = 1.0;
                imagePanel.add(dummy, gridBagConstraints);

                getContentPane().add(imagePanel, java.awt.BorderLayout.CENTER);

                // Sizes the non-resizable window to its components' preferred sizes.
                pack();
        }

        /**
         * Ends the JVM with status 0, even while performLogin is waiting.
         */
        private void jButton2ActionPerformed(ActionEvent evt) {
                System.exit(0);
        }

        /**
         * Normalizes the name both for storage and for the credentials, so "  Admin " becomes
         * "admin". toLowerCase uses the default locale, which the language selector changes.
         */
        private String transformLoginName(String name) {
                return name.toLowerCase().trim();
        }

        /**
         * Runs on the event thread. It stores the name and save choice, works out the 20-byte
         * hash, stores it if saving is on, passes name and hash to ClientThread, and finally wakes
         * performLogin.
         */
        private void jButton1ActionPerformed(ActionEvent evt) {

                Preferences prefs = Preferences.userNodeForPackage(getClass());

                prefs.put("userName", transformLoginName(namn.getText()));
                // The save flag is written only when the box is both enabled and ticked, and
                // clearing it also deletes any stored hash.
                if (spara.isEnabled() && spara.isSelected()) {
                        prefs.putBoolean("savePassword", true);
                } else {
                        prefs.putBoolean("savePassword", false);
                        prefs.remove("passwordHash");
                }
                // Only the hash that the login sends is saved, never the password itself.
                prefs.remove("password");
                byte[] sha1hash = null;
                try {
                        MessageDigest md;
                        // Digests the first password.length() bytes of the UTF-8 encoding of the
                        // typed password with SHA-1.
                        md = MessageDigest.getInstance("SHA-1");
                        String password = new String(losen.getPassword());
                        md.update(password.getBytes("UTF-8"), 0, password
                                        .length());
                        sha1hash = md.digest();
                } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                }

                // These checks run only when assertions are enabled. A SHA-1 digest is always 20
                // bytes.
                assert sha1hash != null;
                assert sha1hash.length == 20;

                // If a saved hash was loaded and the field still reads as the placeholder, that
                // hash is reused in place of a digest of the placeholder text.
                if (sparadHash != null && SPARAT_LÖSENORD.equals(new String(losen.getPassword()))) {
                        sha1hash = sparadHash;
                }
                // Reads back the flag written above, so the hash is kept only when saving was
                // chosen this time.
                if (prefs.getBoolean("savePassword", false)) {
                        prefs.putByteArray("passwordHash", sha1hash);
                }

                try {
                        // The name is sent as UTF-8 bytes in the same normalized form that is
                        // stored in Preferences.
                        ClientThread
                                        .setCredentials(transformLoginName(
                                                        namn.getText())
                                                        .getBytes("UTF-8"),
                                                        sha1hash);
                } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                }

                // Clears the form from view before waking the waiter, so it disappears while
                // reconnect runs.
                CardLayout l = (CardLayout) getInstance().dummy.getLayout();
                l.show(dummy, "empty");
                // Pairs with the wait in performLogin: the flag is set and notifyAll called under
                // the same monitor, so the wakeup cannot be missed.
                synchronized (getInstance()) {

                        getInstance().okPressed = true;
                        getInstance().notifyAll();
                }

        }

        /**
         * The cast works because JPasswordField is a JTextField.
         */
        private void losenmarkeraText(FocusEvent evt) {
                ((JTextField) evt.getSource()).selectAll();
        }

        private void namncheckSave(FocusEvent evt) {
        }

        private void namnmarkeraText(FocusEvent evt) {
                ((JTextField) evt.getSource()).selectAll();

        }

        /**
         * ResourceBundle.getBundle follows the default locale, so setting it first makes the
         * reloaded bundle use the chosen language for every visible label.
         */
        private void languageSelectorActionPerformed(ActionEvent evt) {
                Locale.setDefault(localeModel.getSelectedItem());

                ResourceBundle b = ResourceBundle
                                .getBundle("se/norvetra/Bibliotek");

                jLabel1.setText(b.getString("username"));
                jLabel2.setText(b.getString("password"));
                spara.setText(b.getString("savePassword"));
                jButton1.setText(b.getString("OK"));
                jButton2.setText(b.getString("cancel"));
                jLabel5.setText(b.getString("language"));

                jLabel3.setText(b.getString("userRealName"));
                jLabel5.setText(b.getString("language"));
        }

        private javax.swing.JList applicationList;

        /**
         * Card panel switched between "empty" and "login" by performLogin and the OK handler.
         */
        private javax.swing.JPanel dummy;

        private javax.swing.JPanel empty;

        private javax.swing.JPanel imagePanel;

        private javax.swing.JButton jButton1;

        private javax.swing.JButton jButton2;

        private javax.swing.JLabel jLabel1;

        private javax.swing.JLabel jLabel2;

        private javax.swing.JLabel jLabel3;

        private javax.swing.JLabel jLabel4;

        private javax.swing.JLabel jLabel5;

        private javax.swing.JScrollPane jScrollPane1;

        private javax.swing.JComboBox languageSelector;

        private javax.swing.JPanel logInPanel;

        /**
         * Public, so code outside this class can read or fill the password field directly.
         */
        public javax.swing.JPasswordField losen;

        public javax.swing.JTextField namn;

        /**
         * Driven only through the static setMaximum, message and increment methods.
         */
        private javax.swing.JProgressBar progressBar;

        private javax.swing.JCheckBox spara;

        private javax.swing.JPanel startAppsPanel;
}
