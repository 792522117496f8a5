/*
 * Wraps an AWT CheckboxMenuItem, exposing its state and label through value codes, its enabled
 * flag through status type 1, and selection changes as configured common events. It creates no
 * events itself: a toggle reaches dframe only through events in evt with OSEvent 7 (checked) or 8
 * (unchecked). addRListener must be called first to register the listener and set dframe.
 */
package Components;

import CommonGUI.CommonComponent;
import CommonGUI.CommonEvent;
import CommonGUI.DframeListener;

import java.awt.CheckboxMenuItem;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class RCheckboxMenuItem extends CommonComponent implements ItemListener
{
 public CheckboxMenuItem comp;
 public RCheckboxMenuItem()
	{
	 super();
	 comp=new CheckboxMenuItem();
	}
 public void setValue(int type,int index,Object data)
	{
	 addValue(type,data);
	}
 public Object getValue(int type,int index)
	{
	 switch (type)
		{
		 case 101:
		 case 103:
			if (comp.getState())
		    return (Object)(new Integer(1));
		  else
		  	return (Object)(new Integer(0));
		 // 108 reports the inverse of 101: 0 when checked, 1 when not.
		 case 108:
			if (comp.getState())
		    return (Object)(new Integer(0));
		  else
		  	return (Object)(new Integer(1));
		 case 105:
			return comp.getLabel();
		 default:
		 	return null;
		}
	}
 public String toString()
	{
	 return new String("enabled="+new Boolean(comp.isEnabled()).toString()+
               " label="+comp.getLabel()+ " state="+new Boolean(comp.getState()).toString());
	}
 public void itemStateChanged(ItemEvent e)
	{
	 int evt_size=evt.size();
   int eventId = e.getID();
   // The checked state comes from the event's state change; 1 forwards OSEvent 7 and returns, 2
   // falls to the loop below that forwards 8.
   if (eventId == ItemEvent.ITEM_STATE_CHANGED)
      eventId = (e.getStateChange() == ItemEvent.SELECTED) ? 1 : 2;
     
 	switch (eventId)
		{
		 case 1:
			for (int i=0;i<evt_size;i++)
		    if (((CommonEvent)evt.elementAt(i)).OSEvent==7)
		       dframe.processCommonEvent((CommonEvent)evt.elementAt(i));
		  return;
		 case 2:
			break;
		 default:
		 	return;
		}
	 for (int i=0;i<evt_size;i++)
		 if (((CommonEvent)evt.elementAt(i)).OSEvent==8)
		   dframe.processCommonEvent((CommonEvent)evt.elementAt(i));
	}
 /**
  * Copies only enabled, label and state; the copy has no listener until addRListener is called.
  */
 public Object cloneRx()
	{
	 RCheckboxMenuItem r=new RCheckboxMenuItem();
	 r.comp.setEnabled(comp.isEnabled());
   r.comp.setLabel(comp.getLabel());
   r.comp.setState(comp.getState());
   return r;
	}
 public Object getComponent()
	{
	 return comp;
	}
 public void addRListener(DframeListener dframe)
	{
	 comp.addItemListener(this);
	 this.dframe=dframe;
	}
 /**
  * Only enabled state (type 1) is handled; other types are ignored.
  */
 public void setStatus(int type,int size,int state)
	{boolean st;
	 if (state==0)
		 st=false;
	 else
	  st=true;
	 switch (type)
		{
		 case 1:
		 	comp.setEnabled(st);
		 	break;
     		 default:
          		break;
		}
	}

 public int getStatus(int type,int size)
	{
 	 switch (type)
		{
		 case 1:
           		if(comp.isEnabled())
        			return 1;
        		else
      				return 0;
		 default:
		 	return 0;
		}
	}
 public void addValue(int type,Object data)
	{
	 // 101 and 103 check and 108 clears regardless of data; only 105 reads data, taking a Vector's
	 // last element as the label.
	 switch(type)
		{
		 case 101:
		 case 103:
			comp.setState(true);
			break;
		 case 108:
			comp.setState(false);
			break;
		 case 105:
			if (data instanceof Vector)
				{
				 Vector tmp=(Vector)data;
				 comp.setLabel(tmp.lastElement().toString());
				}
			else
		  	       comp.setLabel(data.toString());
			break;
		 default:
			break;
		}
	}
 public void insertValue(int type,int index,Object data)
	{
		addValue(type,data);
	}
 public void removeValue(int type,int index)
	{
	}
}
