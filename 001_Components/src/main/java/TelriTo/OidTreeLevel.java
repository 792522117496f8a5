package TelriTo;

import java.util.Vector;

/**
 * A level in an MIB database OID tree.
 *
 */
public class OidTreeLevel {
  /** subids of the potential sons of a node in an MIB database OID tree */
  private Vector subIds = new Vector();

  /** references to the potential sons of a node in an MIB database OID tree */
  private Vector references = new Vector();

  /**
   * Return the number of elements at this level.
   * @return the number of elements at this level.
   */
  int getNumberOfElements() { return subIds.size(); }

  /**
   * Empty constructor
   */
  OidTreeLevel() {}

  /**
   * Construct a level in an MIB database OID tree.
   * @param subid the subid corresponding to this level
   * @param node the MIB node corresponding to this level
   */
  OidTreeLevel(int subid, MibNode node) {
    this();
    addElement(subid, node);
  }

  /**
   * Return the MibNode corresponding to a subid at this level.
   * @param subid the subid
   * @return the MibNode corresponding to a subid at this level,
   * or null if there is no such MibNode
   */
  MibNode getNode(int subid) {
    int index;

    // Lookup is a linear scan; with duplicate subids only the first entry is found.
    if ((index = subIds.indexOf(new Integer(subid))) == -1) return null;
    return (MibNode) references.elementAt(index);
  }

  /**
   * Sets the reference to the MibNode corresponding to a subid at this level.
   * @param subid the subid
   * @param replacingNode the replacing node
   */
  void replace(int subid, MibNode replacingNode) {
    // The subid must already be present; an unknown subid gives index -1 and setElementAt throws.
    int index = subIds.indexOf(new Integer(subid));

    references.setElementAt(replacingNode, index);
  }

  /**
   * Add a new level element.
   * @param subid the subid associated with the element
   * @param node the MibNode associated with the element.
   */
  void addElement(int subid, MibNode node) {
    // Subids and references are appended together so their indices stay matched; duplicates are
    // not rejected.
    subIds.addElement(new Integer(subid));
    references.addElement(node);
  }

  /**
   * Return the next level of the Oid tree corresponding to a subid.
   * @param subid the subid
   * @return the next level of the Oid tree corresponding to a subid,
   * or null if there is no such level
   */
  OidTreeLevel getNextLevel(int subid) {
    MibNode node = getNode(subid);

    if (node == null) return null;
    // A present node with no sons yields null, the same as an absent subid.
    return node.getSons();
  }

  /**
   * Return the subid of a leaf at this level.
   * @param j the leaf number
   * @return the subid of a leaf at this level.
   */
  int getSubid(int j) { return ((Integer) subIds.elementAt(j)).intValue(); }
}
