package Components.Table;

/**
 * Thrown by SimpleTable when a row or column operation does not fit the table's shape.
 */
public class SimpleTableException extends Exception {
}
