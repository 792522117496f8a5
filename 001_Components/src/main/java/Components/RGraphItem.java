/*
 * Represents one series of an RGraph: it keeps its label and enabled flag, turns incoming 101 data
 * into GraphValue objects before SimplePart stores it, and reports error-state changes to the
 * parent graph, which adds or removes the error flag in the series label. Its refresh period is
 * read from the parent graph in milliseconds, 0 without a parent, and never stored.
 */
package Components;

import CommonGUI.CommonCollection;
import CommonGUI.SimplePart;

import Components.Graph.GraphValue;

import java.util.Vector;

public class RGraphItem extends SimplePart
{
	private boolean enabled = true;
	private String label = "";
	public Object getValue(int type, int index)
	{
		if (type == 105)
			return label ;
		else
			return null;
	}

	public Object cloneRx()
	{
		RGraphItem obj = new RGraphItem();
		return obj;
	}

	public void removeValue(int type, int index)
	{

	}
	
	public void addValue(int type, Object data)
	{
		if(type == 101) {
			// String data becomes a GraphValue built with common parameter 10 as an int; any other
			// data is cast to a Vector.
			if (data instanceof String)
				data = new GraphValue ((String)data, 
					((Integer)getCommonParameters(10,-1))
						.intValue() );
			else
				data = new GraphValue ((Vector)data);
		}
	
		super.addValue(type,data);
		
		if( type == 105 )
		  label = (String)data;
	}

	

	public void setErrorState(boolean error)
	{
		boolean h = (hasError==1);
		// Acts when the state changes or hasError is 0, then renames the series at this item's
		// index in the parent.
		if ((error != h) || (hasError==0))
		{
			super.setErrorState(error);
			CommonCollection
				father = getFather();
			if (father != null)
				((RGraph) father).changeLabel(this.index, error);
		}
	}
	
	// the refresh time is taken from the parent graph, so it is not stored here
	public void addCommonParameters(int type, Object data)
	{
		if (type == 8)
		{
			return;
		}
		super.addCommonParameters(type, data);
	}

	public void setStatus(int type, int index, int status)
	{
		boolean b = true;
		if (status == 0)
			b = false;
		if (type == 1)
			enabled = b;
	}

	public int getStatus(int type, int index)
	{
		int status = 0;
		if (enabled)
			status = 1;
		
		// Type 1 reports the enabled flag as 1 or 0; every other type reports 1.
		if (type == 1)
			return status;
			
		return 1;	
	}

	public void insertValue(int type, int index, Object data)
	{
	}
	
	public Object getCommonParameters(int type, int index)
	{
		if (type == 8)
		{
           if( getFather()==null)
           	 return new Integer(0);
			return new Integer(((RGraph) getFather()).klgg.dataSource.getRefreshTime() * 1000);
		}
		
		return super.getCommonParameters(type,index);				
	}
}
