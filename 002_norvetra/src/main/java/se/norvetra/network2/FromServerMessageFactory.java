/*
 * Wraps one value that came from the server, of one of eight kinds or none at all, in a
 * FromServerMessage that only gives that value back. Each createFSM overload returns its own
 * anonymous subclass, which keeps the argument in a final field. Only the getter matching that
 * kind returns the field, and every other getter throws UnsupportedOperationException. A reader
 * must therefore know which overload built a message before asking for its value: a boolean
 * message answers getBoolean but throws on getLong. No overload here answers getInt, so getInt
 * throws on every message this class makes.
 */
package se.norvetra.network2;

import java.util.Date;
import java.util.Map;
import java.util.Vector;

import se.norvetra.datastructures.utilities.Pair;
import se.norvetra.network.VirtualFile;
import se.norvetra.versiontracker.VersionTracker;

/**
 * Creates FromServerMessage instances, which contain stuff from the server.
 *
 * A FromServerMessage can NOT send anything to server, its only
 * used to contain payload from server.
 */
public class FromServerMessageFactory {

    /**
     * Creates new Object with a pair result
     * @return an FromServerMessage
     */
    public static FromServerMessage createFSM(final Pair<String, Date> result) {

        // The pair is stored as the same reference it was given, so a null pair gives null from
        // getPair rather than an exception.
        return new FromServerMessage() {

            // A serialVersionUID only matters if FromServerMessage is Serializable. Each anonymous
            // class is named by its position in this file (FromServerMessageFactory$1, $2 and so
            // on), so moving or adding overloads changes which class a given name refers to.
            private static final long serialVersionUID = 1L;
            // The final parameter is captured into a field, so the value stays available for as
            // long as the message object is reachable, after createFSM has returned.
            final Pair<String, Date> temp_result = result;

            @Override
            public byte[] getByteArray() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public long getLong() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public int getInt() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public String getString() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Pair<String, Date> getPair() {
                // This is the only getter of the pair message that does not throw. Its result is
                // the exact Pair passed to createFSM, so changes to that pair's contents are seen
                // here.
                return temp_result;
            }

            @Override
            public VirtualFile getVirtualFile() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public boolean getBoolean() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Vector<String> getVectorWithStrings() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Map<String, VersionTracker> getProjectToVersionTrackerMap() {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        };
    }

    /**
     * Creates new Object with an VirtualFile
     *
     * @param virtualFile the virtualFile we want
     * @return an FromServerMessage
     */
    public static FromServerMessage createFSM(final VirtualFile virtualFile) {

        // Reading getVirtualFile is the only valid read of this message. Any other getter throws,
        // so a caller that expects a pair or a boolean here fails at the read, not at creation.
        return new FromServerMessage() {

            private static final long serialVersionUID = 1L;
            // The field holds the caller's VirtualFile reference as given, and getVirtualFile
            // returns that same object.
            private final VirtualFile vf = virtualFile;

            @Override
            public byte[] getByteArray() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public long getLong() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public int getInt() {


                // getInt throws here as well, like in every other message built by this class, so
                // no caller can read an int from any of them.
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public String getString() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Pair<String, Date> getPair() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public VirtualFile getVirtualFile() {
                return vf;
            }

            @Override
            public boolean getBoolean() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Vector<String> getVectorWithStrings() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Map<String, VersionTracker> getProjectToVersionTrackerMap() {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        };
    }

    /**
     * Represents a boolean value return from the server.
     */
    public static FromServerMessage createFSM(final boolean bool) {

        // The boolean is copied into the field by value. A Boolean argument is unboxed to pick
        // this overload, so createFSM((Boolean) null) throws NullPointerException at the call,
        // before any message exists.
        return new FromServerMessage() {

            private static final long serialVersionUID = 1L;
            // A primitive field, so getBoolean always returns the value that was current at
            // creation time.
            private final boolean b = bool;

            @Override
            public boolean getBoolean() {
                // This is the single readable value of a boolean message. All eight other getters
                // throw.
                return b;
            }

            @Override
            public byte[] getByteArray() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public long getLong() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public int getInt() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public String getString() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Pair<String, Date> getPair() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public VirtualFile getVirtualFile() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Vector<String> getVectorWithStrings() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Map<String, VersionTracker> getProjectToVersionTrackerMap() {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        };
    }

    /**
     * The String, Vector, Map, Pair, VirtualFile and byte[] overloads all take a reference, so a
     * bare null argument is ambiguous and does not compile. A cast such as (String) null picks
     * this overload, and getString then returns null.
     */
    public static FromServerMessage createFSM(final String in) {

        return new FromServerMessage() {

            private static final long serialVersionUID = 1L;
            // A final field without an initializer must be assigned exactly once before the object
            // is built. Anonymous classes cannot declare constructors, so the instance initializer
            // below does that assignment.
            private final String temp;

            {
                // Runs when the anonymous object is constructed, before createFSM returns it, so
                // getString never sees the field unassigned.
                temp = in;
            }

            @Override
            public boolean getBoolean() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public byte[] getByteArray() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public long getLong() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public int getInt() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public String getString() {
                return temp;
            }

            @Override
            public Pair<String, Date> getPair() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public VirtualFile getVirtualFile() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Vector<String> getVectorWithStrings() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Map<String, VersionTracker> getProjectToVersionTrackerMap() {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        };
    }

    /**
     * The Vector is kept by reference, not copied. Elements that the caller adds or removes after
     * creation show up in getVectorWithStrings.
     */
    public static FromServerMessage createFSM(final Vector<String> fudo) {

        return new FromServerMessage() {

            private static final long serialVersionUID = 1L;
            final Vector<String> temp;

            {
                // Same pattern as the String message: the instance initializer performs the single
                // required assignment of the final field.
                temp = fudo;
            }

            @Override
            public boolean getBoolean() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public byte[] getByteArray() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public long getLong() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public int getInt() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public String getString() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Pair<String, Date> getPair() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public VirtualFile getVirtualFile() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Vector<String> getVectorWithStrings() {
                // Returns the shared Vector itself, so a reader that modifies the result also
                // changes what later reads of this message return.
                return temp;
            }

            @Override
            public Map<String, VersionTracker> getProjectToVersionTrackerMap() {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        };
    }

    /**
     * * Creates a FromServerMessage, usually for GeometraVersionTracker
     *
     * @param versiontracker_on_server map from project to its version tracker
     * on server
     * @return a FromServerMessage
     */
    public static FromServerMessage createFSM(final Map<String, VersionTracker> versiontracker_on_server) {

        // The map is stored and returned as the same reference. Entries put into the caller's map
        // later are visible through getProjectToVersionTrackerMap, and an empty map is returned as
        // empty rather than rejected.
        return new FromServerMessage() {

            private static final long serialVersionUID = 1L;
            private final Map<String, VersionTracker> vt_on_s = versiontracker_on_server;

            @Override
            public Map<String, VersionTracker> getProjectToVersionTrackerMap() {
                // This is the only non-throwing getter of the map message. Callers expecting a
                // String or a long from this message get UnsupportedOperationException.
                return vt_on_s;
            }

            @Override
            public Vector<String> getVectorWithStrings() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public boolean getBoolean() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public byte[] getByteArray() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public long getLong() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public int getInt() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public String getString() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Pair<String, Date> getPair() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public VirtualFile getVirtualFile() {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        };
    }

    /**
     * Not meant to be instantiated.
     */
    private FromServerMessageFactory() {
        // With assertions enabled (-ea), this throws AssertionError. Without them the constructor
        // does nothing. Being private, it can only be reached from inside this class, and every
        // method here is static.
        assert false;
    }

    /**
     * Builds a message that carries no value. Every one of its nine getters throws, so it is only
     * meaningful as a reply whose content is never read.
     */
    public static FromServerMessage createFSM() {

        return new FromServerMessage() {

            // This payload-free class still gets its own position-based name and UID, like every
            // other overload.
            private static final long serialVersionUID = 1L;

            @Override
            public byte[] getByteArray() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public long getLong() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public int getInt() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public String getString() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Pair<String, Date> getPair() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public VirtualFile getVirtualFile() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public boolean getBoolean() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Vector<String> getVectorWithStrings() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Map<String, VersionTracker> getProjectToVersionTrackerMap() {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        };
    }

    /**
     * Creates a FromServerMessage with bytes to transport
     *
     * @param data the bytes we want to send
     * @return an FSM
     */
    public static FromServerMessage createFSM(final byte[] data) {

        // The byte array is not cloned. Writing into the caller's array after creation changes the
        // bytes that getByteArray returns, and a zero-length array is stored and returned as is.
        return new FromServerMessage() {

            private static final long serialVersionUID = 1L;
            final byte[] temp_data;

            {
                // Assigned in an initializer block for the same reason as the String and Vector
                // messages: the final field needs exactly one assignment during construction.
                temp_data = data;
            }

            @Override
            public byte[] getByteArray() {
                // Returns the stored array itself, so changes the reader makes to it are seen by
                // any later reader of this message.
                return temp_data;
            }

            @Override
            public long getLong() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public int getInt() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public String getString() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Pair<String, Date> getPair() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public VirtualFile getVirtualFile() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public boolean getBoolean() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Vector<String> getVectorWithStrings() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Map<String, VersionTracker> getProjectToVersionTrackerMap() {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        };
    }

    /**
     * Integral arguments narrower than long resolve here by widening before any boxing is tried.
     * For example, createFSM(5) builds a long message: getLong returns 5L, while getInt still
     * throws.
     */
    public static FromServerMessage createFSM(final long data) {

        return new FromServerMessage() {

            private static final long serialVersionUID = 1L;
            // The long is copied by value at creation. Later changes to the caller's variable
            // cannot change what getLong returns.
            private final long latest = data;

            @Override
            public byte[] getByteArray() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public long getLong() {
                // This is the only getter of the long message that returns normally.
                return latest;
            }

            @Override
            public int getInt() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public String getString() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Pair<String, Date> getPair() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public VirtualFile getVirtualFile() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public boolean getBoolean() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Vector<String> getVectorWithStrings() {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public Map<String, VersionTracker> getProjectToVersionTrackerMap() {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        };
    }
}
