/*
 * Holds one script variable: its key, title, type code, value, parameters, location, parent
 * (father), bit mask and layout. toString reads every element of parameters as a DataType, so that
 * vector must hold only DataType objects. semiClone and copy pass the same parameters, location
 * and father objects to the copy and give it its own bit mask. isComplexPart reports whether a
 * parent has been set.
 */
package Parser;

import java.util.BitSet;
import java.util.Vector;

public class DataType {
    public boolean sizeWasSet  = false;
    public boolean wasAdded    = false;
    public String  key         = null;
    public String  title       = "";
    public int     type        = 0;
    public Object  value       = null;
    public String  objectID    = null;
    public Vector  parameters  = null;
    public Vector  location    = null;    
    public DataType father     = null;
    public BitSet  bitMask     = null;
    public int     layout      = 0;
    
    
    /**
     * Package-private and not carried over by copy or semiClone. A semiClone result therefore
     * always starts with this field as null.
     */
    Entry originatingEntry  = null;
    
    
    /**
     * Builds a one-line debug string. Each parameter is shown by its key, and each location
     * element by its own toString or "null". A null parameters or location vector prints " null"
     * instead of brackets.
     */
    public String toString(){
        String tmp;
        tmp = key + " type=" + type + " objectID=" + objectID;
        tmp += " bitmask="+bitMask+" with parameters:";
        if (parameters != null) {
            tmp += " [";
            for (int i = 0; i<parameters.size(); i++) {
                tmp += ((DataType)parameters.elementAt(i)).key;
                tmp += " ";
            }
            tmp += "]";
        }
        else {
            tmp += " null";
        }
        tmp += " in location:";
        if (location != null) {
            tmp += " [";
            for (int i = 0; i<location.size(); i++) {
                if (location.elementAt(i) != null) {
                    tmp += location.elementAt(i);
                } else {
                    tmp += "null";
                }
                tmp += " ";
            }
            tmp += "]";
        }
        else {
            tmp += " null";
        }
        tmp += " value=" + value;
        tmp += "title "+title;
        return tmp;
    }
        
    
    public DataType() { } 
    /**
     * Calls value.getClass(), so a null value throws NullPointerException here. The type field
     * keeps its default 0.
     */
    public DataType(Object value) {
        this.value = value;
        String type = value.getClass().getName();
    }
    public DataType(String key) {
        this.key = key;
    }
    
    public DataType (String key, Object value, int type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    /**
     * Returns a fresh DataType filled by copy. Its sizeWasSet, wasAdded and title stay at their
     * defaults, because copy does not set them.
     */
    public DataType semiClone(){
        DataType res = new DataType();
        copy(res);
        return res;
    }
    /**
     * Writes this object's fields into the given target and overwrites the target's values. The
     * vectors and father are shared, so a change to copy.parameters also changes this object's
     * list. Only bitMask is cloned, and a null mask stays null.
     */
    public void copy(DataType copy){
        copy.key        = key;
        copy.type       = type;
        copy.value      = value;
        copy.objectID   = objectID;
        copy.parameters = parameters;
        copy.location   = location;
        copy.father     = father;
        copy.bitMask    = bitMask != null ? (BitSet)bitMask.clone() : null;
        copy.layout     = layout;
    }
    
    /**
     * True exactly when father is non-null, so a variable counts as part of a larger one once it
     * has a parent.
     */
    public boolean isComplexPart() {
        if (father == null)
            return false;
        
        return true;
    }
}
