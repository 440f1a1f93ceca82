/*
 * Keeps one process-wide connection to the server in static fields and turns each sendMessage call
 * into a request and a reply over it. A call goes from sendMessage to send, which first runs
 * loopConnectAttemps; that calls reconnect until a socket survives the whole setup: opening, the
 * key exchange in performHandshake, writing the application type and reading a ClientStatus back.
 * The application type and credentials must be set before the first message, and setting either
 * closes the connection so the next message reconnects with the new values. All public methods
 * except reconnect are synchronized on the class.
 */
package se.norvetra.network2;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.Provider;
import java.security.Security;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import se.norvetra.datastructures.utilities.Pair;
import se.norvetra.gui.DialogCreator;
import se.norvetra.gui.StartupScreen;
import se.norvetra.rmi.encoded.EncodedInputStream;
import se.norvetra.rmi.encoded.EncodedOutputStream;

public class ClientThread
{

  /**
   * Optional hook; if it is set, loopConnectAttemps calls its safeShutDown before exiting when the
   * user chooses to quit.
   */
  public static ShutDownProgram program;
  /**
   * Host and port come from JNLP system properties, with fallback defaults.
   */
  private static final String SERVER = System.getProperty("jnlp.se.norvetra.server-host", "connect.example");
  /**
   * A non-numeric port property makes Integer.valueOf throw while the class initializes.
   */
  public static final int PORT = Integer.valueOf(System.getProperty("jnlp.se.norvetra.server-port", "3700") );
  /**
   * Stays non-null only after reconnect finishes every setup step, because each failure path
   * closes the connection; loopConnectAttemps keeps retrying while this is null.
   */
  private static Socket s = null;
  private static ApplicationType type = null;
  /**
   * Set by setCredentials; performHandshake sends id and uses sharedSecret's length as the key
   * size, so both must be set before connecting.
   */
  private static transient volatile byte[] id;
  private static transient volatile byte[] sharedSecret;
  /**
   * Cached WhoAmI reply, cleared by closeConnection so it is fetched again on the next connection.
   */
  private static Pair<String, Date> me = null;
  private static ObjectOutputStream oout = null;
  private static ObjectInputStream oin = null;
  /**
   * Holds the last status from reconnect; closeConnection always resets it to NotConnected.
   */
  private static ClientStatus status = ClientStatus.NotConnected;
  /**
   * Socket streams keyed during performHandshake; the object streams are built on top of them.
   */
  private static EncodedOutputStream encodedOut;
  private static EncodedInputStream encodedIn;

  /**
   * Requires whoAmI to yield a pair; a null result raises NullPointerException here, and the same
   * holds for getLicenseExpiryDate.
   */
  public static synchronized String getUserFullName()
  {
    return whoAmI().first;
  }

  public static synchronized Date getLicenseExpiryDate()
  {
    return whoAmI().second;
  }

  public static synchronized Pair<String, Date> whoAmI()
  {
    // Only the first call on a connection asks the server; a reply that is not a FromServerMessage
    // leaves me null, so the next call asks again.
    if (me == null)
    {
      Object obj = sendMessage(Message.WhoAmI);

      if (obj instanceof FromServerMessage)
      {
        FromServerMessage fsm = (FromServerMessage) obj;
        me = fsm.getPair();
      }
      else
      {
        System.out.println("Server sends wrong object, contact support");
      }
    }

    return me;
  }

  public static synchronized void setApplicationType(ApplicationType _type)
  {
    type = _type;
    // Closing makes the next send reconnect, because the type only reaches the server during
    // reconnect.
    closeConnection();
  }

  public static synchronized void setCredentials(byte[] _id, byte[] _sharedSecret)
  {
    id = _id;
    sharedSecret = _sharedSecret;
    // The new id and secret take effect only in the next handshake, which the closed connection
    // forces.
    closeConnection();
  }

  public static synchronized ClientStatus getStatus()
  {
    // Calling this before setApplicationType throws instead of returning NotConnected.
    if (type == null)
    {
      throw new IllegalArgumentException("Application type must be set before attempting to log in!");
    }

    return status;
  }

  public static synchronized ApplicationType getApplicationType()
  {
    return type;
  }

