package Components;

import CommonGUI.CommonEvent;
import CommonGUI.DframeListener;
import CommonGUI.SimpleGUI;

import java.awt.Dimension;
import java.awt.PopupMenu;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/** This class wraps a Port component.
 **/

public class RPort extends SimpleGUI implements MouseListener
{
   public           Port      comp;
   public static final  String    ACTIVE="1";

	/** Makes this a vlan port **/
    public void setVlan(boolean isVlan)
    {
       comp.setVlan(isVlan);
    }
   public void mouseClicked(MouseEvent e) {}
   public void mousePressed(MouseEvent e) {}

   /** Sets selected parameter of the RPort **/
   public void setSelected(boolean val)
   {
	comp.setSelected(val);
   }

   /** Returns true if this RPort is selected **/
   public boolean getSelected()
   {
		return comp.getSelected();
   }

   public RPort()
   {
   	  comp=new Port();
   }

   /** This method sends correct CommonEvents via DframeListener
       for the mouse button released. **/
	public void mouseReleased(MouseEvent mouseEvent)
	{
		CommonEvent commonEvent=new CommonEvent();
		commonEvent.current=this;
		boolean rightClick = mouseEvent.isPopupTrigger();
		// shift-click also counts as a right click
		if(mouseEvent.isShiftDown())
			rightClick = true;
		if( rightClick)
		{	// right button
			commonEvent.OSEvent=5;
			if(popupMenu != null)
			{
				comp.setSelected(true);
				commonEvent.OSEvent=7;
				PopupMenu pop=(PopupMenu)popupMenu.getComponent();

				// The popup is attached to the port before being shown at a fixed offset from its
				// corner.
				comp.add(pop); //add PopupMenu to Canvas.
				//add PopupMenu to correct position.
				pop.show(comp,10,17);
			}
		}
		else
		{
			// A double click first posts a selection event (7), then the same object is reused as
			// event 2 for the final post.
			if(mouseEvent.getClickCount() == 2)
			{
				comp.setSelected(true);
				commonEvent.OSEvent=7;
				dframe.processCommonEvent(commonEvent);
				commonEvent.OSEvent=2;
			}
			else
			{
			    // A single left click toggles selection and reports 8 for deselect or 7 for
			    // select.
			    if(comp.getSelected()){
					comp.setSelected(false);
					commonEvent.OSEvent=8;
				}else{
					comp.setSelected(true);
					commonEvent.OSEvent=7;
				}
			}
		}
		// post the event unless control is held down
		if(dframe != null && (mouseEvent.getModifiers() & MouseEvent.CTRL_MASK) == 0)
			dframe.processCommonEvent(commonEvent);
	}

    public RPort(Port p)
    {
       comp=p;
    }
    public boolean getBackbone()
    {
	   return comp.getBackbone();
    }

    public void setBackbone(boolean isBackbone)
    {
       comp.setBackbone(isBackbone);
    }

    public void setValue(int type,int index,Object data)
    {	addValue(type,data);
    }

    public Object getValue(int type,int index)
    {
	switch(type)
	{	case 101: 
			if(comp.getActive())
				return new Integer(1);
			else
				return new Integer(0);
		case 102: 	return comp.getSize();
		case 103:
		        if(comp.getSelected())
				return new Integer(1);
			else
				return new Integer(0);
		// Type 108 is the inverse of 103: 0 when selected, 1 when not.
		case 108:
		        if(comp.getSelected())
				return new Integer(0);
			else
				return new Integer(1);
		default:
		        return null;
	}
    }

    public String toString()
  	{
   		return null;
  	}

	/** Copies this component. The copy is registered with the same
	    DframeListener if this component has one. **/
  	public Object cloneRx()
  	{
		Port port= (Port) comp.clone();
		RPort p=new RPort(port);
		// The copy gets a mouse listener only when this port already had a DframeListener.
		if(dframe != null)
		{
			p.comp.addMouseListener(p);
			p.dframe=dframe;		
		}
		return p;
	}

    public void removeValue (int type, int index)
    {
    }

    public void addValue(int type,Object data)
    {	if(data==null) return;
	if (data instanceof Vector)
	{
		Vector tmp=(Vector)data;
		data=tmp.lastElement();
	}
	switch(type)
	{
    	    case 101:
			// isValueOK can reject a value before it changes the active state.
			if(!isValueOK(data)) return;
		if(data instanceof Integer)
		{
		   if(((Integer)data).intValue()==0)
			comp.setActive(false);
		   else
			comp.setActive(true);
		}
		else if(data instanceof Boolean)
		{
		   boolean tmp=((Boolean)data).booleanValue();
		   comp.setActive(tmp);
		}
		else if(data instanceof String)
		   comp.setActive(((String)data).equals("1"));
		break;
    	    case 102:
		comp.setSize((Dimension)data);
		break;
	    // Types 103 and 108 ignore the data value and only select or deselect.
	    case 103:
		comp.setSelected(true);
		break;
	    case 108:
		comp.setSelected(false);
		break;

	    default:
		break;
	}
    }
    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e){}

    public boolean getRedundent()
    {
       return comp.getRedundent();
    }
    public void setRedundent(boolean isRedundent)
    {
       comp.setRedundent(isRedundent);
    }


/** Returns the Port as an Object. **/
    public Object getComponent()
	{
	 return comp;
	}

/** This method sets the ENABLED and VISIBLE status for the component. **/
    public void setStatus(int type, int index, int status)
	{
	 	boolean b=true;
	 	if(status == 0) b=false;
	 	switch(type)
	 	{
		 	case 1:
			 	comp.setEnabled(b);
			 	break;
		 	case 2:
			 	comp.setVisible(b);
			 	break;
		 	default:
			 	break;
	 	}
	}

/** This method gets the ENABLED and VISIBLE status for the component. **/
    public int getStatus(int type, int index)
	{
		switch(type)
		{
			case 1:
				if(comp.isEnabled()) return 1;
				return 0;

			case 2:
				if(comp.isVisible()) return 1;
				return 0;

			default:
				return 0;
		}
	}

	/** This method returns true if the port has fiber
	    type. False otherwise. **/
	public boolean getFiber ()
	{
	   return comp.getFiber();
	}

/** This method sets the fiber/copper type port. **/
	public void setFiber (boolean isFiber)
	{
	   comp.setFiber(isFiber);
	}

/** This method registers this RPort as a mouse listener of the Port
    and gives the DframeListener to send CommonEvent's to. **/
    public void addRListener(DframeListener dframe)
	{
     	// Adding listeners on every call means repeated calls deliver duplicate mouse events.
     	this.comp.addMouseListener(this);
	 	super.addRListener(dframe);
	}


/** Inserts values into the component. **/
	public void insertValue(int type, int index, Object data)
	{
		addValue(type, data);
	}
   
}
