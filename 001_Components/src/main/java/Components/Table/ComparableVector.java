package Components.Table;

import java.util.Vector;

/**
 * The key cells of a table line, used as a Hashtable key: two are equal when their elements are
 * equal (Vector's equals and hashCode).
 */
public class ComparableVector extends Vector {
}
