/*
 * Server side of the key exchange. It reads a length-prefixed id, gets the shared secret from
 * SharedSecretCalculator, sends a fresh random key masked with that secret, then reads the
 * client's key through the newly seeded input stream and uses it to seed output.
 */
package se.norvetra.rmi.encoded;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class ServerEncodedSocket extends EncodedSocket{
    private SharedSecretCalculator ssc;

    ServerEncodedSocket(SharedSecretCalculator ssc){
        this.ssc = ssc;
    }

    protected synchronized void performHandshake() throws IOException{
        OutputStream unencodedOut = super.getRawOutputStream();
        InputStream unencodedIn = super.getRawInputStream();

        //In case of a server, this part is different, with opposite stream direction:
        int id_length = unencodedIn.read();
        // read returns -1 at end of stream, so a negative length means the client closed before
        // sending its id.
        if(id_length < 0) throw new IOException("Connection closed during handshake");
        // The length is one unsigned byte, so ids hold 0 to 255 bytes.
        byte[] id = new byte[id_length];
        new DataInputStream(unencodedIn).readFully(id);

        byte[] sharedSecret = ssc.computeSharedSecret(id);
        //Generate a random seed
        byte[] myKey = new byte[sharedSecret.length];
        generator.nextBytes(myKey);
        byte[] keyBytes = new byte[sharedSecret.length];
        for(int i = 0; i < sharedSecret.length; i++){
            // XOR with the secret hides myKey, and the client recovers it by XORing again. For
            // example, secret 0x5A and key 0x3C send 0x66.
            keyBytes[i] = (byte)(sharedSecret[i] ^ myKey[i]);
        }
                
        unencodedOut.write(keyBytes);
                
        // The input stream is seeded before the client's key is read because the client sends that
        // key already encoded with myKey.
        encodedIn = new EncodedInputStream(unencodedIn, myKey);
        byte[] peerKey = new byte[sharedSecret.length];
        int read = 0;
        // A single read may return fewer bytes, so the loop runs until all secret-length bytes
        // have arrived.
        while(read != sharedSecret.length){
        	//Read until there are enough bytes
        	int n = encodedIn.read(peerKey, read, peerKey.length-read);
        	if(n < 0) throw new IOException("Connection closed during handshake");
        	read += n;
        }
        encodedOut = new EncodedOutputStream(unencodedOut, peerKey);
    }
}
