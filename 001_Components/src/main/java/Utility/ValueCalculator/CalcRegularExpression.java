package Utility.ValueCalculator;

import java.io.Serializable;
import java.util.Vector;

/*!
Class CalcRegularExpression is to calculate the value of a
regular expression component. A regular expression is split into tokens:
[...] is a character class (a leading ^ negates it, a-b is a range),
{...} is a pattern string, ~x matches any character except x,
and any other text is matched literally.
A [...] or {...} token followed by * may appear any number of times, including none.
*/
public class CalcRegularExpression extends ValueCalculator implements Serializable {
	/*
	The regular expression to match
	*/
	private String expression = "";
	
	
	public Object calcValue(String label, int size) throws IllegalValueException {
		// 1. check a special requirment--it is also a function call requirement
		if(label == null)
			throw new IllegalValueException(ErrorMessage.keywords[1]);
		
		// 2. check fixed rules
		if(label.length() > size)
			throw new IllegalValueException(ErrorMessage.keywords[3]);
		
		// a empty regular expression matches only "";
		if(expression.equals("")) {
			// Without this check an empty expression would give no tokens, and doMatch would then
			// accept only an empty string anyway.
			if(label.equals(""))
				return "";
			else
				throw new IllegalValueException(ErrorMessage.keywords[0]);
		}
			
		// 3. check company rule
		Vector expTokens = expTokenizer(expression);
		try{
			// Every character of the label has to be consumed. A match of only a prefix returns
			// false.
			if(doMatch(expTokens, 0, label))
				return label;
			else
				throw new IllegalValueException(ErrorMessage.keywords[0]);
		} catch(IllegalValueException e) {
			throw new IllegalValueException(e.getMessage());
		}
	}// end of public Object calcValue(String label, int size) throws IllegalValueException
	

	
	/*!
	Constructor with only one paramenter.
	@param expression -- the regular expression.
	*/
	public CalcRegularExpression(String expression) {
		this.expression = expression;
		
		// the empty value
		isMandatory = 1;
		emptyValues.addElement("");
	}// end of Constructor with only one paramenter public CalcRegularExpression(String expression)
	
	/*!
	Check if ch is in some ranges. For example: ^1-35-70
	@param range -- the ranges;
	@return true if ch is in range; otherwise false.
	*/
	private boolean inRange(String range, char ch){

		for(int i =0; i < range.length(); i++){
			char c = range.charAt(i);
			//there is a range
			if((i+2) < range.length() && range.charAt(i+1) == '-'){
				if(range.charAt(i) <= ch && ch <= range.charAt(i+2))
					return true;
				//go through the range
				else 
					i = i + 2;
			}else {
				if(range.charAt(i) == ch)
					return true;
			}
		}
		return false;
	}//end of private boolean inRange(String range, char ch)
	
	
	/*!
	Check if the beginning of the input string matches a expression token.
	@param tok -- the expression token;
	@param num -- the expected number of appearance of the token;
	@param str --the input string;
	@return the length of the matched part of the string if found;
	-1 if not found; 0 if (num == 0)
	*/
	private int match(ExpToken tok, int num, String str){
		//num == 0: we can find nothing
		if(num == 0)
			return 0;
		
		int nextIndex = 0;
		String tStr = "";
		String expectStr = "";
		tStr = tok.getTokVal();
		switch(tStr.charAt(0)){
		case '[':
			//Char Class
			tStr = tStr.substring(1, tStr.indexOf("]"));
			nextIndex = 0;
			// Each of the num characters must fall inside the class, or outside it when the class
			// starts with ^. One character of input is used per appearance.
			for(int i = 0; i < num; i++){
				//not in
				if(tStr.charAt(0) == '^' && !inRange(tStr, str.charAt(i)))
					nextIndex++;
				//in
				else if(tStr.charAt(0) != '^' && inRange(tStr, str.charAt(i)))
					nextIndex++;
				else 
					return -1;//couldnot match
			}
			return nextIndex;
		case '{':
			//pattern string
			tStr = tStr.substring(1, tStr.indexOf("}"));
			for(int i = 1; i <= num; i++){
				expectStr = expectStr + tStr;
			}
			// The stored length excludes the braces and the star. Example: "{ab}*" has length 2,
			// so three copies use 6 characters.
			nextIndex = tok.getLength() * num;
			if(nextIndex <= str.length() && expectStr.equals(str.substring(0,nextIndex)))
				return nextIndex;
			else
				return -1;
		case '~':
			// Ignores num and always uses exactly one character. In this branch num is always 1,
			// because the tokenizer gives ~ tokens a count of (1, 1).
			if(tStr.charAt(1) != str.charAt(0))
				return 1;
			else
				return -1;
		default:
			for(int i = 1; i <= num; i++){
				expectStr = expectStr + tStr;
			}
			nextIndex = expectStr.length();
			if(nextIndex <= str.length() && expectStr.equals(str.substring(0,nextIndex)))
				return nextIndex;
			else
				return -1;
		}
	}//end of 	private int match(ExpToken tok, int num, String str)	
	
	
	
