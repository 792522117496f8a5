// Replacement for the is.logi crypto library (not served by any registry), on the JDK's javax.crypto.
package is.logi.crypto.io;

import is.logi.crypto.modes.DecryptOFB;
import is.logi.crypto.modes.EncryptOFB;
import is.logi.crypto.protocols.DHKeyExServer;
import is.logi.crypto.protocols.ProtocolException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

/**
 * The server's end of an encrypted session: a key exchange over the two streams, then an
 * enciphering output stream (server to client) and a deciphering input stream (client to server).
 */
public class CipherStreamServer {

  private final InputStream in;

  private final OutputStream out;

  public CipherStreamServer(InputStream in, OutputStream out, DHKeyExServer keyEx, EncryptOFB enc,
      DecryptOFB dec) throws ProtocolException, IOException {
    keyEx.exchange(in, out);
    try {
      this.out = enc.encrypt(out, keyEx.getSessionKey(), keyEx.getVector(1, enc.getVectorLength()));
      this.in = dec.decrypt(in, keyEx.getSessionKey(), keyEx.getVector(0, dec.getVectorLength()));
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
