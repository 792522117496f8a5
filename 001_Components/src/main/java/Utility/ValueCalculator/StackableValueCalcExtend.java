/*
 * Validates and converts labels by delegating both directions to a CalcStackable helper, which is
 * given its RTable through addParameter. IllegalValueExceptions from calcValue, and any exception
 * from calcLabel, are rethrown as plain Exceptions carrying the same message. Empty input is
 * refused because isMandatory is 16.
 */
package Utility.ValueCalculator;

import Components.RTable;

/**
 * a composition of a ValueCalculatorExtend and a CalcStackable
 */
public class StackableValueCalcExtend extends ValueCalculatorExtend {
	CalcStackable calcStackableObject = new CalcStackable();

	protected Object calcValue(String label) throws Exception {
		try {
			return calcStackableObject.calcValue(label, size);
		} catch (IllegalValueException e) {
			throw new Exception(e.getMessage());
		}
	}

  public StackableValueCalcExtend() {
    isMandatory = 16;
    emptyValues.addElement("");
  }

  // reTable must be passed in before using the calculator
  public void addParameter(Object parameter) throws SWErrorException {
    if(!(parameter instanceof RTable) ) {
        throw new SWErrorException( "ValueCalculator.CalcStackable.addParameter:  The given parameters is not an instance of RTable");
    }
    // clone builds a new instance through the no-arg constructor and copies no table, so a cloned
    // calculator needs this call again.
    calcStackableObject.reTable = (RTable) parameter;
  }

  public String finalFix(String componentValue) throws IllegalValueException {
    try {
      return super.finalFix(componentValue);
    } catch(Exception e) {
			// Every failure, including empty input, is replaced by this fixed description of the
			// accepted formats.
			throw new IllegalValueException("The format is <1-31>-<1-64>, or <1-31>-<1-3>-<1-24>, or <100000-"+Integer.MAX_VALUE+">, or 'ALL', or one of the listed options");
    }
	}

  protected Object calcLabel(Object value) throws Exception {
    try {
       return calcStackableObject.calcLabel(value, size);
    } catch (Exception e) {
      throw new Exception(e.getMessage());
    }
  }

}