	/*!
	Fix the not 100% correct text a little bit;
	@param componentValue -- the original text;
	@return the corrected text.
	@throws IllegalValueException -- if the original text cannot be brought to a 100% correct text
	*/
	public String finalFix(String componentValue) throws IllegalValueException {
		try {
			return super.finalFix(componentValue);
		}catch(Exception e) {
			throw new IllegalValueException("The input must match the regular expression " + this.expression);
		}
	}//end of public String finalFix(String componentValue) throws IllegalValueException



	/*!
	Split the regular expression into tokens.
	@param expression -- the regular expression.
	@return the tokens of the expression.
	@throws IllegalValueException -- if the expression is malformed.
	*/
	private Vector expTokenizer(String expression) throws IllegalValueException {
		//use a vector as container
		Vector tokens = new Vector();
		
		//temp var
		ExpToken currTok = new ExpToken();		
		int ends = 0;				//the index between tokens
		
		// Each case leaves ends on the last character of its token, including any *.
		for(int index = 0; index < expression.length(); index = ends + 1){
			//Always have this
			currTok = new ExpToken();
			
			//get the 1st char;
			//TODO: check ~~
			char currChar = expression.charAt(index);
			switch(currChar){
			case '[':
				//Looking for the next "]"
				if((ends = expression.indexOf("]", index)) != -1 && ends != index + 1) {
					if(ends + 1 < expression.length() && expression.charAt(ends + 1) == '*') {
						ends++;
						// The stored maximum only marks the token as starred. doMatch replaces it
						// with a bound based on the remaining string.
						currTok.setNumOfAppearance(0, 999999);
					}else
						currTok.setNumOfAppearance(1, 1);
					// A class matches one character per appearance, so its length is 1 whatever
					// its contents.
					currTok.setTokenAndLength(expression.substring(index, ends + 1), 1);
				} else 
					throw new IllegalValueException(ErrorMessage.keywords[6]);
				break;
			case '{':
				if((ends = expression.indexOf("}", index)) != -1 && ends != index + 1) {
					if(ends + 1 < expression.length() && expression.charAt(ends + 1) == '*') {
						ends++;
						// The length excludes both braces and the star. Example: "{ab}*" has index
						// 0 and ends 4, so 4-0-2 gives 2.
						currTok.setTokenAndLength(expression.substring(index, ends + 1), ends - index - 2);
						currTok.setNumOfAppearance(0, 999999);
					} else {
						// The length excludes both braces. Example: "{ab}" has index 0 and ends 3,
						// so 3-0-1 gives 2.
						currTok.setTokenAndLength(expression.substring(index, ends + 1), ends - index - 1);
						currTok.setNumOfAppearance(1, 1);
					}
				} else 
					throw new IllegalValueException(ErrorMessage.keywords[6]);
				break;
			case '~':
				if(index + 1 >= expression.length()){
					throw new IllegalValueException(ErrorMessage.keywords[6]);
				}
				
				ends = index + 1;
				currTok.setTokenAndLength(expression.substring(index, ends + 1), 1);
				currTok.setNumOfAppearance(1, 1);

				break;
			default:
				//look for the next special character
				for(ends = index; ends < expression.length(); ends++) {
					currChar = expression.charAt(ends);
					if(currChar == '[' || currChar == '{' || currChar == '~')
						break;					
				}
				// Moves back onto the last literal character, so the loop's step of ends+1 starts
				// at the special character. A literal run therefore stops at [, { or ~ but not at
				// ] or }.
				ends = ends - 1;
			         
				currTok.setTokenAndLength(expression.substring(index, ends + 1), 
										  ends - index + 1);
				currTok.setNumOfAppearance(1, 1);
				break;
			}	
			//add the token into the container
			tokens.addElement(currTok);
		}
		return tokens;
	}// end of private Vector expTokenizer(String expression) throws IllegalValueException
	
