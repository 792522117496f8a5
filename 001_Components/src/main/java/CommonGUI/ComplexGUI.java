package CommonGUI;

import Utility.ValueCalculator.ValueCalculator;

import java.util.Vector;

/**
 * A composite whose items are CommonGUI children. An index or column of -1 addresses the
 * composite itself, a valid index forwards to that item, and any other index is ignored.
 */
public abstract class  ComplexGUI  extends SimpleGUI{
    protected Vector items=new Vector();
    /**Makes component key related to the component simple or complex component*/ 
    public void setComponentKeys(int keyIndex,int columnIndex ,String value,int type,int size){
	if (columnIndex==-1) {
	    super.setComponentKeys(keyIndex,columnIndex,value,type,size);
	    return;
	}
	if (columnIndex >=0 && columnIndex <items.size()){
	    CommonGUI cg=(CommonGUI) items.elementAt(columnIndex);
	    cg.setComponentKeys(keyIndex,columnIndex,value,type,size);
	}
	return;
    }
    public void setComponentKeys(int keyIndex,int ColumnIndex,String value,int type){
	setComponentKeys(keyIndex,ColumnIndex,value,type,0);
    }
     public void setComponentKeys(int keyIndex,int columnIndex,Object data){
	 if (columnIndex==-1) {
	     super.setComponentKeys(keyIndex,columnIndex,data);
	     return;
	 }
	 if (columnIndex >=0 && columnIndex <items.size()){
	     CommonGUI cg=(CommonGUI) items.elementAt(columnIndex);
	     cg.setComponentKeys(keyIndex,columnIndex,data);
	 }
	 return;
     }
    public Object getComponentKeys(int keyIndex,int columnIndex){
	 if (columnIndex==-1) {
	     return super.getComponentKeys(keyIndex,columnIndex);
	 }
	 if (columnIndex >=0 && columnIndex <items.size()){
	     CommonGUI cg=(CommonGUI) items.elementAt(columnIndex);
	     return cg.getComponentKeys(keyIndex,columnIndex);
	 }
	 return null;
     }
    /**CommonGUIs[i] objects are added to set item -objects : firstely it is required to call reset function to remove all items */
   public void setValue(int type,int index ,Object data){
       if (type != ActionType.ITEM ) return;
       // Nested ComplexGUI items are refused here and in addValue and insertValue.
       if (data instanceof ComplexGUI) return;
       if (index >= 0 && index < items.size()) items.setElementAt(data,index);
    }
    /**Returns object which is set to index position of settable items (can be used for example in text field or table ) */
    public  Object getValue(int type,int index){
	if(type!=ActionType.ITEM) return null;
	if (index >= 0 && index < items.size()) return items.elementAt(index);
	return null;
    }
    /**Returns object which is set to taht row and column position of settable items (can be used for example in text field or table ) */
    public Object getValue(int type,int row,int index ){
	return super.getValue(type,index,row);
    }
    /**Returns object which is set to index position of settable items (can be used for example in text field or table ) */
    public Object getValue(int type,int index,Object value){
	if (index ==-1)	return super.getValue(type,index,value);
	// Any index other than -1 must be valid, or elementAt throws. The item is always queried at
	// its own index 0.
	CommonGUI cg= (CommonGUI) items.elementAt(index);
        return cg.getValue(type,0,value);
    }
   public int getNumberOfItems(){
	return items.size();
    }
    public void setFilter(String fil,int index){
	if (index==-1) super.setFilter(fil,index);
	else if (index >=0 && index <items.size()){
	    CommonGUI cg=(CommonGUI) items.elementAt(index);
	    cg.setFilter(fil,index);
	}
    }
    
    /**All settable components should implement this
     * In textField and in text areas it could be position
     * In table it could be row number*/
    public String getFilter(int index){
	if (index==-1) return super.getFilter(index);
	else if (index >=0 && index <items.size()){
	    CommonGUI cg=(CommonGUI) items.elementAt(index);
	    return cg.getFilter(index);
	}
	return null;
    }
    /**Get type of component keyType used for filter */
    public int getCompKeyType(int keyIndex,int columnIndex){
	 if (columnIndex==-1) {
	     return super.getCompKeyType(keyIndex,columnIndex);
	 }
	 if (columnIndex >=0 && columnIndex <items.size()){
	     CommonGUI cg=(CommonGUI) items.elementAt(columnIndex);
	     return cg.getCompKeyType(keyIndex,columnIndex);
	 }
	 return 0;     
    }

