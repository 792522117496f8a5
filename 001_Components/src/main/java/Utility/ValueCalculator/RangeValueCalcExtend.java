/*
 * Accepts an integer label inside an inclusive range read from a mask of the form start-end, and
 * returns the label text itself as the value. Through ValueCalculatorExtend, listed labels are
 * looked up first and this range check is the fallback. Empty input is refused because isMandatory
 * is 16.
 */
package Utility.ValueCalculator;

/**
 * allow input to be one of the given list, or integers in the given range
 */
public class RangeValueCalcExtend extends ValueCalculatorExtend {
	protected Object calcValue(String label) throws Exception {
		if (label == null) {
			throw new Exception("Illegal input - null string");
		}
		int i;
		// The search starts at index 1 so start may be negative: "-5-10" gives start -5 and end
		// 10.
		if( (i=mask.indexOf("-", 1)) == -1) {
		  throw new Exception("Illegal mask");
		}
		int start = 0, end = 0;
		try {
		  start = Integer.parseInt(mask.substring(0, i));
		  end = Integer.parseInt(mask.substring(i+1));
		}catch (NumberFormatException e) {
		  throw new Exception("illegalMask");
		}
		int num;
		try {
		  num = Integer.parseInt(label);
		} catch(NumberFormatException e) {
		  throw new Exception("Illegal input");
		}
		if(num < start || num > end) {
		  throw new Exception("Illegal input");
		}
		return label;
	}

  public RangeValueCalcExtend() {
    isMandatory = 16;
    emptyValues.addElement("");
    emptyValues.addElement(mask);
  }

  public String finalFix(String componentValue) throws IllegalValueException {
    try {
      return super.finalFix(componentValue);
    } catch(Exception e) {
      // Every failure, including empty input, is reported with this one range message.
      throw new IllegalValueException("The input must be one of the listed options, or integers in the range <"+mask+">");
		}
	}

  /**
   * Runs the value through the same range test and returns it unchanged as the label.
   */
  protected Object calcLabel(Object value) throws Exception {
    try {
       return calcValue((String)value);
    } catch (Exception e) {
      throw new Exception(e.getMessage());
    }
  }
}
