/*
 * RMI remote interface returning available options as a string-to-string map; every call may throw
 * RemoteException.
 */
package se.norvetra.datastructures;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

public interface PrintingOptions extends Remote{
	public Map<String, String> getAvailableOptions() throws RemoteException;
}
