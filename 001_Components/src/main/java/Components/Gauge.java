package Components;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

/**
 * This class implements a progress gauge drawn as a bar with ticks and a
 * label
 * 
 */
public class Gauge extends Canvas {
    private boolean isFull = false; // if the gauge is full
    private int barHeight, barWidth; // the bar height and width
    private int barCenter; // the bar center
    private Font labelFont = new Font("Helvetica", Font.PLAIN, 12);
    private String barLabel = ""; // the bar label
    private double calc = 20; // a ratio for the gauge progress
    private int barPosition; // the bar current position
    private int minValue = 0; // the minimum number of bar units
    private int maxValue = 0; // the maximum number of bar units
    private int barValue = 0; // the bar value
    private int percentageValue = 0; // the % barValue of bar
    private boolean percentageView = true; // indicates whether to show
                                            // percentage view or not
    private int counter = 0; // incrementing coutner value used for calculation
                              // of percentage if min=max
    private Color Clr; // the current color
    private int iBound1 = 0; // gauge value bound 1
    private int iBound2 = 0;
    private Color ColorLow, ColorMid, ColorHi;

    /**
     * @return the minimum value of the gauge
     */
    public int getMinValue() {
	return minValue;
    }

    /**
     * setMinValue
     * 
     * Updates the minimum value of the gauge
     * 
     * @param (int)
     *            the specified min value for the gauge
     */
    public void setMinValue(int min) {
	minValue = min;
	repaint();
    }

    /**
     * setGaugeColors
     * 
     * Sets the colors portions for the gauge
     * 
     * @param (Color)
     *            value-mid color
     * @param (Color)
     *            mid-top color
     * @param (Color)
     *            top-max color
     */
    public void setGaugeColors(Color clr1, Color clr2, Color clr3) {
	ColorLow = clr1;
	ColorMid = clr2;
	ColorHi = clr3;
    }

    public Gauge() {
	Clr = Color.green;

	// get the font height
	FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(labelFont);
	barHeight = fm.getHeight() + 8;
    }

    public void setPercentageView(boolean percentage) {
	percentageView = percentage;
	repaint();
    }

    /**
     * paint
     * 
     * The Gauge painting function which draws the gauge
     */
    public void paint(Graphics g) {
	// The position is recomputed on every paint from the current width, so resizing needs no extra
	// call.
	calcBarPosition();

	// update percentages and positions if the gauge is full
	synchronized (this) {
	    if (isFull) {
		percentageValue = 100;
		barPosition = barWidth;
	    }
	}

	// calculate bar label
	if (percentageView)
	    barLabel = new StringBuffer().append(percentageValue).append("%")
		    .toString();
	else
	    barLabel = String.valueOf(barValue);

	// calculate bar center
	FontMetrics fm = Toolkit.getDefaultToolkit()
		.getFontMetrics(labelFont);
	// This centers the label horizontally; for a bar 200 wide and a label 30 wide it starts at x =
	// 100 - 15 = 85.
	barCenter = (barWidth / 2 - fm.stringWidth(barLabel) / 2);

	// draw a border
	g.setColor(Color.black);
	g.drawRect(0, 0, barWidth, barHeight);
	g.drawLine(0, 0, barWidth, 0);
	g.drawLine(0, 0, 0, barHeight);
	g.drawLine(barWidth, 0, barWidth, barHeight);
	g.drawLine(0, barHeight, barWidth, barHeight);

	// fill gauge
	g.setColor(getGaugeColor());
	g.fillRect(1, 1, barPosition, barHeight - 1);
	// draw the rest of the bar
	g.setColor((Color.lightGray));
	g.fillRect(barPosition + 1, 1, barWidth - barPosition, barHeight - 1);

	// draw ticks
	int iTicks = barWidth / 10;
	// The label is drawn again on each of the ten tick passes, after the ticks at that step, so it
	// stays on top of them.
	for (int i = 1; i <= 10; i++) {
	    g.setColor(Color.lightGray);
	    g.drawLine(iTicks * i, 1, iTicks * i, barHeight - 1);
	    g.drawLine(iTicks * i - 1, 1, iTicks * i - 1, barHeight - 1);
	    g.setColor(Color.black);

	    // draw label
	    g.setFont(labelFont);
	    g.drawString(barLabel, barCenter, barHeight / 2 + 4);
	}

    }

    /**
     * incBar
     * 
     * Increases the Gauge Value with specified amount of units
     * 
     * @param (int)
     *            The specified amount of units for incrementation *
     */
    public void incBar(int step) {
	// inc bar
	setBarValue(getBarValue() + step);

    } /* incBar */

