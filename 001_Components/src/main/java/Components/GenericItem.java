package Components;

import CommonGUI.EnumParameters;

import Parser.EnumColor;

import Utility.Filer;

import WebBased.ClientInterlink;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Vector;

/**
 * Canvas that paints a list of recorded draw instructions, each stored as a Vector whose first
 * element is the instruction code followed by that instruction's parameters.
 */
public class GenericItem extends Canvas implements Cloneable{
    private boolean isSelected;
    protected int drawSize=20;
    
    // members related to draw instructions
            private Vector drawingCommands = new Vector();
            
        
            //aux members for image instruction

                //name of the image to be loaded
                private String imageName=null;
                //set once the image has been completely loaded
                private boolean imageLoaded=false;
                //width of the image
                protected int idealWidth;
                //height of the image
                protected int idealHeight;
                //whether the image has already been requested
                protected boolean loaded=false;
                //the picture (or null)
                protected Image image=null;
                
                
                
            //border of the image, around which the label is placed
                protected int borderWidth;
               
            //border of the text around which the background color 
            //is painted
                private int textBorder;
            
                
                
            //label of the button
                protected String label;
    	    
            //image coordinates of the "upper left corner"
                private int imageX;
                private int imageY;
    
                
    /**
     * Validates the parameters for the instruction code, then stores them with the code inserted
     * at index 0. A null parameter vector becomes an empty one, so a code 37 entry holds only the
     * code. Throws for code 34, for unknown codes and for mismatched parameter types or counts.
     */
    public void addDrawInstruction(int instruction,
    			       Vector parameters
    			       ) throws Exception
    {
      // A value of -1 marks a null parameter vector, so every count check below fails for it
      // instead of dereferencing null.
      int numberInstructionParameters
    	=(parameters==null)?-1:parameters.size();
      int numPar=0;
      switch(instruction)
      {
        case 37 :
        {
          //no parameters
          break;
        }
        // Always rejected: frames cannot be recorded.
        case 34 : //draw frame
        {
          throw new Exception("Components.GenericItem.addDrawInstruction: "+
    			  "draw frame instruction not implemented yet");
        }
        case 35 : //draw string
        {
          // Expects color index, text, x and y, which paint reads back at positions 1 to 4 once
          // the code is prepended.
          if(!(
    	    numberInstructionParameters==4
    	    &&
    	    parameters.elementAt(0) instanceof Integer
    	    &&
    	    parameters.elementAt(1) instanceof String
    	    &&
    	    parameters.elementAt(2) instanceof Integer
    	    &&
    	    parameters.elementAt(3) instanceof Integer
    	    ))
          {
            String s=
    	  "Components.GenericItem.addDrawInstruction: "+
    	  EnumParameters.keywords[instruction]+
    	  " instruction must have color, text, x coordinate"+
    	  " and y coordinate as parameters";
            throw new Exception(s);
          }
    	                        
          break;
        }
        case 31 : //draw line
        case 32 : //draw rectangle
        case 33 : //fill rectangle
        {
          // Only a five element vector is scanned. For any other size numPar stays 0, so the check
          // below passes only for an empty vector and throws otherwise.
          if(numberInstructionParameters==5)
            for(;numPar<numberInstructionParameters
    		  &&
    		  parameters.elementAt(numPar)
    		  		instanceof Integer;numPar++);
          // Line, drawRect and fillRect entries all need five Integers: color index, x1, y1 and
          // then either the end point or width and height.
          if(numPar!=numberInstructionParameters)
          {
            String s=
    	  "Components.GenericItem.addDrawInstruction: "+
    	  EnumParameters.keywords[instruction]+
    	  " instruction must have "+numberInstructionParameters+
    	  " integers as parameters";
            throw new Exception(s);
          }
          break;
        }
        case 36 : //draw image
        {
          // Accepts a name plus x and y (3 elements), or also width and height (5 elements). The
          // count is tested before any elementAt call, so short vectors never reach an out of
          // range index.
          if(!( (numberInstructionParameters==3 || numberInstructionParameters==5)
    	    &&
    	    parameters.elementAt(numPar++) instanceof String
    	    &&
    	    parameters.elementAt(numPar++) instanceof Integer
    	    &&
    	    parameters.elementAt(numPar++) instanceof Integer
    	    &&
    	    (numberInstructionParameters==5?
    	      parameters.elementAt(numPar++) instanceof Integer
    	      :
    	      true)
    	    &&
    	    (numberInstructionParameters==5?
    	      parameters.elementAt(numPar++) instanceof Integer
    	      :
    	      true)
    	    ))
          {
            String s=
    	  "Components.GenericItem.addDrawInstruction: "+
    	  EnumParameters.keywords[instruction]+
    	  " instruction must have one string (file name) and 2 integers ("+
    	  "x coordinate of the image upper left corner and y coordinate"+
    	  " of the image upper left corner) as parameters";
            throw new Exception(s);
          }
    	                        
          break;
        }
        
        default:
        {
          throw new Exception("Components.GenericItem.addDrawInstruction: draw instruction "+
    	instruction+
    	" unknown");
        }
          
      }
        
      //the instruction type is stored as the first element
      if(parameters==null)
        parameters=new Vector();
      // Inserting at 0 shifts the parameters to start at index 1, which is the layout paint relies
      // on.
      Integer inst=new Integer(instruction);
      if(parameters.size()==0)
        parameters.addElement(inst);
      else
        parameters.insertElementAt(new Integer(instruction), 0);
    
      drawingCommands.addElement(parameters);
    }
    public void setSelected(boolean val)
    {
        if (isSelected != val) {
    	isSelected = val;     	
    	repaint();
        }
    }
    
