// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.chart;

/**
 * A point of a data view: series, point index, and its distance in pixels from a click.
 */
public class JCDataIndex implements java.io.Serializable {
  private ChartDataView view;
  private int series, point, distance;

  JCDataIndex(ChartDataView view, int series, int point, int distance) {
    this.view = view;
    this.series = series;
    this.point = point;
    this.distance = distance;
  }

  public int getDistance() {
    return distance;
  }

  public ChartDataView getDataView() {
    return view;
  }

  public int getSeriesIndex() {
    return series;
  }

  public int getPoint() {
    return point;
  }
}
