/*
 * Wraps an AWT Label so the framework can drive it through numeric type codes: setValue,
 * insertValue and removeValue all go through addValue, which changes the label's text, size or
 * colours, and getValue reads them back. Text is mapped to and from values through
 * valueCalculator. The label tracks whether its text came from a type 106 update, in which case it
 * is drawn in localValueColor instead of the stored foregroundColor.
 */
package Components;

import CommonGUI.DframeListener;
import CommonGUI.SimpleGUI;

import Parser.EnumColor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Label;
import java.util.Vector;

public class RLabel extends SimpleGUI {

    public Label comp = new Label();
	// true if and only if localValue is used for displaying
	private boolean localValueFlag = false;
    /**
     * Captured at construction and read again in clientInit if still null, so addValue has a
     * normal colour to restore when a local value is replaced.
     */
    Color foregroundColor = comp.getForeground();
	
	public void clientInit() {
		super.clientInit();
		if (foregroundColor == null) foregroundColor = comp.getForeground();
	}
		
    public void setValue(int type,int index,Object data) {
	addValue(type,data);
    }

    public Object getValue(int type,int index) {
	
	switch (type) {
	case 101: case 103: return valueCalculator.findValue(comp.getText());
	case 102: return (comp.getSize());
	case 105:  return (comp.getText());
	// Returns a value only while the shown text came from a type 106 update; otherwise null.
	case 106: if (localValueFlag) return valueCalculator.findValue(comp.getText()); else return null;
	case 110: return (comp.getBackground());
	// Returns the stored normal colour, not the component's current one, which is localValueColor
	// while a local value is shown.
	case 111: return (foregroundColor);
	case 115: return(localValueColor);
	default: return  null;
	}
    }
    public String toString() {
	String tmp = new String("enabled=" + new Boolean(comp.isEnabled()).toString() + " " +
				"visible=" + new Boolean(comp.isVisible()).toString() + " " +
				"text=" + comp.getText() + " width=" + 
				new Integer(comp.getSize().width).toString() + " height=" + 
				new Integer(comp.getSize().height).toString());
	Color bgColor = (Color) comp.getBackground(),
	    fgColor = (Color) comp.getForeground();
	// bgColor or fgColor might be null
	if ((bgColor != null) && (fgColor != null)) {
	    tmp = tmp + " background=" + String.valueOf(bgColor.getRed()) + "/" +  String.valueOf(bgColor.getGreen()) + "/" +  String.valueOf(bgColor.getBlue()) + " foreground=" + String.valueOf(fgColor.getRed()) + "/" + String.valueOf(fgColor.getGreen()) + "/" + String.valueOf(fgColor.getBlue());
	}

	return tmp;
    }
      public Object cloneRx() {
	  RLabel r=new RLabel();
	  r.comp.setEnabled(comp.isEnabled());
	  r.comp.setVisible(comp.isVisible());
	  r.comp.setText(comp.getText());
	  r.comp.setSize(comp.getSize());
	  r.comp.setBackground(comp.getBackground());
	  r.comp.setForeground(comp.getForeground());
	  r.foregroundColor = foregroundColor;
	  return r;
      }
    public void removeValue(int type,int index) {
	// Removal is an update with objectDefaultValue, which addValue ignores for type 101 if it is
	// null or rejected by isValueOK.
	addValue(type,objectDefaultValue);
    }
    public void addValue (int type,Object data) {
	Color desiredColor = null;
	if (data instanceof Vector) {
	    Vector tmp = (Vector) data;
	    // Only the last element of a Vector is used; an empty Vector makes lastElement throw
	    // NoSuchElementException.
	    data=tmp.lastElement();
	}
	switch (type) { 
	// Type 106 falls through into the 101 handling unless objectAccess is 1; the same label lookup
	// runs, but localValueFlag becomes true and the text turns localValueColor.
	case  106:if (objectAccess == 1) break;
	    case 101:
		if (data == null) return;
		if (!isValueOK(data)) return;
	    String s = (String) valueCalculator.findLabel(data);
	    // A value with no label leaves text, colour and localValueFlag unchanged.
	    if (s!= null) {
		localValueFlag = (type == 106);
		if (localValueFlag) {
		    comp.setForeground(localValueColor);
		} else {
		    comp.setForeground(foregroundColor);
		}
		comp.setText(s);
	    }
	    break;
	case  105:
	    if (data == null) return;
	    if (objectAccess == 1) break;
	    // Text is accepted only if valueCalculator knows it as a label; other text is ignored.
	    if (valueCalculator.labelExists(data.toString())) {
		comp.setText(data.toString());
		localValueFlag = false;
		comp.setForeground(foregroundColor);
	    }
	    break;
	case 102: 
	    if (data == null) return;
	    comp.setSize((Dimension) data);
	    break;
	
	case 110: 
	case 111: 
	case 115:
	    if (data == null) return;
	    // An Integer is an index into EnumColor.colors; anything else must be a Color or the cast
	    // fails.
	    if (data instanceof Integer) desiredColor = EnumColor.colors[((Integer)data).intValue()];
	    else desiredColor =  (Color) data;
	    switch (type) {
	    case 110: comp.setBackground(desiredColor);return;
	    case 111: foregroundColor=desiredColor;
		comp.setForeground(foregroundColor);return;
	    case 115: 
		localValueColor=desiredColor;return;
		default: return;
	    }
	    // Reached only for types 109 and 114 themselves, since each colour branch above returns;
	    // both drop the local-value colouring.
	    case 109:
	    case 114:
		localValueFlag = false;
		comp.setForeground(foregroundColor);
		break;
	    default: break;
	    
	}
    }
    public Object getComponent() {
	return comp;
    }
    
    public void setStatus (int type,int index,int status) {
	boolean b = true;
	if (status == 0) b = false;
	switch (type) {
	case  1:
	    comp.setEnabled(b);
		break;
	case 2:
	    comp.setVisible(b);
	    break;
	default: break;
	}
    }
    public int  getStatus (int type,int index) {
	switch (type) {
	case 1: 
	    if (comp.isEnabled()) return 1;
	    else return 0;
	case  2: 
	    if (comp.isVisible())  return 1;
	    else return 0;
	default: return -1;
	}
    }
    public void addRListener(DframeListener dframe) {
	this.dframe = dframe;
    }

    public void setParameters (int c,Vector param) throws Exception{
	if ((param == null) || (param.size() < 1))
	    throw new Exception("LABEL:wrong parameters for setParameters(" + c + "," + param + ")");
	Object o = param.firstElement();
	switch (c) {
	case 0:
	    // Only code 0 is handled: its first element must be an Integer alignment.
	    if  (o instanceof Integer)  setAlignment(((Integer)o).intValue());
	    else throw new Exception("LABEL: wrong parameter for setParameters(" + c + "," + param + ")");
	    break;
	    default: throw new Exception ("LABEL:Unknown type for setParameters(" + c + "," + param + ")");
	}

    }

    public void insertValue(int type, int index, Object data){
	addValue(type,data);
    }

    public void setAlignment (int param) {
	int alignment = -1;
	switch (param) {
	case 0:
		alignment = Label.LEFT;
	    break;
	case 1:
		alignment = Label.CENTER;
	    break;
	case 2:
		alignment = Label.RIGHT;
	    break;
	// Values other than 0, 1 and 2 leave the alignment unchanged without an error.
	default: return;
	}
	comp.setAlignment(alignment);
    }

    public Object getParameters (int c) throws Exception {
	   return super.getParameters(c);
    }
}
