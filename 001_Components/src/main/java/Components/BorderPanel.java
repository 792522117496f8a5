package Components;

import CommonGUI.SpecialParameters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Vector;

/**
 * The BorderPanel class extends a Panel and is used when styling a Panel
 * 
 */
public class BorderPanel extends Panel implements SpecialParameters {

    private Vector lines = null;
    private Vector strings = null;

    private int borderWidth = 2;

    private int maxDescent = 3;
    private int maxAscent = 12;
    private int leading = 0;
    private int textHeight = 0;
    private int textWidth = 0;
    private int textMiddle = 0;
    private int style = 0;
    private String label = null;
    private Font font = null;
    private Color textColor = Color.black;
    private Color lineColor = new Color(160, 160, 160);

    private void paintStrings(Graphics g) {
	if (strings == null)
	    return;

	Dimension d = getSize();
	Insets set = getInsets();
	d.width -= set.left + set.right;
	d.height -= set.top + set.bottom;

	for (int i = 0; i < strings.size(); i++) {
	    DrawStringDB s = (DrawStringDB) (strings.elementAt(i));
	    // The position is a percentage of the inner area, offset by the left inset; for example 50
	    // on an inner width of 200 with a left inset of 3 gives x = 103.
	    int xPos = s.xPercentage * d.width / 100 + set.left;
	    int yPos = s.yPercentage * d.height / 100 + set.top;

	    g.drawString(s.str, xPos, yPos);
	}
    }

    /**
     * Every side gets the border width plus one, plus two more whenever a label is set, even an
     * empty one. Only a non-blank label adds its text height, descent and leading to the top, so
     * with the default border of 2 and no label each side is 3.
     */
    public Insets getInsets() {
	int bw = borderWidth + 1;
	Insets sets = new Insets(0, 0, 0, 0);

	if (label != null) {
	    bw += 2;
	    // Space is reserved only for a label with visible text; a blank label still takes the
	    // wider frame and the extra two pixels.
	    if (!label.trim().equals("")) // if not empty label
		sets.top += maxDescent + textHeight + leading;
	}

	sets.left += bw;
	sets.right += bw;
	sets.top += bw;
	sets.bottom += bw;

	return sets;
    }

