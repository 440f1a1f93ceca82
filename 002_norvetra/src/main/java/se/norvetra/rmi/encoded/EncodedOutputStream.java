/*
 * The writing counterpart of EncodedInputStream: each byte is XORed with the low byte of the next
 * int from a seeded SHA1PRNG before it reaches the wrapped stream.
 */
package se.norvetra.rmi.encoded;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.logging.Logger;

public class EncodedOutputStream extends FilterOutputStream{
    private SecureRandom random;

    private boolean encrypt = true;
    
    public EncodedOutputStream(OutputStream unencodedStream, byte[] seed) {
        super(unencodedStream);
        try {
            random = SecureRandom.getInstance("SHA1PRNG");
            random.setSeed(seed);
            Logger.getLogger(this.getClass().getCanonicalName()).finer("EncodedOutputStream seeded");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public void setEncrypt(boolean enable){
        encrypt = enable;
    }

    /**
     * Only the single-byte write is overridden, and FilterOutputStream's array writes call it once
     * per byte, so every byte advances the generator exactly once.
     */
    public void write(int b) throws IOException {
        if(encrypt){
            int rni = random.nextInt();
            // Only the low 8 bits of b matter, since OutputStream.write discards the rest.
            int e = (b ^ rni) & 0xff;
            out.write(e);
        }
        else{
            out.write(b);
        }
    }
}
