/*
 * Tests components of a Dframe screen on a live display. build() parses a script into a Dframe,
 * and show() opens it on the event thread; the tests then drive it with the Robot shared through
 * WidgetsTest and check both the components' values and the pixels on the screen. When built with
 * record, the screen overrides processCommonEvent to store the OSEvent of every event from one of
 * its components in events, which the tree test compares with the script's own counters. A last
 * test puts a disabled SuperButton in a plain Frame and reads the colour of its picture. tearDown
 * disposes whichever frame or screen a test opened.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import CommonGUI.CommonEvent;
import Components.CardPanel;
import Components.RTreeView;
import Components.SuperButton;
import Dframe.Dframe;
import Parser.ObjectType;
import Parser.Parser;
import Utility.Filer;
import Utility.Logger;
import jclass.bwt.JCTabButton;

/**
 * The tree view and the card panel of a screen, built from a script by the runtime, shown as the
 * client shows them and used with the mouse and keys under Xvfb; the button picture.
 */
public class TreeTabsTest {

  /**
   * A new folder for each test; Filer's path points at it, so files the components look up, such
   * as the tree icons, are read from there.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private Frame frame;
  private Dframe screen;
  /** The events the screen's components posted. */
  private Vector<Integer> events = new Vector<>();

  @Before
  public void setUp() throws Exception {
    // Files and the log go under the test's folder; the Robot lives in WidgetsTest so its helpers
    // use it too, pausing 15 ms after each action.
    Filer.setPath(tmp.getRoot().getPath());
    Logger.setFilename(tmp.newFile("log.txt").getPath());
    WidgetsTest.robot = new Robot();
    WidgetsTest.robot.setAutoDelay(15);
  }

  @After
  public void tearDown() throws Exception {
    // Disposal runs on the event thread, where the AWT components are used; either may still be
    // null if a test failed early.
    Logger.setFilename(null);
    EventQueue.invokeAndWait(() -> {
      if (frame != null)
        frame.dispose();
      if (screen != null)
        screen.dispose();
    });
  }

  /** The screen of the script, as the server builds it; record: it keeps its components' events. */
  private Dframe build(String script, boolean record) throws Exception {
    // The recording subclass skips events whose current object is the screen itself, and passes
    // every event on to the screen as usual.
    Dframe d = !record ? new Dframe("test", "0.0.0.0", "public") : new Dframe("test", "0.0.0.0", "public") {
      public void processCommonEvent(CommonEvent ce) {
        if (ce.current != this)
          events.add(ce.OSEvent);
        super.processCommonEvent(ce);
      }
    };
    // The script's ISO-8859-1 bytes are parsed into the screen's symbol table as a dframe, so the
    // names it declares can later be fetched with var().
    new Parser(d.getSymbolTable(), "test").parseINI(new DataInputStream(new ByteArrayInputStream(script.getBytes("ISO-8859-1"))), "test", new Vector(), ObjectType.dframe, false);
    return d;
  }

  /** The client shows the screen. */
  private void show(Dframe d) throws Exception {
    screen = d;
    // clientInit runs on the event thread; the test waits until the screen shows and the event
    // queue is idle before any click.
    EventQueue.invokeAndWait(() -> d.clientInit());
    WidgetsTest.until(() -> d.isShowing());
    WidgetsTest.robot.waitForIdle();
  }

  private Object var(String name) throws Exception {
    return screen.getSymbolTable().getVariable(name);
  }

  private void show(Component c) throws Exception {
    frame = new Frame("button");
    frame.setLayout(new FlowLayout(FlowLayout.LEFT));
    frame.add(c);
    frame.setBounds(0, 0, 400, 300);
    frame.setVisible(true);
    WidgetsTest.onScreen(frame);
  }




  /**
   * Builds the Vector form the components return, so results compare with assertEquals; nested
   * calls give a vector of rows.
   */
  private static Vector<Object> v(Object... o) {
    Vector<Object> r = new Vector<>();
    for (Object x : o)
      r.addElement(x);
    return r;
  }

  /** Pixels of the colour on the component's part of the screen. */
  private int pixels(Component c, Color color) {
    // Captures the component's area of the screen and counts the pixels whose RGB equals the
    // colour exactly, alpha ignored; the counts feed thresholds such as the 10000 light grey
    // pixels below.
    BufferedImage img = WidgetsTest.robot.createScreenCapture(new Rectangle(c.getLocationOnScreen(), c.getSize()));
    int n = 0;
    for (int x = 0; x < img.getWidth(); x++)
      for (int y = 0; y < img.getHeight(); y++)
        if ((img.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff))
          n++;
    return n;
  }

