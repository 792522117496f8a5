/*
 * Maps labels to feature bit numbers parsed from "hi.low" values and checks those bits against a
 * BitSet given as the mask. addValueEntry stores each parsed bit as an Integer value and remembers
 * it in lastBit. isLastEntryLegal then tests that bit in the BitSet, so setMask must be called
 * before that check.
 */
package Utility.ValueCalculator;

import java.util.BitSet;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class bitMaskCalc extends ValueCalculator {
	BitSet bitMask;
	int lastBit = -1;

	public boolean isLastEntryLegal() {
		return checkFeature(lastBit);
	}

	public bitMaskCalc() {
    isMandatory = 1;
		emptyValues.addElement( "");
	}

	protected int findBit(String value) {
		Vector tokens = new Vector();
		int featureNumber = 0;
		// value has the form "<hi>.<low>"; the bit is hi * 8 + low - 1
		StringTokenizer strToken = new StringTokenizer(value, ".");
		try {
			while (strToken.hasMoreTokens()) {
				tokens.addElement(strToken.nextToken("."));
			}
			String hi = (String) tokens.elementAt(0);
			String low = (String) tokens.elementAt(1);
			// For example "2.3" gives 2*8+3-1 = 18. A number that does not parse returns 0, the
			// same result as "0.1".
			featureNumber = (int) (Integer.parseInt(hi) * 8 +
								   Integer.parseInt(low) - 1);
			return featureNumber;
		} catch (NoSuchElementException e) {
			return featureNumber;
		} catch (NumberFormatException e1) {
			return featureNumber;
		}
	}

	public boolean checkFeature(int featureNumber) {
	  if (bitMask.get(featureNumber)) {
		  return true;
	  } else {
		  return false;
		}
	}

// In this case, the parameter of getmask and setMask must be a BitSet Object
	public String getMask() {
		return bitMask.toString();
	}

	public void setMask(Object mask) {
		bitMask = (BitSet)mask;
	}

	/**
	 * Unlike the base class, a value that is already present is stored again.
	 */
	public void addValueEntry( String label, Object oValue) {
		String value = oValue.toString();
	  if (values == null) {
  		values = new Vector();
		  labels = new Vector();
	  }

		lastBit = findBit(value);
	  values.addElement(new Integer(lastBit));
	  labels.addElement(label);
  }

	public Object clone() {
		bitMaskCalc bmc = (bitMaskCalc) super.clone();
		// The BitSet is copied so the clone and the original do not share mask bits.
		bmc.bitMask = (BitSet)bitMask.clone();
		return bmc;
	}

}
