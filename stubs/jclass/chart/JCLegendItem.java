// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.chart;

import java.awt.Dimension;
import java.awt.Point;

/**
 * One line of the legend: pos is its top-left corner in the chart, textPos the text's top-left
 * relative to pos, dim the text's size.
 */
public class JCLegendItem {
  public Object series;
  public Object contents;
  public Point pos;
  public Point textPos;
  public Dimension dim;
}