  /**
   * applicaton anropar denna
   */
  public static synchronized Object sendMessage(Message type, Object... arg)
  {
    // Every listed constant and the default all call send with the same arguments; the only
    // difference is that the default prints a notice first.
    switch (type)
    {
      case ChangePassword:
        return send(type, (Object[]) arg);
      case ConnectBridgeMount:
        return send(type, (Object[]) arg);
      case CopyFile:
        return send(type, (Object[]) arg);
      case CreateBridgeMount:
        return send(type, (Object[]) arg);
      case CreateFile:
        return send(type, (Object[]) arg);
      case CreateGeometraDirectory:
        return send(type, (Object[]) arg);
      case DeleteFile:
        return send(type, (Object[]) arg);
      case DeleteGeometraProjects:
        return send(type, (Object[]) arg);
      case FetchDatabase:
        return send(type, (Object[]) arg);
      case GetAllDatabaseDate:
        return send(type, (Object[]) arg);
      case GetCRC:
        return send(type, (Object[]) arg);
      case GetEkalkylCRC:
        return send(type, (Object[]) arg);
      case GetEkalkylFileContent:
        return send(type, (Object[]) arg);
      case GetEkalkylFileNamesInProject:
        return send(type, (Object[]) arg);

      case GetGeoemtraFilesFromProject:
        return send(type, (Object[]) arg);
      case GetGeometraCRC:
        return send(type, (Object[]) arg);
      case GetGeometraFileContent:
        return send(type, (Object[]) arg);
      case GetGeometraProjects:
        return send(type, (Object[]) arg);
      case GetGeometraVersionTracker:
        return send(type, (Object[]) arg);
      case GetNetWorkStatus:
        return send(type, (Object[]) arg);
      case GetVirtualFile:
        return send(type, (Object[]) arg);
      case HasActiveGeometraLisence:
        return send(type, (Object[]) arg);
      case HashToUser:
        return send(type, (Object[]) arg);
      case KeepAlive:
        return send(type, (Object[]) arg);
      case LookAtMyBridges:
        return send(type, (Object[]) arg);
      case LookupDatabaseDate:
        return send(type, (Object[]) arg);
      case ReadFile:
        return send(type, (Object[]) arg);
      case RemoveBridgeFriend:
        return send(type, (Object[]) arg);
      case RenameFile:
        return send(type, (Object[]) arg);
      case ReverseDeleteFile:
        return send(type, (Object[]) arg);
      case SendEkalkylFileContent:
        return send(type, (Object[]) arg);

      case SendFile:
        return send(type, (Object[]) arg);

      case SendGeometraFile:
        return send(type, (Object[]) arg);
      case WhoAmI:
        return send(type, (Object[]) arg);
      case WriteFile:
        return send(type, (Object[]) arg);
      default:
        System.out.println("message som inte är hanterat! " + type);
        return send(type, (Object[]) arg);
    }
  }

  /**
   * skickar meddeland till servern. VARNING! Använd inte denna metod! Använd
   * sendMessage(type,arg) istället!
   */
  private static Object send(Message type, Object... arg)
  {
    System.out.println("Sender meddellande: " + type);
    // A null type returns null before any connection attempt.
    if (type == null)
    {
      return null;
    }
    // Blocks until a connection is up, or the process exits.
    loopConnectAttemps();

    Object ret = null;
    boolean retried = false;

    // At most two attempts are made: success returns from inside the try, while a failure
    // reconnects once and tries again, and returns null if that second attempt also fails.
    do
    {
      try
      {
        // The request is two objects, the Message constant and then the argument array, each
        // flushed; the reply is read as one object.
        oout.writeObject(type);
        oout.flush();
        
        oout.writeObject(arg);
        oout.flush();
        // When oin is null, readObject below throws NullPointerException, which the catch handles
        // like any other failure.
        if (oin == null)
        {
          System.out.println("oin == null");

        }
        ret = oin.readObject();
        return ret;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        // Any failure drops the whole connection, so the retry starts from a fresh socket and
        // handshake.
        closeConnection();
        if (retried)
        {
          return null;
        }
        retried = true;
        loopConnectAttemps();
      }
    }
    while (ret == null);

    return ret;
  }

