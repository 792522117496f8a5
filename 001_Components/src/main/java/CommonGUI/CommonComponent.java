package CommonGUI;

/**
 * No-op defaults for the key and parameter hooks, so subclasses only override what they use.
 */
public abstract class CommonComponent extends CommonGUI{
    public Object getComponentKeys(int keyIndex,int ColumnIndex){
	return null;
    }
    public void setComponentKeys(int keyIndex,int ColumnIndex,String value,int type){
	
    }
    public void setComponentKeys(int keyIndex,int ColumnIndex,Object data){
	
    }
    public void setComponentKeys(int keyIndex,int ColumnIndex,String value,int type
				 ,int size){
	
    }
    /**Get type of component keyType used for filter */
    public int getCompKeyType(int keyIndex,int ColumnIndex){
	// Zero means no key type.
	return 0;
    }
    /**Remove component keys starting from keyIndex */
    public void removeComponentKeys(int keyIndex,int ColumnIndex){
	
    }
    
    /**This keys are specific to one component only, intercomponent relations
       setComponentKeys( keyIndex, value, type) should be used to set this key value */    
    public String getCompKeyValue(int keyIndex,int ColumnIndex){
	return null;
    }    
    public void setCommonParameters(int type,int index,Object data){

    }
    public Object getCommonParameters(int type,int index){
	return null;
    }
}
