package Components;

import java.awt.PopupMenu;

/**
*<p>Title: RPopupMenu</p>
*
*<p>Description: A menu shown at the mouse; the POPUP_MENU of a component.
*	Java AWT PopupMenu is used for Core implementation. </p>
*/

public class RPopupMenu extends RMenu{

	public RPopupMenu(){
		// The AWT PopupMenu becomes the core component held in comp.
		comp = new PopupMenu();
	}
}
