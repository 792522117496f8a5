// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.bwt;

import java.io.Serializable;
import java.util.Vector;

/**
 * An outliner's leaf. Its label is a String, or a Vector of strings: one per column.
 */
public class JCOutlinerNode implements Serializable {
  private static final JCOutlinerNodeStyle DEFAULT_STYLE = new JCOutlinerNodeStyle();

  Object label;
  JCOutlinerFolderNode parent;
  private JCOutlinerNodeStyle style;

  public JCOutlinerNode(Object label) {
    this.label = label;
  }

  public Object getLabel() {
    return label;
  }

  public void setLabel(Object label) {
    this.label = label;
  }

  /** 0 for a node without parent (the root), one more for each folder above. */
  public int getLevel() {
    return parent == null ? 0 : parent.getLevel() + 1;
  }

  public JCOutlinerFolderNode getParent() {
    return parent;
  }

  public JCOutlinerNodeStyle getStyle() {
    return style == null ? DEFAULT_STYLE : style;
  }

  public void setStyle(JCOutlinerNodeStyle style) {
    this.style = style;
  }

  /** A leaf has no children: null. */
  public Vector getChildren() {
    return null;
  }
}
