package Utility.ValueCalculator;

//a ValueCalculator that calculates the value from the label (instead of returning null) if it is not found in the labels

public class ValueCalculatorExtend extends ValueCalculator {
  /**
   * Unlike the base class, empty values are always rejected here, whatever isMandatory holds, and
   * the list is tried before falling back to calcValue.
   */
  public Object findValue(String label) {
    if( findEmptyValue(label)) {
		  return null;
    }
    Object res;
    if (values == null) { // must be number, string, etc
      try {
        res  = calcValue(label);
      } catch (Exception e) {
      	return null;
      }
    } else {
      res = super.findValue(label);
      if(res == null) {
        try {
          res  = calcValue(label);
        } catch (Exception e) {
	        return null;   // error
        }
			}
    }
    // A result whose text is longer than size counts as not found.
    if( res.toString().length() > size) {
      return null;
    }
    return res;
  }

	public String finalFix(String componentValue) throws Exception {
     // if the componentValue is on of the empty values, return it without checking
    if(findEmptyValue(componentValue) == true) {
			if( getMandatory() == 16) {
				throw new IllegalValueException( "Input required");
			}
      return componentValue;
    }
    if(findValue(componentValue) == null) {
      throw new IllegalValueException( "Illegal Input");
		}
    return componentValue;
	}

  public Object findLabel( Object value) {
    if (value instanceof String && ((String)value).equals("")) {
      return "";
    }
    Object label;
    if (values == null) {
      try {
    		return calcLabel(value);
      } catch (Exception e) {
        return null;
      }
		}
    // check in ValueCalculator
    label = super.findLabel(value);
    // if not found, calc by pattern
    if(label != null) {
      return label;
    }else {
      try {
        return calcLabel( value);
      } catch (Exception e) {
        return null;
			}
    }
	}
}
