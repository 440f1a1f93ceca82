/*
 * Fans one download outcome out to every listener that asked for the same file; PDFTracker adds
 * listeners while the download runs, skipping any already present by equals.
 */
package se.norvetra.util.pdf.file_network_tracking;

import java.util.List;
import java.util.Vector;

class PDFTrackerListenerContainer implements PDFTrackerListener
{
	private List<PDFTrackerListener> listeners = new Vector<PDFTrackerListener>();
	PDFTrackerListenerContainer(PDFTrackerListener pdfTL) 
	{
		addListenerButNotMoreThenOneTime(pdfTL);
	}
	void addListenerButNotMoreThenOneTime(PDFTrackerListener pdfTL)
	{
		if(!listeners.contains(pdfTL))
		{
			listeners.add(pdfTL);
		}
	}
	public void wEEEEESomethingHappenedWithTheFileImInterestedIn(PDFTrackerListenerEvent event) 
	{
		// Iterates over a snapshot so listeners added meanwhile do not disturb the loop; each gets
		// its own event copy on its own thread, so call order across listeners is not fixed.
		for (PDFTrackerListener pdfTL : listeners.toArray(new PDFTrackerListener[0])) 
		{
			PDFTrackerListenerEvent event2 = new PDFTrackerListenerEventImpl(event.getProjectName(), event.getFileName(), event.getState());
			Runnable runnable = new IdontWantToDoTheWork(pdfTL, event2);
			new Thread(runnable).start();
		}
	}

	
	private class IdontWantToDoTheWork implements Runnable
	{

		private final PDFTrackerListener pdfTL;
		private final PDFTrackerListenerEvent event;
		IdontWantToDoTheWork(PDFTrackerListener pdfTL, PDFTrackerListenerEvent event)
		{
			this.pdfTL = pdfTL;
			this.event = event;
		}
		public void run() {
			pdfTL.wEEEEESomethingHappenedWithTheFileImInterestedIn(event);
		}
		
	}
}
