import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

/**
 * Starts Install.main in this JVM (run it in a distribution folder) and works the installer's
 * windows as a user does: it fills the fields and sends the buttons the events a click sends.
 * It prints what it sees ("page: <title>", "error: <message>" ...) for the test to check.
 * Modes: install <dir> | key <right key> | pages <dir>.
 */
public class InstallerDriver {

  static Install wizard;
  /**
   * The title last printed. step waits for a title other than this one.
   */
  static String shown = "";
  /** The thread that runs Install.main. */
  static Thread program = new Thread(() -> Install.main(new String[0]));

  public static void main(String[] args) throws Exception {
    program.start();
    if (args[0].equals("install"))
      install(args[1]);
    else if (args[0].equals("key"))
      key(args[1]);
    else
      pages(args[1]);
  }

  /** The whole installation into dir. */
  static void install(String dir) throws Exception {
    step();
    // Next waits for this box to be ticked.
    tick(find(page(), Checkbox.class, 0));
    click(wizard.next);
    step();
    find(page(), TextField.class, 0).setText(dir);
    click(wizard.next);
    String java = System.getProperty("java.home") + "/bin/java";
    step();
    find(page(), TextField.class, 0).setText(java);
    click(wizard.next);
    step();
    find(page(), TextField.class, 0).setText(java);
    click(wizard.next);
    step();
    click(button(page(), "New"));
    Dialog d = (Dialog)window("New Device");
    find(d, TextField.class, 0).setText("switch1");
    find(d, TextField.class, 1).setText("127.0.0.1");
    click(button(d, "OK"));
    List devices = find(page(), List.class, 0);
    // The new device reaches the list later. Waits up to 10 s (100 × 100 ms) before selecting it.
    for (int i = 0; i < 100 && devices.getItemCount() == 0; i++)
      Thread.sleep(100);
    devices.select(0);
    click(button(page(), "Set As Default"));
    click(wizard.next);
    step();
    System.out.println(wizard.summary.getText());
    click(wizard.next);
    step();
    System.out.println(wizard.summary.getText());
    click(wizard.next);
  }

  /** A wrong key in keyword.ini: the error, then the key dialog, where the right key is typed. */
  static void key(String rightKey) throws Exception {
    Window error = window("ERROR !!!");
    System.out.println("error: " + labels(error));
    // Clicking OK before the installer's thread waits in the error dialog would leave that thread
    // waiting for ever.
    modal(program);
    click(button(error, "OK"));
    Window dialog = window("Authentication key");
    System.out.println("dialog: " + labels(dialog));
    find(dialog, TextField.class, 0).setText(rightKey);
    modal(program);
    click(button(dialog, "OK"));
    step();
    System.out.println("temp: " + Install.getTemporaryDirectory());
    click(wizard.cancel);
  }

  /** Next waits for Accept; a wrong entry keeps its page; Back and Next pass the hidden pages. */
  static void pages(String dir) throws Exception {
    step();
    System.out.println("next enabled: " + wizard.next.isEnabled());
    tick(find(page(), Checkbox.class, 0));
    click(wizard.next);
    step();
    // An empty directory, to get the error and to stay on the page.
    find(page(), TextField.class, 0).setText("");
    click(wizard.next);
    Window error = window("ERROR !!!");
    System.out.println("error: " + labels(error));
    click(button(error, "OK"));
    // Gives a page change time to happen before the title is read.
    Thread.sleep(500);
    System.out.println("still: " + wizard.title.getText());
    find(page(), TextField.class, 0).setText(dir);
    click(wizard.next);
    step();
    System.out.println("cron: " + (Install.getItem("cron") != null) + ", statMon: " + (Install.getItem("statMon") != null));
    click(wizard.back);
    step();
    click(wizard.cancel);
  }

  /** Waits for the wizard's next page and prints its title. */
  static void step() throws Exception {
    String[] title = new String[1];
    // 1200 × 100 ms: up to 2 minutes per page.
    for (int i = 0; i < 1200; i++) {
      // read on the event thread, which sees what the installer's threads wrote
      EventQueue.invokeAndWait(() -> {
        for (Frame f : Frame.getFrames())
          if (f instanceof Install && f.isShowing())
            wizard = (Install)f;
        title[0] = (wizard == null) ? "" : wizard.title.getText();
      });
      // An empty title means no wizard is showing yet. The same title means the page has not
      // changed.
      if (!title[0].equals(shown) && title[0].length() > 0) {
        shown = title[0];
        System.out.println("page: " + shown);
        return;
      }
      Thread.sleep(100);
    }
    fail("no page after " + shown);
  }

  static Container page() {
    return (Container)wizard.pages.elementAt(wizard.current);
  }

  static Window window(String title) throws Exception {
    // Up to 30 s (300 × 100 ms).
    for (int i = 0; i < 300; i++) {
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof Dialog && title.equals(((Dialog)w).getTitle()))
          return w;
      Thread.sleep(100);
    }
    fail("no window " + title);
    return null;
  }

  /**
   * Waits until t, which shows a modal dialog, waits in it: a modal dialog shown off the event
   * thread and closed before its show() begins to wait leaves t waiting for ever.
   */
  static void modal(Thread t) throws Exception {
    for (int i = 0; i < 300; i++) {
      for (StackTraceElement e : t.getStackTrace())
        if (e.getClassName().equals("java.awt.WaitDispatchSupport") && e.getMethodName().equals("enter"))
          return;
      Thread.sleep(100);
    }
    fail("no modal wait in " + t);
  }

  static <T extends Component> T find(Container c, Class<T> type, int index) {
    java.util.List<T> found = new java.util.ArrayList<>();
    collect(c, type, found);
    // index counts from 0 in the depth-first order collect gives.
    if (found.size() <= index)
      fail("no " + type.getSimpleName() + " " + index + " on " + shown);
    return found.get(index);
  }

  /**
   * A container comes before the components inside it.
   */
  static <T extends Component> void collect(Container c, Class<T> type, java.util.List<T> found) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child))
        found.add(type.cast(child));
      if (child instanceof Container)
        collect((Container)child, type, found);
    }
  }

  static Button button(Container c, String label) {
    java.util.List<Button> buttons = new java.util.ArrayList<>();
    collect(c, Button.class, buttons);
    for (Button b : buttons)
      if (b.getLabel().equals(label))
        return b;
    fail("no button " + label);
    return null;
  }

  static String labels(Container c) {
    StringBuilder s = new StringBuilder();
    java.util.List<Label> labels = new java.util.ArrayList<>();
    collect(c, Label.class, labels);
    for (Label l : labels)
      s.append(l.getText()).append(' ');
    return s.toString().trim();
  }

  static void click(Button b) {
    // Posted to the event queue, so the listeners run on the event thread as for a real click. It
    // returns before they run.
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
  }

  static void tick(Checkbox c) {
    // setState sends no ItemEvent by itself, so the event a user's click brings is posted.
    c.setState(true);
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getLabel(), ItemEvent.SELECTED));
  }

  static void fail(String why) {
    System.out.println("FAILED: " + why);
    // Exiting ends the installer's thread too. The test finds FAILED in the output.
    System.exit(2);
  }
}
