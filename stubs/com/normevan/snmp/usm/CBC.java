// Replacement for a missing piece of the SNMP library (not served by any registry): only what the project calls.
package com.normevan.snmp.usm;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.IvParameterSpec;

/**
 * Cipher block chaining over a block cipher with the given initialisation vector (the JDK's
 * DES/CBC/NoPadding does the work for DES).
 */
class CBC extends Cipher {
  private Cipher blockCipher;
  private byte[] iv;

  CBC(Cipher blockCipher, byte[] iv) {
    this.blockCipher = blockCipher;
    this.iv = iv;
  }

  String algorithm() {
    return blockCipher.algorithm();
  }

  String transformation() {
    return algorithm() + "/CBC/NoPadding";
  }

  AlgorithmParameterSpec parameters() {
    return new IvParameterSpec(iv);
  }
}
