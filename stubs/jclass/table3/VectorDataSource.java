// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.table3;

import java.util.Vector;

/**
 * A table's data: rows of cell values (one Vector each, as wide as the column count), a label per
 * row and per column. Every change is told to the table that shows it, which keeps its view map in
 * step and repaints.
 */
public class VectorDataSource implements java.io.Serializable {
  private Vector rows = new Vector();
  private Vector rowLabels = new Vector();
  private Vector columnLabels = new Vector();
  Table owner;

  public int getNumRows() {
    return rows.size();
  }

  /** Cuts rows off the end, or adds empty rows with a blank label (" ") there. */
  public void setNumRows(int n) {
    if (n < rows.size())
      deleteRows(n, rows.size() - n);
    while (rows.size() < n)
      addRow(rows.size(), " ", null);
  }

  public int getNumColumns() {
    return columnLabels.size();
  }

  public void setNumColumns(int n) {
    columnLabels.setSize(n);
    for (int i = 0; i < rows.size(); i++)
      ((Vector) rows.elementAt(i)).setSize(n);
    changed(Table.ALL);
  }

  /** null outside the table. */
  public Object getTableDataItem(int row, int column) {
    Vector r;
    synchronized (rows) { // the table paints while another thread may change the rows
      if (row < 0 || row >= rows.size() || column < 0)
        return null;
      r = (Vector) rows.elementAt(row);
    }
    synchronized (r) {
      return column < r.size() ? r.elementAt(column) : null;
    }
  }

  /** Inserts a row before row (appends past the end); values are copied, cut or padded to the column count. */
  public void addRow(int row, String label, Vector values) {
    Vector r = new Vector();
    if (values != null)
      r.addAll(values);
    r.setSize(getNumColumns());
    row = Math.max(0, Math.min(row, rows.size()));
    rows.insertElementAt(r, row);
    rowLabels.insertElementAt(label, row);
    if (owner != null)
      owner.rowsInserted(row);
  }

  public void deleteRows(int row, int n) {
    n = Math.min(n, rows.size() - row);
    if (row < 0 || n <= 0)
      return;
    if (owner != null)
      owner.rowsGoing(row, n);
    for (int i = 0; i < n; i++) {
      rows.removeElementAt(row);
      rowLabels.removeElementAt(row);
    }
    if (owner != null)
      owner.rowsDeleted(row, n);
  }

  public void setRowLabel(int row, String label) {
    if (row >= 0 && row < rowLabels.size()) {
      rowLabels.setElementAt(label, row);
      changed(-1);
    }
  }

  /** The labels themselves: a change made in this Vector shows at the next paint. */
  public Vector getRowLabels() {
    return rowLabels;
  }

  /** Inserts a column before column; values (or null) give its cell in each row, from row 0. */
  public void addColumn(int column, Object label, Vector values) {
    column = Math.max(0, Math.min(column, columnLabels.size()));
    columnLabels.insertElementAt(label, column);
    for (int i = 0; i < rows.size(); i++)
      ((Vector) rows.elementAt(i)).insertElementAt(values != null && i < values.size() ? values.elementAt(i) : null, column);
    changed(Table.ALL);
  }

  public void deleteColumns(int column, int n) {
    n = Math.min(n, columnLabels.size() - column);
    if (column < 0 || n <= 0)
      return;
    for (int i = 0; i < n; i++) {
      columnLabels.removeElementAt(column);
      for (int r = 0; r < rows.size(); r++)
        ((Vector) rows.elementAt(r)).removeElementAt(column);
    }
    changed(Table.ALL);
  }

  public void setCell(int row, int column, Object value) {
    if (row < 0 || row >= rows.size() || column < 0 || column >= getNumColumns())
      return;
    Object old = ((Vector) rows.elementAt(row)).set(column, value);
    if (owner != null)
      owner.cellChanged(row, column, old);
  }

  public void setColumnLabel(int column, Object label) {
    if (column >= 0 && column < columnLabels.size()) {
      columnLabels.setElementAt(label, column);
      changed(column);
    }
  }

  /** null outside the table. */
  public Object getTableColumnLabel(int column) {
    return column >= 0 && column < columnLabels.size() ? columnLabels.elementAt(column) : null;
  }

  Object rowLabel(int row) {
    synchronized (rowLabels) {
      return row >= 0 && row < rowLabels.size() ? rowLabels.elementAt(row) : null;
    }
  }

  /** The texts of column (-1 the row labels, -997 all) changed. */
  private void changed(int column) {
    if (owner != null)
      owner.refit(column);
  }
}
