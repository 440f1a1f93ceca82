/*
 * Immutable event built by Downloader with the project name, file name and outcome state;
 * PDFTrackerListenerContainer makes a fresh copy of it for each listener it notifies.
 */
package se.norvetra.util.pdf.file_network_tracking;

public class PDFTrackerListenerEventImpl implements PDFTrackerListenerEvent 
{

	private final String projectName;
	private final String fileName;
	private final State state;
	public PDFTrackerListenerEventImpl(String projectName, String fileName, State state) 
	{
		this.projectName = projectName;
		this.fileName = fileName;
		this.state = state;
	}
	public PDFTrackerListenerEvent.State getState() 
	{
		return state;
	}
	public String getProjectName() 
	{
		return projectName;
	}
	
	public String getFileName() 
	{
		return fileName;
	}
}
