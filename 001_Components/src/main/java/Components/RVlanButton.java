/*
 * Wraps an ImageLabelButton as a selectable toggle and reports each mouse release to dframe as a
 * CommonEvent whose current is this component. mouseReleased picks the event code from a popup
 * trigger, a double click or the current selection, changes the selection to match, and shows the
 * popup menu when one exists. addValue unwraps a Vector to its last element, then sets the label,
 * size, colours or selection. addRListener must run before any release, because it registers the
 * mouse listener and sets dframe.
 */
package Components;

import CommonGUI.CommonComponent;
import CommonGUI.CommonEvent;
import CommonGUI.DframeListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.PopupMenu;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Vector;

public class RVlanButton extends CommonComponent
    implements MouseListener
{
public ImageLabelButton comp;

public void setValue(int type, int index, Object data) {
    addValue(type, data);
}
public void mouseClicked(MouseEvent e) { }
public void mousePressed(MouseEvent e) {}
/**
 * Types 101 and 105 both return the label, and unknown types return null.
 */
public Object getValue(int type, int index) {
    switch (type) {
    case 101:
    case 105:
	return comp.getLabel();
    case 102:
	return comp.getSize();
    case 110:
	return comp.getBackground();
    case 111:
	return comp.getForeground();
    default:
	return null;
    }
}
public void setImageParameters(String name, Integer w, Integer h) throws IOException {
    comp.setImageParameters(name,w,h);
}
public RVlanButton() {
    comp = new ImageLabelButton();

}
public String toString() {
    String tmp = new String(
    	"enabled="+ new Boolean(comp.isEnabled()).toString() +
    	" visible="+ new Boolean(comp.isVisible()).toString() +
    	" label="+ comp.getLabel() +
    	" width="+ new Integer(comp.getSize().width).toString() +
    	" height="+ new Integer(comp.getSize().height).toString());
    Color bgColor = comp.getBackground();
    Color fgColor = comp.getForeground();
    if (null != bgColor && null != fgColor) {
        tmp +=
        " background="+String.valueOf(bgColor.getRed())+"/"+String.valueOf(bgColor.getGreen())+"/"+String.valueOf(bgColor.getBlue()) +
        " foreground="+String.valueOf(fgColor.getRed())+"/"+String.valueOf(fgColor.getGreen())+"/"+String.valueOf(fgColor.getBlue());
    }
    return tmp;
}
public void mouseReleased(MouseEvent mouseEvent) {

  CommonEvent commonEvent = new CommonEvent();

  commonEvent.current = this; // current is always the component itself

  // A popup trigger is checked first, then a double click, then a plain click. For example, a
  // click on an unselected button selects it with code 7, and a second click deselects it with
  // code 8.
  if (mouseEvent.isPopupTrigger()){
    commonEvent.OSEvent    = 5;      // to signal this event as a menu selector
  }else if (mouseEvent.getClickCount() == 2){
		    	// A double click always leaves the button selected, and the event sent carries
		    	// OSEvent 2.
		    	comp.setSelected(true);							
		    	commonEvent.OSEvent = 7;
		    	commonEvent.OSEvent = 2;
  }else if(! comp.getSelected()){
		    	comp.setSelected(true);
		    	commonEvent.OSEvent = 7;
  }else{
		    	comp.setSelected(false);
		    	commonEvent.OSEvent = 8;
  }
	// With a popup menu set, a popup trigger selects the button and the code becomes 7 before the
	// menu is shown at offset 10,17. Without a menu, the event goes out with code 5.
	if(commonEvent.OSEvent == 5 && popupMenu != null ){
	    	comp.setSelected(true);
		    	commonEvent.OSEvent = 7;
	    	PopupMenu pop = (PopupMenu)popupMenu.getComponent();				
	    	comp.add(pop);									
	    	pop.show( comp, 10, 17);
	    }
	  // Every release sends exactly one event, so dframe must already be set by addRListener.
	  dframe.processCommonEvent(commonEvent);

}
public boolean getSelected() {
	return comp.getSelected();
}
/**
 * The copy receives the selection, state, label, size, colours and image parameters. It is
 * registered for mouse events only when this button already has a dframe.
 */
public Object cloneRx() {
    RVlanButton r = new RVlanButton();
    r.comp.setSelected(comp.getSelected());
    r.comp.setEnabled(comp.isEnabled());
    r.comp.setVisible(comp.isVisible());
    r.comp.setLabel(comp.getLabel());
    r.comp.setSize(comp.getSize());
    r.comp.setBackground(comp.getBackground());
    r.comp.setForeground(comp.getForeground());
    r.comp.setImageParameters(comp.getImageName(),new Integer(comp.getImageWidth()),new Integer(comp.getImageHeight()));    
   	if (this.dframe != null) {
   		r.addRListener(dframe);
    }
    r.dframe = this.dframe;
    return r;
}
public void removeValue(int type, int index) {
}
public void addValue(int type, Object data) {
    

    // Null is ignored. A Vector is replaced by its last element, and an empty Vector makes
    // lastElement throw.
    if (data == null) return;
    if (data instanceof Vector) {
								Vector tmp = (Vector)data;
								data = tmp.lastElement();
    }				  							
    
    switch (type) {
    case 101:
    case 105:       
					comp.setLabel(data.toString());
					break;
    case 102:
	comp.setSize((Dimension)data);
	break;
    case 110:
	comp.setBackground((Color)data);
	break;
    case 111:
	comp.setForeground((Color)data);							
	break;
    case 108:
    // Type 103 selects and type 108 deselects; the data value itself is not read.
    case 103:
    	comp.setSelected((type == 103)?true:false);
	
    }
}
public void mouseEntered(MouseEvent e) { }

public void mouseExited(MouseEvent e) { }

public Object getComponent() {
    return comp;
}
/**
 * Only the first element of row is used, as the display label; moreData is not read.
 */
public void initFromMibData(Vector row,Vector moreData) {
	comp.setDisplayLabel((String)row.elementAt(0));
	comp.repaint();
}
public void setStatus(int type, int index, int status) {
    boolean b = true;
    // Only status 0 disables or hides; any other number enables or shows.
    if (status == 0) b = false;
    switch (type) {
    case 1:
	comp.setEnabled(b);
	break;
    case 2:
	comp.setVisible(b);
	break;
    default:
	break;
    }

}
public int getStatus(int type, int index) {

    switch (type) {
    case 1:
	if (comp.isEnabled()) return 1;
	else return 0;
    case 2:
	if (comp.isVisible()) return 1;
	else return 0;
    default:
	return 0;
    }
}
public void addRListener(DframeListener dframe) {
    comp.addMouseListener(this);
    this.dframe = dframe;
}
public void insertValue(int type, int index, Object data) {
    addValue(type, data);
}
}
