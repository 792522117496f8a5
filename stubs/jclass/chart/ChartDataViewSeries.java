// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.chart;

/**
 * One series of a data view: row index+1 of the model.
 */
public class ChartDataViewSeries implements java.io.Serializable {
  private ChartDataView view;
  private int index;
  private JCChartStyle style = new JCChartStyle();

  ChartDataViewSeries(ChartDataView view, int index) {
    this.view = view;
    this.index = index;
  }

  public String getName() {
    return view.model.getSeriesName(index);
  }

  /** The value of a point; Double.NaN when it has none. */
  public double getY(int point) {
    return view.value(index, point);
  }

  public JCChartStyle getStyle() {
    return style;
  }
}
