package com.normevan.snmp;

import java.io.Serializable;

/**
 * This class is used to represent a set of bytes received from
 * the SNMP entity or to be sent to it in the protocol.
 *
 * It provides methods for retreiving, setting, and appending
 * to the value. This is basically an optionally encapsulated
 * string that can represent any syntax that is not defined
 * by the protocol. So no intrinsic typing is performed.
 */

public class Opaque extends OctetString implements Serializable, Cloneable {

  /**
   * Default, no-argument constructor. Creates an empty string.
   *
   * @see OctetString#OctetString()
   */

  public Opaque() {}

  /**
   * Constructs an Opaque buffer with the string specified.
   *
   * @param string Contents of string.
   * @see OctetString#OctetString(String)
   */

  public Opaque(String string) {
    super(string);
  }

  /**
   * Constructs an Opaque buffer with a maximum of of maxLength
   * characters specified from the string specified.
   *
   * @param string Contents of the string.
   * @param maxLength Maximum length of string.
   * @see OctetString#OctetString(String, int)
   */

  public Opaque(String string, int maxLength) {
    super(string, maxLength);
  }

  /**
   * Append Opaque o to this Opaque buffer.
   *
   * @param o Opaque to append.
   */

  public void append(Opaque o) {
    append(o.getValue());
  }

  /**
   * Return a clone of this Opaque buffer.
   *
   * @return A clone of this Opaque buffer.
   */

  public Object clone() {
    // Relies on OctetString.clone, which already copies the byte buffer.
    return (Opaque) super.clone();
  }

  /**
   * Compare this Opaque to the specified object.
   *
   * @param o Object to compare this Opaque to.
   * @return True if equal and false otherwise.
   */

  public boolean equals(Object o) {
    // Repeats the exact class check so an Opaque never equals a plain OctetString.
    if ((o == null) || (!o.getClass().equals(getClass()))) {
      return false;
    } else {
      return super.equals(o);
    }
  }

  /**
   * Return the BER encode value for this object.
   *
   * @return BER encoded value for this object.
   */

  public int getSyntax() {
    return 68;
  }

  /**
   * Return the hash code for this object.
   *
   * @return Hash code for this object.
   */

  public int hashCode() {
    return 81723;
  }
}
