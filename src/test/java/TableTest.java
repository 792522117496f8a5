import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import Components.Table.CellObject;
import Components.Table.ComparableVector;
import Components.Table.KLGStringCellRenderer;
import Components.Table.KLGTable;
import Components.Table.SimpleTable;
import Components.Table.SimpleTableException;
import Components.Table.TableLocalValues;
import jclass.table3.JCCellRange;
import jclass.table3.JCSelectEvent;
import jclass.table3.JCSelectListener;
import jclass.table3.Table;

/**
 * The table of a screen (RTable) as RTable drives its KLGTable: columns, rows of CellObjects, header
 * clicks that sort, clicks that raise events 7, 2 and 17, local changes and their undo, hidden,
 * frozen and resized columns. RTable itself needs the client (WebBased.ClientInterlink), so the
 * tests make its calls.
 */
public class TableTest {
  static final int LABEL_W = 30, COL_W = 60;
  Frame frame;

  @After
  public void close() {
    if (frame != null)
      frame.dispose();
  }

  /** A cell as RTable.changeRowData makes it: type 1 holds an Integer, 0 and 2 the text. */
  static CellObject cell(String label, int type) {
    CellObject c = new CellObject();
    c.setCellType(type);
    c.setCellData(type == 1 ? (Object) Integer.valueOf(label) : label);
    c.setCellLabel(label);
    return c;
  }

  /** Columns Port (1), Name (0), Speed (1); key column 0. */
  static Vector line(String port, String name, String speed) {
    Vector v = new Vector();
    v.add(cell(port, 1));
    v.add(cell(name, 0));
    v.add(cell(speed, 1));
    return v;
  }

  static KLGTable table() {
    KLGTable comp = new KLGTable();
    String[] headers = { "Port", "Name", "Speed" };
    for (int i = 0; i < headers.length; i++) {
      comp.addColumn(null); // RTable.addValue(107)
      comp.setHeader(" " + headers[i] + " ", i); // RTable.setValue(105)
      comp.setPixelWidth(i, COL_W);
    }
    comp.setPixelWidth(-1, LABEL_W);
    comp.setObjectIndex("0"); // RTable.clientInit
    comp.setWaitingForData(false);
    comp.addRow(line("3", "eth-c", "100"), comp.getRowCount()); // RTable.addIfNotExist
    comp.addRow(line("1", "eth-a", "1000"), comp.getRowCount());
    comp.addRow(line("2", "eth-b", "10"), comp.getRowCount());
    return comp;
  }

  /** In a window, at the top of a BorderLayout as in RTable's panel. */
  KLGTable shown(KLGTable comp, int width) throws Exception {
    EventQueue.invokeAndWait(() -> {
      frame = new Frame("table");
      frame.add(comp, BorderLayout.NORTH);
      frame.pack();
      if (width > 0)
        frame.setSize(width, frame.getHeight());
      frame.validate();
      frame.setVisible(true);
    });
    for (int i = 0; i < 100 && !comp.isShowing(); i++)
      Thread.sleep(50);
    EventQueue.invokeAndWait(() -> frame.validate());
    return comp;
  }

  /** Label row and rows are the same height: the preferred size holds the label row and 10 rows. */
  static int rowHeight(KLGTable comp) {
    return comp.getPreferredSize().height / 11;
  }

  static int y(KLGTable comp, int row) {
    return (row + 1) * rowHeight(comp) + rowHeight(comp) / 2;
  }

  static int x(int column) {
    return LABEL_W + column * COL_W + COL_W / 2;
  }

