// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.chart;

/**
 * Told of a click on the chart (the pick trigger).
 */
public interface JCPickListener {
  void pick(JCPickEvent e);
}
