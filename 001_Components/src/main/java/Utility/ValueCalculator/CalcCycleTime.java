/*
 * Maps a cycle label to its period in milliseconds: exactly "Any" gives one day, 86,400,000, and
 * any other label gives one week, 604,800,000.
 */
package Utility.ValueCalculator;

import java.io.Serializable;

//**************************************************************************
// CLASS: CalcCycleTime
//

public class CalcCycleTime extends ValueCalculator implements Serializable
{
    public Object calcValue(String label) throws IllegalValueException
    {
        if(label.equals("Any")) 
            return (new Long(24L*3600L*1000L));
        else
            return (new Long(7L*24L*3600L*1000L));
    }
    public CalcCycleTime()
    {
        isMandatory = 16;
        emptyValues.addElement("");
    }
}
