// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.bwt;

import java.util.EventListener;

/** Told around every change of a text field's text. */
public interface JCTextListener extends EventListener {
  void textValueChangeBegin(JCTextEvent e);

  void textValueChangeEnd(JCTextEvent e);
}
