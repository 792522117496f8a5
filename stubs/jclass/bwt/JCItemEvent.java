// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.bwt;

import java.util.EventObject;

public class JCItemEvent extends EventObject {
  JCItemEvent(Object source) {
    super(source);
  }
}
