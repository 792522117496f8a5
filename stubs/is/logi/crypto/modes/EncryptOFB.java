// Replacement for the is.logi crypto library (not served by any registry), on the JDK's javax.crypto.
package is.logi.crypto.modes;

import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;

/**
 * Output feedback encryption with 8-bit feedback: each byte written is enciphered and sent at
 * once (the callers never flush). The number given is the cipher's block size in bits, which is
 * the size of the start vector.
 */
public class EncryptOFB {

  private final int blockBits;

  public EncryptOFB(int blockBits) {
    this.blockBits = blockBits;
  }

  /** The start vector's length in bytes. */
  public int getVectorLength() {
    return blockBits / 8;
  }

  /** A stream that enciphers into out with the key, from the start vector iv. */
  public OutputStream encrypt(OutputStream out, Key key, byte[] iv) throws GeneralSecurityException {
    Cipher c = Cipher.getInstance(key.getAlgorithm() + "/OFB8/NoPadding");
    c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
    return new CipherOutputStream(out, c);
  }
}