    /**
     * calcBarPosition
     * 
     * This function calculates bar position
     */
    private void calcBarPosition() {
	barWidth = getSize().width;
	if (maxValue == minValue) {
	    // When min equals max the gauge approaches 100% without reaching it: the value is counter
	    // / (calc + counter). With calc 20 and counter 20 that gives 0.5, or 50%.
	    barPosition = (int) ((1 / calc - 1 / (calc + counter)) * calc * barWidth);
	    percentageValue = (int) ((1 / calc - 1 / (calc + counter)) * calc * 100);
	} else {
	    // barValue is offset by minValue so the ratio runs from the minimum. Equal bounds
	    // are handled above to avoid dividing by zero.
	    barPosition = (int) ((((long) barValue - minValue) * barWidth) / ((long) maxValue - minValue));
	    percentageValue = (int) ((((long) barValue - minValue) * 100) / ((long) maxValue - minValue));
	}
    }

    /**
     * setGaugeBounds
     * 
     * Sets the specified values as gauge bounds which select the color the
     * gauge bar is filled with
     * 
     * @param (int)
     *            value 1
     * @param (int)
     *            value 2
     */
    public void setGaugeBounds(int bnd1, int bnd2) {
	iBound1 = bnd1;
	iBound2 = bnd2;
    }

    /**
     * getMaxValue
     * 
     * Returns the maximum value of the gauge
     * 
     * @return (int) the specified max value of the gauge
     */
    public int getMaxValue() {
	return maxValue;
    }

    /**
     * setMaxValue
     * 
     * Updates the maximum value of the gauge
     * 
     * @param (int)
     *            the specified max value for the gauge
     */
    public void setMaxValue(int max) {
	maxValue = max;
	repaint();
    }

    /**
     * update
     * 
     * The Gauge update function
     */
    public void update(Graphics g) {
	paint(g);
    }

    /*
     * GetGaugeColor - returns the color of the gauge
     */
    private Color getGaugeColor() {
	// A first bound of 0 turns off the three-color mode and uses the single gauge color.
	if (iBound1 == 0)
	    return Clr;

	// set to the value low color
	if (barValue < iBound1)
	    return ColorLow;

	// set to the mid color
	else if (barValue < iBound2)
	    return ColorMid;

	// set to the top color
	else
	    return ColorHi;
    }

    /**
     * setGaugeColor
     * 
     * Sets the color of the gauge
     * 
     * @param (Color)
     *            the specified color
     */
    public void setGaugeColor(Color Colr) {
	Clr = Colr;
    }

    /**
     * decBar
     * 
     * Decreases the Gauge Value with specified amount of units
     * 
     * @param (int)
     *            The specified amount of units for decrementation
     */
    public void decBar(int step) {

	// dec bar
	setBarValue(getBarValue() - step);

    }

    /**
     * setFull
     * 
     * Sets the Gauge to full state(100 complete)
     */
    public void setFull() {
	isFull = true;
	counter = 0;
	repaint();
    }

    public Dimension getPreferredSize() {
	// The height is always the font height plus 8; only the width comes from the superclass.
	return new Dimension(super.getPreferredSize().width, barHeight);
    }

    /**
     * setSize
     * 
     * Sets the width of the gauge bar; the height stays the bar height
     * 
     * @param (int)
     *            width in units of gauge
     */
    public void setSize(int width) {

	setSize(width, barHeight);

    } /* setSize */

    /**
     * setCalcRatio
     * 
     * Sets a ratio for calculator if Gauge has only one value as parameter
     * 
     * @param (double)
     *            the ratio accuracy
     */
    public void setCalcRatio(double c) {
	calc = c;
    }

    /**
     * setBarValue
     * 
     * Sets the bar value of the gauge bar
     * 
     * @param (int)
     *            the value
     */
    public void setBarValue(int val) {
	isFull = false;
	// The counter that drives the indeterminate mode counts value changes since the last zero, not
	// the value itself.
	if (val == 0)
	    counter = 0;
	else
	    counter++;
	barValue = val;
	repaint();
    }

    /**
     * getBarValue
     * 
     * @return (int) the current value of the gauge
     */
    public int getBarValue() {
	return barValue;
    }

    /**
     * clone
     * 
     * Clones the object by returning a new object with identical values
     * 
     * @return (Object) Gauge object with the same values
     */
    public Object clone() {
	// Colors and bounds are not copied; the clone gets the constructor defaults.
	Gauge gg = new Gauge();

	gg.minValue = minValue;
	gg.maxValue = maxValue;
	gg.barValue = barValue;
	gg.minValue = minValue;
	gg.isFull = isFull;
	gg.calc = calc;
	gg.percentageView = percentageView;
	gg.counter = counter;
	return gg;
    }

    /**
     * setParams
     * 
     * Sets the specified parameters to the gauge bar
     * 
     * @param min
     *            the gauge starting value
     * @param max
     *            the gauge ending value
     * @param val
     *            the gauge current value
     * @param percent
     *            the percentage or progress view
     */
    public synchronized void setParams(int min, int max, int val,
	    boolean percent) {
	isFull = false;

	// Reversed bounds are swapped, so min is never greater than max.
	if (min > max) {
	    int t = min;
	    min = max;
	    max = t;
	}
	minValue = min;
	maxValue = max;
	percentageView = percent;
	setBarValue(val);
    }
}
