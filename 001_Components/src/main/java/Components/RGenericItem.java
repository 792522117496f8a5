/*
 * Wraps a GenericItem as a selectable, clickable element driven through SimpleGUI numeric codes.
 * Mouse releases select, deselect or open the popup menu, and each outcome is reported to the
 * dframe listener as a CommonEvent with an OSEvent code and a Ctrl-key flag. Hovering shows the
 * tip, which setName sets to the item's name, through the nearest ToolTipFrame ancestor.
 * setParameters records categories and extra properties, forwards drawing instructions and resizes
 * the item in both the component and its XyLayout constraint, and getParameters reads those values
 * back.
 */
package Components;

import CommonGUI.CommonEvent;
import CommonGUI.DframeListener;
import CommonGUI.SimpleGUI;

import Dframe.ToolTipFrame;

import Utility.XyLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

public class RGenericItem extends SimpleGUI   implements MouseListener {
 public GenericItem comp;
 /**
  * Category names collected by setParameters code 26 and registered with the listener in
  * addRListener.
  */
 private Vector categories=new Vector();

 /**
  * curCursor is the cursor last set by code 54 and the one getParameters reports; both fields
  * start as the default cursor.
  */
 private Cursor curCursor, defCursor;
 protected String tip = null;
 /**
  * mouseDown suppresses the tip in mouseEntered. It is set and cleared only by the protected
  * mouseDown and mouseUp methods, not by the MouseListener callbacks.
  */
 boolean mouseOver = false;
 boolean  mouseDown = false;

//  				Hashtable holds properties for this component
private Hashtable properties = new Hashtable();


/**
 * Moves a shown tip. As in showTip, each ancestor's location is added until a ToolTipFrame is
 * reached, so x and y end up in that frame's space, 5 pixels lower; with no such ancestor nothing
 * happens.
 */
protected void updateTip(int x, int y)
               {
               if (getTip() != null)
                     {
                     Component component;
                     y += 5;
                     component = (Component)getComponent();
                     while (component != null && ! (component instanceof ToolTipFrame))
                           {
                           x += component.getLocation().x;
                           y += component.getLocation().y;
                           component = component.getParent();
                           }
                     if (component instanceof ToolTipFrame)
                        ((ToolTipFrame)component).updateTip(component, x, y, getTip());
                     }

               }

 public void setValue(int type, int index, Object data){ addValue(type,data); }
  public void mouseClicked(MouseEvent e){}
  public void mousePressed(MouseEvent e){}
  public void setSelected(boolean val){
   comp.setSelected(val);
  }
  public boolean getSelected(){
  return comp.getSelected();
  }

  public RGenericItem() {
    comp = new GenericItem();
    this.curCursor = Cursor.getDefaultCursor();
    this.defCursor = Cursor.getDefaultCursor();
  }

  /**
   * The select, deselect, right-click or double-click code chosen below is sent with a Boolean
   * telling whether Ctrl was held.
   */
  public void mouseReleased( MouseEvent mouseEvent ) {
     CommonEvent commonEvent = new CommonEvent();
        commonEvent.current = this;
		boolean rightClick;

        // shift + click is treated as a right click
        rightClick = mouseEvent.isPopupTrigger();
        // Shift with any click is treated like the platform popup trigger.
        if (mouseEvent.isShiftDown()){
            rightClick = true;
        }
        if (rightClick){

            commonEvent.OSEvent= 5; // right mouse button click
            // Without a popup menu the right click is still reported as code 5. With one, the item
            // is selected first and the click is reported as a select (7).
            if (popupMenu != null) {
               comp.setSelected(true);
               commonEvent.OSEvent=7; // select
			   // PopupMenu.show needs the menu's parent to contain the origin component, hence the
			   // add just before it.
			   PopupMenu pop = (PopupMenu)popupMenu.getComponent();
		       comp.add(pop); //makes menu follow item, not where clicked
               pop.show(comp, 10, 17);
            }
		} else {
       
        //double click
        if (mouseEvent.getClickCount() ==  2 ){
            //select;
            comp.setSelected(true);
             commonEvent.OSEvent=7; // select
            // A double click first reports a select with a false Ctrl flag. The code then becomes
            // 2, so the shared send below reports the double click as a second event.
            if (dframe != null ) {
               commonEvent.parameters=new Vector(1);
               commonEvent.parameters.addElement(new Boolean(false));
              	dframe.processCommonEvent(commonEvent);
            }
            commonEvent.OSEvent=2; // double mouse click
        } else if (!comp.getSelected()){
            // A single click toggles: an unselected item becomes selected (7), and a selected one
            // is deselected (8).
            comp.setSelected(true);
            commonEvent.OSEvent=7; // select
        } else {
            comp.setSelected(false);
            commonEvent.OSEvent=8; // deselect
        }
        }
        // With no listener the selection still changes, but nothing is reported.
        if (dframe != null ) {
     		commonEvent.parameters=new Vector(1);
      		commonEvent.parameters.addElement(new Boolean((mouseEvent.getModifiers() & InputEvent.CTRL_MASK) != 0));
	    	dframe.processCommonEvent(commonEvent);

        }

  }


