import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import CommonGUI.CommonEvent;
import CommonGUI.CommonGUI_2;
import CommonGUI.DframeListener;
import Components.CardPanel;
import Components.RTreeView;
import Components.RTreeViewColumn;
import Components.SuperButton;
import jclass.bwt.JCTabButton;

/**
 * The tree view, the card panel and the button picture, driven as a screen drives them and used
 * with the mouse and keys under Xvfb.
 */
public class TreeTabsTest {

  static class Screen implements DframeListener {
    final Vector<Integer> events = new Vector<>();

    public void processCommonEvent(CommonEvent e) {
      events.addElement(e.OSEvent);
    }

    public void addDynamicComponent(CommonGUI_2 c) {
    }

    public void addCategory(String category, CommonGUI_2 c) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }
  }

  private Frame frame;
  private Robot robot;
  private Screen screen = new Screen();

  @Before
  public void setUp() throws Exception {
    frame = new Frame("tree and tabs");
    frame.setLayout(new FlowLayout(FlowLayout.LEFT));
    robot = new Robot();
    robot.setAutoDelay(15);
  }

  @After
  public void tearDown() {
    frame.dispose();
  }

  private void show(Component c) throws Exception {
    frame.add(c);
    frame.setBounds(0, 0, 400, 300);
    frame.setVisible(true);
    until(() -> frame.isShowing());
    frame.validate();
    robot.waitForIdle();
    Thread.sleep(300);
  }

  private void until(BooleanSupplier cond) throws Exception {
    for (int i = 0; i < 100 && !cond.getAsBoolean(); i++)
      Thread.sleep(50);
    assertTrue("timed out", cond.getAsBoolean());
  }

  private void click(Component c, int x, int y) {
    Point p = c.getLocationOnScreen();
    robot.mouseMove(p.x + x, p.y + y);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    robot.waitForIdle();
  }

  private void key(int code) {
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

  @Test
  public void treeViewOpensFoldersSelectsRowsAndLosesItsLastRow() throws Exception {
    RTreeView tv = new RTreeView();
    for (int i = 0; i < 3; i++)
      tv.addValue(107, new RTreeViewColumn());
    tv.setParameters(21, v(1));
    tv.setValue(105, 0, "Site");
    tv.setValue(105, 1, "Name");
    tv.setValue(105, 2, "Status");
    tv.addEvent(1, null);
    tv.addEvent(2, null);
    tv.addRListener(screen);
    tv.clientInit();
    tv.addValue(101, v("north", "sw1", "up"));
    tv.addValue(101, v("north", "sw2", "down"));
    tv.addValue(101, v("south", "r1", "up"));
    Component tree = (Component) tv.getComponent();
    tree.setSize(300, 200);
    show(tree);
    assertEquals(3, tv.getValue(113, -1));
    assertEquals("Site | Name", tv.getValue(105, 0));

    // the header, the root, then "north": a click on its label selects it
    click(tree, 60, 50);
    key(KeyEvent.VK_RIGHT);
    key(KeyEvent.VK_DOWN);
    until(() -> screen.events.size() == 3);
    assertEquals(0, tv.getValue(104, -1));
    key(KeyEvent.VK_UP);
    key(KeyEvent.VK_LEFT);
    until(() -> screen.events.size() == 5);
    assertEquals(v(1, 2, 1, 1, 2), screen.events);

    tv.removeValue(101, 2);
    tv.removeValue(101, 0);
    tv.removeValue(101, 0);
    assertEquals(0, tv.getValue(113, -1));
    tv.addValue(101, v("east", "ap1", "up"));
    assertEquals(1, tv.getValue(113, -1));
  }

  @Test
  public void cardPanelFromTheServerSelectsAndDisablesTabs() throws Exception {
    CardPanel cp = new CardPanel();
    cp.addPage("First", new Label("one"));
    cp.addPage("Second", new Label("two"));
    // outside standalone mode the pages come with the panel's copy from the server
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    new ObjectOutputStream(bytes).writeObject(cp);
    CardPanel copy = (CardPanel) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    assertEquals(2, copy.getTabs().length);
    copy.setSize(300, 150);
    show(copy);
    Label first = (Label) ((java.awt.Container) copy.getComponent(1)).getComponent(0);
    Label second = (Label) ((java.awt.Container) copy.getComponent(1)).getComponent(1);
    assertTrue(first.isVisible());

    copy.setParameters(0, v("Second"));
    assertTrue(second.isVisible());
    copy.setParameters(0, v(0, Boolean.FALSE));
    JCTabButton tab = (JCTabButton) copy.getTab(0);
    click(tab, 5, 5);
    assertTrue(second.isVisible());
    copy.setParameters(0, v(0, Boolean.TRUE));
    click(tab, 5, 5);
    assertTrue(first.isVisible());
    try {
      copy.setParameters(0, v("Third"));
      assertTrue(false);
    } catch (ArrayIndexOutOfBoundsException e) {
    }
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
    Color c = robot.getPixelColor(p.x + b.getWidth() / 2, p.y + b.getHeight() / 2);
    assertEquals(c.getRed(), c.getGreen());
    assertEquals(c.getRed(), c.getBlue());
    // red's brightness (76), lightened by 5% towards white
    assertEquals(84, c.getRed(), 2);
  }
}
