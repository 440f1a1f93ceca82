package se.norvetra.rmi.encoded;

import java.io.IOException;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;

public class EncodedServerSocketFactory implements RMIServerSocketFactory{
    
    private SharedSecretCalculator ssc;

    /**
     * Creates a new EncodedServerSocketFactory that uses SharedSecretCalculator ssc for
     * socket creation.
     * @param ssc the SharedSecretCalculator to use
     */
    public EncodedServerSocketFactory(SharedSecretCalculator ssc){
        this.ssc = ssc;
    }
    
    public ServerSocket createServerSocket(int port) throws IOException {
        return new EncodedServerSocket(port, ssc);
    }

    public int hashCode(){
        return 66;
    }
    
    public boolean equals(Object obj){
        return getClass() == obj.getClass();
    }
}
