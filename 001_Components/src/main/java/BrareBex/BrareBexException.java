package BrareBex;

/**
 * An error while converting a file between ASCII and BER.
 */
public class BrareBexException extends Exception {
    /**
     * The message is the only detail carried; no cause is attached.
     */
    public BrareBexException(String message) {
        super(message);
    }
}
