// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.table3;

import java.util.Vector;

import jclass.util.JCSortable;

/**
 * Sorts a table's view: the view rows startRow..endRow are put in order of the given columns
 * (direction 0 ascending, 1 descending; a tie goes to the next column). The data rows stay where
 * they are; only the view map that says which data row each view row shows changes.
 */
public class Sort {

  public static boolean sortByColumn(Table table, int[] cols, int[] dirs, int startRow, int endRow, JCSortable sortable) {
    Vector map = table.getDataView().map;
    startRow = Math.max(startRow, 0);
    endRow = Math.min(endRow, map.size() - 1);
    if (startRow > endRow || cols.length == 0)
      return false;
    Object[] rows = map.subList(startRow, endRow + 1).toArray();
    mergeSort(rows, new Object[rows.length], 0, rows.length, table.source, cols, dirs, sortable);
    for (int i = 0; i < rows.length; i++)
      map.setElementAt(rows[i], startRow + i);
    table.changed();
    return true;
  }

  private static long compare(Object a, Object b, VectorDataSource ds, int[] cols, int[] dirs, JCSortable sortable) {
    int ra = ((Integer) a).intValue(), rb = ((Integer) b).intValue();
    for (int i = 0; i < cols.length; i++) {
      long r = sortable.compare(ds.getTableDataItem(ra, cols[i]), ds.getTableDataItem(rb, cols[i]));
      if (r != 0)
        return i < dirs.length && dirs[i] == 1 ? -r : r;
    }
    return 0;
  }

  /** Stable, and safe with a compare that is not a strict order. */
  private static void mergeSort(Object[] a, Object[] tmp, int lo, int hi, VectorDataSource ds, int[] cols, int[] dirs, JCSortable sortable) {
    if (hi - lo < 2)
      return;
    int mid = (lo + hi) / 2;
    mergeSort(a, tmp, lo, mid, ds, cols, dirs, sortable);
    mergeSort(a, tmp, mid, hi, ds, cols, dirs, sortable);
    int i = lo, j = mid, k = lo;
    while (i < mid && j < hi)
      tmp[k++] = compare(a[j], a[i], ds, cols, dirs, sortable) < 0 ? a[j++] : a[i++];
    while (i < mid)
      tmp[k++] = a[i++];
    while (j < hi)
      tmp[k++] = a[j++];
    System.arraycopy(tmp, lo, a, lo, hi - lo);
  }
}
