/*
 * Draws a picture, then replays a list of recorded drawing commands over it on every paint. Each
 * command is a Vector whose first element is its operation code, inserted by addDrawingCommand.
 * setParameters validates and records colour-and-font commands, drawString records text, and
 * drawReset empties the list. A colour or font change affects the commands after it within one
 * paint, and the Graphics colour and font are restored at the end.
 */
package Components;

import CommonGUI.EnumParameters;

import Parser.EnumColor;
import Parser.EnumFonts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

/**
	RGenericPicture is a basic drawing primitive
	with a drawing buffer. The picture is an image with a number of
	drawing commands stored in a Vector.
*/

public class RGenericPicture extends RPicture {
  private Vector drawingCommands = new Vector();

  public void paint(Graphics g) {
    super.paint(g);

	// Colour and font as they are after the parent has painted. Index -1 in a command means these
	// values, and they are restored after the replay.
	Color defaultColor = g.getColor() ;
	Font defaultFont = g.getFont() ;

    for(int i=0,size=drawingCommands.size();i<size;i++) {
      Vector v=(Vector)drawingCommands.elementAt(i);
	  int operation = ((Integer)v.firstElement()).intValue();

	  // Codes other than 31 to 33, 35 and 46 are skipped.
	  switch (operation) {
		case 31 : // line
      	case 32 : // rectangle
      	case 33 : // filled rectangle
		{
			// Elements are the code, a colour index, then four ints. For a line these are two end
			// points, and for rectangles x, y, width and height, so [32, -1, 10, 10, 50, 20]
			// outlines a 50 by 20 box at 10,10 in the starting colour.
			int item, j, x1,y1,x2,y2, width, height;
			Color c;

		  	item = ((Integer)v.elementAt(1)).intValue();
		  	if( item == -1 ) {
				c =  defaultColor;
			} else {
				c = Parser.EnumColor.colors[item];
			}
			g.setColor(c);

			j=2;
          	x1=((Integer)v.elementAt(j++)).intValue();
          	y1=((Integer)v.elementAt(j++)).intValue();
          	x2=((Integer)v.elementAt(j++)).intValue();
          	y2=((Integer)v.elementAt(j++)).intValue();
			width = x2;
			height = y2;

			switch(operation) {
        		case 31: g.drawLine(x1,y1,x2,y2); break;
	        	case 32: g.drawRect(x1,y1,width,height); break;
		    	case 33: g.fillRect(x1,y1,width,height); break;
			}
		 }
		  break;

		 // Elements are the code, the text, then the x and y of the baseline.
		 case 35: // string
		 {
			String s;
			int x,y;
			s=(String)v.elementAt(1);
			x=((Integer)v.elementAt(2)).intValue();
            y=((Integer)v.elementAt(3)).intValue();
            g.drawString(s,x,y);

			break;
		}

		// Elements are the code, a colour index, a font-name index, a style and a size; -1 in any
		// slot keeps the starting value.
		case 46: // colour and font
		{
			int item;
			Color c;
			Font f;
			String name;
			int style, fontSize;

			item = ((Integer)v.elementAt(1)).intValue();
        	if( item == -1 ) {
            	c =  defaultColor;
        	} else {
            	c = Parser.EnumColor.colors[item];
        	}
			g.setColor(c);

			item = ((Integer)v.elementAt(2)).intValue();
			if( item == -1 ) {
				name = defaultFont.getName();
			} else {
				name = Parser.EnumFonts.keywords[item];
			}

			item = ((Integer)v.elementAt(3)).intValue();
			if( item == -1 ) {
				style = defaultFont.getStyle();
			} else {
				style = item;
			}

			item = ((Integer)v.elementAt(4)).intValue();
            if( item == -1 ) { 
                fontSize = defaultFont.getSize();
            } else {
                fontSize = item;
            }

			// you basically can only create a new font, no way to
			// modify the default Font object
			f = new Font( name, style, fontSize );

            g.setFont(f);

			  break;
		}
	}

    }

	g.setColor(defaultColor);
	g.setFont(defaultFont);

  }

  public void drawString(String str, int x, int y) {
    Vector v=new Vector(3);
    v.addElement(str);
    v.addElement(new Integer(x));
    v.addElement(new Integer(y));
    this.addDrawingCommand(35,v);
  }
  public void addDrawingCommand(int type,Vector param) {
    // The clone keeps the caller's Vector unchanged while the code is inserted at index 0.
    Vector p=(Vector)param.clone();
    p.insertElementAt(new Integer(type),0);
    drawingCommands.addElement(p);
  }

  public Dimension getPreferredSize() {
    Dimension result = super.getPreferredSize();
    return result;
  }
  public Dimension getSize() {
    Dimension result = super.getSize();
    return result;
  }

  public void setParameters(int type,Vector param) throws Exception {
    int size=param.size();
    switch(type) {
      case(46): // colour and font
			{
        // Exactly four Integer elements are required, and the error message names the code through
        // EnumParameters.keywords[type].
        if( (size != 4) || 
			!(param.elementAt(0) instanceof Integer) || 
			!(param.elementAt(1) instanceof Integer) ||
            !(param.elementAt(2) instanceof Integer) ||
            !(param.elementAt(3) instanceof Integer)
		) {
          throw (new Exception("Components.RGenericPicture.setParameters: " +
           EnumParameters.keywords[type]+ " instruction must have color, font, font style and size as parameters "));
        }
              addDrawingCommand(type,param);
            break;
			}
      case(27) : // reset
        drawReset();
        break;

      // RPicture handles every other code.
      default : super.setParameters(type,param);    
    }
  }

  /**
   * Only clears the list; no repaint is requested here.
   */
  public void drawReset() {
    drawingCommands.removeAllElements();
  }

  public Object clone() {
      RGenericPicture p=new RGenericPicture();
      return makeCopy(p);
  }

  protected RGenericPicture makeCopy(RGenericPicture p) {
      super.makeCopy(p);
      // The copy gets its own list, but Vector.clone is shallow, so both lists share the same
      // command Vectors.
      p.drawingCommands = (Vector)drawingCommands.clone();
      return p;
  }
}
