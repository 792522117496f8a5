/*
 * Converts between text and its binary form, written as consecutive 8-digit groups with one group
 * per character. calcValue decodes the groups into characters and calcLabel encodes each character
 * back into eight digits. finalFix and calcAutoText pad partial input with trailing zeros to a
 * whole number of groups before it is validated.
 */
package Utility.ValueCalculator;

import java.io.Serializable;

public class CalcOctetBitString extends ValueCalculator implements
        Serializable
{
  /* calcValue converts a string of octet binaries, such as "0101010001010011"
   * to its equivalent ASCII value*/
  public Object calcValue(String label, int size) throws IllegalValueException
  {
    if (label == null)
      throw new IllegalValueException(ErrorMessage.keywords[1]);
    if (label.length() > size)
      throw new IllegalValueException(ErrorMessage.keywords[3]);
    if (label.equals(""))
      throw new IllegalValueException(ErrorMessage.keywords[0]);
    String value = "";
    int currDigit;
    String tmp;
    try
    {
      // Each pass reads exactly eight digits, so "0100000101000010" gives 65 and 66, that is "AB".
      // A length that is not a multiple of eight makes substring overrun, and that is reported as
      // keywords[0].
      for (int i = 0; i < label.length(); i = i + 8)
      {
        tmp = label.substring(i, i + 8);
        /* A leading minus sign is accepted by parseInt but is not a
         binary digit */
        if (tmp.startsWith("-"))
          throw new IllegalValueException(ErrorMessage.keywords[4]);
        if ((currDigit = Integer.parseInt(tmp, 2)) < 0)
          throw new IllegalValueException(ErrorMessage.keywords[4]);
        value = (new StringBuffer()).append(value).append((char)
                currDigit).toString();
      }
    }
    catch (StringIndexOutOfBoundsException e)
    {
      throw new IllegalValueException(ErrorMessage.keywords[0]);
    }
    catch (NumberFormatException e)
    {
      throw new IllegalValueException(ErrorMessage.keywords[4]);
    }
    return value;
  }

  public CalcOctetBitString()
  {
    super();
    isMandatory = 16;
    emptyValues.addElement("");
  }

  public String finalFix(String componentValue) throws IllegalValueException
  {
    if (!findEmptyValue(componentValue))
    {
      // Pads up to the next multiple of eight: a 10-digit value gets 8 - 2 = 6 zeros. A remainder
      // of exactly 8 means the value is already aligned, so nothing is added.
      int remainder = (8 - componentValue.length() % 8);
      if (remainder != 8)
        for (; remainder > 0; remainder--)
          componentValue = (new StringBuffer()).append(componentValue).append(
                  "0").toString();
    }

    try
    {
      return super.finalFix(componentValue);
    }
    catch (Exception e)
    {
      throw new IllegalValueException(
              "The input must contain uninterrupted octets of binaries");
    }
  }

  public String calcAutoText(String preStr, String inputStr)
  {
    if (inputStr.equals(""))
      return "";
    int nextCaretPosition = getPosition();
    inputStr = inputStr.trim();
    String tmp = inputStr;
    // Only the padded copy is validated; the unpadded text goes back to the field, so a half-typed
    // group is allowed.
    int remainder = (8 - inputStr.length() % 8);
    if (remainder != 8)
      for (; remainder > 0; remainder--)
        tmp = (new StringBuffer()).append(tmp).append("0").toString();
    try
    {
      calcValue(tmp, size);
    }
    catch (IllegalValueException e)
    {
      // On rejection the caret steps back one place and the previous text is restored.
      nextCaretPosition--;
      inputStr = preStr;
    }
    setPosition(nextCaretPosition);
    return inputStr;
  }

  public String calcLabel(Object value, int size) throws IllegalValueException
  {
    if (value == null)
      throw new IllegalValueException(ErrorMessage.keywords[11]);

    if (!(value instanceof String))
    {
      throw new IllegalValueException(ErrorMessage.keywords[15]);
    }

    String label = "";
    String valueStr = value.toString();
    String num;
    for (int i = 0; i < valueStr.length(); i++)
    {

      // Eight leading zeros plus the last-eight slice give a fixed width. For example, 'A' (65)
      // becomes "1000001", which is padded and then cut to "01000001". Only the low eight bits of
      // a wider char are kept.
      num = "00000000" + Integer.toBinaryString((int)
              (valueStr.charAt(i)));
      label = label + num.substring(num.length() - 8, num.length());
    }
    return label;
  }
}
