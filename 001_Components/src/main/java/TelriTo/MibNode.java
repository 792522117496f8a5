package TelriTo;

import BriraDor.BriraDorException;
import BriraDor.OidString;

import DranoDor.DranoDorOID;

/**
 * A node of an MIB database's MIB tree.
 *
 */
public class MibNode {
    /** a MIB node's OID */
    private int oid[];

    /** The MIB tree to which this MIB node belongs. */
    private MibTree mibTree;

    /** a MIB node's name */
    private String name;

    /** an internal number giving the MIB file of this MIB node's module */
    int mibModule;

    /** the MIB file number of this MIB node's module */
    private int fileNumber;

    /** a MIB node's parent node */
    private MibNode parent;

    /** the OID tree leaves corresponding to this MIB node's potential sons */
    private OidTreeLevel sons;

    /** true if this MIB node is being initialized; false otherwise */
    boolean initializing = false;

    /** true if this MIB node has been initialized; false otherwise */
    boolean initialized = false;

    /** the synonim for this node - the one that does not have a duplicate OID */
    MibNode synonim = null;

    /**
     * Return this MIB node's parent node.
     * @return this MIB node's parent node.
     */
    public MibNode getParent() { return parent; }

    /**
     * Set the parent of the MIB node.
     * @param parent new parent for the node
     */
    public void setParent(MibNode parent) { this.parent = parent; }

    /**
     * Return true if this MIB node is being initialized;
     * otherwise, return false.
     * @return true if this MIB node is being initialized;
     * 		othewise, return false;
     */
    public boolean initializing() { return initializing; }

    /**
     * Return this MIB node's sons.
     * @return this MIB node's sons.
     */
    public OidTreeLevel getSons() { return sons; }

    /**
     * Return this MIB node's OID.
     * @return this MIB node's OID.
     */
    public String getOID() {
	String result = "";
	for (int i = 0; i < oid.length; i++) {
	    if (i>0) result += ".";
	    result += oid[i];
	}
	return result;
    }
    
    /**
     * Return this MIB node's OID subids.
     * @return this MIB node's OID subids.
     */
    int[] getSubids() {
	return oid;
    }

  /**
   * Return the prefix added to the error message to give a MIB node context.
   * It consists of the full name of the MIB node and a ": ".
   * @return the prefix added to the error message to give a MIB node context.
   */
  String getErrorPrefix() { return getFullName()+": "; }
  
  /**
   * Clone an existing MIB node
   */
  MibNode(MibNode node) {
      // The clone shares the OID array and the sons level with the source node rather than copying
      // them.
      this.oid = node.oid;
      this.mibTree = node.mibTree;
      this.name = node.name;
      this.mibModule = node.mibModule;
      this.fileNumber = node.fileNumber;
      this.parent = node.parent;
      this.sons = node.sons;
      // These assign the new object's own fields to themselves, so the clone keeps initialized
      // false and synonim null whatever the source holds.
      this.initialized = initialized;
      this.synonim = synonim;
  }

  /**
   * Construct a new mib node
   * @param mibTree the MibTree to which this MibNode belongs
   * @param oid the node's OID
   * @param name the node's name
   * @param mibModule the node's module
   * @param fileNumber the node's file number
   * @throws TelriToException if the OID is invalid
   */
  MibNode(MibTree mibTree, String oid, String name, int mibModule, int fileNumber) throws TelriToException {
    this.mibTree = mibTree;
    OidString oids = null;
    try {
	oids = new OidString(oid);
	DranoDorOID tmp = new DranoDorOID(oids.toString());
	this.oid = tmp.getOids();
    } catch (BriraDorException badOID) {
      // The node passed here has no name or module yet, so the message prefix built from it shows
      // those fields unset.
      throw new TelriToException(this, TelriToException.INVALID_OID);
    }
    this.name = name;
    this.mibModule = mibModule;
    this.fileNumber = fileNumber;
    // The parent is looked up from the tree by OID at construction, so a parent must be present in
    // the tree before its children are built.
    parent = mibTree.getParent(this.oid);
    sons = null;
  }

  /**
   * Return the MIB module name of this MIB node.
   * @return the MIB module name of this MIB node.
   */
  public String getMibName() { return mibTree.getMibName(mibModule); }

  /**
   * Return the number of the MIB file in which this MIB node is declared.
   * @return the number of the MIB file in which this MIB node
   * is declared.
   */
  public int getFileNumber() { return fileNumber; }

  /**
   * Return the full name of this MIB node, module name plus node name.
   * @return the full name of this MIB node, module name plus node name.
   *
   */
  public String getFullName() { return getMibName()+"::"+getName(); }

  /**
   * Retuns true if the node has been initialized.
   * @return true if the node has been initialized.
   */
  public boolean initialized() { return initialized; }

  /**
   * Return true if this MIB node is an inner node,
   * otherwise return false.
   * @return true if this MIB node is an inner node,
   * otherwise return false.
   */
  public boolean isInnerNode() { return !isLeaf() && !isTableEntry(); }

  /**
   * Return true if this MIB node is a leaf,
   * otherwise return false.
   * @return true if this MIB node is a leaf,
   * otherwise return false.
   */
  public boolean isLeaf() { return this instanceof MibLeaf; }

  /**
   * Return the MIB module number of this MIB node.
   * @return the MIB module number of this MIB node.
   */
  public int getMibModule() { return mibModule; }

  /**
   * Return this MIB node's name.
   * @return this MIB node's name.
   */
  public String getName() { return name; }

  /**
   * Add MibNodes correponding to some sons for this MibNode.
   * @param sons new sons
   */
  public void addSons(OidTreeLevel sons) {
      // The level replaces any previous sons outright rather than merging with them.
      this.sons=sons;
  }

    /**
     * Return this MIB node's subid.
     * @return this MIB node's subid.
     */
    int getSubid() {
	// The last subid is the node's position under its parent; the array must not be empty.
	return oid[oid.length-1];
    }

  /**
   * Returns true if this MIB node is a table entry.
   * @return true if this MIB node is a table entry.
   */
  public boolean isTableEntry() { return this instanceof MibTableEntry; }
}
