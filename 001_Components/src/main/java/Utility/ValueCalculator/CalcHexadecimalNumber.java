package Utility.ValueCalculator;

import java.io.Serializable;

/** 
 * This value calculator handles hexadecimal number values. 
 * An hexadecimal number is a string consisting of a sequence of hexadecimal 
 * digits prefixed with 0x (for example: 0x7a5).      */
public class CalcHexadecimalNumber extends ValueCalculator implements Serializable
{

    /**
     * This method checks to see if a hexadecimal number is converted into an hexadecimal number without '0x' prefix
     */
    public Object calcValue(String label, int size) throws IllegalValueException{
        if (label == null)
            throw new IllegalValueException(ErrorMessage.keywords[1]);
        if (label.length()>size)
            throw new IllegalValueException(ErrorMessage.keywords[3]);
        try{
            // Requires a lowercase "0x" prefix; the digits must fit an int, so more than 7 hex
            // digits such as 0xFFFFFFFF fail parseInt.
            if(!label.substring(0,2).equals("0x") || Integer.parseInt(label.substring(2),16)<0)
                throw new IllegalValueException(ErrorMessage.keywords[4]);
            // The stored value is the digits without the prefix.
            return (Object) label.substring(2);
        }catch (NumberFormatException e){
            throw new IllegalValueException(ErrorMessage.keywords[4]);
        }catch(StringIndexOutOfBoundsException e){
            throw new IllegalValueException(ErrorMessage.keywords[0]);
        }
    }
  /**
   * Constructs a <code>CalcHexadecimalNumber</code>
   */      
  public CalcHexadecimalNumber()
  {
    isMandatory = 16;
    emptyValues.addElement("");
  }


	/*
	 * Delegates to the superclass; on failure an error explaining
	 * the expected '0x' format is raised.
	 */
	public String finalFix(String componentValue) throws IllegalValueException
	{
		try{
			return super.finalFix(componentValue);
		}catch(Exception e){
			throw new IllegalValueException("The input must start with '0x' followed by hexadecimal digits");
		}
	}

  public String calcAutoText(String preStr, String inputStr)
  {
    if(inputStr.equals("")) {
	inputStr = inputStr;
    }
    else {
      int nextCaretPosition = getPosition();
      // Typing is normalised toward the "0x" prefix: "x" gets a leading 0, a leading "0" becomes
      // "0x", and anything else gets "0x" prepended, moving the caret by the number of characters
      // added.
      inputStr = inputStr.trim();
      if(!inputStr.startsWith("0x")) {
	if(inputStr.startsWith("x")) {
	  inputStr = "0" + inputStr;
	  nextCaretPosition++;
	}
	else if(inputStr.startsWith("0")) {
	  inputStr = "0x" + inputStr.substring(1);
	  nextCaretPosition++;
	}
	else {
	  inputStr = "0x" + inputStr;
	  nextCaretPosition+=2;
	}
      }

      // A bare "0x" is kept so the user can go on typing digits.
      if(!inputStr.equals("0x")) {
	try {
	  calcValue(inputStr, size);
	}
	catch(IllegalValueException e) {
	  nextCaretPosition--;
	  inputStr = preStr;
	}
      }
      setPosition(nextCaretPosition);
    }
    return inputStr;
  }
  
  public String calcLabel(Object value, int size) throws IllegalValueException {
	if (value == null) {
		throw new IllegalValueException(
			ErrorMessage.keywords[11]);
	}
	if (! (value instanceof String)) {
		throw new IllegalValueException(
			ErrorMessage.keywords[15]);
	}
	String valueStr = value.toString();

	try {
		if (Integer.parseInt(valueStr,16) < 0) {
			throw new IllegalValueException(
			ErrorMessage.keywords[11]);
	}
	// Labels are rebuilt with the lowercase prefix that calcValue requires and upper case digits.
	return "0x" + valueStr.toUpperCase();
	}
	catch (NumberFormatException e) {
		throw new IllegalValueException(ErrorMessage.keywords[11]);
	}

}


  }
