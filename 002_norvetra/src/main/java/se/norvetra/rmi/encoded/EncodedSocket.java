/*
 * A Socket base whose public streams are the encoded ones, built on first use by the subclass
 * handshake. The raw getters expose the underlying socket streams that the handshake needs.
 */
package se.norvetra.rmi.encoded;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Random;

abstract class EncodedSocket extends Socket{
    /**
     * One SecureRandom, shared by client and server sockets, generates each connection's keys.
     */
    protected static final Random generator = new SecureRandom();

    protected InputStream encodedIn;
    protected OutputStream encodedOut;

    protected EncodedSocket(String host, int port) throws IOException{
        super(host, port);
    }
    
    protected EncodedSocket(){}
    
    protected abstract void performHandshake() throws IOException;
    
    public synchronized InputStream getInputStream() throws IOException{
        // Both getters are synchronized and each handshake sets both streams, so after one
        // handshake completes, neither getter starts another.
        if(encodedIn == null){
            performHandshake();
        }
        return encodedIn;
    }
    
    public synchronized OutputStream getOutputStream() throws IOException{
        if(encodedOut == null){
            performHandshake();
        }
        return encodedOut;
    }
    
    protected synchronized InputStream getRawInputStream() throws IOException{
        return super.getInputStream();
    }

    public synchronized OutputStream getRawOutputStream() throws IOException{
        return super.getOutputStream();
    }    
}
