/*
 * Converts an NSAP address between a hex-digit label and a raw value made of a length char
 * followed by one char per byte.
 */
package Utility.ValueCalculator;

public class CalcNSAP extends ValueCalculator {
    private final int MIN_VALUE_SIZE=3;
    private final int MAX_VALUE_SIZE=20;

    // Converts a hex label to a raw value prefixed with its length.
    protected Object calcValue(String label) 
    throws Exception {
        if (label == null)
            throw new IllegalValueException(ErrorMessage.keywords[1]);

        int labelLength = label.length();
        // An odd digit count gets a trailing "0", so "ABC" is read as "ABC0".
        if (labelLength % 2 == 1) { // odd # of hex digits
            label += "0";
            labelLength++;
        }
        // With the length now even, only 6 to 36 digits, that is 3 to 18 bytes, are accepted.
        if (4 < labelLength && labelLength < 38) {
        String result="";
        for (int i=0; i<labelLength;i+=2) {
            String num = label.substring(i, i+2);
            int value;
            try {
                value=Integer.parseInt(num, 16);
            }
            catch (NumberFormatException e) {
                throw new IllegalValueException(ErrorMessage.keywords[4]);
            }
            // A sign is accepted by parseInt, so a pair such as "-1" is caught here.
            if(value < 0)
                throw new IllegalValueException(ErrorMessage.keywords[4]);
            result += (char)value;
        }
        // The byte count is prefixed as a char; "470005" gives a char with code 3 followed by
        // codes 0x47, 0x00, 0x05.
        char resultLength = (char)result.length();
        result = ""+resultLength+result;
        return result;
    }
        else {
            throw new IllegalValueException(ErrorMessage.keywords[19]);
        }
    } // End of calcValue()

    public CalcNSAP() {
        isMandatory = 1;
        emptyValues.addElement("");
    }

    /** byte[]-->Object Value
    */
    protected Object calcLabel (Object value) 
    throws Exception {
        if(value == null)
            throw new IllegalValueException(ErrorMessage.keywords[11]);
        if (!(value instanceof String))
            throw new IllegalValueException(ErrorMessage.keywords[15]);
        String valueStr = value.toString(); 
        int valueLength=valueStr.length();

        // Lengths 4 to 19 cover the prefix plus 3 to 18 bytes; the loop starts at 1 to skip the
        // prefix and writes each char as two upper-case hex digits.
        if (MIN_VALUE_SIZE < valueLength && valueLength < MAX_VALUE_SIZE) {
        String result="";
        for (int i=1;i<valueLength;i++){
            String num = Integer.toHexString(valueStr.charAt(i)).toUpperCase();
            result = result + (num.length()==1 ? "0":"") + num;
        }
        return result;
    }
        else {
            throw new IllegalValueException(ErrorMessage.keywords[18]);
        }
    } // end of calcLabel()
} // End of Class
