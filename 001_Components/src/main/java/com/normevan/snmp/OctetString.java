package com.normevan.snmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * This class is used to represent a set of bytes received from
 * the SNMP entity or to be sent to it in the protocol.
 *
 * It provides methods for retreiving, setting, and appending
 * to the string.
 *
 * It also provides forwarding encoding and decoding methods
 * to the appropriate BER implementations.
 */

public class OctetString extends Variable implements Serializable, Cloneable {
  /**
   * Never null once constructed; every setter replaces it with a fresh array.
   */
  private byte[] outputBuffer;

  /**
   * Default, no-argument constructor. Creates an empty string.
   */

  public OctetString() {
    outputBuffer = new byte[0];
  }

  public OctetString(OctetString os) {
    // Copies os's bytes, so later edits to os do not affect this string.
    setValue(os);
  }

  /**
   * Constructs an OctetString with the string specified.
   *
   * @param string Contents of string.
   */

  public OctetString(String string) {
    setValue(string);
  }

  /**
   * Constructs an OctetString with a maximum of of maxLength
   * bytes specified from the string specified.
   *
   * @param string Contents of the string.
   * @param maxLength Maximum length of string.
   */

  public OctetString(String string, int maxLength) {
    setValue(string, maxLength);
  }

  /**
   * Constructs an OctetString with an array of bytes specified.
   *
   * @param bytes Contents of the string.
   */

  public OctetString(byte[] bytes) {
    setValue(bytes);
  }

  /**
   * Decodes this string using the specified InputStream.
   */

  public void BERdecode(InputStream inputStream) throws IOException {
    outputBuffer = BER.decodeOctets(inputStream);
  }

  /**
   * Encodes this string to the specified OutputStream.
   */

  public void BERencode(OutputStream outputStream) throws IOException {
    BER.encodeOctets(outputStream, outputBuffer, outputBuffer.length, getSyntax());
  }

  /**
   * Append a byte to the string.
   *
   * @param b Byte to append.
   */

  public void append(byte b) {
    byte[] newBuffer = new byte[length() + 1];
    System.arraycopy(outputBuffer, 0, newBuffer, 0, length());
    newBuffer[length()] = b;

    outputBuffer = newBuffer;
  }

  /**
   * Append OctetString o to this string.
   *
   * @param o OctetString to append.
   */

  public void append(OctetString o) {
    append(o.outputBuffer);
  }

  /**
   * Append String s to this string.
   *
   * @param s String to append.
   */

  public void append(String s) {
    // Uses the platform default charset, so the bytes appended for non-ASCII text depend on the
    // JVM.
    append(s.getBytes());
  }

  public void append(byte oct[]) {
    byte[] newoct = new byte[length() + oct.length];

    System.arraycopy(outputBuffer, 0, newoct, 0, length());
    System.arraycopy(oct, 0, newoct, length(), oct.length);

    outputBuffer = newoct;
  }

  /**
   * Return a clone of this OctetString.
   *
   * @return A clone of this OctetString.
   */

  public Object clone() {
    try {
      OctetString o = (OctetString) super.clone();

      // Deep copy of the bytes so the clone can be appended or edited independently.
      o.outputBuffer = (byte[]) outputBuffer.clone();

      return o;
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e.toString());
    }
  }

  /**
   * Compare this OctetString to the specified object.
   *
   * @param o Object to compare this OctetString to. This can be an OctetString or subclass instance.
   */

  public boolean equals(Object o) {
    // Exact class match, so an OctetString never equals an Opaque holding the same bytes.
    if ((o == null) || (!o.getClass().equals(getClass()))) {
      return false;
    }

    byte[] checkOS = ((OctetString) o).getValue();
    byte[] checkOb = this.getValue();

    if (checkOS.length != checkOb.length) {
      return false;
    }

    for (int i = 0; i < checkOb.length; i++) {
      if (checkOb[i] != checkOS[i]) {
        return false;
      }
    }

    return true;
  }

  /**
   * Return the byte at the specified index.
   *
   * @param idx Position of byte to return.
   * @return Byte at specified index.
   */

  public byte getAt(int idx) {
    return outputBuffer[idx];
  }

  /**
   * Return the BER encode value for this object.
   */

  public int getSyntax() {
    return 4;
  }

  /**
   * Returns the octets of this object;
   *
   * @return Array of octets representing this object.
   */

  public byte[] getValue() {
    // Returns the internal array itself; writing to it changes this string.
    return outputBuffer;
  }

  /**
   * Return the hash code for this object.
   *
   * @return Hash code for this object.
   */

  public int hashCode() {
    // Constant hash stays consistent with equals for any contents.
    return 726373319;
  }

  /**
   * Return the length of this string.
   *
   * @return Length of this string, in bytes.
   */

  public int length() {
    return outputBuffer.length;
  }

  /**
   * Set this OctetString with the contents of OctetString os.
   *
   * @param os OctetString to set in this OctetString.
   */

  public void setValue(OctetString os) {
    setValue(os.getValue());
  }

  /**
   * Set string value.
   *
   * @param s string.
   */

  public void setValue(String s) {
    outputBuffer = s.getBytes();
  }

  /**
   * Set string values from String s, with maximum of maxLen characters.
   *
   * @param s string.
   * @param maxLen max length of string to set.
   */

  public void setValue(String s, int maxLen) {
    // Cuts by characters before encoding, so the byte count can exceed maxLen; a string shorter
    // than maxLen is kept whole.
    outputBuffer = s.substring(0, Math.min(maxLen, s.length())).getBytes();
  }

  /**
   * Set string values from array of bytes.
   *
   * @param oct Array of bytes.
   */

  public void setValue(byte[] oct) {
    outputBuffer = new byte[oct.length];
    System.arraycopy(oct, 0, outputBuffer, 0, oct.length);
  }

  /**
   * Return a hex string representation of this object.
   *
   * @return Hex string representation of this object.
   */

  public String toHexString() {
    String s = new String();

    for (int i = 0; i < outputBuffer.length; i++) {
      // Each byte is masked to 0..255 and printed without padding, so byte 0x0a becomes "a", not
      // "0a".
      s += Integer.toHexString(0xFF & outputBuffer[i]);

      if ((i + 1) < outputBuffer.length) {
        s += " ";
      }
    }

    return s;
  }

  /**
   * Return string representation of this object.
   *
   * @return String representation of this object.
   */

  public String toString() {
    // Decodes with the platform default charset.
    return new String(outputBuffer);
  }
}
