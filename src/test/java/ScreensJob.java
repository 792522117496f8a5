import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import Dframe.Dframe;
import WebBased.WebBased;

/**
 * Test helper: runs the desktop program (WebBased.main) in this JVM, prints what its windows
 * show, optionally works the start screen, then exits.
 * Usage: ScreensJob show|open|help <WebBased arguments...>
 * show: the start screen; open: double-click the first device of the start screen and show the
 * screen that opens; help: press the start screen's Help button; close: close the start screen
 * (the program then ends by itself, else STILL RUNNING and exit 3); set=VALUE: the start screen
 * is a device's, its location field gets VALUE, Apply writes it and Refresh reads the device
 * again; open set=VALUE: the same on the screen opened from the start screen. A device's screen
 * is printed once its values came; a wait that runs out prints what did not come. The error log
 * is printed last.
 */
public class ScreensJob {

  public static void main(String[] a) throws Exception {
    // The first argument is this job's command; only the rest goes to the program.
    WebBased.main(Arrays.copyOfRange(a, 1, a.length));
    Dframe start = screen(null, 30);
    if (start == null)
      System.out.println("NO SCREEN");
    else
      print(start);
    try {
      // Only the "open" commands leave the start screen; every other command works on the start
      // screen itself.
      Dframe device = start != null && a[0].startsWith("open") ? open(start) : start;
      if (start != null && a[0].equals("help"))
        click(find(start, Component.class, "Help"));
      else if (device != null && a[0].contains("set=")) {
        values(device);
        CommonGUI.CommonGUI location = (CommonGUI.CommonGUI)device.getSymbolTable().getVariable("location");
        location.setValue(CommonGUI.ActionType.LOCAL_VALUE, -1, a[0].substring(a[0].indexOf("set=") + 4));
        click(find(device, Component.class, "Apply"));
        // the device's acknowledgement makes the value the field's own
        Jobs.until("the device took the location", 30, () -> location.getValue(CommonGUI.ActionType.LOCAL_VALUE, -1) == null && !asking());
        // The up time is read before Refresh, so a changed value proves the device was read again
        // rather than the old values shown.
        String upTime = text(field(device, "upTime"));
        click(find(device, Component.class, "Refresh"));
        Jobs.until("the device read again (its up time changed)", 30, () -> !text(field(device, "upTime")).equals(upTime) && !asking());
        print(device);
      }
      else if (start != null && a[0].equals("close")) {
        // This returns without end(), so nothing calls System.exit here and the program has to end
        // on its own after the close.
        Jobs.ends(60, () -> start.dispatchEvent(new java.awt.event.WindowEvent(start, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        return;
      }
    }
    catch (AssertionError e) {
      // A wait that ran out is printed, and the job still goes on to print the error log and END.
      System.out.println(e.getMessage());
    }
    Thread.sleep(2000);
    end();
  }

  /**
   * Waits until a device's screen shows the device's values, its description and its interfaces,
   * and their request is through. Other screens read no device.
   */
  static void values(Dframe d) throws Exception {
    if (d.getTitle().startsWith("Device "))
      Jobs.until("the description and interfaces on " + d.getTitle(), 30,
          () -> !text(field(d, "descr")).isEmpty() && !text(find(d, jclass.table3.Table.class, null)).equals("rows 0") && !asking());
  }

  /**
   * Whether a request of the program is on its way: each thread on its path (the client's, the
   * server's Request, the DranoDorManager and its sessions one after another) starts the next
   * before it ends.
   */
  static boolean asking() {
    // A request counts as under way while any thread on its path is alive; since each starts the
    // next before ending, there is no gap in which none of them is seen.
    for (Thread t : Thread.getAllStackTraces().keySet())
      if (t instanceof Communication.ClientCommunication || t instanceof DranoDor.DranoDorSession
          || t.getName().equals("Request") || t.getName().equals("DranoDorManager"))
        return true;
    return false;
  }

  /** The component of the screen's variable. */
  static Component field(Dframe d, String name) throws Exception {
    return (Component)((CommonGUI.CommonGUI)d.getSymbolTable().getVariable(name)).getComponent();
  }

  /** Double-clicks the first device of the start screen, prints the screen that opens and returns it. */
  static Dframe open(Dframe start) throws Exception {
    // A double-click on an AWT List reaches its listeners as an ACTION_PERFORMED event with the
    // item's text.
    List devices = (List)find(start, List.class, null);
    devices.select(0);
    devices.dispatchEvent(new ActionEvent(devices, ActionEvent.ACTION_PERFORMED, devices.getItem(0)));
    Dframe device = screen(start, 30);
    if (device != null) {
      values(device);
      print(device);
    }
    return device;
  }

  /** Prints the error log and exits. */
  static void end() {
    for (Frame f : Frame.getFrames())
      if (f.getTitle().equals("Error Log") && f.isShowing())
        System.out.println("ERRORLOG " + ((TextArea)f.getComponent(0)).getText().trim());
    System.out.println("END");
    // The program's windows keep the JVM alive, so the job exits itself.
    System.exit(0);
  }

  /** A showing screen other than not, waiting up to seconds for it. */
  static Dframe screen(Dframe not, int seconds) throws Exception {
    // This polls every 100 ms, so 30 seconds are 300 rounds.
    for (int i = 0; i < seconds * 10; i++) {
      for (Frame f : Frame.getFrames())
        if (f instanceof Dframe && f != not && f.isShowing())
          return (Dframe)f;
      Thread.sleep(100);
    }
    return null;
  }

  static void print(Container c) {
    if (c instanceof Frame)
      System.out.println("SCREEN " + ((Frame)c).getTitle());
    for (Component child : c.getComponents()) {
      String text = text(child);
      if (text != null)
        System.out.println(child.getClass().getSimpleName() + " " + text);
      if (child instanceof Container)
        print((Container)child);
    }
  }

  static String text(Component c) {
    if (c instanceof jclass.table3.Table) {
      // the numbers of the rows the table shows
      try {
        // The rows come from the table's private data field.
        java.lang.reflect.Field data = c.getClass().getDeclaredField("data");
        data.setAccessible(true);
        // a copy: the table's own labels stay as they are
        java.util.Vector labels = new java.util.Vector(((jclass.table3.VectorDataSource)data.get(c)).getRowLabels());
        // Labels that are blank do not count as rows, so an empty table shows as "rows 0".
        labels.removeIf(l -> String.valueOf(l).trim().isEmpty());
        return "rows " + labels.size();
      }
      catch (Exception e) {
        return e.toString();
      }
    }
    if (c instanceof Label)
      return ((Label)c).getText();
    if (c instanceof TextField)
      return ((TextField)c).getText();
    if (c instanceof Button)
      return ((Button)c).getLabel();
    if (c instanceof List)
      return String.join(",", ((List)c).getItems());
    // Other components show their getLabel() if they have one, and null otherwise, so print skips
    // them.
    try {
      return String.valueOf(c.getClass().getMethod("getLabel").invoke(c));
    }
    catch (Exception e) {
      return null;
    }
  }

  /** The first component of the class (with the text, if given) inside c. */
  static Component find(Container c, Class cls, String text) {
    for (Component child : c.getComponents()) {
      // The search is depth first, so the first match in component order wins.
      if (cls.isInstance(child) && (text == null || text.equals(text(child))))
        return child;
      if (child instanceof Container) {
        Component found = find((Container)child, cls, text);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  /** A press and release of the left button on the component. */
  static void click(Component c) {
    // The click is a press, then a release, with the left button, a click count of 1, at (5,5).
    for (int id : new int[] {java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED})
      c.dispatchEvent(new java.awt.event.MouseEvent(c, id, System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, java.awt.event.MouseEvent.BUTTON1));
  }
}
