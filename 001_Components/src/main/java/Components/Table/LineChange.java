/*
 * One saved line value in a doubly linked chain, with links to the earlier and later changes.
 */
package Components.Table;

class LineChange implements java.io.Serializable {
    protected java.util.Vector change;
    protected LineChange former, next;
    
    LineChange(java.util.Vector v){
        change = v;
        former = null;
        next = null;
    }
}
