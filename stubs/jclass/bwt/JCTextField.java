// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.bwt;

import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.Serializable;
import java.util.Vector;

/**
 * One-line text field on AWT's TextField. Every change of the text, typed or set, is reported to
 * the JCTextListeners as textValueChangeBegin followed by textValueChangeEnd.
 */
public class JCTextField extends TextField {
  private Vector textListeners = new Vector();

  public JCTextField() {
    addTextListener(new Changes());
  }

  public void addTextListener(JCTextListener l) {
    textListeners.addElement(l);
  }

  /** The text's length: the position after its last character. */
  public int getLastPosition() {
    return getText().length();
  }

  /** Drops the selection and leaves the caret where it is. */
  public void cancelSelection() {
    int pos = getCaretPosition();
    select(pos, pos);
  }

  private class Changes implements TextListener, Serializable {
    public void textValueChanged(TextEvent e) {
      JCTextEvent ev = new JCTextEvent(JCTextField.this);
      Vector l = (Vector) textListeners.clone();
      for (int i = 0; i < l.size(); i++)
        ((JCTextListener) l.elementAt(i)).textValueChangeBegin(ev);
      for (int i = 0; i < l.size(); i++)
        ((JCTextListener) l.elementAt(i)).textValueChangeEnd(ev);
    }
  }
}
