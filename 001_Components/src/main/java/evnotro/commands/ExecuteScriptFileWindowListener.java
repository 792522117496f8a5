/*
 * Ends the whole JVM when the script client's error window is closed.
 */
package evnotro.commands;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExecuteScriptFileWindowListener extends WindowAdapter {
    public void windowClosing(WindowEvent e) {
        System.exit(0);
    }
}
