/*
 * Tests the widget wrappers by building each one, feeding it values and parameters through numeric
 * codes as a screen would, and, in the interactive tests, driving real mouse and key input through
 * a Robot. Each test gets a fresh frame and Robot from setUp, and tearDown disposes the frame.
 * show adds the widgets and waits in onScreen until the frame is painted, so no click lands before
 * it. Screen collects the OSEvent of every event a widget reports, so a test can poll for it and
 * compare the sequence. click and key wait for the robot to go idle, and until polls a condition
 * through Jobs.until.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Scrollbar;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import CommonGUI.CommonEvent;
import CommonGUI.CommonGUI;
import CommonGUI.DframeListener;
import CommonGUI.ObjParam;
import Components.GaugeMeter;
import Components.RChoice;
import Components.RComboBox;
import Components.RComponentsList;
import Components.RGaugeMeter;
import Components.RLabel;
import Components.RTextField;
import jclass.bwt.JCComboBox;

/**
 * The widgets of a screen, driven as a screen drives them (value codes, parameters, a
 * DframeListener that records the events) and used with the mouse and keys under Xvfb.
 */
public class WidgetsTest {

  /** Stands where the screen's Dframe stands: records the OSEvent of each event it is sent. */
  static class Screen implements DframeListener {
    /**
     * A Vector is synchronized, so events added on the AWT event thread can be read safely while
     * the test thread polls its size.
     */
    final Vector<Integer> events = new Vector<>();

    /**
     * Only the OSEvent code is kept, in arrival order, so assertEquals(v(7, 7), ...) checks both
     * the count and the sequence of reports.
     */
    public void processCommonEvent(CommonEvent e) {
      events.addElement(e.OSEvent);
    }

    /**
     * The other listener callbacks do nothing because these tests only look at reported events.
     */
    public void addDynamicComponent(CommonGUI c) {
    }

