package se.norvetra.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;

/**
 * This class is used as a container for the information that is passed during a drag and drop
 * operation.
 */
class FileTransferable implements Transferable{
	/**
	 * Node som ska transfereras.
	 */
	private File node;

	/**
	 * Skapare
	 */
	protected FileTransferable(File node) {
		this.node=node;
	}

	/**
	 * Skriv ut som sträng.
	 */
	public String toString() {
		return "FileTransferable: '"+node+"'";
	}

	/**
	 * Hämta data d.v.s returnera node
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		// Only the single FileDragNDrop.FileTransferFlavor is served. Any other flavor raises
		// UnsupportedFlavorException instead of returning the File.
		if(flavor.equals(FileDragNDrop.FileTransferFlavor)){
			return node;
		}
		else{
			throw new UnsupportedFlavorException(flavor);
		}
	}

	/**
	 * Return DataFlavors
	 */
	public DataFlavor[] getTransferDataFlavors() {
		// This must stay in step with isDataFlavorSupported and getTransferData, which accept
		// exactly this one flavor.
		return new DataFlavor[] {FileDragNDrop.FileTransferFlavor};
	}

	/**
	 * Testa DataFlavor.
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(FileDragNDrop.FileTransferFlavor);
	}
}
