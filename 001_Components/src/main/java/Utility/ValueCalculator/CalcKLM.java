/*
 * Converts a k, l, m triple between a label such as "2.5.1" and a three-char raw value whose chars
 * carry the numbers as codes, and filters keystrokes as that label is typed. k and m must lie in
 * 1..3 and l in 1..7. calcValue, calcAutoText and calcLabel all choose the bound by position, with
 * index 1 taking the l bound. The delimiter defaults to "." and can be replaced through
 * addParameter, which changes all three conversions.
 */
package Utility.ValueCalculator;

import java.io.Serializable;
import java.util.StringTokenizer;

public class CalcKLM extends ValueCalculator implements Serializable {
    final String DEFAULT_DELIMITER         = ".";
    private String delimiter  = DEFAULT_DELIMITER;
    final int TOKEN_LENGTH           = 1;
    final int LEFT                   = 0;
    final int RIGHT                  = 1;
    private final int VALUE_SIZE             = 3;
    /**
     * Blank finals set in the constructor; LABEL_SIZE works out to 2*3-1 = 5, the length of a
     * label like "2.5.1".
     */
    final int NUMBER_OF_TOKENS;      

    private final int LABEL_SIZE;    
    private final int KLM_LOWER_BOUND;
    private final int KM_UPPER_BOUND; 
    private final int L_UPPER_BOUND;
    
    
    public Object calcValue(String label)
    throws IllegalValueException {
        // Uses the five-char label size as the length limit.
        return calcValue(label, LABEL_SIZE);
    }

    public Object calcValue(String label, int size) 
    throws IllegalValueException {
        byte [] result = new byte [VALUE_SIZE]; // klm values
        if (label == null)
            throw new IllegalValueException(ErrorMessage.keywords[1]);
        if (label.length() > size)
            throw new IllegalValueException(ErrorMessage.keywords[3]);
            
        
        // StringTokenizer treats each char of the delimiter as a separator and skips empty tokens,
        // so "1..2.3" still yields three tokens.
        StringTokenizer st = new StringTokenizer(label, delimiter);
        if (st.countTokens() !=  VALUE_SIZE)
            throw new IllegalValueException(ErrorMessage.keywords[0]);
        for (int i=0; i<VALUE_SIZE; i++) { 
            String currentToken = st.nextToken();
            int num;
            try {
                num = Integer.parseInt(currentToken);
            }
            catch (NumberFormatException e) {
                throw new IllegalValueException("Format is <k>:<l>:<m>, where k,l and m are numbers");	    
            }
            if (num < KLM_LOWER_BOUND) {
                throw new IllegalValueException(
                    "Format is <k>:<l>:<m>, where k, l and m are numbers bigger than 1");
            }
            // Index 0 and 2 (k and m) take the 1..3 bound, index 1 (l) takes 1..7.
            if (i%VALUE_SIZE != 1) { // k or m
                if (num > KM_UPPER_BOUND) {
                    throw new IllegalValueException(
                        "Format is <k>:<l>:<m>, where k and m are numbers between 1 and 3");
                }
                result[i] = (byte)num;
            }
            else if (num > L_UPPER_BOUND) {
                throw new IllegalValueException(
                    "Format is <k>:<l>:<m>, where l is a number between 1 and 7");
            } 
            else {
                result[i] = (byte)num;
            }
        }
	    // Each number becomes one byte, and the bytes are decoded with the platform default
	    // charset; e.g. "2.5.1" gives chars with codes 2, 5 and 1.
	    return new String(result);
    } // End of calcValue()

    public CalcKLM() {
        NUMBER_OF_TOKENS = VALUE_SIZE;
        LABEL_SIZE = 2*NUMBER_OF_TOKENS-1;
        KLM_LOWER_BOUND = 1;
        KM_UPPER_BOUND = 3;
        L_UPPER_BOUND = 7;
        isMandatory = 16;
        emptyValues.addElement("");
    }
    
    public void addParameter(Object parameter) {
        // The parameter's toString becomes the delimiter; a null parameter throws
        // NullPointerException here.
        delimiter = parameter.toString();
    }
    
