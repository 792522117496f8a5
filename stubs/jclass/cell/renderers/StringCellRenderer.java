// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.cell.renderers;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import jclass.cell.CellInfo;

/**
 * Draws a cell's value as one line of text, aligned in the cell's drawing area.
 */
public class StringCellRenderer implements java.io.Serializable {

  public void draw(Graphics gc, CellInfo info, Object value, boolean selected) {
    if (value == null)
      return;
    String s = value.toString();
    Rectangle r = info.getDrawingArea();
    FontMetrics fm = gc.getFontMetrics();
    int w = fm.stringWidth(s);
    int x = r.x;
    if (info.getHorizontalAlignment() == 1)
      x += (r.width - w) / 2;
    else if (info.getHorizontalAlignment() == 2)
      x += r.width - w;
    gc.setColor(selected ? info.getSelectedForeground() : info.getForeground());
    gc.drawString(s, x, r.y + (r.height + fm.getAscent() - fm.getDescent()) / 2);
  }

  public Dimension getPreferredSize(CellInfo info, Object value) {
    String s = value == null ? "" : value.toString();
    FontMetrics fm = java.awt.Toolkit.getDefaultToolkit().getFontMetrics(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
    return new Dimension(fm.stringWidth(s), fm.getHeight());
  }
}
