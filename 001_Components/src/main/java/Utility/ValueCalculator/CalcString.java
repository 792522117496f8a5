package Utility.ValueCalculator;

import java.io.Serializable;

public class CalcString extends ValueCalculator implements Serializable
{
  /** 
   * This function is for calculating a value from the given label string.
   * @param label A string from "CardTxtFld" in the screen.
   * @return A string to the table or file.
   */
	public Object calcValue(String label, int size) throws IllegalValueException
	{
		if (label==null)
			throw new IllegalValueException(ErrorMessage.keywords[1]);
		// The length limit is checked before the mandatory and printable checks, so an over-long
		// string reports a length error.
		if (label.length()> size)
  			throw new IllegalValueException(ErrorMessage.keywords[3]);
		if ((isMandatory==16)&&label.equals(""))
  			throw new IllegalValueException(ErrorMessage.keywords[0]);
		for (int i=0;i<label.length();i++)
			if (nonprintableChar(label.charAt(i)))
				throw new IllegalValueException(ErrorMessage.keywords[2]);
  		return label;
	}
  /**
   * The constructor of "CalcString".
   * By default, the value is optional.
   */
	public CalcString()
	{
		// Optional by default, so an empty string is accepted unless isMandatory is set to 16.
		isMandatory=1;
		emptyValues.addElement("");
	}
  /**
   * This function is for verifying if the character is a nonprintable character or not.
   * @param c A character.
   * @return (true/false) true:The charcater is a non-printable character.
   * false:The charcater is not a non-printable character.
   */
	private boolean nonprintableChar (char c)
	{
		// Only ASCII 32 to 126 is accepted; tabs, newlines and any non-ASCII letter are rejected.
		int asciVal = c;
		if ((asciVal>=32)&&(asciVal<=126))
			return false;
		return true;
	}
	/** 
	* Replaces any error with a readable error message
	*/
	public String finalFix (String componentValue) throws IllegalValueException
	{
		try
		{
			return super.finalFix(componentValue);
		}
		catch (Exception e)
		{
			// Every failure, including a length error, is reported with this printable-characters
			// message.
			throw new IllegalValueException ("The characters in the string must be printable characters");
		}
	}
   /**
   * This function is for keeping the character string with the length equals to or less than the size 
   * and containing only the printable character.
   * @param preStr The previous text
   * @param inputStr The newly entered text
   * @return The printable character string contained by the CardTxtFld.
   */
	public String calcAutoText(String preStr, String inputStr)
	{
		if (inputStr.equals(""))
			return "";
		int nextCaretPosition = getPosition();
		try
		{ calcValue(inputStr, size).toString();}
		catch (IllegalValueException e)
		{
			// An invalid keystroke restores the previous text and moves the caret back one place.
			nextCaretPosition--;
			inputStr = preStr;
		}
		setPosition(nextCaretPosition);
		return inputStr;
	}
	
 /**
   * The value should be a string
   * @param value The value to calculate the label from
   * @return The label of the value
   */	
	public String calcLabel(Object value, int size) throws IllegalValueException
	{
		// Non-string values, including numbers, are rejected rather than converted.
		if (!(value instanceof String))
			throw new IllegalValueException(ErrorMessage.keywords[15]);
		try
		{
			return calcValue(value.toString(), size).toString();
		}
		catch (IllegalValueException e)
		{
			throw new IllegalValueException(ErrorMessage.keywords[11]);
		}
	}
}
