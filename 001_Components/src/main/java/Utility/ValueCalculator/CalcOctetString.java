/*
 * Converts between raw character strings and an escaped label. In the label, a doubled backslash
 * stands for one backslash, "\xHH" stands for the character with hex code HH, and any other
 * character stands for itself. calcValue decodes a label and checks the decoded length against
 * size. calcLabel encodes, escaping backslashes and every character outside codes 32 to 126.
 */
package Utility.ValueCalculator;

import java.io.Serializable;

public class CalcOctetString extends ValueCalculator implements Serializable
{
  /* calcValue converts a string of a combination of non-printable character(s)
   * ('\x00' - '\xFF') and printable character to its equivalent ASCII value*/

  public Object calcValue(String label, int size) throws IllegalValueException
  {
    if (label == null)
      throw new IllegalValueException(ErrorMessage.keywords[1]);
    // One output character can take up to four label characters ("\x41"), so the raw label may be
    // four times size. The long cast keeps size * 4 from overflowing int.
    if (label.length() > (long) size * 4)
      throw new IllegalValueException(ErrorMessage.keywords[3]);
    String outputStr = "";
    int sLength = 0; // size of string
    char currentChar;
    for (int i = 0; i < label.length(); i++)
    {
      currentChar = label.charAt(i);
      if (currentChar == '\\')
      {
        // A backslash as the last character has nothing to escape and is reported as keywords[5].
        try
        {
          i++;
          currentChar = label.charAt(i);
        }
        catch (StringIndexOutOfBoundsException e)
        {
          throw new IllegalValueException(ErrorMessage.keywords[5]);
        }
        sLength++;
        switch (currentChar)
        {
          case 'x':
            int hexNum;
            try
            {
              // Exactly two characters after the x are read as hex, so "\x41" gives 'A'. Fewer
              // characters left in the label, or non-hex ones, give keywords[4].
              hexNum = Integer.parseInt((new StringBuffer()).append("").
                      append(label.charAt(++i)).append(label.charAt(++i)).
                      toString(), 16);
            }
            catch (StringIndexOutOfBoundsException e)
            {
              throw new IllegalValueException(ErrorMessage.keywords[4]);
            }
            catch (NumberFormatException e)
            {
              throw new IllegalValueException(ErrorMessage.keywords[4]);
            }
            // parseInt accepts a minus sign, so "\x-1" would parse as -1; this check rejects it.
            if (hexNum < 0)
              throw new IllegalValueException(ErrorMessage.keywords[4]);
            outputStr += (char) hexNum;
            break;
          case '\\':
            outputStr += (char) currentChar;
            break;
          default:
            throw new IllegalValueException(ErrorMessage.keywords[5]);
        }// end of switch
      }
      else
      {
        sLength++;
        outputStr += (char) currentChar;
      }
    }
    // Size is enforced on decoded characters: "a\x41" followed by a doubled backslash is seven
    // label characters but counts as 3.
    if (sLength > size)
      throw new IllegalValueException(ErrorMessage.keywords[3]);
    return outputStr;
  }

  public CalcOctetString()
  {
    super();
    isMandatory = 1;
    emptyValues.addElement("");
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
    String label = "";
    int sLength = 0; // size of string
    char currentChar;
    String num;
    for (int i = 0; i < valueStr.length(); i++)
    {
      currentChar = valueStr.charAt(i);
      if (currentChar == '\\')
      {
        label += "\\\\";
      }
      else if (!nonprintableChar(currentChar))
      {
        label += currentChar;
      }
      else
      {
        num = Integer.toHexString((int) currentChar);
        num = num.toUpperCase();
        // Codes below 16 get a zero so that every escape has two hex digits; char 10 becomes
        // "\x0A".
        if (num.length() == 1)
        {
          label += "\\x0";
          label += num;
        }
        else
          label += "\\x" + num;
      }
    }

    return label;
  }
}
