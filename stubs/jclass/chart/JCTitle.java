// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.chart;

import java.awt.Label;

/**
 * The chart's header: its label holds the text and font, drawn centred at the top when showing.
 */
public class JCTitle implements java.io.Serializable {
  boolean showing;
  Label label = new Label();

  public void setIsShowing(boolean showing) {
    this.showing = showing;
  }

  public Label getLabel() {
    return label;
  }
}
