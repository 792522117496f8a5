/*
 * Base converter between the text labels a component shows and the values behind them. While
 * values is null, conversion is computed by calcValue and calcLabel, which subclasses override.
 * Once addValueEntry has been called, lookups go through the parallel labels and values vectors
 * instead. Strings in emptyValues count as empty input, and an isMandatory of 16 gives such input
 * no value and makes finalFix reject it.
 */
package Utility.ValueCalculator;

import CommonGUI.CommonGUI;

import java.io.Serializable;
import java.util.Vector;

public class ValueCalculator implements Serializable, Cloneable {

	// labels and values are associated together
	// the i-th element in labels is associated to the i-th element in values
	protected Vector values;
	protected Vector labels;
	/**
	 * The constructor sets this to 1000. Subclasses read it as the required or the maximum label
	 * length.
	 */
	protected int size;
	protected int fixSize = -1;
	protected String mask;
	/**
	 * calcAutoText implementations move this back when they refuse an edit; it is -1 until set.
	 */
	protected int caretPosition = -1;
	// 16: empty input is rejected by finalFix and has no value in findValue
	protected int isMandatory = 0;

	protected Vector emptyValues;

	public int getNumberOfValues() {
		if (values == null) {
			return 0;
		} else {
			return values.size();
		}
	}

	public Vector getAllValues() {
		return values;
	}


	public boolean isLastEntryLegal() {
		return true;
	}

	public Vector getAllLabels() {
		return labels;
	}

	public void addEmptyEntry(Object str) {
		if (emptyValues == null) {
			emptyValues = new Vector();
		}
		emptyValues.addElement(str.toString());
	}

	/**
	 * null always counts as empty. Once resetEmptyEntries has cleared the list, no other string
	 * does.
	 */
	public boolean findEmptyValue(String label) {
		if (label == null) {
			return true;
		}
		if (emptyValues == null) {
			return false;
		}
		int i;
		i = emptyValues.indexOf(label);
		if (i == -1) {
			return false;
		} else {
			return true;
		}
	}

	public Vector getLabels() {
		return labels;
	}

  /**
   * check whether the validity of the value calculator.
   * This is called after the mask is given to the value calculator
   * @return null if not available; otherwise return the error message
   */
  public String isValidValueCalculator() {
    return null;
  }


	public final boolean labelExists(String label) {
		if (findValue(label) == null) {
			return false;
		}
		return true;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int s) throws SWErrorException {
		size = s;
	}

	public Vector getEmptyValues() {
		return emptyValues;
	}

	public void setEmptyValues(Vector newEmptyVal) {
		emptyValues = newEmptyVal;
	}


	/**
	 * The copy is built through the public no-arg constructor, so a subclass's default empty
	 * values remain only when this object's list is null. Vectors are copied shallowly,
	 * caretPosition is not copied, and any failure returns null.
	 */
	public Object clone() {
		try {
			Class c = getClass();
			ValueCalculator vc = (ValueCalculator) c.newInstance();
			if (values != null) {
				vc.values = (Vector)values.clone();
			}
			if (labels != null) {
				vc.labels = (Vector)labels.clone();
			}
			vc.size = size;
			vc.mask = mask;
			vc.fixSize = fixSize;
      vc.isMandatory = isMandatory;
			if (emptyValues != null) {
				vc.emptyValues = (Vector)emptyValues.clone();
			}
			return vc;
		} catch (Exception e) {
			return null;
		}
	}

  public int getMandatory() {
    return isMandatory;
  }

  public void setMandatory(int isMandatory) {
    this.isMandatory = isMandatory;
  }

	/**
	 * In computed mode an empty string is still passed to calcValue, and a null result is reported
	 * as "". Any exception from calcValue yields null. In list mode only an exact label match
	 * counts.
	 */
	public Object findValue(String label) {
		if( isMandatory == 16 && findEmptyValue(label)) {
		  return null;
		}
		Object res;
		if (values == null) { // must be number, string, etc
			try {
				if (label.equals("") ) {
					res = calcValue(label);
					if (res == null) {
						return "";
					} else {
						return res;
					}
				}
				res = calcValue(label);
			} catch (Exception e) {
				return null;
			}
		} else {
			int i = labels.indexOf(label);
			if (i == -1) {
				return null;
			} else {
				res = values.elementAt(i);
			}
		}
		return res;
	}

