/*
 * Lets the user move files and folders within a JTree whose nodes are DefaultMutableTreeNodes
 * holding File objects. register attaches one instance to the tree both as drag-gesture listener
 * and as drop target listener. A drag starts from the tree path closest to the pointer and carries
 * that node's File. While dragging over a row, dragOver accepts or rejects the drag using
 * testDropTarget, and on drop the same check decides whether the source is renamed into the target
 * directory. A failure to resolve a node, read the transfer or pass the check is reported as a
 * rejected drag or a failed drop.
 */
package se.norvetra.gui;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class FileDragNDrop implements DragGestureListener, DropTargetListener {

    /**
     * Flavor under which a FileTransferable hands out its File. The drag and drop sides both read
     * it.
     */
    protected static DataFlavor FileTransferFlavor = new DataFlavor(FileTransferable.class, "FileTransfer");
    private JTree fileTree;

    public static void register(JTree fileTree) {
        FileDragNDrop fileDrop = new FileDragNDrop(fileTree);

        DragGestureRecognizer dgr =
                DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
                fileTree, // Component Target
                DnDConstants.ACTION_MOVE, // Action
                fileDrop); // DragGestureListener

        int sourceActions = dgr.getSourceActions();
        sourceActions &= ~InputEvent.BUTTON3_MASK;
        dgr.setSourceActions(sourceActions);

        // Finally make the tree a drop target
        new DropTarget(
                fileTree, // Component Target
                fileDrop); // DropTargetListener
    }

    private FileDragNDrop(JTree fileTree) {
        this.fileTree = fileTree;
    }

    public void dragGestureRecognized(DragGestureEvent e) {

        Point origin = e.getDragOrigin();
        // getClosestPathForLocation picks the nearest row even when the press is below the last
        // row. The node's user object must be a File.
        TreePath selectedPath = fileTree.getClosestPathForLocation((int) origin.x, (int) origin.y);

        // Work out the file from the path - transferable
        Transferable t =
                new FileTransferable(
                (File) ((DefaultMutableTreeNode) selectedPath.getLastPathComponent()).getUserObject());

        // A null cursor and image let the drag source use its defaults.
        DragSource.getDefaultDragSource().startDrag(e, null, t, null);

    }

    /**
     * The source is moved into the target directory with renameTo, keeping its name. renameTo's
     * result becomes the drop outcome, so a refused rename also shows as a failed drop.
     */
    public void drop(
            DropTargetDropEvent ev) {
        try {
            // The move is accepted before the target is checked. A failed check is then signalled
            // through dropComplete(false).
            ev.acceptDrop(DnDConstants.ACTION_MOVE);


            Point targetLocation = ev.getLocation();
            // Off a row this is null; the NullPointerException that follows is caught and the drop
            // reported as failed.
            TreePath destinationTreePath = fileTree.getPathForLocation((int) targetLocation.x, (int) targetLocation.y);


            // Get target path
            File targetPath =
                    (File) (((DefaultMutableTreeNode) destinationTreePath.getLastPathComponent()).getUserObject());

            // Get source path
            File sourcePath =
                    (File) (ev.getTransferable().getTransferData(FileTransferFlavor));

            // Source == Destination ?

            if (testDropTarget(targetPath, sourcePath)) {

                // Rebuild source file
                File newFile = new File(targetPath, sourcePath.getName());

                // Move source to target
                ev.dropComplete(sourcePath.renameTo(newFile));


            } else {
                // Can't drop source on target

                ev.dropComplete(false);

            }

        } catch (UnsupportedFlavorException ex) {
            ev.dropComplete(false);
        } catch (IOException ex) {
            ev.dropComplete(false);
        } catch (NullPointerException ex) {
            ev.dropComplete(false);
        }

    }

    public void dragEnter(DropTargetDragEvent e) {
        // Entering the tree gives the same accept or reject feedback as moving over it.
        dragOver(e);
    }

    public void dragExit(DropTargetEvent e) {
    }

    public void dragOver(DropTargetDragEvent ev) {
        // Logs entry at FINER level for each drag-over event.
        Logger.getLogger("se.norvetra.gui.FileDragNDrop").entering("FileDragNDrop", "dragOver", ev);
        try {


            // figure out which cell its in
            Point targetLocation = ev.getLocation();
            // Unlike the drag start, this uses the exact row under the pointer. Off a row the path
            // is null, the dereference below lands in the NullPointerException branch, and the
            // drag is rejected.
            TreePath destinationTreePath = fileTree.getPathForLocation((int) targetLocation.x, (int) targetLocation.y);


            // Get target path
            File targetPath =
                    (File) (((DefaultMutableTreeNode) destinationTreePath.getLastPathComponent()).getUserObject());

            // Get source path
            File sourcePath =
                    (File) (ev.getTransferable().getTransferData(FileTransferFlavor));

            if (testDropTarget(targetPath, sourcePath)) {
                ev.acceptDrag(DnDConstants.ACTION_MOVE);
            } else {
                ev.rejectDrag();
            }


        } catch (UnsupportedFlavorException ex) {
            ev.rejectDrag();
        } catch (IOException ex) {
            ev.rejectDrag();
        } catch (NullPointerException ex) {
            ev.rejectDrag();
        }
    }

    public void dropActionChanged(DropTargetDragEvent e) {
    }

    /**
     * A move is valid only if the target is a directory, differs from the source, is not already
     * the source's parent (the move would change nothing) and does not lie inside the source.
     */
    private boolean testDropTarget(File targetPath, File sourcePath) {
        // Check if its a directory, if not reject!
        if (!targetPath.isDirectory()) {
            return false;
        }

        // Do we have a case start = end
        if (targetPath.equals(sourcePath)) {
            return false;
        }

        // Dropping a directory from one local to the same parent?
        File testPath = sourcePath.getParentFile();
        if (testPath != null && testPath.equals(targetPath)) {
            return false;
        }

        // Dropping a directory on one its children?
        return !isDescendant(targetPath, sourcePath);
    }

    /**
     * Walks up the target's parent chain until it meets source or runs out. For source /a/b and
     * target /a/b/c it checks /a/b/c and then /a/b, which matches, so that drop is refused. Target
     * /x climbs through / to null and returns false.
     */
    private boolean isDescendant(File target, File source) {
        if (target == null) {
            return false;
        }

        if (target.equals(source)) {
            return true;
        }

        return isDescendant(target.getParentFile(), source);
    }
}
