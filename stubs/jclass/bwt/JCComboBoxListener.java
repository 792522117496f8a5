// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.bwt;

import java.util.EventListener;

/** Told when a combo box's list drops down and when it closes again. */
public interface JCComboBoxListener extends EventListener {
  void comboBoxListDisplayBegin(JCComboBoxEvent e);

  void comboBoxListDisplayEnd(JCComboBoxEvent e);
}