	/** The value of a label handed over as an Object (a list item): looked up as a String. */
	public Object findValue(Object label) {
		return findValue((String) label);
	}

	protected Object calcValue(String label) throws Exception {
		return label; // none
	}

	public Object calcValue(String label, int size) throws Exception {
		return calcValue(label);
	}

	public String toString() {
		return getClass().getName();
	}

	public ValueCalculator() {
		values = null;
		labels = null;
		size = 1000;
		emptyValues = new Vector();
	}

	public void addParameter(Object parameter) throws SWErrorException {
	}

	/**
	 * Results keep the input positions, with null for each element that has no value.
	 */
	public Object findValues(Vector v) {
		Vector res = new Vector();
		for (int i = 0; i < v.size(); i++) {
			res.addElement(findValue(v.elementAt(i).toString()));
		}
		return res;
	}

	public int getFixSize() {
		return fixSize;
	}

	public void setFixSize(int newfixSize) {
		fixSize = newfixSize;
	}

	/**
	 * Removes the pair at index from both vectors. A negative index, or removing the last pair,
	 * sets both vectors to null and returns the calculator to computed mode. An index past the end
	 * fails inside Vector.
	 */
	public void removeValueEntry(int index)  {
		if (values != null) {
			if( index >= 0) {
				values.removeElementAt(index);
				labels.removeElementAt(index);
			}
			if( index < 0 || values.size() == 0) {
				resetValueEntrys();
			}
		}
	}

  /**
   * Non-empty input is checked with calcValue even in list mode. Exceptions other than
   * IllegalValueException propagate unchanged, and accepted input is returned exactly as given.
   */
  public String finalFix(String componentValue) throws Exception {
     // if the componentValue is on of the empty values, return it without checking
     if(findEmptyValue(componentValue) == true) {
				if( getMandatory() == 16) {
					throw new IllegalValueException(20);
				}
        return componentValue;
     }
     try {
       calcValue(componentValue, size);
     } catch(IllegalValueException e) {
			  throw new IllegalValueException(e.getMessage());
		 }
     return componentValue;
  }

	// to provide a new calcAutoText method, please overwrite this method
	public String calcAutoText(String preStr, String inputStr) {
		return inputStr;
	}

	public void resetEmptyEntries()  {
		emptyValues = null;
	}

	public int getPosition()  {
		return caretPosition;
	}

	public void setPosition(int position)  {
		caretPosition = position;
	}

	public void resetValueEntrys() {
		labels = null;
		values = null;
	}

	public String getMask()  {
		return mask;
	}

	public void setMask( Object mask) throws SWErrorException {
		this.mask = mask.toString();
	}

	/**
	 * Entries are unique by value (equals): adding a value that is already present is ignored, so
	 * its first label stays.
	 */
	public void addValueEntry( String label, Object value) {
		if (values == null) {
			values = new Vector();
			labels = new Vector();
		}
		if(! values.contains(value)) {
			values.addElement(value);
			labels.addElement(label);
		}
	}

	/**
	 * An empty string maps to itself. Otherwise an exception from calcLabel in computed mode, or
	 * an unknown value in list mode, gives null.
	 */
	public Object findLabel( Object value) {
		if (value instanceof String && ((String)value).equals("")) {
			return "";
		}
		if (values == null) {
			try {
				return calcLabel(value);
			} catch (Exception e) {
				return null;
			}
		}
		int i = values.indexOf(value);
		if (i == -1) {
			return null;
		} else {
			return (String)labels.elementAt(i);
		}
	}


	/**
	 * A CommonGUI value supplies its own label through getValue(105, -1); any other value uses
	 * toString.
	 */
	protected Object calcLabel( Object value) throws Exception {
		  if (value != null) {
	      if(value instanceof CommonGUI) {
			return ((CommonGUI)value).getValue( 105, -1);
		    } else {
			return value.toString();
		     }
		  }else {
		      return null;
		  }
	}

	/**
	 * A null result or a non-string label from calcLabel both end in ClassCastException.
	 */
	public String calcLabel( Object value, int size) throws Exception {
		Object obj = calcLabel( value);
		if (obj instanceof String) {
			return (String)obj;
		} else {
					throw new ClassCastException("ValueCalculator.calcLabel(object,int): String expected");
			}
	}


}
