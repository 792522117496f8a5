/*
 * Encrypts or decrypts a slice of a byte array with DES in CBC mode, using a key given as raw
 * bytes and an initialisation vector passed as the parameters object. The two methods differ only
 * in whether the cipher is set up with initEncrypt or initDecrypt; a KeyException is printed and
 * null returned.
 */
package com.normevan.snmp.usm;

import java.security.Key;
import java.security.KeyException;

/**
 * DES encrypter implementation in CBC mode.
 * The initialisation vector is passed in as the parameters object.
 */
public class CBCDESEncrypter implements Encrypter {
    /**
     * Wrapper for a DES key.
     */
    class DESKey implements Key {
        byte[] encryptionKey;

        /**
         * Just wrap the given byte[]
         */
        public DESKey(byte[] b) {
            // The array is kept as given, not copied, so getEncoded returns the caller's own key
            // array.
            encryptionKey = b;
        }

        public String getAlgorithm() {
            return "DES";
        }

        public byte[] getEncoded() {
            return encryptionKey;
        }

        public String getFormat() {
            return null;
        }
    }

    public byte[] decrypt(byte[] encryptedData, int offset, int length, byte[] key, Object parameters) {
        byte[] temp = null;
        try {
            // Parameters must be a byte[]; any other type throws ClassCastException, which is not
            // caught here.
            byte[] iv = (byte[]) parameters;
            DES des = new DES();
            Cipher c = new CBC(des, iv);
            c.initDecrypt(new DESKey(key));
            temp = c.crypt(encryptedData, offset, length);
        } catch (KeyException e) {
            System.out.println("DES decrypt:" + e);
        }
        // Still null if a KeyException was caught.
        return temp;
    }

    public byte[] encrypt(byte[] clearData, int offset, int length, byte[] key, Object parameters) {
        byte[] encrypted = null;
        try {
            byte[] iv = (byte[]) parameters;
            DES des = new DES();
            Cipher c = new CBC(des, iv);
            c.initEncrypt(new DESKey(key));
            encrypted = c.crypt(clearData, offset, length);
        } catch (KeyException e) {
            System.out.println("DES encrypt:" + e);
        }
        return encrypted;
    }
}
