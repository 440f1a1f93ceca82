/*
 * Serializable server reply with a typed getter for each kind of payload; the caller uses the
 * getter that matches its request, as whoAmI reads getPair for the user's name and expiry date.
 */
package se.norvetra.network2;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import se.norvetra.datastructures.utilities.Pair;
import se.norvetra.network.VirtualFile;
import se.norvetra.versiontracker.VersionTracker;

public interface FromServerMessage extends Serializable {

  public Map<String, VersionTracker> getProjectToVersionTrackerMap();

  public Vector<String> getVectorWithStrings();

  public boolean getBoolean();

  public byte[] getByteArray();

  public long getLong();

  public int getInt();

  public String getString();

  public Pair<String, Date> getPair();

  public VirtualFile getVirtualFile();
}
