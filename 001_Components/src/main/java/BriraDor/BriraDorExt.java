/*
 * Builds a readable report of a BriraDor message. It starts with the header fields and reply
 * flags, then lists the start indices, the dynamic index column descriptions, the column
 * definitions and the row values, each section preceded by its count. Lines are gathered in order
 * into a Vector and then joined, each ending with the line separator from Filer.
 */
package BriraDor;

import CommonGUI.EventAction;

import Utility.Filer;

import java.util.Vector;

/**
 * Produces a readable multi-line dump of a BriraDor.
 */

public class BriraDorExt {

/**
 * The message being described; it is not checked for null, so toString on a wrapper around null
 * fails at the first getName call.
 */
private BriraDor d;

public String toString () {
  String result = "";
  String lineDelimiter = Filer.lineSeparator;
  Vector v = new Vector (20);
  v.addElement ("Name: " + d.getName ());
  v.addElement ("Type: " + EventAction.keywords[d.getType ()]);
  v.addElement ("Source: " + d.getSource ());
  v.addElement ("Error status: " + d.getErrStatus ());
  v.addElement ("Error index: " + d.getErrIndex ());
  v.addElement ("Error message: " + d.getErrMessage ());
  v.addElement ("Number of sequels: " + d.numberOfSequels ());
  v.addElement ("Number of sequels: " + d.numberOfSequels ());
  v.addElement ("First reply: " + d.isFirstReply ());
  v.addElement ("Last reply: " + d.isLastReply ());
  v.addElement ("Total number of indices: " + d.getNumberOfIndices ());
  int n = d.numberOfStartIndices ();
  v.addElement ("Number of starting indices: " + n);
  for (int j=0; j<n; j++) {
    v.addElement (" Starting index " + j + ": ");
    DframeDataSpecifier ds = d.getStartIndex (j);
    // Type codes are turned into names by indexing the BriraDorDataType name array directly, so a
    // code beyond its 18 entries throws an array index exception.
    v.addElement ("    Type: " + BriraDorDataType.BriraDorDataType[ds.getType ()]);
    v.addElement ("    Length: " + ds.getLength ());
    v.addElement ("    Value: " + ds.getValue ());
  }
  n = d.numberOfIndexDescriptions ();
  v.addElement ("Number of dynamic indices: " + n);
  for (int j=0; j<n; j++) {
    v.addElement (" Column of dynamic index " + j + ": " + d.getIndexDescription (j));
  }
  n = d.numberOfColumns ();
  v.addElement ("Number of columns: " + n);
  for (int j=0; j<n; j++) {
    v.addElement (" Column " + j + ": ");
    DframeColumn col = d.getColumn (j);
    v.addElement ("    Full OID: " + col.fullOID ());
    v.addElement ("    OID: " + col.getOID ());
    v.addElement ("    Take from index: " + col.takeFromIndex ());
    v.addElement ("    Index to take from: " + col.indexToTakeFrom ());
    v.addElement ("    Type: " + BriraDorDataType.BriraDorDataType[col.getType ()]);
    v.addElement ("    Length: " + col.getLength ());
  }
  n = d.numberOfRows ();
  v.addElement ("Number of rows: " + n);
  for (int j=0; j<n; j++) {
    v.addElement (" Row " + j + ": ");
    DframeRow row = d.getRow (j);
    int k = row.numberOfValues ();
    v.addElement ("    Number of values in row: " + k);
    for (int i=0; i<k; i++) v.addElement ("       Values " + i + ": " + row.value (i));
  }
  n = v.size ();
  // Each line, the last included, is followed by the separator, so a non-empty result always ends
  // with one.
  for (int j=0; j<n; j++) result += ((String) v.elementAt (j)) + lineDelimiter;
  return result;
}
  
public BriraDorExt (BriraDor d) { this.d = d; }

}
