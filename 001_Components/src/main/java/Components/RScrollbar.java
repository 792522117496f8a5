/*
 * Adapts an AWT Scrollbar to the program's type-code interface. addValue, insertValue and setValue
 * write the value, size, colours or the whole range; getValue and getStatus read them back;
 * setParameters maps its type 15 onto the range update. Once addRListener has registered this
 * object as the scrollbar's AdjustmentListener, user moves mark the value as local and forward the
 * OS-flagged events in evt to the frame. Range writes may enlarge the real maximum, and addedToMax
 * records by how much so that reads can subtract it again.
 */
package Components;

import CommonGUI.CommonEvent;
import CommonGUI.DframeListener;
import CommonGUI.SimpleGUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Vector;

public class RScrollbar extends SimpleGUI implements AdjustmentListener {

    public Scrollbar comp;
    /**
     * How much the real maximum exceeds the maximum last requested via type 112; getValue(112)
     * subtracts it.
     */
    private int addedToMax = 0;
    /**
     * Set once the value has come from the user or from a type 106 write; until then getValue(106)
     * returns null.
     */
    protected boolean isLocalValue;
    
    /**
     * The index is ignored; the call becomes addValue.
     */
    public void setValue(int type, int index, Object data) {
        addValue(type, data);
    }
    