  @Test
  public void treeViewShowsFoldersAndLeavesAndTellsTheScreenOfSelectingAndFolding() throws Exception {
    // the default icons, each of one colour, where the tree view looks for them (Image\treeView)
    File icons = new File(tmp.getRoot(), "Image/treeView");
    // Each default icon is a 12 by 12 block of one colour (closed folder orange, open folder
    // green, leaf magenta), so what the tree draws can be read from the pixels.
    icons.mkdirs();
    String[] names = { "defaultClosedFolder", "defaultOpenFolder", "defaultLeaf" };
    Color[] colours = { Color.orange, Color.green, Color.magenta };
    for (int i = 0; i < 3; i++) {
      BufferedImage icon = new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB);
      Graphics g = icon.getGraphics();
      g.setColor(colours[i]);
      g.fillRect(0, 0, 12, 12);
      ImageIO.write(icon, "gif", new File(icons, names[i] + ".gif"));
    }
    // A three-column tree; the row for r2 ends in .log, not the .cfg given to setParameters, and
    // r1 is added as a local value, drawn red once its folder is open.
    show(build("VAR TREE_VIEW tv; VAR ARRAY r(3); VAR INTEGER selects = 0, folds = 0;\n"
        + "tv.NAME = \"Network\";\n"
        + "VAR TREE_VIEW_COL site(tv), name(tv), config(tv);\n"
        + "tv.setParameters(21, 1); tv.setParameters(52, \".cfg\");\n"
        + "tv.setValue(LABEL, 0, \"Site\"); tv.setValue(LABEL, 1, \"Name\"); tv.setValue(LABEL, 2, \"Config\");\n"
        + "tv.BACKGROUND = LIGHT_GRAY; tv.LOCAL_COLOR = RED;\n"
        + "THIS.SET_LAYOUT(BORDER_LAYOUT); THIS.ADD(tv, \"Center\"); THIS.SET_SIZE(400, 300);\n"
        + "ON (THIS, INIT) DO {\n"
        + "  r[0] = \"north\"; r[1] = \"sw1\"; r[2] = \"sw1.cfg\"; tv.addValue(VALUE, r);\n"
        + "  r[1] = \"sw2\"; r[2] = \"sw2.cfg\"; tv.addValue(VALUE, r);\n"
        + "  r[0] = \"south\"; r[1] = \"r2\"; r[2] = \"r2.log\"; tv.addValue(VALUE, r);\n"
        + "  r[1] = \"r1\"; r[2] = \"r1.cfg\"; tv.addValue(LOCAL_VALUE, r);\n"
        + "}\n"
        + "ON (tv, CLICK) DO selects = selects + 1;\n"
        + "ON (tv, DOUBLE_CLICK) DO folds = folds + 1;\n", true));
    RTreeView tv = (RTreeView) var("tv");
    Component tree = (Component) tv.getComponent();
    // Only the three .cfg rows are read back, in the order added, with r2 left out.
    assertEquals("r2.log is not a .cfg", v(v("north", "sw1", "sw1.cfg"), v("north", "sw2", "sw2.cfg"), v("south", "r1", "r1.cfg")), tv.getValue(101, -1));
    // The header read for column 0 joins Site and Name, while column 2 keeps Config alone.
    assertEquals("Site | Name", tv.getValue(105, 0));
    assertEquals("Config", tv.getValue(105, 2));
    // Before any input only the background and closed folders show: no leaf pixels while every
    // folder is shut.
    Jobs.until("the tree's background and closed folders on the screen", 20,
        () -> pixels(tree, Color.lightGray) > 10000 && pixels(tree, Color.orange) > 0);
    assertEquals(0, pixels(tree, Color.magenta));

    // the header, the root, then "north": a click on its label selects it; the keys open it, go
    // down its leaves to "south", open and close that
    WidgetsTest.click(tree, 60, 50);
    // Click, right and down give three events; after the down key the selection reads back as 0
    // and the row north, sw1, sw1.cfg.
    WidgetsTest.key(KeyEvent.VK_RIGHT);
    WidgetsTest.key(KeyEvent.VK_DOWN);
    WidgetsTest.until(() -> events.size() == 3);
    assertEquals(0, tv.getValue(104, -1));
    assertEquals(v("north", "sw1", "sw1.cfg"), tv.getValue(103, -1));
    WidgetsTest.key(KeyEvent.VK_DOWN);
    WidgetsTest.key(KeyEvent.VK_DOWN);
    WidgetsTest.key(KeyEvent.VK_RIGHT);
    WidgetsTest.until(() -> events.size() == 6);
    assertTrue("leaves", pixels(tree, Color.magenta) > 0);
    assertTrue("open folders", pixels(tree, Color.green) > 0);
    assertTrue("the local line", pixels(tree, Color.red) > 0);
    WidgetsTest.key(KeyEvent.VK_LEFT);
    WidgetsTest.until(() -> events.size() == 7);
    assertEquals(0, pixels(tree, Color.red));
    // The four 1s among the seven events match the script's selects and the three 2s its folds:
    // selects 4, folds 3.
    assertEquals(v(1, 2, 1, 1, 1, 2, 2), events);
    assertEquals(v(4, 3), v(var("selects"), var("folds")));

