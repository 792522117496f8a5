// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The legend: one item per series, in a bordered box at the right of the chart, vertically
 * centred (the one place the code asks for). Each item is drawn by drawLegendItem.
 */
public abstract class JCLegend implements java.io.Serializable {
  private boolean showing = true;
  private Font font;
  private int borderType, borderWidth;

  public abstract void drawLegendItem(Graphics gc, JCChart chart, Font useFont, JCLegendItem item);

  public boolean getIsShowing() {
    return showing;
  }

  public void setIsShowing(boolean showing) {
    this.showing = showing;
  }

  public void setFont(Font font) {
    this.font = font;
  }

  public void setBorderType(int type) {
    borderType = type;
  }

  public void setBorderWidth(int width) {
    borderWidth = width;
  }

  /** The legend sits at the right, the place the code asks for. */
  public void setAnchor(int anchor) {
  }

  /** The height always follows the items. */
  public void setHeightIsDefault(boolean b) {
  }

  /** The top always follows the centring. */
  public void setTopIsDefault(boolean b) {
  }

  /** Draws the legend at the right of room; returns the width it took (0 when not showing). */
  int draw(Graphics g, JCChart chart, Font chartFont, Rectangle room) {
    ChartDataView v = chart.getDataView(0);
    int n = v.getNumSeries();
    if (!showing || n <= 0)
      return 0;
    Font f = font != null ? font : chartFont;
    FontMetrics fm = g.getFontMetrics(f);
    int line = Math.max(fm.getHeight(), 12) + 2, text = 0, pad = 5 + borderWidth;
    for (int i = 0; i < n; i++) {
      String s = v.getSeries(i).getName();
      text = Math.max(text, s == null ? 0 : fm.stringWidth(s));
    }
    Rectangle r = new Rectangle(0, 0, 15 + text + 2 * pad, n * line + 2 * pad);
    r.x = room.x + room.width - r.width;
    r.y = room.y + Math.max(0, (room.height - r.height) / 2);
    g.setColor(chart.getBackground() != null ? chart.getBackground() : Color.white);
    g.fillRect(r.x, r.y, r.width, r.height);
    JCChart.drawBorder(g, r, borderType, borderWidth);
    for (int i = 0; i < n; i++) {
      JCLegendItem item = new JCLegendItem();
      item.series = v.getSeries(i);
      item.contents = v.getSeries(i).getName();
      item.pos = new Point(r.x + pad, r.y + pad + i * line);
      item.textPos = new Point(15, (line - fm.getHeight()) / 2);
      item.dim = new Dimension(item.contents == null ? 0 : fm.stringWidth((String) item.contents), fm.getHeight());
      drawLegendItem(g, chart, f, item);
    }
    return r.width;
  }
}
