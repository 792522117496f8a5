/*
 * Scales an integer label up by ten to the power iExponent for storage and divides it back down
 * for display. The constructor takes the exponent from a string by dropping its first and last
 * characters, so "<3>" gives 3.
 */
package Utility.ValueCalculator;

import java.io.Serializable;

public class CalcDelayTime extends ValueCalculator implements Serializable{
    int iExponent = 3;
    public Object calcValue(String label, int size) throws IllegalValueException {
        if(label == null)
            throw new IllegalValueException(ErrorMessage.keywords[1]);
        if(label.length() > size)
            throw new IllegalValueException(ErrorMessage.keywords[3]);

        try {
            int iValue = Integer.parseInt(label);
            // With exponent 3, "25" becomes 25000; a product beyond int range is clamped by the
            // double-to-int cast.
            double dValue = iValue * Math.pow(10, iExponent);
            label = Integer.toString( (int)dValue );
            return label;
        }
        catch(NumberFormatException e) {
            throw new IllegalValueException(ErrorMessage.keywords[4]);
        }
    }


    public CalcDelayTime(String StrExponent) {
        iExponent = Integer.parseInt(StrExponent.substring(1, StrExponent.length()-1));
    }

    public Object clone() {
        CalcDelayTime cdt = (CalcDelayTime)super.clone();
        return cdt;
    }

    public String calcLabel(Object value, int size) throws IllegalValueException {
        if(!(value instanceof String))
            throw new IllegalValueException(ErrorMessage.keywords[15]);
        try {
            String str = value.toString();
            int iValue = Integer.parseInt(str);
            // Dividing truncates toward zero, so 1999 shows as 1 and 25000 shows as 25.
            double dValue = iValue * Math.pow(10, -iExponent);
            iValue = (int)dValue;
            return Integer.toString(iValue);
        }
        catch(Exception e) {
            throw new IllegalValueException(ErrorMessage.keywords[11]);
        }
    }
}
