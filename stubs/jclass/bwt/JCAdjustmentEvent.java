// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.bwt;

import java.util.EventObject;

public class JCAdjustmentEvent extends EventObject {
  JCAdjustmentEvent(Object source) {
    super(source);
  }
}
