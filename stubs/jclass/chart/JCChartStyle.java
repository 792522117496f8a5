// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.chart;

import java.awt.Color;

/**
 * Colours of one series: fill for bars, areas and slices, line for plots, symbol for points.
 */
public class JCChartStyle implements java.io.Serializable {
  Color fill = Color.gray, line = Color.gray, symbol = Color.gray;

  public void setFillColor(Color c) {
    fill = c;
  }

  public Color getFillColor() {
    return fill;
  }

  public void setLineColor(Color c) {
    line = c;
  }

  public void setSymbolColor(Color c) {
    symbol = c;
  }
}
