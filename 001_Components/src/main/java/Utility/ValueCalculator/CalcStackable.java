/*
 * Converts between the text labels of stackable-device ports and the numeric port values stored
 * for them, and checks and auto-completes those labels while they are typed. A label is an RE-port
 * pair, an RE-board-port triple, a VLAN number of at least 100000, or "All". calcValue turns a
 * label into the number 64*(RE-1)+port, or 64*(RE-1)+24*(board-1)+port, and calcLabel reverses it.
 * Both look up each RE's type in the RTable given to addParameter, so that table must be set
 * before any conversion, and the type decides which label form and which ranges are allowed.
 */
package Utility.ValueCalculator;

import CommonGUI.SimpleGUI;

import Components.RTable;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

public class CalcStackable extends ValueCalculator implements Serializable 
{
	/**
	 * Type codes as they appear in the RE table; the switches below test the numeric values
	 * directly, not these names.
	 */
	protected static final int other = 1;
	protected static final int rbh = 2;
	protected static final int sah16e = 3;
	protected static final int re0800 = 4;
	protected static final int rss0800 = 5;
	protected static final int re0416 = 6;
	protected static final int rss0416 = 7;
	protected static final int mms16011 = 8;
	protected static final int mms16012 = 9;
	protected static final int sms16_0 = 10;
	protected static final int sms8_2 = 11;
	protected static final int sms8_0 = 12;
	protected static final int rss0200 = 13;
	protected static final int rePlus2400 = 14;
	protected static final int rssPlus2400 = 15;
	protected static final int oldRE = 15;
	protected static final int rePlus2401 = 16;
	protected static final int rssPlus2401 = 17;
	protected static final int rePlus1602 = 18;
	protected static final int rssPlus1602 = 19;
	protected static final int rePlus0400 = 20;
	protected static final int rssPlus0400 = 21;
	protected static final int rePlus2403 = 22;
	protected static final int rssPlus2403 = 23;
	protected static final int rePlus3202 = 24;
	protected static final int rssPlus3202 = 25;
	protected static final int rePlus4803 = 26;
	protected static final int rssPlus4803 = 27;

	/**
	 * Stays null until addParameter is called; getReType dereferences it without a check.
	 */
	protected RTable reTable=null;
 /**
  * Constructor
  */
  	public CalcStackable()
	{
   		isMandatory=16;
   		emptyValues.addElement("");
	}

	/**
	 * Uses the calculator's own size field; the override in a subclass is the one that runs.
	 */
	public Object calcValue (String label) throws Exception
	{
		return calcValue(label, size);
	}

