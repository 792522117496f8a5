package com.normevan.snmp.usm;

/**
 * Implemented to generate and check a message "fingerprint" to authenticate it's integrity.
 */
public interface Authenticator {
    /**
     * Fill in the authParameters field with a HMAC digest of the message.
     * The message parameter is used as temporary storage to avoid modifying the given byte[]
     */
    boolean authenticate(byte[] localizedKey, byte[] message, int messageOffset, int messageLength, int authParameterStartPosition);

    /**
     * Create a byte[] which, when XORed with oldKey will produce newKey.
     *
     * @param oldKey   The old key
     * @param newKey   The new key
     * @param random   pseudo-random number (probably should be 0-padded to the key length)
     * @param keyLength length for the output key
     * @return byte[] which when XORed with oldKey will produce newKey.
     */
    byte[] changeKey(byte[] oldKey, byte[] newKey, byte[] random, int keyLength);

    /**
     * Check the HMAC digest in the message matches the digest calculated over the message.
     * N.B. The message is modified!
     */
    boolean isAuthentic(byte[] localizedKey, byte[] message, int messageOffset, int messageLength, int authParameterStartPosition, byte[] authParameters);

    /**
     * Derives a key from the password and binds it to the given engine ID, so one password yields
     * a different key for each engine.
     */
    byte[] passwordToKey(String password, byte[] engineID);
}
