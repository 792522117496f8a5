// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.chart;

/**
 * What changed in a ChartDataModel; the chart redraws on every update, whatever its type.
 */
public class ChartDataModelUpdate {
  int type, row, column;

  public ChartDataModelUpdate(int type, int row, int column) {
    this.type = type;
    this.row = row;
    this.column = column;
  }
}