	/**
	 * Returns the stored value as a string, for example "3-5" on an RE of type 4 gives "133" and
	 * "2-2-3" on an RE of type 22 gives "91"; bad input raises IllegalValueException, a broken RE
	 * table raises SWErrorException.
	 */
	public Object calcValue (String label, int size) throws IllegalValueException, SWErrorException
	{
		if (label==null)
			throw new IllegalValueException (ErrorMessage.keywords[1]);
		// "All" in any letter case maps to "0", which calcLabel maps back to "All".
		if (label.equalsIgnoreCase("All"))
			return "0";
		// Only the first space-separated word counts, so any text after a space (such as a port
		// name) is ignored; that word is then split on dashes.
		StringTokenizer tokens = new StringTokenizer (label, " ");
		tokens= new StringTokenizer(tokens.nextToken(), "-");
		
		int RE_OR_VLAN=0;
		int BOARD_OR_PORT=1;
		int PORT=2;
		
		// A value of -1 marks a part that was not given.
		int [] elements = {-1, -1, -1};
		String token="";
		int i=0;
		while (tokens.hasMoreTokens())
		{
			token = tokens.nextToken();
			// More than three dash-separated parts are rejected as a format error.
			if (i>=elements.length)
				throw new IllegalValueException(ErrorMessage.keywords[10]);
			try
			{
				elements[i] = Integer.parseInt(token);
				// Zero and negative numbers are rejected in the same way as non-numbers.
				if (elements[i]<=0)
					throw new NumberFormatException();
			}
			catch (NumberFormatException e)
			{
				throw new IllegalValueException(ErrorMessage.keywords[10]);
			}
			i++;
		}
		// Check in case of VLAN
		if (elements[BOARD_OR_PORT]==-1)
		{
			// With one part the label must be a VLAN number of at least 100000; it is returned as
			// its parsed number, so "0100000" becomes "100000".
			if (elements[RE_OR_VLAN]<100000)
				throw new IllegalValueException (ErrorMessage.keywords[10]);
			return (new StringBuffer().append("").append(elements[RE_OR_VLAN]).toString());
		}
		// RE numbers run from 1 to 31, which gives the ceiling of 31*64 = 1984 that calcLabel
		// checks.
		if ((elements[RE_OR_VLAN]<1)||(elements[RE_OR_VLAN]>31))
			throw new IllegalValueException (ErrorMessage.keywords[4]);
		int reType;
		try {
		 reType =getReType(elements[RE_OR_VLAN]);
		}
		catch (SWErrorException e){throw new SWErrorException ("ValueCalculator.CalcStackable.calcValue: "+e);}
		// RE types up to 15 take the two-part RE-port form only; a third part is a format error.
		if (reType<=15)
		{
			if (elements[PORT]!=-1)
				throw new IllegalValueException (ErrorMessage.keywords[10]);
			switch (reType){
				case 1:
				case 2:
				case 3:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 18:
				case 19:
				case 20:
				case 21:
				case 24:
				case 25:
				  throw new IllegalValueException (ErrorMessage.keywords[16]);
				case 4:
				case 5:
				if (elements[BOARD_OR_PORT]>8)
					throw new IllegalValueException (ErrorMessage.keywords[4]);
				break;
				case 6:
				case 7:
				if (elements[BOARD_OR_PORT]>20)
					throw new IllegalValueException (ErrorMessage.keywords[4]);
				break;
				case 14:
				case 15:
				if (elements[BOARD_OR_PORT]>24)
					throw new IllegalValueException (ErrorMessage.keywords[4]);
				break;
				default:
				throw new SWErrorException("ValueCalculator.CalcStackable.calcValue: RE type "+reType+" is unknown");
			}
			// Each RE owns a block of 64 values: RE 3 port 5 gives 64*2+5 = 133.
			return (new StringBuffer().append("").append(64 * (elements[RE_OR_VLAN] - 1)+elements[BOARD_OR_PORT]).toString());
		}
		else
		{
			// RE types above 15 need the three-part RE-board-port form.
			if (elements[PORT]<=0)
				throw new IllegalValueException (ErrorMessage.keywords[10]);
			switch (reType){
				case 4:
				case 5:
				case 6:
				case 7:
				case 14:
				case 15:
					throw new IllegalValueException(ErrorMessage.keywords[4]);
				case 16:
				case 17:
				case 22:
				case 23:
				if (elements[BOARD_OR_PORT]>2)
					throw new IllegalValueException (ErrorMessage.keywords[4]);
				break;
				case 26:
				case 27:
					if (elements[BOARD_OR_PORT]>3)
						throw new IllegalValueException (ErrorMessage.keywords[4]);
					else
						break;
				default:
					throw new IllegalValueException(ErrorMessage.keywords[4]);
			}
			// Board 1 allows up to 24 ports and board 3 up to 3; board 2's limit depends on the
			// type: 1 port for types 16 and 17, 3 for 22 and 23, 24 for 26 and 27.
			switch (elements[BOARD_OR_PORT]){
				case 1:
					if (elements[PORT]>24)
						throw new IllegalValueException (ErrorMessage.keywords[4]);
				break;
				case 2:
					switch (reType)
					{
						case 16:
						case 17:
							if (elements[PORT]>1)
								throw new IllegalValueException (ErrorMessage.keywords[4]);
							break;
						case 22:
						case 23:
							if (elements[PORT]>3)
								throw new IllegalValueException (ErrorMessage.keywords[4]);
							break;
						case 26:
						case 27:
							if (elements[PORT]>24)
								throw new IllegalValueException (ErrorMessage.keywords[4]);
						default:
					}
				break;
				case 3:
					if (elements[PORT]>3)
						throw new IllegalValueException (ErrorMessage.keywords[4]);
				break;
			}
		}
		// Boards take 24 values each inside the RE's block: RE 2 board 2 port 3 gives 64+24+3 =
		// 91.
		return (new StringBuffer().append("").append(64*(elements[RE_OR_VLAN] - 1) + 24*(elements[BOARD_OR_PORT] - 1) + elements[PORT]).toString());
	}

	/*
	* Get the Re Type
	*/
	protected int getReType (int ReNum) throws IllegalValueException, SWErrorException
	{
		// The RE number is looked up as a one-element key vector holding its decimal string.
		Vector v = new Vector(1);
		v.addElement((new StringBuffer().append("").append(ReNum).toString()));
		int index = reTable.getLineByKey(v);
		if (index==-1)
			throw new IllegalValueException (ErrorMessage.keywords[17]);
		// The row's value at item 101 must be a vector whose second element is the RE type written
		// as a number.
		v = (Vector)reTable.getValue(101,index);
		if ((v==null)||(v.size()<2))
			throw new SWErrorException ("ValueCalculator.CalcStackable.getReType: Bad RE list supplied");
		try
		{
			int reType = Integer.parseInt((String)v.elementAt(1));
			return reType;
		}
		catch (NumberFormatException e){throw new SWErrorException ("ValueCalculator.CalcStackable.getReType: RE type in RE list is not a number");}
	}

