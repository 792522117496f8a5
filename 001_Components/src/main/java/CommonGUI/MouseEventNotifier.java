/*
 * Turns a mouse event and an int delta into an array of CommonEvent.
 */
package CommonGUI;

import java.awt.event.MouseEvent;

public interface MouseEventNotifier {
   
    public CommonEvent [] getCommonEvent(MouseEvent e, int delta);
    
}
