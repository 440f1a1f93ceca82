package se.norvetra.network2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class will be sent to client contain status on server.
 * 
 *
 */
public class ServerStatusMessage implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Null until setAl is called, and the getter returns the same list. Java serialization needs
	 * every ConnectionStatus in it to be serializable.
	 */
	private ArrayList<ConnectionStatus> al;

	/**
	 * @return the al
	 */
	public ArrayList<ConnectionStatus> getAl() {
		return al;
	}

	/**
	 * @param al the al to set
	 */
	public void setAl(ArrayList<ConnectionStatus> al) {
		this.al = al;
	}
}
