package Components;

import CommonGUI.CommonComponent;
import CommonGUI.CommonEvent;
import CommonGUI.DframeListener;

import java.awt.Canvas;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

public class RMenuItem extends CommonComponent implements ActionListener {

	public   java.awt.MenuItem comp=new java.awt.MenuItem();

	public void setValue(int type,int index,Object data)
	{addValue(type,data);}

	/** Returns the label or the shortcut key of the menu item. **/
	public Object getValue(int type,int index)
	{switch(type)
		{
		case 101:
		case 105:
			return comp.getLabel();

		case 127:
			// Returns only the key text of the shortcut, or null when no shortcut is set.
			MenuShortcut shortcut = comp.getShortcut();
			return shortcut == null ? null : KeyEvent.getKeyText(shortcut.getKey());

		default:
			return null;
		}
	}

	/** This method always returns the string for RMenuItem. **/
	public String toString()
	{
		String tmp=new String("enabled="+new Boolean(comp.isEnabled()).toString()+"label="+comp.getLabel());
		return tmp;
	}

	/** This method copies this RMenuItem. **/
	public Object cloneRx()
	{
	  	RMenuItem r=new RMenuItem();
		r.comp.setEnabled(comp.isEnabled());
		r.comp.setLabel(comp.getLabel());
		r.comp.setShortcut(comp.getShortcut());
		return r;
	}

	public void removeValue (int type, int index)
	{	           	
	}


	public void addValue(int type,Object data)
	{
		// A Vector carries several values; only its last element is applied, and an empty Vector
		// throws here.
		if (data instanceof Vector) 
		{	// take the last value:
			Vector tmp=(Vector)data;
			data=tmp.lastElement();
		}
		
		switch(type)
		{
			case 101:
			case 105:
				comp.setLabel(data.toString());
				break;

			case 127:
				// modifiers are not supported
				int keyCode=0;
				// Only single-character strings become shortcuts; any other length leaves the
				// current shortcut unchanged.
				if ( (((String)data).length() != 1) )
				{
					break;
				}
				// A throwaway KeyEvent on a new Canvas turns the upper-cased character into a key
				// code for MenuShortcut.
				KeyEvent ke = new KeyEvent(new Canvas(), 0, 0, 0, Character.toUpperCase(((String)data).charAt(0)));
				keyCode = ke.getKeyCode();
				MenuShortcut ms = new MenuShortcut(keyCode);
				comp.setShortcut(ms);
				break;

			default:
				break;
		}
	}

	/** Catches ActionEvent's and posts CommonEvent's to the
	    associated DframeListener object. **/
	public void actionPerformed(ActionEvent e)
	{	switch(e.getID())
		{	
		case ActionEvent.ACTION_PERFORMED:
			// Only the registered CommonEvents whose OSEvent is 1 are forwarded, in the order they
			// were registered.
			for(int i=0; i<evt.size(); i++)
			{
				if(((CommonEvent)(evt.elementAt(i))).OSEvent==1) // OSEvents
				{
					dframe.processCommonEvent((CommonEvent)(evt.elementAt(i)));
				}
			}
			break;
		default:
			break;

		}
	}

	public Object getComponent() {
		return comp;
	}

	/** This method sets the ENABLED status for the component. **/
	public void setStatus(int type, int index, int status)
	{
		boolean b=true;
		if(status == 0) b=false;
		switch(type)
		{
			case 1:	
				comp.setEnabled(b);
				break;
			default:
				break;
		}
	}

	/** This method gets the ENABLED status for the component. **/
	public int getStatus(int type, int index)
	{
		switch(type)
		{
			case 1:	
				if(comp.isEnabled()) return 1;
				return 0;
			default:
				return 0;
		}
	}

	/** Gives the DframeListener object to send CommonEvent's to
	    and registers RMenuItem as an ActionListener to
	    java.awt.MenuItem component. **/
	public void addRListener(DframeListener dframe)
	{
		// Registers for action events before storing the listener, so a second call adds this item
		// as a listener again.
		comp.addActionListener(this);
		this.dframe=dframe;
	}


	/** Inserts values into the component. **/
	public void insertValue(int type, int index, Object data)
	{
		addValue(type, data);
	}

};
