/*
 * Wraps a SuperButton, mapping numeric value codes to its label, colours and size, status codes to
 * visibility and enabled state, and mouse releases to common events for dframe. addRListener must
 * run before any mouse release, since it attaches the mouse listener and sets dframe. setValue and
 * insertValue both funnel into addValue and ignore the index. getParameters and setParameters
 * handle the explorer-style flag and 3D border width, throwing Exception for unknown codes or
 * wrong argument types.
 */
package Components;

import CommonGUI.CommonComponent;
import CommonGUI.CommonEvent;
import CommonGUI.DframeListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.PopupMenu;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Vector;

public class RButton extends CommonComponent implements MouseListener
{
 public SuperButton comp;
 public RButton()
	{
	 super();
	 comp=new SuperButton();
	}

 public void setValue(int type,int index,Object data)
	{
	 addValue(type,data);
	}
 /**
  * Codes 105 and 101 both read the label; unknown codes give null.
  */
 public Object getValue(int type,int index)
	{
	 switch(type)
		{
		 case 105:
		 case 101:
			return comp.getLabel();
		 case 110:
			return comp.getBackground();
		 case 111:
			return comp.getForeground();
		 case 102:
			return comp.getSize();
		 default:
		 	return null;
		}
	}
 public void setImageParameters(String img,Integer w,Integer h)throws IOException
    {
     comp.setImageParameters(img,w,h);
    }
 public String toString()
	{
         // Reports state as key=value pairs; colours are added as r/g/b only when both are set,
         // e.g. " background=255/0/0 foreground=0/0/0".
         String tmp=new String("enabled="+new Boolean(comp.isEnabled()).toString()+" visible="+new Boolean(comp.isVisible()).toString()+" label="+comp.getLabel()+               " width="+new Integer(comp.getSize().width).toString()+" height="+new Integer(comp.getSize().height).toString());
         Color bgColor=comp.getBackground();
         Color fgColor=comp.getForeground();
         if (bgColor != null && fgColor != null)
             tmp += " background="+ bgColor.getRed()+"/"+bgColor.getGreen()+"/"+bgColor.getBlue()+" foreground="+fgColor.getRed()+"/"+fgColor.getGreen()+"/"+fgColor.getBlue();
         return tmp;
	}
 public void mouseExited(MouseEvent e){}
 public void mouseEntered(MouseEvent e){}
 public void mouseClicked(MouseEvent e){}
 public void mousePressed(MouseEvent e){}
 /**
  * Only the release is acted on: a popup trigger gives action 5, a double click 2, anything else
  * 1.
  */
 public void mouseReleased(MouseEvent e)
	{int action;
	 if (e.isPopupTrigger())
		 action=5;
	 else if (e.getClickCount()==2)
	    {
		  action=2;
    }
   else
		  action=1;
	 // Configured events whose OSEvent equals the action are forwarded; a fresh event is built
	 // only when no events are configured at all, so configured but non-matching events send
	 // nothing.
	 if (action!=5)
		{
		 int evt_size=evt.size();
		 for (int i=0;i<evt_size;i++)
  			if (((CommonEvent)evt.elementAt(i)).OSEvent==action)
	  		 	dframe.processCommonEvent((CommonEvent)evt.elementAt(i));
  	 if (evt_size==0)
  	  {
  	    CommonEvent commonEvent = new CommonEvent();
  	    commonEvent.current=this;
  	    commonEvent.OSEvent=action;
  	    // The event carries exactly one parameter, tested with mask 2, which is the AWT Ctrl
  	    // modifier bit.
  	    commonEvent.parameters = new Vector(1);
  	    // remember if the Ctrl key was held
  	    commonEvent.parameters.addElement(new Boolean((e.getModifiers() & 2) != 0));
	  	  dframe.processCommonEvent(commonEvent);
	  	}
		}
	 else
		 if (popupMenu!=null)
		 	{
        // An AWT PopupMenu must be added to a parent component before it can be shown; it opens 10
        // right and 17 below the button's corner.
        PopupMenu pop=(PopupMenu)popupMenu.getComponent();
        comp.add(pop);
        pop.show(comp, 10, 17);	
		 	}
	}
 public Object getComponent()
	{
	 return comp;
	}
 /**
  * width is ignored; the name also becomes the button's tip text.
  */
 public void setName(String A,int width)
	{
	 name=A;
           comp.setTip(A);
	}
/**
 * Type 2 drives visibility and 1 enabled state; any nonzero state means true, size is ignored and
 * other types do nothing.
 */
public void setStatus(int type,int size,int state)
	{boolean st;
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
 /**
  * Returns 1 or 0 for the same two types, and 0 for any other type.
  */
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
 public void addRListener(DframeListener dframe)
	{
	 comp.addMouseListener(this);
	 this.dframe=dframe;
	}
 public void addValue(int type,Object data)
	{
     // Null is ignored; a Vector is reduced to its last element, so ["a","OK"] with code 101 sets
     // the label "OK", and an empty Vector makes lastElement throw.
     if (data==null)
         return;
	 if (data instanceof Vector)
		{
		 Vector tmp=(Vector)data;
		 data=tmp.lastElement();
		}
	 switch(type)
		{
		 case 105:
		 case 101:
			// set label
			comp.setLabel(data.toString());
			break;
		 // The colour and size codes cast data directly, so data of another type raises
		 // ClassCastException.
		 case 110:
			// set background color
			comp.setBackground((Color)data);
			break;
		 case 111:
			// set foreground color
			comp.setForeground((Color)data);
			break;
		 case 102:
			// set size
			comp.setSize((Dimension)data);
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
 public void removeString(int index)
        {
                comp.removeString(index);
        }
 public void drawString(String str,int x,int y)
	{
         comp.drawString(str,x,y);
	}
 /**
  * Copies enabled, visible, label, size, colours and image settings into a new button; name,
  * events and listener are not copied here, so the copy needs addRListener before it reacts.
  */
 public Object cloneRx()
	{
	 RButton r=new RButton();
	 r.comp.setEnabled(comp.isEnabled());
	 r.comp.setVisible(comp.isVisible());
   r.comp.setLabel(comp.getLabel());
   r.comp.setSize(comp.getSize());
   r.comp.setBackground(comp.getBackground());
	 r.comp.setForeground(comp.getForeground());
   r.comp.setImageParameters(comp.getImageName(),new Integer(comp.getImageWidth()),new Integer(comp.getImageHeight()));
   return r;
	}
 /**
  * Type 0 returns 0 when explorer style is on and 1 when it is off; type 5 returns the border
  * width.
  */
 public Object getParameters(int type) throws Exception
	{
   switch (type)
  	{
  	 case 0:
       if (comp.getExplorerStyle())
          return new Integer(0);
       return new Integer(1);
    case 5:
       return new Integer(comp.get3DBorderWidth());
     default:
       throw new Exception("BUTTON:Unknown type for getParameters("+type+")");
    } 
  }

 /**
  * Null param throws at once; casting errors inside the switch are rethrown as a plain Exception
  * naming the type and parameters.
  */
 public void setParameters(int type,Vector param) throws Exception
    {
     if (param==null)
           throw new Exception("BUTTON: no parameters given for setParameters("+type+")");
	try{
        switch (type)
        {
	case 5:
	    // Only the first element is read; extra elements are ignored.
	    comp.set3DBorderWidth(((Integer)param.firstElement()).intValue());
	    break;
	case 0:
	    comp.setExplorerStyle(((Boolean)param.firstElement()).booleanValue());
	
	    break;
	 // Accepts [Boolean, Integer] to set both style and width, e.g. [true, 3] gives explorer style
	 // with width 3, or [Boolean] to set style only; any other shape throws.
	 case 57:
	 	int borderWidth=0;
	 	boolean flag=false;
	 	if (param.size()==2)
        {
	    	if ((param.elementAt(0) instanceof Boolean)&&
            	(param.elementAt(1) instanceof Integer))
            {
            	flag =((Boolean)param.elementAt(0)).booleanValue();
	        	borderWidth=((Integer)param.elementAt(1)).intValue();
            	comp.setExplorerStyle(flag);
	        	comp.set3DBorderWidth(borderWidth);
	    	}
	    	else
            	throw new Exception("BUTTON:Unknown type for setParameters("+type+","+param+")");			
        }	
	      else if (param.size()==1)
	       {
	    	 	if (!(param.elementAt(0) instanceof Boolean))
                throw new Exception("BUTTON:Unknown type for setParameters("+type+","+param+")");			
	    	 	flag =((Boolean)param.elementAt(0)).booleanValue();
            comp.setExplorerStyle(flag);
        }
	      else
            throw new Exception("BUTTON:Unknown type for setParameters("+type+","+param+")");
	      break;
	    default:
            throw new Exception("BUTTON:Unknown type for setParameters("+type+","+param+")");			
            }
	    }
	  catch(ClassCastException e){
	      throw new Exception("BUTTON: wrong parameter type given for setParameters("+type+","+param+")");
	}
    }
}
