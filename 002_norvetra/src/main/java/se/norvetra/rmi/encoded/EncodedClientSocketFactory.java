/*
 * Supplies RMI client sockets from one static instance. The id and shared secret stored by
 * setCredentials are passed to every ClientEncodedSocket that the factory creates.
 */
package se.norvetra.rmi.encoded;

import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;

public class EncodedClientSocketFactory implements RMIClientSocketFactory, Serializable{
	private static final long serialVersionUID = 0;

	private static EncodedClientSocketFactory singleton = new EncodedClientSocketFactory();
	
	private transient byte[] id = null;
	private transient byte[] sharedSecret = null;
	private transient String hostname = null;
	
	private EncodedClientSocketFactory(){
		//Empty constructor
	}
	
	/**
	 * Deserialization returns the static instance, so credentials set locally are used instead of
	 * the null transient fields a deserialized copy would carry.
	 */
	private Object readResolve(){
		return singleton;
	}
	
	public static EncodedClientSocketFactory getInstance(){
		return singleton;
	}
	
	public static void setCredentials(byte[] _id, byte[] _sharedSecret){
		singleton.id = _id;
		singleton.sharedSecret = _sharedSecret;
	}
	
	public static byte[] getId(){
		return singleton.id;
	}
	
	public Socket createSocket(String host, int port) throws IOException {
		// The first host passed is kept, and later calls reuse it whatever host they name.
		if(hostname == null) hostname = host;
		return new ClientEncodedSocket(id, sharedSecret, hostname, port);
	}
	
}
