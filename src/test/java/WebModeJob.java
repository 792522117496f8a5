import java.util.Arrays;

import Dframe.Dframe;

/**
 * Test helper: the browser side of the web mode. Shows the applet in WebModeHost, prints the
 * screen that opens (as ScreensJob does), then exits.
 * Usage: WebModeJob show|open <WebModeHost arguments...>
 * open: double-click the first device of the start screen and print the screen that opens.
 * The error log is printed last.
 */
public class WebModeJob {

  public static void main(String[] a) throws Exception {
    // a[0] is the action; the rest go to WebModeHost. Its main returns once the frame is shown,
    // while the applet keeps running on the AWT threads.
    WebModeHost.main(Arrays.copyOfRange(a, 1, a.length));
    Dframe start = ScreensJob.screen(null, 60);
    if (start == null)
      System.out.println("NO SCREEN");
    else {
      try {
        ScreensJob.values(start);
        ScreensJob.print(start);
        if (a[0].equals("open"))
          ScreensJob.open(start);
      }
      catch (AssertionError e) {
        System.out.println(e.getMessage());
      }
    }
    ScreensJob.end();
  }
}
