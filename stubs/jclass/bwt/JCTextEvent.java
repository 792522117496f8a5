// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.bwt;

import java.util.EventObject;

public class JCTextEvent extends EventObject {
  JCTextEvent(Object source) {
    super(source);
  }
}
