/*
 * Tests the table component end to end and in parts. setUp points Filer and Logger at a fresh
 * temporary folder. screen() then parses a script into a Dframe, shows it on the AWT event thread,
 * fills the table with three lines and clears the captured events. Each test drives the table
 * through synthetic mouse events, device replies sent through setReply, and numbered
 * getValue/setValue codes. It then checks the shown cells, background colours, painted pixels and
 * the events kept by the overridden processCommonEvent. Later tests build a bare KLGTable with
 * table() and line(), or use TableLocalValues and SimpleTable directly, and close() disposes any
 * screen.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.AdjustmentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import BriraDor.BriraDor;
import BriraDor.DframeRow;
import CommonGUI.CommonEvent;
import CommonGUI.EventAction;
import Components.RButton;
import Components.RTable;
import Components.Table.CellObject;
import Components.Table.ComparableVector;
import Components.Table.KLGStringCellRenderer;
import Components.Table.KLGTable;
import Components.Table.SimpleTable;
import Components.Table.SimpleTableException;
import Components.Table.TableLocalValues;
import Dframe.Dframe;
import Parser.ObjectType;
import Parser.Parser;
import Utility.Filer;
import Utility.Logger;
import jclass.table3.JCCellRange;
import jclass.table3.JCSelectEvent;
import jclass.table3.JCSelectListener;

/**
 * The table of a screen: a script's TABLE and TABLE_COLs built by the runtime into an RTable (over
 * KLGTable) on a Dframe that is shown as the client shows it; lines come as the device's replies,
 * the mouse works the table and the script's ON handlers count the events. Then the branches of
 * KLGTable, TableLocalValues and SimpleTable the jobs rest on.
 */
public class TableTest {
  /**
   * Pixel widths that screen() gives the label column and each data column; x() and textPixels()
   * derive every position from them, so x(1) = 30 + 60 + 30 = 120, the middle of Name.
   */
  static final int LABEL_W = 30, COL_W = 60;

  /**
   * A new folder for each test, used both as the Filer path and as the home of the log file.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Set by build(); close() disposes it only when a test built one.
   */
  Dframe screen;
  /**
   * t and comp are set only by screen(); tests that call build() alone or use table() leave them
   * null.
   */
  RTable t;
  KLGTable comp;
  /** The events the table posted to its screen. */
  Vector<CommonEvent> events = new Vector<>();

  @Before
  public void setUp() throws Exception {
    // Filer and Logger are configured statically, so each test re-points them at its own folder
    // before any screen is built.
    Filer.setPath(tmp.getRoot().getPath());
    Logger.setFilename(tmp.newFile("log.txt").getPath());
  }

  @After
  public void close() throws Exception {
    // The log file is released before the screen goes, and the dispose runs on the event thread,
    // with invokeAndWait blocking until it has finished.
    Logger.setFilename(null);
    if (screen != null)
      EventQueue.invokeAndWait(() -> screen.dispose());
  }