    /**
     * paintLabel
     * 
     * This function paint the label and the modified border if the text label is
     * not empty (or is not null)
     * 
     * @param g
     *            Graphics
     */
    protected void paintLabel(Graphics g) {
	int x1, y1, x2, y2, y, x;
	FontMetrics fm;

	// Font metrics are refreshed only when a font exists; setLabel creates one for any non-blank
	// label, so a blank label keeps the zero metrics set there.
	if (font != null) {
	    fm = Toolkit.getDefaultToolkit().getFontMetrics(font);

	    textWidth = fm.stringWidth(label);
	    textHeight = fm.getHeight();
	    maxDescent = fm.getMaxDescent();
	    maxAscent = fm.getMaxAscent();
	    textMiddle = fm.getAscent() / 2;
	    leading = fm.getLeading();
	}

	Dimension size = getSize();
	Insets sets = getInsets();

	g.setFont(font);
	g.setColor(lineColor);
	// An empty label draws a plain double rectangle instead of a titled frame. A label of only
	// spaces is not equal to "" and takes the titled branch, with zero text metrics.
	if (label.equals("")) // if empty label
	{
	    g.setColor(Color.white);
	    g.drawRect(sets.left - 1, sets.top - 1, size.width - sets.left
		    - sets.right + 2, size.height - sets.top - sets.bottom + 2);
	    g.setColor(lineColor);
	    g.drawRect(sets.left - 2, sets.top - 2, size.width - sets.left
		    - sets.right + 2, size.height - sets.top - sets.bottom + 2);
	} else {
	    // The label baseline sits one descent above the top inset, so the text falls inside the
	    // space reserved by getInsets.
	    y = sets.top - maxDescent;
	    x = sets.left + sets.right;

	    // The frame's top edge runs through the middle of the text's ascent, so the label appears
	    // to interrupt the line.
	    int my = y - textMiddle;

	    x1 = sets.left - 1;
	    y1 = sets.top - 1;
	    x2 = size.width - sets.right + 1;
	    y2 = size.height - sets.bottom + 1;

	    // draw a line from the left border to the start of the label

	    // ----------------------------------
	    // dark color

	    g.drawLine(x1 - 1, my, x, my);

	    // ----------------------------------
	    // light color

	    g.setColor(Color.white);
	    g.drawLine(x1, my + 1, x, my + 1);

	    // ----------------------------------
	    // draw text

	    g.setColor(textColor);
	    // The text starts 4 pixels past x, and the right part of the top edge resumes at textWidth
	    // + 8, which leaves a 4 pixel gap on each side of the label.
	    g.drawString(label, x + 4, y);

	    // ----------------------------------
	    // dark color

	    g.setColor(lineColor);
	    g.drawLine(x + textWidth + 8, my, x2, my);

	    // ----------------------------------
	    // light color

	    g.setColor(Color.white);
	    g.drawLine(x + textWidth + 8, my + 1, x2 + 1, my + 1);

	    // ----------------------------------
	    // draw vertical left Line from middle point of text to end of panel

	    // ----------------------------------
	    // dark color

	    g.setColor(lineColor);
	    g.drawLine(x1 - 1, my, x1 - 1, y2);

	    // ----------------------------------
	    // light color

	    g.setColor(Color.white);
	    g.drawLine(x1, my + 1, x1, y2 + 1);

	    // ----------------------------------
	    // draw vertical right Line from middle point of text to end of panel

	    // ----------------------------------
	    // dark color

	    g.setColor(lineColor);
	    g.drawLine(x2, my, x2, y2);

	    // ----------------------------------
	    // light color

	    g.setColor(Color.white);
	    g.drawLine(x2 + 1, my + 1, x2 + 1, y2 + 1);

	    // ----------------------------------
	    // draw horizontal under Line

	    // ----------------------------------
	    // dark color

	    g.setColor(lineColor);
	    g.drawLine(x1 - 1, y2, x2, y2);

	    // ----------------------------------
	    // light color
	    g.setColor(Color.white);
	    g.drawLine(x1, y2 + 1, x2 + 1, y2 + 1);
	}
    }

    public BorderPanel() {

	super();

	setForeground(Color.black);
    }

    public BorderPanel(int w, int h) {

	super();

	// Unlike the no-argument constructor, this one leaves the foreground color unchanged.
	setSize(w, h);
    }

    public void setLineColor(Color color) {
	lineColor = color;
    }

    public Color getLineColor() {
	return lineColor;
    }

    public void paint(Graphics g) {

	super.paint(g);

	// A null label gives the plain 3D border in the current style, and any non-null label, even an
	// empty one, gives the etched frame instead. The two kinds are never drawn together.
	if (label == null)
	    paint3Dborder(g, style);
	else
	    paintLabel(g);

	if (lines != null) {
	    for (int i = 0; i < lines.size(); i++) {
		Rectangle r = (Rectangle) (lines.elementAt(i));

		// ---------------------------------------
		// draw dark line

		g.setColor(lineColor);
		// The Rectangle fields hold the two end points of a line, not a size: width is x2 and
		// height is y2.
		g.drawLine(r.x, r.y, r.width, r.height);

		// ---------------------------------------
		// draw light under line

		g.setColor(Color.white);
		// Each line is drawn twice, dark and then white one pixel lower and to the right, to look
		// engraved.
		g.drawLine(r.x + 1, r.y + 1, r.width + 1, r.height + 1);
	    } /* for i */
	} /* if lines */

	paintStrings(g);
    }

    /**
     * Only the first line with matching end points is removed; the panel is repainted even when
     * none matches.
     */
    public void removeLine(int x, int y, int x2, int y2) {
	if (lines == null || lines.size() == 0)
	    return;

	for (int i = 0; i < lines.size(); i++) {
	    Rectangle r = (Rectangle) (lines.elementAt(i));

	    if (r.x == x && r.y == y && r.width == x2 && r.height == y2) {
		lines.removeElementAt(i);
		break;
	    }
	} /* for */

	repaint();
    }