    /**Remove component keys starting from keyIndex */
    public void  removeComponentKeys(int keyIndex,int columnIndex){
	 if (columnIndex==-1) {
	     super.removeComponentKeys(keyIndex,columnIndex);
	     return;
	 }
	 if (columnIndex >=0 && columnIndex <items.size()){
	     CommonGUI cg=(CommonGUI) items.elementAt(columnIndex);
	     cg.removeComponentKeys(keyIndex,columnIndex); return;
	 }
    }

    /**This keys are specific to one component only, intercomponent relations
	 setComponentKeys( keyIndex, value, type) should be used to set this key value */    
    public  String  getCompKeyValue(int keyIndex,int columnIndex){
	 if (columnIndex==-1) {
	     return super.getCompKeyValue(keyIndex,columnIndex);
	 }
	 if (columnIndex >=0 && columnIndex <items.size()){
	     CommonGUI cg=(CommonGUI) items.elementAt(columnIndex);
	     return cg.getCompKeyValue(keyIndex,columnIndex);
	 }
	 return null;
    }

    
   /**Removes index position of settable items (can be used for example in text field or table ) 
     if index ==-1 removes all values  */
  public void removeValue(int type,int index){
      if(type != ActionType.ITEM ) return;
      // -1 clears all items. An out-of-range index is ignored.
      if (index==-1) items.removeAllElements();
      else if (index >= 0 && index < items.size()) items.removeElementAt(index);      
      
    }   
    public void addValue(int type,Object data){
	if (type != ActionType.ITEM) return;
        if (data instanceof ComplexGUI) return;
        items.addElement(data);
    }

    ///public abstract functions
    public void insertValue(int type,int index,Object data){
       if (type != ActionType.ITEM) return;
       if (data instanceof ComplexGUI) return;
       // Only an existing position is accepted, so this cannot append at size(); use addValue for
       // that.
       if (index >=0 && index < items.size()) items.insertElementAt(data,index); 	
	return;

    }
 ////////////////////////////////////////////////
    public ValueCalculator getValueCalculator(int index){
	if (index==-1) return valueCalculator;
	else if (index >= 0 && index <items.size()){
	    return ((CommonGUI) items.elementAt(index)).getValueCalculator();
	}
	return null;
    }

    public void addCommonParameters(int type,Object data){
	// Parameters go to the most recently added item. They reach the composite itself only while it
	// has no items.
	if (items.size() == 0){
	    super.addCommonParameters(type,data);
	}else{
	     ((CommonGUI) items.elementAt(items.size()-1)).addCommonParameters(type,data);  
	}
    }
   public int getIndex(String obj_id){
	for (int i=0;i<items.size();i++)
	    if (((CommonGUI)items.elementAt(i)).getIndex(obj_id)!=-1) return i;
	return -1;
    }
    /**File name (sql query name) associated with this cgui*/
    public  void setName(String name,int index){
	if (index==-1) this.name=name;
	else if (index>=0 && index <items.size()){
	    CommonGUI cg=(CommonGUI) items.elementAt(index);
	    cg.setName(name,-1);
	}
    }
    public String getName(int index){
	if (index==-1) return name;
	else if (index>=0 && index <items.size()){
	    CommonGUI cg=(CommonGUI) items.elementAt(index);
	    return cg.getName(-1);
	}
	return null;
    }

   public Object clone(){
	ComplexGUI sg=(ComplexGUI) super.clone();
 	// The item list is a new Vector, but the items themselves are shared with the original.
 	sg.items=(Vector)items.clone();
	return sg;
    }

public void setCommonParameters(int type,int index,Object data){
	    // -1 calls the base addCommonParameters directly and skips the routing to the last item.
	    if (index==-1){ super.addCommonParameters(type,data); return; }
	    else if (index>=0 && index <items.size()){
		((CommonGUI )items.elementAt(index)).addCommonParameters(type,data);
	    }
	    return;
	}
	public Object getCommonParameters(int type,int index){
	    if (index==-1){
		// For type 3, -1 collects each item's value in item order. It returns null when there are
		// no items.
		if (type==3){
		    Vector v=new Vector();
		    for (int i=0;i<items.size();i++)
			v.addElement(((CommonGUI )items.elementAt(i)).getCommonParameters(type,i));
		    if (v.size()==0) return null;
		    return v;
		}
		return super.getCommonParameters(type,index);
	    }
	    else if (index>=0 && index <items.size()){
		return ((CommonGUI )items.elementAt(index)).getCommonParameters(type,index);
	    }
	    return null;
	}

}