    public boolean getSelected()
    {       
        return isSelected; 
    }

    /**
     * Forgets any loaded image, so the next setImage call loads it again under the new name and
     * ideal size.
     */
    public void setImageParameters(String name, Integer w, Integer h)
    {
      imageName=name;
      idealHeight=h;
      idealWidth=w;
      loaded=false;
      image=null;
    }

    public GenericItem() { 
    	isSelected = false;
    	
       enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }
    /**
     * Replays every recorded instruction in insertion order, so later instructions draw over
     * earlier ones.
     */
    public void paint(Graphics g) {
     String s;
     
     Color color;
     
     int x1,y1,x2,y2,width,height;
     int numberElements=drawingCommands.size();
     
     for(int countItems=0;countItems<numberElements;countItems++)
     {
      Vector element=(Vector)(drawingCommands.elementAt(countItems));
      int commandType=((Integer)(element.firstElement())).intValue();
      switch(commandType)
      {
        case 35 : //draw string
        {
          color=EnumColor.colors[((Integer)element.elementAt(1)).intValue()];
          g.setColor(color);
          s=(String)element.elementAt(2);
          x1=((Integer)element.elementAt(3)).intValue();
          y1=((Integer)element.elementAt(4)).intValue();
          g.drawString(s,x1,y1);
          
          break;
        }
        case 31 : //draw line
        case 32 : //draw rectangle
        case 33 : //fill rectangle
        {
          int i=1;
          color=EnumColor.colors[((Integer)element.elementAt(i++)).intValue()];
          g.setColor(color);
          x1=((Integer)element.elementAt(i++)).intValue();
          y1=((Integer)element.elementAt(i++)).intValue();
    
          x2=((Integer)element.elementAt(i++)).intValue();
          y2=((Integer)element.elementAt(i++)).intValue();

          // For rectangles the second pair is taken as width and height, not as a corner.
          width=x2; height=y2;
          switch(commandType)
          {
    	case 31 :
    	{
    	  g.drawLine(x1,y1,x2,y2); break;
    	}
    	case 32 :
    	{
    	  g.drawRect(x1,y1,width,height); break;
    	}
    	case 33 :
    	{
    	  g.fillRect(x1,y1,width,height); break;
    	}
    	default: break;
          }
          
          break;
        }
        // Each paint reloads the image through setImage. A five element entry also resets the
        // ideal size first.
        case 36 : //draw image
        {
          int i=1;
          imageName=(String)element.elementAt(i++);
          imageX=((Integer)element.elementAt(i++)).intValue();
          imageY=((Integer)element.elementAt(i++)).intValue();
    
          if(element.size()>4)
          {
            idealWidth=((Integer)element.elementAt(i++)).intValue();
            idealHeight=((Integer)element.elementAt(i++)).intValue();
    	setImageParameters(imageName,new Integer(idealWidth),new Integer(idealHeight));
          }
          
          setImage();
          //falls through to draw the loaded image
        }
        // Draws the current image at the last image coordinates. Code 37 has no parameters of its
        // own, so it reuses whatever image an earlier code 36 entry set.
        case 37 :
        {
          g.drawImage(image,imageX,imageY,this);
          break;
        }
        default: break;
      }
     }
     
    }
    /**
     * Returns false once ALLBITS arrives to stop further notifications, and repaints so the
     * complete image is shown.
     */
    public synchronized boolean imageUpdate(Image img, int infoflags,
                             int x, int y, int width, int height) {

        // If the whole image is finished, the entire image has already
        // been displayed, so ignore the bits that this notification
        // provides (since they arrive too late anyway and just hurt performance).

        if ((infoflags & ALLBITS) != 0) {
            imageLoaded = true;
            repaint();

            // We don't need any more info or notification because the image
            // will never change.
            return false;
        }

        // Provide more info and continue receiving notification until all
        // bits have arrived.
        return true;
        
        }
        public void setImage(Image imagine) {
            image=imagine;
            // Starts loading at the image's reported size. getWidth and getHeight return -1 while
            // that size is still unknown.
            imageLoaded = this.prepareImage(image,image.getWidth(null),
                                    image.getHeight(null), this);
          }  
        
      /**
       * Loads imageName from the local Filer path when there is no client URL or the client is
       * local. Otherwise it resolves the name under "Nms/" relative to the client URL. Does
       * nothing when no name is set.
       */
      protected void setImage()
      {
        if(imageName==null) return;
        URL u=null;
        try
        {
          u=ClientInterlink.getUrl();
          if(u==null || ClientInterlink.getLocal())
          {
            //locally loaded image
            setImage(Toolkit.getDefaultToolkit().getImage(Filer.getPath()+imageName));
          }
          else
          {
            //image loaded relative to the client URL
            imageName=imageName.replace('\\','/');
            URL url=new
                      URL(u,"Nms/"+imageName);
            
            setImage(Toolkit.getDefaultToolkit().getImage(url));
          }
        }
        catch(Exception e)
        {
        
          // A malformed URL is only logged and the previous image is kept.
          ClientInterlink.dump("Components.GenericItem.setImage:bad url for "+imageName+" ["+e+"]");
        }
        //refreshing the layout of the container
        if(getParent()!=null) getParent().validate();
    
      }
      
      public void drawReset()
      {
       drawingCommands.removeAllElements();
      }
      
      /**
       * Copies only the selection flag, not the drawing commands or the image.
       */
      public Object clone()
      {

        GenericItem newItem=new GenericItem();
        newItem.isSelected = this.isSelected;
        return newItem;
    
      }

    
}
