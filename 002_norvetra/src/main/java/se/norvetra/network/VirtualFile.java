package se.norvetra.network;

import java.io.File;
import java.io.Serializable;

/**
 * A file or folder on the server. It travels serialized inside a FromServerMessage, and the
 * client hands it back as an argument when it reads, writes, renames, copies or deletes the file.
 * Its path does not exist on the client's disk, so the methods that would read the local file
 * system answer from the state the server put in: whether it exists, whether it is a folder, its
 * length, its date and, for a folder, all its children (recursively, so a folder is a snapshot of
 * its whole tree). Hidden means the name begins with ".", as on the server.
 */
public class VirtualFile extends File implements Serializable {

    private static final long serialVersionUID = 1L;
    private final boolean exists;
    private final boolean directory;
    private final long lastModified;
    private final long length;
    private final VirtualFile[] children;

    /**
     * @param children the folder's content; null for a file or a path that does not exist
     */
    public VirtualFile(String path, boolean exists, boolean directory, long lastModified, long length, VirtualFile[] children) {
        super(path);
        this.exists = exists;
        this.directory = directory;
        this.lastModified = lastModified;
        this.length = length;
        this.children = children;
    }

    @Override
    public boolean exists() {
        return exists;
    }

    @Override
    public boolean isDirectory() {
        return exists && directory;
    }

    @Override
    public boolean isFile() {
        return exists && !directory;
    }

    @Override
    public boolean isHidden() {
        return getName().startsWith(".");
    }

    @Override
    public long lastModified() {
        return lastModified;
    }

    @Override
    public long length() {
        return length;
    }

    /**
     * Like File.listFiles: null unless this is a folder.
     */
    @Override
    public File[] listFiles() {
        if (!isDirectory() || children == null) {
            return null;
        }
        File[] list = new File[children.length];
        System.arraycopy(children, 0, list, 0, children.length);
        return list;
    }
}
