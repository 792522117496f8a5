// Replacement for the is.logi crypto library (not served by any registry), on the JDK's javax.crypto.
package is.logi.crypto.protocols;

/**
 * A key exchange that failed: the peer sent something that is not a key, or the JDK could not agree.
 */
public class ProtocolException extends Exception {

  public ProtocolException(String message) {
    super(message);
  }
}
