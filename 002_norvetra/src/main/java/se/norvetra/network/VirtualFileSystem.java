/*
 * Declares two file operations, renaming and removing, each returning a boolean.
 */
package se.norvetra.network;

import java.io.File;

public interface VirtualFileSystem 
{
    public boolean renameFile(File oldFile, File newFile);
    public boolean removeFile(File file);
    
}