    public void removeLine() {
	lines = null;

	repaint();
    }

    /**
     * x and y are percentages of the inner area, applied at paint time, so the text follows
     * resizing.
     */
    public void drawString(String str, int x, int y) {
	if (strings == null)
	    strings = new Vector();
	strings.addElement(new DrawStringDB(str, x, y));

	repaint();
    }

    /**
     * getStyle
     * 
     * This function return the style of the panel
     * 
     * @return int The style value
     */
    public int getStyle() {
	return style;
    }

    public void addLine(int x, int y, int x2, int y2) {
	if (lines == null)
	    lines = new Vector();

	lines.addElement(new Rectangle(x, y, x2, y2));

	repaint();
    }

    /**
     * setTextColor
     * 
     * This function set the label color to the specified color
     * 
     * @param color
     *            Color The specified color
     */
    public void setTextColor(Color color) {
	textColor = color;
    }

    public Color getTextColor() {
	return textColor;
    }

    /**
     * An index of -1 clears all strings. Any other index must be valid, or removeElementAt throws.
     */
    public void removeString(int index) {
	if (strings == null) {
	    return;
	}
	if (index == -1) {
	    strings.removeAllElements();
	} else {
	    strings.removeElementAt(index);
	}
	repaint();
    }

    public void set3DBorderWidth(int i) {
	borderWidth = i;
    }

    public int get3DBorderWidth() {
	return borderWidth;
    }

    /**
     * setBorderStyle
     * 
     * This function draw a border of a specified style
     * 
     * @param style
     *            int The style value
     */
    public void setBorderStyle(int style) {
	this.style = style;

	// This draws at once on the live graphics context, if there is one, so the new style shows
	// without a full repaint; the next paint draws it again.
	Graphics g = getGraphics();
	if (g != null)
	    paint3Dborder(g, style);
    }

    /**
     * paint3Dborder
     * 
     * This function draw the border o the panel with specified syle.
     * 
     * @param g
     *            Graphics The graphics in wich draw
     * @param flag
     *            int The style value ( <br>
     *            0 : no style <br>
     *            1 : style sunken <br>
     *            other : style raised <br>
     */
    protected void paint3Dborder(Graphics g, int flag) {
	// Style 0 draws nothing, 1 is sunken, and any other value is raised. Each ring is inset by one
	// pixel, repeated borderWidth times.
	if (flag == 0)
	    return;

	int i = getSize().width - 1;
	int j = getSize().height - 1;
	for (int k = 0; k < get3DBorderWidth(); k++) {
	    if (flag == 1)
		g.setColor(getBackground().darker().darker());
	    else
		g.setColor(getBackground().brighter().brighter());
	    g.drawLine(k, k, i - k, k);
	    g.drawLine(k, k, k, j - k);
	    if (flag == 1)
		g.setColor(getBackground().brighter().brighter());
	    else
		g.setColor(getBackground().darker().darker());
	    g.drawLine(k, j - k, i - k, j - k);
	    g.drawLine(i - k, k, i - k, j - k);
	}
    }

    /**
     * getPreferredSize
     * 
     * This function return the preferred size of the panel
     * 
     * @return dimension The panel dimension
     */
    public Dimension getPreferredSize() {
	Dimension d = super.getPreferredSize();
	return d;
    }

