/*
 * Round indicator drawn from an index into EnumColor.colors and a radius. paint fills a disc and
 * outlines it in black. A raised LED then gets darker arcs on one side and light grey arcs on the
 * other. A sunken LED instead gets darker discs stacked on top. The preferred size is the diameter
 * plus 2, and setSize(Dimension) only changes the radius.
 */
package Components;

import Parser.EnumColor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class Led extends Canvas
{
  private int ledRadius;
  /**
   * Index into EnumColor.colors; a value outside that array makes paint throw.
   */
  private int ledColor;
  private boolean isRaised;
  
  public void setIsRaised(boolean b)
  {
    isRaised=b;
  }

  public Led()
  {
    ledRadius=10;
    ledColor=5;
    isRaised=true;
  }

  public Led(
      int ledRadius,
      int ledColor,
      Color background,
      boolean isRaised)
  {
    this.ledRadius=ledRadius;
    this.ledColor=ledColor;
    this.setBackground(background);
    this.isRaised=isRaised;
  }
  
  public int getColor() {
    return ledColor;
  }

  public void setColor(int c) {
    ledColor = c;
  }

   public void paint(Graphics g)
  {
	  g.setColor(EnumColor.colors[ledColor]);
	  drawCircle(g,0,0,ledRadius,true);
	  g.setColor(Color.black);
	  drawCircle(g,0,0,ledRadius,false);
	  if (isRaised) {
		  g.setColor(EnumColor.colors[ledColor].darker().darker());
		  // Arcs from 240 and 270 degrees sweeping to 390 shade the lower right; the lightGray
		  // arcs from 60 and 90 degrees highlight the upper left.
		  g.drawArc(1,1,2*ledRadius-2,2*ledRadius-2,240,150);
		  g.drawArc(0,0,2*ledRadius-2,2*ledRadius-2,270,120);	     
		  g.setColor(Color.lightGray);
		  g.drawArc(1,1,2*ledRadius-3,2*ledRadius-3,60,150);
		  g.drawArc(1,1,2*ledRadius-3,2*ledRadius-3,90,120);
	  }
	  else {
		  // Discs shifted by 1-2 pixels with shrinking radius and changing darkness give the
		  // recessed look.
		  g.setColor(EnumColor.colors[ledColor].darker().darker());
		  drawCircle(g,1,1,ledRadius-1,true);
		  g.setColor(EnumColor.colors[ledColor].darker());
		  drawCircle(g,2,2,ledRadius-2,true);
		  g.setColor(EnumColor.colors[ledColor].darker().darker());
		  drawCircle(g,1,1,ledRadius-2,true);
		  g.setColor(EnumColor.colors[ledColor].darker().darker().darker());
		  drawCircle(g,1,1,ledRadius-3,true);
	  }
  }
  
  /**
   * Walks 360 one-degree steps around the centre (x+r, y+r). Filled mode draws a spoke to each rim
   * point; outline mode draws one pixel there. For r=10 and angle 0, sin=0 and cos=1, which gives
   * the point (x+10, y+20), the bottom of the circle.
   */
  public void drawCircle(Graphics g,int x,int y,int r,boolean doFill) {
	  int xmax=x+r;
	  int ymax=y+r;
	  int xpos=0,ypos=0;
	  
	  double rad=0.0;
	  for(;rad<2*Math.PI;rad+=Math.PI/180.0) {
		  int xrad=(int)Math.round(Math.sin(rad)*r);
		  int yrad=(int)Math.round(Math.cos(rad)*r);
		  xpos=xmax+xrad;
		  ypos=ymax+yrad;
		  if (doFill) g.drawLine(xmax,ymax,xpos,ypos);
		  else g.drawLine(xpos,ypos,xpos,ypos);
	  }
  }
  
  public int getRadius() {
      return ledRadius;
  }
  
  public void setRadius(int r) {
      ledRadius = r;
  }
  
  public Dimension getPreferredSize()
  {
    return new Dimension(ledRadius*2+2,ledRadius*2+2);
  }
 
  /**
   * Only the radius follows half the given width; the component's bounds are not changed here.
   */
  public void setSize(Dimension d)  {
      setRadius(d.width/2);
  }
  /**
   * Copies radius, colour and raised flag; the background is not copied.
   */
  public Object clone() 
  {
    Led cloned=new Led();

    cloned.ledRadius=ledRadius;
    cloned.ledColor=ledColor;
    cloned.isRaised=isRaised;

    return cloned;
  }
  
  public boolean isRaised() {
    return isRaised;
  }  
  
  public synchronized void setParams(int ledRadius, int ledColor, Color background, boolean isRaised) {
    this.ledRadius = ledRadius;
    this.ledColor = ledColor;
    this.isRaised = isRaised;
    setBackground(background);
  }

}
