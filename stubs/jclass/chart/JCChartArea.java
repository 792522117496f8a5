// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.chart;

import java.awt.Rectangle;

/**
 * The part of the chart inside the header and legend: its border, its one X and one Y axis, the
 * rectangle the data is drawn in, and the 3D view (depth in percent of an X step, elevation and
 * rotation in degrees) that bars and pies are drawn with.
 */
public class JCChartArea implements java.io.Serializable {
  private JCChart chart;
  JCAxis x, y;
  Rectangle drawingArea = new Rectangle();
  int borderType, borderWidth, depth, elevation, rotation;

  JCChartArea(JCChart chart) {
    this.chart = chart;
    x = new JCAxis(chart, true);
    y = new JCAxis(chart, false);
  }

  /** The chart has one X axis, whatever the index. */
  public JCAxis getXAxis(int index) {
    return x;
  }

  /** The chart has one Y axis, whatever the index. */
  public JCAxis getYAxis(int index) {
    return y;
  }

  /** Where the data was last drawn, in the chart's coordinates. */
  public Rectangle getDrawingArea() {
    return drawingArea;
  }

  public void setBorderType(int type) {
    borderType = type;
    chart.repaint();
  }

  public void setBorderWidth(int width) {
    borderWidth = width;
    chart.repaint();
  }

  public void setDepth(int depth) {
    this.depth = depth;
    chart.repaint();
  }

  public void setElevation(int elevation) {
    this.elevation = elevation;
    chart.repaint();
  }

  public void setRotation(int rotation) {
    this.rotation = rotation;
    chart.repaint();
  }
}
