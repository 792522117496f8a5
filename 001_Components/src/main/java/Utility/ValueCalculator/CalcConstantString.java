/*
 * Accepts only the exact constant string handed to the constructor and returns it unchanged.
 * calcAutoText lets typing go on while the text is still a prefix of that constant, and finalFix
 * turns any failure into a message quoting it.
 */
package Utility.ValueCalculator;

import java.io.Serializable;

//**************************************************************************
// CLASS: CalcConstantString
//
// DESCRIPTION: Calc String
//

public class CalcConstantString extends ValueCalculator implements Serializable {

    /**
     * calcValue
     * Compute the label value.
     *
     * @param   label   - inputed label value
     */
    public Object calcValue(String label, int size) throws IllegalValueException {
        if(label == null)
            throw new IllegalValueException(ErrorMessage.keywords[1]);
        // The length check comes first, so a constant longer than size can never be accepted.
        if(label.length() > size)
            throw new IllegalValueException(ErrorMessage.keywords[3]);
        // The comparison is exact and case-sensitive.
        if(label.equals(constantString))
            return label;
        else {
            throw new IllegalValueException(ErrorMessage.keywords[0]);
        }
    }

    private String constantString = "";

    public CalcConstantString(String constantString) {
        this.constantString = constantString;
        isMandatory = 16;
        emptyValues.addElement("");
    }

    public String finalFix(String componentValue) throws IllegalValueException {
        try {
            return super.finalFix(componentValue);
        }
        catch(Exception e) {
            throw new IllegalValueException("The input must be '" + constantString + "'");
        }
    }

    public String calcAutoText(String preStr, String inputStr){
        if(inputStr.equals("")) return ("");
        inputStr = inputStr.trim();
        // After trimming, a prefix is kept: with constant "ABC", "AB" stays, while "AX" reverts to
        // preStr and the caret moves back one.
        if(constantString.startsWith(inputStr)) return inputStr;
        setPosition(getPosition()-1);
        return preStr;
    }
    public Object clone() {
        CalcConstantString ccs = (CalcConstantString)super.clone();
        // The constant is copied onto the clone so it validates against the same text.
        ccs.constantString = constantString;
        return ccs;
    }

    public String calcLabel(Object value, int size) throws IllegalValueException {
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
