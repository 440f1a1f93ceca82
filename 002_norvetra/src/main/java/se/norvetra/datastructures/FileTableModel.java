/*
 * A two-column Swing table model listing the visible, non-directory files of the directory that
 * the server returns through ClientThread. Column 0 shows the name and is editable; column 1 shows
 * the last-modified Date. Editing a name asks the server to rename the file, updates currentFile
 * if that file is the open one, and then reloads. refresh replaces currentDir and the sorted file
 * list and fires a structure change. findLargest scans the listed names for the highest number
 * following a prefix.
 */
package se.norvetra.datastructures;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import se.norvetra.gui.DialogCreator;
import se.norvetra.network2.ClientThread;
import se.norvetra.network2.FromServerMessage;
import se.norvetra.network2.Message;

public class FileTableModel extends AbstractTableModel {

    //For serialiserbarhet
    public static final long serialVersionUID = 0;
    /**
     * currentDir is reset by every refresh; currentFile is the file open in the editor, set by
     * setCurrentFile and followed across renames.
     */
    File currentDir, currentFile;
    List<File> fileList;
    JFrame frame;

    public FileTableModel(JFrame frame) {
        this.frame = frame;
        fileList = new ArrayList<File>();
        currentFile = null;
        // The constructor already contacts the server through refresh to fill the list.
        refresh();
    }

    public Class getColumnClass(int col) {
        if (col == 0) {
            return String.class;
        } else {
            return Date.class;
        }
    }

    public int getRowCount() {
        return fileList.size();
    }

    public int getColumnCount() {
        return 2;
    }

    public File getFile(int row) {
        return fileList.get(row);
    }

    /**
     * A row past the end, or a column other than 0 or 1, yields the string "Error" rather than an
     * exception.
     */
    public Object getValueAt(int row, int column) {
        if (row >= fileList.size()) {
            return "Error";
        } else {
            File f = fileList.get(row);
            //Kolumnen styr vilken variabel som tas ut
            switch (column) {
                case 0:
                    return f.getName();
                case 1:
                    return new Date(f.lastModified());
            }
        }
        return "Error";
    }

    public boolean isCellEditable(int row, int col) {
        if (col == 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setValueAt(Object value, int rowIndex, int colIndex) {
        // Only an edit to column 0 that actually changes the name triggers a rename; retyping the
        // same name does nothing.
        if (colIndex == 0 && !fileList.get(rowIndex).getName().equals((value.toString()))) {
            //Namnändring
            File oldName = fileList.get(rowIndex);
            String newName = value.toString();


            // findLargest matches by prefix, so the confirmation appears whenever any listed name
            // starts with newName. For example, renaming to "Blad" while "Blad 2" exists asks
            // first.
            if (findLargest(newName) == -1
                    || JOptionPane.showConfirmDialog(frame, "Vill du skriva över filen '" + newName + "'?", "Bekräfta överskrivning", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
                boolean lyckades = false;
                try {
                    // Both a false reply and any exception count as failure and lead to the error
                    // dialog below.
                    lyckades = ((FromServerMessage) ClientThread.sendMessage(Message.RenameFile, oldName, newName)).getBoolean();
                } catch (Exception e) {
                    lyckades = false;
                }
                if (!lyckades) {
                    DialogCreator.showError("byta namn på fil gick fel, ring support " + oldName, "byta namn på fil fel");
                }
                // Runs only when the rename succeeded, so currentFile then follows the server's file
                // under the new name.
                if (lyckades && currentFile != null && currentFile.equals(oldName)) {//om filen är öppen i editoren
                    currentFile = ((FromServerMessage) ClientThread.sendMessage(Message.GetVirtualFile, newName)).getVirtualFile();
                }

                //uppdatera tabell
                refresh();
            }
        }
    }

    /**
     * Each call fetches the directory from the server again, rebuilds the list in place and
     * notifies the table.
     */
    public void refresh() {
        currentDir = ((FromServerMessage) ClientThread.sendMessage(Message.GetVirtualFile)).getVirtualFile();
        File[] list = currentDir.listFiles();
        fileList.clear();

        for (File f : list) {
            if (!f.isHidden() && !f.isDirectory()) {
                fileList.add(f);
            }
        }
        // Sorted by File's natural order, which compares the abstract pathnames.
        Collections.sort(fileList);
        fireTableStructureChanged();
    }

    public int indexOf(File f) {

        return fileList.indexOf(f);
    }

    //Hittar högsta talet för en viss mall
    public int findLargest(String indexer) {
        // Example with prefix "Blad" and files "Blad 3", "Blad 12" and "Blad x": the first match
        // lifts -1 to 0, then 3 and 12 parse, "x" fails and is skipped, so the result is 12. With
        // no match it stays -1. A file named exactly "Blad" leaves an empty suffix that fails to
        // parse, giving 0.
        int num = -1;

        for (File f : fileList) {
            String s = f.getName();
            if (s.startsWith(indexer)) {
                if (num == -1) {
                    num = 0;
                }
                try {
                    int temp = Integer.parseInt(s.substring(indexer.length()).trim());
                    if (temp > num) {
                        num = temp;
                    }
                } catch (Exception exc) {
                }
            }
        }
        return num;
    }

    public File getDirectory() {
        return currentDir;
    }

    public File getCurrentFile() {
        return currentFile;
    }

    public void setCurrentFile(File f) {
        currentFile = f;
    }
}
