package Components;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A dial gauge: a half circle from the minimum (left) to the maximum (right), green up to the
 * warning threshold, yellow up to the critical threshold and red above it, with a needle at the
 * current value (kept on the dial when the value is out of range), the value under the needle and
 * a text under the dial. The thresholds are fractions (0..1) of the range.
 */
public class GaugeMeter extends Canvas {
    private int minimum = 0;
    private int maximum = 100;
    private int current = 0;
    /**
     * Both thresholds start at 1, so the whole dial is green until they are set.
     */
    private float warningThreshold = 1;
    private float criticalThreshold = 1;
    private String text = "";
    private Font labelFont = new Font("Helvetica", Font.PLAIN, 11);

    public GaugeMeter() {
    }

    public int getCurrent() {
	return current;
    }

    public void setCurrent(int value) {
	current = value;
	repaint();
    }

    public void setMaximum(int max) {
	maximum = max;
	repaint();
    }

    public void setMinimum(int min) {
	minimum = min;
	repaint();
    }

    public void setText(String text) {
	this.text = text;
	repaint();
    }

    public void setWarningThreshold(float fraction) {
	warningThreshold = fraction;
	repaint();
    }

    public void setCriticalThreshold(float fraction) {
	criticalThreshold = fraction;
	repaint();
    }

    public Dimension getPreferredSize() {
	return new Dimension(120, 80);
    }

    public void paint(Graphics g) {
	g.setFont(labelFont);
	FontMetrics fm = g.getFontMetrics();
	// The radius uses this height twice. For a 120 by 80 canvas with 14-pixel lines, r = min(56,
	// 80 - 28 - 6) = 46. It never drops below 10.
	int textHeight = fm.getHeight();
	// the dial is a half circle standing on its diameter, above the text line
	int r = Math.max(Math.min(getWidth() / 2 - 4, getHeight() - 2 * textHeight - 6), 10);
	int cx = getWidth() / 2;
	int cy = 4 + r;
	float warning = Math.max(0, Math.min(warningThreshold, 1));
	// Critical is kept at or above warning so the yellow arc never gets a negative extent.
	float critical = Math.max(warning, Math.min(criticalThreshold, 1));
	// arcs run counterclockwise from the right end (0 degrees) to the left end (180 degrees)
	g.setColor(Color.green);
	// With warning 0.6 the green arc starts at 72 degrees and spans 108, ending at the left end.
	g.fillArc(cx - r, cy - r, 2 * r, 2 * r, Math.round(180 * (1 - warning)), Math.round(180 * warning));
	g.setColor(Color.yellow);
	g.fillArc(cx - r, cy - r, 2 * r, 2 * r, Math.round(180 * (1 - critical)), Math.round(180 * (critical - warning)));
	g.setColor(Color.red);
	g.fillArc(cx - r, cy - r, 2 * r, 2 * r, 0, Math.round(180 * (1 - critical)));
	g.setColor(getBackground() == null ? Color.lightGray : getBackground());
	// Painting over the inner two thirds leaves a colored ring one third of the radius wide.
	g.fillArc(cx - r * 2 / 3, cy - r * 2 / 3, r * 4 / 3, r * 4 / 3, 0, 180);
	g.setColor(Color.black);
	g.drawArc(cx - r, cy - r, 2 * r, 2 * r, 0, 180);
	g.drawLine(cx - r, cy, cx + r, cy);
	// the needle
	double fraction = maximum == minimum ? 0 : (double) (current - minimum) / (maximum - minimum);
	// Equal limits give fraction 0 instead of dividing by zero, and out-of-range values are pinned
	// to the ends.
	fraction = Math.max(0, Math.min(fraction, 1));
	double angle = Math.PI * (1 - fraction);
	// Screen y grows downward, so the sine is subtracted to point the needle up.
	g.drawLine(cx, cy, cx + (int) Math.round(r * Math.cos(angle)), cy - (int) Math.round(r * Math.sin(angle)));
	g.fillOval(cx - 3, cy - 3, 6, 6);
	String value = String.valueOf(current);
	g.drawString(value, cx - fm.stringWidth(value) / 2, cy + textHeight);
	if (text != null)
	    g.drawString(text, cx - fm.stringWidth(text) / 2, cy + 2 * textHeight);
    }
}
