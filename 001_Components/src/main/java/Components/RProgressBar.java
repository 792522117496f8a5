/*
 * Lets the program drive a percentage-showing ProgressBar through numeric type codes. addValue
 * sets the bar value, range, size or full state, getValue reads the bar value back through
 * valueCalculator, and setStatus/getStatus handle visibility. Type 101 data is first turned into a
 * label by valueCalculator.findLabel and then parsed as an integer.
 */
package Components;

import CommonGUI.CommonComponent;

import java.awt.Dimension;
import java.io.Serializable;
import java.util.Vector;

public class RProgressBar extends CommonComponent implements Serializable,Cloneable {

    protected String ip = null;
    public ProgressBar comp;

    /**
     * The index is ignored; each call becomes addValue.
     */
    public void setValue(int type, int index, Object data) {
        addValue(type, data);
    }

    public Object getValue(int type, int index) {
        switch (type) {
            case 101:
                // The bar value is turned into a string and mapped back through
                // valueCalculator.findValue; any other type yields null.
                return valueCalculator.findValue("" + comp.getBarValue());
        }
        return null;
    }

    public RProgressBar() {
        comp = new ProgressBar();
        comp.setPercentageView(true);
    }

    public Object cloneRx() {
        RProgressBar r = new RProgressBar();
        // Only the ProgressBar is copied over; ip stays null in the copy.
        r.comp = (ProgressBar)this.comp.clone();
        return r;
    }

    public void insertValue(int type, int index, Object data) {
    }

    public void removeValue(int type, int index) {
        if (type == 101)
            comp.setBarValue(0);
    }

    public void addValue(int type, Object data) {
        // A Vector argument is reduced to its last element, so only the newest entry counts.
        if (data instanceof Vector) {
            Vector tmp = (Vector) data;
            data = tmp.lastElement();
        }
        switch (type) {
            case 101:
                if (data != null) {
                    // Non-numeric parts are dropped silently; if only the part before '/' fails,
                    // the new range stays while the bar value is unchanged.
                    try {
                        String s = (String) valueCalculator.findLabel(data);
                        if (s != null) {
                            String str;
                            // a label of the form "value/max" also sets the range
                            int a = s.indexOf('/');
                            // For "30/120" the minimum is forced to 0, the maximum becomes 120 and
                            // the bar value 30; the bound setters run only when the bound actually
                            // changes.
                            if (a != -1) {
                                str = s.substring(a + 1);
                                if (comp.getMinValue() != 0) {
                                    comp.setMinValue(0);
                                }
                                int b = Integer.parseInt(str);
                                if (b != comp.getMaxValue()) {
                                    comp.setMaxValue(b);
                                }
                                str = s.substring(0, a);
                            } else {
                                str = s;
                            }
                            comp.setBarValue(Integer.parseInt(str));
                        }
                    } catch (NumberFormatException e) {
                    }
                }
                break;
            case 102:
                if (data != null) {
                    // An Integer goes to setSize(int); anything else is cast to Dimension.
                    if (data instanceof Integer) {
                        comp.setSize(((Integer) data).intValue());
                    } else {
                        comp.setSize((Dimension) data);
                    }
                }
                break;
            case 119:
                comp.setFull();
                break;
            case 125:
                // Unlike type 101, these parse data.toString() directly, so a non-numeric value
                // throws NumberFormatException to the caller.
                if (data != null)
                    comp.setMaxValue(Integer.parseInt(data.toString()));
                break;
            case 126:
                if (data != null)
                    comp.setMinValue(Integer.parseInt(data.toString()));
                break;
        }
    }

    public Object getComponent() {
        return comp;
    }

    public String getIP() {
        return ip;
    }

    public void setIP(String ip) {
        this.ip = ip;
    }

    public void setStatus(int type, int index, int status) {
        // Any non-zero status means visible; type 2 is the only code handled here and in
        // getStatus.
        boolean b=true;
        if (status == 0)
            b = false;
        switch(type) {
            case 2:
                comp.setVisible(b);
                break;
        }
    }

    public int getStatus(int type, int index) {
        switch(type) {
            case 2:
                if(comp.isVisible())
                    return 1;
                else
                    return 0;
        }
        return 0;
    }

}
