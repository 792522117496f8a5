/*
 * Holds one graph point: a long y value, an int x value and optional y and x labels, with unset
 * numbers left at the -999 sentinel. Constructors build a point from an x value alone, a boxed y,
 * a delimited four-field string, a numeric string or a four-element vector. toString writes the
 * four fields separated by spaces, which the delimited-string constructor can read back when given
 * a space delimiter.
 */
package Components.Graph;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.StringTokenizer;
import java.util.Vector;

public class GraphValue implements Serializable

	{
	protected static  int noValue = -999;
	protected static  Integer noValueIntObject = new Integer(noValue);
	protected static  Long noValueLongObject = new Long ( noValue );

	private long yValue = noValue;
	private int xValue = noValue;
	
	private String yLabel = null;
	private String xLabel = null;
	
	public void setxValue (int xval)   {xValue = xval;}
	public int getxValue ()				  {return xValue;}
	
	public void setyLabel (String ylab) {yLabel = ylab;}
	public String getyLabel() {return yLabel;}

	public GraphValue()
		{
		}

	public GraphValue(int xVal)
		{
		xValue = xVal;
		}

	public GraphValue(Long y)
		{
		yValue = y.longValue();
		}
	public GraphValue (String data,String delim)  {
		StringTokenizer st=new StringTokenizer(data,delim);
		String [] args=new String[st.countTokens()];
		int i = 0;
		while (st.hasMoreTokens()) args[i++]=st.nextToken();
		// Only exactly four tokens are parsed; any other count keeps the sentinels and null
		// labels. An x label "null" becomes "0", while a y label "null" stays null.
		if (i==4) {
			yValue = Long.parseLong (args[0]);
			xValue= Integer.parseInt (args[1]);
			if (!args[2].equals("null")) yLabel=args[2];
			if (!args[3].equals("null")) xLabel=args[3];
			else xLabel="0";
		}
	}

	public GraphValue(String data)
		{
		this(data, 1);
		}

	public GraphValue(String data, int type)
		{
		// Type 2 reads the string's bytes as one big-endian two's-complement integer and parses
		// its decimal form, so parseLong throws once that number passes the long range.
		if(type == 2)
			{
			BigInteger l = new BigInteger (data.getBytes());
			data = l.toString();
			}
		yValue = Long.parseLong(data);
		}

	public GraphValue(Vector data)
		// Expects four elements: y value, x value, y label, x label.
		{
		for(int i=0;i<data.size(); i++)
			if (data.elementAt(i) != null) data.setElementAt(data.elementAt(i).toString(),i);
			try
				{
				if (data.elementAt(0) != null) yValue = Long.parseLong((String)data.elementAt(0));
				if (data.elementAt(1) != null) xValue = new Integer ((String)data.elementAt(1)).intValue();
				yLabel = (String)data.elementAt(2);
				xLabel = (String)data.elementAt (3);
				}
			catch (Exception e)   {System.err.println("GraphValue should contain 4 String elements");}
		}

	public String toString()
		{
		String temp  = new Long (yValue).toString() + " " + new Integer (xValue).toString() + " " + yLabel + " " + xLabel + " ";
		return temp;
		}

	public void setyValue (long yval)  {yValue = yval;}
	public long getyValue()				  {return yValue;}

	public void setxLabel (String xlab) {xLabel = xlab;}
	public String getxLabel() {return xLabel;}
}
