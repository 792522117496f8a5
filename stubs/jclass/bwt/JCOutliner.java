// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.bwt;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A tree of folders and leaves drawn as rows, with columns: the first column shows the tree (a +/-
 * box, an icon and the label); a leaf whose label is a Vector shows its further strings in the
 * next columns, under an optional header of column labels. A click selects a row (Ctrl adds to the
 * selection when multiple selections are allowed), a click on the +/- box or a double click opens
 * or closes a folder; the arrow keys, Enter and space do the same once this outliner is registered
 * as its own KeyListener. The user's selections and folder changes are reported to the
 * JCOutlinerListeners; selectNode and setState from code report nothing.
 */
public class JCOutliner extends JCScrolledWindow implements KeyListener {
  /** setColumnWidth: the column takes the width of its content. */
  private static final int DEFAULT_WIDTH = -998;
  private static final int INDENT = 16;
  private static final int BOX = 9;

  private JCOutlinerFolderNode root;
  private boolean rootVisible = true;
  private Vector listeners = new Vector();
  private Vector selected = new Vector();
  private boolean multiple = false;
  private String[] columnLabels;
  private int numColumns = 1;
  private int[] widths = new int[0];
  private int nodeHeight = 0;
  private int spacing = 0;
  private int scrollbarOffset = 0;
  private int visibleRows = 0;
  private transient Image buffer;

  public JCOutliner() {
    setFocusable(true);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    setRootNode(new JCOutlinerFolderNode("Root"));
  }

  public void addItemListener(JCOutlinerListener l) {
    listeners.addElement(l);
  }

  public JCOutlinerNode getRootNode() {
    return root;
  }

  public void setRootNode(JCOutlinerFolderNode node) {
    root = node;
    selected.removeAllElements();
    folderChanged(node);
  }

  public void setRootVisible(boolean b) {
    rootVisible = b;
    folderChanged(root);
  }

  /** Lays the rows out again after nodes were added, removed, opened or closed under folder. */
  public void folderChanged(JCOutlinerFolderNode folder) {
    invalidate();
    validate();
    repaint();
  }

  public String[] getColumnLabels() {
    return columnLabels;
  }

  /** The labels also set the number of columns. */
  public void setColumnLabels(String[] labels) {
    columnLabels = labels;
    if (labels != null && labels.length > 0)
      numColumns = labels.length;
    folderChanged(root);
  }

  public int getNumColumns() {
    return numColumns;
  }

  public void setNumColumns(int n) {
    numColumns = n;
    if (columnLabels != null) {
      String[] l = new String[n];
      System.arraycopy(columnLabels, 0, l, 0, Math.min(n, columnLabels.length));
      columnLabels = l;
    }
    folderChanged(root);
  }

  /** The column's width in pixels: 0 when hidden, else as set or as wide as its content. */
  public int getColumnWidth(int col) {
    int w = col < widths.length ? widths[col] : DEFAULT_WIDTH;
    return w >= 0 ? w : fitWidth(col);
  }

  /** 0 hides the column, DEFAULT_WIDTH fits it to its content. */
  public void setColumnWidth(int col, int w) {
    if (col >= widths.length) {
      int[] n = new int[col + 1];
      java.util.Arrays.fill(n, DEFAULT_WIDTH);
      System.arraycopy(widths, 0, n, 0, widths.length);
      widths = n;
    }
    widths[col] = w;
    folderChanged(root);
  }

  public boolean getAllowMultipleSelections() {
    return multiple;
  }

  public void setAllowMultipleSelections(boolean b) {
    multiple = b;
  }

  /** Row height in pixels; 0 or less takes the font's height. */
  public void setNodeHeight(int h) {
    nodeHeight = h;
    folderChanged(root);
  }

  /** Pixels between rows. */
  public void setSpacing(int s) {
    spacing = s;
    folderChanged(root);
  }

  /** Pixels between the rows and the scroll bars. */
  public void setScrollbarOffset(int o) {
    scrollbarOffset = o;
    repaint();
  }

  /** Rows the outliner asks room for; 0 asks for all. */
  public void setVisibleRows(int n) {
    visibleRows = n;
    invalidate();
  }

  /** The last selected node still in the tree, or null. */
  public JCOutlinerNode getSelectedNode() {
    JCOutlinerNode[] nodes = getSelectedNodes();
    return nodes == null ? null : nodes[nodes.length - 1];
  }

