/*
 * Validates an integer label against an optional range and returns the label unchanged. An empty
 * or "<>" range allows any int. Otherwise the range's first and last characters are dropped and
 * the rest is read as a comma-separated list of single numbers and start-end intervals, e.g.
 * "<1-5,10>". checkNumber walks that list through inRange, and calcAutoText uses its looser prefix
 * mode to shorten typed text until it could still grow into an accepted number.
 */
package Utility.ValueCalculator;

import java.io.Serializable;
import java.util.StringTokenizer;

//**************************************************************************
// CLASS: CalcDecimal
//
// DESCRIPTION: Calc String
//

public class CalcDecimal extends ValueCalculator implements Serializable {

    /**
     * calcValue
     * Compute the label value.
     *
     * @param   label   - inputed label value
     */
    public Object calcValue(String label, int size) throws IllegalValueException {
        if(label == null)
            throw new IllegalValueException(ErrorMessage.keywords[1]);
        if(label.length() > size)
            throw new IllegalValueException(ErrorMessage.keywords[3]);

        try {
            if(!checkNumber(label,false)) 
                throw new IllegalValueException(ErrorMessage.keywords[4]);
        }
        catch (IllegalValueException e) {
            throw new IllegalValueException(e.getMessage());
        }

        return label;
    }

    private String range = "";

    public CalcDecimal(String range) {
        this.range = range;
        isMandatory = 16;
        emptyValues.addElement("");
    }
    private boolean inRange(String range, int num, boolean justCheckSmaller) 
            throws IllegalValueException {
        // Searching from index 1 keeps a leading minus out of the separator, so "-5-3" gives start
        // -5 and end 3.
        int i = range.indexOf("-",1);
        if (i == -1) {
            // A single-number entry must match exactly; a non-numeric entry throws
            // NumberFormatException, which checkNumber reports as keyword 0.
            if (num != Integer.parseInt(range)) return false; else return true;
        }
        int start = 0, end = 0;
        try {
            start = Integer.parseInt(range.substring(0,i));
            end = Integer.parseInt(range.substring(i+1));
        }
        catch(NumberFormatException e) {
            throw new IllegalValueException(ErrorMessage.keywords[6]);
        }

        // Prefix mode bounds only from above and by sign: with "1-50", a typed "4" passes because
        // more digits may follow, "60" fails, and a negative fails because the interval starts at
        // zero or above.
        if(justCheckSmaller) {
            if(num<0 && start >= 0) return false;
            if(num>end) return false;
            return true;
        }
        else return num >= start && num <= end;
    }

    public String finalFix(String componentValue) throws IllegalValueException {
        try {
            return super.finalFix(componentValue);
        }
        catch(Exception e) {
            String msg = "The characters in the string must be integers";
            // The range is named in the message only when one is set.
            if(range != null && !range.equals("") && !range.equals("<>"))
                msg += " in the range " + range;
            throw new IllegalValueException(msg);
        }
    }

    public String calcAutoText(String preStr, String inputStr){
        if(inputStr.equals("")) return (inputStr);

        int nextCaretPosition = getPosition();

        inputStr = inputStr.trim();
        boolean numberInRange = false;
        // Each failed pass drops the last character, so with "<1-50>" the input "607" becomes "60"
        // and then "6". A thrown check instead stops the loop, restores preStr and steps the caret
        // back.
        while(!numberInRange) {
            try {
                // A leading minus is judged by testing Integer.MIN_VALUE, so the minus survives
                // only when the range is open or has an interval with a negative start.
                if(inputStr.startsWith("-")) numberInRange = checkNumber(Integer.MIN_VALUE + "",true);
                else numberInRange = checkNumber(inputStr,true);
            }
            catch(IllegalValueException e) {
                numberInRange = true;
                nextCaretPosition--;
                inputStr = preStr;
            }
            if(!numberInRange)
                inputStr = inputStr.substring(0,inputStr.length()-1);

        }

        setPosition(nextCaretPosition);
        return inputStr;
    }

    // If checkSmaller is true then for an interval num is only checked not to exceed
    // its end and not to be negative when the interval starts at zero or above
    private boolean checkNumber(String num, boolean checkSmaller) throws IllegalValueException {
        if(range == null || range.equals("") || range.equals("<>")) {
            try {
                // Only that is possible now is to make sure that num is a number
                Integer.parseInt(num);
                return true;
            }
            catch(NumberFormatException e) {
                throw new IllegalValueException(ErrorMessage.keywords[4]);
            }
        }
        else {
            String midStr = range.substring(1,range.length()-1);
            StringTokenizer st = new StringTokenizer(midStr,",");
            String currentToken = "";
            while(st.hasMoreTokens()) {
                currentToken = st.nextToken();
                try {
                    // A num that is not an int throws here and is reported as keyword 0. A
                    // malformed interval makes the whole check return false at once, without
                    // trying later entries.
                    boolean result = inRange(currentToken,Integer.parseInt(num),checkSmaller);
                    if(result) return true;
                }
                catch(NumberFormatException e) {
                    throw new IllegalValueException(ErrorMessage.keywords[0]);
                }
                catch(IllegalValueException e) { return false; }
            }
            return false;
        }
    }
    public Object clone() {
        CalcDecimal cd = (CalcDecimal)super.clone();
        cd.range = range;
        return cd;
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
