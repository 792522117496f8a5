package Utility.ValueCalculator;

import java.io.Serializable;

/** This value calculator handles integer values. An integer value is a string consisting of a sequence of digits preceded by a minus sign if relevant.
 @see ValueCalculator */
public class CalcInteger extends ValueCalculator implements Serializable {

  /**
   * This method checks to see if a number is an integer
   */
  public Object calcValue(String label, int size) throws IllegalValueException {
    if (label == null)
      throw new IllegalValueException(ErrorMessage.keywords[1]);
    if (label.length() > size)
      throw new IllegalValueException(ErrorMessage.keywords[3]);
    try {
      // Parsed only to validate; the original text is returned, so "007" stays "007".
      int value = Integer.parseInt(label);
      return (Object) label;
    }
    catch (NumberFormatException e) {
      throw new IllegalValueException(ErrorMessage.keywords[4]);
    }
  }
  /**
   * Constructs a <code>CalcInteger</code>
   */
  public CalcInteger() {
    isMandatory = 16;
    emptyValues.addElement("");
  }


  public String finalFix(String componentValue) throws IllegalValueException {
	try 
	{
		return super.finalFix(componentValue);
	}
	catch(Exception e)
	{
		throw new IllegalValueException("The string must be an integer");
	}
}


  /**
   * performs the autotextual treatment on an object which extends <code>JTextComponent</code>
   */
  public String calcAutoText(String preStr, String inputStr)
  {
    if(inputStr.equals("")) {
      return "";
    }
    int nextCaretPosition = getPosition();

    inputStr = inputStr.trim();
    
    // A lone minus sign is let through as the start of a negative number.
    if(inputStr.equals("-"))
      return inputStr;

    long longNumber = 0;
    
    try {
      longNumber = Long.parseLong(inputStr);
      // Digits are dropped from the end until the value fits an int, e.g. "2147483648" becomes
      // "214748364".
      while(longNumber > Integer.MAX_VALUE || longNumber < Integer.MIN_VALUE) {
        inputStr = inputStr.substring(0, inputStr.length() - 1);
        longNumber = Long.parseLong(inputStr);
      }
    }
    catch(NumberFormatException e) {
      // The caret can go below zero here, since it is not checked first.
      nextCaretPosition--;
      inputStr = preStr;
    }

    setPosition(nextCaretPosition);
    
    return inputStr;
  }

  public String calcLabel(Object value, int size) throws IllegalValueException {
	
	if (! (value instanceof String)) {
		throw new IllegalValueException(
			ErrorMessage.keywords[15]);
	}
	try {
	return calcValue(value.toString(), size).toString();
	}
	catch (IllegalValueException e) {
		throw new IllegalValueException(ErrorMessage.keywords[11]);
	}

  }

}
