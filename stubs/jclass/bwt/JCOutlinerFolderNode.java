// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.bwt;

import java.util.Vector;

/**
 * An outliner node that holds other nodes; it is open (its children show) or closed.
 */
public class JCOutlinerFolderNode extends JCOutlinerNode {
  /** setState: closed. */
  static final int FOLDER_CLOSED = 1;
  /** setState: open with all its children. */
  static final int FOLDER_OPEN_ALL = 5;

  private Vector children = new Vector();
  private int state = FOLDER_OPEN_ALL;

  public JCOutlinerFolderNode(Object label) {
    super(label);
  }

  /** A folder added as the last child of parent. */
  public JCOutlinerFolderNode(Object label, JCOutlinerFolderNode parent) {
    super(label);
    if (parent != null)
      parent.addNode(this);
  }

  /** userData is not kept: nothing reads it. */
  public JCOutlinerFolderNode(Object userData, Object label) {
    super(label);
  }

  /** FOLDER_CLOSED closes the folder; any other state opens it. */
  public void setState(int state) {
    this.state = state;
  }

  boolean isOpen() {
    return state != FOLDER_CLOSED;
  }

  /** Adds node as the last child, taking it from its former folder. */
  public void addNode(JCOutlinerNode node) {
    if (node.parent != null)
      node.parent.removeChild(node);
    node.parent = this;
    children.addElement(node);
  }

  /** Takes node out of the children; the node still names this folder as its parent. */
  public void removeChild(JCOutlinerNode node) {
    children.removeElement(node);
  }

  public void removeChildren() {
    children.removeAllElements();
  }

  boolean holds(JCOutlinerNode node) {
    return children.contains(node);
  }

  /** The children in order, or null when there are none. */
  public Vector getChildren() {
    return children.isEmpty() ? null : children;
  }
}