	/*!
	The core function to do matches.
	@param expTokens -- the tested expression, it was cut into tokens.
	@param elementNum -- the current token to test.
	@param str -- the tested string.
	@return true if *str* matches the elements expTokens.elementAt[elementNum, expTokens.size()]
	*/
	private boolean doMatch(Vector expTokens, int elementNum, String str) throws IllegalValueException {
		//mark
		boolean flag = false;
		
		//match all of the string
		if(str.length() == 0){
			//if all of the elements are tested
			if(elementNum == expTokens.size())
				return true;
				
			//check if there are still tokens, which MUST occur nonzero times
			int tCount = 0;
			ExpToken tTok = new ExpToken();
			for(int i = elementNum; i < expTokens.size(); i++){
				tTok = (ExpToken)expTokens.elementAt(i);
				// getNumOfAppearance is the minimum count, so this sum is zero only when every
				// remaining token is starred and may be absent.
				tCount += tTok.getNumOfAppearance();			
			}
			if(!(tCount == 0))
					return false;
				else
					return true;
		}else if(elementNum == expTokens.size())
			return false;	
		
		
		ExpToken currToken = (ExpToken)expTokens.elementAt(elementNum);
		int num = 0; 
		int maxNum = 0;
		
		//get current min num and max num
		num = currToken.getNumOfAppearance();
		maxNum = currToken.getMaxNumOfAppearance();
		//if max num is maximum, set it to the maximum available number.
		if(num < maxNum)
			maxNum = str.length()/currToken.getLength();
		
		//try each number of appearances recursively
		int nextStrIndex;
		// Tries counts from the minimum up to the maximum and stops at the first count whose
		// remainder also matches, so the shortest run of a starred token wins. A -1 from match
		// ends the search at once, because a larger count cannot match when a smaller one fails.
		while((num <= maxNum) && !flag){
			//get the index in the string for the next character(position) to be compared
			nextStrIndex = match(currToken,num, str);
			if(nextStrIndex == -1){
				return false;
			} else {
				flag = doMatch(expTokens, elementNum + 1, str.substring(nextStrIndex));
			}
		
			//try one more appearance if the rest did not match
			num++;
		}//while((num <= maxNum) && !flag)
		
		return flag;
	}//end of private boolean doMatch(Vector expTokens, int elementNum, String str)
	
	 
	 
	/*!
	Clone this
	*/
	public Object clone(){
		//just simple copy;
		CalcRegularExpression cre = (CalcRegularExpression)super.clone();
		cre.expression = this.expression;
		
		return cre;
	}
	
	
	public String calcLabel(Object value, int size) throws IllegalValueException {
		if(!(value instanceof String)) 
			throw new IllegalValueException(ErrorMessage.keywords[15]);
			
		try {
			return calcValue(value.toString(), size).toString();
		}catch (IllegalValueException e){
			// A failed match is reported with a label-error keyword rather than the value-error
			// keyword.
			throw new IllegalValueException(ErrorMessage.keywords[11]);
		}
	}//end of  public String calcLabel(Object value, int size) throws IllegalValueException
	
}//End of class CalcRegularExpression