    /**
     * Only fires after addRListener, since that is where this listener is attached.
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
        switch (e.getID()) {
            case AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED:
                isLocalValue = true;
		// pass the registered OS events on to the frame
		int evt_size=evt.size(); 
		for(int i=0;i<evt_size;i++) {
		    if(((CommonEvent) evt.elementAt(i)).OSEvent==1)
			dframe.processCommonEvent((CommonEvent) evt.elementAt(i));
		}
                break;
        }
    }
    
    public Object getValue(int type, int index) {
        switch (type) {
            case 101:
                return valueCalculator.findValue(Integer.toString(comp.getValue()));
            case 102:
                return comp.getSize();
            case 106:
                if (!isLocalValue)
                    return null;
                return valueCalculator.findValue(Integer.toString(comp.getValue()));
            case 110:
                return comp.getBackground();
            case 111:
                return comp.getForeground();
            case 112:
                {
                    // Seven entries: enabled and visible as 1/0, minimum, the maximum as
                    // originally requested, unit and block increment, and orientation. This
                    // differs from the five-entry vector that addValue(112) takes.
                    Vector tmp = new Vector();
                    int state;
                    if (comp.isEnabled())
                        state = 1;
                    else
                        state = 0;
                    tmp.addElement(new Integer(state));
                    if (comp.isVisible())
                        state = 1;
                    else
                        state = 0;
                    tmp.addElement(new Integer(state));
                    tmp.addElement(new Integer(comp.getMinimum()));
                    tmp.addElement(new Integer(comp.getMaximum() - addedToMax));
                    tmp.addElement(new Integer(comp.getUnitIncrement()));
                    tmp.addElement(new Integer(comp.getBlockIncrement()));
                    tmp.addElement(new Integer(comp.getOrientation()));
                    return tmp;
                }
        }
        return null;
    }

    public String toString(){
	String tmp=new String("enabled="+(new Boolean(comp.isEnabled()).toString())+
			      "visible="+ (new Boolean(comp.isVisible()).toString())+
			      "minimum="+(new Integer(comp.getMinimum()).toString())+
			      "maximum="+(new Integer(comp.getMaximum()).toString())+
			      "value="+(new Integer(comp.getValue()).toString())+
			      "unitIncrement=" + (new Integer(comp.getUnitIncrement()).toString())+
			      "blockIncrement=" + (new Integer(comp.getBlockIncrement()).toString())+
			      "orientation=");
	int orientation=comp.getOrientation();
	// Scrollbar.HORIZONTAL is 0 and VERTICAL is 1; any other value adds no orientation text.
	if(orientation==0)
	    tmp=tmp+ " HORIZONTAL ";
	else if(orientation==1)
	    tmp=tmp+" VERTICAL ";
	tmp=tmp+" width=" + (new Integer(comp.getSize().width).toString())+
	    " height=" + (new Integer(comp.getSize().height).toString());
	Color bgColor=comp.getBackground();
	Color fgColor=comp.getForeground();
	// Colours are printed as red/green/blue only when both are set.
	if(bgColor!=null && fgColor!=null){ 
	    tmp=tmp+" background="+String.valueOf(bgColor.getRed())+"/"+String.valueOf(bgColor.getGreen())+
		"/"+String.valueOf(bgColor.getBlue())+
		" foreground="+String.valueOf(fgColor.getRed())+"/"+String.valueOf(fgColor.getGreen())+
		"/"+String.valueOf(fgColor.getBlue());
	}
	return tmp;
    }

    public RScrollbar() {
        super();
        comp = new Scrollbar();
	// A visible amount of 1 keeps the reachable value one below getMaximum, which addValue(112)
	// compensates for.
	comp.setVisibleAmount(1);
        isLocalValue = false;
    }

    public Object cloneRx(){
        RScrollbar r = new RScrollbar();
	r.comp.setEnabled(comp.isEnabled());
	r.comp.setVisible(comp.isVisible());
	r.comp.setMinimum(comp.getMinimum());
	r.comp.setMaximum(comp.getMaximum());
	r.comp.setValue(comp.getValue());
	r.comp.setUnitIncrement(comp.getUnitIncrement());
	r.comp.setBlockIncrement(comp.getBlockIncrement());
	r.comp.setOrientation(comp.getOrientation());
	r.comp.setBackground(comp.getBackground());
	r.comp.setForeground(comp.getForeground());
	r.comp.setSize(comp.getSize());
        return r;
    }

    public void insertValue(int type, int index, Object data) {
        addValue(type, data);
    }

    public void removeValue(int type, int index) {
    }

    public void addValue(int type, Object data) {
        switch (type) {
            // 106 marks the value as local and then falls through to the 101 handling.
            case 106:
                isLocalValue = true;
            case 101:
                // The data is mapped to a label by valueCalculator; a missing label sets the value
                // to 0, and a non-numeric label throws NumberFormatException.
                String s = (String) valueCalculator.findLabel(data);
                if (s != null)
                    comp.setValue(Integer.parseInt(s));
                else
                    comp.setValue(0);
                break;
            case 102:
                comp.setSize((Dimension) data);
                break;
	    case 105:
		// Type 105 takes data itself as the number, but only if valueCalculator knows it as a
		// label; otherwise nothing changes.
		if(valueCalculator.labelExists(data.toString()))
		    comp.setValue(Integer.parseInt(data.toString()));
		break;
            case 110:
                comp.setBackground((Color) data);
                break;
            case 111:
                comp.setForeground((Color) data);
                break;
            case 112:
                // Expects minimum, maximum, unit increment, block increment and orientation as
                // Integers in that order.
                Vector tmp = (Vector) data;
                int t = ((Integer) ((Vector) tmp).elementAt(1)).intValue();
                comp.setMinimum((((Integer) tmp.elementAt(0)).intValue()));
                comp.setMaximum(t);
		comp.setUnitIncrement(((Integer) tmp.elementAt(2)).intValue());
                comp.setBlockIncrement(((Integer) tmp.elementAt(3)).intValue());
                comp.setOrientation(((Integer) tmp.elementAt(4)).intValue());
                // The current value is saved so the probe below can be undone.
                int value = comp.getValue(); 
                // enlarge the maximum so that the value t can actually be reached
                comp.setValue(t);
                int tmpv = comp.getValue();
                // With visible amount 1, minimum 0 and maximum 100, setValue(100) stops at 99, so
                // the maximum becomes 101 and addedToMax 1; getValue(112) then reports 100 again.
                if (tmpv < t){
                    comp.setMaximum(t + (t - tmpv));
		    addedToMax = t - tmpv;
                }
		else{
		    addedToMax = 0;
		}
                // Restores the saved position, which AWT clamps into the new range.
                comp.setValue(value);
                break;
        }
    }

    public boolean isInitlized() {
	int i=comp.getMinimum();
	i=comp.getMaximum();

	i=comp.getUnitIncrement();
	// True when the minimum does not exceed the maximum and the unit increment is positive.
	if (comp.getMinimum()<=comp.getMaximum() && comp.getUnitIncrement()>0 ) {
	    return true;
	}
	return false;
    }

    public Object getComponent() {
        return comp;
    }

    public void setStatus(int type, int index, int status) {
        boolean b=true;
        if (status == 0)
            b = false;
        switch(type) {
            case 1:
                comp.setEnabled(b);
                break;
            case 2:
                comp.setVisible(b);
                break;
        }
    }

    public int getStatus(int type, int index) {
        switch(type) {
            case 1:
                if(comp.isEnabled())
                    return 1;
                else
                    return 0;
            case 2:
                if(comp.isVisible())
                    return 1;
                else
                    return 0;
        }
        return 0;
    }

    public void addRListener(DframeListener dframe) {
        // Adjustment events reach this object only after this call.
        comp.addAdjustmentListener(this);
        this.dframe = dframe;
    }

    public void setParameters(int type, Vector param) throws Exception {
	// Only a five-element vector is accepted, and only type 15, which is handed to addValue(112);
	// everything else throws.
	if ( (param != null) && param.size()==5) {
	    switch (type) {
	    case 15:  addValue(112,param);
		break;
	    default:
		throw new Exception("SCROLLBAR:Unknown type for setParameters("+type+","+param+")");
	    }
	}
	else { // Number of parameter do not match
	    throw new Exception("LABEL:wrong number of parameters for setParameters("+type+","+param+") need to be 6");
	}
    }

    public Object getParameters(int type) throws Exception {
	Object rs=null;
	switch (type) {
	// Every type is delegated to SimpleGUI's implementation.
	default: rs=super.getParameters(type);
	}
	return rs;
    }
}
