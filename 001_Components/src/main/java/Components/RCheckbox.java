/*
 * Wraps an ECheckbox whose checked state is mapped to and from data values through
 * valueCalculator. A state that came from a local edit is marked by localValueFlag and shown in
 * localValueColor; foregroundColor keeps the normal colour to restore when the mark clears. Data
 * writes (101) clear the mark, while 106, state changes from 103/108, user toggles and removeValue
 * set it. User toggles become OSEvent 7 (checked) or 8 (unchecked) for dframe, so addRListener
 * must be called first.
 */
package Components;

import CommonGUI.CommonEvent;
import CommonGUI.DframeListener;
import CommonGUI.SimpleGUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class RCheckbox extends SimpleGUI implements ItemListener
{
 public ECheckbox comp;
 /**
  * When false, getValue 106 returns null, so callers see only locally changed values.
  */
 private boolean localValueFlag;
 /**
  * The normal colour, kept apart from the current colour so it can be restored after
  * localValueColor was shown.
  */
 Color foregroundColor;
 public RCheckbox()
	{
	 super();
	 comp=new ECheckbox();
	 localValueFlag=false;
         foregroundColor=comp.getForeground();
	}
 public void clientInit()
	{
	  super.clientInit();
	  // The constructor can capture null when no colour is set yet, so it is read again here.
	  if (foregroundColor==null)
	         foregroundColor=comp.getForeground();
          if (comp.getState())
             comp.setState(true);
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
			// The state maps to the valueCalculator entry for key "1" (checked) or "0"
			// (unchecked).
			if (comp.getState())
				return valueCalculator.findValue(new Integer(1).toString()); 
			return valueCalculator.findValue(new Integer(0).toString());
     
   case 106:
      if(localValueFlag == false)
         return null;

     if (comp.getState())
	   	      return valueCalculator.findValue(new Integer(1).toString()); 
  	   return valueCalculator.findValue(new Integer(0).toString());



		 case 105:
			return comp.getLabel();
		 case 110:
			return comp.getBackground();
		 case 111:
			// Returns the stored normal colour, which differs from the current colour while a
			// local edit is shown.
			return foregroundColor;
		 case 102:
			return comp.getSize();
		 case 115:
			return localValueColor;
		 default:
		 	return null;
		}
	}
 public String toString()
	{
	 String tmp=new String("enabled="+new Boolean(comp.isEnabled()).toString()+" visible="+new Boolean(comp.isVisible()).toString()+" localValueFlag="+new Boolean(localValueFlag).toString()+
               " label="+comp.getLabel()+ " state="+new Boolean(comp.getState()).toString()+" width="+new Integer(comp.getSize().width).toString()+" height="+new Integer(comp.getSize().height).toString());
         Color bgColor=comp.getBackground();
         Color fgColor=comp.getForeground();
         if (bgColor != null && fgColor != null)
             tmp += " background="+ bgColor.getRed()+"/"+bgColor.getGreen()+"/"+bgColor.getBlue()+" foreground="+fgColor.getRed()+"/"+fgColor.getGreen()+"/"+fgColor.getBlue();
          
         return tmp;
	}
 /**
  * Marks the value as local before anything else; the checked state is read from the box, giving
  * action 7 when checked and 8 when unchecked.
  */
 public void itemStateChanged(ItemEvent e)
	{
	 localValueFlag=true;
	 comp.setForeground(localValueColor);
	 int action = 0;
	 int evt_size=evt.size();
   int eventId = e.getID();
   if (eventId == ItemEvent.ITEM_STATE_CHANGED)
      eventId = (comp.getState()) ? 1 : 2;
     
 	 switch (eventId)
		{
		 case 1:
			action=7;
			break;
		 case 2:
			action=8;
			break;
     default:
      return;
  	}
  	if (action!=0)
		{
    	// Matching configured events are forwarded; a new event is built only when none are
    	// configured.
    	for (int i=0;i<evt_size;i++)
    	    if (((CommonEvent)evt.elementAt(i)).OSEvent==action)
       			dframe.processCommonEvent((CommonEvent)evt.elementAt(i));
      if (evt_size==0)
      	{
       	 CommonEvent commonEvent = new CommonEvent();
       	 commonEvent.current=this;
  	 	     commonEvent.OSEvent=action;
  	 	     dframe.processCommonEvent(commonEvent);
      	}
    }
	}
 /**
  * Copies state, flag, label, size and colours; localValueColor and listeners are not copied here.
  */
 public Object cloneRx()
	{
	 RCheckbox r=new RCheckbox();
	 r.comp.setEnabled(comp.isEnabled());
	 r.comp.setVisible(comp.isVisible());
	 r.localValueFlag=localValueFlag;
	 r.comp.setLabel(comp.getLabel());
	 r.comp.setState(comp.getState());
	 r.comp.setSize(comp.getSize());
	 r.comp.setBackground(comp.getBackground());
	 r.comp.setForeground(comp.getForeground());
	 r.foregroundColor = foregroundColor;
   return r;
	}
  public void setCheckboxState(Object data)
	{
   int state;
   if (data instanceof Integer)
	  state=((Integer)data).intValue();
   else
	  state=Integer.parseInt((String)data);

     // data is decremented before the test, so 2 checks the box and anything else clears it: "2"
     // becomes 1 and checks, "1" becomes 0 and clears. A non-numeric string throws
     // NumberFormatException.
     if (--state==1)
     	comp.setState(true);
    else
     	comp.setState(false);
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
	
	public void setStatus(int type,int size,int state)
	{
	 boolean st;
	 if (state==0)
		 st=false;
	 else
	  st=true;
	 switch (type)
		{
		 case 2:
		 	comp.setVisible(st);
		 	break;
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
		 case 2:
			if (comp.isVisible())
		    return 1;
		  	else 
		  	return 0;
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
	 
	 // A Vector is reduced to its last element before dispatch.
	 if (data instanceof Vector)
         {
           Vector tmp=(Vector)data;
	   data=tmp.lastElement(); 
         }
	 boolean state=false;
	 String s;
	 
	 switch(type)
		{
		 // With objectAccess 1 nothing changes; otherwise it falls through to 101 with type still
		 // 106, so a matching value sets the box and marks it local.
		 case 106:
      if(data==null)
           return;
      if (objectAccess==1)
               break;  
		 case 101:
			if(data==null)
           			return;
			// Values failing isValueOK or lacking a label leave the state and flag unchanged.
			if (!isValueOK(data))
				return;
			s=(String)valueCalculator.findLabel(data);
			if (s!=null)
		      {
		       // 101 clears the mark and restores the normal colour; 106 sets it.
		       localValueFlag = (type == 106);
		       if(localValueFlag)
			        comp.setForeground(localValueColor);
		       else
		         	comp.setForeground(foregroundColor);
			setCheckboxState(data);
			}
		 	break;
		 // 103 falls into 108 with state true, while 108 alone uses false; the mark is set only
		 // when the state really changes.
		 case 103:
			state=true;
		 case 108:
			if(data==null)
           			return;
       			if (objectAccess==1)
             			break;  
       			if (state!=comp.getState())
			  {
			   localValueFlag=true;
			   comp.setForeground(localValueColor);
			  }
			comp.setState(state);
			break;
		 case 105:
			if(data==null)
				return;
			// set label
			comp.setLabel(data.toString());
			break;
		 case 110:
			if(data==null)
           			return;
			// set background color
			comp.setBackground((Color)data);
			break;
		 case 111:
			if(data==null)
           			return;
			// set foreground color
			foregroundColor=(Color)data;
			comp.setForeground(foregroundColor);
			break;
		 case 102:
			if(data==null)
           			return;
			// set size
			comp.setSize((Dimension)data);
			break;
		 // Clears the local mark and restores the normal colour; data is not used.
		 case 109:
      		case 114:
			localValueFlag=false;
			comp.setForeground(foregroundColor);
    			break;
		 case 115:
			if (data==null)
				return;
			// Only stored; the current colour changes on the next local edit.
			localValueColor=(Color)data;
			break;
			
		}
	}

 public void insertValue(int type,int index,Object data)
	{
		addValue(type,data);
	}

 public void removeValue(int type,int index)
	{
	 switch (type)
		{
		 case 101:
		 case 103:
     case 106:
			// Resets to objectDefaultValue, marked as a local edit for 101, 103 and 106.
			localValueFlag=true;
     			comp.setForeground(localValueColor);
     			comp.setState(new Boolean(objectDefaultValue).booleanValue());
			break;
		 case 105:
			comp.setLabel("");
			break;
		 default:
		}
	}
 public void addCommonParameters(int item, Object data)
	{
	 // For item 2, data 1 disables and any other Integer enables; super handles the item
	 // afterwards.
	 if (item==2)
		if (((Integer)data).intValue()==1)
	  		comp.setEnabled(false);
	  	else
	  		comp.setEnabled(true);
   super.addCommonParameters(item,data);
	}
}