  /**
   * Takes over the given item as is and starts with the default cursors until one is set.
   */
  public RGenericItem(GenericItem p) {
    comp = p;
    this.curCursor = Cursor.getDefaultCursor();
    this.defCursor = Cursor.getDefaultCursor();
  }

 /**
  * Code 103 gives 1 when the item is selected, 108 gives the inverse, and 102 gives its size;
  * other codes give null.
  */
 public Object getValue(int type, int index) {
    switch(type) {
      case 102  :return comp.getSize(); // size
      case 103 : if(comp.getSelected()==true) return new Integer(1); // selected
                                              else return new Integer(0);
      case 108     : if(comp.getSelected()==true) return new Integer(0); // deselected
                                              else return new Integer(1);
		  default        : return null;
	 	  }
 	}

  public String toString() { return null; }


  protected void mouseUp( MouseEvent mouseEvent )
            {
            mouseDown = false;

            }

  /**
   * If this wrapper has a listener, the copy listens to its own item's mouse events and shares the
   * same dframe. Its categories, tip and properties start empty.
   */
  public Object  cloneRx() {
    GenericItem port=(GenericItem)comp.clone();
    RGenericItem p = new RGenericItem(port);
    if(dframe!=null) {
      p.comp.addMouseListener(p);
      p.dframe=dframe;
    }
    return p;
  }

 public void removeValue(int type, int index) {
  }


  public void addValue(int type, Object data) {
     // Null data is dropped before the Vector check. A Vector contributes only its last element,
     // and an empty one throws NoSuchElementException.
     if(data==null) return;
     if (data instanceof Vector) {
        Vector tmp=(Vector)data;
        data=tmp.lastElement();
     }
    switch(type) {
      case 102: // size
                       // Data that is not a Dimension throws ClassCastException here.
                       comp.setSize((Dimension)data);
                       break;
      // For 103 and 108 only the code matters; any non-null data has the same effect.
      case 103 : comp.setSelected(true); // selected
                                                break;
      case 108                     : comp.setSelected(false); // deselected
                                                break;
    } 
  }

  public void mouseEntered(MouseEvent mouseEvent)
       {
       Graphics g = null;

       if (!mouseDown)
          showTip(mouseEvent.getX(), mouseEvent.getY());
       }

  public void mouseExited(MouseEvent mouseEvent)
       {
       Graphics g = null;
          hideTip();
       }

  public Object getComponent() { return comp; }

  public String getTip()
        {
        return tip;
        }


  public void setTip(String tip)
        {
        this.tip = tip;
        }



/**
 * Coordinates start relative to the item, so each ancestor's location is added on the way up to
 * the ToolTipFrame, plus 5 pixels down. Example: a pointer at 4,6 in an item at 20,30, inside a
 * panel at 100,0 that sits directly in the frame, gives 124,41.
 */
protected void showTip(int x, int y)
            {
            if (getTip() != null)
                  {
                  Component component;
                  y += 5;
                  component = (Component)getComponent();
                  while (component != null && ! (component instanceof ToolTipFrame))
                  {
                  x += component.getLocation().x;
                  y += component.getLocation().y;
                  component = component.getParent();
                  }
                  if (component instanceof ToolTipFrame)
                  ((ToolTipFrame)component).showTip(component, x, y, getTip());
                  }

            }


 public void setStatus(int type, int index, int status) {
      // A non-zero status means true; code 1 enables, code 2 shows, and other codes are ignored.
      boolean b=true; if(status==0) b=false;
      switch(type) {
           case 1 : comp.setEnabled(b); // enabled
						    break;
           case 2 : comp.setVisible(b); // visible
						   break; 


      }
    }

    public int getStatus(int type, int index) {
       switch(type) {
            case 1 : if(comp.isEnabled()) return 1; // enabled
		    				      return 0;
           case 2 : if(comp.isVisible()) return 1; // visible
						      return 0;

     } 
       return 0;
   }

  /**
   * The index is ignored; the name doubles as the hover tip.
   */
  public void setName(String name, int index) {
   this.name=name;
   setTip(name);
  }

