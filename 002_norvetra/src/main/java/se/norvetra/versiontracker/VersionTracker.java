/*
 * Holds a serializable version number and a synchronization flag for a project, plus an advisory
 * lock. Every getter and setter checks a stale flag first, and throws NeedToBeReloadedException
 * once setNeedToBeReloaded has been called, so callers must fetch a fresh copy. Callers pair
 * getLock with relaseLock themselves.
 */
package se.norvetra.versiontracker;

import java.io.Serializable;

public class VersionTracker implements Serializable {

    private static final long serialVersionUID = 7l;
    private int version = 0;
    private boolean keepSynchronized = false;
    /**
     * Transient, so a copy read back from disk starts with this flag and the lock set to false.
     */
    private transient boolean thereIsANewVersionOnDiskAndINeedToBeReloaded = false;
    private transient boolean locked = false;

    /**
     * Waits on this object's monitor until the lock is free; an interrupt is ignored and the wait
     * resumes.
     */
    public synchronized void getLock() {
        while (locked) {
            try {
                wait();
            } catch (InterruptedException ex) {
            }
        }
        locked = true;
    }

    public synchronized void relaseLock() {
        locked = false;
        notifyAll();
    }

    public boolean isSynchronized() throws NeedToBeReloadedException {
        checkIfNeedToBeReloaded();
        return keepSynchronized;
    }

    public void setSynchronized(boolean keepSynchronized) throws NeedToBeReloadedException {
        checkIfNeedToBeReloaded();
        this.keepSynchronized = keepSynchronized;
    }

    public int getVersion() throws NeedToBeReloadedException {
        checkIfNeedToBeReloaded();
        return version;
    }

    public void setVersion(int version) throws NeedToBeReloadedException {
        checkIfNeedToBeReloaded();
        this.version = version;
    }

    private void checkIfNeedToBeReloaded() throws NeedToBeReloadedException {
        if (thereIsANewVersionOnDiskAndINeedToBeReloaded) {
            //We need a new version!
            throw new NeedToBeReloadedException(this);
        }
    }

    protected boolean needReload() {
        return thereIsANewVersionOnDiskAndINeedToBeReloaded;
    }

    /**
     * One-way: nothing here clears the flag, so this instance stays stale from now on.
     */
    public void setNeedToBeReloaded() {
        this.thereIsANewVersionOnDiskAndINeedToBeReloaded = true;
    }
}
