// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.chart;

/**
 * What changed in a ChartDataModel; the chart redraws on every update, whatever its type, so
 * nothing of it is kept.
 */
public class ChartDataModelUpdate {
  public ChartDataModelUpdate(int type, int row, int column) {
  }
}
