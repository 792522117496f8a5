// Replacement for the is.logi crypto library (not served by any registry), on the JDK's javax.crypto.
package is.logi.crypto.protocols;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyPair;

/**
 * The client's side of the Diffie-Hellman exchange: makes a group of the given size, sends its
 * public key, then reads the server's.
 */
public class DHKeyExClient extends DHKeyEx {

  public DHKeyExClient(int bits, String keyType) {
    super(bits, keyType);
  }

  public void exchange(InputStream in, OutputStream out) throws ProtocolException, IOException {
    KeyPair mine = makeKeyPair(null);
    send(out, mine.getPublic());
    agree(mine, receive(in));
  }
}
