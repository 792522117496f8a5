/*
 * Converts a MAC address between a label of six colon-separated two-digit hex groups and a
 * six-char raw value with one char per byte, and filters keystrokes as the label is typed.
 * calcValue and calcLabel are the two directions of the same mapping. finalFix zero-pads groups
 * before handing the text to the inherited finalFix. calcAutoText reads the caret with getPosition
 * and stores its adjusted value with setPosition, which CalcIpxAddress uses after shifting the
 * caret into this class's coordinates.
 */
package Utility.ValueCalculator;

import java.io.Serializable;
import java.util.StringTokenizer;

public class CalcMacAddress extends ValueCalculator implements Serializable {
    final String DELIMITER        = ":";
    final int NUMBER_OF_TOKENS    = 6;
    final int TOKEN_LENGTH        = 2;
    final int LEFT                = 0;
    final int RIGHT               = 1;
    
    public Object calcValue(String label, int size) 
    throws IllegalValueException {
        if (label == null)
            throw new IllegalValueException(ErrorMessage.keywords[1]);
        // check size of component value
        if (label.length() > size)
            throw new IllegalValueException(ErrorMessage.keywords[3]);
        // StringTokenizer skips empty tokens, so a leading, trailing or doubled colon would
        // otherwise go unnoticed.
        if (label.startsWith(DELIMITER) || label.endsWith(DELIMITER) ||
            label.indexOf(DELIMITER+DELIMITER)!=-1)
            throw new IllegalValueException(ErrorMessage.keywords[0]);
        
        // label is not null now
        String outputStr="";
        StringTokenizer st = new StringTokenizer(label, DELIMITER);
        
        if (st.countTokens() != NUMBER_OF_TOKENS)
            throw new IllegalValueException(ErrorMessage.keywords[0]);
	    
        String currentToken="";

        while (st.hasMoreTokens()) { 
            currentToken  = st.nextToken();
            if(currentToken.length() != TOKEN_LENGTH)
                throw new IllegalValueException(ErrorMessage.keywords[4]);
            int currentTokenValue;
            try{
                currentTokenValue=Integer.parseInt(currentToken,16);
            }
            catch (NumberFormatException e) {
                throw new IllegalValueException(ErrorMessage.keywords[4]);
            }
            // parseInt with radix 16 accepts a sign, so a two-char group such as "-1" parses to -1
            // and is caught here.
            if(currentTokenValue < 0)
                throw new IllegalValueException(ErrorMessage.keywords[4]);
            // Each group becomes one char with code 0..255; "00:1A:2B:3C:4D:5E" gives codes 0, 26,
            // 43, 60, 77, 94.
            outputStr +=(char)currentTokenValue;
        }
        return outputStr;

    } // End of calcValue()

    public CalcMacAddress() {
        isMandatory = 16;
        emptyValues.addElement("");
    }
    
    /**
     * Unless findEmptyValue reports the value as empty, each group is left-padded with '0' to two
     * digits and the groups are rejoined with colons, so "1:a:2b:3:4:5" becomes
     * "01:0a:2b:03:04:05". An empty value goes on as "", and any exception from the inherited
     * finalFix becomes the format message.
     */
    public String finalFix(String componentValue) throws IllegalValueException {
        String result = "";
        if(!findEmptyValue(componentValue)){
            StringTokenizer st = new StringTokenizer(componentValue, DELIMITER);
            while (st.hasMoreElements()) {
                String oneByte = st.nextToken();
                oneByte = pad(oneByte, LEFT, '0', 2);
                result += oneByte;
                result += DELIMITER;
            }
            if(result.endsWith(DELIMITER))
                result = result.substring(0,result.length()-1);
        }
        try{
            return super.finalFix(result);
        }
        catch(Exception e){
            throw new IllegalValueException("The format is 'xx:xx:xx:xx:xx:xx'. x is hexadecimal.");
        }
    }

