package com.normevan.snmp.usm;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Implementation of a secure hashed authentication scheme for USM.
 * Appendix A.2, RFC 2574.
 */
public class BaseAuthenticator implements Authenticator {
    /**
     * Must name an algorithm MessageDigest knows; an unknown name only shows up later as null
     * results or false.
     */
    protected String algorithm;
    /**
     * Must not exceed the digest length or the 64-byte pad block, since both are indexed up to it.
     */
    protected int keyLength;

    public BaseAuthenticator(String algorithm, int keyLength) {
        this.algorithm = algorithm;
        this.keyLength = keyLength;
    }

    /**
     * Fill in the authParameters field with a HMAC digest of the message.
     * The message parameter is used as temporary storage to avoid modifying the given byte[]
     */
    public boolean authenticate(byte[] localizedKey,
                                byte[] message,
                                int messageOffset,
                                int messageLength,
                                int authParameterStartPosition) {
        /* Zero the auth parameters, digest the message, then write the
         * first 12 bytes of the digest back into the auth parameters.
         */
        for (int i = authParameterStartPosition; i < authParameterStartPosition + 12; i++)
            message[i] = 0;

        // The MAC covers the auth field itself, so those 12 bytes must be zero before digesting.
        byte[] digest = getMessageAuthenticationCode(localizedKey, message, messageOffset, messageLength);
        // Null only when the algorithm is unavailable; the field is then left zeroed.
        if (digest == null)
            return false;
        // Only 12 bytes of the digest are kept, e.g. 12 of MD5's 16 or 12 of SHA's 20.
        System.arraycopy(digest, 0, message, authParameterStartPosition, 12);
        return true;
    }

    /**
     * Create a byte[] which, when XORed with oldKey will produce newKey.
     *
     * @param oldKey      The old key
     * @param newKey      The new key
     * @param random      pseudo-random number (probably should be 0-padded to the key length)
     * @param keyLength   length for the output key
     * @return byte[] which when XORed with oldKey will produce newKey.
     */
    public byte[] changeKey(byte[] oldKey, byte[] newKey, byte[] random, int keyLength) {
        byte[] temp = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            // oldKey and random must each hold at least keyLength bytes.
            md.update(oldKey, 0, keyLength);
            md.update(random, 0, keyLength);
            byte[] hash = md.digest();
            temp = new byte[keyLength];
            // XORing hash(oldKey, random) with newKey gives the delta; the hash must be at least
            // keyLength long.
            for (int i = 0; i < keyLength; ++i)
                temp[i] = (byte) (hash[i] ^ newKey[i]);
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
        }

        return temp;
    }

    /**
     * Compute the message authentication code for a set of bytes.
     * Algorithm here is from RFC 2574, appendix A.2.
     *
     * @param key Key to use for authentication
     * @return Byte array containing authentication code
     */
    protected byte[] getMessageAuthenticationCode(byte[] key, byte[] message, int messageOffset, int messageLength) {
        /* Step 1 */
        byte[] ipad = new byte[64];
        byte[] opad = new byte[64];

        /* Step 2 */
        for (int i = 0; i < keyLength; ++i) {
            // key must hold at least keyLength bytes; it is zero-padded to 64, so later pad bytes
            // equal the bare constants.
            ipad[i] = (byte) (key[i] ^ 0x36);
            opad[i] = (byte) (key[i] ^ 0x5c);
        }
        for (int i = keyLength; i < 64; ++i) {
            ipad[i] = 0x36;
            opad[i] = 0x5c;
        }

        byte[] temp = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            /* Step 3 */
            md.update(ipad);
            // The caller must have zeroed the auth field already.
            md.update(message, messageOffset, messageLength);
            /* Step 4 */
            temp = md.digest();
            /* Step 5 */
            md.reset();
            md.update(opad);
            md.update(temp);
            /* Step 6 */
            temp = md.digest();
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
        }
        // Full digest length, 16 for MD5 or 20 for SHA; callers truncate to 12.
        return temp;
    }

    /**
     * Check the HMAC digest in the message matches the digest calculated over the message.
     * N.B. The message is modified!
     */
    public boolean isAuthentic(byte[] localizedKey, byte[] message, int messageOffset, int messageLength, int authParameterStartPosition, byte[] authParameters) {
        // Rejects anything other than a 12-byte MAC before the message is touched.
        if (authParameters.length != 12)
            return false;
        for (int i = authParameterStartPosition; i < authParameterStartPosition + 12; i++)
            message[i] = 0;
        byte[] digest = getMessageAuthenticationCode(localizedKey, message, messageOffset, messageLength);
        // Puts the received parameters back into the field after digesting.
        System.arraycopy(authParameters, 0, message, authParameterStartPosition, 12);

        byte[] temp = new byte[12];
        System.arraycopy(digest, 0, temp, 0, 12);
        // Compares only the truncated 12 bytes.
        return MessageDigest.isEqual(temp, authParameters);
    }

    /**
     * Tests.
     */
    public static void main(String[] args) {
        Authenticator a;
        byte[] key1, key2, key3;
        byte[] id;

        a = new BaseAuthenticator("MD5", 16);
        id = new byte[12];
        id[11] = 2;
        key1 = a.changeKey(a.passwordToKey("maplesyrup", id),
                a.passwordToKey("newsyrup", id),
                new byte[16], 16);
        System.out.println(key1);


        a = new BaseAuthenticator("SHA", 20);
        id = new byte[12];
        id[11] = 2;
        key2 = a.changeKey(a.passwordToKey("maplesyrup", id),
                a.passwordToKey("newsyrup", id),
                new byte[20], 20);
        System.out.println(key2);


        a = new BaseAuthenticator("SHA", 20);
        id = new byte[12];
        id[11] = 2;
        // keyLength 16 with SHA uses only the first 16 of each 20-byte key and hash.
        key3 = a.changeKey(a.passwordToKey("maplesyrup", id),
                a.passwordToKey("newsyrup", id),
                new byte[20], 16);
        System.out.println(key3);

    }

    public byte[] passwordToKey(String password, byte[] engineID) {
        byte[] key = null;

        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            // Uses the platform default charset; an empty password makes the modulo below throw
            // ArithmeticException.
            byte[] passwordBits = password.getBytes();
            // Only the first 64 bytes are used, e.g. keyLength 16 with a 12-byte ID gives 32 + 32
            // = 64.
            byte[] buf = new byte[(keyLength << 1) + Math.max(32, engineID.length)];
            int len = 0;
            /* Digest 1MB of the password repeated over and over. */
            for (int i = 0; i < (1024 * 1024); i += 64) {
                // len runs on across blocks so the password repeats without restarting; 1048576 /
                // 64 = 16384 blocks.
                for (int j = 0; j < 64; ++j)
                    buf[j] = passwordBits[len++ % passwordBits.length];
                md.update(buf, 0, 64);
            }
            key = md.digest();

            /*
             * Localize.
             */
            md.reset();
            // Digest of key, engine ID, key, using the first keyLength bytes of the master key.
            md.update(key, 0, keyLength);
            md.update(engineID, 0, engineID.length);
            md.update(key, 0, keyLength);
            key = md.digest();

        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
        }

        // Null when the algorithm is unavailable.
        return key;
    }
}
