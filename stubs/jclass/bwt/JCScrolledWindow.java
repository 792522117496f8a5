// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.bwt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.Serializable;

/**
 * A window onto one child (add(Component) sets it, remove(Component) takes it out) with a vertical
 * and a horizontal scroll bar. The child keeps at least its preferred size; moving a bar calls
 * scrollVertical or scrollHorizontal with the new value, which moves the child. A subclass with no
 * child paints its own content and tells its size through getContentSize.
 */
public class JCScrolledWindow extends Panel {
  /** setScrollbarDisplay: each bar shows only when the content is larger than the window. */
  private static final int DISPLAY_AS_NEEDED = 0;

  private int scrollbarDisplay = DISPLAY_AS_NEEDED;
  private Panel viewport;
  private Component child;
  Scrollbar vertical = new Scrollbar(Scrollbar.VERTICAL);
  Scrollbar horizontal = new Scrollbar(Scrollbar.HORIZONTAL);

  public JCScrolledWindow() {
    super.setLayout(new Layout());
    Bars bars = new Bars();
    vertical.addAdjustmentListener(bars);
    horizontal.addAdjustmentListener(bars);
    super.add(vertical);
    super.add(horizontal);
  }

  /** Makes c the scrolled child, in place of the one before. */
  public Component add(Component c) {
    if (viewport == null) {
      viewport = new Panel(null);
      super.add(viewport);
    }
    if (child != null)
      viewport.remove(child);
    child = c;
    viewport.add(c);
    invalidate();
    return c;
  }

  public void remove(Component c) {
    if (c == child && c != null) {
      viewport.remove(c);
      child = null;
      invalidate();
    } else
      super.remove(c);
  }

  /** DISPLAY_AS_NEEDED shows each bar only when it is needed; any other value always shows both. */
  public void setScrollbarDisplay(int display) {
    scrollbarDisplay = display;
    invalidate();
  }

  /** The size of what is scrolled. */
  Dimension getContentSize() {
    return child == null ? new Dimension(0, 0) : child.getPreferredSize();
  }

  /** The part of this window that shows the content, inside the bars. */
  Rectangle getViewArea() {
    Insets in = getInsets();
    int w = getWidth() - in.left - in.right - (vertical.isVisible() ? vertical.getPreferredSize().width : 0);
    int h = getHeight() - in.top - in.bottom - (horizontal.isVisible() ? horizontal.getPreferredSize().height : 0);
    return new Rectangle(in.left, in.top, Math.max(w, 0), Math.max(h, 0));
  }

  int getVerticalOffset() {
    return vertical.isVisible() ? vertical.getValue() : 0;
  }

  int getHorizontalOffset() {
    return horizontal.isVisible() ? horizontal.getValue() : 0;
  }

  /** Called when the vertical bar moved to value: shows the content from that height on. */
  protected void scrollVertical(JCAdjustmentEvent ev, int value) {
    if (child != null)
      child.setLocation(child.getX(), -value);
    else
      repaint();
  }

  /** Called when the horizontal bar moved to value. */
  protected void scrollHorizontal(JCAdjustmentEvent ev, int value) {
    if (child != null)
      child.setLocation(-value, child.getY());
    else
      repaint();
  }

  private class Bars implements AdjustmentListener, Serializable {
    public void adjustmentValueChanged(AdjustmentEvent e) {
      if (e.getAdjustable() == vertical)
        scrollVertical(new JCAdjustmentEvent(JCScrolledWindow.this), e.getValue());
      else
        scrollHorizontal(new JCAdjustmentEvent(JCScrolledWindow.this), e.getValue());
    }
  }

  /** Places the bars and the view, and sizes the bars to the content. */
  private class Layout implements LayoutManager, Serializable {
    public void addLayoutComponent(String name, Component c) {
    }

    public void removeLayoutComponent(Component c) {
    }

    public Dimension preferredLayoutSize(Container parent) {
      Dimension d = getContentSize();
      Insets in = getInsets();
      return new Dimension(d.width + in.left + in.right, d.height + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
      return new Dimension(20, 20);
    }

    public void layoutContainer(Container parent) {
      Dimension content = getContentSize();
      Insets in = getInsets();
      int w = getWidth() - in.left - in.right, h = getHeight() - in.top - in.bottom;
      int bw = vertical.getPreferredSize().width, bh = horizontal.getPreferredSize().height;
      boolean always = scrollbarDisplay != DISPLAY_AS_NEEDED;
      boolean v = always || content.height > h;
      boolean hz = always || content.width > w - (v ? bw : 0);
      v = v || content.height > h - (hz ? bh : 0);
      int vw = Math.max(w - (v ? bw : 0), 0), vh = Math.max(h - (hz ? bh : 0), 0);
      vertical.setVisible(v);
      horizontal.setVisible(hz);
      vertical.setBounds(in.left + vw, in.top, bw, vh);
      horizontal.setBounds(in.left, in.top + vh, vw, bh);
      int top = v ? Math.min(vertical.getValue(), Math.max(content.height - vh, 0)) : 0;
      int left = hz ? Math.min(horizontal.getValue(), Math.max(content.width - vw, 0)) : 0;
      vertical.setValues(top, vh, 0, Math.max(content.height, vh));
      vertical.setBlockIncrement(Math.max(vh - 10, 1));
      vertical.setUnitIncrement(10);
      horizontal.setValues(left, vw, 0, Math.max(content.width, vw));
      horizontal.setBlockIncrement(Math.max(vw - 10, 1));
      horizontal.setUnitIncrement(10);
      if (viewport != null) {
        viewport.setBounds(in.left, in.top, vw, vh);
        if (child != null)
          child.setBounds(-left, -top, Math.max(content.width, vw), Math.max(content.height, vh));
      }
    }
  }
}
