/*
 * Keeps one table row as string values in insertion order and compares rows, where a "don't care"
 * value in the receiving row matches any value at that position.
 */
package BriraDor;

import java.io.Serializable;
import java.util.Vector;

public class DframeRow implements Serializable {
	protected Vector values = null;

	public DframeRow() {
		values = new Vector();
	}

	public int numberOfValues() {
		return values.size();
	}

	public String value(int i) throws ArrayIndexOutOfBoundsException {
		return (String) values.elementAt(i);
	}

	public void addValue(String v) {
		values.addElement(v);
	}



	public boolean equals(DframeRow d) {
		String msg;
		msg = equals(d, "this", "there");
		if(msg != null)
			return false;
		else
			return true;
	}



	// Gets a message explaining the inequality

	public String equals(DframeRow d, String thisString, String thatString) {
		String msg = null;
		String thisFieldValue;
		String dFieldValue;

		// A length mismatch is reported before any value is compared.
		if(values.size() != d.values.size()) {
			msg = "Number of elements in " + thisString + " is not equal to number of elements in " + thatString;
			return msg;
		}

		for(int i = 0; i < values.size(); i++) {
			thisFieldValue = (String) values.elementAt(i);
			// Only the receiver's wildcards count: ["don't care", "5"] equals ["x", "5"], but
			// ["x", "5"] does not equal ["don't care", "5"].
			if(!thisFieldValue.equals(BriraDor.getDontCareValue())) {
				dFieldValue = (String) d.values.elementAt(i);
				if(!thisFieldValue.equals(dFieldValue)) {
					msg = "Row element " + i + " inequality - " + thisString + ": " + thisFieldValue + ", " + thatString + ": " + dFieldValue;
					return msg;
				}
			}
		}

		return null;
	}
}