  static void click(Component c, int x, int y, int clicks, int modifiers) throws Exception {
    EventQueue.invokeAndWait(() -> {
      long t = System.currentTimeMillis();
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK | modifiers, x, y, clicks, false, MouseEvent.BUTTON1));
      c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, modifiers, x, y, clicks, false, MouseEvent.BUTTON1));
    });
  }

  static void doubleClick(Component c, int x, int y) throws Exception {
    click(c, x, y, 1, 0);
    click(c, x, y, 2, 0);
  }

  /** The labels of a column, top to bottom as shown. */
  static Vector shownColumn(KLGTable comp, int column) {
    Vector v = new Vector();
    for (int r = 0; r < comp.getRowCount(); r++)
      v.add(comp.getCell(column, r));
    return v;
  }

  static Vector list(Object... o) {
    return new Vector(java.util.Arrays.asList(o));
  }

  /** The view row that shows data row d. */
  static int viewRow(KLGTable comp, int d) {
    for (int i = 0; i < comp.getDataView().getNumRows(); i++)
      if (comp.getDataView().getDataRow(i) == d)
        return i;
    return -1;
  }

  /** The calls RTable.selectBegin and selectEnd make on their KLGTable, and the events they throw. */
  static class RTableCalls implements JCSelectListener {
    KLGTable comp;
    int numSelectBegin;
    boolean doubleSelect;
    Vector events = new Vector();

    RTableCalls(KLGTable comp) {
      this.comp = comp;
      comp.addSelectListener(this);
    }

    public void selectBegin(JCSelectEvent e) {
      if (!Table.isColumnLabel(e.getRow(), e.getColumn()))
        return;
      int newDir = -1;
      if (e.getParam().equals("START") && numSelectBegin < 1 && e.getStateChange() == 1) {
        if (comp.getUserSortedTableFlag()) {
          comp.setSelectedRowsBeforeSort();
          if (comp.getUserSort() && comp.getColumnsSortedBy().elementAt(0).equals(Integer.valueOf(e.getColumn()))) {
            newDir = ((Integer) comp.getColumnsSortDirection().elementAt(0)).intValue() == 0 ? 1 : 0;
            comp.setElemInColumnsSortDirection(newDir, 0);
          } else {
            comp.setUserSort(true);
            comp.setAutomaticSort(false);
            comp.resetDirectionsAndColumns();
            comp.setElemInColumnsSortedBy(e.getColumn());
            comp.setElemInColumnsSortDirection(0);
            newDir = 0;
          }
          comp.sortByColumn(comp.getColumnsSortedBy(), comp.getColumnsSortDirection(), 0, comp.getRowCount() - 1, comp);
          comp.changeColumnsLabels();
          comp.setRepaint(true);
          comp.repaint();
          if (comp.getSelectedRowsBeforeSort() != null && comp.getSelectedRowsBeforeSort().size() != 0)
            comp.selectAgainSelectedRows();
        }
        numSelectBegin++;
        events.add("27 " + e.getColumn() + " " + newDir);
      } else if (e.getStateChange() == 1)
        numSelectBegin--;
      e.setAllowSelection(false);
    }

    public void selectEnd(JCSelectEvent e) {
      if (doubleSelect) {
        doubleSelect = false;
        return;
      }
      comp.setSelectedForeground(comp.getBackground(e.getRow(), 1));
      doubleSelect = true;
      if (e.getClickCount() == 1)
        events.add("7");
      else if (e.getClickCount() > 1)
        events.add(comp.getSelectedRowNum() != -1 ? "2" : "17");
    }
  }

  /** Black (text) pixels inside the cell at view row, column. */
  static int textPixels(KLGTable comp, int row, int column) throws Exception {
    BufferedImage img = new BufferedImage(comp.getWidth(), comp.getHeight(), BufferedImage.TYPE_INT_RGB);
    EventQueue.invokeAndWait(() -> comp.paint(img.getGraphics()));
    int n = 0, h = rowHeight(comp), top = (row + 1) * h;
    for (int x = LABEL_W + column * COL_W + 1; x < LABEL_W + (column + 1) * COL_W - 2; x++)
      for (int y = top + 1; y < top + h - 2; y++)
        if ((img.getRGB(x, y) & 0xffffff) == 0)
          n++;
    return n;
  }

  @Test
  public void rowsOfCellsShow() throws Exception {
    KLGTable comp = shown(table(), 0);
    assertEquals(list("eth-c", "eth-a", "eth-b"), shownColumn(comp, 1));
    assertTrue("text in a cell of a row", textPixels(comp, 0, 1) > 0);
    assertTrue("text in a column label", textPixels(comp, -1, 1) > 0);
    assertEquals("a padding row stays empty", 0, textPixels(comp, 5, 1));
  }

  @Test
  public void headerClickSortsAndSortsBack() throws Exception {
    KLGTable comp = shown(table(), 0);
    RTableCalls rtable = new RTableCalls(comp);
    KLGStringCellRenderer speed = (KLGStringCellRenderer) comp.getCellRenderer(-1, 2);

    click(comp, x(2), y(comp, -1), 1, 0);
    assertEquals("by value, not by text", list("10", "100", "1000"), shownColumn(comp, 2));
    assertTrue(speed.getSortedByCell());
    assertEquals(0, speed.getSortDirection());

    click(comp, x(2), y(comp, -1), 1, 0);
    assertEquals(list("1000", "100", "10"), shownColumn(comp, 2));
    assertEquals(1, speed.getSortDirection());

    click(comp, x(1), y(comp, -1), 1, 0);
    assertEquals(list("eth-a", "eth-b", "eth-c"), shownColumn(comp, 1));
    assertFalse(speed.getSortedByCell());
    assertEquals(list("27 2 0", "27 2 1", "27 1 0"), rtable.events);
    assertEquals("the data rows stay put", "eth-c", comp.getRowForRTable(0, false).elementAt(1));
    assertEquals("header clicks select nothing", 0, comp.getSelectedCells().size());
  }

  @Test
  public void clicksRaiseEvents7And2And17() throws Exception {
    KLGTable comp = shown(table(), 0);
    RTableCalls rtable = new RTableCalls(comp);
    click(comp, x(0), y(comp, 1), 1, 0);
    assertEquals(list("7"), rtable.events);
    assertEquals(1, comp.getSelectedRowNum());
    assertEquals(list("eth-a"), list(comp.getSelectedRow().elementAt(1)));

    doubleClick(comp, x(1), y(comp, 2));
    doubleClick(comp, x(1), y(comp, 6)); // a padding row: no line
    assertEquals(list("7", "7", "2", "7", "17"), rtable.events);
  }

  @Test
  public void localChangeColoursTheRowAndUndoPutsItBack() throws Exception {
    KLGTable comp = shown(table(), 0);
    TableLocalValues local = new TableLocalValues();
    // RTable.setValue(106, line, -1, data): the line with port 1 is changed locally
    int line = 1;
    Vector old = comp.getRowForRTable(line, false);
    Vector changed = list("1", "eth-a", "100");
    ComparableVector keys = new ComparableVector();
    keys.add("1");
    assertTrue(local.addChange(keys, old, changed));
    comp.setRow(line("1", "eth-a", "100"), line, -1); // replaceRow(.., line, true, -1)
    comp.setLocalValueRow(line, true);
    comp.setLocalRowsColoredElem(new Integer(line));
    assertEquals(Color.yellow, comp.getBackground(viewRow(comp, line), 1));

    // a header click sorts by Name: the colour goes with its line
    new RTableCalls(comp);
    click(comp, x(1), y(comp, -1), 1, 0);
    assertEquals(0, viewRow(comp, line));
    assertEquals(Color.yellow, comp.getBackground(0, 1));
    assertNotEquals(Color.yellow, comp.getBackground(1, 1));

    // RTable.undoLastChange(-1)
    Vector undo = local.popLastChange(new int[] { 0 });
    assertEquals(changed, undo.elementAt(0));
    assertEquals(Boolean.FALSE, undo.elementAt(2));
    Vector back = (Vector) undo.elementAt(1);
    comp.removeLocalRowsColoredElem(new Integer(line));
    comp.setRow(line((String) back.elementAt(0), (String) back.elementAt(1), (String) back.elementAt(2)), line, -1);
    comp.setLocalValueRow(line, false);
    assertEquals("1000", comp.getCell(2, 0));
    assertNotEquals(Color.yellow, comp.getBackground(0, 1));
    assertNull("nothing left to undo", local.popLastChange(new int[] { 0 }));
  }

  @Test
  public void hiddenFrozenAndResizedColumns() throws Exception {
    KLGTable comp = shown(table(), LABEL_W + 2 * COL_W + 16);
    Vector at = new Vector();
    comp.addSelectListener(new JCSelectListener() {
      public void selectBegin(JCSelectEvent e) {
        if (e.getParam().equals("START"))
          at.add(e.getColumn());
      }

      public void selectEnd(JCSelectEvent e) {
      }
    });

    comp.setVisibleColumn(1, false); // RTable.setStatus(2, 1, 0)
    assertFalse(comp.isVisibleColumn(1));
    click(comp, x(1), y(comp, 0), 1, 0);
    assertEquals("Speed sits where Name was", list(2), at);
    comp.setVisibleColumn(1, true);
    comp.setPixelWidth(1, COL_W);

    EventQueue.invokeAndWait(() -> {
      long t = System.currentTimeMillis();
      int edge = LABEL_W + COL_W, y = y(comp, -1);
      comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, edge, y, 1, false, MouseEvent.BUTTON1));
      comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_DRAGGED, t, InputEvent.BUTTON1_DOWN_MASK, edge + 30, y, 0, false, MouseEvent.BUTTON1));
      comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_RELEASED, t, 0, edge + 30, y, 1, false, MouseEvent.BUTTON1));
    });
    assertEquals("dragging the label's edge widens Port", COL_W + 30, comp.getPixelWidth(0));
    at.clear();
    click(comp, LABEL_W + COL_W + 10, y(comp, 0), 1, 0);
    assertEquals(list(0), at);
    comp.setPixelWidth(0, COL_W);

    comp.setFrozenColumns(1); // RTable.clientInit: up to the key column
    Scrollbar h = null;
    for (Component c : comp.getComponents())
      if (c instanceof Scrollbar && ((Scrollbar) c).getOrientation() == Scrollbar.HORIZONTAL)
        h = (Scrollbar) c;
    assertTrue("the columns don't fit: they scroll", h.isVisible());
    Scrollbar bar = h;
    EventQueue.invokeAndWait(() -> {
      bar.setValue(COL_W);
      bar.dispatchEvent(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, COL_W));
    });
    at.clear();
    click(comp, x(0), y(comp, 0), 1, 0);
    click(comp, x(1), y(comp, 0), 1, 0);
    assertEquals("Port stays, Speed scrolled in beside it", list(0, 2), at);
  }

  /** Names of the lines in the data, top to bottom of the data (not the view). */
  static Vector names(KLGTable comp) {
    Vector v = new Vector();
    for (int i = 0; i < comp.getRowCount(); i++)
      v.add(comp.getRowForRTable(i, false).elementAt(1));
    return v;
  }

  @Test
  public void removingSelectedRowsOfASortedTableRemovesThoseRows() throws Exception {
    KLGTable comp = table();
    comp.addRow(line("5", "eth-e", "10"), comp.getRowCount());
    comp.addRow(line("4", "eth-d", "10"), comp.getRowCount());
    comp.sortByColumn(list(1), list(0), 0, comp.getRowCount() - 1, comp); // by Name
    comp.setSelectedCells(new JCCellRange(1, 0, 2, 2)); // eth-b and eth-c
    assertEquals(list(list("2", "eth-b", "10"), list("3", "eth-c", "100")), comp.getSelectedRows());
    comp.removeSelectedRows(); // RTable.removeValue(103)
    assertEquals(list("eth-a", "eth-e", "eth-d"), names(comp));
    assertEquals(list("eth-a", "eth-d", "eth-e"), shownColumn(comp, 1));
  }

  @Test
  public void replacingAColumnKeepsTheOthersInPlace() throws Exception {
    KLGTable comp = table();
    comp.setColumn(null, 1); // RTable.setValue(107, 1, column)
    assertEquals(3, comp.getColumnCount());
    assertEquals(" Port ", comp.getHeader(0));
    assertNull(comp.getHeader(1));
    assertEquals(" Speed ", comp.getHeader(2));
    assertEquals("3", comp.getCell(0, 0));
    assertEquals("100", comp.getCell(2, 0));
  }

  @Test
  public void linesWaitingForDataShowAtShowTableAndPaintingUnshownIsHarmless() throws Exception {
    KLGTable comp = table(); // never shown: its changes paint(getGraphics()), that is paint(null)
    comp.setWaitingForData(true);
    comp.addRow(line("4", "eth-d", "10"), comp.getRowCount());
    comp.addRow(line("5", "eth-e", "10"), comp.getRowCount());
    assertEquals(5, comp.getRowCount());
    assertEquals(list("5", "eth-e", "10"), comp.getRowForRTable(4, false));
    comp.removeRow(3); // a waiting line goes from the buffer
    comp.showTable();
    assertEquals(list("eth-c", "eth-a", "eth-b", "eth-e"), names(comp));
    comp.addRow(line("6", "eth-f", "10"), 1); // into the table at once
    assertEquals(list("eth-c", "eth-f", "eth-a", "eth-b", "eth-e"), names(comp));
    comp.removeAllRows();
    assertEquals(0, comp.getRowCount());
    assertEquals(comp.getMinimumPresentedRows(), comp.getDataView().getNumRows());
  }

  @Test
  public void localChangesUndoNewestFirstAcrossLines() {
    TableLocalValues local = new TableLocalValues();
    Vector a0 = list("1", "x"), a1 = list("1", "y"), a2 = list("1", "z"), b0 = list("2", "x"), b1 = list("2", "y");
    ComparableVector a = new ComparableVector(), b = new ComparableVector(), key = new ComparableVector();
    a.add("1");
    b.add("2");
    key.add("1"); // another key with the same cells finds the same line
    local.addChange(a, a0, a1);
    local.addChange(b, b0, b1);
    local.addChange(a, a1, a2);
    assertFalse("a line changed before needs its present value", local.addChange(a, null, a0));
    assertEquals(a2, local.getLocalValue(key));
    assertEquals(a0, local.getOriginalValue(key, a2));

    assertEquals(list(a2, a1, true), local.popLastChange(key)); // the line's own newest
    assertEquals(list(b1, b0, false), local.popLastChange(new int[] { 0 }));
    assertEquals(list(a1, a0, false), local.popLastChange(new int[] { 0 }));
    assertNull(local.popLastChange(new int[] { 0 }));

    local.addChange(a, a0, a1);
    local.addChange(b, b0, b1);
    local.addChange(a, a1, a2);
    assertTrue(local.removeChangesPerLine(b)); // out of the middle of the chain
    assertNull(local.getLocalValue(b));
    assertEquals(list(a2, a1, true), local.popLastChange(new int[] { 0 }));
    assertEquals(list(a1, a0, false), local.popLastChange(new int[] { 0 }));
    assertNull(local.popLastChange(new int[] { 0 }));
  }

  @Test
  public void minAndMaxLineOverSeveralColumns() {
    KLGTable comp = table();
    comp.addRow(line("4", "eth-a", "5"), comp.getRowCount());
    assertEquals(list("4", "eth-a", "5"), comp.getMinMaxLine(list(1, 2), comp.MIN));
    assertEquals(list("1", "eth-a", "1000"), comp.getMinMaxLine(list(1), comp.MIN)); // a tie: the first
    assertEquals(list("1", "eth-a", "1000"), comp.getMinMaxLine(list(2), comp.MAX));
    assertEquals(list("3", "eth-c", "100"), comp.getMinMaxLine(list(1, 2), comp.MAX));
  }

  @Test
  public void colouredLinesKeepTheirColourWhenALineGoes() {
    KLGTable comp = table();
    comp.sortByColumn(list(1), list(0), 0, comp.getRowCount() - 1, comp);
    comp.setLocalValueRow(2, true); // eth-b, local
    comp.setLocalRowsColoredElem(new Integer(2));
    comp.setLineColor(0, Color.red); // eth-c, deleted
    comp.setRowsColoredElem(new Integer(0), true, Color.red);
    // RTable.removeValue(101, 1): eth-a goes
    comp.eraseColoredLines();
    comp.removeLocalRowsColoredElem(new Integer(1));
    comp.removeRowsColoredElem(new Integer(1), true);
    comp.removeRow(1);
    comp.colorLinesAgain();
    assertEquals(list("eth-b", "eth-c"), shownColumn(comp, 1));
    assertEquals(Color.yellow, comp.getBackground(0, 1));
    assertEquals(Color.red, comp.getBackground(1, 1));
    assertEquals(Color.white, comp.getBackground(2, 1));
  }

  @Test
  public void simpleTableKeepsItsWidth() throws Exception {
    SimpleTable t = new SimpleTable(); // RDataTableComponent's lines
    t.addRow(list("1", "a"));
    try {
      t.addRow(list("2", "b", "c"));
      fail("a line of another width");
    } catch (SimpleTableException e) {
    }
    try {
      t.setNumColumns(3);
      fail("columns change only while empty");
    } catch (SimpleTableException e) {
    }
    t.addRow(list("2", "b"));
    assertEquals(1, t.findIndex(list("2", "z"), new int[] { 0 }));
    assertEquals(-1, t.findIndex(list("3", "b"), new int[] { 0 }));
    SimpleTable copy = (SimpleTable) t.clone();
    copy.setCell(0, 1, "q");
    assertEquals("a", t.getCell(0, 1));
    assertEquals(list(list("1", "2"), list("a", "b")), t.getColumn(-1));
  }
}
