/*
 * Moves Java-serialized objects to and from a server through ClientThread.sendMessage. Writing
 * serializes the object into a byte array and sends it with a file reference in a WriteFile
 * message. Reading sends a ReadFile message and deserializes the byte array that comes back. The
 * name-based overloads first ask the server for a virtual File for that name with GetVirtualFile,
 * then delegate to the File-based methods.
 */
package se.norvetra.network2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import se.norvetra.gui.DialogCreator;

public class NetWorkCommunicator {
	public static void writeFile(File f, Object dataObject, boolean withVirtualFile) throws IOException {
		ByteArrayOutputStream bOut = null;
		ObjectOutputStream oOut = null;
		try {
			bOut = new ByteArrayOutputStream();
			oOut = new ObjectOutputStream(bOut);
			oOut.writeObject(dataObject);
			byte[] data = bOut.toByteArray();
			
			// The reply carries a success flag. A false flag only shows an error dialog and does
			// not throw, so callers cannot tell a refused write from a successful one.
			boolean gickbra = ((FromServerMessage) ClientThread.sendMessage(Message.WriteFile, new Object[] { f, data })).getBoolean();
			
			if(!gickbra){
				DialogCreator.showError("Det gick inte att spara "+ f.getName() +", kontakta support", "Skriv Fel");
			}
		} finally {
			// Both streams are closed in finally. A failure to close is only printed, so it never
			// hides an exception from the try block.
			if (bOut != null) {
				try {
					bOut.close();
				} catch (Exception ex) {
					System.out.println("KalkylGui writeFile: bOut.close fail");
				}
			}
			if (oOut != null) {
				try {
					oOut.close();
				} catch (Exception ex) {
					System.out.println("KalkylGui writeFile: oOut.close fail");
				}
			}
		}
	}
	
	public static void writeFile(String fileName, Object dataObject) throws IOException {
		File f = ((FromServerMessage) ClientThread.sendMessage(Message.GetVirtualFile, new Object[] { fileName })).getVirtualFile();
		writeFile(f, dataObject, true);
	}
	
	public static Object readFile(File f, boolean withVirtualFile) throws IOException, ClassNotFoundException {
		Object returnData = null;

		// Unlike the write path, the reply itself is the serialized byte array and not a
		// FromServerMessage.
		byte[] data = (byte[]) ClientThread.sendMessage(Message.ReadFile, new Object[] { f });
		ByteArrayInputStream bIn = null;
		ObjectInputStream oIn = null;

		try {
			bIn = new ByteArrayInputStream(data);
			oIn = new ObjectInputStream(bIn);
			returnData = oIn.readObject();
		} finally {
			if (bIn != null) {
				try {
					bIn.close();
				} catch (Exception ex) {
					System.out.println("KalkGui readfile bIn.close fail");
				}
			}
			if (oIn != null) {
				try {
					oIn.close();
				} catch (Exception ex) {
					System.out.println("KalkGui readfile oIn.close fail");
				}
			}
		}
		return returnData;
	}
	
	public static Object readFile(String fileName) throws IOException, ClassNotFoundException {
		File f = ((FromServerMessage) ClientThread.sendMessage(Message.GetVirtualFile, new Object[] { fileName })).getVirtualFile();
		return readFile(f, true);
	}

}