    // postcondition : returns inputStr by deleting invalid chars (if any), and adding ":" chars in proper positions. Sets POSITION accordingly.
    public String calcAutoText(String preStr, String inputStr) {
        if (inputStr.equals("")) return "";
        int nextCaretPosition = getPosition();

        // After a caret move, a leading colon is dropped and a doubled colon pulls the caret back
        // one place.
        if (nextCaretPosition > 0) {
            if (inputStr.startsWith(DELIMITER)) {
                inputStr = inputStr.substring(1);
                nextCaretPosition--;
            }
            if (inputStr.indexOf(DELIMITER+DELIMITER) != -1) {
                nextCaretPosition--;
            }
        }
                
        // When typing, not deleting, leaves the caret just before an existing colon, the caret
        // jumps over it.
        if (nextCaretPosition < inputStr.length() && nextCaretPosition-DELIMITER.length() >= 0
        && inputStr.substring(nextCaretPosition).startsWith(DELIMITER) && !inputStr.substring(nextCaretPosition-DELIMITER.length()).startsWith(DELIMITER) && inputStr.length() >= preStr.length()) {
            nextCaretPosition += DELIMITER.length();
        } 
        else if (inputStr.length() < preStr.length() && nextCaretPosition < preStr.length() && preStr.substring(nextCaretPosition).startsWith(DELIMITER)) {
            inputStr = inputStr.substring(0,nextCaretPosition)+DELIMITER+inputStr.substring(nextCaretPosition);
        }

        StringTokenizer st = new StringTokenizer(inputStr, DELIMITER);
        
        String correctInputStr  = "";
        String tokenStr    = "";
        String nextTokenStr= "";
        int currentTokenValue= 0;
        int delimiterCounter = 0;

        while (st.hasMoreElements() && delimiterCounter < NUMBER_OF_TOKENS) { 
            tokenStr  = st.nextToken();
            
            try {
                currentTokenValue = Integer.parseInt(tokenStr, 16);
            }
            catch (NumberFormatException e) {
                // A group that isn't hex rejects the keystroke: preStr is returned and the caret
                // steps back one place unless it is at 0.
                if (nextCaretPosition > 0) {
                    nextCaretPosition--;
                    setPosition(nextCaretPosition);
                }
                return preStr;
            }

            // Chars past the second move to nextTokenStr, which is emitted as a group of its own
            // after a colon; with preStr "AB", typing "C" gives "AB:C:".
            while (tokenStr.length() > TOKEN_LENGTH) { 
                nextTokenStr = tokenStr.substring(tokenStr.length()-1, tokenStr.length()) + nextTokenStr ;
                tokenStr = tokenStr.substring(0, tokenStr.length()-1);
            }

            correctInputStr += tokenStr; 
            // Groups, a carried-over one included, are counted against six, so no colon follows
            // the sixth and further tokens are left out by the loop test.
            if (++delimiterCounter < NUMBER_OF_TOKENS) {
                correctInputStr += ":";
                if (nextTokenStr.length() > 0) {
                    correctInputStr += nextTokenStr;
                    nextTokenStr ="";
                    if (nextCaretPosition < correctInputStr.length() && correctInputStr.substring(nextCaretPosition).startsWith(DELIMITER)) {
                        nextCaretPosition++;
                    }
                    delimiterCounter++;
                    if (delimiterCounter < NUMBER_OF_TOKENS) {
                        correctInputStr += ":";
                    }
                }
            }
        }
        
        setPosition(nextCaretPosition);
        // Hex letters come back in upper case.
        return correctInputStr.toUpperCase();
    } // End of calcAutoText


    /**
     * Pads on the left for LEFT and on the right otherwise, up to maxLength; longer strings come
     * back unchanged.
     */
    private String pad(String stringToPad, int direction, char paddingChar, int maxLength) {
        String padder = "";
        String paddingString = String.valueOf(paddingChar);

        for (int i=stringToPad.length(); i<maxLength; i++)
            padder+=paddingString;

        if (direction==LEFT) {
            return padder+stringToPad;
        }
        return stringToPad+padder; 
    } // End of pad()

    // Converts a 6-char raw value to a label of the form 'XX:XX:XX:XX:XX:XX'.
    public String calcLabel(Object value, int size) 
    throws IllegalValueException {
        if (value == null)
            throw new IllegalValueException(ErrorMessage.keywords[11]);
        if (!(value instanceof String))
            throw new IllegalValueException(ErrorMessage.keywords[15]);
        String valueStr = value.toString();

        if (valueStr.length() != NUMBER_OF_TOKENS)
            throw new IllegalValueException(ErrorMessage.keywords[11]);

        String label="";

        // Each char's code is written in upper-case hex, zero-padded to two digits, with a colon;
        // the cut to 6*2+5 = 17 chars removes the trailing colon.
        for (int i=0; i<valueStr.length(); i++){
            String num=Integer.toHexString(valueStr.charAt(i));
            num=num.toUpperCase();
            if(num.length()==1)
                label += "0" + num + DELIMITER;
            else
                label += num + DELIMITER;
        }

        return label.substring(0,NUMBER_OF_TOKENS*TOKEN_LENGTH + (NUMBER_OF_TOKENS-1));

    } // end of calcLabel()
} // End of Class
