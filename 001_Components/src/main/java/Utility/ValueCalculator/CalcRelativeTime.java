package Utility.ValueCalculator;

import java.io.Serializable;
import java.util.StringTokenizer;

/*!
Class CalcRelativeTime is to calculate the change between times.
For example, the length of period between 12 o'clock and 13 o'clock
*/

public class CalcRelativeTime extends ValueCalculator implements Serializable {
	
	public Object calcValue(String time) throws IllegalValueException {
		int h = 0, min = 0, sec = 0;
		StringTokenizer stt = new StringTokenizer(time, ":");
		try {
			// Missing fields make nextToken throw, and the error is reported as a format failure.
			// Any fields after the third are ignored.
			h = Integer.parseInt(stt.nextToken());
			min = Integer.parseInt(stt.nextToken());	
			sec = Integer.parseInt(stt.nextToken());	
		}catch (Exception ex) {
			throw new IllegalValueException(ErrorMessage.keywords[9]);
		}		
		//validate
		if(h < 0 || min < 0 || min > 59 || sec < 0 || sec > 59) 
			throw new IllegalValueException(ErrorMessage.keywords[9]);
			
		//return the number of milliseconds;
		return new Long(h * 60L * 60 * 1000 + min * 60 * 1000 + sec * 1000);
	}//end of  public Object calcValue(String time) throws IllegalValueException 
	



	/*!
	Constructor;
	*/
    public CalcRelativeTime(){
    	isMandatory = 16;
		emptyValues.addElement("");
	}//end of public CalcRelativeTime()
	
}//end of public class CalcRelativeTime extends ValueCalculator implements Serializable
