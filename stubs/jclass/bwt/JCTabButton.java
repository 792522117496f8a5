// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.bwt;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * One tab of a JCTabManager: a labelled tab that shows its page when clicked, unless disabled.
 */
public class JCTabButton extends Canvas {
  private Object label;
  private JCTabManager manager;

  JCTabButton(Object label, JCTabManager manager) {
    this.label = label;
    this.manager = manager;
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  public Object getLabel() {
    return label;
  }

  public void setEnabled(boolean b) {
    super.setEnabled(b);
    repaint();
  }

  public Dimension getPreferredSize() {
    FontMetrics fm = getFontMetrics(getFont() != null ? getFont() : new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
    return new Dimension(fm.stringWidth(String.valueOf(label)) + 20, fm.getHeight() + 8);
  }

  public void paint(Graphics g) {
    boolean current = manager.getCurrentTab() == this;
    int w = getWidth() - 1, h = getHeight();
    g.setColor(current ? Color.white : Color.lightGray);
    g.fillRect(1, current ? 0 : 3, w - 1, h);
    g.setColor(Color.gray);
    g.drawLine(0, h, 0, current ? 0 : 3);
    g.drawLine(0, current ? 0 : 3, w, current ? 0 : 3);
    g.drawLine(w, current ? 0 : 3, w, h);
    g.setColor(isEnabled() ? Color.black : Color.gray);
    FontMetrics fm = g.getFontMetrics();
    g.drawString(String.valueOf(label), 10, (h + fm.getAscent() - fm.getDescent()) / 2 + (current ? 0 : 1));
  }

  protected void processMouseEvent(MouseEvent e) {
    if (e.getID() == MouseEvent.MOUSE_PRESSED && isEnabled())
      manager.setCurrentTab(manager.indexOf(this));
    super.processMouseEvent(e);
  }
}
