// Replacement for a missing piece of the SNMP library (not served by any registry): only what the project calls.
package com.normevan.snmp.usm;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.SecretKeySpec;

/**
 * A cipher set up for one direction with a key, then applied to data whose length is a multiple
 * of the block size; the JDK's javax.crypto does the work.
 */
abstract class Cipher {
  private javax.crypto.Cipher jce;

  /** The block algorithm's name, e.g. "DES". */
  abstract String algorithm();

  /** The javax.crypto transformation, e.g. "DES/ECB/NoPadding". */
  abstract String transformation();

  AlgorithmParameterSpec parameters() {
    return null;
  }

  void initEncrypt(Key key) throws KeyException {
    init(javax.crypto.Cipher.ENCRYPT_MODE, key);
  }

  void initDecrypt(Key key) throws KeyException {
    init(javax.crypto.Cipher.DECRYPT_MODE, key);
  }

  private void init(int mode, Key key) throws KeyException {
    try {
      jce = javax.crypto.Cipher.getInstance(transformation());
      jce.init(mode, new SecretKeySpec(key.getEncoded(), algorithm()), parameters());
    } catch (GeneralSecurityException e) {
      throw new KeyException(e.toString());
    }
  }

  byte[] crypt(byte[] data, int offset, int length) {
    try {
      return jce.doFinal(data, offset, length);
    } catch (GeneralSecurityException e) {
      throw new IllegalArgumentException(e.toString());
    }
  }
}
