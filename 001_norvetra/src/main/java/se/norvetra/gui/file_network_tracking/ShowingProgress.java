package se.norvetra.gui.file_network_tracking;

public interface ShowingProgress {

    /**
     * Updates the title of the progressbar
     * 
     * @param title
     */
    public void setTitle(String title);

    /**
     * Updates the message in the progressbar
     * 
     * @param message
     */
    public void setMessage(String message);

    /**
     * Updates the progress currently identified between min and max
     * 
     * @param progress
     */
    public void setProgress(int progress);

    /**
     * Sets the range that later values passed to setProgress are measured between.
     */
    public void setProgressBoundaries(int min,int max);

    public void finishedShowing();

    public void startShowing();


}
