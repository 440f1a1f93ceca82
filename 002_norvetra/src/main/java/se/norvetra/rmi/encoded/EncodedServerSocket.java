/*
 * A server socket whose accept returns a ServerEncodedSocket that uses the given
 * SharedSecretCalculator.
 */
package se.norvetra.rmi.encoded;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

class EncodedServerSocket extends ServerSocket{
    private SharedSecretCalculator ssc;

    EncodedServerSocket(int port, SharedSecretCalculator ssc) throws IOException {
        super(port);
        this.ssc = ssc;
    }

    public Socket accept() throws IOException {
        Socket s = new ServerEncodedSocket(ssc);               
        // implAccept connects the unconnected encoded socket to the incoming client.
        implAccept(s);        
        return s;
    }
}
