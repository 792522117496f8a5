// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.bwt;

import java.awt.Graphics;

public class BWTUtil {

  /** Draws the outline of a rectangle with one pixel on and one off, as a focus mark. */
  public static void drawDashedRect(Graphics g, int x, int y, int w, int h) {
    for (int i = 0; i < w; i += 2) {
      g.drawLine(x + i, y, x + i, y);
      g.drawLine(x + i, y + h - 1, x + i, y + h - 1);
    }
    for (int i = 0; i < h; i += 2) {
      g.drawLine(x, y + i, x, y + i);
      g.drawLine(x + w - 1, y + i, x + w - 1, y + i);
    }
  }
}