  /** The selected nodes still in the tree, in the order they were selected; null when none. */
  public JCOutlinerNode[] getSelectedNodes() {
    Vector v = new Vector();
    for (int i = 0; i < selected.size(); i++)
      if (inTree((JCOutlinerNode) selected.elementAt(i)))
        v.addElement(selected.elementAt(i));
    if (v.isEmpty())
      return null;
    JCOutlinerNode[] a = new JCOutlinerNode[v.size()];
    v.copyInto(a);
    return a;
  }

  /**
   * Selects node. With multiple selections allowed and Ctrl in ev's modifiers it is added to the
   * selection, else it replaces the selection.
   */
  public void selectNode(JCOutlinerNode node, Event ev) {
    boolean add = multiple && ev != null && (ev.modifiers & Event.CTRL_MASK) != 0;
    if (!add)
      selected.removeAllElements();
    if (!selected.contains(node))
      selected.addElement(node);
    repaint();
  }

  private boolean inTree(JCOutlinerNode n) {
    for (; n.getParent() != null; n = n.getParent())
      if (!n.getParent().holds(n))
        return false;
    return n == root;
  }

  // ---- rows and geometry

  /** The nodes shown, top to bottom: the open part of the tree. */
  private Vector rows() {
    Vector v = new Vector();
    if (rootVisible)
      v.addElement(root);
    if (root.isOpen())
      addOpen(root, v);
    return v;
  }

  private void addOpen(JCOutlinerFolderNode f, Vector v) {
    Vector c = f.getChildren();
    if (c == null)
      return;
    for (int i = 0; i < c.size(); i++) {
      JCOutlinerNode n = (JCOutlinerNode) c.elementAt(i);
      v.addElement(n);
      if (n instanceof JCOutlinerFolderNode && ((JCOutlinerFolderNode) n).isOpen())
        addOpen((JCOutlinerFolderNode) n, v);
    }
  }

  private int depth(JCOutlinerNode n) {
    return n.getLevel() - (rootVisible ? 0 : 1);
  }

  private Font fontOf(JCOutlinerNode n) {
    Font f = n == null ? null : n.getStyle().font;
    if (f == null)
      f = getFont();
    return f == null ? new Font("Dialog", Font.PLAIN, 12) : f;
  }

  private int rowHeight() {
    if (nodeHeight > 0)
      return nodeHeight + spacing;
    return Math.max(getFontMetrics(fontOf(root)).getHeight() + 2, 18) + spacing;
  }

  private int headerHeight() {
    return columnLabels == null ? 0 : rowHeight();
  }

  /** The text a node shows in a column, or null. */
  private String text(JCOutlinerNode n, int col) {
    Object l = n.getLabel();
    if (l instanceof Vector) {
      Vector v = (Vector) l;
      return col < v.size() && v.elementAt(col) != null ? v.elementAt(col).toString() : null;
    }
    return col == 0 && l != null ? l.toString() : null;
  }

  private Image icon(JCOutlinerNode n) {
    JCOutlinerNodeStyle s = n.getStyle();
    if (n instanceof JCOutlinerFolderNode)
      return ((JCOutlinerFolderNode) n).isOpen() ? s.folderOpenIcon : s.folderClosedIcon;
    return s.itemIcon;
  }

  /** Where the icon starts in the first column. */
  private int iconX(JCOutlinerNode n) {
    return 4 + depth(n) * INDENT + BOX + 4;
  }

  /** Where the label starts in the first column. */
  private int textX(JCOutlinerNode n) {
    Image i = icon(n);
    int w = i == null ? 16 : i.getWidth(this);
    return iconX(n) + (w < 0 ? 16 : w) + 4;
  }

  private int fitWidth(int col) {
    int w = 30;
    if (columnLabels != null && col < columnLabels.length && columnLabels[col] != null)
      w = Math.max(w, getFontMetrics(fontOf(null)).stringWidth(columnLabels[col]) + 10);
    Vector rows = rows();
    for (int r = 0; r < rows.size(); r++) {
      JCOutlinerNode n = (JCOutlinerNode) rows.elementAt(r);
      String t = text(n, col);
      int x = col == 0 ? textX(n) : 5;
      if (t != null)
        w = Math.max(w, x + getFontMetrics(fontOf(n)).stringWidth(t) + 8);
    }
    return w;
  }

  private int[] columnX() {
    int[] x = new int[numColumns + 1];
    for (int c = 0; c < numColumns; c++)
      x[c + 1] = x[c] + getColumnWidth(c);
    return x;
  }

  Dimension getContentSize() {
    return new Dimension(columnX()[numColumns], headerHeight() + rows().size() * rowHeight());
  }