    public void addCategory(String category, CommonGUI c) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }
  }

  private Frame frame;
  /**
   * It is static because the static helpers use it, so they work only after setUp has assigned it.
   */
  static Robot robot;
  /**
   * JUnit creates a new instance for each test method, so events always start empty.
   */
  private Screen screen = new Screen();

  @Before
  public void setUp() throws Exception {
    frame = new Frame("widgets");
    frame.setLayout(new FlowLayout(FlowLayout.LEFT));
    // Waits 15 ms after each generated event so the toolkit can keep up.
    robot = new Robot();
    robot.setAutoDelay(15);
  }

  @After
  public void tearDown() {
    frame.dispose();
  }

  private void show(int w, int h, Component... cs) throws Exception {
    for (Component c : cs)
      frame.add(c);
    // Pinned to the screen origin so the on-screen coordinates used by clicks and pixel reads are
    // predictable.
    frame.setBounds(0, 0, w, h);
    frame.setVisible(true);
    onScreen(frame);
  }

  /** Waits until the frame is on the screen: its top left corner shows its background. */
  static void onScreen(Frame f) throws Exception {
    // isShowing can be true before anything is painted, so the pixel check below is also needed.
    until(() -> f.isShowing());
    f.validate();
    robot.waitForIdle();
    Point p = f.getLocationOnScreen();
    Insets in = f.getInsets();
    // Samples the pixel one step inside the insets, which is past the window border, and waits
    // until it matches the background, meaning the frame has been drawn.
    Jobs.until(f.getTitle() + " on the screen", 20, () -> f.getBackground().equals(robot.getPixelColor(p.x + in.left + 1, p.y + in.top + 1)));
  }

  static void until(BooleanSupplier cond) throws Exception {
    Jobs.until("the condition", 20, cond::getAsBoolean);
  }

  /**
   * x and y are measured from the component's top left corner on the screen, so click(other, 5, 5)
   * hits just inside the button.
   */
  static void click(Component c, int x, int y) {
    Point p = c.getLocationOnScreen();
    robot.mouseMove(p.x + x, p.y + y);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    robot.waitForIdle();
  }

  private void type(String s) {
    // Each character is pressed and released without modifiers, which is why the tests type only
    // lowercase letters and digits.
    for (char ch : s.toCharArray())
      key(KeyEvent.getExtendedKeyCodeForChar(ch));
  }

  static void key(int code) {
    robot.keyPress(code);
    robot.keyRelease(code);
    robot.waitForIdle();
  }

  private static Vector<Object> v(Object... o) {
    Vector<Object> r = new Vector<>();
    for (Object x : o)
      r.addElement(x);
    return r;
  }

  /** The open drop-down list of a combo box, or null. */
  private static List dropDown() {
    // The open list is recognized as a showing window whose only child is a List, and the first
    // such window found is returned.
    for (Window w : Window.getWindows())
      if (w.isShowing() && w.getComponentCount() == 1 && w.getComponent(0) instanceof List)
        return (List) w.getComponent(0);
    return null;
  }

  @Test
  public void comboBoxChoosesFromItsListAndTakesTypedText() throws Exception {
    RComboBox cb = new RComboBox();
    for (String s : new String[] {"alpha", "beta", "gamma"})
      cb.addValue(101, s);
    cb.addEvent(7, null);
    cb.addRListener(screen);
    JCComboBox box = (JCComboBox) cb.getComponent();
    box.getTextField().setColumns(10);
    show(300, 200, box);

    // Clicking 6 pixels in from the right end, at mid height, opens the drop-down list.
    click(box, box.getWidth() - 6, box.getHeight() / 2);
    until(() -> dropDown() != null);
    List list = dropDown();
    // Clicking the middle of a three-item list picks the middle item, "beta" at index 1, which is
    // what the asserts below read back.
    click(list, list.getWidth() / 2, list.getHeight() / 2);
    // The choice is reported asynchronously, so the test waits for the first event before checking
    // that the list has closed.
    until(() -> screen.events.size() == 1);
    assertNull(dropDown());
    assertEquals("beta", cb.getValue(105, -1));
    assertEquals(1, cb.getValue(104, -1));

    click(box.getTextField(), 5, box.getHeight() / 2);
    // Selecting the whole text makes the typed "delta" replace "beta" instead of being added to
    // it.
    box.getTextField().selectAll();
    type("delta");
    assertTrue(box.getChanged());
    key(KeyEvent.VK_ENTER);
    until(() -> screen.events.size() == 2);
    assertEquals("delta", cb.getValue(103, -1));
    // Both the list choice and the Enter key were reported with the code 7 registered by addEvent.
    assertEquals(v(7, 7), screen.events);
  }

  @Test
  public void comboBoxWithoutSelectionReadsItsText() {
    RComboBox cb = new RComboBox();
    cb.addValue(101, "alpha");
    cb.addValue(101, "beta");
    cb.removeValue(105, -1);
    // no item is selected now: the reads fall back to the text instead of failing
    assertNull(cb.getValue(104, -1));
    assertEquals("beta", cb.getValue(103, -1));

    cb.addValue(101, "one");
    cb.addValue(101, "two");
    cb.addValue(101, "three");
    cb.setValue(103, 1, null);
    cb.removeValue(108, -1);
    assertEquals(v("two"), cb.getValue(101, -1));

    // With this access parameter set, the two writes below leave the value unchanged, and reads
    // still give "two".
    cb.addCommonParameters(ObjParam.OBJECT_ACCESS, 1);
    cb.addValue(105, "typed");
    cb.addValue(103, 0);
    assertEquals("two", cb.getValue(105, -1));
    assertNull(cb.getValue(106, -1));
  }

  @Test
  public void textFieldEditIsCutToSizeMarkedLocalAndReported() throws Exception {
    RTextField tf = new RTextField();
    tf.addValue(102, 10);
    tf.addValue(101, "abc");
    // With a limit of 5, typing "1234" after "abc" keeps only the first five characters, "abc12".
    tf.setMaximumValueSize(5);
    tf.addEvent(6, null);
    tf.addEvent(19, null);
    tf.addRListener(screen);
    Button other = new Button("other");
    show(300, 200, tf.comp, other);
    assertNull(tf.getValue(106, -1));

    click(tf.comp, 5, tf.comp.getHeight() / 2);
    // Event 19 comes when the click gives the field the focus, and event 6 comes below when the
    // click on the other button takes it away.
    until(() -> screen.events.contains(19));
    // Puts the caret after "abc" so that the typed digits are appended.
    tf.comp.select(3, 3);
    type("1234");
    until(() -> "abc12".equals(tf.comp.getText()));
    assertEquals("abc12", tf.getValue(106, -1));
    assertEquals(Color.blue, tf.comp.getForeground());

    click(other, 5, 5);
    until(() -> screen.events.contains(6));
    assertEquals("abc12", tf.getValue(105, -1));
  }

  @Test
  public void readOnlyTextFieldKeepsItsValue() {
    RTextField tf = new RTextField();
    tf.addValue(101, "abc");
    tf.addCommonParameters(ObjParam.OBJECT_ACCESS, 1);
    tf.addValue(106, "xyz");
    tf.addValue(105, "xyz");
    assertEquals("abc", tf.getValue(105, -1));
    assertFalse(tf.comp.isEditable());
    assertNull(tf.getValue(106, -1));
  }

  @Test
  public void gaugeMeterShowsTheStepBetweenReadingsOnItsDial() throws Exception {
    RGaugeMeter rg = new RGaugeMeter();
    rg.addValue(126, "0");
    rg.addValue(125, "100");
    rg.setParameters(49, v(50, 80));
    rg.addValue(105, "CPU");
    rg.addValue(102, new java.awt.Dimension(160, 100));
    GaugeMeter g = (GaugeMeter) rg.getComponent();
    show(300, 200, g);
    rg.addValue(101, "40");
    // The first reading gives 0 and the second gives 25, which is 65 minus 40: the value is the
    // step between readings.
    assertEquals("0", rg.getValue(101, -1));
    rg.addValue(101, "65");
    assertEquals("25", rg.getValue(101, -1));
    // the dial's outer band: green at its left end, red at its right end (above 80%)
    Point p = g.getLocationOnScreen();
    // r is half the width less 4, capped by the height less two line heights of an 11-point
    // Helvetica font and 6; the two samples are taken 3 pixels inside each end of the dial, 2
    // pixels above its baseline at 4 + r.
    int r = Math.min(g.getWidth() / 2 - 4, g.getHeight() - 2 * g.getFontMetrics(new java.awt.Font("Helvetica", 0, 11)).getHeight() - 6);
    Jobs.until("the dial's band green at its left end and red at its right end", 20,
        () -> Color.green.equals(robot.getPixelColor(p.x + g.getWidth() / 2 - r + 3, p.y + 4 + r - 2))
            && Color.red.equals(robot.getPixelColor(p.x + g.getWidth() / 2 + r - 3, p.y + 4 + r - 2)));
  }

  @Test
  public void componentsListSortsItsItemsAndScrolls() throws Exception {
    RComponentsList cl = new RComponentsList();
    cl.addRListener(screen);
    // Names are read as numbers: a string sort would put "9" last, but the asserts expect "1"
    // first and "20" last.
    for (int n : new int[] {12, 3, 20, 1, 7, 15, 9, 2, 18, 5, 11, 4, 16, 8, 14, 6, 19, 10, 13, 17}) {
      RLabel l = new RLabel();
      l.setName("" + n, -1);
      l.addValue(101, "item " + n);
      cl.addValue(107, l);
    }
    cl.addValue(119, null);
    Vector<?> items = (Vector<?>) cl.getValue(107, -1);
    assertEquals(20, items.size());
    assertEquals("1", ((CommonGUI) items.firstElement()).getName(-1));
    assertEquals("20", ((CommonGUI) items.lastElement()).getName(-1));

    Container list = (Container) cl.getComponent();
    // A null layout keeps the 160 by 120 bounds, which are small enough that the vertical bar
    // shows, as asserted below.
    frame.setLayout(null);
    list.setBounds(20, 40, 160, 120);
    show(300, 250, list);
    Scrollbar bar = null;
    for (Component c : list.getComponents())
      if (c instanceof Scrollbar && ((Scrollbar) c).getOrientation() == Scrollbar.VERTICAL)
        bar = (Scrollbar) c;
    assertTrue(bar.isVisible());
    Component first = (Component) ((CommonGUI) items.firstElement()).getComponent();
    int y = first.getLocationOnScreen().y;
    // The click lands 30 pixels above the bottom of the bar; the test passes once the first item
    // has moved up by exactly the bar's new value.
    click(bar, bar.getWidth() / 2, bar.getHeight() - 30);
    // The lambda needs an effectively final copy because bar is reassigned in the loop.
    Scrollbar vertical = bar;
    Jobs.until("the items moved up by the bar's value, above 0", 20,
        () -> vertical.getValue() > 0 && first.getLocationOnScreen().y == y - vertical.getValue());
  }

  /**
   * The 20000 ms timeout makes the test fail instead of hanging while the filter is evaluated.
   */
  @Test(timeout = 20000)
  public void filteredLabelTakesAValueThatHoldsAPlaceholder() {
    RLabel l = new RLabel();
    l.setFilter("!(#s = \"\")", -1); // any value but an empty one
    // The leading '#' does not stop the value being taken, while the empty value below is rejected
    // by the filter, so the text stays "#if 1".
    l.addValue(101, "#if 1");
    assertEquals("#if 1", ((Label) l.getComponent()).getText());
    l.addValue(101, "");
    assertEquals("#if 1", ((Label) l.getComponent()).getText());
  }

  @Test
  public void choiceGivesTheValuesOfItsItems() {
    RChoice ch = new RChoice();
    ch.addValueEntry("one", "1");
    ch.addValueEntry("two", "2");
    ch.addValueEntry("three", "3");
    // After index 1 is selected, code 103 gives "2", code 101 with index 2 gives "3", and code 108
    // gives the values of the other items, "1" and "3".
    ch.setValue(103, 1, null);
    assertEquals("2", ch.getValue(103, -1));
    assertEquals("3", ch.getValue(101, 2));
    assertEquals(v("1", "3"), ch.getValue(108, -1));
  }
}
