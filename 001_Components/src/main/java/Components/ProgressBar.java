/*
 * Draws a horizontal progress bar with a centred label showing either a percentage or the raw
 * value. Setters store the bounds and value and repaint, and paint recomputes the fill from the
 * current width on every call. When min equals max, the fill instead grows with the count of
 * non-zero setBarValue calls, approaching full width without reaching it. setFull forces the full
 * state until the next value is set, and the height is fixed from the label font.
 */
package Components;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

public class ProgressBar extends Canvas
{
/**
 * Set only by setFull and cleared by setBarValue and setParams; while set, paint shows 100% and
 * maxValue.
 */
private boolean isFull=false; //used when calculating is done
private int barHeight;
private int barWidth;
private int barCenter;
private Font labelFont = new Font( "Helvetica", Font.PLAIN, 12);
private String barLabel="";
/**
 * Scale of the no-range curve; larger values make the bar fill more slowly.
 */
private double calc=20.0; 
private int barPosition;
private int minValue=0; 
private int maxValue=0;
private int barValue=0;
private int percentageValue=0;
private boolean percentageView=true;
/**
 * Counts non-zero setBarValue calls since the last zero or setFull.
 */
private int counter=0;

public int getMinValue() 
	{
	return minValue;
	} // getMinVAlue

public void setMinValue(int min) 
	{
	minValue=min;
	repaint();
	} // setMinVAlue

public void setPercentageView(boolean percentage)
	{
	percentageView=percentage;
	repaint();
	} // setPercentageView

public ProgressBar()
	{
	FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics( labelFont );
	// Font height plus 8 pixels of padding; getPreferredSize and setSize(int) both use this
	// height.
	barHeight=fm.getHeight()+8;
	} // ProgressBar

/**
 * Paints the item to the screen 
 *
 * @param      g   Graphics object 
 */
 public void paint(Graphics g)
	{
	calcBarPosition();
	// Locks the same monitor as setParams, so this full-state override does not interleave with a
	// parameter change.
	synchronized(this)
              {
	if(isFull)
		{
		percentageValue=100;
		barValue=maxValue;
		barPosition=barWidth;
		}
	     }
	if(percentageView)
		barLabel=""+percentageValue+"%";
	else
		barLabel=String.valueOf( barValue );
	FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics( labelFont );
	// Centres the label; a width of 200 with a 30-pixel label starts it at x=85.
	barCenter=(int)(barWidth/2)-fm.stringWidth(barLabel)/2;
	g.setColor(Color.black);
	g.drawLine(0,0,barWidth,0);
	g.drawLine(0,0,0,barHeight);
	g.setColor(Color.white);
	g.drawLine(barWidth,0,barWidth,barHeight);
	g.drawLine(0,barHeight,barWidth,barHeight);
	g.setColor(Color.blue);
	g.fillRect(1,1,barPosition,barHeight-1);
	g.setColor(Color.white);
	// White covers the part to the right of the blue fill.
	g.fillRect(barPosition+1,1,barWidth-barPosition,barHeight-1);
	g.setColor(Color.black);
	g.setFont(labelFont);
	g.drawString(barLabel,barCenter,((int)barHeight/2)+4);


	} // paint(Graphics)
 public void incBar(int step)
        {
        	setBarValue(getBarValue()+step);
        }

   private void calcBarPosition()
        {
        barWidth=getSize().width;
	if (maxValue == minValue) {
		// no range known: progress approaches 100% as counter grows
		barPosition=(int)((1.0/calc-1.0/(calc+counter))*calc*barWidth);
		percentageValue=(int)((1.0/calc-1.0/(calc+counter))*calc*100.0);
	}
	else {
        	// Long arithmetic keeps the product from overflowing int; min 0, max 50, value 10 and
        	// width 200 give position 40 and 20%.
        	barPosition=(int)((((long)barValue-minValue)*barWidth)/((long)maxValue-minValue));	
        	percentageValue=(int)((100L*((long)barValue-minValue))/((long)maxValue-minValue));	
	};
        } // calcBarPosition


public int getMaxValue() 
	{
	return maxValue;
	} // getMaxVAlue

public void setMaxValue(int max) 
	{
	maxValue=max;
	repaint();
	} // setMaxVAlue


/**
 * Repaint the item
 *
 * @param      g   Graphics Obj 
 */ 
 public void update(Graphics g)
    {
    paint(g);
    } // update

public void decBar(int step) 
	{
	setBarValue(getBarValue()-step);
	} // decBar

public void setFull()
	{
	isFull=true;
	counter=0;
	repaint();	
        }
public Dimension getPreferredSize()
	{

		// Width comes from the superclass, and height is always the font-based barHeight.
		return new Dimension(super.getPreferredSize().width,barHeight);

	} // getPreferredSize

public void setSize(int width)
	{
	setSize(width,barHeight);
	} // setSize
public void setCalcRatio(double ratio)
	{
	calc=ratio;
	} // setCalcRatio

public void setBarValue(int val) 
	{
	isFull=false;
	// Zero resets the counter, and any other value increments it even when the value is unchanged.
	if(val==0)
		counter=0;
	else
		counter++;
	// Clamping happens after the counter update, so out-of-range values still advance the counter.
	if(val<minValue) val=minValue;
	if(val>maxValue) val=maxValue;
	barValue=val;
	repaint();	
	} // setBarValue

public int getBarValue()
	{
	return barValue;
	} // getBarValue

public Object clone()
	{
	ProgressBar pb=new ProgressBar();
	pb.minValue=minValue;
	pb.maxValue=maxValue;
	pb.barValue=barValue;
	pb.minValue=minValue;
	pb.isFull=isFull;
	pb.calc=calc;
	pb.percentageView=percentageView;
	pb.counter=counter;
	return pb;
	} // clone

public synchronized void setParams(int min,int max,int val,boolean percent)
	{
	isFull=false;
	// Reversed bounds are swapped, so min 100 and max 0 become the range 0 to 100.
	if(min>max)
		{
		int t=min;
		min=max;
		max=t;
		}
	minValue=min;
	maxValue=max;
	percentageView=percent;
	setBarValue(val);
	} // setParams

} // class ProgressBar
