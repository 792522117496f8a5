// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.table3;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jclass.cell.CellInfo;
import jclass.cell.renderers.StringCellRenderer;

/**
 * A table on AWT: a row of column labels over a column of row labels and the cells, each cell
 * painted through its StringCellRenderer; scroll bars, the mouse wheel, column widths dragged at
 * the label's right edge, and clicks that select and call the JCSelectListeners.
 * <p>
 * Rows and columns count from 0; -1 is the label row or column, -997 every row or column (labels
 * too), -998 every row or column of cells. A pixel width or height of 33001 fits the contents, 0
 * hides the column or row. Rows are view rows (places on screen): the data view maps each to the
 * data row it shows, and sorting changes only that map. What is set for a row (colour, font, height
 * ...) belongs to the data row it shows then, and moves with it in a sort or when rows come or go;
 * where several settings cover a cell, the one set last wins. The selection stays in place.
 */
public class Table extends Panel {
  static final int ALL = -997, ALLCELLS = -998, FIT = 33001, BAR = 16;
  private static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);
  private static final Color LABEL_BACKGROUND = new Color(224, 224, 224);

  VectorDataSource source;
  private DataView view = new DataView();
  private Series foreground = new Series(), background = new Series(), font = new Series(), alignment = new Series(),
      renderer = new Series(), border = new Series(), width = new Series(), height = new Series();
  private Series[] rowKeyed = { foreground, background, font, alignment, renderer, border, height };
  private Vector selected = new Vector();
  private Color selectedBackground, selectedForeground;
  private int frozenColumns, visibleRows, visibleColumns, marginWidth = 2, marginHeight = 2, borderWidth = 1, mode,
      selectionPolicy = 1;
  private boolean repaintOn = true, doubleBuffer;
  private Vector listeners = new Vector();
  private Scrollbar vbar = new Scrollbar(Scrollbar.VERTICAL), hbar = new Scrollbar(Scrollbar.HORIZONTAL);
  private int topRow, leftX;
  private StringCellRenderer defaultRenderer = new StringCellRenderer();
  private int[] paintLock = new int[0];
  private transient Image buffer;
  private transient int[] fit; // widest text of column c at c + 1 (-1 not known yet)
  private transient JCSelectEvent pressed; // the START of the click in progress
  private int resizeColumn = -2; // the column a drag sets the width of; -2 none

  public Table() {
    setLayout(null);
    add(vbar);
    add(hbar);
    vbar.setVisible(false);
    hbar.setVisible(false);
    vbar.addAdjustmentListener(new Scroller());
    hbar.addAdjustmentListener(new Scroller());
    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
  }

  /** Which data row each view row shows. */
  public class DataView implements java.io.Serializable {
    Vector map = new Vector();

    /** A row outside the table (a label, say) is given back as it is. */
    public int getDataRow(int row) {
      synchronized (map) {
        return row >= 0 && row < map.size() ? ((Integer) map.elementAt(row)).intValue() : row;
      }
    }

    public int getNumRows() {
      return map.size();
    }

    public Object getColumnLabel(int column) {
      return source == null ? null : source.getTableColumnLabel(column);
    }
  }

  /** Values set for cells, rows or columns (-997 and -998 cover many); the one set last wins. */
  static class Series implements java.io.Serializable {
    private Hashtable byRow = new Hashtable(); // row (or -997, -998) -> its Entries, oldest first
    private long count;

    static class Entry implements java.io.Serializable {
      int column;
      long order;
      Object value;
    }

    synchronized void set(int row, int column, Object value) {
      Object[] rows = row == ALL || row == ALLCELLS ? byRow.keySet().toArray() : new Object[] { Integer.valueOf(row) };
      for (int k = 0; k < rows.length; k++) {
        Vector v = (Vector) byRow.get(rows[k]);
        if (v != null && covers(row, ((Integer) rows[k]).intValue()))
          for (int i = v.size() - 1; i >= 0; i--)
            if (covers(column, ((Entry) v.elementAt(i)).column))
              v.removeElementAt(i);
      }
      Entry e = new Entry();
      e.column = column;
      e.order = ++count;
      e.value = value;
      Vector v = (Vector) byRow.get(Integer.valueOf(row));
      if (v == null)
        byRow.put(Integer.valueOf(row), v = new Vector());
      v.addElement(e);
    }

    /** def where nothing (or null) is set. */
    synchronized Object get(int row, int column, Object def) {
      Entry e = newest(Integer.valueOf(row), column, null);
      e = newest(Integer.valueOf(ALL), column, e);
      if (row >= 0)
        e = newest(Integer.valueOf(ALLCELLS), column, e);
      return e != null && e.value != null ? e.value : def;
    }

    private Entry newest(Integer row, int column, Entry than) {
      Vector v = (Vector) byRow.get(row);
      for (int i = v == null ? -1 : v.size() - 1; i >= 0; i--) {
        Entry e = (Entry) v.elementAt(i);
        if (covers(e.column, column))
          return than == null || e.order > than.order ? e : than;
      }
      return than;
    }

    /** Row-keyed values follow their rows when rows come in before them or go. */
    synchronized void rowsInserted(int row) {
      shift(row, row, 1);
    }

    synchronized void rowsDeleted(int row, int n) {
      shift(row, row + n, -n);
    }

    /** Rows from from on move by by, those before gone are dropped. */
    private void shift(int from, int gone, int by) {
      Hashtable moved = new Hashtable();
      for (Enumeration k = byRow.keys(); k.hasMoreElements();) {
        Integer row = (Integer) k.nextElement();
        int r = row.intValue();
        if (r < from)
          moved.put(row, byRow.get(row));
        else if (r >= gone)
          moved.put(Integer.valueOf(r + by), byRow.get(row));
      }
      byRow = moved;
    }

    static boolean covers(int spec, int index) {
      return spec == index || spec == ALL || (spec == ALLCELLS && index >= 0);
    }
  }

  private class Scroller implements AdjustmentListener, java.io.Serializable {
    public void adjustmentValueChanged(AdjustmentEvent e) {
      topRow = vbar.getValue();
      leftX = hbar.getValue();
      repaint();
    }
  }

  /** What a renderer is told of the cell it draws; the Graphics is moved to the drawing area. */
  private static class Info implements CellInfo {
    Color foreground, selectedForeground;
    Insets margins;
    Rectangle area;
    int horizontal;

    public Color getForeground() {
      return foreground;
    }

    public Color getSelectedForeground() {
      return selectedForeground;
    }

    public Insets getMarginInsets() {
      return margins;
    }

    public Rectangle getDrawingArea() {
      return area;
    }

    public int getHorizontalAlignment() {
      return horizontal;
    }
  }

  public static boolean isColumnLabel(int row, int column) {
    return row == -1 && column >= 0;
  }

  public DataView getDataView() {
    return view;
  }

  public void setDataSource(VectorDataSource ds) {
    source = ds;
    ds.owner = this;
    synchronized (view.map) {
      view.map.removeAllElements();
      for (int i = 0; i < ds.getNumRows(); i++)
        view.map.addElement(Integer.valueOf(i));
    }
    refit(ALL);
  }

  /** A data row came in before data row row: it shows in the view at that place. */
  void rowsInserted(int row) {
    Vector map = view.map;
    synchronized (map) {
      for (int i = 0; i < map.size(); i++) {
        int d = ((Integer) map.elementAt(i)).intValue();
        if (d >= row)
          map.setElementAt(Integer.valueOf(d + 1), i);
      }
      map.insertElementAt(Integer.valueOf(row), Math.min(row, map.size()));
    }
    for (int i = 0; i < rowKeyed.length; i++)
      rowKeyed[i].rowsInserted(row);
    for (int c = -1; fit != null && c < fit.length - 1; c++)
      if (fit[c + 1] >= 0)
        fit[c + 1] = Math.max(fit[c + 1], textWidth(row, c));
    changed();
  }

  /** Data rows row.. row + n - 1 are about to go: the widest text of a column may go with them. */
  void rowsGoing(int row, int n) {
    for (int c = -1; fit != null && c < fit.length - 1; c++)
      for (int d = row; d < row + n && fit[c + 1] >= 0; d++)
        if (textWidth(d, c) >= fit[c + 1])
          fit[c + 1] = -1;
  }

  void rowsDeleted(int row, int n) {
    Vector map = view.map;
    synchronized (map) {
      for (int i = map.size() - 1; i >= 0; i--) {
        int d = ((Integer) map.elementAt(i)).intValue();
        if (d >= row + n)
          map.setElementAt(Integer.valueOf(d - n), i);
        else if (d >= row)
          map.removeElementAt(i);
      }
    }
    for (int i = 0; i < rowKeyed.length; i++)
      rowKeyed[i].rowsDeleted(row, n);
    changed();
  }

  /** Data row row's cell in column changed from old. */
  void cellChanged(int row, int column, Object old) {
    if (fit != null && column + 1 < fit.length && fit[column + 1] >= 0) {
      int w = textWidth(row, column);
      if (w >= fit[column + 1])
        fit[column + 1] = w;
      else if (old != null && getFontMetrics(fontOf(row, column)).stringWidth(old.toString()) >= fit[column + 1])
        fit[column + 1] = -1;
    }
    changed();
  }

  /** The texts of column (-1 the row labels, -997 all) changed. */
  void refit(int column) {
    if (column == ALL || fit == null || column + 1 >= fit.length)
      fit = null;
    else
      fit[column + 1] = -1;
    changed();
  }

  /** While false, nothing is painted; true again brings the screen up to date (row labels too). */
  public void setRepaint(boolean on) {
    repaintOn = on;
    if (on)
      refit(-1);
  }

  void changed() {
    if (!repaintOn)
      return;
    updateScrollbars();
    repaint();
  }

  private int dataRow(int row) {
    return row >= 0 ? view.getDataRow(row) : row;
  }

  public void setForeground(int row, int column, Color c) {
    foreground.set(dataRow(row), column, c);
    changed();
  }

  public void setBackground(int row, int column, Color c) {
    background.set(dataRow(row), column, c);
    changed();
  }

  public Color getBackground(int row, int column) {
    return (Color) background.get(dataRow(row), column, row == -1 || column == -1 ? LABEL_BACKGROUND : Color.white);
  }

  public Font getFont(int row, int column) {
    return fontOf(dataRow(row), column);
  }

  private Font fontOf(int dataRow, int column) {
    Font f = getFont();
    return (Font) font.get(dataRow, column, f != null ? f : DEFAULT_FONT);
  }

  public void setFont(int row, int column, Font f) {
    font.set(dataRow(row), column, f);
    refit(ALL);
  }

  /** 3, 4, 5 middle left, centre, right (0..8 in rows of three, top to bottom). */
  public void setAlignment(int row, int column, int a) {
    alignment.set(dataRow(row), column, Integer.valueOf(a));
    changed();
  }

  public void setCellRenderer(int row, int column, StringCellRenderer r) {
    renderer.set(dataRow(row), column, r);
    changed();
  }

  public StringCellRenderer getCellRenderer(int row, int column) {
    return (StringCellRenderer) renderer.get(dataRow(row), column, defaultRenderer);
  }

  public void setCellBorderType(int row, int column, StandardCellBorder b) {
    setCellBorderType(row, column, b.type);
  }

  /** 0 draws no border. */
  public void setCellBorderType(int row, int column, int type) {
    border.set(dataRow(row), column, Integer.valueOf(type));
    changed();
  }

  public void setCellBorderWidth(int w) {
    borderWidth = w;
    changed();
  }

  public void setPixelHeight(int row, int h) {
    height.set(dataRow(row), ALL, Integer.valueOf(h));
    changed();
  }

  public int getPixelHeight(int row) {
    return ((Integer) height.get(dataRow(row), 0, Integer.valueOf(FIT))).intValue();
  }

  public void setPixelWidth(int column, int w) {
    width.set(ALL, column, Integer.valueOf(w));
    changed();
  }

  public int getPixelWidth(int column) {
    return ((Integer) width.get(0, column, Integer.valueOf(FIT))).intValue();
  }

  /** A width of so many digits of the table's font. */
  public void setCharWidth(int column, int chars) {
    setPixelWidth(column, chars * getFontMetrics(getFont(0, column)).charWidth('0') + 2 * marginWidth + borderWidth);
  }

  public void setMarginWidth(int w) {
    marginWidth = w;
    changed();
  }

  public void setVisibleRows(int n) {
    visibleRows = n;
  }

  public void setVisibleColumns(int n) {
    visibleColumns = n;
  }

  public int getNumColumns() {
    return source == null ? 0 : source.getNumColumns();
  }

  /** The first n columns stay in place when the others scroll. */
  public void setFrozenColumns(int n) {
    frozenColumns = n;
    changed();
  }

  public int getFrozenColumns() {
    return frozenColumns;
  }

  /** 1: a click selects its whole row; 0: the cell alone. */
  public void setMode(int m) {
    mode = m;
  }

  /** 0 no selection, 1 one row or cell, 2 Shift-click extends it, 3 Ctrl-click adds more ranges. */
  public void setSelectionPolicy(int p) {
    selectionPolicy = p;
  }

  /** Selection follows setMode and setSelectionPolicy alone here. */
  public void setSelectionMode(int m) {
  }

  /** Dragging does not select here, so there is nothing to scroll after. */
  public void setAutoScroll(int a) {
  }

  /** The table always takes the size its container gives it here. */
  public void setIgnoreContainerSize(boolean b) {
  }

  /** Row labels are drawn at the left here. */
  public void setRowLabelPlacement(int p) {
  }

  public void setDoubleBuffer(boolean b) {
    doubleBuffer = b;
  }

  public void setSelectedBackground(Color c) {
    selectedBackground = c;
    changed();
  }

  public void setSelectedForeground(Color c) {
    selectedForeground = c;
    changed();
  }

  /** The selected ranges (JCCellRange) themselves. */
  public Vector getSelectedCells() {
    return selected;
  }

  public void setSelectedCells(JCCellRange range) {
    synchronized (selected) {
      selected.removeAllElements();
      selected.addElement(range);
    }
    changed();
  }

  public void setSelectedCells(Vector ranges) {
    synchronized (selected) {
      selected.removeAllElements();
      selected.addAll(ranges);
    }
    changed();
  }

  public void clearSelectedCells() {
    selected.removeAllElements();
    changed();
  }

  public void addSelectListener(JCSelectListener l) {
    listeners.addElement(l);
  }

  private boolean isSelected(int row, int column) {
    synchronized (selected) {
      for (int i = 0; i < selected.size(); i++)
        if (((JCCellRange) selected.elementAt(i)).contains(row, column))
          return true;
    }
    return false;
  }

  private Object valueAt(int row, int column) {
    if (row == -1)
      return column == -1 ? null : source.getTableColumnLabel(column);
    int d = view.getDataRow(row);
    return column == -1 ? source.rowLabel(d) : source.getTableDataItem(d, column);
  }

  private int columnWidth(int column) {
    int w = getPixelWidth(column);
    return w != FIT ? w : fitWidth(column) + 2 * marginWidth + borderWidth;
  }

  /** The widest text of column (-1 the row labels) in its label and all rows, kept till it changes. */
  private int fitWidth(int column) {
    int[] f = fit;
    if (f == null || f.length != getNumColumns() + 1) {
      f = new int[getNumColumns() + 1];
      Arrays.fill(f, -1);
      fit = f;
    }
    if (f[column + 1] < 0) {
      int w = 0;
      for (int d = -1; d < source.getNumRows(); d++)
        w = Math.max(w, textWidth(d, column));
      f[column + 1] = w;
    }
    return f[column + 1];
  }

  /** Width of the text in data row row (-1 the label row), column. */
  private int textWidth(int row, int column) {
    Object v = row == -1 ? source.getTableColumnLabel(column) : column == -1 ? source.rowLabel(row) : source.getTableDataItem(row, column);
    return v == null ? 0 : getFontMetrics(fontOf(row, column)).stringWidth(v.toString());
  }

  private int rowHeight(int row) {
    int h = getPixelHeight(row);
    if (h != FIT)
      return h;
    return Math.max(getFontMetrics(getFont(row, -1)).getHeight(), getFontMetrics(getFont(row, 0)).getHeight())
        + 2 * marginHeight + borderWidth;
  }

  /** Where everything is for the present size, scroll position and contents. */
  private class Geometry {
    int labelWidth, labelHeight, frozenWidth, scrollWidth, width, height, lastTop;
    boolean vertical, horizontal;
    int[] x, w;

    Geometry() {
      int n = source == null ? 0 : source.getNumColumns();
      x = new int[n];
      w = new int[n];
      labelWidth = source == null ? 0 : columnWidth(-1);
      labelHeight = rowHeight(-1);
      for (int c = 0; c < n; c++) {
        w[c] = columnWidth(c);
        if (c < frozenColumns)
          frozenWidth += w[c];
        else
          scrollWidth += w[c];
      }
      Dimension d = getSize();
      int rows = view.getNumRows(), rowsHeight = 0;
      for (int r = 0; r < rows && rowsHeight <= d.height; r++)
        rowsHeight += rowHeight(r);
      for (int pass = 0; pass < 2; pass++) {
        width = d.width - (vertical ? BAR : 0);
        height = d.height - (horizontal ? BAR : 0);
        horizontal = labelWidth + frozenWidth + scrollWidth > width;
        vertical = labelHeight + rowsHeight > height;
      }
      width = d.width - (vertical ? BAR : 0);
      height = d.height - (horizontal ? BAR : 0);
      lastTop = rows;
      for (int sum = labelHeight, h; lastTop > 0 && sum + (h = rowHeight(lastTop - 1)) <= height; lastTop--)
        sum += h;
      topRow = Math.max(0, Math.min(topRow, lastTop));
      leftX = Math.max(0, Math.min(leftX, scrollWidth - (width - labelWidth - frozenWidth)));
      int fx = labelWidth, sx = labelWidth + frozenWidth - leftX;
      for (int c = 0; c < n; c++) {
        if (c < frozenColumns) {
          x[c] = fx;
          fx += w[c];
        } else {
          x[c] = sx;
          sx += w[c];
        }
      }
    }

    /** The area the cells of column c (-1 the row labels) are seen in. */
    Rectangle areaOf(int c) {
      if (c == -1)
        return new Rectangle(0, 0, labelWidth, height);
      if (c < frozenColumns)
        return new Rectangle(labelWidth, 0, frozenWidth, height);
      return new Rectangle(labelWidth + frozenWidth, 0, width - labelWidth - frozenWidth, height);
    }

    int xOf(int c) {
      return c == -1 ? 0 : x[c];
    }

    int widthOf(int c) {
      return c == -1 ? labelWidth : w[c];
    }
  }

  private void updateScrollbars() {
    Dimension d = getSize();
    if (source == null || d.width <= BAR || d.height <= BAR)
      return;
    Geometry g = new Geometry();
    int rows = view.getNumRows(), shown = Math.max(1, rows - g.lastTop);
    vbar.setValues(topRow, shown, 0, rows);
    vbar.setBlockIncrement(shown);
    vbar.setBounds(g.width, 0, BAR, g.height);
    vbar.setVisible(g.vertical);
    int seen = Math.max(1, g.width - g.labelWidth - g.frozenWidth);
    hbar.setValues(leftX, seen, 0, Math.max(g.scrollWidth, seen));
    hbar.setUnitIncrement(10);
    hbar.setBlockIncrement(seen);
    hbar.setBounds(0, g.height, g.width, BAR);
    hbar.setVisible(g.horizontal);
  }

  public void doLayout() {
    updateScrollbars();
  }

  public Dimension getPreferredSize() {
    int w = source == null ? 0 : columnWidth(-1), h = rowHeight(-1);
    for (int c = 0; c < getNumColumns() && (visibleColumns <= 0 || c < visibleColumns); c++)
      w += columnWidth(c);
    for (int r = 0; r < (visibleRows > 0 ? visibleRows : view.getNumRows()); r++)
      h += rowHeight(r);
    return new Dimension(w, h);
  }

  public void update(Graphics g) {
    paint(g);
  }

  /** Paints the labels and the cells in view; null (the table not shown yet) paints nothing. */
  public void paint(Graphics g) {
    Dimension d = getSize();
    if (g == null || !repaintOn || source == null || d.width <= 0 || d.height <= 0)
      return;
    synchronized (paintLock) {
      Graphics gg = g;
      if (doubleBuffer) {
        if (buffer == null || buffer.getWidth(null) != d.width || buffer.getHeight(null) != d.height)
          buffer = createImage(d.width, d.height);
        if (buffer != null)
          gg = buffer.getGraphics();
      }
      gg.setColor(getBackground() != null ? getBackground() : Color.white);
      gg.fillRect(0, 0, d.width, d.height);
      Geometry geo = new Geometry();
      int y = geo.labelHeight;
      for (int r = topRow; r < view.getNumRows() && y < geo.height; r++) {
        int h = rowHeight(r);
        if (h > 0)
          paintRow(gg, geo, r, y, h);
        y += h;
      }
      paintRow(gg, geo, -1, 0, geo.labelHeight);
      if (gg != g) {
        gg.dispose();
        g.drawImage(buffer, 0, 0, null);
      }
    }
  }

  private void paintRow(Graphics g, Geometry geo, int row, int y, int h) {
    Rectangle rows = row == -1 ? new Rectangle(0, 0, geo.width, geo.labelHeight)
        : new Rectangle(0, geo.labelHeight, geo.width, geo.height - geo.labelHeight);
    for (int c = -1; c < geo.x.length; c++) {
      Rectangle cell = new Rectangle(geo.xOf(c), y, geo.widthOf(c), h);
      Rectangle seen = cell.intersection(rows).intersection(geo.areaOf(c));
      if (!seen.isEmpty())
        paintCell(g, row, c, cell, seen);
    }
  }

  private void paintCell(Graphics g, int row, int column, Rectangle cell, Rectangle seen) {
    Graphics cg = g.create();
    cg.clipRect(seen.x, seen.y, seen.width, seen.height);
    boolean isSelected = row >= 0 && isSelected(row, column);
    cg.setColor(isSelected && selectedBackground != null ? selectedBackground : getBackground(row, column));
    cg.fillRect(cell.x, cell.y, cell.width, cell.height);
    if (((Integer) border.get(dataRow(row), column, Integer.valueOf(1))).intValue() != 0) {
      cg.setColor(Color.gray);
      cg.fillRect(cell.x + cell.width - borderWidth, cell.y, borderWidth, cell.height);
      cg.fillRect(cell.x, cell.y + cell.height - borderWidth, cell.width, borderWidth);
    }
    Object value = valueAt(row, column);
    if (value != null) {
      Info info = new Info();
      info.foreground = (Color) foreground.get(dataRow(row), column, Color.black);
      info.selectedForeground = selectedForeground != null ? selectedForeground : info.foreground;
      info.margins = new Insets(marginHeight, marginWidth, marginHeight, marginWidth);
      info.area = new Rectangle(0, 0, cell.width - 2 * marginWidth - borderWidth, cell.height - 2 * marginHeight - borderWidth);
      info.horizontal = ((Integer) alignment.get(dataRow(row), column, Integer.valueOf(3))).intValue() % 3;
      cg.setFont(getFont(row, column));
      cg.translate(cell.x + marginWidth, cell.y + marginHeight);
      getCellRenderer(row, column).draw(cg, info, value, isSelected);
    }
    cg.dispose();
  }

  /** {row, column} of the cell at x, y, or null. */
  private int[] cellAt(int x, int y) {
    Geometry geo = new Geometry();
    if (x < 0 || y < 0 || x >= geo.width || y >= geo.height)
      return null;
    int row = -2, column = -2;
    if (y < geo.labelHeight)
      row = -1;
    for (int r = topRow, top = geo.labelHeight; row == -2 && r < view.getNumRows(); r++) {
      top += rowHeight(r);
      if (y < top)
        row = r;
    }
    for (int c = -1; c < geo.x.length; c++)
      if (geo.areaOf(c).contains(x, 0) && x >= geo.xOf(c) && x < geo.xOf(c) + geo.widthOf(c))
        column = c;
    return row == -2 || column == -2 ? null : new int[] { row, column };
  }

  /** The column whose label's right edge is at x, y, or -2. */
  private int edgeAt(int x, int y) {
    Geometry geo = new Geometry();
    if (y >= geo.labelHeight)
      return -2;
    for (int c = 0; c < geo.x.length; c++)
      if (geo.w[c] > 0 && Math.abs(x - (geo.x[c] + geo.w[c])) <= 3 && geo.areaOf(c).contains(x - 1, 0))
        return c;
    return -2;
  }

  protected void processMouseEvent(MouseEvent e) {
    if (source != null && e.getID() == MouseEvent.MOUSE_PRESSED && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
      press(e);
    else if (e.getID() == MouseEvent.MOUSE_RELEASED)
      release();
    super.processMouseEvent(e);
  }

  protected void processMouseMotionEvent(MouseEvent e) {
    if (e.getID() == MouseEvent.MOUSE_DRAGGED && resizeColumn != -2)
      setPixelWidth(resizeColumn, Math.max(1, e.getX() - new Geometry().x[resizeColumn]));
    super.processMouseMotionEvent(e);
  }

  protected void processMouseWheelEvent(MouseWheelEvent e) {
    topRow += 3 * e.getWheelRotation();
    changed();
    super.processMouseWheelEvent(e);
  }

  private void press(MouseEvent e) {
    requestFocus();
    resizeColumn = edgeAt(e.getX(), e.getY());
    int[] cell = cellAt(e.getX(), e.getY());
    if (resizeColumn != -2 || cell == null || (cell[0] == -1 && cell[1] == -1))
      return;
    int row = cell[0], column = cell[1];
    JCCellRange range = row == -1 ? new JCCellRange(0, column, view.getNumRows() - 1, column)
        : mode == 1 || column == -1 ? new JCCellRange(row, 0, row, getNumColumns() - 1) : new JCCellRange(row, column, row, column);
    boolean ctrl = e.isControlDown() && selectionPolicy == 3;
    int state = ctrl && isSelected(range.start_row, range.start_column) ? 2 : 1;
    pressed = new JCSelectEvent(this, row, column, "START", state, e.getClickCount());
    if (!selectBegin(pressed))
      return;
    if (selectionPolicy != 0)
      select(range, state, ctrl, e.isShiftDown());
    changed();
    selectEnd(pressed);
  }

  private void select(JCCellRange range, int state, boolean ctrl, boolean shift) {
    synchronized (selected) {
      if (state == 2) {
        for (int i = selected.size() - 1; i >= 0; i--)
          if (((JCCellRange) selected.elementAt(i)).contains(range.start_row, range.start_column))
            selected.removeElementAt(i);
      } else if (ctrl)
        selected.addElement(range);
      else if (shift && selectionPolicy >= 2 && !selected.isEmpty()) {
        JCCellRange last = (JCCellRange) selected.lastElement();
        last.end_row = range.end_row;
        last.end_column = range.end_column;
      } else {
        selected.removeAllElements();
        selected.addElement(range);
      }
    }
  }

  private void release() {
    resizeColumn = -2;
    if (pressed == null)
      return;
    JCSelectEvent end = new JCSelectEvent(this, pressed.getRow(), pressed.getColumn(), "END", pressed.getStateChange(),
        pressed.getClickCount());
    pressed = null;
    if (selectBegin(end))
      selectEnd(end);
  }

  private boolean selectBegin(JCSelectEvent e) {
    Vector l = (Vector) listeners.clone();
    for (int i = 0; i < l.size(); i++)
      ((JCSelectListener) l.elementAt(i)).selectBegin(e);
    return e.allow;
  }

  private void selectEnd(JCSelectEvent e) {
    Vector l = (Vector) listeners.clone();
    for (int i = 0; i < l.size(); i++)
      ((JCSelectListener) l.elementAt(i)).selectEnd(e);
  }
}