    /**
     * setParameters
     * 
     * This function set a value to the value of a spcified parameter of the
     * container.
     * 
     * @param type
     *            int The parameter type
     * @param param
     *            Vector The new parameter values
     */
    public void setParameters(int type, Vector param) throws Exception {
	int a, b, c, d;

	// Every type needs at least one element, so the remove-all branch of type 18, which tests for
	// an empty vector, can never run.
	if (param != null && param.size() >= 1) {
	    Object o = param.firstElement();

	    switch (type) {
	    case 0: // border style
		if (o instanceof Integer)
		    setBorderStyle(((Integer) o).intValue());
		else
		    throw (new Exception(
			    "BORDER_PANEL: wrong parameter for setParameters("
				    + type + "," + param + ")"));
		break;

	    case 4: // visibility
		// Types 4, 17 and 18 cast without checking, so a wrong element type throws
		// ClassCastException rather than the message exception.
		setVisible(((Boolean) param.elementAt(0)).booleanValue());
		break;

	    case 17: { // add line
		a = ((Integer) param.elementAt(0)).intValue();
		b = ((Integer) param.elementAt(1)).intValue();
		c = ((Integer) param.elementAt(2)).intValue();
		d = ((Integer) param.elementAt(3)).intValue();
		addLine(a, b, c, d);
	    }
		break;

	    case 18: // remove line
		if (param.size() == 0)
		    removeLine();
		else {
		    a = ((Integer) param.elementAt(0)).intValue();
		    b = ((Integer) param.elementAt(1)).intValue();
		    c = ((Integer) param.elementAt(2)).intValue();
		    d = ((Integer) param.elementAt(3)).intValue();
		    removeLine(a, b, c, d);
		}
		break;

	    case 5: // 3D border width
		if (o instanceof Integer)
		    set3DBorderWidth(((Integer) o).intValue());
		else
		    throw (new Exception(
			    "BORDER_PANEL: wrong parameter for setParameters("
				    + type + "," + param + ")"));
		break;

	    case 10: // label
		if (o != null)
		    setLabel(o.toString());
		else
		    setLabel(null);
		break;

	    case 57: { // border width, style and label
		if (param.size() == 3) {
		    if (param.elementAt(0) instanceof Integer
			    && param.elementAt(1) instanceof Integer
			    && (param.elementAt(2) instanceof String || param
				    .elementAt(2) == null)) {
			// The order here is border width, then style, then label; the label is set before the
			// style so that setBorderStyle sees the new label.
			set3DBorderWidth(((Integer) o).intValue());
			String str = (String) (param.elementAt(2));
			setLabel(str);
			int down = ((Integer) param.elementAt(1)).intValue();
			setBorderStyle(down);
		    } else
			throw (new Exception(
				"BORDER_PANEL: wrong parameter for setParameters("
					+ type + "," + param + ")"));
		} else
		    throw (new Exception(
			    "BORDER_PANEL: wrong parameter for setParameters("
				    + type + "," + param + ")"));
	    }
		break;

	    default:
		throw (new Exception("BORDER_PANEL:Unknown type for setParameters("
			+ type + "," + param + ")"));
	    }
	} else
	    throw (new Exception("BORDER_PANEL:wrong parameters for setParameters("
		    + type + "," + param + ")"));
    }

    public Object getParameters(int type) throws Exception {
	throw (new Exception(
		"BORDER_PANEL: getParameters (int type) bot supported"));
    }

    public Object getParameters(int type, Object key) throws Exception {
	throw (new Exception(
		"BORDER_PANEL: getParameters (int type, Object key) bot supported"));
    }

    /**
     * setLabel
     * 
     * This function set the label to the specified value
     * 
     * @param str
     *            String The specified value
     */
    public void setLabel(String str) {
	label = str;
	// A null or blank label resets all text metrics to zero, which removes the label space from
	// the insets.
	if (str == null || str.trim().equals("")) {
	    textWidth = 0;
	    textHeight = 0;
	    maxDescent = 0;
	    maxAscent = 0;
	    textMiddle = 0;
	    leading = 0;

	    return;
	}

	if (font == null) {
	    // A bold 12 point Helvetica is created once, on the first non-blank label, and is then
	    // kept for every later label.
	    font = new Font("Helvetica", Font.BOLD, 12);
	}

	FontMetrics fm;
	fm = Toolkit.getDefaultToolkit().getFontMetrics(font);

	textWidth = fm.stringWidth(str);
	textHeight = fm.getHeight();
	maxDescent = fm.getMaxDescent();
	maxAscent = fm.getMaxAscent();
	textMiddle = fm.getAscent() / 2;
	leading = fm.getLeading();
    }

    public String getLabel() {
	return label;
    }
}
