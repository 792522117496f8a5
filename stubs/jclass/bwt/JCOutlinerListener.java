// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.bwt;

import java.util.EventListener;

/** Told when the user selects nodes and opens or closes folders of an outliner. */
public interface JCOutlinerListener extends EventListener {
  void itemStateChanged(JCItemEvent e);

  void outlinerFolderStateChangeBegin(JCOutlinerEvent e);

  void outlinerFolderStateChangeEnd(JCOutlinerEvent e);

  void outlinerNodeSelectBegin(JCOutlinerEvent e);

  void outlinerNodeSelectEnd(JCOutlinerEvent e);
}
