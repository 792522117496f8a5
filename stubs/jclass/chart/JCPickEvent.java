// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.chart;

import java.util.EventObject;

public class JCPickEvent extends EventObject {
  private JCDataIndex result;

  JCPickEvent(Object source, JCDataIndex result) {
    super(source);
    this.result = result;
  }

  /** The point nearest the click, or null when the chart shows no point. */
  public JCDataIndex getPickResult() {
    return result;
  }
}
