package Utility.ValueCalculator;

import java.io.Serializable;
import java.util.StringTokenizer;

/** 
 * This value calculator handles hexadecimal string values. 
 * A hexadecimal string consists in its simplest form of hexadecimal 
 * digits (for example: 7a5).
 *  It can also consist in hexadecimal pairs separated by a specific 
 * delimeter (for example: ff:03:23) 
 */
public class CalcHexString extends ValueCalculator implements Serializable	{
	/**
	 * An empty delimiter means an undelimited string of plain hex digit pairs; the constructor
	 * copies its length into DELIMITERLength.
	 */
	private String DELIMITER = "";
	private int DELIMITERLength;
	final int TOKEN_LENGTH = 2;
	/**
	 * Static, so the flag set by finalFix on one instance is seen and cleared by calcAutoText on
	 * any instance.
	 */
	private static boolean WAS_FINAL_FIX = false;
	/**
	 * 0 means left concatenation; any other value pads an odd digit count before the last digit.
	 */
	private int concatinationDirection = 1;
	
	/**
	 *  This method transaltes a hexadecimal string into its corresponding ascii string
	 */
	public Object calcValue(String label, int size) throws IllegalValueException {
		if (label == null)
			throw new IllegalValueException(ErrorMessage.keywords[1]);
		if (label.length() > size)
			throw new IllegalValueException(ErrorMessage.keywords[3]);
		if (label.equals(""))
			throw new IllegalValueException(ErrorMessage.keywords[0]);
		try {
			int currDigit;
			String value = "";
			// The first pair has no leading delimiter; a label shorter than two characters throws
			// StringIndexOutOfBoundsException, reported below as a format error.
			if ((currDigit =
				Integer.parseInt(label.substring(0, TOKEN_LENGTH), 16))
				< 0) {
				throw new IllegalValueException(ErrorMessage.keywords[4]);
			}
			value += (char) currDigit;
			int i;
			// Each step consumes one delimiter and one pair, e.g. "ff:03" with ":" reads ff at 0,
			// then checks ":" at 2 and reads 03 at 3..5.
			for (i = TOKEN_LENGTH;
				i + DELIMITERLength + TOKEN_LENGTH <= label.length();
				i = i + DELIMITERLength + TOKEN_LENGTH) {
				if (!label.substring(i, i + DELIMITERLength).equals(DELIMITER)) {
					throw new IllegalValueException(ErrorMessage.keywords[0]);
				}
				if ((
					currDigit =
					Integer.parseInt(
						label.substring(
							i + DELIMITERLength,
							i + DELIMITERLength + TOKEN_LENGTH),
						16))
					< 0) {
					throw new IllegalValueException(ErrorMessage.keywords[4]);
				}
				value += (char) currDigit;
			}
			// A trailing fragment shorter than delimiter plus pair is left over and rejects the
			// label, e.g. "ff:0".
			if (i != label.length()) {
				throw new IllegalValueException(ErrorMessage.keywords[0]);
			}
			return value;
		} catch (StringIndexOutOfBoundsException e) {
			throw new IllegalValueException(ErrorMessage.keywords[0]);
		} catch (NumberFormatException e) {
			throw new IllegalValueException(ErrorMessage.keywords[4]);
		}
	}

	/**
	 * Constructs a <code>CalcHexString</code>
	 * The given <code>delimiter</code> indicates if it is a hexadecimal string
	 * with delimiters between each hexadecimals pair and, if true, the value of
	 * the delimiter.For example "aa-bb-cc", in this case delimiter= "-" with "" 
	 * (the empty string) as a default value.
	 * @param delimiter indicates which delimiter is used between 
	 * 					hexadecimal pairs, or "" if there is no delimiter 
	 */
	public CalcHexString(String delimiter) {
		DELIMITER = delimiter;
		DELIMITERLength = DELIMITER.length();
		// The same value 16 is set by every calculator in this package.
		isMandatory = 16;
		emptyValues.addElement("");
	}

	/**
	 * add one parameter to the list of parameters.
	 * It is used to inform that the concatenation will be done to the left.
	 */
	public void addParameter(Object parameter) throws SWErrorException {
		try {
			// Only 0 is accepted; a non-Integer parameter throws ClassCastException, which the
			// catch below does not handle.
			concatinationDirection = ((Integer) parameter).intValue();
			if(concatinationDirection != 0)
				throw new SWErrorException("ValueCalculator.CalcHexString.addParameter: Parameter is diferent from LEFT");
		} catch (NumberFormatException nfe) {
			throw new SWErrorException("ValueCalculator.CalcHexString.addParameter: NumberFormatException");
		}
	}

