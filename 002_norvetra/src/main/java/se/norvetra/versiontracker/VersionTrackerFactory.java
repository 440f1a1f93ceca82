/*
 * Keeps one VersionTracker per project directory, cached in a static map and stored as a
 * serialized .versiontracker file inside that directory. Saving updates the cache and overwrites
 * the file. Loading returns the cached instance unless it was flagged for reload, in which case it
 * reads the file again. Reading falls back to a new tracker whenever the file is missing or
 * unreadable, and I/O failures are logged, not thrown. All three static synchronized methods lock
 * on the class, so map access is serialized.
 */
package se.norvetra.versiontracker;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class VersionTrackerFactory {

/**
 * Keyed by the exact project path string, so two spellings of the same directory get separate
 * entries.
 */
private static transient Map<String, VersionTracker> map = new HashMap<String, VersionTracker>();
public static final transient String VERSIONTRACKER_FILENAME = ".versiontracker";

    /**
     * A null tracker is replaced by a new one, and the cache is updated before writing. As a
     * result, a failed write still leaves the new instance cached.
     */
    public static synchronized void saveVersionTracker(String project_path, VersionTracker vt) {
         if(vt == null){
        vt = new VersionTracker();
        }
        map.put(project_path, vt);
        
FileOutputStream fos = null;
ObjectOutputStream oos = null;

        try {
            String project_file = project_path + File.separator + VERSIONTRACKER_FILENAME;
            File f = new File(project_file);
            if (!f.exists()) {
                f.createNewFile();
            }
            fos = new FileOutputStream(f);

                oos = new ObjectOutputStream(fos);
                oos.writeObject(vt);
            
        } catch (IOException ex) {
            Logger.getLogger(VersionTracker.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException ex) {
                    Logger.getLogger(VersionTracker.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            if(oos != null){
                try {
                    oos.close();
                } catch (IOException ex) {
                    Logger.getLogger(VersionTracker.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * A cached tracker flagged with setNeedToBeReloaded is swapped for a freshly read one. Code
     * still holding the old instance keeps getting NeedToBeReloadedException from its getters and
     * setters.
     */
    public static synchronized VersionTracker loadVersionTracker(String project_path){
        VersionTracker vt = map.get(project_path);
        if (vt == null) {
            vt = loadvt(project_path);
        }//Check if it needs to be reloaded
        else if (vt.needReload()) {
            vt = loadvt(project_path);
        }
        return vt;
    }

/**
 * A missing file, a stream error, a rejected class, or a non-VersionTracker object all end with a
 * new tracker at version 0. The result replaces the cache entry under the caller's unjoined path.
 */
private static final synchronized VersionTracker loadvt(String path) {
    String project_path = path + File.separator + VERSIONTRACKER_FILENAME;
    FileInputStream fis = null;
    ObjectInputStream ois = null;
    VersionTracker vt = null;
        try {
            File vt_file = new File(project_path);
            if (vt_file.exists()) {
                fis = new FileInputStream(vt_file);
                ois = createVersionTrackerInputStream(fis);
                Object obj = ois.readObject();
                if(obj instanceof VersionTracker){
                    vt = (VersionTracker) obj;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(VersionTracker.class.getName()).log(Level.SEVERE, null, ex);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(VersionTracker.class.getName()).log(Level.SEVERE, null, ex);
        } catch (EOFException ex) {
            Logger.getLogger(VersionTracker.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(VersionTracker.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (fis!= null) {
                    fis.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(VersionTracker.class.getName()).log(Level.SEVERE, null, ex);
            }
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(VersionTracker.class.getName()).log(Level.SEVERE, null, ex);
            }
            // The fallback sits in finally, so it also covers every caught failure above.
            if(vt == null){
                vt = new VersionTracker();
            }
        }
        map.put(path, vt);
        return vt;
    }

    /**
     * Resolves only VersionTracker itself and rejects any other class or a dynamic proxy with
     * InvalidClassException. loadvt catches that as an IOException and uses its fallback tracker.
     */
    private static ObjectInputStream createVersionTrackerInputStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!VersionTracker.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in version tracker file");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("Unexpected proxy class in version tracker file");
            }
        };
    }
}
