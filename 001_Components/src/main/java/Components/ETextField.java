package Components;

import java.awt.event.FocusEvent;

import jclass.bwt.JCTextField;

/**
 * ETextField is an extention of JCTextField that cancels the selection when
 * the focus is lost
 * 
 */
public class ETextField extends JCTextField {

    public ETextField() {

    }

    public void processFocusEvent(FocusEvent e) {
	// The selection is cleared before the normal focus handling runs.
	if (e.getID() == FocusEvent.FOCUS_LOST) {
	    cancelSelection();
	}

	super.processFocusEvent(e);
    }

}