  private static void loopConnectAttemps()
  {
    int tries = 0;
    /*
     * gets stuck in reconnect loop, until connection is successfull
     */
    while (s == null)
    {
      // The first three attempts (tries 0, 1 and 2) reconnect without asking; from then on the
      // user is asked before each attempt, and the first dialog title ends in 3.
      if (tries >= 3)
      {
        if (!askReconnect(tries))
        {
          if (program != null)
          {
            program.safeShutDown();
          }

          // Quitting ends the process with status 1, after the optional safeShutDown hook has run.
          System.exit(1);
        }
        else
        {
          reconnect();
        }
      }
      else
      {
        reconnect();
      }

      tries++;
      System.out.println("anslutningsförsök: " + tries);
      try
      {
        // Waits 500 ms after every attempt, including a successful one, before the loop checks s
        // again.
        Thread.sleep(500);
      }
      catch (InterruptedException ex)
      {
        Logger.getLogger(ClientThread.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
  }

  private static boolean askReconnect(int tries)
  {
    // The startup screen is hidden while the modal dialog is open and restored once it closes.
    StartupScreen.temporaryHide();
    Object[] options =
    {
      ResourceBundle.getBundle("se/norvetra/Bibliotek").getString("CONTINUE"), ResourceBundle.getBundle("se/norvetra/Bibliotek").getString("QUIT")
    };
    int n = JOptionPane.showOptionDialog(null,
            ResourceBundle.getBundle("se/norvetra/Bibliotek").getString("COULD_NOT_CONNECT_QUESTION"),
            ResourceBundle.getBundle("se/norvetra/Bibliotek").getString("COULD_NOT_CONNECT")+""+ tries,
            JOptionPane.YES_NO_OPTION,
            JOptionPane.ERROR_MESSAGE,
            null, //do not use a custom Icon
            options, //the titles of the buttons
            options[1]); //default button title
    StartupScreen.temporaryUnhide();
    // Only CONTINUE, at index 0, equals YES_OPTION; choosing QUIT or closing the dialog
    // (CLOSED_OPTION) returns false, which leads to exit.
    return n == JOptionPane.YES_OPTION;
  }

  public static synchronized void closeConnection()
  {
    // Each resource is closed in its own try, so a failing close still lets the rest close, and
    // each reference is nulled in finally even when close throws.
    try
    {
      if (s != null)
      {
        s.close();
      }
    }
    catch (IOException ex)
    {
      Logger.getLogger(ClientThread.class.getName()).log(Level.SEVERE, null, ex);
    }
    finally
    {
      s = null;
    }


    try
    {
      if (encodedOut != null)
      {
        encodedOut.close();
      }
    }
    catch (IOException ex)
    {
      Logger.getLogger(ClientThread.class.getName()).log(Level.SEVERE, null, ex);
    }
    finally
    {
      encodedOut = null;
    }

    try
    {
      if (encodedIn != null)
      {
        encodedIn.close();
      }
    }
    catch (IOException ex)
    {
      Logger.getLogger(ClientThread.class.getName()).log(Level.SEVERE, null, ex);
    }
    finally
    {
      encodedIn = null;
    }

    try
    {
      if (oout != null)
      {
        oout.close();
      }
    }
    catch (IOException ex)
    {
      Logger.getLogger(ClientThread.class.getName()).log(Level.SEVERE, null, ex);
    }
    finally
    {
      oout = null;
    }

    try
    {
      if (oin != null)
      {
        oin.close();
      }
    }
    catch (IOException ex)
    {
      Logger.getLogger(ClientThread.class.getName()).log(Level.SEVERE, null, ex);
    }
    finally
    {
      oin = null;
    }

    // Clearing these makes the next whoAmI query again and getStatus report NotConnected until a
    // reconnect succeeds.
    me = null;
    status = ClientStatus.NotConnected;
  }

  /**
   * startar uppkoppling mot server
   */
  public static ClientStatus reconnect()
  {
    // The returned status can differ from the stored one. On failure the finally calls
    // closeConnection, which resets status to NotConnected, while tempStat keeps, for example,
    // BadCredentials for the caller.
    ClientStatus tempStat = ClientStatus.NotConnected;
    boolean errorHappened = false;

    try
    {

      System.out.println("s Connecting to " + SERVER + ":" + PORT);
      s = new Socket(SERVER, PORT);
      // Reads on this socket, including the handshake and every reply, throw after 20 seconds
      // without data; in send this counts as a failure and triggers one reconnect.
      s.setSoTimeout(20000); //20 sek

      if (!s.isBound())
      {
        System.out.println("s is NOT bound");
      }

      if (!s.isConnected())
      {
        System.out.println("s is NOT connected");
      }

    }
    catch (SecurityException se1)
    {
      errorHappened = true;
      System.out.println(se1.getMessage());
      status = ClientStatus.NotConnected;
      return tempStat;
    }
    catch (UnknownHostException e)
    {
      errorHappened = true;
      System.out.println(e.getMessage());
      status = ClientStatus.NotConnected;
      return tempStat;
    }
    catch (IOException e)
    {
      errorHappened = true;
      System.out.println(e.getMessage());
      status = ClientStatus.NotConnected;
      return tempStat;
    }
    finally
    {
      if (errorHappened)
      {
        System.out.println("det blev fel i connect");

        closeConnection();
      }
    }

    errorHappened = false;
    try
    {
      // If the SUN provider is missing, getProvider returns null and the resulting
      // NullPointerException is caught here, which shows a dialog and closes the socket.
      Provider provider = Security.getProvider("SUN");
      provider.put("SecureRandom.SHA1PRNG", "sun.security.provider.SecureRandom");
    }
    catch (Exception e)
    {
      errorHappened = true;
      e.printStackTrace();
      DialogCreator.showError("couldnt load suns security provider", "network error");
      return tempStat;
    }
    finally
    {
      if (errorHappened)
      {
        closeConnection();
        System.out.println("fel nånstans det funka inte");
      }
    }

    errorHappened = false;

    try
    {
      performHandshake();

      // The output stream is built and the type written before the ObjectInputStream exists,
      // because that constructor blocks reading the server's stream header.
      oout = new ObjectOutputStream(encodedOut);

      oout.writeObject(type);

      oin = new ObjectInputStream(encodedIn);

      // The server's first object becomes the status, such as LoggedIn or NoLicense; any status
      // read here leaves s open, so loopConnectAttemps stops.
      tempStat = status = (ClientStatus) oin.readObject();
    }
    catch (EOFException e)
    {

      e.printStackTrace();
      // A closed stream or socket during setup is reported as BadCredentials; any other exception,
      // including a read timeout, is reported as NotConnected.
      tempStat = status = ClientStatus.BadCredentials;
      errorHappened = true;
      return tempStat;
    }
    catch (SocketException e)
    {
      e.printStackTrace();
      tempStat = status = ClientStatus.BadCredentials;
      errorHappened = true;
      return tempStat;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      tempStat = status = ClientStatus.NotConnected;
      errorHappened = true;
      return tempStat;
    }
    finally
    {
      if (errorHappened)
      {
        closeConnection();
      }
    }

    return tempStat;
  }

  private static void performHandshake() throws IOException
  {
    System.out.println("Client starting handshake.");

    // Sends the id length as one byte, since write(int) keeps only the low eight bits, followed by
    // the raw id bytes, both unencoded.
    OutputStream unencodedOut = s.getOutputStream();
    InputStream unencodedIn = s.getInputStream();
    unencodedOut.write(id.length);
    unencodedOut.write(id);
    unencodedOut.flush();

    byte[] keyBytes = new byte[sharedSecret.length];
    byte[] peerKey = new byte[sharedSecret.length];
    int read_bytes = 0;

    // Reads exactly sharedSecret.length bytes, looping because read may return fewer; end of
    // stream before then throws EOFException.
    do
    {
      int n = unencodedIn.read(keyBytes, read_bytes, keyBytes.length - read_bytes);
      if (n < 0)
      {
        throw new EOFException();
      }
      read_bytes += n;
    }
    while (read_bytes < sharedSecret.length);

    assert read_bytes == sharedSecret.length;

    // Each received byte is XORed with the shared secret: for example, secret 0x0F and received
    // 0x3C give 0x33. The result keys the outgoing stream.
    for (int i = 0; i < sharedSecret.length; i++)
    {
      peerKey[i] = (byte) (sharedSecret[i] ^ keyBytes[i]);
    }

    encodedOut = new EncodedOutputStream(unencodedOut, peerKey);

    // A fresh random key of the same length goes out through the encoded stream and keys the
    // incoming stream, so each direction is keyed by the side that receives it.
    byte[] myKey = KeyGenerator.nextBytes(sharedSecret.length);

    encodedOut.write(myKey);
    encodedOut.flush();

    encodedIn = new EncodedInputStream(unencodedIn, myKey);
  }
}
