/*
 * Deletes the installer's temporary directory, then disposes whichever window is closing.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class Adapter extends WindowAdapter {
	public void windowClosing(WindowEvent e) {
		Install.deleteTempDirectory();
		e.getWindow().dispose();
	}
}
