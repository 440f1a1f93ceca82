/*
 * Hands out on-screen progress displays through one lazily created factory instance, and each call
 * to getAOnScreenDevice builds a new ASmallWindowShowingProgress tied to KalkylGUI.kalkylgui. The
 * main method runs one device through startShowing, a message, a title, bounds of 1 to 100, a
 * progress loop and finishedShowing, with a pause between steps.
 */
package se.norvetra.gui.file_network_tracking;

import se.norvetra.gui.KalkylGUI;

public class ShowingProgressFactory {

    /**
     * Set on the first call to getShowingProgressFactory and reused after that.
     */
    private static ShowingProgressFactory spf = null;

    private ShowingProgressFactory() {

    }

    public static ShowingProgressFactory getShowingProgressFactory() {
        if (spf == null) {
            spf = new ShowingProgressFactory();
        }
        return spf;
    }

    /**
     *
     * @return A progress device that will be showed according to KalkylGUI's politics
     */
    public ShowingProgress getAOnScreenDevice() {
        return new ASmallWindowShowingProgress(KalkylGUI.kalkylgui, false);
    }

    /**
     * tester
     * @param args
     */
    public static void main(String[] args) {

        testGetAOnScreenDevice();
    }

    /**
     * An interrupt is printed and then swallowed, so the pause simply ends early.
     */
    private static void sleep(long time) {
        try {
            Thread.sleep(time);

        } catch (InterruptedException ex) {
            System.out.println(ex);
        }
    }

    private static void testGetAOnScreenDevice() {
        ShowingProgress aOnScreendevice = getShowingProgressFactory().getAOnScreenDevice();
        aOnScreendevice.startShowing();
        sleep(1000);
        aOnScreendevice.setMessage("fudo");
        sleep(1000);
        aOnScreendevice.setTitle("hallo björnen, sover du?");
        sleep(1000);
        aOnScreendevice.setProgressBoundaries(1, 100);
        sleep(1000);
        // Ten milliseconds per step makes the 100 updates take about one second.
        for (int i = 0; i < 100; i++) {
            sleep(10);
            aOnScreendevice.setProgress(i);
        }
        sleep(1000);
        aOnScreendevice.finishedShowing();

    }
}
