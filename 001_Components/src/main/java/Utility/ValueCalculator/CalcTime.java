package Utility.ValueCalculator;

import java.io.Serializable;
import java.util.StringTokenizer;

/** Calculator for handling snmp Time type, which is a string of the format "hh:mm:ss".
 *
 */
 
public class CalcTime extends ValueCalculator implements Serializable{
  /** check's the input label string.
   *  @param label check's the input label string.
   */
  public Object calcValue(String label, int size) throws IllegalValueException {
    // A null label is rejected before any length or character check, so the checks below never see
    // null.
    if(label==null) throw new IllegalValueException(ErrorMessage.keywords[ErrorMessage.nullStr]);
    // Only the exact form "hh:mm:ss" is accepted; one-digit parts like "1:2:3" fail here, so
    // finalFix is what pads them first.
    if(label.length()!=8) throw new IllegalValueException(ErrorMessage.keywords[ErrorMessage.illegalTime]);
    int hour = 0;
    int min =0,sec = 0;
    String hourStr = "";
    String minStr = "";
    String secStr = "";    
    try {
      // Both separators must be ':'; comparing position 2 with 5 first rejects mixed separators
      // such as "12:30-00".
      if (label.charAt(2)!=label.charAt(5) || label.charAt(2)!= ':') throw new IllegalValueException(ErrorMessage.keywords[ErrorMessage.illegalTime]);    
      hourStr=label.substring(0,2);
      minStr=label.substring(3,5);
      secStr=label.substring(6,8);    
      // Any parse failure, such as a sign or letters in a part, is caught below and reported as an
      // illegal time.
      hour=Integer.parseInt(hourStr);
      min=Integer.parseInt(minStr);
      sec=Integer.parseInt(secStr);
    }catch (Exception e){
      throw new IllegalValueException(ErrorMessage.keywords[ErrorMessage.illegalTime]); 
    }   
    // The range check allows 24 for hours and 60 for minutes and seconds; only negatives or larger
    // numbers are rejected.
    if (hour <0 || hour >24 || min <0 || min > 60 || sec <0 || sec>60) throw new IllegalValueException(ErrorMessage.keywords[ErrorMessage.illegalNum]);     
    // The stored value drops the colons: "12:30:45" becomes "123045", the 6-character form that
    // calcLabel reads back.
    return new StringBuffer().append(hourStr).append(minStr).append(secStr).toString();
  }
  
  /** Constructor.
   */
  public CalcTime() {
    // The mandatory flag value and the empty entries are used by the base class; "hh:mm:ss" counts
    // as an empty input.
    isMandatory = 16;
    emptyValues.addElement(""); 
    emptyValues.addElement("hh:mm:ss");
  }
  /**
   * Pad each part of the time to two digits and pass the result to the finalFix method of the super class.
   */
  public String finalFix(String componentValue) throws IllegalValueException {
    String result = "";
    // Empty inputs skip padding and pass an empty result on to the base class.
    if (!findEmptyValue(componentValue)) {
      StringTokenizer st = new StringTokenizer(componentValue, ":");
      while (st.hasMoreElements()){   
        // Each part is padded to two digits, so "1:2:3" becomes "01:02:03" before the trailing ':'
        // is removed.
        result = result + (pad((String)st.nextToken(), '0',2)); result = result+":";
      }
    
      if (result.endsWith(":"))
        result = result.substring(0, result.length()-1);
    }   
    try {   
        return super.finalFix(result);
    } catch (Exception e) {
        // Any failure in the base class is reported as a format error with a fixed message.
        throw new IllegalValueException("The input must be in the format 'hh:mm:ss'");
    }
  }
  
