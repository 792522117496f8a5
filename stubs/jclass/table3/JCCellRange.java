// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.table3;

/**
 * A block of cells from (start_row, start_column) to (end_row, end_column); either end may be the
 * smaller.
 */
public class JCCellRange implements java.io.Serializable {
  public int start_row, start_column, end_row, end_column;

  public JCCellRange(int start_row, int start_column, int end_row, int end_column) {
    this.start_row = start_row;
    this.start_column = start_column;
    this.end_row = end_row;
    this.end_column = end_column;
  }

  boolean contains(int row, int column) {
    return Math.min(start_row, end_row) <= row && row <= Math.max(start_row, end_row)
        && Math.min(start_column, end_column) <= column && column <= Math.max(start_column, end_column);
  }
}
