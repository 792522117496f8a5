import java.awt.Frame;
import java.awt.List;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import Dframe.Dframe_2;

/**
 * Test helper: the browser side of the web mode. Shows the applet in WebModeHost, prints the
 * screen that opens (as ScreensJob does), then exits.
 * Usage: WebModeJob show|open <WebModeHost arguments...>
 * open: double-click the first device of the start screen and print the screen that opens.
 * The error log is printed last.
 */
public class WebModeJob {

  public static void main(String[] a) throws Exception {
    WebModeHost.main(Arrays.copyOfRange(a, 1, a.length));
    Dframe_2 start = ScreensJob.screen(null, 60);
    if (start == null)
      System.out.println("NO SCREEN");
    else {
      Thread.sleep(3000);
      ScreensJob.print(start);
    }
    if (start != null && a[0].equals("open")) {
      List devices = (List)ScreensJob.find(start, List.class, null);
      devices.select(0);
      devices.dispatchEvent(new ActionEvent(devices, ActionEvent.ACTION_PERFORMED, devices.getItem(0)));
      Dframe_2 device = ScreensJob.screen(start, 30);
      if (device != null) {
        Thread.sleep(3000);
        ScreensJob.print(device);
      }
    }
    for (Frame f : Frame.getFrames())
      if (f.getTitle().equals("Error Log") && f.isShowing())
        System.out.println("ERRORLOG " + ((TextArea)f.getComponent(0)).getText().trim());
    System.out.println("END");
    System.exit(0);
  }
}
