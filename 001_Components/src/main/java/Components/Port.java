/*
 * Draws a single network-port icon on a Canvas, either as a square port fitted to the component or
 * as a fixed-size fiber connector. Six boolean flags hold the state, and each setter repaints only
 * when its value actually changes. paint picks drawPort or drawFiber from the fiber flag. In both
 * shapes the selection and VLAN flags choose the background colour, the active flag chooses green
 * or red outlines, and the backbone or redundant flag adds a corner mark drawn last.
 */
package Components;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

public class Port extends Canvas implements Cloneable 
    {
    private boolean isSelected;
    private boolean isActive;
    private boolean isBackbone;
    private boolean isVlan;
    private boolean isFiber;
    private boolean isRedundent;
    /**
     * Recomputed on every non-fiber paint, so it holds 20 only until the first square paint.
     */
    protected int drawSize=20;
    protected int fiberHeight=20;
    protected int fiberWidth=40;

    protected void drawPort(Graphics g)
	{
	// Both flags give magenta, selection alone gives cyan, VLAN alone gives yellow, and neither
	// gives a black square with a gray and white bevel.
	if(isSelected || isVlan)
	    {
	    if (isVlan && isSelected)
		g.setColor(Color.magenta);
	    else if(isSelected)
		g.setColor(Color.cyan);
	    else
		g.setColor(Color.yellow);

	    g.fillRect(0,0,drawSize,drawSize);
	   g.setColor(Color.black);
	   // Leaves a 3-pixel coloured border; with drawSize 20 the black inner square is 14x14
	   // starting at (3,3).
	   g.fillRect(3,3,drawSize-6,drawSize-6);

	    }
	else
	    {
	    g.setColor(Color.black);
	    g.fillRect(0,0,drawSize,drawSize);
	   g.setColor(Color.gray);
	   g.drawRect(1,2,drawSize-4,drawSize-5);
	   g.setColor(Color.white);
	   g.drawRect(2,3,drawSize-6,drawSize-7);
	    } 
	
	if(isActive)
	    g.setColor(Color.green);
	else
	    g.setColor(Color.red);

	g.drawRect(3,4,drawSize-7,drawSize-8);
	g.drawLine(drawSize-5,5,drawSize-5,drawSize-5);
	g.drawLine(6,drawSize-5,drawSize-4,drawSize-5);

	// The second pass uses darker shades of the same colour to give the outline depth.
	if(isActive)
	    g.setColor(new Color(0,128,0));
	else
	    g.setColor(new Color(128,0,0));

	g.drawRect(4,5,drawSize-10,drawSize-10);	
	g.drawLine(6,drawSize-4,drawSize-8,drawSize-4);
	g.drawLine(drawSize-8,drawSize-7,drawSize-7,drawSize-7);
	g.drawLine(12,drawSize-6,drawSize-7,drawSize-6);
	
	g.drawLine(5,drawSize-7,6,drawSize-7);
	g.drawLine(5,drawSize-6,6,drawSize-6);

	if(isActive)
	    g.setColor(Color.green);
	else
	    g.setColor(Color.red);

	g.drawLine(4,drawSize-5,5,drawSize-5);
	g.drawLine(drawSize-7,drawSize-5,drawSize-6,drawSize-5);
	g.drawLine(4,drawSize-4,5,drawSize-4);
	g.drawLine(drawSize-7,drawSize-4,drawSize-6,drawSize-4);
		
	g.drawLine(6,drawSize-3,12,drawSize-3);

	g.setColor(Color.black);
	g.drawLine(7,drawSize-5,drawSize-9,drawSize-5);	
	
	// Draws contact pins two pixels apart from x=6 while i is below drawSize-7; with drawSize 20,
	// i takes 6, 8, 10 and 12, giving four pins that each use columns i and i+1.
	for(int i = 6 ; i < drawSize-7 ; i += 2) 
	    {
	    g.setColor(new Color(128,128,64));
	    g.drawLine(i  ,6,i,9);
	    g.drawLine(i+1,7,i+1,7);	
	    g.setColor(Color.yellow);
	    g.drawLine(i  ,7,i,7);
	    g.drawLine(i+1,6,i+1,6);
	    g.setColor(new Color(200,200,200));
	    g.drawLine(i+1,8,i+1,9);
	    }
	// Drawn after everything else so the mark sits on top of the port.
	if(isBackbone||isRedundent)
	    drawBackboneOrRedundent(g);
	} // drawPort


    public void setVlan(boolean val)
	{   if(isVlan!=val)
	       {
	       isVlan=val;
	   repaint();
	       }
    } // public void setVlan

    public void setSelected(boolean val)
	{
	if( isSelected != val )
	    {
	    isSelected = val;
	    repaint();
	    }
	} // setSelected

    public boolean getSelected()
	{
	return isSelected;
	} // getSelected

    public boolean getVlan()
	{
	return isVlan;
	} // getVlan

    /**
     * Fills a white triangle in the top-left corner with diagonals from (j,1) to (1,j) for j from
     * 1 to drawSize-3. It then draws a small glyph between x 2-7 and y 2-10. The glyph is blue for
     * redundant and black for backbone, and redundant wins when both flags are set. Only the
     * backbone glyph has the bottom bar at y=10.
     */
    protected void drawBackboneOrRedundent(Graphics g)
	{
	g.setColor(Color.white);
	for(int j = 1 ; j < drawSize-2 ; j++)
	    {
	    g.drawLine(j,1,1,j);
	    } // for
	if(isRedundent)
	    g.setColor(Color.blue);
	else
	    g.setColor(Color.black);
	g.drawLine(2,2,5,2);
	g.drawLine(2,6,5,6);
	if(!isRedundent)
	    g.drawLine(2,10,5,10);
	g.drawLine(2,2,2,10);
	g.drawLine(3,2,3,10);
	g.drawLine(6,2,6,10);
	g.drawLine(7,3,7,5);
	g.drawLine(7,7,7,9);
    } // drawBackboneOrRedundent

public Port() 
   {
   isSelected  = false;
   isActive    = false;
   isBackbone  = false;
   isVlan      = false;
   isFiber     = false;
   isRedundent = false;
   enableEvents(16);
   } // Port

/**
 * Paints the item to the screen 
 *
 * @param      g   Graphics object 
 */
 public void paint(Graphics g)
    {
    if(!isFiber)
	{
	// Uses the smaller dimension so the square fits; a 30x24 component gets drawSize 24.
	drawSize=Math.min(getSize().width,getSize().height);
	drawPort(g);
	} // if
    else
	{
	// Fiber mode resets the component to fiberWidth by fiberHeight on every paint, overriding any
	// size the layout gave it.
	setSize(fiberWidth,fiberHeight);
	drawFiber(g);
	}
    } // paint

public void repaint() 
    {
    super.repaint();
    }  //repaint()

public void setBackbone(boolean val)
    {
    if(isBackbone!=val)
	{
	isBackbone=val;
	repaint();
	}
    } // setBackbone
public boolean getBackbone()
    {
    return isBackbone;
    } // getBackbone
public void setRedundent(boolean val)
    {
    if(isRedundent!=val)
	{
	isRedundent=val;
	repaint();
	}
    } // setRedundent
public boolean getRedundent()
    {
    return isRedundent;
    } // getRedundent

public void setFiber(boolean val)
    {
    if(isFiber!=val)
	{
	isFiber=val;
	repaint();
	}
    } // setFiber
public boolean getFiber()
    {
    return isFiber;
    } // getFiber


protected void drawFiber(Graphics g)
    {
    
    if(isSelected || isVlan)
	{
	     if (isVlan && isSelected)
		g.setColor(Color.magenta);
	     else if(isSelected)
		g.setColor(Color.cyan);
	     else
		g.setColor(Color.yellow);
	     g.fillRect(0,0,fiberWidth,fiberHeight);
	} // if
    else
	{
	g.setColor(Color.black);
	g.fillRect(0,0,fiberWidth,fiberHeight);
	} // else
    g.setColor(Color.gray);
    // Two gray halves, each fiberWidth/2-3 wide; at the default 40x20 they are 17x16 at x=2 and
    // x=21.
    g.fillRect(2,2,fiberWidth/2-3,fiberHeight-4);
    g.fillRect(fiberWidth/2+1,2,fiberWidth/2-3,fiberHeight-4);
    g.fillRect(fiberWidth/2-1,2,2,4);
    g.setColor(Color.lightGray);
    g.drawRect(3,3,fiberWidth/2-6,fiberHeight-6);
    g.drawRect(fiberWidth/2+2,3,fiberWidth/2-6,fiberHeight-6);
    g.drawLine(fiberWidth/2-2,3,fiberWidth/2+1,3);
    g.setColor(Color.white);
    g.drawLine(4,5,fiberWidth-5,5);
	

    g.setColor(Color.black);
    g.fillRect(5,7,fiberWidth/2-9,fiberHeight-10);
    g.fillRect(fiberWidth/2+4,7,fiberWidth/2-9,fiberHeight-10);
    // These tick marks sit at fixed x offsets, not scaled by fiberWidth.
    g.drawLine(6,5,6,7);
    g.drawLine(9,5,9,7);
    g.drawLine(12,5,12,7);
    g.drawLine(15,5,15,7);
    g.drawLine(fiberWidth/2+4,5,fiberWidth/2+4,7);
    g.drawLine(fiberWidth/2+7,5,fiberWidth/2+7,7);
    g.drawLine(fiberWidth/2+10,5,fiberWidth/2+10,7);
    g.drawLine(fiberWidth/2+13,5,fiberWidth/2+13,7);
				
    g.setColor(Color.gray);
    g.drawArc(2,fiberHeight/2-2,6,6,280,170);
    g.drawArc(fiberWidth/2-7,fiberHeight/2-2,6,6,100,170);

    g.drawArc(fiberWidth/2+1,fiberHeight/2-2,6,6,280,170);
    g.drawArc(fiberWidth-8,fiberHeight/2-2,6,6,100,170);


    g.setColor(Color.white);
    g.drawOval(8,fiberHeight/2-2,5,5);
    g.drawOval(fiberWidth/2+7,fiberHeight/2-2,5,5);

    if(isActive)
	g.setColor(Color.green);
    else
	g.setColor(Color.red);

    g.drawRect(5,7,fiberWidth/2-9,fiberHeight-11);	
    g.drawRect(fiberWidth/2+4,7,fiberWidth/2-9,fiberHeight-11);
	    	// The corner mark uses drawSize, which is not updated in fiber mode.
	    	if(isBackbone||isRedundent)
	    drawBackboneOrRedundent(g);
    } // public void drawFiber

/**
 * Set active or not
 *
 * @param      val  active or not 
 */       
public void setActive(boolean val)
    {
    if(isActive!=val)
	{
	isActive=val;
	super.repaint();
	}

    } // public void setActive

public boolean getActive()
    {
    return isActive;
    }
    


/**
 * Builds a new Port and copies only the six flags. drawSize, fiberWidth, fiberHeight and the
 * component size start from defaults, and a subclass instance clones to a plain Port.
 */
public Object clone()
    {
    Port p=new Port();
    p.isSelected=isSelected;
    p.isActive=isActive;
    p.isBackbone=isBackbone;
    p.isVlan=isVlan;
    p.isFiber=isFiber;
    p.isRedundent=isRedundent;
    return p;
    } // clone

} // class
