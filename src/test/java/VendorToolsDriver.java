import java.awt.Button;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.List;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;

/**
 * Starts a vendor tool's main in this JVM and works its windows as a user does (the clicks of
 * InstallerDriver), printing what it sees for the test to check. Modes:
 * vendors <destDir> <vendorsInfoDir> <userDir> <company> (VendorsUtility, then CONTINUE: the user
 * install directory and the company) | uninstall <product root, one or more pieces> (UnInstall: OK,
 * then Exit).
 */
public class VendorToolsDriver {

  public static void main(String[] args) throws Exception {
    // Any mode but "vendors" is taken as uninstall. All arguments after the mode pass on
    // unchanged, as root pieces.
    if (args[0].equals("vendors"))
      vendors(args[1], args[2], args[3], args[4]);
    else
      uninstall(java.util.Arrays.copyOfRange(args, 1, args.length));
  }

  static void vendors(String dest, String info, String userDir, String company) throws Exception {
    // The tool's main runs on its own thread, so this thread can look for its windows while main
    // blocks.
    Thread program = new Thread(() -> VendorsUtility.main(new String[] {dest, info}));
    program.start();
    Window main = shown(MyDialog.class, "");
    InstallerDriver.modal(program);
    InstallerDriver.click(InstallerDriver.button(main, "CONTINUE"));
    VendorDirDialog dir = (VendorDirDialog)shown(VendorDirDialog.class, "Choose User Install Directory");
    EventQueue.invokeAndWait(() -> dir.setDirectory(userDir));
    InstallerDriver.click(InstallerDriver.button(dir, "Select"));
    Window companies = shown(VendorsListDialog.class, "");
    List list = InstallerDriver.find(companies, List.class, 0);
    System.out.println("companies: " + String.join(", ", list.getItems()));
    for (int i = 0; i < list.getItemCount(); i++)
      if (list.getItem(i).equals(company))
        list.select(i);
    // the click on the list that enables OK
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
        new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
    Button ok = InstallerDriver.button(companies, "OK");
    // Waits up to 100 × 100 ms = 10 s for OK to become enabled.
    for (int i = 0; i < 100 && !ok.isEnabled(); i++)
      Thread.sleep(100);
    InstallerDriver.click(ok);
    // UserInstall ends the program
    Thread.sleep(60000);
    InstallerDriver.fail("no exit");
  }

  static void uninstall(String... root) throws Exception {
    Thread program = new Thread(() -> UnInstall.main(root));
    program.start();
    Window warn = shown(Dialog.class, " Uninstall");
    InstallerDriver.modal(program);
    InstallerDriver.click(InstallerDriver.button(warn, "OK"));
    Frame progress = (Frame)shown(Frame.class, " Uninstall");
    Button exit = InstallerDriver.button(progress, "Exit");
    // Waits up to 600 × 100 ms = 60 s for the uninstall to finish, then prints its log for the
    // test.
    for (int i = 0; i < 600 && !exit.isEnabled(); i++)
      Thread.sleep(100);
    System.out.println(UnInstall.ta.getText());
    InstallerDriver.click(exit);
  }

  /** The first showing window of the type whose title ends with title. */
  static Window shown(Class<? extends Window> type, String title) throws Exception {
    // Polls up to 300 × 100 ms = 30 s. The first match in Window.getWindows() order wins.
    for (int i = 0; i < 300; i++) {
      for (Window w : Window.getWindows()) {
        // Windows other than Dialog or Frame have title "". Since every title ends with "", such a
        // window matches only when an empty title is asked for.
        String t = (w instanceof Dialog) ? ((Dialog)w).getTitle() : (w instanceof Frame) ? ((Frame)w).getTitle() : "";
        if (w.isShowing() && type.isInstance(w) && t != null && t.endsWith(title))
          return w;
      }
      Thread.sleep(100);
    }
    InstallerDriver.fail("no " + type.getSimpleName() + " " + title);
    return null;
  }
}
