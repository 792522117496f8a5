package Utility.ValueCalculator;

/** Token for expression- operator or range of character. 
 */
public class ExpToken{
	
	/**
	 * The token text and its length are set together, and the length is never taken from the text.
	 */
	private String tok = "";
	private int tokLength = 0;
	private int numOfAppearance = 0;
	private int maxNumOfAppearance = 0;
	
	/**
	 * 
	 * @return the number of tokens that appear in the expressing
	 */
	public int getNumOfAppearance(){
		return numOfAppearance;
	}
	
	/**
	 *
	 * @return the possible number of tokens that can appear in the expressing
	 */
	public int getMaxNumOfAppearance(){
		return maxNumOfAppearance;
	}	

	public String getTokVal() {
		return tok;
	}
	
	public void setTokenAndLength (String str, int length){
		tok = str;
		tokLength = length;		
	}
	
	public int getLength(){
		return tokLength;
	}
	
	public void setNumOfAppearance(int num, int maxNum){
		// The current and maximum counts are always set together.
		numOfAppearance = num;
		maxNumOfAppearance = maxNum;
	}
}
