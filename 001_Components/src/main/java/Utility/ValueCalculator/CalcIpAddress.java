/*
 * Validates and live-formats dotted text made of four decimal parts, each from 0 to 255. calcValue
 * checks a finished label and returns it unchanged. calcLabel runs a value through the same check,
 * and finalFix turns any failure of the superclass's check into a format message. calcAutoText
 * rewrites the field text on each edit, splitting parts that grow too long or too large, and moves
 * the caret through getPosition and setPosition. The checkNoSubnet flag is set in the constructor
 * and copied by clone; it adds the rule that the fourth part must not be zero.
 */
package Utility.ValueCalculator;

import java.io.Serializable;
import java.util.StringTokenizer;

/** This value calculator handles IP address values. An IP address is a string consisting of four integers between 0 and 255 separated by '.'.
 @see ValueCalculator */
public class CalcIpAddress extends ValueCalculator implements Serializable {

  private boolean checkNoSubnet = false;
  final String DELIMITER = ".";
  final int NUMBER_OF_TOKENS = 4;

/**
 * This method checks to see if a number is converted into a four parts number separated by '.'
 */
public Object calcValue(String label, int size)	throws IllegalValueException
	{
		if (label == null)
			throw new IllegalValueException(ErrorMessage.keywords[1]);
		if (label.length() > size)
			throw new IllegalValueException(ErrorMessage.keywords[3]);
		// These cases need their own test because StringTokenizer skips empty parts, so "1..2.3.4"
		// would otherwise still count four tokens.
		if (label.startsWith(DELIMITER) || label.endsWith(DELIMITER) || label.indexOf(DELIMITER+DELIMITER) != -1)
			throw new IllegalValueException(ErrorMessage.keywords[0]);
		StringTokenizer st = new StringTokenizer(label, DELIMITER);
		if (st.countTokens() != NUMBER_OF_TOKENS)
			throw new IllegalValueException(ErrorMessage.keywords[0]);
		
		//to check: the last token input must be non-zero
		if(checkNoSubnet){
			st.nextToken();
			st.nextToken();
			st.nextToken();
			String tok4 = st.nextToken();
			int tok4_val = Integer.parseInt(tok4);
			if(tok4_val == 0)
				throw new IllegalValueException(ErrorMessage.keywords[14]);
			// The three skipped tokens are consumed, so a fresh tokenizer is needed for the range
			// loop to see all four parts again.
			st = new StringTokenizer(label, DELIMITER);
		}
		
		String currentToken = "";
		int currentTokenValue;
		while (st.hasMoreTokens()) {
			currentToken = st.nextToken();		
    		try {
    			currentTokenValue = Integer.parseInt(currentToken);
    		} catch (NumberFormatException e) {
				throw new IllegalValueException(ErrorMessage.keywords[4]);
			}
			if (! (currentTokenValue >= 0 && currentTokenValue <= 255))
				throw new IllegalValueException(ErrorMessage.keywords[4]);

		}
		return label;
	}

