/*
 * Possible connection outcomes; reconnect reads one from the server, and closeConnection resets it
 * to NotConnected.
 */
package se.norvetra.network2;

public enum ClientStatus
{

  LoggedIn,
  LicenseExpired,
  NoLicense,
  NoFreeLicense,
  NotConnected,
  BadCredentials;

}