  public Dimension getPreferredSize() {
    Dimension d = getContentSize();
    if (visibleRows > 0)
      d.height = headerHeight() + visibleRows * rowHeight();
    return new Dimension(d.width + vertical.getPreferredSize().width + scrollbarOffset, d.height + scrollbarOffset);
  }

  // ---- painting

  public void update(Graphics g) {
    paint(g);
  }

  public void paint(Graphics g) {
    Rectangle view = getViewArea();
    if (view.width <= 0 || view.height <= 0)
      return;
    if (buffer == null || buffer.getWidth(null) < view.width || buffer.getHeight(null) < view.height)
      buffer = createImage(view.width, view.height);
    if (buffer == null)
      return;
    Graphics b = buffer.getGraphics();
    Color bg = getBackground() == null ? Color.white : getBackground();
    Color fg = getForeground() == null ? Color.black : getForeground();
    b.setColor(bg);
    b.fillRect(0, 0, view.width, view.height);
    int[] x = columnX();
    int left = -getHorizontalOffset(), rh = rowHeight(), hh = headerHeight();
    int bottom = view.height - (horizontal.isVisible() ? scrollbarOffset : 0);
    int right = view.width - (vertical.isVisible() ? scrollbarOffset : 0);
    b.clipRect(0, 0, right, bottom);
    Vector rows = rows();
    for (int r = 0; r < rows.size(); r++) {
      int y = hh + r * rh - getVerticalOffset();
      if (y + rh < hh || y > bottom)
        continue;
      JCOutlinerNode n = (JCOutlinerNode) rows.elementAt(r);
      JCOutlinerNodeStyle s = n.getStyle();
      boolean sel = selected.contains(n);
      b.setFont(fontOf(n));
      FontMetrics fm = b.getFontMetrics();
      int base = y + (rh - spacing + fm.getAscent() - fm.getDescent()) / 2;
      if (sel) {
        b.setColor(s.backgroundSelected == null ? Color.blue : s.backgroundSelected);
        b.fillRect(left + textX(n) - 2, y, x[numColumns] - textX(n) + 2, rh - spacing);
      }
      if (n instanceof JCOutlinerFolderNode && s.shortcut && n != root) {
        int bx = left + 4 + depth(n) * INDENT, by = y + (rh - spacing - BOX) / 2;
        b.setColor(Color.gray);
        b.drawRect(bx, by, BOX - 1, BOX - 1);
        b.setColor(Color.black);
        b.drawLine(bx + 2, by + BOX / 2, bx + BOX - 3, by + BOX / 2);
        if (!((JCOutlinerFolderNode) n).isOpen())
          b.drawLine(bx + BOX / 2, by + 2, bx + BOX / 2, by + BOX - 3);
      }
      Image icon = icon(n);
      if (icon != null)
        b.drawImage(icon, left + iconX(n), y + (rh - spacing - Math.max(icon.getHeight(this), 0)) / 2, this);
      b.setColor(sel ? (s.foregroundSelected == null ? Color.white : s.foregroundSelected)
          : (s.foreground == null ? fg : s.foreground));
      for (int c = 0; c < numColumns; c++) {
        String t = text(n, c);
        if (t == null || x[c + 1] == x[c])
          continue;
        Graphics cell = b.create(left + x[c], y, x[c + 1] - x[c], rh);
        cell.drawString(t, c == 0 ? textX(n) : 5, base - y);
        cell.dispose();
      }
    }
    if (hh > 0) {
      b.setFont(fontOf(null));
      FontMetrics fm = b.getFontMetrics();
      b.setColor(Color.lightGray);
      b.fillRect(0, 0, right, hh);
      for (int c = 0; c < numColumns; c++) {
        if (x[c + 1] == x[c])
          continue;
        b.setColor(Color.lightGray);
        b.draw3DRect(left + x[c], 0, x[c + 1] - x[c] - 1, hh - 1, true);
        if (c < columnLabels.length && columnLabels[c] != null) {
          Graphics cell = b.create(left + x[c], 0, x[c + 1] - x[c], hh);
          cell.setColor(Color.black);
          cell.drawString(columnLabels[c], 5, (hh + fm.getAscent() - fm.getDescent()) / 2);
          cell.dispose();
        }
      }
    }
    b.dispose();
    g.drawImage(buffer, view.x, view.y, this);
  }

  // ---- user input

  private JCOutlinerEvent fireSelect(boolean begin) {
    JCOutlinerEvent ev = new JCOutlinerEvent(this);
    Vector l = (Vector) listeners.clone();
    for (int i = 0; i < l.size(); i++)
      if (begin)
        ((JCOutlinerListener) l.elementAt(i)).outlinerNodeSelectBegin(ev);
      else
        ((JCOutlinerListener) l.elementAt(i)).outlinerNodeSelectEnd(ev);
    return ev;
  }

