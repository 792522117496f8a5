/*
 * Converts between a two-character value and its label "<a>-<b>", where each part is a decimal
 * from 0 to 255; "10-20" stands for the characters with codes 10 and 20. calcValue parses and
 * range-checks the label, and calcLabel prints the two codes back. calcAutoText reshapes text as
 * it is typed: it adjusts the caret, restores a deleted dash, carries excess digits into the
 * second part and inserts the dash.
 */
package Utility.ValueCalculator;

import java.io.Serializable;
import java.util.StringTokenizer;

public class CalcOctetPort extends ValueCalculator implements Serializable
{
  /* DELIMITER separates the two octets */
  final String DELIMITER = "-";

  /* NUMBER_OF_TOKENS is the fixed number of tokens that a valid port
   * value should have (after removing all DELIMITERs) */
  final int NUMBER_OF_TOKENS = 2;

  /* calcValue converts a string from <x>-<x> to its equivalent ASCII values
   * where x is a decimal number (0-255) */

  public Object calcValue(String label, int size) throws IllegalValueException
  {
    if (label == null)
      throw new IllegalValueException(ErrorMessage.keywords[1]);
    if (label.length() > size)
      throw new IllegalValueException(ErrorMessage.keywords[3]);
    // Edge or doubled dashes are rejected before tokenizing, since StringTokenizer would skip the
    // empty part. An empty label yields zero tokens and fails the count check.
    if (label.startsWith(DELIMITER) || label.endsWith(DELIMITER)
            || label.indexOf(DELIMITER + DELIMITER) != -1)
      throw new IllegalValueException(ErrorMessage.keywords[0]);

    StringTokenizer st = new StringTokenizer(label, DELIMITER);

    /* Value should have <x>-<x> => NUMBER_OF_TOKENS = 2 */
    if (st.countTokens() != NUMBER_OF_TOKENS)
      throw new IllegalValueException(ErrorMessage.keywords[0]);
    String currentToken = "";
    String outputStr = "";
    int currentTokenValue = 0;
    while (st.hasMoreTokens())
    {
      currentToken = st.nextToken();
      try
      {
        currentTokenValue = Integer.parseInt(currentToken);
        outputStr += (char) currentTokenValue;
      }
      catch (NumberFormatException e)
      {
        throw new IllegalValueException(ErrorMessage.keywords[4]);
      }
      // The char is appended before this check, but an out-of-range part still throws, so no
      // partial result is returned.
      if (currentTokenValue < 0 || currentTokenValue > 255)
        throw new IllegalValueException(ErrorMessage.keywords[4]);
    }
    return outputStr;
  }

