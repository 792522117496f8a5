/*
 * Holds one typed value with an encoded length, used for both column indices and row data. The
 * constructors check the type code against the BriraDorDataType tables and take a default length
 * from typeToLength when none is given. The string-returning equals names the first differing
 * field, and the boolean equals reduces that message to a yes or no.
 */
package BriraDor;

import java.io.Serializable;

/**
 * The datatype for data spec, both for column indices and row data.
 */

public class DframeDataSpecifier implements Serializable {
 
/**
 * The type of the data.
 */
 
protected int    type;

/**
 * The value of the data.
 */
 
protected String value;

/**
 * The length for the column type.
 */

protected int    length;

/**
 * Returns the value.
 */

public String getValue () { return value; }

public DframeDataSpecifier (int type) throws BriraDorException {
  this (type, null);
}

public DframeDataSpecifier (int type, String value) throws BriraDorException {
  this (type, value, 0);
}

public DframeDataSpecifier (int type, String value, int length) throws BriraDorException {
  if (!validType (type)) throw new BriraDorException (BriraDorException.INVALID_SNMP_TYPE);
  try {
    // A length of zero or less falls back to the default for the type: INTEGER gives 4 and
    // COUNTER64 gives 8. FIXED_STRING has no default, so it needs an explicit positive length, or
    // else the rethrown exception, whose code is 0, results.
    if (length <= 0) length = typeToLength (type);
  } catch (BriraDorException e) {
    throw new BriraDorException ("DframeDataSpecifier.DframeDataSpecifier: " + e.toString ());
  }
  this.type   = type;
  this.value  = value;
  this.length = length;
}


/**
 * Compares type, then value, and treats two null values as equal; length is not compared. Returns
 * null when nothing differs.
 */
public String equals (DframeDataSpecifier d, String thisString, String thatString) {
  String msg = null;
  if (type != d.type) msg = "data specifier type inequality - " +
                            thisString + ": " + type + ", " +
                            thatString + ": " + d.type;
  else if ((value == null && d.value != null) ||
           (value != null && d.value == null) ||
           (value != null && !value.equals (d.value))) msg = "data specifier value inequality - " +
                                                             thisString + ": " + value + ", " +
                                                             thatString + ": " + d.value;
  return msg;
}

public boolean equals (DframeDataSpecifier d) {
  String msg = equals (d, "here", "there");
  if (msg != null) return false;
  return true;
}

public int getType () { return type; }

public int getLength () { return length; }

/**
 * Returns the length for a given type.
 */

public static int typeToLength (int type) throws BriraDorException {
  // Each filled slot of validTypes holds its own index, so the i that matches is the type code
  // itself and selects its length.
  for (int i=0; i<BriraDorDataType.validTypes.length; i++) {
    if (BriraDorDataType.validTypes[i] == type) {
      int length = BriraDorDataType.typeLengths[i];
      if (length < 0) throw new BriraDorException ("Type " + BriraDorDataType.BriraDorDataType[i] + " has no default length");
      return length;
    }
  }
  throw new BriraDorException (BriraDorException.INVALID_SNMP_TYPE);
}

/**
 * Tests if the type is valid.
 */

public static boolean validType (int type) {
  for (int i=0; i<BriraDorDataType.validTypes.length; i++)
    if (BriraDorDataType.validTypes[i] == type) return true;
  return false;
}

}