    // postcondition : returns inputStr by deleting invalid chars (if any), and adding delimiters in proper positions. Sets POSITION accordingly.
    public String calcAutoText(String preStr, String inputStr) {
        if (inputStr.equals("")) return "";
        int nextCaretPosition = getPosition();

        // After a caret move, a leading delimiter is stripped as one char, and a doubled delimiter
        // pulls the caret back one place.
        if (nextCaretPosition > 0) {
            if (inputStr.startsWith(delimiter)) {
                inputStr = inputStr.substring(1);
                nextCaretPosition--;
            }
            if (inputStr.indexOf(delimiter+delimiter) != -1) {
                nextCaretPosition--;
            }
        }
                
        // When typing, not deleting, leaves the caret just before an existing delimiter, the caret
        // jumps over it.
        if (nextCaretPosition < inputStr.length() && nextCaretPosition-delimiter.length() >= 0
        && inputStr.substring(nextCaretPosition).startsWith(delimiter) && !inputStr.substring(nextCaretPosition-delimiter.length()).startsWith(delimiter) && inputStr.length() >= preStr.length()) {
            nextCaretPosition += delimiter.length();
        } 
        else if (inputStr.length() < preStr.length() && nextCaretPosition < preStr.length()) {
            if (preStr.substring(nextCaretPosition).startsWith(delimiter))
                    inputStr = preStr.substring(0,preStr.lastIndexOf(delimiter));
            int inpLength = inputStr.length();
            if (inpLength > 0) inputStr = inputStr.substring(0,inpLength-1);
        }
        
        StringTokenizer st = new StringTokenizer(inputStr, delimiter);
        
        String correctInputStr  = "";
        String tokenStr    = "";
        String nextTokenStr= "";
        int currentTokenValue= 0;
        
        int delimiterCounter = 0;
        int currentToken     = -1;
        boolean badValue = false;

        while (st.hasMoreElements() && delimiterCounter < NUMBER_OF_TOKENS) { 
            currentToken++;
            tokenStr  = st.nextToken();
            
            try {
                currentTokenValue = Integer.parseInt(tokenStr);
            }
            catch (NumberFormatException e) {
                badValue = true;
            }
         
            // A value over its bound loses its last digit: l typed as "75" becomes "7", but k
            // typed as "45" becomes 4, still over 3, and is rejected.
            int upperBound = (currentToken%VALUE_SIZE != 1 ? KM_UPPER_BOUND : L_UPPER_BOUND);
            if (currentTokenValue > upperBound) { 

                currentTokenValue /= 10;
                badValue = currentTokenValue > upperBound; // too large
                if (!badValue)
                    tokenStr = Integer.toString(currentTokenValue); // correct
            }

            if (currentTokenValue < KLM_LOWER_BOUND) 
                badValue = true;

            // A rejected keystroke returns preStr unchanged and steps the caret back one place
            // unless it is already at 0.
            if (badValue) { // invalid token
                if (nextCaretPosition > 0) { // autotext decision - erase current character
                    nextCaretPosition--;
                    setPosition(nextCaretPosition);
                }
                return preStr;
            }

            // Cuts the token down to its first TOKEN_LENGTH (one) char.
            while (tokenStr.length() > TOKEN_LENGTH) { 
                nextTokenStr = tokenStr.substring(tokenStr.length()-TOKEN_LENGTH, tokenStr.length()) + nextTokenStr ;
                tokenStr = tokenStr.substring(0, tokenStr.length()-TOKEN_LENGTH);
            }

            correctInputStr += tokenStr; 
            // Delimiters follow only the first two tokens, and the loop stops after three; if the
            // caret sits on the delimiter just added, it moves past it.
            if (++delimiterCounter < NUMBER_OF_TOKENS) {
                correctInputStr += delimiter;
                if (nextCaretPosition < correctInputStr.length() && correctInputStr.substring(nextCaretPosition).startsWith(delimiter)) {
                    nextCaretPosition++;
                }
            }
        }
        
        setPosition(nextCaretPosition);
        return correctInputStr.toUpperCase();
    } // End of calcAutoText


    /**
     * Pads on the left for LEFT and on the right otherwise, up to maxLength; a string already that
     * long comes back unchanged.
     */
    private String pad(String stringToPad, int direction, char paddingChar, int maxLength) {
        String padder = "";
        String paddingString = String.valueOf(paddingChar);
        for (int i=stringToPad.length(); i<maxLength; i++)
            padder+=paddingString;
        if (direction==LEFT)
            return padder+stringToPad;
        return stringToPad+padder;
    } // end of pad()

    public Object calcLabel (Object value) 
    throws IllegalValueException {
        return calcLabel(value, LABEL_SIZE);
    }

    public String calcLabel (Object value, int size) 
    throws IllegalValueException {
        if (value == null)
            throw new IllegalValueException(ErrorMessage.keywords[11]);
        if (!(value instanceof String))
            throw new IllegalValueException(ErrorMessage.keywords[15]);
        String valueStr = value.toString();

        if (valueStr.length() != VALUE_SIZE)
            throw new IllegalValueException(ErrorMessage.keywords[18]);

        String label = "";
        // Each char's code is range-checked by position and written in decimal followed by the
        // delimiter; codes 2, 5, 1 give "2.5.1.", and the cut to five chars removes the trailing
        // delimiter.
        for (int i=0;i<valueStr.length();i++) {
            char c = valueStr.charAt(i);
            if (c < KLM_LOWER_BOUND)
                throw new IllegalValueException("Each byte in value must be greater than 0"); 
            int upperbound = (i%VALUE_SIZE != 1 ? KM_UPPER_BOUND : L_UPPER_BOUND );
            if (c > upperbound)
                throw new IllegalValueException("Byte "+(i+1)+"in value must be less than "+(upperbound+1));
            label = label + Integer.toString((int)valueStr.charAt(i))+delimiter;
        }

        return label.substring(0,LABEL_SIZE);
    } // end of calcLabel()
} // End of Class
