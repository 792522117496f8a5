/*
 * Each test builds an RGraph and drives its KLGGraph (graph.klgg) as a screen would. Series are
 * added with code 107, named with code 105 and fed values with code 101. Drawing is checked by
 * painting the chart into a 700x400 image and counting exact-colour pixels, either in the whole
 * image or in the chart's drawing area; same() compares two paintings pixel by pixel. Mouse, item,
 * action and key events are sent directly to the components, and the control panel boxes are
 * driven through their comp field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Components.RComboBox;
import Components.RGraph;
import Components.RGraphItem;
import Components.Graph.KLGGraph;
import Parser.EnumGraphType;
import Utility.ValueCalculator.CalcDelta;
import jclass.chart.JCAxis;

/**
 * The graph component driven as a screen drives it: RGraph with GRAPH_ITEMs fed sampled values,
 * its setParameters codes, and the control panel, chart clicks and drags of KLGGraph.
 */
public class GraphTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Colours the chart is expected to paint for the series and the legend; count() only matches
   * them exactly.
   */
  static final Color RED = new Color(255, 0, 0), ORANGE = new Color(255, 128, 0);

  /**
   * JUnit creates a new instance for each test method, so each test starts from an empty graph.
   */
  RGraph graph = new RGraph();
  KLGGraph chart = graph.klgg;
  RGraphItem[] items;

  /** A graph of n series named s0.., each given samples values (series i, sample k: 10+i*10+k%7). */
  void build(int n, int samples) {
    items = new RGraphItem[n];
    for (int i = 0; i < n; i++) {
      items[i] = new RGraphItem();
      items[i].addValue(105, "s" + i);
      graph.addValue(107, items[i]);
    }
    // Matches the 700x400 image that paint() draws into.
    chart.setSize(700, 400);
    for (int k = 0; k < samples; k++)
      sample(k);
  }

  void sample(int k) {
    for (int i = 0; i < items.length; i++)
      items[i].addValue(101, "" + (10 + i * 10 + k % 7));
  }

  /**
   * setParameters takes its arguments as a Vector.
   */
  static Vector params(Object... p) {
    return new Vector(Arrays.asList(p));
  }

  BufferedImage paint() {
    BufferedImage img = new BufferedImage(700, 400, BufferedImage.TYPE_INT_RGB);
    chart.paint(img.getGraphics());
    return img;
  }

  /**
   * The rectangle is clipped to the image, so a region reaching past the edge, like the legend
   * area, is safe to pass.
   */
  static int count(BufferedImage img, Color c, Rectangle r) {
    int n = 0;
    for (int x = Math.max(0, r.x); x < Math.min(img.getWidth(), r.x + r.width); x++)
      for (int y = Math.max(0, r.y); y < Math.min(img.getHeight(), r.y + r.height); y++)
        if (img.getRGB(x, y) == c.getRGB())
          n++;
    return n;
  }

  static int count(BufferedImage img, Color c) {
    return count(img, c, new Rectangle(0, 0, img.getWidth(), img.getHeight()));
  }

  /**
   * Expects b to be at least as large as a; it stops at the first differing pixel.
   */
  static boolean same(BufferedImage a, BufferedImage b) {
    for (int x = 0; x < a.getWidth(); x++)
      for (int y = 0; y < a.getHeight(); y++)
        if (a.getRGB(x, y) != b.getRGB(x, y))
          return false;
    return true;
  }

  void mouse(int id, int mods, int x, int y) {
    // A single click with time 0 and no popup trigger, delivered straight to the chart.
    chart.dispatchEvent(new MouseEvent(chart, id, 0, mods, x, y, 1, false));
  }

  /**
   * Press, one drag at the integer midpoint, one at the end, then release, all with the same
   * modifiers.
   */
  void drag(int mods, int x, int y, int x2, int y2) {
    mouse(MouseEvent.MOUSE_PRESSED, mods, x, y);
    mouse(MouseEvent.MOUSE_DRAGGED, mods, (x + x2) / 2, (y + y2) / 2);
    mouse(MouseEvent.MOUSE_DRAGGED, mods, x2, y2);
    mouse(MouseEvent.MOUSE_RELEASED, mods, x2, y2);
  }

  /**
   * Depth-first search for the first Checkbox or Button with exactly this label. A matching
   * sub-container is searched twice: once to test it and once to return the result.
   */
  static Component find(Container c, String label) {
    for (Component k : c.getComponents()) {
      if (k instanceof Checkbox && ((Checkbox) k).getLabel().equals(label)
          || k instanceof Button && ((Button) k).getLabel().equals(label))
        return k;
      if (k instanceof Container && find((Container) k, label) != null)
        return find((Container) k, label);
    }
    return null;
  }

  /** Chooses a value in a control panel box from its drop-down list. */
  static void choose(RComboBox box, String item) {
    // Selects the item and then calls comboBoxListDisplayEnd, the step that applies the choice.
    box.comp.select(item);
    box.comboBoxListDisplayEnd(null);
  }

  /** Types a value into a control panel box and presses Enter. */
  static void type(RComboBox box, String text) {
    box.comp.getTextField().setText(text);
    // Only the key-released Enter event is sent, after the text has been set directly.
    box.keyReleased(new KeyEvent(box.comp, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
  }

  @Test
  public void rollingChartInEachType() throws Exception {
    build(2, 25);
    // a rolling buffer of 20: the newest sample (k=24: 10+24%7=13) is last, the oldest dropped
    Vector row = chart.dataSource.getRow(1);
    assertEquals(20, row.size());
    assertEquals(13.0, ((Number) row.lastElement()).doubleValue(), 0);
    assertEquals(15.0, ((Number) row.firstElement()).doubleValue(), 0);
    // Sets each known graph type by code 0, reads it back, and requires both colours inside the
    // drawing area for that type.
    for (int i = 0; i < EnumGraphType.typesNumbers.length; i++) {
      graph.setParameters(0, params(EnumGraphType.typesNumbers[i]));
      assertEquals(EnumGraphType.typesNumbers[i], ((Integer) graph.getParameters(0)).intValue());
      BufferedImage img = paint();
      Rectangle da = chart.chartArea.getDrawingArea();
      String type = EnumGraphType.keywords[i];
      assertTrue(type, count(img, RED, da) > 20);
      assertTrue(type, count(img, ORANGE, da) > 20);
    }
  }

  @Test
  public void controlPanel() throws Exception {
    items = new RGraphItem[1];
    items[0] = new RGraphItem();
    items[0].addValue(105, "in");
    // With CalcDelta and raw values 0, 100, 200 … the series holds the difference between samples,
    // 100.
    items[0].setValueCalculator(new CalcDelta());
    graph.addValue(107, items[0]);
    chart.setSize(700, 400);
    for (int k = 0; k < 25; k++)
      items[0].addValue(101, "" + (100 * k));

    choose(chart.typeSelection, "PLOT");
    assertEquals(0, chart.dataSource.getGraphType());
    choose(chart.bufferSelection, "40");
    assertEquals(40, chart.dataSource.getBufferSize());
    // Typing 3 is refused: both the buffer and the box stay at 40.
    type(chart.bufferSelection, "3");
    assertEquals(40, chart.dataSource.getBufferSize());
    assertEquals("40", chart.bufferSelection.getValue(105, -1));
    choose(chart.monitorSelection, "10");
    assertEquals(10, chart.dataSource.getMonitorSize());
    // The X axis shows the last 10 of 40 slots: 40 - 10 + .52 = 30.52.
    assertEquals(40 - 10 + .52, chart.xAxis.getMin(), 1e-9);
    choose(chart.refreshSelection, "10");
    assertEquals(10, chart.dataSource.getRefreshTime());
    // delta series: per-sample difference 100, shown per 60 s at a 10 s sample time
    assertTrue(chart.flowSelection.comp.isEnabled());
    choose(chart.flowSelection, "60");
    assertEquals("60", chart.dataSource.getFlowTimeBase());
    // 100 per sample, every 10 s, per 60 s: 100 * 60 / 10 = 600.
    assertEquals(600.0, ((Number) chart.dataSource.getRow(1).lastElement()).doubleValue(), 0);
    // a copy shows these choices in its own boxes, and its boxes change the copy
    KLGGraph copy = (KLGGraph) chart.clone();
    assertEquals("40", copy.bufferSelection.getValue(105, -1));
    // AREA is type 8; the original stays at 0, so the copy's boxes act on its own data source
    // only.
    choose(copy.typeSelection, "AREA");
    assertEquals(8, copy.dataSource.getGraphType());
    assertEquals(0, chart.dataSource.getGraphType());

    BufferedImage before = paint();
    Checkbox xGrid = (Checkbox) find(chart.getControlPanel(), "X Grid");
    xGrid.setState(true);
    xGrid.dispatchEvent(new ItemEvent(xGrid, ItemEvent.ITEM_STATE_CHANGED, "X Grid", ItemEvent.SELECTED));
    // The X grid must add more than 100 light-grey pixels to the earlier painting.
    assertTrue(count(paint(), Color.lightGray) > count(before, Color.lightGray) + 100);
    Checkbox legend = (Checkbox) find(chart.getControlPanel(), "Show Legend");
    legend.setState(false);
    legend.dispatchEvent(new ItemEvent(legend, ItemEvent.ITEM_STATE_CHANGED, "Show Legend", ItemEvent.DESELECTED));
    // Unticking the legend both hides it and is read back as 0 through parameter code 9.
    assertFalse(chart.getIsShowing());
    assertEquals(0, ((Integer) graph.getParameters(9)).intValue());

    chart.xAxis.setMin(3);
    chart.yAxis.setMax(7);
    Button reset = (Button) find(chart.getControlPanel(), " Reset Display ");
    reset.dispatchEvent(new ActionEvent(reset, ActionEvent.ACTION_PERFORMED, ""));
    // Reset puts back the axes from the buffer and monitor sizes (30.52) and a Y maximum covering
    // the largest value, 600.
    assertEquals(40 - 10 + .52, chart.xAxis.getMin(), 1e-9);
    assertTrue(chart.yAxis.getMax() >= 600);
  }

  @Test
  public void clickShowsLabelOfPoint() throws Exception {
    build(2, 25);
    graph.setParameters(0, params(0));
    BufferedImage before = paint();
    Rectangle da = chart.chartArea.getDrawingArea();
    // far from every point: no label
    mouse(MouseEvent.MOUSE_PRESSED, 0, da.x + 2, da.y + 2);
    mouse(MouseEvent.MOUSE_RELEASED, 0, da.x + 2, da.y + 2);
    // A click near the drawing area's corner, away from any point, must leave the picture
    // unchanged.
    assertTrue(same(before, paint()));
    // the newest point of series 0 (10+24%7), on the right edge; the label goes after 1.5 s
    Point p = chart.dataView.unmap(20, 13);
    mouse(MouseEvent.MOUSE_PRESSED, 0, p.x - 2, p.y + 2);
    assertFalse(same(before, paint()));
    Jobs.until("the label of the point went", 20, () -> same(before, paint()));
    // inside the newest bar of series 1
    graph.setParameters(0, params(9));
    BufferedImage bars = paint();
    // The newest bar of series 1 reaches 10+10+24%7 = 23, so value 5 lies inside it; +5 px shifts
    // the click to that series' bar.
    p = chart.dataView.unmap(20, 5);
    mouse(MouseEvent.MOUSE_PRESSED, 0, p.x + 5, p.y);
    assertFalse(same(bars, paint()));
  }

  /**
   * KLGGraph's triggers, as its control panel tells them: SHIFT+Drag zooms (the X range narrows),
   * CTRL+SHIFT+Drag scrolls (the X range moves) and CTRL+Drag rotates (the ranges stay, the
   * picture turns).
   */
  @Test
  public void modifierDragsZoomRotateScroll() throws Exception {
    build(2, 25);
    BufferedImage before = paint();
    Rectangle da = chart.chartArea.getDrawingArea();
    double x0 = chart.xAxis.getMin(), x1 = chart.xAxis.getMax();
    drag(InputEvent.SHIFT_DOWN_MASK, da.x + da.width / 4, da.y + 10, da.x + da.width * 3 / 4, da.y + da.height / 2);
    // A SHIFT drag across the middle half of the width must leave a narrower X range.
    assertTrue("zoom", chart.xAxis.getMax() - chart.xAxis.getMin() < x1 - x0);
    // Each drag starts from the reset axes, so x0 and x1 stay valid for comparison.
    chart.resetGraph();
    // A rightward CTRL+SHIFT drag of 100 px moves the range to lower X and keeps its width.
    drag(InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, da.x + 100, da.y + 50, da.x + 200, da.y + 50);
    assertTrue("scroll", chart.xAxis.getMin() < x0);
    assertEquals("scroll", x1 - x0, chart.xAxis.getMax() - chart.xAxis.getMin(), 1e-9);
    chart.resetGraph();
    drag(InputEvent.CTRL_DOWN_MASK, da.x + 100, da.y + 100, da.x + 200, da.y + 60);
    assertEquals("rotate", x0, chart.xAxis.getMin(), 1e-9);
    assertEquals("rotate", x1, chart.xAxis.getMax(), 1e-9);
    assertFalse("rotate", same(before, paint()));
  }

  @Test
  public void referenceLines() throws Exception {
    build(2, 25);
    assertEquals(0, count(paint(), Color.blue));
    // Code 17 adds a reference line. The blue pixel count must exceed the drawing area's width,
    // since none were there before.
    graph.setParameters(17, params(14, 25, 20, 25, 2));
    int blue = count(paint(), Color.blue);
    assertTrue(blue > chart.chartArea.getDrawingArea().width);
    // a line above the Y range is drawn at its top
    graph.setParameters(17, params(16, 500, 20, 500, 2));
    assertTrue(count(paint(), Color.blue) > blue + 50);
    // Code 18 with the same first four values removes each line, which leaves no blue at all.
    graph.setParameters(18, params(14, 25, 20, 25));
    graph.setParameters(18, params(16, 500, 20, 500));
    assertEquals(0, count(paint(), Color.blue));
  }

  @Test
  public void seriesInErrorStruckInLegend() throws Exception {
    build(2, 25);
    int red = legendRed();
    items[1].setErrorState(true);
    // The error state shows in the series name read through code 105, and clearing it restores the
    // name and the legend's red count exactly.
    assertEquals("s1 (Error!)", graph.getValue(105, 1));
    assertTrue(legendRed() > red + 10);
    items[1].setErrorState(false);
    assertEquals("s1", graph.getValue(105, 1));
    assertEquals(red, legendRed());
  }

  /** Red pixels right of the bars, in the legend. */
  int legendRed() {
    BufferedImage img = paint();
    Rectangle da = chart.chartArea.getDrawingArea();
    // From 25 px right of the drawing area to the image edge; count() clips the oversized width
    // and height.
    return count(img, RED, new Rectangle(da.x + da.width + 25, 0, 700, 400));
  }

  @Test
  public void exportGraphToExcel() throws Exception {
    File in = tmp.newFile("graph.dat"), out = new File(tmp.getRoot(), "graph.csv");
    // Two rows of two comma-separated entries; the CSV keeps the first number of each entry: 15,27
    // and 16,29.
    Files.write(in.toPath(), ("20\n5\n1\n15 1 null 0 ,27 1 null 0 \n16 2 null 0 ,29 2 null 0 \n").getBytes());
    String said = Jobs.run(null, "", 60, "Components.Graph.ExportGraphToExcel", in.getPath(), out.getPath());
    assertTrue(said, said.contains("Export successfully completed"));
    assertEquals(Arrays.asList("15,27", "16,29"), Files.readAllLines(out.toPath()));
  }

  @Test
  public void bufferResizeKeepsNewestAndBadValuesThrow() throws Exception {
    // 20 samples fill the default buffer of 20; code 2 then shrinks it to 10.
    build(1, 20);
    graph.setParameters(2, params(10));
    Vector row = chart.dataSource.getRow(1);
    assertEquals(10, row.size());
    // The newest ten samples are kept; the last is k=19: 10+19%7 = 15.
    assertEquals(10.0 + 19 % 7, ((Number) row.lastElement()).doubleValue(), 0);
    graph.setParameters(2, params(15));
    row = chart.dataSource.getRow(1);
    assertEquals(15, row.size());
    // Growing to 15 pads at the front with nulls and leaves the newest value last.
    assertNull(row.firstElement());
    assertEquals(10.0 + 19 % 7, ((Number) row.lastElement()).doubleValue(), 0);
    assertEquals("15", chart.bufferSelection.getValue(105, -1));
    // Each {code, value} pair must throw, and the buffer must stay at 15 afterwards.
    for (Object[] bad : new Object[][] {{2, 4}, {1, 101}, {3, 3601}, {11, 50}, {0, 5}}) {
      try {
        graph.setParameters((Integer) bad[0], params(bad[1], 10));
        fail("accepted " + Arrays.asList(bad));
      } catch (Exception e) {
      }
    }
    assertEquals(15, chart.dataSource.getBufferSize());
  }

  @Test
  public void secondValueForASeriesFlushesTheSet() throws Exception {
    // With no samples the rows are still 20 slots long, so the newest values land at 18 and 19.
    build(2, 0);
    items[0].addValue(101, "5");
    items[0].addValue(101, "6");
    items[1].addValue(101, "7");
    Vector s0 = chart.dataSource.getRow(1), s1 = chart.dataSource.getRow(2);
    // The second value for s0 closes a set in which s1 has no value (null at 18); 6 and 7 then
    // share slot 19.
    assertEquals(Arrays.asList(5.0, 6.0), Arrays.asList(s0.elementAt(18), s0.elementAt(19)));
    assertEquals(Arrays.asList(null, 7.0), Arrays.asList(s1.elementAt(18), s1.elementAt(19)));
  }

  @Test
  public void pieShowsTheMonitorWindow() throws Exception {
    build(2, 25);
    graph.setParameters(1, params(3));
    graph.setParameters(0, params(11));
    // With a monitor window of 3, the pie (type 11) has 3 values and 3 point labels.
    assertEquals(3, chart.dataSource.getRow(1).size());
    assertEquals(3, chart.dataSource.getPointLabels().length);
    graph.setParameters(1, params(30));
    assertEquals(30, chart.dataSource.getRow(1).size());
    // A window of 30 is wider than the 25 samples, and its last slot reads as Long 0.
    assertEquals(Long.valueOf(0), chart.dataSource.getRow(1).lastElement());
    assertTrue(count(paint(), ORANGE) > 100);
  }

  @Test
  public void fixedYBoundsSurviveReset() throws Exception {
    build(1, 25);
    // Code 11 fixes the Y bounds to 10..50, and they survive resetGraph.
    graph.setParameters(11, params(10, 50));
    chart.resetGraph();
    assertEquals(10, chart.yAxis.getMin(), 0);
    assertEquals(50, chart.yAxis.getMax(), 0);
    graph.setParameters(11, params(0, 0));
    chart.resetGraph();
    // 0,0 frees the bounds; the auto range for values 10..16 is then 0..20.
    assertEquals(0, chart.yAxis.getMin(), 0);
    assertEquals(20, chart.yAxis.getMax(), 0);
  }
}