  public CalcOctetPort()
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
      String msg = "The input format is <0-255>" + "-" + "<0-255>";
      throw new IllegalValueException(msg);
    }
  }

  public String calcAutoText(String preStr, String inputStr)
  {
    if (inputStr.equals(""))
      return "";
    int nextCaretPosition = getPosition();
    if (nextCaretPosition > 0)
    {
      // A leading dash cannot start a valid value, so it is dropped and the caret moves back with
      // the text.
      if (inputStr.startsWith(DELIMITER))
      {
        inputStr = inputStr.substring(1);
        nextCaretPosition -= DELIMITER.length();
      }
      int indexOf = 0;
      // A "--" that ends at the caret means a dash was just typed next to an existing one. The
      // tokenizer will merge the two, so the caret moves back by one.
      if ((indexOf = inputStr.indexOf(DELIMITER + DELIMITER)) != -1
              && indexOf == nextCaretPosition - DELIMITER.length() * 2)
      {
        nextCaretPosition -= DELIMITER.length();
      }
    }
    // When the text got shorter and the old text had a dash at the caret, the user deleted that
    // dash; it is put back so the two parts stay separate.
    if (nextCaretPosition < inputStr.length() && inputStr.length() < preStr.length()
            && nextCaretPosition < preStr.length() && preStr.substring(nextCaretPosition).
            startsWith(DELIMITER))
      inputStr = inputStr.substring(0, nextCaretPosition) + DELIMITER
              + inputStr.substring(nextCaretPosition);
    StringTokenizer st = new StringTokenizer(inputStr, DELIMITER);
    String correctInputStr = "";
    String tokenStr = "";
    String nextTokenStr = "";
    int currentTokenValue = 0;
    int delimiterCounter = 0;
    // At most two octets are built; any further tokens are dropped.
    while (st.hasMoreElements() && delimiterCounter < NUMBER_OF_TOKENS)
    {
      tokenStr = st.nextToken();
      try
      {
        currentTokenValue = Integer.parseInt(tokenStr);
      }
      catch (NumberFormatException e)
      {
        // A part that is not a number rejects the edit: the caret steps back and the old text is
        // kept.
        if (nextCaretPosition > 0)
        {
          setPosition(--nextCaretPosition);
        }
        return preStr;
      }
      // Digits that push a part past 255 or past three characters are moved, last first, into the
      // next part. For example, "256" becomes "25" with "6" carried over, giving "25-6".
      while (currentTokenValue > 255 || tokenStr.length() > 3)
      {
        nextTokenStr = tokenStr.substring(tokenStr.length() - 1, tokenStr.length())
                + nextTokenStr;
        tokenStr = tokenStr.substring(0, tokenStr.length() - 1);
        currentTokenValue = currentTokenValue / 10;
      }
      correctInputStr = correctInputStr + tokenStr;

      /* counter of converted octet (tokens) */
      delimiterCounter++;

      if (delimiterCounter < NUMBER_OF_TOKENS)
      {
        // This adds the dash between the parts. When a third digit was just typed at the end of
        // the first part, the caret then jumps past the dash, so "123" becomes "123-" with the
        // caret at 4.
        correctInputStr += DELIMITER;

        /* Reposition caret when adding a delimiter */
        if (inputStr.length() >= preStr.length() && tokenStr.length() == 3
                && !st.hasMoreElements()
                && nextCaretPosition >= correctInputStr.length() - 1)
          nextCaretPosition++;

        if (nextTokenStr.length() > 0)
        {
          correctInputStr += nextTokenStr;

          /* Reposition caret when adding other tokens */
          if (nextCaretPosition < inputStr.length()
                  && nextCaretPosition - DELIMITER.length() >= 0
                  && inputStr.substring(nextCaretPosition).startsWith(
                  DELIMITER)
                  && !inputStr.substring(nextCaretPosition - DELIMITER.length()).
                  startsWith(DELIMITER)
                  && inputStr.length() >= preStr.length())
            nextCaretPosition += DELIMITER.length();
          nextTokenStr = "";

          /* Skip delimiter */
          if (nextCaretPosition < correctInputStr.length()
                  && correctInputStr.substring(nextCaretPosition).startsWith(
                  DELIMITER))
            nextCaretPosition++;

          // Carried digits count as the second octet, which ends the loop and discards any later
          // token.
          delimiterCounter++;
          if (delimiterCounter < NUMBER_OF_TOKENS)
            correctInputStr += DELIMITER;
        }
      }
    }
    setPosition(nextCaretPosition);
    return correctInputStr;
  }

  public Object clone()
  {
    CalcOctetPort cop = (CalcOctetPort) super.clone();
    return cop;
  }

  public String calcLabel(Object value, int size) throws IllegalValueException
  {
    /* check if value is a string */
    if (!(value instanceof String))
    {
      throw new IllegalValueException(ErrorMessage.keywords[15]);
    }

    String valueStr = value.toString();
    // Exactly two characters are required, one per octet.
    if (valueStr.length() != 2)
    {
      throw new IllegalValueException(ErrorMessage.keywords[11]);
    }

    String label = "";
    String num;
    for (int i = 0; i < valueStr.length(); i++)
    {
      num = Integer.toString((int) (valueStr.charAt(i)));
      label = label + num + DELIMITER;
    }

    // Drops the dash appended after the last code: codes 10 and 20 build "10-20-", which becomes
    // "10-20".
    return label.substring(0, label.length() - 1);
  }
}
