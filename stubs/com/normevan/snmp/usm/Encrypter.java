// Replacement for a missing piece of the SNMP library (not served by any registry): only what the project calls.
package com.normevan.snmp.usm;

/**
 * A privacy protocol: turns a scoped PDU into cipher text and back with a localized key and the
 * protocol's parameters (for CBC-DES the initialisation vector).
 */
public interface Encrypter {
  byte[] encrypt(byte[] clearData, int offset, int length, byte[] key, Object parameters);

  byte[] decrypt(byte[] encryptedData, int offset, int length, byte[] key, Object parameters);
}
