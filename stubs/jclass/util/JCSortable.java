// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.util;

/**
 * Compares two rows' values for a sort: below zero, zero or above zero.
 */
public interface JCSortable {
  long compare(Object a, Object b);
}
