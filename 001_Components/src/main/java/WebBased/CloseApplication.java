package WebBased;

import java.awt.Frame;

/**
 * Keeps the program running while it shows a window; when the server has answered and no window
 * is left open, it ends the session and exits.
 */
public class CloseApplication extends Thread
{
  public CloseApplication()
  {
    super("CloseApplication");
    // The thread starts itself, so constructing it is enough.
    start();
  }

  public void run()
  {
    // It waits for the first server answer even when no window shows, then until every frame is
    // gone. It checks every half second.
    while (!ClientInterlink.answered || showing()) {
      try {
        Thread.sleep(500);
      }
      catch (InterruptedException e) {
      }
    }
    ClientInterlink.finished();
    System.exit(0);
  }

  private static boolean showing()
  {
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++)
      if (frames[i].isShowing())
        return true;
    return false;
  }
}
