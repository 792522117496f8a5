package Utility.ValueCalculator;

import Utility.Convert;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.BitSet;
import java.util.StringTokenizer;

/*!
Class CalcSet is to calculate the value of the object: The set of integers
the empty string is equivlent to a empty set
Format: 0, or 1, 3, 7
*/

public class CalcSet extends ValueCalculator implements Serializable {

	final String DEFAULT_DELIMITER = ",";

	private String delimiter = DEFAULT_DELIMITER;
	

	
	//the minimal integer in the set
	private int minimalIntegerInSet = 0;
	
	/*!
	Override findValue(String). Do extra work if the text is empty but there is no such values in the original table.
	@param label the label.
	*/
	public Object findValue(String label) {
		// If we have no empty value and the label equals empty string nothing was found
		if(isMandatory == 16 && findEmptyValue(label)) return null;
		try {
			return calcValue(label);
		}catch(Exception e) {
			return null;
		}
	}//end of public Object findValue(String label)
	
	
	
	/*!
	Calculate the value of the set from its label.
	@param label the label.
	*/
	protected Object calcValue(String label) throws Exception {
	
			//set the result;
			BitSet result;
			
			// A space is always a delimiter as well, so "1, 5" and "1,5" are parsed the same way.
			StringTokenizer stkn = new StringTokenizer(label, delimiter + " ");
			
			// If there are labels read the values from the table
			if(labels != null) {
				result = new BitSet(labels.size());
				while (stkn.hasMoreTokens()) {
					int index;
					// Index of the token in labels
					if((index = labels.indexOf(stkn.nextToken())) == -1)
						// index === -1:no such token in labels: exception
						throw new IllegalValueException(ErrorMessage.keywords[0]);
					else{
					//index is the index of the integer in the corresponding values table.
						int element = Integer.parseInt((String) values.elementAt(index));
						result.set(element);
					}//end of else
				}//end of while
			} else {
				result = new BitSet(label.length());
				while (stkn.hasMoreTokens()) {
					int element = Integer.parseInt(stkn.nextToken());
					// A negative element makes BitSet.set throw, and findValue then returns null.
					result.set(element);
				}
			}// end of if
	
		return Convert.bitSetToArray(result, false, minimalIntegerInSet);
	}
	


	
	/*!
	Adds a parameter to the set an integer which is minimal integer in the set.
	@param parameter -- int, the minimal integer in the set;
	or Delimiter, to separate the elements in the set.
	Default delimiter: ","
	*/
	public void addParameter(Object parameter) {
		try {
			// A numeric parameter sets the minimum element. Any other parameter replaces the
			// delimiter, so a numeric delimiter cannot be set here.
			minimalIntegerInSet = Integer.parseInt((String)parameter);
		}catch (NumberFormatException nfe){
			//if parameter is not integer, it is the delimiter of the elements in the set.
			delimiter = parameter.toString();
		}
	}//end of public void addParameter(Object parameter)
	
	public static void main(String[] args) {
  		
  		CalcSet cs = new CalcSet();
 
  		String value = (String)cs.findValue("bbb, ccc,ddd");
  		if (value != null)
  			error("findValue does not work 1"); 
  		
  		
  		try {
	  		value = (String)cs.calcValue("1, 5,16");
		} catch (Exception e) {
			error("calcValue(\"1, 5,16\") does not work");
		}  	
		if (value.charAt(0) != 'D')
			error("calcValue(\"1, 5,16\") does not work 1");
		if (value.charAt(1) != 0)
			error("calcValue(\"1, 5,16\") does not work 2");
		if (value.charAt(2) != 128)
			error("calcValue(\"1, 5,16\") does not work 3");
			
		String label = (String)cs.findLabel(value);
		if (!label.equals("1,5,16"))
			error("findLabel does not work 0");
  		
  		cs.addValueEntry("January", "1");
  		cs.addValueEntry("May", "5");
  		cs.addValueEntry("NoSuchMonth", "16");
  		
  		value = (String)cs.findValue("1, 5,16");
		if (value != null)
  			error("findValue does not work 2");
  		  		
  		value = (String)cs.findValue("January, May,NoSuchMonth");
		label = (String)cs.findLabel(value);
		
		if (!label.equals("January,May,NoSuchMonth"))
			error("findLabel does not work 3");
  		
  		
  		CalcSet cs1 = new CalcSet();
  		value = (String)cs1.findValue("1,3, 8");
  		if (value == null)
  			error("findValue does not work 4"); 		  		
		label = (String)cs.findLabel(value);		
  		if (label != null)
			error("findLabel does not work 5");
			
		cs.addParameter("1");
		value = (String)cs.findValue("January, May,NoSuchMonth");
		
		if (value.charAt(0) != 136)
			error("calcValue(\"January, May,NoSuchMonth\") does not work 1");
		if (value.charAt(1) != (byte)1)
			error("calcValue(\"January, May,NoSuchMonth\") does not work 2");

		
		error("Test passed");
  	}

	
	/*!
	Override findLabel
	@param value the value whose label is to be found.
	*/
	public Object findLabel(Object value) {
		// An empty string is the empty set
		if((value instanceof String) && 
		   ((String)value).equals("")) return "";
		try {
			return calcLabel(value);
		}catch(Exception e) {
			return null;
		}
	}//end of public Object findLabel(Object value)
	


	protected Object calcLabel(Object value) throws Exception {
		
		String  result = "";
		BitSet bs;
		
		try {
			bs = Convert.arrayToBitSet((String)value, false, minimalIntegerInSet);	
		} catch(ClassCastException cce) {
			throw new IllegalValueException("Value must be a string");
		}
		// Convert bitset to string
		if(values != null) {
			// bs.size() is the allocated bit capacity, which can be larger than the highest set
			// bit. Checking every bit is still correct.
			for(int i = 0; i < bs.size(); i++)
				if(bs.get(i)) {
					int index;
					// There are values indexed by integer values
					if((index = values.indexOf("" + i)) == -1)
						throw new IllegalValueException("Value " + i + " not enumerated");
					else
						// Replacing the element according to label
						result = result + delimiter + labels.elementAt(index);
				}
		} else {
			for(int i = 0; i < bs.size(); i++) {
				if(bs.get(i)) result = result + delimiter + i;
			}
		}
		// Removes the leading delimiter. An empty set leaves result empty, so substring throws and
		// findLabel returns null.
		return result.substring(delimiter.length());
	}
	
  	private static void error(String errorMessage) {
  		System.out.println(errorMessage);
  		// Waits for Enter and then exits the process whether or not a check failed.
  		BufferedReader Inp = new BufferedReader(new InputStreamReader(System.in));
		try {
			Inp.readLine();
		} catch (IOException e) {}
		System.exit(0);
  	}
    
}//end of public class CalcSet extends ValueCalculator implements Serializable
