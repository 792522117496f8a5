package BriraDor;

import java.io.Serializable;

/**
 * The datatype to describe a single column in a table.
 */

public class DframeColumn implements Serializable {

/**
 * Cannonical OID for this column.  If it is not a full OID, is the remaining
 * part up to but not including the index part.  (If the OID has multiple
 * indices, it includes all the ".0's" up to the first index element.)
 */

protected OidString oid         = null;

/**
 * For multi-indexed tables (tables with multiple columns making up the indices)
 * if any of the indices might be empty, then this column might be filled
 * from one of those indices.  If this variable is -1, then the column is
 * filled in elsewhere (most likely from the OID).
 */

protected int indexToTakeFrom   = -1;

/**
 * If this is true, the OID is the complete OID for the column.  If it is false,
 * it is a partial OID and some indices should be appended from values in the
 * row data.
 * <p>
 * Note right now there is no method to indicate <em>which</em> columns should be
 * appended to the OID, so it is assumed that it is only used with
 * zero-index tables.
 */

protected boolean fullOID;

/**
 * The type of the column.
 */

protected int      type         = 0;

/**
 * The length for the column type.
 */

protected int      length;

/**
 * Returns a boolean indicating if the OID for this column is open ended and
 * should have additional indices appended from the values retrieved from the
 * row.
 */

public boolean appendOID () {
  if (fullOID) return false;
  return true;
}

/**
 * Returns the column OID.
 */

public OidString getOID () { return oid; }

/**
 * Returns which datum to take indices from for this column.  -1 for
 * no index.  See indexToTakeFrom for explanation.
 */

public int indexToTakeFrom () { return indexToTakeFrom; }

public DframeColumn (OidString oid) throws BriraDorException {
  this (oid, 0);
}

public DframeColumn (OidString oid, int type) throws BriraDorException {
  // The one-argument form passes type 0, which is not in the valid-type table, so typeToLength
  // throws before the three-argument constructor runs; callers must supply a real type.
  this (oid, type, DframeDataSpecifier.typeToLength (type));
}

/**
 * Rules here: the type must appear in the valid-type table or the call throws, while the length is
 * stored as given with no check, so a zero or negative length passes through.
 */
public DframeColumn (OidString oid, int type, int length) throws BriraDorException {
  this.oid         = oid;
  if (!DframeDataSpecifier.validType (type)) throw new BriraDorException (BriraDorException.INVALID_SNMP_TYPE);
  this.type        = type;
  this.length      = length;
  // Every constructor leaves a column with no index source and an open-ended OID; setFullOID or
  // setIndexToTakeFrom must be called afterwards to change either.
  indexToTakeFrom  = -1;
  fullOID          = false;
}

/**
 * It is apparently possible for the OID in a column to not be a complete
 * OID.  Indices in the row should be appended to the OID to form an OID
 * which is appropriate for the row.
 */

public void setAppendOID () { fullOID = false; }

public void setIndexToTakeFrom (int i) { indexToTakeFrom = i; }

/**
 * Returns null when the columns match, otherwise a message naming the first field that differs,
 * checked in the order index, OID, full flag, type, length. The two strings only label the sides
 * in that message.
 */
public String equals (DframeColumn d, String thisString, String thatString) {
  String msg =  null;
  if (indexToTakeFrom != d.indexToTakeFrom) msg = "Column index to take from inequality - " +
                                                  thisString + ": " + indexToTakeFrom + ", " +
                                                  thatString + ": " + d.indexToTakeFrom;
  else if (!oid.equals (d.oid)) msg = "Column oid inequality - " +
                                      thisString + ": " + oid + ", " +
                                      thatString + ": " + d.oid;
  else if (fullOID != d.fullOID) msg = "Column full OID indication inequality - " +
                                       thisString + ": " + fullOID + ", " +
                                       thatString + ": " + d.fullOID;
  else if (type != d.type) msg = "Column type inequality - " +
                                 thisString + ": " + type + ", " +
                                 thatString + ": " + d.type;
  else if (length != d.length) msg = "Column length inequality - " +
                                    thisString + ": " + length + ", " +
                                    thatString + ": " + d.length;
  return msg;
}

/**
 * This overloads rather than overrides Object.equals, so collections and hashing will not use it.
 */
public boolean equals (DframeColumn d) {
  String msg = equals (d, "here", "there");
  if (msg != null) return false;
  return true;
}

/**
 * Returns true if there is an index to take from.
 */

public boolean takeFromIndex () {
  // Any negative value, not just -1, counts as having no index source.
  if (indexToTakeFrom <= -1) return false;
  return true;
}

public boolean fullOID () { return fullOID; }

public int getType () { return type; }

public void setType (int i) { type = i; }

/**
 * Sets OID to full, so that normal indices are not added to the OID.
 */

public void setFullOID () { fullOID = true; }

public int getLength () { return length; }

public void setLength (int i) { length = i; }

}
