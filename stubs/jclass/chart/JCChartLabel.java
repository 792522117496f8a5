// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A boxed text attached to a data point, drawn above and right of it (left when
 * there is no room) while shown. The text may
 * hold [FONT=name-style-size] and [NEWLINE] markup.
 */
public class JCChartLabel implements java.io.Serializable {
  JCChart chart;
  private String text;
  private boolean connected, showing = true;
  private int borderType, borderWidth;
  private JCDataIndex index;

  /** connected: a line joins the box to its point. */
  public JCChartLabel(String text, boolean connected) {
    this.text = text;
    this.connected = connected;
  }

  /** The box sits above and right of its point, the place the code asks for. */
  public void setAnchor(int anchor) {
  }

  /** Labels are attached to a data index, the one method the code uses. */
  public void setAttachMethod(int method) {
  }

  public void setBorderType(int type) {
    borderType = type;
  }

  public void setBorderWidth(int width) {
    borderWidth = width;
  }

  public void setDataIndex(JCDataIndex index) {
    this.index = index;
  }

  public void setText(String text) {
    this.text = text;
    repaint();
  }

  public void show() {
    showing = true;
    repaint();
  }

  public void hide() {
    showing = false;
    repaint();
  }

  private void repaint() {
    if (chart != null)
      chart.repaint();
  }

  void draw(Graphics g, Font font) {
    if (!showing || index == null || text == null)
      return;
    Point p = index.getDataView().placeOf(index.getSeriesIndex(), index.getPoint());
    if (p == null)
      return;
    // lines of {Font, String} pieces
    Vector lines = new Vector(), line = new Vector();
    for (int i = 0; i < text.length();) {
      int end = text.indexOf(']', i);
      if (text.startsWith("[NEWLINE]", i)) {
        lines.addElement(line);
        line = new Vector();
        i += 9;
      } else if (text.startsWith("[FONT=", i) && end > 0) {
        font = Font.decode(text.substring(i + 6, end));
        i = end + 1;
      } else {
        end = text.indexOf('[', i + 1);
        end = end < 0 ? text.length() : end;
        line.addElement(new Object[] {font, text.substring(i, end)});
        i = end;
      }
    }
    lines.addElement(line);
    int w = 0, h = 0;
    int[] heights = new int[lines.size()];
    for (int l = 0; l < lines.size(); l++) {
      Vector pieces = (Vector) lines.elementAt(l);
      int lw = 0;
      heights[l] = g.getFontMetrics(font).getHeight();
      for (int k = 0; k < pieces.size(); k++) {
        FontMetrics fm = g.getFontMetrics((Font) ((Object[]) pieces.elementAt(k))[0]);
        lw += fm.stringWidth((String) ((Object[]) pieces.elementAt(k))[1]);
        heights[l] = k == 0 ? fm.getHeight() : Math.max(heights[l], fm.getHeight());
      }
      w = Math.max(w, lw);
      h += heights[l];
    }
    int pad = 3 + borderWidth;
    Rectangle r = new Rectangle(p.x + 6, p.y - h - 2 * pad - 6, w + 2 * pad, h + 2 * pad);
    if (r.x + r.width > chart.getSize().width)
      r.x = Math.max(0, p.x - 6 - r.width);
    r.y = Math.max(0, r.y);
    Color fg = chart.getForeground() != null ? chart.getForeground() : Color.black;
    if (connected) {
      g.setColor(fg);
      g.drawLine(p.x, p.y, r.x, r.y + r.height);
    }
    g.setColor(chart.getBackground() != null ? chart.getBackground() : Color.white);
    g.fillRect(r.x, r.y, r.width, r.height);
    JCChart.drawBorder(g, r, borderType, borderWidth);
    g.setColor(fg);
    int y = r.y + pad;
    for (int l = 0; l < lines.size(); l++) {
      Vector pieces = (Vector) lines.elementAt(l);
      int x = r.x + pad;
      for (int k = 0; k < pieces.size(); k++) {
        Object[] piece = (Object[]) pieces.elementAt(k);
        g.setFont((Font) piece[0]);
        g.drawString((String) piece[1], x, y + g.getFontMetrics().getAscent());
        x += g.getFontMetrics().stringWidth((String) piece[1]);
      }
      y += heights[l];
    }
  }
}
