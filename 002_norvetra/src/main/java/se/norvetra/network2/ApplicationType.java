/*
 * Names the client applications; reconnect writes the chosen one to the server after the
 * handshake.
 */
package se.norvetra.network2;

import java.io.Serializable;

public enum ApplicationType implements Serializable{

  eKalkyl,
  ePrisLuntan,
  Admin,
  Geometra
 
}
