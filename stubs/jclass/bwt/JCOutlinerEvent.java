// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.bwt;

import java.util.EventObject;

public class JCOutlinerEvent extends EventObject {
  JCOutlinerEvent(Object source) {
    super(source);
  }
}
