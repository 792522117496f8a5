// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.chart;

/**
 * A text shown on an axis at a value instead of the number.
 */
public class JCValueLabel implements java.io.Serializable {
  double value;
  String text;

  public JCValueLabel(double value, String text) {
    this.value = value;
    this.text = text;
  }
}
