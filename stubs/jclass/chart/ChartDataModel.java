// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.chart;

import java.util.Observable;
import java.util.Vector;

/**
 * The data a chart shows, with row 0 the X values and rows 1..n one series each. The subclass
 * calls setChanged and notifyObservers when its data changes; the data view observes it.
 */
public abstract class ChartDataModel extends Observable implements java.io.Serializable {
  public abstract int getNumRows();

  /** The values of a row: Numbers, null for no value. */
  public abstract Vector getRow(int row);

  /** One label per point, for the X axis; null entries show nothing. */
  public abstract String[] getPointLabels();

  public abstract String getSeriesName(int series);
}