  /**
   * The screen with table t (Port, Name, Speed; the key column is index, "" for none) and
   * handlers that count sort clicks (27), single clicks (7), double clicks on a line (2) and off
   * the lines (17); button sum adds up the Speed column. Shown, with three lines from the device.
   */
  void screen(String index, int width) throws Exception {
    // Port and Speed are MIB_INTEGER, which is what lets header sorts order them by value. The sum
    // handler reads EXPRESSION over all lines (-1); with speeds 100, 1000 and 10 the test expects
    // 1110.
    String script = "VAR TABLE t; VAR BUTTON sum; VAR INTEGER sorts = 0, singles = 0, doubles = 0, adds = 0, total;\n"
        + "t.OBJECT_INDEX = \"" + index + "\";\n"
        + "VAR TABLE_COL port(t), name(t), speed(t);\n"
        + "port.NAME = \"port\"; port.MIB_TYPE = MIB_INTEGER; name.NAME = \"name\"; speed.NAME = \"speed\"; speed.MIB_TYPE = MIB_INTEGER;\n"
        + "t.setValue(LABEL, 0, \"Port\"); t.setValue(LABEL, 1, \"Name\"); t.setValue(LABEL, 2, \"Speed\");\n"
        + "THIS.SET_LAYOUT(BORDER_LAYOUT); THIS.ADD(t, \"North\"); THIS.ADD(sum, \"South\");\n"
        + "ON (t, SORT_CLICK) DO sorts = sorts + 1;\n"
        + "ON (t, OSSELECTED) DO singles = singles + 1;\n"
        + "ON (t, DOUBLE_CLICK) DO doubles = doubles + 1;\n"
        + "ON (t, INSERT_NEW_ROW) DO adds = adds + 1;\n"
        + "ON (sum, CLICK) DO total = t.getValue(EXPRESSION, -1, \"#val + #i2\");\n";
    build(script);
    // The parsed script holds the table in the symbol table under its script name, and comp is the
    // KLGTable inside it.
    t = (RTable) var("t");
    comp = t.comp;
    // Column widths are set after clientInit and before pack, so the packed frame fits them
    // exactly. A positive width then narrows the frame, as the scrolling test does.
    EventQueue.invokeAndWait(() -> {
      screen.clientInit();
      comp.setPixelWidth(-1, LABEL_W);
      for (int i = 0; i < 3; i++)
        comp.setPixelWidth(i, COL_W);
      screen.pack();
      if (width > 0)
        screen.setSize(width, screen.getHeight());
      screen.validate();
    });
    // Waits at most 100 × 50 ms, five seconds, for the table to appear; if it never does, the test
    // goes on and its later checks fail.
    for (int i = 0; i < 100 && !comp.isShowing(); i++)
      Thread.sleep(50);
    if (index.equals("")) // a table without keys takes lines from its script (ADD_VALUE)
      for (Vector line : new Vector[] { list("3", "eth-c", "100"), list("1", "eth-a", "1000"), list("2", "eth-b", "10") })
        t.addValue(101, line);
    else
      reply(list("3", "eth-c", "100"), list("1", "eth-a", "1000"), list("2", "eth-b", "10"));
    // Anything raised while the lines arrived is dropped, so posted() holds only what the test
    // itself causes.
    events.clear();
  }

  /** The screen of the script, as the server builds it. */
  void build(String script) throws Exception {
    // Events whose source is the table are recorded and then still passed to super, so the
    // script's ON handlers keep running and the counters move.
    screen = new Dframe("test", "0.0.0.0", "public") {
      public void processCommonEvent(CommonEvent ce) {
        if (ce.current == t)
          events.add(ce);
        super.processCommonEvent(ce);
      }
    };
    // The script text goes in as ISO-8859-1 bytes and is parsed as a dframe into the screen's own
    // symbol table.
    new Parser(screen.getSymbolTable(), "test").parseINI(new DataInputStream(new ByteArrayInputStream(script.getBytes("ISO-8859-1"))), "test", new Vector(), ObjectType.dframe, false);
  }

  Object var(String name) throws Exception {
    return screen.getSymbolTable().getVariable(name);
  }

  /** The device's reply to the table's REFRESH, one line per row. */
  void reply(Vector<String>... rows) throws Exception {
    // The reply carries the name "t" so setReply can hand it to that table. Each DframeRow holds
    // the cell strings in column order.
    BriraDor reply = new BriraDor(0L, EventAction.SET_CLIENT, "1.3.6.1.2.1.2.2.1.1", 0);
    reply.setName("t");
    for (Vector<String> r : rows) {
      DframeRow row = new DframeRow();
      for (String o : r)
        row.addValue(o);
      reply.addRow(row);
    }
    EventQueue.invokeAndWait(() -> screen.setReply(reply));
  }

