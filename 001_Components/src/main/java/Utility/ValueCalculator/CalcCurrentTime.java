package Utility.ValueCalculator;

import Utility.Convert;

//**************************************************************************
// CLASS: CalcCurrentTime
//

public class CalcCurrentTime extends ValueCalculator {

    /**
     * calcValue
     * Compute the label value.
     *
     * @param   label   - inputed label value
     */
    protected Object calcValue(Object label) {
        // Always null, so this calculator only turns values into labels.
        return null;
    }

    public CalcCurrentTime() {
        isMandatory = 16;
    }

    protected Object calcLabel(Object value) {
        // The value must be a String holding a decimal int. Anything else throws
        // ClassCastException or NumberFormatException.
        return Convert.getTime(Integer.parseInt((String)value));
    }

}
