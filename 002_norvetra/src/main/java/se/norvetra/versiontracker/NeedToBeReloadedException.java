/*
 * Checked exception thrown when a tracker has been flagged stale; it carries that tracker so the
 * caller can identify it.
 */
package se.norvetra.versiontracker;

public class NeedToBeReloadedException extends Exception {

    private static final long serialVersionUID = 7l;
    VersionTracker versiontracker;

    public NeedToBeReloadedException(VersionTracker vt) {
        super("VersionTracker needs to be reloaded");
        this.versiontracker = vt;
    }

    public VersionTracker getVersionTracker() {
        return versiontracker;
    }
}
