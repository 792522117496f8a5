package CommonGUI;

/**
 * Keeps each SimplePart item told its owner and its current position whenever the item list
 * changes.
 */
public abstract class CommonCollection extends ComplexGUI{
    /**Fast method to set value of index position of settable items (can be used for example in text field or table ) */
    public void setValue(int type,int index,Object data){
	super.setValue(type,index,data);
	// Only a SimplePart that the super call accepted gets its father and index set.
	if(type==ActionType.ITEM && data instanceof SimplePart){
	    ((SimplePart)data).setFather(this,index);
	    return;
	}
    }
    /**Does the same thing as remove(type,index) function but updates the index information in every item*/       
    public void removeValue(int type,int index){
	// Non-item types need no index bookkeeping.
	if (type != ActionType.ITEM){
	    super.removeValue(type,index);
	    return;
	}
	// Every item is detached before the list is cleared, because the items are unreachable
	// afterwards.
	if ( index == -1 ){ // if all elements are set to be removed
	    for (int i =0;i<items.size();i++)
		((SimplePart)items.elementAt(i)).setFather(null,-1);
	    super.removeValue(type,index);
	    return;
	}	
	((SimplePart)items.elementAt(index)).setFather(null,-1);
	super.removeValue(type,index);
	
	// Items after the removed one shift down by one, so each gets its new position, for example
	// removing 1 of 4 renumbers the old 2 and 3 to 1 and 2.
	for (int i=index;i < items.size();i++)
	    ((SimplePart)items.elementAt(i)).setFather(this,i);
    }
    /**Does the same thing as add function but updates the index information*/      
    public void addValue(int type,Object data){
	super.addValue(type,data);
	if(type== ActionType.ITEM && data instanceof SimplePart){
	    ((SimplePart)data).setFather(this,items.size()-1);
	    return;
	}
    }   
    /**Does the same thing as insert function but updates the index information*/   
    public void insertValue(int type,int index,Object data){
	super.insertValue(type,index,data);
	if (type== ActionType.ITEM && data instanceof SimplePart){
	    // Every item from the insertion point on has moved up by one and is renumbered.
	    for (int i=index;i < items.size();i++)
		((SimplePart)items.elementAt(i)).setFather(this,i);
	    return;
	}
    }
}
