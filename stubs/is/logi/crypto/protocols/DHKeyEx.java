// Replacement for the is.logi crypto library (not served by any registry), on the JDK's javax.crypto.
package is.logi.crypto.protocols;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * A Diffie-Hellman exchange of public keys over a pair of streams ([int len][X.509 key] each way,
 * the client first; the server takes the client's group). The agreed secret is hashed with
 * SHA-256: its first 16 bytes are the session key, the rest the two directions' start vectors.
 */
public abstract class DHKeyEx {

  private final int bits;

  private final String keyAlgorithm;

  private byte[] material;

  /**
   * @param bits the modulus size of the group the client makes
   * @param keyType the session key type, e.g. "BlowfishKey"
   */
  protected DHKeyEx(int bits, String keyType) {
    this.bits = bits;
    keyAlgorithm = keyType.endsWith("Key") ? keyType.substring(0, keyType.length() - 3) : keyType;
  }

  /** Runs the exchange over the two streams; afterwards the session key and vectors are known. */
  public abstract void exchange(InputStream in, OutputStream out) throws ProtocolException, IOException;

  protected KeyPair makeKeyPair(DHPublicKey peer) throws ProtocolException {
    try {
      KeyPairGenerator gen = KeyPairGenerator.getInstance("DH");
      if (peer == null)
        gen.initialize(bits);
      else
        gen.initialize(peer.getParams());
      return gen.generateKeyPair();
    } catch (GeneralSecurityException e) {
      throw new ProtocolException("DH key pair: " + e);
    }
  }

  protected static void send(OutputStream out, PublicKey key) throws IOException {
    byte[] enc = key.getEncoded();
    // one write, straight to the stream
    out.write(ByteBuffer.allocate(4 + enc.length).putInt(enc.length).put(enc).array());
  }

  protected static DHPublicKey receive(InputStream in) throws ProtocolException, IOException {
    DataInputStream din = new DataInputStream(in);
    int len = din.readInt();
    if (len <= 0 || len > 65536)
      throw new ProtocolException("bad DH public key length " + len);
    byte[] enc = new byte[len];
    din.readFully(enc);
    try {
      return (DHPublicKey) KeyFactory.getInstance("DH").generatePublic(new X509EncodedKeySpec(enc));
    } catch (GeneralSecurityException | ClassCastException e) {
      throw new ProtocolException("bad DH public key: " + e);
    }
  }

  protected void agree(KeyPair mine, PublicKey peer) throws ProtocolException {
    try {
      KeyAgreement ka = KeyAgreement.getInstance("DH");
      ka.init(mine.getPrivate());
      ka.doPhase(peer, true);
      material = MessageDigest.getInstance("SHA-256").digest(ka.generateSecret());
    } catch (GeneralSecurityException e) {
      throw new ProtocolException("DH agreement: " + e);
    }
  }

  /** The agreed session key. */
  public SecretKeySpec getSessionKey() {
    return new SecretKeySpec(material, 0, 16, keyAlgorithm);
  }

  /** The start vector of the client-to-server (0) or server-to-client (1) stream. */
  public byte[] getVector(int direction, int length) {
    int from = 16 + direction * length;
    return Arrays.copyOfRange(material, from, from + length);
  }
}
