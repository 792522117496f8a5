/*
 * Converts a label of the form "number unit", with unit Days, Hours or Minutes, into a duration in
 * milliseconds returned as a Long.
 */
package Utility.ValueCalculator;

import java.io.Serializable;
import java.util.StringTokenizer;

//**************************************************************************
// CLASS: CalcDurationTime
//

public class CalcDurationTime extends ValueCalculator implements Serializable {

    static final int DAYS = 0;
    static final int HOURS = 1;
    static final int MINUTES = 2;
    public static final String[] unitsOfTime = {"Days","Hours","Minutes"};

    public Object calcValue(String label) throws IllegalValueException {
        StringTokenizer stt = new StringTokenizer(label);
        int number;
        try { number = Integer.parseInt(stt.nextToken()); }
        catch(Exception ex) { throw new IllegalValueException(ErrorMessage.keywords[9]); }
        // A missing unit is reported as IllegalValueException.
        String unit;
        try { unit = stt.nextToken(); }
        catch(Exception ex) { throw new IllegalValueException(ErrorMessage.keywords[9]); }
        int i;
        // Unit names must match exactly. An unknown unit, e.g. "2 Weeks", leaves i at 3, so no
        // case fires and the result is 0.
        for(i=0;i<unitsOfTime.length; i++)
            if(unitsOfTime[i].equals(unit)) break;
        long time=0;
        switch(i) {
            // The long literal makes the product long, so "2 Days" gives 172,800,000 without int
            // overflow.
            case DAYS: time = number*24L*60*60*1000; break;
            case HOURS: time = number*60L*60*1000; break;
            case MINUTES: time = number*60L*1000; break;
        }
        return new Long(time);
    }
    public CalcDurationTime() {
        isMandatory = 16;
        emptyValues.addElement("");
    }

}
