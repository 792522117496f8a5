package Components.Table;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Controls the table's buffer which has pending changes in it.
 * The buffer can store more than one pending change per line.
 * The original value of a line is the first element in its list and the
 * latest value is the last element.
 * */
public class TableLocalValues implements java.io.Serializable {
    
    /**
     * Maps line keys to that line's list of LineChange: element 0 is the original line, later ones
     * are changes in order.
     */
    private Hashtable changesBuffer; //buffer that stores the changes that were made to the table
    private LineChange lastChange = null;
    /**
     * Same lists as changesBuffer, in the order the lines were first changed, for lookup by
     * position.
     */
    Vector changesBufferVector;
    
    public void removeAll(){
        lastChange = null;
        changesBuffer = new Hashtable();
        changesBufferVector = new Vector();
    }
    
    public boolean removeChangesPerLine(ComparableVector keys){
        boolean returnVal = false;
        Vector allLineChanges = (Vector)changesBuffer.get(keys);
        if (allLineChanges == null) return false;
        // remove from the change buffer all values that were saved for this line.
        // did not remove the origin value of the line from the table
        for (int i=1; i<allLineChanges.size();i++){
            LineChange lc = (LineChange)allLineChanges.elementAt(i);
            if ( lc == lastChange) lastChange = lc.former;
            if (lc.next !=null){ 
                lc.next.former = lc.former;
            }
            if (lc.former !=null){ 
                lc.former.next = lc.next;
            }
            returnVal = true;
        }
        changesBuffer.remove(keys);
        changesBufferVector.removeElement(allLineChanges);
        return returnVal;
    }
    
    public Vector getLocalValue(int n){
        // Unlike the keyed lookup, a line holding only its original value returns that original.
        if (n >= changesBufferVector.size()) return null;
        Vector allLineChanges = (Vector)changesBufferVector.elementAt(n);
        LineChange lc = (LineChange)allLineChanges.elementAt(allLineChanges.size() -1);
        return lc.change;
    }
    
    /**
     * Get the local value of a line (the last value that was saved for this line)
     * @param keys the vector of values that contain the indexes for which a line can be identified.
     * @return the line values, null for line that was not changed.
     * */
    public Vector getLocalValue(ComparableVector keys){
        Vector allLineChanges = (Vector)changesBuffer.get(keys);
        if (allLineChanges == null) return null;
        // One element is only the original, so there is no local value yet.
        if (allLineChanges.size() < 2) return null;
        LineChange lc = (LineChange)allLineChanges.elementAt(allLineChanges.size() -1);
        return lc.change;
    }
    
    /**
     * Get the original value of a line, which is the value before any change was made.
     * @param keys the vector of values that contain the indexes for which a line can be identified.
     * @param originalLine the current line in the table
     * @return the line's original values.
     * */
    public Vector getOriginalValue(ComparableVector keys, Vector originalLine){
        Vector allLineChanges = (Vector)changesBuffer.get(keys);
        if (allLineChanges == null) return originalLine;
        LineChange lc = (LineChange)allLineChanges.elementAt(0);
        return lc.change;
    }
    
    /**
     * Creates a new TableLocalValues instance
     */
    public TableLocalValues() {
        changesBuffer = new Hashtable();
        changesBufferVector = new Vector();
    }
    
    /**
     * Discards the last change that was made, when the changes are saved in a stack.
     * @param indexes The indexes of the key columns.
     * @return 3 values - A Vector that represents the removed change, a Vector that represents the line in its present state (after the removal) and Boolean indication whether the line still has pending changes.
     * */
    public Vector popLastChange(int[] indexes){
        // Keys are rebuilt from the popped change itself, so the key columns must not change
        // between edits of a line.
        if (lastChange == null) return null;
        ComparableVector keys = new ComparableVector();
        for (int i=0; i<indexes.length; i++){
            keys.addElement(lastChange.change.elementAt(indexes[i]));
        }
        Vector res = new Vector();
        res.addElement(lastChange.change);
        lastChange = lastChange.former;
        if (lastChange != null) lastChange.next = null;
        
        Vector allLineChanges = (Vector)changesBuffer.get(keys);
        allLineChanges.removeElementAt(allLineChanges.size() -1); // remove the last change of this line from the buffer
        LineChange lc = (LineChange)allLineChanges.elementAt(allLineChanges.size() -1);
        res.addElement(lc.change); // This is the state of the line after removing the last change
        if (allLineChanges.size() == 1){ // only the original value is left for this line
            changesBuffer.remove(keys);
            changesBufferVector.removeElement(allLineChanges);
            // false tells the caller the line has no pending changes left and has been dropped
            // from both indexes.
            res.addElement(false);
        }
        else {
            res.addElement(true);
        }
        return res;
    }
    