  /** The user selects node: Begin, the selection changes, itemStateChanged, End. */
  private void userSelect(JCOutlinerNode node, boolean add) {
    fireSelect(true);
    if (add && multiple) {
      if (!selected.removeElement(node))
        selected.addElement(node);
    } else {
      selected.removeAllElements();
      selected.addElement(node);
    }
    JCItemEvent item = new JCItemEvent(this);
    Vector l = (Vector) listeners.clone();
    for (int i = 0; i < l.size(); i++)
      ((JCOutlinerListener) l.elementAt(i)).itemStateChanged(item);
    fireSelect(false);
    repaint();
  }

  /** The user opens or closes folder: Begin, the state changes, End. */
  private void userToggle(JCOutlinerFolderNode folder) {
    JCOutlinerEvent ev = new JCOutlinerEvent(this);
    Vector l = (Vector) listeners.clone();
    for (int i = 0; i < l.size(); i++)
      ((JCOutlinerListener) l.elementAt(i)).outlinerFolderStateChangeBegin(ev);
    folder.setState(folder.isOpen() ? JCOutlinerFolderNode.FOLDER_CLOSED : JCOutlinerFolderNode.FOLDER_OPEN_ALL);
    folderChanged(folder);
    for (int i = 0; i < l.size(); i++)
      ((JCOutlinerListener) l.elementAt(i)).outlinerFolderStateChangeEnd(ev);
  }

  protected void processMouseEvent(MouseEvent e) {
    if (e.getID() == MouseEvent.MOUSE_PRESSED) {
      requestFocus();
      Rectangle view = getViewArea();
      int y = e.getY() - view.y - headerHeight();
      Vector rows = rows();
      if (view.contains(e.getPoint()) && y >= 0) {
        int r = (y + getVerticalOffset()) / rowHeight();
        if (r < rows.size()) {
          JCOutlinerNode n = (JCOutlinerNode) rows.elementAt(r);
          int x = e.getX() - view.x + getHorizontalOffset() - 4 - depth(n) * INDENT;
          boolean onBox = n instanceof JCOutlinerFolderNode && n.getStyle().shortcut && x >= 0 && x < BOX;
          if (!onBox)
            userSelect(n, e.isControlDown());
          if (n instanceof JCOutlinerFolderNode && (onBox || e.getClickCount() == 2))
            userToggle((JCOutlinerFolderNode) n);
        }
      }
    }
    super.processMouseEvent(e);
  }

  public void keyTyped(KeyEvent e) {
  }

  /** Up and down move the selection; left closes, right opens, Enter and space open or close a folder. */
  public void keyPressed(KeyEvent e) {
    JCOutlinerNode n = getSelectedNode();
    Vector rows = rows();
    int r = n == null ? -1 : rows.indexOf(n);
    boolean folder = n instanceof JCOutlinerFolderNode;
    switch (e.getKeyCode()) {
      case KeyEvent.VK_UP:
        if (r > 0)
          moveTo((JCOutlinerNode) rows.elementAt(r - 1), r - 1);
        break;
      case KeyEvent.VK_DOWN:
        if (r + 1 < rows.size())
          moveTo((JCOutlinerNode) rows.elementAt(r + 1), r + 1);
        break;
      case KeyEvent.VK_LEFT:
        if (folder && ((JCOutlinerFolderNode) n).isOpen())
          userToggle((JCOutlinerFolderNode) n);
        break;
      case KeyEvent.VK_RIGHT:
        if (folder && !((JCOutlinerFolderNode) n).isOpen())
          userToggle((JCOutlinerFolderNode) n);
        break;
      case KeyEvent.VK_ENTER:
      case KeyEvent.VK_SPACE:
        if (folder)
          userToggle((JCOutlinerFolderNode) n);
        break;
    }
  }

  public void keyReleased(KeyEvent e) {
  }

  /** Selects the node of row r and scrolls it into view. */
  private void moveTo(JCOutlinerNode n, int r) {
    userSelect(n, false);
    int rh = rowHeight(), top = getVerticalOffset(), h = getViewArea().height - headerHeight();
    int y = r * rh;
    int value = y < top ? y : (y + rh > top + h ? y + rh - h : top);
    if (value != top && vertical.isVisible()) {
      vertical.setValue(value);
      scrollVertical(new JCAdjustmentEvent(this), vertical.getValue());
    }
  }
}
