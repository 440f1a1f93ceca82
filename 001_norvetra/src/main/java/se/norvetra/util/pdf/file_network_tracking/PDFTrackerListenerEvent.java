/*
 * Outcome of a tracked download: state plus project and file names.
 */
package se.norvetra.util.pdf.file_network_tracking;

public interface PDFTrackerListenerEvent 
{

	enum State 
	{NO_SUCH_FILE_ON_SERVER,FILE_DOWNLOADED};
	PDFTrackerListenerEvent.State getState();
	String getProjectName();
	String getFileName();

}
