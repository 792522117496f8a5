package Components.Table;

import java.util.Vector;

/**
 * The key cells of a table line. Two key vectors with equal elements are equal and hash alike, so
 * one serves as the line's key in TableLocalValues' Hashtable.
 */
public class ComparableVector extends Vector {
}
