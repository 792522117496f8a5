// Replacement for the is.logi crypto library (not served by any registry), on the JDK's javax.crypto.
package is.logi.crypto.modes;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;

/**
 * Output feedback decryption with 8-bit feedback: each byte that arrives is deciphered at once.
 * The number given is the cipher's block size in bits, which is the size of the start vector.
 */
public class DecryptOFB {

  private final int blockBits;

  public DecryptOFB(int blockBits) {
    this.blockBits = blockBits;
  }

  /** The start vector's length in bytes. */
  public int getVectorLength() {
    return blockBits / 8;
  }

  /** A stream that deciphers what comes from in with the key, from the start vector iv. */
  public InputStream decrypt(InputStream in, Key key, byte[] iv) throws GeneralSecurityException {
    Cipher c = Cipher.getInstance(key.getAlgorithm() + "/OFB8/NoPadding");
    c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
    return new CipherInputStream(in, c);
  }
}
