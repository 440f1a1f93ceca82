package se.norvetra.rmi.encoded;

import java.io.IOException;

public interface SharedSecretCalculator {
    /**
     * Calculates the shared secret for the given id. 
     * @param id a byte array representing the id that uniquely identifies the secret.
     * @return a byte array representing the key that is shared with the given id
     * @throws IOException 
     */
    public byte[] computeSharedSecret(byte[] id) throws IOException;
}
