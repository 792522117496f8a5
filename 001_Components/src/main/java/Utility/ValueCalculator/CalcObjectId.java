package Utility.ValueCalculator;

import java.io.Serializable;
import java.util.StringTokenizer;

public class CalcObjectId extends ValueCalculator implements Serializable
{
  final String DELIMITER = ".";

  final int DELIMITER_LENGTH = 1;

  final int TOKEN_MAX_LENGTH = ((new StringBuffer()).append("").append(
          Integer.MAX_VALUE)).toString().length();

  public Object calcValue(String label, int size) throws IllegalValueException
  {
    if (label == null)
      throw new IllegalValueException(ErrorMessage.keywords[1]);
    if (label.length() > size)
      throw new IllegalValueException(ErrorMessage.keywords[3]);
    // Empty labels and edge or doubled dots are rejected here because StringTokenizer silently
    // skips empty tokens, so "1..2" would otherwise pass as "1.2".
    if (label.equals("") || label.startsWith(".") || label.endsWith(".")
            || label.indexOf("..") != -1)
      throw new IllegalValueException(ErrorMessage.keywords[0]);

    StringTokenizer st = new StringTokenizer(label, ".");
    String currentToken = "";
    int currentTokenValue = 0;
    while (st.hasMoreTokens())
    {
      currentToken = st.nextToken();
      try
      {
        currentTokenValue = Integer.parseInt(currentToken);
      }
      catch (NumberFormatException e)
      {
        throw new IllegalValueException(ErrorMessage.keywords[4]);
      }

      // parseInt accepts a leading minus, so "1.-5" gets this far and is refused here.
      if (currentTokenValue < 0)
        throw new IllegalValueException(ErrorMessage.keywords[4]);
    }

    return label;
  }

  public CalcObjectId()
  {
    super();
    isMandatory = 16;
    emptyValues.addElement("");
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
              "The format is 'x.x.x. ... .x'. x is a positive number");
    }
  }

  public String calcAutoText(String preStr, String inputStr)
  {
    if (inputStr.equals(""))
      return "";
    int nextCaretPosition = getPosition();
    // A shorter text means a deletion, which is accepted without validation.
    if (inputStr.length() < preStr.length())
      return inputStr;
    String correctInputStr = inputStr;
    // A trailing dot at the caret is an id still being typed, so a temporary "0" lets it pass
    // validation: "1.3." is checked as "1.3.0", but the text without the zero is what gets
    // returned.
    if (nextCaretPosition > 0
            && inputStr.substring(nextCaretPosition - 1).equals("."))
    {
      correctInputStr += "0";
    }
    try
    {
      calcValue(correctInputStr, size);
    }
    catch (IllegalValueException e)
    {
      // On a rejected edit the caret steps back one place and the previous text is kept.
      if (nextCaretPosition > 0)
      {
        setPosition(--nextCaretPosition);
      }
      return preStr;
    }
    setPosition(nextCaretPosition);
    return inputStr.toUpperCase();
  }

  public String calcLabel(Object value, int size) throws IllegalValueException
  {
    if (!(value instanceof String))
    {
      throw new IllegalValueException(ErrorMessage.keywords[15]);
    }
    try
    {
      return calcValue(value.toString(), size).toString();
    }
    catch (IllegalValueException e)
    {
      // Any validation message is replaced by keywords[11], so callers see a single label error.
      throw new IllegalValueException(ErrorMessage.keywords[11]);
    }
  }
}