   /**
    * Registers this object for the item's mouse events, lets SimpleGUI record the listener, then
    * registers each category collected so far. A category the listener rejects is skipped
    * silently, and categories added later are not registered here.
    */
   public void addRListener(   DframeListener dframe) {
    this.comp.addMouseListener(this);
    super.addRListener(dframe);
    for(int i=0;i<categories.size();i++) {
      try {
         dframe.addCategory((String)categories.elementAt(i),this);
      }catch(Exception e) {
      }
    }
    comp.invalidate();
    comp.repaint();
  }

protected void mouseDown( MouseEvent mouseEvent )
            {
 	                mouseDown = true;
            }

protected void hideTip()
            {
          Component component;
          component = (Component)getComponent();
          while (component != null && ! (component instanceof ToolTipFrame))
               {
               component = component.getParent();
               }
          if (component instanceof ToolTipFrame)
               ((ToolTipFrame)component).hideTip(component);
          }


 public void setParameters(int type,Vector param) throws Exception {
      XyLayout axy;
      Rectangle r;
      switch(type) {
                case 26 : categories.addElement((String)param.firstElement())      ; // add category
                                         break;
                // Code 27 clears the item's drawing; 29 forces a re-layout and repaint.
                case 27:  comp.drawReset(); 
                                         break;
 								                 
                case 29 :  comp.invalidate();
                                                     comp.repaint(); 
              		                                 break;
                case 31:                                                  		
                case 32:                                                  		
                case 33:                                                  		
                case 34:                                                  		
                case 35: 
                case 36:                                                                			
                // Codes 31 to 37 are handed, with their code, to the item's addDrawInstruction.
                case 37:    comp.addDrawInstruction(type,param);
  				                                 break;
                case 39: { // extra property: first parameter is the key, the rest the value
                    // Working on a copy leaves the caller's Vector intact. For example, ["speed",
                    // 3, 4] stores key "speed" with value [3, 4], and getParameters(39, "speed")
                    // later returns 3. A repeated key replaces the earlier value.
                    Vector v = (Vector)param.clone();
                    Object key = v.firstElement();
                    v.removeElementAt(0);
                    properties.put(key, v);
                    break;
                }
                case 40: { // height
                    int height = ((Integer)param.elementAt(0)).intValue();
                    // Both the component size and its XyLayout constraint are updated. The parent
                    // must therefore use XyLayout, or the cast throws ClassCastException.
                    comp.setSize(comp.getSize().width, height);
                    axy = (XyLayout)comp.getParent().getLayout();
                    r = axy.getConstraint(comp);
                    r.height = height;
                    axy.setConstraint(comp, r);
                    break;
                }
                case 41: { // width
                    int width = ((Integer)param.elementAt(0)).intValue();
                    // Same as height, for the width.
                    comp.setSize(width, comp.getSize().height);
                    axy = (XyLayout)comp.getParent().getLayout();
                    r = axy.getConstraint(comp);
                    r.width = width;
                    axy.setConstraint(comp, r);
                    break;
                }
                case 54: { // cursor
                    int cursorType = ((Integer)param.elementAt(0)).intValue();
                    // The Integer must be a java.awt.Cursor type constant; new Cursor rejects
                    // other values with IllegalArgumentException.
                    curCursor = new Cursor(cursorType);
                    comp.setCursor(curCursor);
                    break;
                }
                 
 				default :
				                    // Unsupported codes are rejected here rather than passed on to
				                    // SimpleGUI.
				                    throw (new Exception("RGenericItem.setParameters: parameter type " + type + " is not supported"));
      }
 }
  
  public void insertValue(int type, int index, Object data) {
            // Inserting is the same as adding; the index is ignored.
            addValue(type, data);
  }
  
  
  public Object getParameters(int type) throws Exception
  {
  		return getParameters(type, null);
  }
  
  public Object getParameters(int type, Object key) throws Exception
 {
      switch(type) {
                case 39: //get extra properties

                    Object o = properties.get(key);
		            // Returns the first stored element, or Boolean false when the key is absent or
		            // its value list is empty.
		            if( o instanceof Vector && ((Vector)o).size()>0) return ((Vector)o).firstElement();

	    	        return new Boolean(false);
 				
               
               case 40:  // height
	    	        return new Integer(comp.getSize().height);
 				
                case 41: // width
	    	        return new Integer(comp.getSize().width);

 
                case 42: { // left, taken from the layout constraint
 
                    // Left and top come from the XyLayout constraint, not from the component's own
                    // location.
                    XyLayout xyl = (XyLayout)comp.getParent().getLayout();
                    return new Integer( xyl.getConstraint(comp).x);
                }
               	case 43:{ // top, taken from the layout constraint
 
                    XyLayout xyl = (XyLayout)comp.getParent().getLayout();
                    return new Integer( xyl.getConstraint(comp).y);
                }
                
  				case 54: // cursor
  				// Type of the cursor last set with code 54, otherwise the default cursor's type.
  				return new Integer(curCursor.getType());
 								
                default:   throw (new Exception("RGenericItem.getParameters(int type, Object key): parameter type " + type + " is not supported"));
                
      }
 }


}
