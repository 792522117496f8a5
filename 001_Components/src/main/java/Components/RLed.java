/*
 * Wraps a Led so the framework can set and read its colour, size, background and visibility
 * through numeric type codes. In addValue the colour value is turned into a label by
 * valueCalculator and that label is parsed as an integer colour; getValue looks the colour number
 * up the other way. clientInit copies the parent's background unless type 110 already set one.
 */
package Components;

import CommonGUI.CommonComponent;

import java.awt.Color;
import java.awt.Dimension;
import java.io.Serializable;
import java.util.Vector;

public class RLed extends CommonComponent implements Serializable,Cloneable {
    /**
     * Set once a background arrives through type 110, so clientInit keeps it.
     */
    boolean backgroundFlag = false; 
    public Led comp = new Led();

  public void setValue(int type,int index,Object data) {
	addValue(type,data);
    }

    public Object getValue(int type,int index) {
		switch (type) {
	      case 101:   return valueCalculator.findValue(""+comp.getColor());
	      case 102:    return(comp.getSize());
	      case 110: return(comp.getBackground()); 
	      default: return  null;
		}
    }

	/** Takes over the parent's background unless a background was set explicitly. */
	public void clientInit() {
		super.clientInit();
		if (!backgroundFlag) {
			// comp must already be in a container here, or getParent returns null and this call
			// throws.
			comp.setBackground(comp.getParent().getBackground()); 
		}
	}

    public Object cloneRx() {
	  RLed r=new RLed();
	  r.comp = (Led) comp.clone();
	  return r;
      }

    public void removeValue(int type,int index) {
	}

    public void addValue (int type,Object data) {
	if (data instanceof Vector) {
	    Vector tmp = (Vector) data;
	    data=tmp.lastElement();
	} 
	switch (type) { 
	   case  101:
	    if (data == null) return;
	    try {
		String str=(String)valueCalculator.findLabel(data);
		if (str!= null) {
		    comp.setColor(Integer.parseInt(str));
		}
	    }catch (NumberFormatException e) {;}
	    break;
	    case 102: 
		if (data == null) return;
		comp.setSize((Dimension) data);
		break;
	    case 110: 
		if (data == null) return;
		comp.setBackground((Color) data);
		backgroundFlag = true;
		break;
		default: break;
		}
    }
    public Object getComponent() {
	return comp;
    }
    public void insertValue(int type, int index, Object data) {
    }

    
    public void setStatus (int type,int index,int status) {
	boolean b = true;
	if (status == 0) b = false;
	switch (type) {
	    case 2:
		comp.setVisible(b);
		break;
	    default: break;
	}
    }
    public int  getStatus (int type,int index) {
	switch (type) {
	case  2: 
	    if (comp.isVisible())  return 1;
	    else return 0;
	// Any type other than 2 reports 0.
	default: return 0;
	}
    }
}
