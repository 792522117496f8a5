package Components;

import java.awt.AWTEvent;
import java.awt.Checkbox;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;

/**
 * ECheckbox extends Checkbox so that a click made while Alt is held down
 * leaves its state unchanged
 * 
 */
public class ECheckbox extends Checkbox {

    boolean altDown = false;

    public ECheckbox() {

    }

    public void processEvent(AWTEvent e) {
	int id = e.getID();

	if (e instanceof MouseEvent) {
	    MouseEvent ev = (MouseEvent) e;
	    if (ev.isAltDown())
		altDown = true;
	    else
		altDown = false;
	}
	// A click made while Alt is held is reverted here, and the event is consumed before any item
	// listener sees it.
	if (id == ItemEvent.ITEM_STATE_CHANGED && altDown) {
	    setState(!getState());

	    return;
	}

	super.processEvent(e);

    }

}
