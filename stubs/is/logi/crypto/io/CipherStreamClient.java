// Replacement for the is.logi crypto library (not served by any registry), on the JDK's javax.crypto.
package is.logi.crypto.io;

import is.logi.crypto.modes.DecryptOFB;
import is.logi.crypto.modes.EncryptOFB;
import is.logi.crypto.protocols.DHKeyExClient;
import is.logi.crypto.protocols.ProtocolException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

/**
 * The client's end of an encrypted session: a key exchange over the two streams, then an
 * enciphering output stream (client to server) and a deciphering input stream (server to client).
 */
public class CipherStreamClient {

  private final InputStream in;

  private final OutputStream out;

  public CipherStreamClient(InputStream in, OutputStream out, DHKeyExClient keyEx, EncryptOFB enc,
      DecryptOFB dec) throws ProtocolException, IOException {
    keyEx.exchange(in, out);
    try {
      this.out = enc.encrypt(out, keyEx.getSessionKey(), keyEx.getVector(0, enc.getVectorLength()));
      this.in = dec.decrypt(in, keyEx.getSessionKey(), keyEx.getVector(1, dec.getVectorLength()));
    } catch (GeneralSecurityException e) {
      throw new ProtocolException("cipher streams: " + e);
    }
  }

  public InputStream getInputStream() {
    return in;
  }

  public OutputStream getOutputStream() {
    return out;
  }
}