    // Row 2 is removed, then row 0 twice, as the rows move up after each removal; the count read
    // with 113 drops to 0, and one added row brings it to 1.
    tv.removeValue(101, 2);
    tv.removeValue(101, 0);
    tv.removeValue(101, 0);
    assertEquals(0, tv.getValue(113, -1));
    tv.addValue(101, v("east", "ap1", "ap1.cfg"));
    assertEquals(1, tv.getValue(113, -1));
  }

  @Test
  public void cardPanelFromTheServerSelectsAndDisablesTabs() throws Exception {
    // The button's CLICK handler selects the Second card; its DOUBLE_CLICK handler passes 0, 0 and
    // FALSE, which the clicks below show disables the first tab.
    Dframe built = build("VAR CARD_PANEL cp; VAR PANEL one, two; VAR LABEL l1, l2; VAR BUTTON b;\n"
        + "l1.ADD_VALUE(\"one\"); l2.ADD_VALUE(\"two\"); one.ADD(l1); two.ADD(l2);\n"
        + "cp.ADD(one, \"First\"); cp.ADD(two, \"Second\");\n"
        + "THIS.SET_LAYOUT(BORDER_LAYOUT); THIS.ADD(cp, \"Center\"); THIS.ADD(b, \"South\"); THIS.SET_SIZE(300, 150);\n"
        + "ON (b, CLICK) DO cp.setParameters(0, \"Second\");\n"
        + "ON (b, DOUBLE_CLICK) DO cp.setParameters(0, 0, FALSE);\n", false);
    // a server that is not the client's own (a web server's CGI program) sends the screen as a copy
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Only a serialized and reread copy is shown, so the test covers a deserialized screen; the
    // original is disposed first.
    new ObjectOutputStream(bytes).writeObject(built);
    built.dispose();
    show((Dframe) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
    CardPanel cp = (CardPanel) var("cp");
    assertEquals(2, cp.getTabs().length);
    Component one = (Component) var("one"), two = (Component) var("two");
    assertTrue(one.isVisible());

    Object b = var("b");
    // Events 1 and 2 are handed to the screen as coming from b, on the event thread, running the
    // CLICK handler and then the DOUBLE_CLICK one.
    for (int event : new int[] { 1, 2 }) {
      CommonEvent ce = new CommonEvent();
      ce.current = b;
      ce.OSEvent = event;
      EventQueue.invokeAndWait(() -> screen.processCommonEvent(ce));
    }
    assertTrue(two.isVisible());
    JCTabButton first = (JCTabButton) cp.getTab(0);
    // A click on the disabled first tab leaves Second showing; once tab 0 is enabled again with a
    // Vector of 0 and TRUE, the same click shows One and hides Two.
    WidgetsTest.click(first, 5, 5);
    assertTrue("a disabled tab stays shut", two.isVisible());
    cp.setParameters(0, v(0, Boolean.TRUE));
    WidgetsTest.click(first, 5, 5);
    assertTrue(one.isVisible());
    assertFalse(two.isVisible());
  }

  @Test
  public void disabledSuperButtonShowsItsPictureGrey() throws Exception {
    BufferedImage red = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
    Graphics g = red.getGraphics();
    g.setColor(Color.red);
    g.fillRect(0, 0, 40, 30);
    SuperButton b = new SuperButton("", 44, 34);
    b.setImage(red);
    b.setEnabled(false);
    show(b);
    Point p = b.getLocationOnScreen();
    // the grey picture is made from the red one while the button already shows
    Jobs.until("the button's picture on the screen", 20,
        () -> !b.getBackground().equals(WidgetsTest.robot.getPixelColor(p.x + b.getWidth() / 2, p.y + b.getHeight() / 2)));
    // The middle pixel is read only once it differs from the background, which means the picture
    // has been drawn.
    Color c = WidgetsTest.robot.getPixelColor(p.x + b.getWidth() / 2, p.y + b.getHeight() / 2);
    // Equal red, green and blue means grey; 76 lightened 5% towards white is 76 + 0.05 × 179 ≈ 85,
    // within the allowed 2 of 84.
    assertEquals(c.getRed(), c.getGreen());
    assertEquals(c.getRed(), c.getBlue());
    // red's brightness (76), lightened by 5% towards white
    assertEquals(84, c.getRed(), 2);
  }
}
