package TelriTo;

import java.util.Vector;

/**
 * A MIB database node which is a table entry
 *
 */
public class MibTableEntry extends MibNode {
    /** indices in this MIB table entry */
    private Vector indices = new Vector(2,1);

    /**
     * Stays ROW_STATUS_NO until set; setRowStatusType accepts any int without checking it against
     * the three constants.
     */
    private int rowStatusType = ROW_STATUS_NO;

    static final int IS_NOT_IMPLIED = 0;
    static final int IS_IMPLIED = 1;

    private boolean isImplied = false;

    static final int ROW_STATUS_NO = 0;
    static final int ROW_STATUS_V1 = 1;
    static final int ROW_STATUS_V2 = 2;

    public int getRowStatusType() {return rowStatusType; }
    /**
     * Create a new MIB table entry.
     * @param node table entry to be used as a base
     */
    MibTableEntry(MibNode node) {
	super(node);
    }

    /**
     * Set whether the index is in implied form
     * @param isImplied 1 if the index is implied; 0 otherwise
     */
    public void setIsImplied(int isImplied) {
	// Only IS_IMPLIED (1) sets the flag; any other number clears it.
	this.isImplied = (isImplied==IS_IMPLIED);
    }

    /**
     * Return whether the index is in implied form
     * @return true if the index is in implied form; false otherwise
     */
    public boolean getIsImplied() {
	return isImplied;
    }


    /**
     * Return this MIB table entry's indices.
     * @return this MIB table entry's indices, or null if there are none.
     */
    public MibNode[] getIndices() {
	MibNode result[] = new MibNode[indices.size()];
	indices.copyInto(result);

	// An empty list or a null first entry both yield null, so callers cannot tell these cases
	// apart.
	if (result.length > 0 && result[0] !=null)
           return result;
	else  return null;
    }

  /**
   * Set this MIB table entry's indices.
   * @param indices this MIB table entry's indices.
   */
  public void setIndices(MibNode[] indices) {
    // The given array's elements are copied into a fresh vector, replacing any indices added
    // earlier.
    this.indices = new Vector(indices.length);
    for (int i = 0; i < indices.length; i++)
      this.indices.addElement(indices[i]);
  }

    /**
     * Add an index to the MIB table entry.
     * @param index index to be added.
     */
    public void addIndex(MibNode index) { indices.addElement(index); }

    public void setRowStatusType(int rowStatusType) {
	this.rowStatusType = rowStatusType;
    }


} //MibTableEntry class