	/**
	 * In a delimited hexadecimal string, each delimited part is padded
	 * with leading '0' digits up to two digits; empty parts are dropped.
	 * In a non delimited hexadecimal string with an odd digit number,
	 * a '0' is added at the left when the concatenation is to the left,
	 * otherwise it is inserted before the last digit.
	 *
	 * For example:
	 * - "a:b:ef" => "0a:0b:ef"
	 * - "0" => "00"
	 */
	public String finalFix(String componentValue) throws IllegalValueException {
		WAS_FINAL_FIX = true;
		String result = "";
		if (DELIMITERLength != 0) {
			// StringTokenizer treats each character of DELIMITER as a separator and skips empty
			// parts, so "a::b" becomes "0a:0b".
			StringTokenizer st =
				new StringTokenizer(componentValue, DELIMITER);
			while (st.hasMoreElements()) {
				result =
					result + pad(st.nextToken(), '0', 2);
				result = result + DELIMITER;
			}
			// Drops the delimiter appended after the last part.
			if (result.endsWith(DELIMITER))
				result = result.substring(0, result.length() - DELIMITERLength);
		} else { 
			// Example: "abc" becomes "0abc" when concatenating left, otherwise "ab0c".
			if (componentValue.length() % 2 != 0) {
				if (concatinationDirection == 0) 
					componentValue = "0" + componentValue;
				else
					componentValue = componentValue.substring(0, componentValue.length() - 1) + "0" + componentValue.substring(componentValue.length() - 1);
			}
			result = componentValue;
		}
		try {
			return super.finalFix(result);
		} catch (Exception e) {
			throw new IllegalValueException(
				"The format must be [xx"
					+ DELIMITER
					+ "xx"
					+ DELIMITER
					+ "xx...xx"
					+ DELIMITER
					+ "xx]. x is an hexadecimal digit");
		}
	}

	/**
	 * performs the autotextual treatment on an object which extends 
	 * <code>JTextComponent</code>
	 * 
	 * In a delimited hexadecimal string, it truncates each delimited 
	 * part to the correct length, moving the extra digits to the next part.
	 *  
	 * In a non delimited hexadecimal string, the given <code>inputStr</code>
	 * is accepted as is if it consists of hexadecimal digits.
	 *
	 * If the given <code>inputStr</code> contains characters different from 
	 * hexadecimal digits, the previous string is returned.
	 */
	public String calcAutoText(String preStr, String inputStr) {
		// An empty input is always accepted as empty.
		if(inputStr.equals("")){
			return "";
		}

	  int nextCaretPosition = getPosition();
		
	  // non delimited hexadecimal string
	  if (DELIMITERLength == 0) { 
		  try {
			int i = 0;
			String tmpStr = inputStr;
			// even digit number is required
			if(inputStr.length() % 2 != 0) 
				tmpStr += "1";
			while(i + TOKEN_LENGTH <= tmpStr.length()) {
				// parseInt of two hex digits is never negative, but a "+" or "-" sign in a pair
				// passes parseInt.
				if(Integer.parseInt(tmpStr.substring(i, i + 2), 16) < 0)
					throw new NumberFormatException();
				i = i + TOKEN_LENGTH;
			}
		  } catch (NumberFormatException e) {
		  	// Rejected input restores the previous text and moves the caret back over the typed
		  	// character.
		  	if (nextCaretPosition > 0) { 
		  		nextCaretPosition--;
		  		setPosition(nextCaretPosition);
		  	}
		  	return preStr;
		  }
		  return inputStr;
	  }
		
	  // Delimited hexadecimal string
	  final int NUMBER_OF_TOKENS =
		(int) Math
			.floor((size + DELIMITERLength)
				/ (TOKEN_LENGTH + DELIMITERLength));
				
	  // Right after finalFix, an edit that does not lengthen the text is returned unchanged apart
	  // from a trailing delimiter.
	  if (WAS_FINAL_FIX
		&& inputStr.length() <= preStr.length()) {
		WAS_FINAL_FIX = false;
		if (inputStr.endsWith(DELIMITER))
			inputStr = inputStr.substring(0, inputStr.length() - DELIMITERLength);
		return inputStr;
	  }

	  if(nextCaretPosition > 0) {
		if(inputStr.startsWith(DELIMITER)) { 
			// substring(1) assumes a one-character delimiter.
			inputStr = inputStr.substring(1);
			nextCaretPosition--;
		}
		if(inputStr.indexOf(DELIMITER + DELIMITER) != -1)
			nextCaretPosition --;
	  }
	
	  if (nextCaretPosition < inputStr.length() && 
		  nextCaretPosition - DELIMITER.length() >= 0 &&
		  inputStr.substring(nextCaretPosition).startsWith(DELIMITER) &&
		  !inputStr.substring(nextCaretPosition - DELIMITER.length()).startsWith(DELIMITER) && inputStr.length() >= preStr.length()) 
		nextCaretPosition = nextCaretPosition + DELIMITER.length();
	  else if(inputStr.length() < preStr.length() && nextCaretPosition < preStr.length() && preStr.substring(nextCaretPosition).startsWith(DELIMITER)) {
			inputStr = inputStr.substring(0, nextCaretPosition) + DELIMITER + inputStr.substring(nextCaretPosition);
		}

	  StringTokenizer st = new StringTokenizer(inputStr, DELIMITER);
	  String correctInputStr = "";
	  String tokenStr = "";
	  String nextTokenStr = "";
	  int currentTokenValue = 0;
	  int delimiterCounter = 0;

	  // AutoTexual treatment
	  while (st.hasMoreElements() && delimiterCounter < NUMBER_OF_TOKENS) {
		  tokenStr = st.nextToken();
		  try {
			  currentTokenValue = Integer.parseInt(tokenStr, 16);
		  } catch (NumberFormatException e) {
		  	if (nextCaretPosition > 0) { 
		  		nextCaretPosition--;
		  		setPosition(nextCaretPosition);
		  	}
		  	return preStr;
		  }
		
		  // Digits beyond two move, in order, to the front of the next pair, e.g. "abc" gives "ab"
		  // with "c" carried over.
		  while (tokenStr.length() > TOKEN_LENGTH) {
			  nextTokenStr = tokenStr.substring(tokenStr.length() - 1, tokenStr.length()) + nextTokenStr;
			  tokenStr = tokenStr.substring(0, tokenStr.length() - 1);
		  }
		
		  correctInputStr = correctInputStr + tokenStr;
		
		  // Both the delimiter and any carried digits count as consuming a pair slot, so output
		  // never exceeds NUMBER_OF_TOKENS pairs.
		  if(++delimiterCounter < NUMBER_OF_TOKENS) {   
			  correctInputStr += DELIMITER;
			  if (nextTokenStr.length() > 0) {   
				  correctInputStr += nextTokenStr;
				  nextTokenStr = "";
				  if(nextCaretPosition < correctInputStr.length() && correctInputStr.substring(nextCaretPosition).startsWith(DELIMITER))
					  nextCaretPosition += DELIMITERLength;
					// Moves the caret past the delimiter inserted when it sat at the end of the
					// typed text.
					if(nextCaretPosition == inputStr.length() && correctInputStr.length() > inputStr.length())
						nextCaretPosition += DELIMITERLength;
				  if(++delimiterCounter < NUMBER_OF_TOKENS) //check if further delimiters are required
				  	correctInputStr += DELIMITER;
			  }
		  }
	  }

	  setPosition(nextCaretPosition);
	  
	  // Output is upper case even though the input may be lower case.
	  return correctInputStr.toUpperCase();
}