  /**
   * Find the next expected-to-come value of the component
   * @param preStr - the previous value of the componennt
   * @param inputStr - the current value of the component
   * @return - the next expected-to-come value of the component
   */
  public String calcAutoText(String preStr, String inputStr) {
    // An empty input yields an empty suggestion, and the caret position is left unchanged.
    if (inputStr.equals("")) return "";
    int nextCaretPosition = getPosition();   
    inputStr = inputStr.trim();     
    
    if( nextCaretPosition > 0)
    {
      // A leading ':' is dropped and the caret moves back by one so that it stays on the same
      // character.
      if(inputStr.startsWith(":"))
      {
        inputStr = inputStr.substring(1);
        nextCaretPosition--;
      }
      int indexOf=0;
      // A "::" just before the caret shows that a separator was typed twice, so the caret moves
      // back over one of them.
      if((indexOf=inputStr.indexOf("::")) !=-1 && indexOf == nextCaretPosition-2 )         
      {
         nextCaretPosition--;
      }
    }

	
    // When the input got shorter and the previous text had a ':' at the caret, the separator is
    // put back, so deleting a colon only removes digits.
    if (nextCaretPosition < inputStr.length()
    		&& inputStr.length()< preStr.length()
      		&& (nextCaretPosition < preStr.length()
      			&& preStr.substring(nextCaretPosition).startsWith(":"))) {
      inputStr = inputStr.substring(0, nextCaretPosition) + ":"
          + inputStr.substring(nextCaretPosition);
    }
    
    StringTokenizer st = new StringTokenizer(inputStr, ":");		                          
    String correctInputStr = "", tokenStr = "", nextTokenStr = "";
    int tokenNumValue = 0;
    int index = 0;
      
    // At most three parts are handled, so any text after the seconds is dropped.
    while ((st.hasMoreElements()) && (index < 3))  {   
    	tokenStr =(String)st.nextToken();
      try {      	
        tokenNumValue = Integer.parseInt(tokenStr);
        if (tokenNumValue < 0) throw new NumberFormatException();
      } catch(NumberFormatException e) {
      	// A non-numeric part rejects the edit: the previous text is returned and the caret moves
      	// back over the typed character.
      	if(nextCaretPosition > 0)
      	{
      		nextCaretPosition--;
      		setPosition(nextCaretPosition);
      	}
        return preStr;
      }            
      int max=0, min = 0;
      //find out the minimum and the maximum value of current token             
      switch (index){
        case 0:
          max=24; min=0;
          break;
        case 1:
        case 2:
          max=60; min=0;
          break;          
      }                          
      
      // Digits move from the end of a part into the next part until the part is in range and has
      // at most two digits. For example, with "256" the 6 moves on and "25" stays; 25 is above 24,
      // so the 5 moves too, leaving hour "2" and the next part "56".
      while (!((tokenNumValue <= max && (min <= tokenNumValue)) 
                && tokenStr.length() <= 2)) {
        do {
          // use the overflow values
          nextTokenStr = tokenStr.substring(tokenStr.length() - 1, 
                                            tokenStr.length()) + nextTokenStr;            
          // drop the moved digit from the current token
          tokenStr = tokenStr.substring(0, tokenStr.length() - 1);          
          tokenNumValue = (int) (tokenNumValue / 10);
        } while ((!(tokenNumValue <= max)) && (!(min <= tokenNumValue)) && tokenNumValue!=0);                                       
      }
      // Overflow digits carry over only once. If two parts overflow, the moved digits take the
      // next part's slot, and index is advanced a second time below.
      correctInputStr += tokenStr;
      
      index++;
      
      if (index <3) {
          correctInputStr += ":";
          
          if (inputStr.length()>=preStr.length()) {
          	// When typing forward fills a two-digit last part, the caret moves past the ':' that
          	// was added after it.
          	if (tokenStr.length()==2 && !st.hasMoreElements() && nextCaretPosition>=correctInputStr.length()-1) nextCaretPosition++;
          }
          
          // use overflow values
          if (nextTokenStr.length() > 0)  {           	
            correctInputStr += nextTokenStr;
            if (nextCaretPosition < inputStr.length() && nextCaretPosition-1>=0 && inputStr.substring(nextCaretPosition).startsWith(":") && !inputStr.substring(nextCaretPosition-1).startsWith(":") && inputStr.length()>=preStr.length()) nextCaretPosition++;
            nextTokenStr = "";
            // The caret is moved past a ':' that now sits right at its position in the corrected
            // text.
            if(nextCaretPosition < correctInputStr.length() && correctInputStr.substring(nextCaretPosition).startsWith(":"))
            	 nextCaretPosition++;
            
            // add ":"'s 
            index++;
            if (index < 3) {
                correctInputStr += ":";
            } // double index
          } // token exceeds max           
                        
      } // more tag              
    } // while 
    
    setPosition(nextCaretPosition);
    return correctInputStr;
  }
  /**
   * Pad the string with the given padding character upt to agiven max length
   * @param stringToPad - the string that must be padded
   * @param paddingChar - the padding character
   * @param maxLength - the max length of the desired padded string
   * @return the padded string
   */
  private String pad(String stringToPad, char paddingChar, int maxLength) {
    String padder = "";
    String paddingString = String.valueOf(paddingChar);

    // A string that is already maxLength long or longer is returned as it is, never cut.
    for (int i = stringToPad.length(); i < maxLength; i++) {
      padder += paddingString;
    }

    return padder + stringToPad;
  }  
    
	/** get label from value.
     *  @param value string to be calculated
     */
	public String calcLabel (Object value,int size) throws IllegalValueException {		
		if (value==null) throw new IllegalValueException(ErrorMessage.keywords[ErrorMessage.illegalValue]);

        if (!(value instanceof String)) throw new IllegalValueException(ErrorMessage.keywords[ErrorMessage.notString]);
        
		String valueStr = value.toString();
		// The value must be exactly six characters, hhmmss, as produced by calcValue.
		if (valueStr.length()!=6) throw new IllegalValueException(ErrorMessage.keywords[ErrorMessage.illegalValue]);
		
		String sHour = "";
		String sMin = "";
		String sSec = "";
		int hour=0,min=0,sec=0;
		
		try {
			sHour = valueStr.substring(0,2);
			sMin = valueStr.substring(2,4);
			sSec = valueStr.substring(4,6);
			hour=Integer.parseInt(sHour);
			min=Integer.parseInt(sMin);
			sec=Integer.parseInt(sSec);
		}catch (Exception e){
			throw new IllegalValueException(ErrorMessage.keywords[ErrorMessage.illegalValue]);	
		}
	
		// The same bounds as calcValue are used, so 24, 60 and 60 are accepted.
		if (hour <0 || hour >24 || min <0 || min > 60 || sec <0 || sec>60)throw new IllegalValueException(ErrorMessage.keywords[ErrorMessage.illegalValue]);
		return new StringBuffer().append(sHour).append(":").append(sMin).append(":").append(sSec).toString();
	}	
	
}