	/*
	*  Add the RE table in order to check legal values
	*/
  public void addParameter(Object parameter) throws SWErrorException
  {
	if (!(parameter instanceof RTable))
		throw new SWErrorException ("ValueCalculator.CalcStackable.addParameter:  The given parameters is not an instance of RTable");
	// Keeps a reference to the caller's table rather than a copy.
	reTable = (RTable)parameter;
  }
   
	public String finalFix (String componentValue) throws IllegalValueException, SWErrorException
	{
		// The label is checked only for validity; on success the input is returned exactly as
		// given, and any IllegalValueException is replaced by one message describing every
		// accepted format.
		try
		{
			calcValue(componentValue, size);
		}
		catch (IllegalValueException e)
		{
			throw new IllegalValueException ("The format is <1-31>-<1-64>, or <1-31>-<1-3>-<1-24>, or <100000-"+Integer.MAX_VALUE+">, or 'ALL'");
		}
		return componentValue;
	}
/**
  * Checks that the calculator is properly configured: size and RE table columns.
  * @return An error message, or null if the configuration is valid
  */
	public String isValidValueCalculator ()
	{
		// The size must fit at least the seven characters of "mm-b-pp".
		if (size<"mm-b-pp".length())
			return "Invalid length for stackable calculator";
		if (reTable==null)
			return "RE table not supplied for stackable calculator";
		if (reTable.getNumberOfItems()!=2)
			return "RE table for stackable calculator must have exactly 2 columns";
		// Item 107 supplies the GUI object for each of the two columns, and its object id is
		// compared with the fixed OID expected for that column.
		SimpleGUI sg = (SimpleGUI)reTable.getValue(107, 0);
		String objId = (String)sg.getCommonParameters(1,0);
		String rndBrgHubETModuleID= "1.3.6.1.4.1.89.22.3.1.1.1";
		if (!objId.equals(rndBrgHubETModuleID))
			return "The object id of the first column of RE table for stackable calculator must be "+rndBrgHubETModuleID+" instead of "+objId;
		sg = (SimpleGUI)reTable.getValue (107,1);
		objId = (String)sg.getCommonParameters(1,1);
		String rndBrgHubETModuleType= "1.3.6.1.4.1.89.22.3.1.1.2";
		if (!objId.equals(rndBrgHubETModuleType))
			return "The object id of the first column of RE table for stackable calculator must be "+rndBrgHubETModuleType+" instead of "+objId;
		return null;
	}
	
 /*
  * This function is for automatically adding text after the user enters value
  */
	public String calcAutoText(String preStr, String inputStr)
	{
		// Tidies the text while it is typed and moves the caret back one step whenever the new
		// text is rejected and preStr is restored.
		if (inputStr.equals(""))
			return "";
		int nextCaretPosition = getPosition();
		inputStr = inputStr.trim();
		// Text starting with "a" completes to "ALL" while typing forward; once it is shorter than
		// before and no longer spells "all", it is cleared.
		if (inputStr.startsWith("a")||inputStr.startsWith("A"))
		{
			if (inputStr.length() > preStr.length())
				return "ALL";
			else if (inputStr.equalsIgnoreCase("ALL"))
				return inputStr.toUpperCase();
			else
				return "";
		}
		if ((inputStr.length()==0)||!Character.isDigit(inputStr.charAt(0)))
			return "";
		StringTokenizer tkn = new StringTokenizer(inputStr, "-");
		// A single part only has to be a number; it is not range-checked until later.
		if (tkn.countTokens() == 1)
		{
			try
			{ Integer.parseInt(tkn.nextToken());}
			catch (NumberFormatException e)
			{
				nextCaretPosition --;
				inputStr = preStr;
			}
		}
		else
		{
			String RENum = ""; String board_num = "";
			String PortNum = "";
			try
			{
				// Each part is cut down into its range by dropping trailing digits: "45-7" becomes
				// "4-7". A middle part is kept only when exactly three parts were typed, and any
				// parts beyond those used are dropped.
				RENum = adjust(tkn.nextToken(), 1, 31, "module number");
				if (tkn.countTokens() == 2)
					board_num = adjust(tkn.nextToken(), 1, 3, "board number") + "-";
				PortNum = adjust(tkn.nextToken(), 1, 64, "port number");
				// StringTokenizer drops an empty last part, so a trailing dash on a two-part entry
				// is added back: "3-5-" stays "3-5-" and leaves room for the third part.
				inputStr = RENum + "-" + board_num + PortNum + ((board_num.equals("") && inputStr.endsWith("-")) ? "-" : "");
				
			}
			catch (NumberFormatException e)
			{
				nextCaretPosition--;
				inputStr = preStr;
			}
		}
		setPosition(nextCaretPosition);
		return inputStr;
	}
/**
  * 	Adjusts the quantity into the range by dropping trailing digits.
  * 	@parm quantity The quantity to be adjusted
  * 	@parm lower The lower bound of the quantity
  * 	@parm upper The upper bound of the quantity
  * 	@parm quantityName The name of the quantity, for example module number, board number
  * 	@return The quantity in the range
  * 	@exception NumberFormatException If the quantity is not a number or is below the lower bound
  */
	private String adjust(String quantity, int lower, int upper, String quantityName) throws NumberFormatException
	{
		// Divides by ten until the number fits, so 450 with an upper bound of 31 becomes 45 and
		// then 4; a number below the lower bound is thrown as NumberFormatException.
		int result=Integer.parseInt(quantity);
		if (result < lower)
			throw new NumberFormatException(quantityName+" must be greater than "+lower);
		while (result > upper)
			result = result/10;
		return Integer.toString(result);
	}