  /**
   * returns an exact copy of this <code>CalcHexString</code>
   */
  public Object clone() {
    CalcHexString chs = (CalcHexString) super.clone();
    chs.DELIMITER = DELIMITER;
    chs.DELIMITERLength = DELIMITERLength;
    return chs;
  }
  
  /**
   * pad a string with a given character up to a given length
   * @param stringToPad
   * @param paddingChar
   * @param maxLength
   */
  private String pad(String stringToPad,char paddingChar, int maxLength) {
  	String padder = "";
	String paddingString = String.valueOf(paddingChar);
		
	for(int i = stringToPad.length(); i < maxLength; i++) {
		padder += paddingString;
	}

	return padder + stringToPad;
  }


	public String calcLabel(Object value, int size) throws IllegalValueException{
		if (value == null) {
			throw new IllegalValueException(
				ErrorMessage.keywords[11]);
		}
		if (! (value instanceof String)) {
			throw new IllegalValueException(
				ErrorMessage.keywords[15]);
		}
		String valueStr = value.toString();
		
		if(valueStr.equals(""))
			return "";
		
		String label = "";
		
		for(int i=0 ; i< valueStr.length() ; i++){
			// Every character gets a leading delimiter; the substring after the loop removes only
			// the first one.
			label += DELIMITER;//the leading delimiter is removed by the substring after the loop
			// Each char becomes its hex code, e.g. 'A' is 41 and '\n' is "0A".
			String num = Integer.toHexString(valueStr.charAt(i));
			num = num.toUpperCase();
			if(num.length() == 1 )
				label += ("0" + num);
			else 
				label += num; 
		}
		
		int fixedSize = this.getFixSize();
		
		label = label.substring(DELIMITERLength);
		
		if(label.length() < fixedSize){//return string with zero filler
			// Prepends fixedSize - label.length() zeros, the shortfall.
			for(int i=label.length() ; i< fixedSize ; i++ ){
				label= ("0" + label);
			}
		}
		
		return label;
	}
}
