/*
 * Parses a mask string into an ordered list of child value calculators, then converts between a
 * display label and a stored value by splitting the input across those children. setMask has to
 * run first: it builds the list through setCalculatorHandler. calcValue and calcLabel then both
 * call doMatch, which walks the children from last to first and backtracks over the possible
 * splits of the input. When there is exactly one child, the mandatory flag, position, auto-text
 * and finalFix are forwarded to it; with several children these fall back to fixed defaults.
 */
package Utility.ValueCalculator;

import java.util.Enumeration;
import java.util.Vector;

//this class deals with masks which contain rulers.
//The mask is split into tokens: constant text, and directives starting
//with the ruler symbol "%". Each token is handled by its own child
//value calculator, and a value is matched against the tokens from the
//last one backwards.

public class MaskValueCalc
    extends ValueCalculator {
  /**
   * Child calculators in mask order, with index 0 as the first token. setMask rebuilds the list
   * from scratch, and clone gives the copy its own Vector.
   */
  private Vector calculatorHandler = new Vector();

  /**
   * Scans the mask from left to right, consuming one token per pass and appending one child
   * calculator for it. A '%' starts a directive whose next character picks the calculator; any
   * other character starts constant text running up to the next '%'. For example, mask "ID:%d"
   * yields a CalcConstantString for "ID:" followed by a CalcDecimal with an empty argument.
   * Malformed directives throw SWErrorException with ErrorMessage.keywords[6].
   */
  private void setCalculatorHandler(String mask) throws SWErrorException {
    int index = 0;

    // Clears the earlier tokens so that a repeated setMask replaces the old list instead of
    // appending to it.
    calculatorHandler.removeAllElements();

    while (index < mask.length()) {
      char currChar = mask.charAt(index++);

      String tokenRestData;
      int nextTokenIndex;
      ValueCalculator currToken;

      switch (currChar) {
        case '%':
          currChar = mask.charAt(index++);
          switch (currChar) {
            case 'r':
              // %r takes the whole remainder of the mask as its text, so nothing after it becomes
              // a separate token; moving the index to the end stops the scan.
              tokenRestData = mask.substring(index);
              currToken = new CalcRegularExpression(tokenRestData);
              index = mask.length();
              break;
            case 'd':
              // An optional argument in angle brackets may follow %d, and the brackets stay in the
              // text passed on. For example, "%d<1-9>x" builds CalcDecimal("<1-9>") and leaves the
              // index at "x".
              if (mask.substring(index).startsWith("<")) {
                nextTokenIndex = mask.indexOf(">", index);
                if (nextTokenIndex != -1) {
                  // Steps past '>' so the substring includes it and scanning resumes after it.
                  nextTokenIndex++;
                  tokenRestData = mask.substring(index, nextTokenIndex);
                  index = nextTokenIndex;
                }
                else {
                  // An opening '<' with no closing '>' anywhere after it is rejected.
                  throw new SWErrorException(ErrorMessage.keywords[6]);
                }

                currToken = new CalcDecimal(tokenRestData);

              }
              else {
                // Without brackets, the decimal calculator gets an empty argument.
                currToken = new CalcDecimal("");
              }
              break;
            case 'h':
              currToken = new CalcHexadecimalNumber();
              break;
            case 's':
              currToken = new CalcString();
              break;
            case 'a':
              currToken = new CalcStackable();
              break;
            case 'i':
              if (mask.substring(index).startsWith("<")) {
                nextTokenIndex = mask.indexOf(">", index);
                if (nextTokenIndex != -1) {
                  nextTokenIndex++;
                  tokenRestData = mask.substring(index, nextTokenIndex);
                  index = nextTokenIndex;
                }
                else {
                  throw
                      new SWErrorException(ErrorMessage.keywords[6]);
                }

                currToken = new CalcDelayTime(tokenRestData);

              }
              else {
                // %i without brackets falls back to the argument "<2>".
                currToken = new CalcDelayTime("<2>");
              }
              break;

            // %t must be followed by a type keyword; the keyword's index in SimpleType.keywords
            // decides which calculator is built.
            case 't':
              int typeValIndex;
              String theMask = "";
              // Linear search from index 1 for the first keyword that prefixes the rest of the
              // mask, so index 0 is never tried. The first matching prefix wins, which means
              // keyword order matters when one keyword is a prefix of another.
              for (typeValIndex = 1;
                   typeValIndex < SimpleType.keywords.length &&
                   !mask.substring(index).startsWith(SimpleType.keywords[
                  typeValIndex]);
                   typeValIndex++) {
              }

              // The loop ran past the end, so no keyword matched.
              if (typeValIndex == SimpleType.keywords.length) {
                throw new SWErrorException(ErrorMessage.keywords[6]);
              }
              else {
                // Consumes the keyword text itself before any argument that follows it.
                index += SimpleType.keywords[typeValIndex].length();

                // typeValIndex is the index of the type keyword in SimpleType.keywords
                switch (typeValIndex) {
                  case 1:
                    currToken = new CalcString();
                    break;
                  case 5:
                    currToken = new CalcIpAddress(false);
                    break;
                  case 6:
                    currToken = new CalcIpxAddress();
                    break;
                  case 17:
                    currToken = new CalcOctetPort();
                    break;
                  case 12:
                    currToken = new CalcIpAddress(true);
                    break;
                  case 10:
                    // After the keyword at index 10, the text up to the next '%' (or to the end of
                    // the mask) is consumed as CalcDate's argument.
                    nextTokenIndex = mask.indexOf("%", index);
                    if (nextTokenIndex != -1) {
                      tokenRestData = mask.substring(index, nextTokenIndex);
                      index = nextTokenIndex;
                    }
                    else {
                      tokenRestData = mask.substring(index);
                      index = mask.length();
                    }

                    currToken = new CalcDate(tokenRestData);

                    break;
                  case 11:
                    currToken = new CalcTime();
                    break;
                  case 7:
                    currToken = new CalcBitString();
                    break;
                  case 3:
                    currToken = new CalcObjectId();
                    break;
                  case 2:
                    currToken = new CalcInteger();
                    break;
                  case 8:
                    currToken = new CalcMacAddress();
                    break;
                  case 15:
                    currToken = new CalcOctetStringAsNumber();
                    break;
                  case 13:
                    currToken = new CalcOctetBitString();
                    break;
                  case 9:
                    // Same argument rule as the date case: the text up to the next '%' or the end
                    // of the mask goes to CalcHexString.
                    nextTokenIndex = mask.indexOf("%", index);
                    if (nextTokenIndex != -1) {
                      tokenRestData = mask.substring(index, nextTokenIndex);
                      index = nextTokenIndex;
                    }
                    else {
                      tokenRestData = mask.substring(index);
                      index = mask.length();
                    }

                    currToken = new CalcHexString(tokenRestData);

                    break;

                  case 14:
                    currToken = new CalcHexInteger();
                    break;

                  case 16:
                    currToken = new CalcSptMAcAddress();
                    break;

                  case 4:
                    currToken = new CalcOctetString();
                    break;

                  // A keyword found in the table but with no branch here is still rejected.
                  default:
                    throw new SWErrorException(ErrorMessage.keywords[6]);
                }
                break;
              }
            default:
              throw new SWErrorException(ErrorMessage.keywords[6]);
          }
          break;
        default:
          // Steps back so that the character just read becomes the first character of the constant
          // text.
          index--;

          nextTokenIndex = mask.indexOf("%", index);
          if (nextTokenIndex != -1) {
            tokenRestData = mask.substring(index, nextTokenIndex);
            index = nextTokenIndex;
          }
          else {
            tokenRestData = mask.substring(index);
            index = mask.length();
          }

          currToken = new CalcConstantString(tokenRestData);
          break;
      }

      // Every branch either assigns currToken or throws, so exactly one child is added per token.
      calculatorHandler.addElement(currToken);
    }
  }

  /**
   * Converts a label into a stored value. A label longer than size is rejected before any
   * matching. Otherwise doMatch starts from the last child with the whole label and returns the
   * children's outputs joined in mask order.
   */
  public Object calcValue(String label)
      throws Exception {
    if (label == null) {
      throw new IllegalValueException(ErrorMessage.keywords[1]);
    }
    if (label.length() > size) {
      throw new IllegalValueException(ErrorMessage.keywords[3]);
    }
    else {
      try {
        return doMatch(calculatorHandler, calculatorHandler.size() - 1, label, size, true);
      }
      catch (IllegalValueException e) {
          throw new IllegalValueException(e.getMessage());
      }
    }
  }

  /**
   * Starts with mandatory flag 1 and no empty-values list of its own.
   */
  public MaskValueCalc() {
    isMandatory = 1;
    emptyValues = null;
  }

  /**
   * Empty entries go only to the first child; with no children, elementAt(0) throws
   * ArrayIndexOutOfBoundsException.
   */
  public void addEmptyEntry(Object label) {
	  ValueCalculator currToken = (ValueCalculator) calculatorHandler.elementAt(0);
	  currToken.addEmptyEntry(label.toString()) ;
  }

  /**
   * Offers the parameter to every child, even after one has accepted it, and skips children that
   * reject it with SWErrorException. The method throws only if no child accepted it.
   */
  public void addParameter(Object parameter) throws SWErrorException {
    boolean anyOneGotIt = false;

    Enumeration vcList = calculatorHandler.elements() ;

    while (vcList.hasMoreElements()) {
      try {
        ( (ValueCalculator) vcList.nextElement()).addParameter(parameter);
        anyOneGotIt = true;
      }
      catch (SWErrorException exception) {}
    }

    if (! (anyOneGotIt)) {
      throw new SWErrorException
          ("ValueCalculator.MaskValueCalc.addParameter:  No child value calculator has accepted the parameter");
    }
  }

  /**
   * The fixed size is stored here and passed only to the last child, the one doMatch applies to
   * the tail of the input.
   */
  public void setFixSize(int newfixSize) {
    fixSize = newfixSize;
    if (calculatorHandler.size() != 0) {
      ValueCalculator currToken = (ValueCalculator) calculatorHandler.
          elementAt(calculatorHandler.size() - 1);
      currToken.setFixSize(fixSize);
    }
  }

  // matches the last num characters of str against the given token
  private String match(ValueCalculator tok, int num, String str,
                                    int size, boolean exeCalcValue) throws IllegalValueException {
    // A num of 0 yields an empty string instead of calling substring; num must not exceed
    // str.length(). exeCalcValue picks the direction: true runs calcValue on label text, false
    // runs calcLabel on value text. Every failure becomes an IllegalValueException, so doMatch can
    // treat it as a split that does not fit.
    String strToMatch = "";
    String output = "";

    try {
      if (num == 0) {
        strToMatch = "";
      }
      else {
        strToMatch = str.substring(str.length() - num);
      }

      if (exeCalcValue) {
        output = tok.calcValue(strToMatch, size).toString();
      }
      else {
        output = tok.calcLabel(strToMatch, size);
      }

    }
    catch (Exception e) {
      throw new IllegalValueException(e.getMessage());
    }
    return output;

  }

  /**
   * Only a single-child mask delegates final fixing; with several children the value is returned
   * unchanged.
   */
  public String finalFix(String currentValue) throws IllegalValueException {
		if (calculatorHandler.size() == 1) {
			ValueCalculator currToken = (ValueCalculator) calculatorHandler.elementAt(0);
			String s = "";
			try {
				s = currToken.finalFix(currentValue) ;
			} catch (Exception e) {
        throw new IllegalValueException(e.getMessage());
			}
			return s ;
    }
		else
			return currentValue ;
  }

  /**
   * Returns the first non-null result reported by a child in mask order, or null when every child
   * reports null or there are no children.
   */
  public String isValidValueCalculator() {
    String result = null;
    Enumeration e = calculatorHandler.elements();

    while (e.hasMoreElements()) {
      result = ( (ValueCalculator) e.nextElement()).isValidValueCalculator();
      if (result != null) {
        break;
      }
    }

    return result;
  }

  /**
   * Auto-completion is delegated only for single-token masks; otherwise the input is returned as
   * given.
   */
  public String calcAutoText(String preStr, String inputStr) {
    if (calculatorHandler.size() == 1) {
      ValueCalculator currToken = (ValueCalculator) calculatorHandler.
          elementAt(0);
      return currToken.calcAutoText(preStr, inputStr);
    }
    return inputStr;
  }

  public void resetEmptyEntries() {
    ValueCalculator currToken = (ValueCalculator) calculatorHandler.elementAt(0);
    currToken.resetEmptyEntries();
  }

  /**
   * A position of -1 is returned for masks with more or fewer than one token.
   */
  public int getPosition() {
    if (calculatorHandler.size() == 1) {
      ValueCalculator currToken = (ValueCalculator) calculatorHandler.
          elementAt(0);
      return currToken.getPosition();
    }
    return -1;
  }

  public void setPosition(int position) {
    if (calculatorHandler.size() == 1) {
      ValueCalculator currToken = (ValueCalculator) calculatorHandler.
          elementAt(0);
      currToken.setPosition(position);
    }
  }

  // tries every split of str so that its tail matches token elementNum
  // and the rest matches the tokens before it
  private String doMatch(Vector calculatorHandler, int elementNum, String str,
                         int size, boolean exeCalcValue) throws
      IllegalValueException {
    // All tokens are used up. This succeeds only if no text is left over; leftover text fails with
    // keywords[0] for values or keywords[11] for labels.
    if (elementNum == -1) {
      if (str.length() == 0) {
        return "";
      }
      if (exeCalcValue) {
        throw new IllegalValueException(ErrorMessage.keywords[0]);
      }
      else {
        throw new IllegalValueException(ErrorMessage.keywords[11]);
      }
    }

    ValueCalculator currToken = (ValueCalculator) calculatorHandler.
        elementAt(elementNum);
    // Greedy search: the current token first tries the whole remaining string, then one character
    // less on each retry, and the leftover prefix is matched recursively against the earlier
    // tokens. With tokens [constant "ID:", %d] on "ID:42", the %d token is tried on "ID:42",
    // "D:42", ":42" and then "42", which leaves "ID:" for the constant. If the token accepts a
    // tail but the recursion fails on the prefix, the next shorter tail is tried.
    int num = str.length();
    int minNum = 0;
    String thisOutput = "";
    String preOutput = "";

    while (true) {
      if (num < minNum) {
        if (exeCalcValue) {
          throw new IllegalValueException(ErrorMessage.keywords[0]);
        }
        else {
          throw new IllegalValueException(ErrorMessage.keywords[11]);
        }
      }

      try {
        thisOutput = match(currToken, num, str, size, exeCalcValue);
        preOutput = doMatch(calculatorHandler, elementNum - 1,
                            str.substring(0, str.length() - num), size,
                            exeCalcValue);
        return preOutput + thisOutput;
      }
      catch (IllegalValueException e) {
        // Once the empty tail has also failed, the last error from the token or from the recursion
        // is rethrown.
        if (--num == -1) {
          throw new IllegalValueException(e.getMessage());
        }
      }

    }
  }

  /**
   * Stores the mask text and rebuilds the children; an empty mask is rejected. With exactly one
   * child, that child receives the size this calculator holds at that moment.
   */
  public void setMask(Object mask) throws SWErrorException {
    this.mask = mask.toString();

    if (mask != null && !mask.equals("")) {
      try {
        setCalculatorHandler(this.mask);
        if (calculatorHandler.size() == 1) {
          ValueCalculator currToken = (ValueCalculator)
              calculatorHandler.elementAt(0);
          currToken.setSize(size);
        }
      }
      catch (SWErrorException e) {
        throw new SWErrorException(e.getMessage());
      }
    }
    else {
      throw new SWErrorException(ErrorMessage.keywords[6]);
    }
  }

  /**
   * The copy gets its own Vector, so a later setMask on one instance does not alter the other's
   * list, but both still refer to the same child calculator objects.
   */
  public Object clone() {
    MaskValueCalc mvc = (MaskValueCalc) super.clone();
    mvc.calculatorHandler = (Vector) calculatorHandler.clone();
    return mvc;
  }

  /**
   * The mandatory state is reported only for single-token masks; otherwise -1.
   */
  public int getMandatory() {

    if (calculatorHandler.size() == 1) {
      ValueCalculator currToken = (ValueCalculator) calculatorHandler.
          elementAt(0);
      return currToken.getMandatory();
    }
    else {
      return -1;
    }
  }

  /**
   * Converts a stored value back to a label by matching it across the children through calcLabel.
   * A null value gives null, non-string values are matched through their toString form, and no
   * length check against size is made here.
   */
  public Object calcLabel(Object value)
      throws Exception {
    if (value == null) {
      return null;
    }
    else {
      if (! (value instanceof String)) {
        value = value.toString(); //in case of other types
      }
      try {
        return doMatch(calculatorHandler, calculatorHandler.size() - 1, value.toString(), size, false);
      }
      catch (IllegalValueException e) {
        throw new IllegalValueException(e.getMessage());
      }
    } //end else
  }

  /**
   * Keeps the inherited flag and, for a single-token mask, the child's flag in step.
   */
  public void setMandatory(int isMandatory) {
    super.setMandatory(isMandatory);
    if (calculatorHandler.size() == 1) {
      ValueCalculator currToken = (ValueCalculator) calculatorHandler.
          elementAt(0);
      currToken.setMandatory(isMandatory);
    }
  }
}