    /**
     * Discards the last change for a specific line.
     * @param keys The key column values of the line.
     * @return 3 values - A Vector that represents the removed change, a Vector that represents the line in its present state (after the removal) and Boolean indication whether the line still has pending changes.
     * */
    public Vector popLastChange(ComparableVector keys){
        Vector allLineChanges = (Vector)changesBuffer.get(keys);
        if (allLineChanges == null) return null;
        if (allLineChanges.size() < 2) return null;
        LineChange lastForLine = (LineChange)allLineChanges.elementAt(allLineChanges.size() -1 );
        
        Vector res = new Vector();
        res.addElement(lastForLine.change); // This is the state of the line after the last change
        if (lastForLine == lastChange){
            lastChange = lastChange.former;
            if (lastChange != null) lastChange.next = null;
        }
        else {
            // A change in the middle of the chain is unlinked so its neighbours point at each
            // other.
            if (lastForLine.former != null) lastForLine.former.next = lastForLine.next;
            if (lastForLine.next != null) lastForLine.next.former = lastForLine.former;
        }
        allLineChanges.removeElementAt(allLineChanges.size() -1);
        LineChange lc = (LineChange)allLineChanges.elementAt(allLineChanges.size() -1);
        res.addElement(lc.change); // This is the state of the line before the last change
        if (allLineChanges.size() == 1){
            res.addElement(false);
            changesBuffer.remove(keys);
            changesBufferVector.removeElement(allLineChanges);
        }
        else res.addElement(true);
        return res;
    }
    
    /**
     * Check if the given line is not in the table but only in the buffer.
     * @param keys all the keys columns values of this line.
     * @return true if the line is not in the table but only in the buffer.
     * */
    public boolean isLocalValue(Vector keys){
        Vector allLineChanges = (Vector)changesBuffer.get(keys);
        if (allLineChanges == null) return false;
        // True only when the line had no original value, so it exists only in the buffer.
        LineChange lc = (LineChange)allLineChanges.elementAt(0);
        return lc.change == null;
    }
    
    /**
     * Add a change to the buffer.<br>
     * For the first change of a line, the origin value is stored before the new value.
     * If the line already has changes and no origin value is given, nothing is added.
     * @param keys The line's key values
     * @param oldValue The line's origin value
     * @param newValue The new value to assign to the line
     * @return True if the change was added, else false
     */
    public boolean addChange(ComparableVector keys, Vector oldValue, Vector newValue){
        // A null key becomes an empty key, so all such lines share one entry.
        if (keys == null) keys = new ComparableVector();
        Vector allLineChanges = (Vector)changesBuffer.get(keys);
        LineChange lc;
        if (allLineChanges == null){    //first change for this line
            allLineChanges = new Vector();
            lc = new LineChange(oldValue);
            allLineChanges.addElement(lc);
            changesBufferVector.addElement(allLineChanges);
            changesBuffer.put(keys, allLineChanges);
        }else if (oldValue == null) return false;
        lc = new LineChange(newValue);
        allLineChanges.addElement(lc);
        
        // Appends to the chain across all lines, so popLastChange(int[]) undoes the newest change
        // whichever line it belongs to.
        if (lastChange == null) lastChange = lc;
        else {
            lastChange.next = lc;
            lc.former = lastChange;
            lastChange = lc;
        }
        return true;
    }
}
