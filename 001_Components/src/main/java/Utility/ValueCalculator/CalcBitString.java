/*
 * Accepts a label made only of binary digits, no longer than a size limit, and returns it
 * unchanged. calcAutoText runs the same check on each edit while typing, and calcLabel runs it on
 * a stored value being shown. finalFix wraps the inherited check with a single message.
 */
package Utility.ValueCalculator;

import java.io.Serializable;

//**************************************************************************
// CLASS: CalcBitString
//
// DESCRIPTION: Calc Bit String
//

public class CalcBitString extends ValueCalculator implements Serializable {

    /**
     * calcValue
     * Compute the label value.
     *
     * @param   label   - inputed label value
     */
    public Object calcValue(String label, int size) throws IllegalValueException {
        // Checks run in this order, each with its own keyword: null, then longer than size, then
        // empty.
        if(label == null)
            throw new IllegalValueException(ErrorMessage.keywords[1]);
        if(label.length() > size)
            throw new IllegalValueException(ErrorMessage.keywords[3]);
        if(label.equals("")) throw new IllegalValueException(ErrorMessage.keywords[0]);

        int bitStr;
        try {
            // More than 31 significant binary digits overflow int and are rejected like non-binary
            // text; a leading minus parses, e.g. "-101" to -5, and the sign test below catches it.
            bitStr = Integer.parseInt(label,2);
        }
        catch(NumberFormatException e) {
            throw new IllegalValueException(ErrorMessage.keywords[4]);
        }
        if (bitStr < 0) throw new IllegalValueException(ErrorMessage.keywords[4]);

        return label;
    }

    public CalcBitString() {
        isMandatory = 16;
        emptyValues.addElement("");
    }


    public String finalFix(String componentValue) throws IllegalValueException {
        try {
            return super.finalFix(componentValue);
        }
        catch(Exception e) {
            throw new IllegalValueException("The characters in the string must be binaries");
        }
    }

    public String calcAutoText(String preStr, String inputStr){
        if(inputStr.equals("")) return ("");

        // The caret is read first; on a rejected edit it steps back by one and the previous text
        // is restored.
        int nextCaretPosition = getPosition();

        inputStr = inputStr.trim();

        try {
            calcValue(inputStr,size);
        }
        catch(IllegalValueException e) {
            nextCaretPosition--;
            inputStr = preStr;
        }

        setPosition(nextCaretPosition);
        return inputStr;
    }

    public String calcLabel(Object value, int size) throws IllegalValueException {
        // Non-String values fail with keyword 15, and an invalid string is reported as keyword 11
        // rather than with the calcValue keyword.
        if(!(value instanceof String))
            throw new IllegalValueException(ErrorMessage.keywords[15]);
        try {
            return calcValue(value.toString(),size).toString();
        }
        catch(IllegalValueException e) {
            throw new IllegalValueException(ErrorMessage.keywords[11]);
        }
    }
}
