import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener that ends the program when the window is closed.
 */

public class ExitAdapter extends WindowAdapter
{
    /**
     * Exits the program.
     */
    public void windowClosing(WindowEvent e) {
      // Ends the whole JVM with status 0, whatever other windows are still open.
      System.exit(0);
    }
}
