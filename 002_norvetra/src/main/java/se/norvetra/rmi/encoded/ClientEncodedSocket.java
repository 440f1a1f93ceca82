package se.norvetra.rmi.encoded;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class ClientEncodedSocket extends EncodedSocket{
	private byte[] sharedSecret, id;

	ClientEncodedSocket(byte[] id, byte[] sharedSecret, String host, int port) throws IOException{
		super(host, port);
		this.sharedSecret = sharedSecret;
		this.id = id;
	}
	
	ClientEncodedSocket(){
		super();
	}

	protected synchronized void performHandshake() throws IOException{
		//In case of a client:
		OutputStream unencodedOut = super.getRawOutputStream();
		InputStream unencodedIn = super.getRawInputStream();
		//Write the length of the id and the implementation specific identifier (id)
		unencodedOut.write(id.length);
		unencodedOut.write(id);
		//Read the return key
		byte[] keyBytes = new byte[sharedSecret.length];
		//read key
		new DataInputStream(unencodedIn).readFully(keyBytes);
		//Construct the key sent by the "other peer" (server)
		byte[] peerKey = new byte[sharedSecret.length];
		for(int i = 0; i < sharedSecret.length; i++){
			peerKey[i] = (byte) (sharedSecret[i] ^ keyBytes[i]);
		}
		//Now we are ready to create our encoded output stream!
		encodedOut = new EncodedOutputStream(unencodedOut, peerKey);

		byte[] myKey = new byte[sharedSecret.length];
		generator.nextBytes(myKey);

		encodedOut.write(myKey);
		encodedIn = new EncodedInputStream(unencodedIn, myKey);
	}
}
