package se.norvetra.util.pdf.file_network_tracking;

/**
 * Callback told what happened to a requested project file.
 */
public interface PDFTrackerListener 
{
	void wEEEEESomethingHappenedWithTheFileImInterestedIn(PDFTrackerListenerEvent event);
}
