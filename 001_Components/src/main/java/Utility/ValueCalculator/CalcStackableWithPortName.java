/*
 * Extends the stackable calculator so that labels carry an interface name after the port, such as
 * "2-2-3 gigaEtherTX", or " vlan" after a VLAN number. calcLabel builds that name from the RE type
 * and the port's position in its 64-value block. calcAutoText adds the name while typing once the
 * last part is long enough. calcValue ignores the name by reading only the first word.
 */
package Utility.ValueCalculator;

import java.io.Serializable;
import java.util.StringTokenizer;

public class CalcStackableWithPortName extends CalcStackable implements Serializable
{
	private final static String VLAN=" vlan";
	private final static String ETHER="ethernetCsmacd";
	private final static String FAST_ETHER="fastEtherTX";
	private final static String GIGA="gigaEtherTX";
	private final static int RE_NUM=0;
	private final static int BOARD_NUM=1;
	/**
	 * Every failure is swallowed, including a name-only label, so the result is null instead of an
	 * exception.
	 */
	public Object calcValue (String label, int size) throws IllegalValueException, SWErrorException
	{
		Object result=null;
		StringTokenizer tkn = new StringTokenizer(label, " ");
		try
		{
			result=super.calcValue(tkn.nextToken(), size);
		}
		catch (Exception e){}//will get an exception for if it is a name. Do not use the exception
		return result;
	}
	/**
	 * The value is passed to calcAutoText as both the previous and the new text; when the base
	 * completion leaves it unchanged, it is returned as it is.
	 */
	public String finalFix (String componentValue) throws IllegalValueException, SWErrorException
	{
		try
		{
			String result = super.finalFix(componentValue);
			result = calcAutoText(componentValue, result);
			calcValue(result,size);
			return result;
		}
		catch (IllegalValueException e)
		{
			throw new IllegalValueException ("The format is <1-31>-<1-64>, or <1-31>-<1-3>-<1-24>, or <100000-"+Integer.MAX_VALUE+">, or 'ALL'");
		}
	}
	public String calcAutoText(String preStr, String inputStr)
	{
		// The base completion runs first; if it changed nothing, or gave an empty string or "ALL",
		// its result is returned without a name.
		String result= super.calcAutoText(preStr, inputStr);
		if (result.equals(preStr))//no change caused by super
			return result;
		if (result.equals("")||result.equals("ALL"))
			return result;
		StringTokenizer tkn= new StringTokenizer(result,"-");
		int [] elements = new int[tkn.countTokens()];
		for (int i=0;i<elements.length;i++)
		{
			try
			{
				elements[i]=Integer.parseInt(tkn.nextToken());
			}
			catch (NumberFormatException e){}//should not happen
		}
		try
		{
			// A lone VLAN number gets its name, so "123456" becomes "123456 vlan", while a shorter
			// lone number is returned as typed.
			if (elements.length == 1)
			{
				if (elements[0] >= 100000)
					return calcLabel(""+elements[0], 0);
				else
					return result; //do not need name
			}
		}
		catch (IllegalValueException e){}//should not happen
		catch (SWErrorException e){}

		int reType=-1;
		try
		{
			reType = getReType(elements[RE_NUM]);
		}
		catch (SWErrorException e){}
		catch (IllegalValueException e){}

		// paramNum is the index of the last part, 1 for RE-port and 2 for RE-board-port. The name
		// is added only when the last part is greater than min: on type 6, "1-5" stays as typed
		// while "1-12" becomes "1-12 ethernetCsmacd". Any type not listed, including a failed
		// lookup left at -1, keeps paramNum at MAX_VALUE, so no name is added.
		int paramNum = Integer.MAX_VALUE;
		int min = -1;
		switch(reType)
		{
			case 4:
			case 5:
				min = 0;
			case 6:
			case 7:
			case 14:
			case 15:
				paramNum = 1;
				if(min < 0)
					min = 9;
				break;
			case 16:
			case 17:
				min = elements[BOARD_NUM] == 1 ? 9 : 0;
			case 26:
			case 27:
				if(min < 0)
					min = elements[BOARD_NUM] < 3 ? 9 : 0;
				paramNum = 2;
			break;
		}

		// The inherited single-argument calcValue runs this class's override, so a failed
		// conversion ends in calcLabel(null), and null is returned.
		if (elements.length-1>=paramNum)
			if (elements[elements.length-1]>min)
			{
				try
				{
					return (String)calcLabel(super.calcValue(result));
				}
				catch (IllegalValueException e){} //should not happen
				catch (SWErrorException e){}
				catch (Exception e){}
				return null;
			}
		return result;
	}
	/**
	 * Adds the interface name after the base label, for example 91 on an RE of type 22 gives
	 * "2-2-3 gigaEtherTX"; 0 stays "All".
	 */
	public String calcLabel(Object value, int size) throws IllegalValueException, SWErrorException
	{
	    String result=super.calcLabel(value, size);
	    StringTokenizer tokens = new StringTokenizer(value.toString(), "- ");
  	    int val=-1;
	    try
	    {
		val = Integer.parseInt(tokens.nextToken());
	    }
	    catch (NumberFormatException e){} //should not happen
	    if (val==0)
	  	    return result;
	    // " vlan" is added only when the value was the bare number, so a value that already has a
	    // second word is not named twice.
	    if (val >= 100000) 
	  	    //VLAN in the format of aaaaaa vlan
	  	    return result+(tokens.countTokens()==0?VLAN:"");
	    result+=" ";
	    int RENum = (val - (val % 64)) / 64 + 1;
	    int PortNum = val-64*(RENum-1);
	    if (PortNum == 0)
	    {
   		    PortNum = 64;
   		    RENum --;
	        }
	    int reType=-1;
	    try 
	    {
		reType = getReType(RENum);
	    }
	    catch (SWErrorException e) {}

	    // The name depends on the port's position in the RE block: type 6 or 7 gives fastEtherTX
	    // up to port 4, types 16, 17, 22 and 23 give it up to 24, types 26 and 27 up to 48; higher
	    // positions give ethernetCsmacd or gigaEtherTX.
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
		case 14:
		case 15:
			result+= FAST_ETHER;
			break;
	  	case 6:
		case 7:
			result+= (PortNum<= 4 ? FAST_ETHER : ETHER);
			break;
		case 16:
		case 17:
		case 22:
		case 23:
			result+= (PortNum <= 24 ? FAST_ETHER : GIGA);
			break;
		case 26:
		case 27:
			result+= (PortNum <= 48 ? FAST_ETHER : GIGA);
			break;
		default:
	  		throw new SWErrorException("ValueCalculator.CalcStackableWithPortName.calcLabel: RE type "+reType+" is unknown");
	    }
		return result;
	}
}
