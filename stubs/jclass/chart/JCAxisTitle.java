// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.chart;

import java.awt.Color;
import java.awt.Font;

/**
 * The title of an axis: the X title is drawn under the X axis, the Y title left of the Y axis;
 * rotation 1 turns it 90 degrees counter-clockwise.
 */
public class JCAxisTitle implements java.io.Serializable {
  String text = "";
  Font font;
  Color foreground;
  int rotation;

  /** The place is the axis's own side, the one the code asks for. */
  public void setPlacement(int placement) {
  }

  public void setRotation(int rotation) {
    this.rotation = rotation;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public Font getFont() {
    return font;
  }

  public void setFont(Font font) {
    this.font = font;
  }

  public Color getForeground() {
    return foreground;
  }

  public void setForeground(Color c) {
    foreground = c;
  }
}
