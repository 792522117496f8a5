package com.normevan.snmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * This class is used to represent SNMP Object Identifiers.
 * Support for retreiving, setting, and comparing identifier
 * values is provided.
 *
 * It also provides forwarding encoding and decoding methods
 * to the appropriate BER implementations.
 */

public class OID extends Variable implements Serializable, Cloneable  {
  /**
   * Fixed serial version so serialized OIDs stay readable while the field layout is unchanged.
   */
  static final long serialVersionUID = -9171796849441988864L;
  /**
   * Components are plain ints but are read as unsigned 32-bit values when compared or printed, so
   * a component above 2147483647 is stored as a negative int.
   */
  private int[] oid;

  /**
   * Default, no-argument constructor.
   */

  public OID() {
    // Starts empty rather than null so length(), append and toString work without null checks.
    oid = new int[0];
  }

  /**
   * Constructs an OID with the dotted identifier
   * string specified.
   *
   * @param oid OID dotted identifier string.
   */

  public OID(String oid) {
    this.oid = stringToOid(oid);
  }

  /**
   * Constructs an OID the specified numeric
   * component ids.
   *
   * @param oid Array of numeric components.
   */

  public OID(int[] oid) {
    // setValue copies the array, so later changes to the caller's array do not reach this OID.
    setValue(oid);
  }

  /**
   * Decodes this OID using the specified InputStream.
   */

  public void BERdecode(InputStream inputStream) throws IOException {
    oid = BER.decodeOID(inputStream);
  }

  /**
   * Encodes this OID to the specified OutputStream.
   */

  public void BERencode(OutputStream outputStream) throws IOException {
    // Encodes every component with the tag from getSyntax, which is 6 here.
    BER.encodeOID(outputStream, oid, oid.length, getSyntax());
  }

  /**
   * Extends this OID by the component specified.
   *
   * @param n Next component of this object ID.
   */

  public void append(int n) {
    // Builds a new array one longer, so every append copies all existing components.
    int[] newn = new int[length() + 1];
    System.arraycopy(oid, 0, newn, 0, length());
    newn[length()] = n;
    oid = newn;
  }

  /**
   * Append specified OID to current object.
   *
   * @param otherOID Object Identifier to append to end of this OID.
   */

  public void append(OID otherOID) {
    // A null OID is ignored and leaves this OID unchanged.
    if (otherOID != null) {
      int[] newOID = new int[length() + otherOID.length()];

      System.arraycopy(oid, 0, newOID, 0, length());
      System.arraycopy(otherOID.oid, 0, newOID, length(), otherOID.length());

      oid = newOID;
    }
  }

  /**
   * Append a dotted string identifier to this OID.
   *
   * @param s String components to append to end of this OID.
   */

  public void append(String s) {
    if (s != null) {
      String workingCopy;

      // One leading dot is dropped so ".4.1" appends as 4 and 1 instead of failing on an empty
      // first component.
      if (s.indexOf('.') == 0) {
        workingCopy = s.substring(1);
      } else {
        workingCopy = s;
      }

      // A component that will not parse makes stringToOid return an empty array, so nothing is
      // appended.
      int[] ids = stringToOid(workingCopy);
      int[] workingCopyOid = new int[length() + ids.length];
      System.arraycopy(oid, 0, workingCopyOid, 0, length());
      System.arraycopy(ids, 0, workingCopyOid, length(), ids.length);
      oid = workingCopyOid;
    }
  }

  /**
   * Return a clone of this OID.
   *
   * @return A clone of this OID.
   */