  /**
   * Constructs a <code>CalcIpAddress</code>
   */
  public CalcIpAddress(boolean checkNoSubnet) {
	this.checkNoSubnet = checkNoSubnet;
    isMandatory = 16;
    emptyValues.addElement("");
    if(checkNoSubnet == true)
    	emptyValues.addElement("0.0.0.0");
  }


public String finalFix(String componentValue) throws IllegalValueException{
	try{
		return super.finalFix(componentValue);
	}catch(Exception e){
		String msg = "The input format is <0-255>.<0-255>.<0-255>.<0-255>";
		if(checkNoSubnet){
			msg = msg + " (a.b.c.0, a.b.0.0, a.0.0.0, 0.0.0.0 are illegal)";
		}
		throw new IllegalValueException(msg);
	}
}

/**
	 * performs the autotextual treatment on an object which extends <code>JTextComponent</code>
	 */
  public String calcAutoText(String preStr, String inputStr)
  {
    if(inputStr.equals("")) {
	return inputStr;
    }

    int nextCaretPosition = getPosition();
    
    if(nextCaretPosition > 0) {
      if(inputStr.startsWith(DELIMITER)) { 
	inputStr = inputStr.substring(DELIMITER.length());
	  nextCaretPosition -= DELIMITER.length();
      }
      int indexOf = 0;
      // A doubled dot ending exactly at the caret, as after typing a dot next to an existing one,
      // pulls the caret back one place.
      if((indexOf = inputStr.indexOf(DELIMITER + DELIMITER)) != -1 && indexOf == nextCaretPosition - 2)
	nextCaretPosition -= DELIMITER.length();
    }
    
    // When the text shrank and the old text had a dot at the caret, that dot is put back, so
    // deleting a dot does not merge two parts.
    if(nextCaretPosition < inputStr.length() && inputStr.length() < preStr.length() && nextCaretPosition < preStr.length() && preStr.substring(nextCaretPosition).startsWith(DELIMITER)) {
	inputStr = inputStr.substring(0, nextCaretPosition) + DELIMITER + inputStr.substring(nextCaretPosition);
    }

    StringTokenizer st = new StringTokenizer(inputStr, DELIMITER);
    String correctInputStr = "";
    String tokenStr = "";
    String nextTokenStr = "";
    int currentTokenValue = 0;
    int delimiterCounter = 0;
    while (st.hasMoreElements() && delimiterCounter < NUMBER_OF_TOKENS) {
      tokenStr = st.nextToken();
      try {
	currentTokenValue = Integer.parseInt(tokenStr);
      }
      catch(NumberFormatException  e) {
	if(nextCaretPosition > 0) {
	  nextCaretPosition--;
	  setPosition(nextCaretPosition);
	}
	return preStr;
      }

      // Trailing digits are moved off until the part fits; for "1923" this goes 1923 to 192,
      // leaving "3" in nextTokenStr.
      while (currentTokenValue > 255 || tokenStr.length() > 3) {
	nextTokenStr = tokenStr.substring(tokenStr.length() - 1, tokenStr.length()) + nextTokenStr;
	tokenStr = tokenStr.substring(0, tokenStr.length() - 1);
	currentTokenValue = currentTokenValue / 10;
      }

      

      correctInputStr = correctInputStr + tokenStr;
      if(++delimiterCounter < NUMBER_OF_TOKENS) {   
	correctInputStr += DELIMITER;

	// Typing the third digit of the last part so far steps the caret past the dot just appended;
	// for "1923" after "192" the caret moves from 4 to 5.
	if(inputStr.length() >= preStr.length() && tokenStr.length() == 3 && !st.hasMoreElements() && nextCaretPosition >= correctInputStr.length() - 1)
	  nextCaretPosition++;

	// Split-off digits become their own next part and use up one more of the four slots, so "1923"
	// becomes "192.3.".
	if (nextTokenStr.length() > 0) {   
		correctInputStr += nextTokenStr;
		
		if(nextCaretPosition < inputStr.length() && nextCaretPosition - DELIMITER.length() >= 0 && inputStr.substring(nextCaretPosition).startsWith(DELIMITER) && !inputStr.substring(nextCaretPosition - DELIMITER.length()).startsWith(DELIMITER) && inputStr.length() >= preStr.length()) 
			nextCaretPosition = nextCaretPosition + DELIMITER.length();

		nextTokenStr = "";
      		
		if(nextCaretPosition < correctInputStr.length() && correctInputStr.substring(nextCaretPosition).startsWith(DELIMITER))
        	  nextCaretPosition += DELIMITER.length();
       
		if(++delimiterCounter < NUMBER_OF_TOKENS) //check if further delimiters are required
			correctInputStr += DELIMITER; 
	}
      }
    }

    setPosition(nextCaretPosition);

    return correctInputStr;

  }

  /**
   * returns an exact copy of this <code>CalcIpAddress</code>
   */
  public Object clone() {
    CalcIpAddress cia = (CalcIpAddress) super.clone();
    cia.checkNoSubnet = checkNoSubnet;
    return cia;
  }
  
  
	public String calcLabel(Object value, int size) throws IllegalValueException{
		
		if (! (value instanceof String)) {
			throw new IllegalValueException(
				ErrorMessage.keywords[15]);
		}
		try {
			// A null value already failed the instanceof test above; any calcValue failure is
			// reported with keywords[11] instead of its own keyword.
			return calcValue(value.toString(), size).toString();
		}
		catch (IllegalValueException e) {
			throw new IllegalValueException(ErrorMessage.keywords[11]);
		}
	}

}
