/*
 * Loads and saves projects as gzip-compressed XStream XML stored on the server. openFile runs on
 * the given executor. If the project for the file is already open, it only switches the outlook
 * bar to that project. Otherwise it reads the file through NetWorkCommunicator, expects a byte
 * array, unzips it, parses the XML into a Projekt and hands it to KalkylGUI.addProject.
 * saveProject goes the opposite way: project2bytes builds the compressed XML, and the resulting
 * byte array is written under the project's file name.
 */
package se.norvetra.network2;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import se.norvetra.datastructures.ProjectManager;
import se.norvetra.datastructures.Projekt;
import se.norvetra.gui.KalkylGUI;
import se.norvetra.gui.outlookbar.JOutlookBarTabbed;
import se.norvetra.util.StaticHelpers;

public class ProjectFolder {
	public void openFile (final KalkylGUI kalkylGUI, ExecutorService loadQueue, final ProjectManager projectManager, final JOutlookBarTabbed outlookBar, final File f){
		if (f != null && !f.isDirectory()) {
			loadQueue.submit(new Runnable() {
				
				// Each load task builds its own XStream. The security setup limits parsing to
				// types under the se.norvetra package and its subpackages.
				XStream xstream = new XStream(new DomDriver());
				
				{
					XStream.setupDefaultSecurity(xstream);
					xstream.allowTypesByWildcard(new String[] { "se.norvetra.**" });
				}
				
				@Override
				public void run() {
					
					Projekt proj;
					if ((proj = projectManager.getProjectByFile(f))!=null) {
						// The bar index is the project's index plus two, so the project at index 0
						// shows bar 2.
						outlookBar.setVisibleBar(projectManager.getIndex(proj)+2);
					} else {
						Object o = null;
						try {
							Logger.getLogger("se.norvetra.gui").info("Öppnar projekt...");
							// The read goes by file name only, so the server resolves the name to
							// its own virtual file.
							o = NetWorkCommunicator.readFile(f.getName());
						} catch (Exception ex) {
							Logger.getLogger("se.norvetra").throwing("KalkylGUI", "openAction", ex);
							Logger.getLogger("se.norvetra.gui").warning("Kunde inte öppna projekt!");
						}
						if (o != null) {
							try {
								if (!(o instanceof byte[])) {
									Logger.getLogger("se.norvetra.gui").warning("Kunde inte öppna projekt!");
									// This exception is not a ClassCastException, so the handler
									// below does not catch it and the task ends here.
									throw new IllegalArgumentException();
								} else {
									ByteArrayInputStream bais = null;
									GZIPInputStream gzip = null;
									
									try {
										byte[] data = (byte[]) o;
										
										bais = new ByteArrayInputStream(data);
										gzip = new GZIPInputStream(bais);
										
										// The gzip stream feeds straight into the XML parser. Any
										// parse or cast failure falls into the catch below and
										// only logs a warning.
										Projekt p = (Projekt) xstream.fromXML(gzip);
										kalkylGUI.addProject(f, p);
										Logger.getLogger("se.norvetra.gui").info("Klar.");
									} catch (Exception ex) {
										ex.printStackTrace();
										Logger.getLogger("se.norvetra.gui").warning("Kunde inte öppna projekt!");
									} finally {
										if (bais != null) {
											try {
												bais.close();
											} catch (IOException ex) {
												Logger.getLogger(ProjectFolder.class.getName()).log(Level.SEVERE, null, ex);
											}
										}
										
										if (gzip != null) {
											try {
												gzip.close();
											} catch (IOException ex) {
												Logger.getLogger(ProjectFolder.class.getName()).log(Level.SEVERE, null, ex);
											}
										}
									}
									
								}
							} catch (ClassCastException cce) {
								StaticHelpers.warn("Kunde inte öppna filen.", kalkylGUI);
								Logger.getLogger("se.norvetra.gui").warning("Kunde inte öppna projekt!");
							}
						}
					}
				}
			});
		}
	}
	
	public void saveProject(Projekt p) throws IOException{
		byte[] data = project2bytes(p);
		// project2bytes returns an empty array whenever compression or serialization fails, so an
		// empty result is reported as a failed save.
		if (data.length == 0) {
			throw new IOException("Kunde inte spara projekt!");
		}
		// The byte array is the data object, so writeFile serializes it again. readFile then
		// returns a byte array, which is what the instanceof check in openFile expects.
		NetWorkCommunicator.writeFile(p.getFileReference().getName(), data);
	}
	
	protected byte[] project2bytes(Projekt p) {
		XStream xstream = new XStream(new DomDriver());
		ByteArrayOutputStream baos = null;
		GZIPOutputStream dos = null;
        byte[] output;
		try {
			Logger.getLogger("se.norvetra").fine("Deflating data...");
			
			String data = xstream.toXML(p);
			byte[] input = data.getBytes("UTF-8");
			
			baos = new ByteArrayOutputStream();
			dos = new GZIPOutputStream(baos);
			
			dos.write(input);
			// finish writes the gzip trailer before the buffer is read. Without it the bytes could
			// not be unzipped.
			dos.finish();

	        output = baos.toByteArray();
	        System.out.println("byte array output stream length: " + output.length);
	        
			// The ratio is compressed size over XML size; for example, 250 output bytes from 1000
			// input bytes logs 25.0 percent.
			Logger.getLogger("se.norvetra").fine("Data deflated, " + ((float)output.length/input.length*100) + " percent of original size");
	        // The finally block still closes both streams after this return. The empty array below
	        // is reached only when an exception was caught.
	        return output;
	        
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {

			if (dos != null) {
				try {
					dos.close();
				} catch (IOException ex) {
                    Logger.getLogger(KalkylGUI.class.getName()).log(Level.SEVERE, null, ex);
					System.out.println(ex.getMessage() + " kalklgui dos.close fail");
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException ex) {
                    Logger.getLogger(KalkylGUI.class.getName()).log(Level.SEVERE, null, ex);
					System.out.println(ex.getMessage() + " kalklgui baos.close fail");
				}
			}
		}
		return new byte[0];
	}
	
}