  public Object clone() {
    try {
      OID o = (OID) super.clone();

      // Deep copy of the components so the clone and the original never share one array.
      o.oid = (int[]) oid.clone();

      return o;
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e.toString());
    }
  }

  /**
   * Compare this OID to the specified object.
   *
   * @param o Object to compare this OID to.
   */

  public boolean equals(Object o) {
    // Exact class match, so an OID never equals an instance of a subclass.
    if ((o == null) || (!o.getClass().equals(getClass()))) {
      return false;
    }

    int[] checkOID = ((OID) o).oid;

    if (checkOID.length != oid.length) {
      return false;
    }

    for (int i = 0; i < oid.length; i++) {
      if (oid[i] != checkOID[i]) {
        return false;
      }
    }

    return true;
  }

  /**
   * Returns the component identifier at the specified position.
   *
   * @param index Components index to retrieve.
   * @return Component identifier.
   */

  public int getAt(int index) {
    return oid[index];
  }

  /**
   * Return the BER encode value for this object.
   */

  public int getSyntax() {
    return 6;
  }

  /**
   * Return the component identifiers of this OID
   *
   * @return Integers of this OID.
   */

  public int[] getValue() {
    return oid;
  }

  /**
   * Return the hash code for this object.
   *
   * @return Hash code for this object.
   */

  public int hashCode() {
    // Constant hash stays consistent with equals for any contents, but every OID lands in the same
    // hash bucket.
    return 9261;
  }

  /**
   * Compare num of my components with specified number and
   * return results.
   *
   * @param num Number of components to compare.
   * @param otherOID Object ID to compare with.
   * @return 1 if this OID is greater than otherOID, -1 if it is less, 0 otherwise.
   */

  public int leftCompare(int num, OID otherOID) {
    boolean additionalCheck = false;

    // Comparing zero components of an empty OID counts as equal.
    if ((num == 0) &&
        (length() == 0)) {
      return 0;
    }

    // Any other non-positive count reports this OID as greater, whatever otherOID holds.
    if (num <= 0) {
      return 1;
    }

    // num is clamped to the shorter length; additionalCheck then lets the longer OID rank higher
    // when the common prefix matches, e.g. 1.3 vs 1.3.6 with num 3 gives -1.
    if (num > length()) {
      additionalCheck = true;
      num = length();
    }

    if (num > otherOID.length()) {
      additionalCheck = true;
      num = otherOID.length();
    }

    int c = 0;

    for (int i = 0; i < num; i++) {
      // Masking to long compares components as unsigned, so -1 (4294967295) ranks above 5.
      long l1 = 0xFFFFFFFFL & oid[c],
           l2 = 0xFFFFFFFFL & otherOID.oid[c];

      if (l1 < l2) {
        return -1;
      } else if (l1 > l2) {
        return 1;
      }

      c++;
    }

    if (additionalCheck == true) {
      if (length() < otherOID.length()) {
        return -1;
      } else if (length() > otherOID.length()) {
        return 1;
      }
    }

    return 0;
  }

  /**
   * Return the length of this OID.
   *
   * @return Length of this OID.
   */

  public int length() {
    return oid.length;
  }

  /**
   * Compare num of my components with specified number and
   * return results.
   *
   * @param num number of components to compare.
   * @param otherOID to compare with.
   * @return 1 if this OID is greater than otherOID, -1 if it is less, 0 otherwise.
   */

  public int rightCompare(int num, OID otherOID) {
    // If either OID has fewer than num components the result is -1, even when this OID is the
    // shorter one.
    if (otherOID.length() < num) {
      return -1;
    } else if (length() < num) {
      return -1;
    }

    // Both indexes start num components from the end, so the last num components are lined up.
    int otherC = otherOID.length() - num,
        localC = length() - num;

    for (int i = 0; i < num; i++) {
      // Operands follow leftCompare: the result is 1 when this OID's component is the greater
      // one.
      long l1 = 0xFFFFFFFFL & oid[localC],
           l2 = 0xFFFFFFFFL & otherOID.oid[otherC];

      if (l1 < l2) {
        return -1;
      } else if (l1 > l2) {
        return 1;
      }

      otherC++;
      localC++;
    }

    return 0;
  }

  /**
   * Set this OID with the dotted identifier
   * string specified.
   *
   * @param oid OID dotted identifier string.
   */

  public void set(String oid) {
    this.oid = stringToOid(oid);
  }

  /**
   * Set the identifier at the specified index.
   *
   * @param index Components index to retrieve.
   * @param val Component identifier.
   */

  public void setAt(int index, int val) {
    oid[index] = val;
  }

  /**
   * Set OID integers with array of integer ids.
   */

  public void setValue(int[] inOID) {
    // Copies inOID; a null array throws NullPointerException.
    oid = new int[inOID.length];

    System.arraycopy(inOID, 0, oid, 0, inOID.length);
  }

  // convert string identifier to object id array

  private int[] stringToOid(String s) {
    // A non-numeric or empty component ends parsing, and the whole string yields an empty array
    // rather than an exception.
    try {
      int dotCount = 0, loc = -1;

      // Counting dots fixes the array size; "1.3.6" has 2 dots and gives 3 components.
      while ((loc = s.indexOf('.', loc + 1)) != -1) {
        dotCount++;
      }

      int[] inOid = new int[dotCount + 1];

      int last = 0;

      for (int i = 0; i < dotCount; i++) {
        int next = s.indexOf('.', last);
        // Parsed as long then cast, so values up to 4294967295 fit as unsigned and larger values
        // wrap.
        inOid[i] = (int) Long.parseLong(s.substring(last, next));
        last = next + 1;
      }

      inOid[dotCount] = (int) Long.parseLong(s.substring(last));

      return inOid;
    } catch (NumberFormatException e) {}

    return (new int[0]);
  }

  /**
   * Return String representation of this object.
   *
   * @return String representation of this object.
   */

  public String toString() {
    String ret = "";

    for (int i = 0; i < oid.length; i++) {
      // Prints each component as unsigned, matching how stringToOid accepts values above the int
      // range.
      ret += (0xFFFFFFFFL & oid[i]) + "";

      if ((i + 1) != oid.length) {
        ret += ".";
      }
    }

    return ret;
  }

  /**
   * Trim specified number of components off the end of this OID.
   *
   * @param num Number of components to trim.
   */

  public void trim(int num) {
    // Asking for more than the length, or zero or less, leaves the OID unchanged; trimming exactly
    // the length leaves it empty.
    if ((num > length()) ||
        (num <= 0)) {
      return;
    }

    int[] newoid = new int[length() - num];
    System.arraycopy(oid, 0, newoid, 0, newoid.length);
    oid = newoid;
  }
}
