/*
 * An IOException carrying only a message, for errors of the encoded sockets.
 */
package se.norvetra.rmi.encoded;

import java.io.IOException;

public class EncodedSocketException extends IOException{
    public static final long serialVersionUID = 0;
	public EncodedSocketException(String message){
		super(message);
	}
}
