/*
 * Converts a label of exactly four hexadecimal digits into its decimal value as a string, and
 * calcLabel converts it back. finalFix pads short input with leading zeros before validating.
 * calcAutoText filters typing to upper-cased hex text of at most four characters.
 */
package Utility.ValueCalculator;

import java.io.Serializable;

//**************************************************************************
// CLASS: CalcHexInteger
//
// DESCRIPTION: Calc Hex Integer
//

public class CalcHexInteger extends ValueCalculator implements Serializable {

    final int LABEL_LENGTH = 4;
    /**
     * calcValue
     * Compute the label value.
     *
     * @param   label   - inputed label value
     */

    public Object calcValue(String label, int size) throws IllegalValueException {
        if(label == null) 
            throw new IllegalValueException(ErrorMessage.keywords[1]);
        // The size argument is not consulted here. The length must be exactly four, and a minus is
        // refused because parseInt would accept "-FFF".
        if( (label.length() != LABEL_LENGTH) || (label.startsWith("-"))) 
            throw new IllegalValueException(ErrorMessage.keywords[0]);

        int hexVal;
        try {
            hexVal = Integer.parseInt(label,16);
        }
        catch(NumberFormatException e) {
            throw new IllegalValueException(ErrorMessage.keywords[4]);
        }
        if (hexVal < 0 || hexVal > 65535)  // 16 bits is ok.
            throw new IllegalValueException(ErrorMessage.keywords[4]);
        // For example, "00FF" gives "255".
        return (""+hexVal);
    }

    public CalcHexInteger() {
        isMandatory = 16;
        emptyValues.addElement("");
    }

    public String finalFix(String componentValue) throws IllegalValueException {
        if (!findEmptyValue(componentValue)) {
            // Short non-empty input is padded to four characters, so "FF" becomes "00FF".
            for(int remainder = LABEL_LENGTH - componentValue.length(); remainder > 0; remainder--)
                componentValue = "0" + componentValue;
        }
        try {
            return super.finalFix(componentValue);
        }
        catch(Exception e) {
            throw new IllegalValueException("You must provide four hexadecimal digits, in the range 0000-FFFF");
        }

    }

    public String calcAutoText(String preStr, String inputStr){
        if(inputStr.equals("")) return ("");

        int nextCaretPosition = getPosition();

        inputStr = inputStr.trim();

        try {
            if (inputStr.startsWith("-")) throw new NumberFormatException();
            // Text that overflows int, such as "FFFFFFFF", also throws, reverting to preStr with
            // the caret stepped back.
            if (Integer.parseInt(inputStr, 16)<0) throw new NumberFormatException();
        }
        catch(NumberFormatException e) {
            nextCaretPosition--;
            setPosition(nextCaretPosition);
            return preStr;
        }

        // Valid longer input is cut to its first four characters, e.g. "12345" to "1234", and the
        // caret is left where it is.
        while (inputStr.length()>LABEL_LENGTH)
            inputStr = inputStr.substring(0, inputStr.length()-1);

        setPosition(nextCaretPosition);
        return inputStr.toUpperCase();
    }

    public String calcLabel(Object value, int size) throws IllegalValueException {
        if(!(value instanceof String)) 
            throw new IllegalValueException(ErrorMessage.keywords[15]);

        // Prefixing four zeros and keeping the last four characters pads the hex form, so 255
        // gives "0000ff" and then "00FF".
        String label = "0000"; // leading zeros
        int num; 
        try {
            num = Integer.parseInt(value.toString()); // Must be a decimal string
        }
        catch (NumberFormatException e) {
            throw new IllegalValueException(ErrorMessage.keywords[11]);
        }
        if (num>=0 && num<=65535) {
            label += Integer.toHexString(num);
            return label.substring(label.length() - LABEL_LENGTH, label.length()).toUpperCase();
        } else 
            throw new IllegalValueException(ErrorMessage.keywords[11]);
    }
}
