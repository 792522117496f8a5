/*
 * Lays children out in a single column. size adds up the visible children's heights with a
 * vertical gap above each one and below the last. layoutContainer places each child at its
 * preferred height across the inner width, less hgap on each side. Invisible children take no
 * space in either method.
 */
package Utility;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
 * Stacks the visible children from the top down, each at its preferred height and the full width.
 */
public class VerticalFlowLayout implements LayoutManager, Serializable
{
  private int hgap;
  private int vgap;

  public VerticalFlowLayout()
  {
    this(5, 5);
  }

  public VerticalFlowLayout(int vgap)
  {
    this(5, vgap);
  }

  public VerticalFlowLayout(int hgap, int vgap)
  {
    this.hgap = hgap;
    this.vgap = vgap;
  }

  public void addLayoutComponent(String name, Component comp) {}

  public void removeLayoutComponent(Component comp) {}

  public Dimension preferredLayoutSize(Container parent)
  {
    return size(parent, true);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return size(parent, false);
  }

  private Dimension size(Container parent, boolean preferred)
  {
    // Starting the height at vgap gives the top gap, and each child then adds its own height plus
    // the gap below it. For example, children 20 and 30 high with vgap 5 give 5 + 25 + 35 = 65,
    // before insets.
    Dimension d = new Dimension(0, vgap);
    for (Component c : parent.getComponents()) {
      if (!c.isVisible())
        continue;
      Dimension cd = preferred ? c.getPreferredSize() : c.getMinimumSize();
      d.width = Math.max(d.width, cd.width);
      d.height += cd.height + vgap;
    }
    Insets in = parent.getInsets();
    d.width += in.left + in.right + 2 * hgap;
    d.height += in.top + in.bottom;
    return d;
  }

  public void layoutContainer(Container parent)
  {
    Insets in = parent.getInsets();
    int width = parent.getWidth() - in.left - in.right - 2 * hgap;
    int y = in.top + vgap;
    for (Component c : parent.getComponents()) {
      if (!c.isVisible())
        continue;
      int h = c.getPreferredSize().height;
      c.setBounds(in.left + hgap, y, width, h);
      y += h + vgap;
    }
  }
}
