/*
 * Wraps a stream and XORs each byte it reads with the low byte of the next int from a SHA1PRNG
 * SecureRandom seeded with the given bytes. Decoding matches the peer's EncodedOutputStream only
 * when both generators got the same seed and each consumes one int per byte in the same order.
 */
package se.norvetra.rmi.encoded;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.logging.Logger;

public class EncodedInputStream extends FilterInputStream{
    private SecureRandom random;

    /**
     * When false, bytes pass through unchanged and the generator is not advanced, so both ends
     * must switch at the same byte position.
     */
    private boolean encrypt = true;

    public void setEncrypt(boolean enable){
        encrypt = enable;
    }
    
    public EncodedInputStream(InputStream encodedStream, byte[] seed) {
        super(encodedStream);

        try {
            random = SecureRandom.getInstance("SHA1PRNG");
            random.setSeed(seed);
            
            Logger.getLogger(this.getClass().getCanonicalName()).finer("EncodedInputStream seeded");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
    
    public int read() throws IOException {
        if(encrypt){
            int b = in.read();
            // End of stream returns -1 without consuming a random value.
            if(b == -1) return b;
            int rni = random.nextInt();
            // The mask keeps the result in 0..255. For example, byte 0x41 with an int whose low
            // byte is 0x07 gives 0x46.
            int u = (b ^ rni) & 0xff;
            return u;
        }
        else{
            return in.read();
        }
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if(encrypt){
            int numBytes = in.read(b, off, len);

            // Zero or -1 returns at once, and only bytes actually read consume random values,
            // which keeps the keystream aligned with the writer.
            if(numBytes <= 0) return numBytes;
            for(int i = 0; i < numBytes; i++){
                int rni = random.nextInt();
                int u = (b[off+i] ^ rni) & 0xff;
                b[off+i] = (byte)u;
            }
            return numBytes;
        }
        else{
            return in.read(b, off, len);
        }
    }
}
