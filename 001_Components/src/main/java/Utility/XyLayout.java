/*
 * Places children on a grid of equal cells, keeping each child's cell rectangle in a table keyed
 * by component until the child is removed. preferredLayoutSize finds the largest per-cell size any
 * child needs and multiplies it out over the grid. layoutContainer divides the inner area into
 * cells and sets each child's bounds from its cells.
 */
package Utility;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * A grid of cols x rows equal cells. Each child takes the cells of its constraint (column, row,
 * width and height in cells); a child without one takes the first cell.
 */
public class XyLayout implements LayoutManager, Serializable
{
  private int cols;
  private int rows;
  private int hgap;
  private int vgap;
  private Hashtable constraints = new Hashtable();

  public XyLayout(int cols, int rows, int hgap, int vgap)
  {
    this.cols = cols;
    this.rows = rows;
    this.hgap = hgap;
    this.vgap = vgap;
  }

  public XyLayout(XyLayout other)
  {
    this(other.cols, other.rows, other.hgap, other.vgap);
  }

  public void setConstraint(Component comp, int x, int y, int width, int height)
  {
    setConstraint(comp, new Rectangle(x, y, width, height));
  }

  public void setConstraint(Component comp, Rectangle r)
  {
    // Stores a copy, so later changes to the caller's rectangle do not move the child.
    constraints.put(comp, new Rectangle(r));
  }

  /**
   * A copy: change it and set it back.
   */
  public Rectangle getConstraint(Component comp)
  {
    Rectangle r = (Rectangle)constraints.get(comp);
    return r == null ? new Rectangle(0, 0, 1, 1) : new Rectangle(r);
  }

  public int getNumberOfRows()
  {
    return rows;
  }

  public int getNumberOfCols()
  {
    return cols;
  }

  public void addLayoutComponent(String name, Component comp) {}

  public void removeLayoutComponent(Component comp)
  {
    constraints.remove(comp);
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    int w = 0, h = 0;
    for (Component c : parent.getComponents()) {
      Rectangle r = getConstraint(c);
      Dimension d = c.getPreferredSize();
      // A spanning child needs only its share per cell: 90 pixels over 3 cells needs 30. A span of
      // 0 counts as 1.
      w = Math.max(w, d.width / Math.max(r.width, 1));
      h = Math.max(h, d.height / Math.max(r.height, 1));
    }
    Insets in = parent.getInsets();
    return new Dimension(in.left + in.right + cols * w + (cols - 1) * hgap,
                         in.top + in.bottom + rows * h + (rows - 1) * vgap);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return preferredLayoutSize(parent);
  }

  public void layoutContainer(Container parent)
  {
    Insets in = parent.getInsets();
    // Uses integer division. A width of 100, no insets, 3 columns and hgap 5 give (100 - 10) / 3 =
    // 30 per cell, and leftover pixels stay unused.
    int cellW = (parent.getWidth() - in.left - in.right - (cols - 1) * hgap) / cols;
    int cellH = (parent.getHeight() - in.top - in.bottom - (rows - 1) * vgap) / rows;
    for (Component c : parent.getComponents()) {
      Rectangle r = getConstraint(c);
      // With those numbers, a child at column 1 spanning 2 cells starts at x 35 and is 2 * 30 + 5
      // = 65 wide, since the gap between its cells is included.
      c.setBounds(in.left + r.x * (cellW + hgap), in.top + r.y * (cellH + vgap),
                  r.width * cellW + (r.width - 1) * hgap, r.height * cellH + (r.height - 1) * vgap);
    }
  }
}