	/*
	* Clone the current calculator
	*/
	public Object clone()
	{
		CalcStackable copied =(CalcStackable) super.clone();
		// The copy refers to the same RE table object as the original.
		copied.reTable=reTable;
		return copied;
	}
	
  /**
   * The value should be a RE-port or Vlan ID
   * @param value The value to calculate the label from
   * @return The label of the value
   */
	public Object calcLabel(Object value) throws Exception
	{
		// Uses the calculator's own size field.
		return calcLabel (value, size);
	}
	
	public String calcLabel(Object value, int size) throws IllegalValueException, SWErrorException
	{
		if (value==null)
			throw new IllegalValueException(ErrorMessage.keywords[11]);
		// Only the part before the first dash or space is read as the number.
		StringTokenizer tkn = new StringTokenizer(value.toString(), "- ");//token count can be 2 if it is a VLAN

		int val;
		try
		{
			val = Integer.parseInt(tkn.nextToken());
		}
		catch (NumberFormatException e)
		{
			throw new IllegalValueException(ErrorMessage.keywords[11]);
		}
		if (val==0)
			return "All";
		if (val>=100000)
			return value.toString();
		if ((val>1984)||(val<1))
			throw new IllegalValueException (ErrorMessage.keywords[11]);
		// Splits the value into 64-value blocks: 91 gives RE 2 and port 27, while an exact
		// multiple such as 128 gives port 0, which is corrected to RE 2 port 64.
		int RENum = (val-(val%64))/64+1;
		int PortNum = val-64*(RENum-1);
		if (PortNum==0){
			PortNum=64;
			RENum--;
		}
		int reType;
		try {
		 reType =getReType(RENum);
		}
		catch (SWErrorException e) {throw new SWErrorException ("ValueCalculator.CalcStackable.calcLabel: "+e);}
		
		switch (reType)
		{
			case 1:
			case 2:
			case 3:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 18:
			case 19:
			case 20:
			case 21:
			case 24:
			case 25:
				throw new SWErrorException(ErrorMessage.keywords[16]);
			case 4:
			case 5:
			case 6:
			case 7:
			case 14:
			case 15:
				// These types use the two-part RE-port form, matching calcValue.
				return(new StringBuffer().append("").append(RENum).append("-").append(PortNum).toString());
			case 16:
			case 17:
			case 22:
			case 23:
			case 26:
			case 27:
			// The port's position in the RE block picks the board in blocks of 24: position 27
			// gives "2-2-3" for RE 2, which calcValue turns back into 91.
			if(PortNum < 25)
					return(new StringBuffer().append("").append(RENum).append("-1-").append(PortNum).toString());
			else if(PortNum < 49)
					return(new StringBuffer().append("").append(RENum).append("-2-").append(PortNum - 24).toString());
			else
					return(new StringBuffer().append("").append(RENum).append("-3-").append(PortNum - 48).toString());
			default:
			throw new SWErrorException("ValueCalculator.CalcStackable.calcLabel: RE type "+reType+" is unknown");
			
		}
	}
}
