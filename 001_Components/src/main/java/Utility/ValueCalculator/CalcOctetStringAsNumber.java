/*
 * Converts between a decimal number label and its two's-complement bytes as BigInteger produces
 * them. calcValue returns those bytes as a byte array, while calcLabel receives them as a string
 * whose characters are the bytes. Labels shorter than size are left-padded with zeros before
 * parsing, and "0" is the registered empty value.
 */
package Utility.ValueCalculator;

import java.io.Serializable;

public class CalcOctetStringAsNumber extends ValueCalculator implements Serializable
{
  /* calcValue left-pads the decimal number string with zeros up to size
   * and converts it to the bytes of its two's-complement value*/

  public Object calcValue(String label, int size) throws IllegalValueException
 {
    if (label == null)
      throw new IllegalValueException(ErrorMessage.keywords[1]);
    if (label.length() > size)
      throw new IllegalValueException(ErrorMessage.keywords[3]);

    String outputStr = "";
    int sLength = 0; // size of string
    char currentChar;
    for (int i = 0; i < label.length(); i++)
    {
      currentChar = label.charAt(i);

      sLength++;
      outputStr += (char) currentChar;
    }
    if (sLength > size)
      throw new IllegalValueException(ErrorMessage.keywords[3]);
    else
         if (sLength < size)
    {
       // Pads to exactly size digits, so "42" with size 4 becomes "0042". An empty label becomes
       // all zeros and therefore parses as 0 when size is positive.
       for (int i = sLength; i < size; i++) {
         outputStr = "0"+outputStr;
       }
    }
    // Non-digit text makes BigInteger throw NumberFormatException, which is turned into
    // IllegalValueException here.
    java.math.BigInteger num;
    try
    {
      num = new java.math.BigInteger(outputStr);
    }
    catch (NumberFormatException e)
    {
      throw new IllegalValueException("Label must be a decimal number");
    }
    // toByteArray gives the shortest two's-complement form, so 42 takes one byte but 200 needs two
    // bytes, 0 and -56.
    return num.toByteArray();
  }

  public CalcOctetStringAsNumber()
  {
    super();
    isMandatory = 1;
    emptyValues.addElement("0");
  }

  private boolean nonprintableChar(char ch)
  {
    int asciVal = (int) ch;
    if (asciVal >= 32 && asciVal <= 126)
      return false;
    return true;
  }

  public String finalFix(String componentValue) throws IllegalValueException
  {
    try
    {
      return super.finalFix(componentValue);
    }
    catch (Exception e)
    {
      throw new IllegalValueException(
              "Use '\\\\' for backslash; '\\x00'..'\\xFF' for ASCII value");
    }
  }

  public String calcLabel(Object value, int size) throws IllegalValueException
  {
    if (value == null)
      throw new IllegalValueException(ErrorMessage.keywords[11]);

    //check if value is a string
    if (!(value instanceof String))
    {
      throw new IllegalValueException(ErrorMessage.keywords[15]);
    }
    String valueStr = value.toString();

    String label="";
  if (valueStr!=null && valueStr.length() > 0 && !valueStr.equals("\000\000\000\000\000\000\000\000")) {
    // ISO-8859-1 maps each char from 0 to 255 to one byte, so chars with codes 0 and 200 give
    // bytes 0 and 200 and the label "200". A first byte of 128 or more reads as a negative number.
    java.math.BigInteger l = new java.math.BigInteger(valueStr.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
    label = l.toString();
 }
 else label="0";

    return label;
  }
}