  /** A cell as RTable.changeRowData makes it: type 1 holds an Integer, 0 and 2 the text. */
  static CellObject cell(String label, int type) {
    // A type 1 label must be a decimal number, since Integer.valueOf throws on anything else.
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

  /** A KLGTable set up as RTable sets up its own, with three lines. */
  static KLGTable table() {
    // Each column is added with a null argument and then headed with its label padded by a space
    // on each side.
    KLGTable comp = new KLGTable();
    String[] headers = { "Port", "Name", "Speed" };
    for (int i = 0; i < headers.length; i++) {
      comp.addColumn(null); // RTable.addValue(107)
      comp.setHeader(" " + headers[i] + " ", i); // RTable.setValue(105)
    }
    comp.setObjectIndex("0"); // RTable.clientInit
    // Waiting is switched off before the rows go in, so addRow puts them straight into the table
    // rather than into the buffer that showTable empties.
    comp.setWaitingForData(false);
    comp.addRow(line("3", "eth-c", "100"), comp.getRowCount()); // RTable.addIfNotExist
    comp.addRow(line("1", "eth-a", "1000"), comp.getRowCount());
    comp.addRow(line("2", "eth-b", "10"), comp.getRowCount());
    return comp;
  }

  /** Label row and rows are the same height: the preferred size holds the label row and 10 rows. */
  int y(int row) {
    // h is the height of one row, and row -1 lands on the label row. For h = 20: y(-1) = 10, y(0)
    // = 30, y(1) = 50.
    int h = comp.getPreferredSize().height / 11;
    return (row + 1) * h + h / 2;
  }

  static int x(int column) {
    return LABEL_W + column * COL_W + COL_W / 2;
  }

  void click(int x, int y, int clicks) throws Exception {
    // Press and release share one timestamp and run inside a single invokeAndWait. The table has
    // handled both events by the time click() returns.
    EventQueue.invokeAndWait(() -> {
      long time = System.currentTimeMillis();
      comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_PRESSED, time, InputEvent.BUTTON1_DOWN_MASK, x, y, clicks, false, MouseEvent.BUTTON1));
      comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_RELEASED, time, 0, x, y, clicks, false, MouseEvent.BUTTON1));
    });
  }

  void doubleClick(int x, int y) throws Exception {
    // AWT reports a double click as a one-click event followed by a two-click event. The table
    // therefore sees a single click first, which is why 7 comes before 2 or 17 in posted().
    click(x, y, 1);
    click(x, y, 2);
  }

  /** The labels of a column, top to bottom as shown. */
  static Vector shownColumn(KLGTable comp, int column) {
    Vector v = new Vector();
    // Reads in view order, so after a sort it gives the shown order rather than the order of the
    // data.
    for (int r = 0; r < comp.getRowCount(); r++)
      v.add(comp.getCell(column, r));
    return v;
  }

  static Vector list(Object... o) {
    return new Vector(java.util.Arrays.asList(o));
  }

  /** The view row that shows data row d. */
  static int viewRow(KLGTable comp, int d) {
    // Walks the view rows and returns the first whose data row is d, or -1 when no view row shows
    // it.
    for (int i = 0; i < comp.getDataView().getNumRows(); i++)
      if (comp.getDataView().getDataRow(i) == d)
        return i;
    return -1;
  }

  /** Each event the table posted: its code, then its parameters. */
  Vector posted() {
    Vector v = new Vector();
    for (CommonEvent e : events)
      v.add(e.parameters == null ? (Object) e.OSEvent : list(e.OSEvent, e.parameters));
    return v;
  }

  /** Black (text) pixels inside the cell at view row, column. */
  int textPixels(int row, int column) throws Exception {
    // Paints the table off screen into an image as wide and high as the table.
    BufferedImage img = new BufferedImage(comp.getWidth(), comp.getHeight(), BufferedImage.TYPE_INT_RGB);
    EventQueue.invokeAndWait(() -> comp.paint(img.getGraphics()));
    // Row -1 gives top = 0, the label row; row 5 gives top = 6h.
    int n = 0, h = comp.getPreferredSize().height / 11, top = (row + 1) * h;
    // A one-pixel margin at the left and top and two pixels at the right and bottom keep grid
    // lines out of the count; only pure black pixels count.
    for (int x = LABEL_W + column * COL_W + 1; x < LABEL_W + (column + 1) * COL_W - 2; x++)
      for (int y = top + 1; y < top + h - 2; y++)
        if ((img.getRGB(x, y) & 0xffffff) == 0)
          n++;
    return n;
  }

  @Test
  public void linesFromTheDeviceShowAndARefreshUpdatesThemByKey() throws Exception {
    // Key column 0: lines are matched by Port.
    screen("0", 0);
    assertEquals(list("eth-c", "eth-a", "eth-b"), shownColumn(comp, 1));
    assertTrue("text in a cell of a line", textPixels(0, 1) > 0);
    assertTrue("text in a column label", textPixels(-1, 1) > 0);
    assertEquals("a padding row stays empty", 0, textPixels(5, 1));
    // Port 1 is already present, so its line is updated in place. Port 4 is new and is appended.
    // Ports 3 and 2 are missing from the reply but keep their lines unchanged.
    reply(list("1", "eth-a", "100"), list("4", "eth-d", "10"));
    assertEquals(list(list("3", "eth-c", "100"), list("1", "eth-a", "100"), list("2", "eth-b", "10"), list("4", "eth-d", "10")), t.getValue(101, -1));
    // Component 1 of the panel under the table is the TextField that shows how many lines there
    // are.
    assertEquals("the counter under the table", "4", ((TextField) t.numEntriesPanel.getComponent(1)).getText());
  }

  @Test
  public void scriptAddsUpAColumnOverTheLines() throws Exception {
    screen("0", 0);
    RButton sum = (RButton) var("sum");
    // A hand-made click on the button, with OSEvent 1, runs the sum handler as a real press would.
    CommonEvent click = new CommonEvent();
    click.current = sum;
    click.OSEvent = 1;
    EventQueue.invokeAndWait(() -> screen.processCommonEvent(click));
    // 100 + 1000 + 10, the Speed cells of the three lines.
    assertEquals(1110, var("total"));
  }

  @Test
  public void headerClickSortsAndSortsBack() throws Exception {
    screen("0", 0);
    // The renderer of the label cell (row -1) over Speed holds that column's sort state.
    KLGStringCellRenderer speed = (KLGStringCellRenderer) comp.getCellRenderer(-1, 2);
    // The first click sorts ascending (direction 0) and the second reverses the order (direction
    // 1). A click on another column clears Speed's sorted flag.
    click(x(2), y(-1), 1);
    assertEquals("by value, not by text", list("10", "100", "1000"), shownColumn(comp, 2));
    assertTrue(speed.getSortedByCell());
    assertEquals(0, speed.getSortDirection());
    click(x(2), y(-1), 1);
    assertEquals(list("1000", "100", "10"), shownColumn(comp, 2));
    assertEquals(1, speed.getSortDirection());
    click(x(1), y(-1), 1);
    assertEquals(list("eth-a", "eth-b", "eth-c"), shownColumn(comp, 1));
    assertFalse(speed.getSortedByCell());
    assertEquals(list(list(27, list("speed", 2, "ASCENDING")), list(27, list("speed", 2, "DESCENDING")), list(27, list("name", 1, "ASCENDING"))), posted());
    assertEquals(3, var("sorts"));
    assertEquals("the data lines stay put", list("3", "eth-c", "100"), t.getValue(101, 0, -1));
    assertEquals("header clicks select nothing", 0, comp.getSelectedCells().size());
  }

  @Test
  public void clicksRaiseEvents7And2And17() throws Exception {
    screen("0", 0);
    // Unsorted, view row 1 shows the second line, Port 1. Code 104 gives its line index and 103
    // gives the line itself.
    click(x(0), y(1), 1);
    assertEquals(list(7), posted());
    assertEquals(1, t.getValue(104, -1));
    assertEquals(list("1", "eth-a", "1000"), t.getValue(103, -1));
    // Each double click posts 7 and then 2 on a line, or 7 and then 17 off one. singles ends at 3,
    // and adds counts the single 17.
    doubleClick(x(1), y(2));
    doubleClick(x(1), y(6)); // a padding row: no line
    assertEquals(list(7, 7, 2, 7, 17), posted());
    assertEquals(list(3, 1, 1), list(var("singles"), var("doubles"), var("adds")));
  }

  @Test
  public void localChangeColoursTheLineAndUndoPutsItBack() throws Exception {
    screen("0", 0);
    t.setValue(106, -1, list("1", "eth-a", "100")); // the user changes the line with port 1
    assertEquals(list("1", "eth-a", "100"), t.getValue(101, 1, -1));
    assertEquals(list(list("1", "eth-a", "100")), t.getValue(106, -1));
    assertEquals(Color.yellow, comp.getBackground(1, 1));

    // After the sort by Name, eth-a is at view row 0, and the yellow follows it there.
    click(x(1), y(-1), 1); // sorted by Name: the colour goes with its line
    assertEquals(Color.yellow, comp.getBackground(0, 1));
    assertNotEquals(Color.yellow, comp.getBackground(1, 1));

    // Undo restores the original Speed 1000, clears the colour and empties the list of changed
    // lines.
    t.undoLastChange(-1);
    assertEquals(list("1", "eth-a", "1000"), t.getValue(101, 1, -1));
    assertNotEquals(Color.yellow, comp.getBackground(0, 1));
    assertEquals(list(), t.getValue(106, -1));
  }

  @Test
  public void hiddenFrozenAndResizedColumns() throws Exception {
    // The frame is a little wider than the label column and two data columns, so Speed cannot fit
    // and a horizontal scrollbar has to appear.
    screen("0", LABEL_W + 2 * COL_W + 16);
    Vector at = new Vector();
    // Records the column of each selection start, which shows which column a click landed on.
    comp.addSelectListener(new JCSelectListener() {
      public void selectBegin(JCSelectEvent e) {
        if (e.getParam().equals("START"))
          at.add(e.getColumn());
      }

      public void selectEnd(JCSelectEvent e) {
      }
    });

    // With Name hidden, the middle column's position is taken by Speed, so a click at x(1) selects
    // column 2.
    t.setStatus(2, 1, 0); // Name hidden
    assertEquals(0, t.getStatus(2, 1));
    click(x(1), y(0), 1);
    assertEquals("Speed sits where Name was", list(2), at);
    t.setStatus(2, 1, 1);
    // Name is shown again and given its normal width before the drag, so the edge the drag starts
    // from is at 30 + 60 = 90.
    comp.setPixelWidth(1, COL_W);

    EventQueue.invokeAndWait(() -> {
      long time = System.currentTimeMillis();
      // A press on Port's right edge in the label row is dragged 30 pixels to the right, making
      // Port 90 pixels wide.
      int edge = LABEL_W + COL_W, y = y(-1);
      comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_PRESSED, time, InputEvent.BUTTON1_DOWN_MASK, edge, y, 1, false, MouseEvent.BUTTON1));
      comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_DRAGGED, time, InputEvent.BUTTON1_DOWN_MASK, edge + 30, y, 0, false, MouseEvent.BUTTON1));
      comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_RELEASED, time, 0, edge + 30, y, 1, false, MouseEvent.BUTTON1));
    });
    assertEquals("dragging the label's edge widens Port", COL_W + 30, comp.getPixelWidth(0));
    at.clear();
    // x = 100 now falls inside the widened Port (30 to 120), so the click selects column 0.
    click(LABEL_W + COL_W + 10, y(0), 1);
    assertEquals(list(0), at);
    comp.setPixelWidth(0, COL_W);

    // Key column 0 is frozen, so it does not move when the table scrolls horizontally.
    assertEquals("the key column is frozen", 1, comp.getFrozenColumns());
    Scrollbar h = null;
    // Finds the horizontal scrollbar among the table's children. If there is none, h stays null
    // and the check below fails with an exception.
    for (Component c : comp.getComponents())
      if (c instanceof Scrollbar && ((Scrollbar) c).getOrientation() == Scrollbar.HORIZONTAL)
        h = (Scrollbar) c;
    assertTrue("the columns don't fit: they scroll", h.isVisible());
    Scrollbar bar = h;
    // The value is set and the event dispatched by hand, because setValue alone does not notify
    // the table. Scrolling by one column width pushes Name out of view, so Speed sits beside the
    // frozen Port.
    EventQueue.invokeAndWait(() -> {
      bar.setValue(COL_W);
      bar.dispatchEvent(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, COL_W));
    });
    at.clear();
    click(x(0), y(0), 1);
    click(x(1), y(0), 1);
    assertEquals("Port stays, Speed scrolled in beside it", list(0, 2), at);
  }

  @Test
  public void aSortedTableReadsAndWritesTheLineItIsAskedFor() throws Exception {
    screen("0", 0);
    click(x(1), y(-1), 1); // by Name: eth-a, eth-b, eth-c
    click(x(1), y(0), 1);
    int line = (Integer) t.getValue(104, -1);
    assertEquals(t.getValue(103, -1), t.getValue(101, line));
    // Writing through the data line index changes eth-a's Speed, even though the line is shown at
    // a different row.
    t.setValue(101, line, 2, "5");
    assertEquals(list(list("3", "eth-c", "100"), list("1", "eth-a", "5"), list("2", "eth-b", "10")), t.getValue(101, -1));
    // A local change to 7, then undone, returns to 5, the value the line had just before the
    // change.
    t.setValue(106, line, 2, "7");
    t.undoLastChange(line);
    assertEquals(list("1", "eth-a", "5"), t.getValue(101, line));
  }

  @Test
  public void aNewLineFromTheDeviceWhileALineIsChangedLocally() throws Exception {
    screen("0", 0);
    t.setValue(106, -1, list("1", "eth-a", "100"));
    reply(list("4", "eth-d", "10"));
    assertEquals(4, t.getValue(113, -1));
    assertEquals(Color.yellow, comp.getBackground(1, 1));
    assertNotEquals(Color.yellow, comp.getBackground(3, 1));
  }

  @Test
  public void aTableWithoutKeysSortsWhileALineIsSelected() throws Exception {
    // With no key column, a line is selected first and then the header is clicked. The sort still
    // orders the lines, and posted() shows the 7 followed by the 27.
    screen("", 0);
    click(x(1), y(0), 1);
    click(x(1), y(-1), 1);
    assertEquals(list("eth-a", "eth-b", "eth-c"), shownColumn(comp, 1));
    assertEquals(list(7, list(27, list("name", 1, "ASCENDING"))), posted());
  }

  @Test
  public void dataTableOfAScreenAnswersItsScript() throws Exception {
    build("VAR DATA_TABLE dt; VAR ARRAY a(3), b(3), c(3), d(3), k(1); VAR INTEGER fastest, slowest, n, at;\n"
        + "dt.OBJECT_INDEX = \"0\";\n"
        + "VAR TABLE_COL port(dt), name(dt), speed(dt);\n"
        + "port.NAME = \"port\"; name.NAME = \"name\"; speed.NAME = \"speed\"; speed.MIB_TYPE = MIB_INTEGER;\n"
        + "a[0] = \"3\"; a[1] = \"eth-c\"; a[2] = \"9\"; b[0] = \"1\"; b[1] = \"eth-a\"; b[2] = \"1000\"; c[0] = \"2\"; c[1] = \"eth-b\"; c[2] = \"20\";\n"
        + "d[0] = \"1\"; d[1] = \"eth-a\"; d[2] = \"100\";\n"
        + "dt.ADD_VALUE(a, b, c, d);\n"
        + "fastest = dt.getMaxLine(\"speed\"); slowest = dt.getMinLine(\"speed\"); n = dt.getValue(ELEMENTS_NUM, -1);\n"
        + "k[0] = \"2\"; at = dt.getLineByKey(k);\n");
    assertEquals("the second line with key 1 replaced the first", 3, var("n"));
    assertEquals(list("1", "eth-a", "100"), ((CommonGUI.CommonGUI) var("dt")).getValue(101, 1));
    assertEquals("by value, not by text", list(1, 0), list(var("fastest"), var("slowest")));
    assertEquals(2, var("at"));
  }

  @Test
  public void dataTableMinLineBreaksATieOnTheNextColumn() throws Exception {
    build("VAR DATA_TABLE dt; VAR ARRAY a(3), b(3), c(3); VAR INTEGER slowest;\n"
        + "dt.OBJECT_INDEX = \"0\";\n"
        + "VAR TABLE_COL port(dt), name(dt), speed(dt);\n"
        + "port.NAME = \"port\"; name.NAME = \"name\"; speed.NAME = \"speed\"; speed.MIB_TYPE = MIB_INTEGER;\n"
        + "a[0] = \"1\"; a[1] = \"eth-a\"; a[2] = \"1000\"; b[0] = \"2\"; b[1] = \"eth-b\"; b[2] = \"20\"; c[0] = \"3\"; c[1] = \"eth-a\"; c[2] = \"100\";\n"
        + "dt.ADD_VALUE(a, b, c);\n"
        + "slowest = dt.getMinLine(\"name\", \"speed\");\n");
    assertEquals("eth-a twice: the lower speed wins", 2, var("slowest"));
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
    // In data order the lines are now c, a, b, e, d; sorting by Name ascending (direction 0) shows
    // a, b, c, d, e.
    comp.addRow(line("5", "eth-e", "10"), comp.getRowCount());
    comp.addRow(line("4", "eth-d", "10"), comp.getRowCount());
    comp.sortByColumn(list(1), list(0), 0, comp.getRowCount() - 1, comp); // by Name
    // The range covers view rows 1 to 2 across columns 0 to 2. Those rows show eth-b and eth-c,
    // which are data rows 2 and 0.
    comp.setSelectedCells(new JCCellRange(1, 0, 2, 2)); // eth-b and eth-c
    assertEquals(list(list("2", "eth-b", "10"), list("3", "eth-c", "100")), comp.getSelectedRows());
    comp.removeSelectedRows(); // RTable.removeValue(103)
    // The rows are removed by their data position, leaving the others in data order. The view
    // stays sorted by Name.
    assertEquals(list("eth-a", "eth-e", "eth-d"), names(comp));
    assertEquals(list("eth-a", "eth-d", "eth-e"), shownColumn(comp, 1));
  }

  @Test
  public void replacingAColumnKeepsTheOthersInPlace() throws Exception {
    KLGTable comp = table();
    // The new column has no header. The columns on either side keep both their headers and their
    // cells.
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
    // Rows added while waiting go into a buffer, yet getRowCount and getRowForRTable already count
    // them: five rows, with eth-e at index 4.
    comp.setWaitingForData(true);
    comp.addRow(line("4", "eth-d", "10"), comp.getRowCount());
    comp.addRow(line("5", "eth-e", "10"), comp.getRowCount());
    assertEquals(5, comp.getRowCount());
    assertEquals(list("5", "eth-e", "10"), comp.getRowForRTable(4, false));
    // Index 3 is eth-d, which is still in the buffer. showTable moves only eth-e into the table.
    comp.removeRow(3); // a waiting line goes from the buffer
    comp.showTable();
    assertEquals(list("eth-c", "eth-a", "eth-b", "eth-e"), names(comp));
    // With waiting off, an explicit position inserts the row there, pushing eth-a and the rows
    // after it down by one.
    comp.addRow(line("6", "eth-f", "10"), 1); // into the table at once
    assertEquals(list("eth-c", "eth-f", "eth-a", "eth-b", "eth-e"), names(comp));
    comp.removeAllRows();
    assertEquals(0, comp.getRowCount());
    // Once every row is removed, the view still holds the minimum number of presented rows as
    // empty padding.
    assertEquals(comp.getMinimumPresentedRows(), comp.getDataView().getNumRows());
  }

  @Test
  public void localChangesUndoNewestFirstAcrossLines() {
    // Each change is stored as a key, the line before and the line after; changes to the same line
    // form a chain from a0 to a2. A different ComparableVector with equal cells finds the same
    // chain.
    TableLocalValues local = new TableLocalValues();
    Vector a0 = list("1", "x"), a1 = list("1", "y"), a2 = list("1", "z"), b0 = list("2", "x"), b1 = list("2", "y");
    ComparableVector a = new ComparableVector(), b = new ComparableVector(), key = new ComparableVector();
    a.add("1");
    b.add("2");
    key.add("1"); // another key with the same cells finds the same line
    local.addChange(a, a0, a1);
    local.addChange(b, b0, b1);
    local.addChange(a, a1, a2);
    // A change that gives no old value is refused for a line that already has changes.
    assertFalse("a line changed before needs its present value", local.addChange(a, null, a0));
    assertEquals(a2, local.getLocalValue(key));
    assertEquals(a0, local.getOriginalValue(key, a2));

    // Each pop returns the new line, the old line and whether the line still has older changes:
    // after a2→a1 is undone, a1 remains, so the flag is true.
    assertEquals(list(a2, a1, true), local.popLastChange(key)); // the line's own newest
    // Popping with an int array takes the newest change across all lines, so b's change comes
    // before a's older one.
    assertEquals(list(b1, b0, false), local.popLastChange(new int[] { 0 }));
    assertEquals(list(a1, a0, false), local.popLastChange(new int[] { 0 }));
    assertNull(local.popLastChange(new int[] { 0 }));

    local.addChange(a, a0, a1);
    local.addChange(b, b0, b1);
    local.addChange(a, a1, a2);
    // Removes all of b's changes, even though b's change sits between a's two. a's chain is then
    // undone newest first as before.
    assertTrue(local.removeChangesPerLine(b)); // out of the middle of the chain
    assertNull(local.getLocalValue(b));
    assertEquals(list(a2, a1, true), local.popLastChange(new int[] { 0 }));
    assertEquals(list(a1, a0, false), local.popLastChange(new int[] { 0 }));
    assertNull(local.popLastChange(new int[] { 0 }));
  }

  @Test
  public void minAndMaxLineOverSeveralColumns() {
    KLGTable comp = table();
    // A fourth line (4, eth-a, 5) makes two lines with the Name eth-a.
    comp.addRow(line("4", "eth-a", "5"), comp.getRowCount());
    // Name ties at eth-a between data rows 1 and 3; Speed then decides by value, and 5 is lower
    // than 1000.
    assertEquals(list("4", "eth-a", "5"), comp.getMinMaxLine(list(1, 2), comp.MIN));
    // Comparing on Name alone, the tie goes to the earlier data row.
    assertEquals(list("1", "eth-a", "1000"), comp.getMinMaxLine(list(1), comp.MIN)); // a tie: the first
    assertEquals(list("1", "eth-a", "1000"), comp.getMinMaxLine(list(2), comp.MAX));
    // eth-c has the largest Name, so Speed is never consulted.
    assertEquals(list("3", "eth-c", "100"), comp.getMinMaxLine(list(1, 2), comp.MAX));
  }

  @Test
  public void colouredLinesKeepTheirColourWhenALineGoes() {
    KLGTable comp = table();
    // The view shows a, b, c, which are data rows 1, 2 and 0.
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
    // The view now shows eth-b (yellow, local) and eth-c (red, deleted), and the padding row below
    // them stays white.
    assertEquals(Color.yellow, comp.getBackground(0, 1));
    assertEquals(Color.red, comp.getBackground(1, 1));
    assertEquals(Color.white, comp.getBackground(2, 1));
  }

  @Test
  public void simpleTableKeepsItsWidth() throws Exception {
    SimpleTable t = new SimpleTable(); // RDataTableComponent's lines
    // The first row fixes the width at two columns.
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
    // Only column 0 is compared, so "z" in column 1 does not prevent a match.
    assertEquals(1, t.findIndex(list("2", "z"), new int[] { 0 }));
    assertEquals(-1, t.findIndex(list("3", "b"), new int[] { 0 }));
    // Changing a cell of the clone leaves the original's cell unchanged.
    SimpleTable copy = (SimpleTable) t.clone();
    copy.setCell(0, 1, "q");
    assertEquals("a", t.getCell(0, 1));
    // Index -1 returns every column, each as a vector of its cells from top to bottom.
    assertEquals(list(list("1", "2"), list("a", "b")), t.getColumn(-1));
  }
}
