// Replacement for the is.logi crypto library (not served by any registry), on the JDK's javax.crypto.
package is.logi.crypto.protocols;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyPair;

import javax.crypto.interfaces.DHPublicKey;

/**
 * The server's side of the Diffie-Hellman exchange: reads the client's public key, answers with a
 * key in the client's group.
 */
public class DHKeyExServer extends DHKeyEx {

  public DHKeyExServer(int bits, String keyType) {
    super(bits, keyType);
  }

  public void exchange(InputStream in, OutputStream out) throws ProtocolException, IOException {
    DHPublicKey peer = receive(in);
    KeyPair mine = makeKeyPair(peer);
    send(out, mine.getPublic());
    agree(mine, peer);
  }
}
