package Components.Table;

/**
 * Thrown by SimpleTable when a row or column count does not fit the table.
 */
public class SimpleTableException extends Exception {
}
