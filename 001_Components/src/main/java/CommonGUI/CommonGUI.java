/*
 * Abstract base for the data-bound GUI components: it keeps each component's name, label, filter,
 * help link, error and waiting state, and a ValueCalculator that maps labels to values. An update
 * runs as startingUpdate, then any setErrorState calls, then finishedUpdate, which fires the
 * component's code-11 events to the registered DframeListener, while clientInit fires its code-12
 * events. Events live in evt as CommonEvent records, one per OS event code, and clone rebuilds
 * them so they point at the copy. Subclasses supply the component itself, key handling and the
 * typed get, set, add and remove calls.
 */
package CommonGUI;

import Components.RPopupMenu;

import Utility.ExpressionHandler;
import Utility.ValueCalculator.SWErrorException;
import Utility.ValueCalculator.ValueCalculator;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyListener;
import java.io.Serializable;
import java.util.Vector;

public abstract class CommonGUI implements Serializable,Cloneable, ComponentListItem,SpecialParameters{
    /**
     * Three-state flag: 0 after startingUpdate, 1 after setErrorState(true), 2 after
     * setErrorState(false); only 1 counts as an error in getErrorState.
     */
    protected int hasError=0;
    protected String filter=null;
    /**
     * True between startingUpdate and finishedUpdate.
     */
    protected boolean waitingForData=false; 
    protected Color localValueColor=Color.blue;
    protected String name=null;
    protected String label=null;
    protected String helpURL=null;
    protected DframeListener dframe=null;
    /**
     * Bound events, at most one per OSEvent code because addEvent skips codes already present; 2
     * is only the initial capacity.
     */
    protected Vector evt=new Vector(2);
    public int type=0;
    protected ValueCalculator valueCalculator=new ValueCalculator();
    ///Right mouse pop up menu
    protected RPopupMenu popupMenu; 
    /**
     * Set once by addKeyListener; later listeners are not attached.
     */
    KeyListener keyListener=null;
    
    ///
    public abstract Object getComponent();
    public int getNumberOfValues(){  return valueCalculator.getNumberOfValues(); }
    /**
     * Passes index -1 to getValue; the overload below ignores its column-name flag and returns the
     * same result.
     */
    public Object getAllValues(){  return getValue(ActionType.VALUE,-1); }    
    public Object getAllValues(boolean withColumnsNames){ return getAllValues(); }
    public void undoLastChange(int index){}
    /////////////////////////////////////////

    public void clearEvent(int event){  
    	// Removing shifts later elements left, so i is stepped back to look at the element that
    	// moved into slot i; without it, two adjacent matches would leave the second behind.
    	for (int i=0;i<evt.size();i++){ 
    		CommonEvent ce=(CommonEvent)evt.elementAt(i);
    		if (ce.OSEvent == event){
    			evt.removeElementAt(i);	i--;
    		}
    	}
      }

    /////////////////////////////////////////

	public String getIP(){  return null; }
	public void setIP(String ip){  }
	public abstract void setStatus(int keyIndex,int ColumnIndex,int status);
    public abstract int getStatus(int keyIndex,int ColumnIndex);
///////////////////////////////////////
    public void setMaximumValueSize(int max){ 
	// A SWErrorException from setSize is discarded, so the caller gets no sign whether the new
	// size was accepted.
	try{ valueCalculator.setSize(max); }
        catch (SWErrorException e){}
    }
    public int getMaximumValueSize(){ 
	return valueCalculator.getSize();  	
    }
///////////////////////////////////////
   public  Object clone(){
	// cloneRx supplies the subclass copy and the fields below are then copied onto it. The popup
	// menu is shared with the original, the color and value calculator are new objects, and label,
	// dframe, hasError and keyListener are not set here.
	CommonGUI cg=(CommonGUI) cloneRx();
	cg.name=name;
	cg.helpURL=helpURL;
	cg.localValueColor=new Color(localValueColor.getRGB());
	cg.popupMenu = popupMenu;
	cg.valueCalculator= (ValueCalculator)valueCalculator.clone();
	cg.waitingForData=waitingForData;
	cg.filter=filter;
    cg.evt=new Vector(evt.size());
    cg.type=type;
    // Events are rebuilt rather than shared so that each copy's current points at the clone, not
    // the original; cloning the parameter vector copies the vector but not its elements.
    for (int i=0;i<evt.size();i++){
    	CommonEvent ce=new CommonEvent();
    	CommonEvent tmp=(CommonEvent)evt.elementAt(i);
    	ce.current=cg; ce.OSEvent=tmp.OSEvent;
    	if (tmp.parameters != null) ce.parameters=(Vector)tmp.parameters.clone();
    	cg.evt.addElement(ce);
    }
	return cg;
    }
    ///////////////////////////////////////
	public String getCommunity(){  return null; }
	public void setCommunity(String community){  }
    ///////////////////////////////////////

    public abstract void setCommonParameters(int type,int index,Object data);
    public abstract Object getCommonParameters(int type,int index);
    
    public abstract void setComponentKeys(int keyIndex,int ColumnIndex,String value,int type,int size);
    public  Object getValue(int type,int index,Object value){
    	switch(type){
    	case ActionType.VALUE: 
    		// A Vector looks up several values at once; anything else is matched by its toString,
    		// so value must not be null for VALUE. The index argument is not used at this level,
    		// and other types return null.
    		if (value instanceof Vector) return valueCalculator.findValues((Vector)value);
    		else return valueCalculator.findValue(value.toString()); 
    		///TODO is it correct to return element ot vector of elements
    	case ActionType.LABEL: 
    		return  valueCalculator.findLabel(value);
    	}
    	return null;
    }
    
    public abstract void setComponentKeys(int keyIndex,int ColumnIndex,String value,int type);
    public abstract void setComponentKeys(int keyIndex,int ColumnIndex,Object data);
    public abstract Object getComponentKeys(int keyIndex,int ColumnIndex);
    
    public abstract void setValue(int type,int index,Object data);
    public void setValue(int type,int lineNo,int index ,Object data){
	// The line number is dropped and the call goes to the two-argument form that subclasses
	// implement.
	setValue(type,index,data);
    }
    ///public abstract functions
    public abstract Object getValue(int type,int index);
   
   
    public ValueCalculator getClonedValueCalculator() {
    	return (ValueCalculator) valueCalculator.clone();
    }
  
    public Object getValue(int type,int lineNo,int index){ return getValue(type,index); }
    /*All settable components should implement this
      In textField and in text areas it could be position
      In table it could be row number*/

    ////////////////////////////////////////////////
    /**Component type e.g TextField*/
    public int getComponentType(){
    	return type; 
    }

    /**
     * The index is ignored at this level; ComplexGUI overrides this to route the filter to one of
     * its items.
     */
    public void setFilter(String fil,int index){ filter=fil; }
    public String getFilter(int index){ return filter; }

	public abstract Object cloneRx();
	
	
 public void setValueCalculator(ValueCalculator vc){
	valueCalculator  = vc;
   }
    public ValueCalculator getValueCalculator(){ return valueCalculator; }
    public ValueCalculator getValueCalculator(int index){ return getValueCalculator(); }
   public void removeValueEntry(int index)throws Exception{
	// An out-of-range index is rethrown as a plain Exception naming the index and this component.
	try{ valueCalculator.removeValueEntry(index);
	}catch(ArrayIndexOutOfBoundsException e){
	    throw new Exception("CommonGUI.removeValueEntry(index):"+
				" <value, pair> number "+index+
				" does not exist in component "+name);
	}
    }
    public void removeValueEntry(int columnIndex,int index) throws Exception {
	throw new Exception("CommonGUI.resetValueEntrys(columnIndex, "+
			    "index) function Not implemented");
    }

    public void addKeyListener(KeyListener keyListener){
    	// Only the first listener is kept and attached; getComponent must return a
    	// java.awt.Component or the cast fails.
    	if (this.keyListener == null){
    		this.keyListener=keyListener;
    		((Component)getComponent()).addKeyListener(this.keyListener);
    	}
    }      public void resetEmptyEntries(){valueCalculator.resetEmptyEntries();}
 
    public void resetValueEntrys() throws Exception {
    	removeValueEntry(-1);
    }
    public void resetValueEntrys(int columnIndex) throws Exception {
	throw new Exception("CommonGUI.resetValueEntrys(columnIndex)"+
			    " function Not implemented");
    }
    public void addValueEntry(String label,Object value) {
        valueCalculator.addValueEntry(label,value);
    }
	public void addEmptyEntry(Object emptyValue){
		valueCalculator.addEmptyEntry(emptyValue);
		
	}
    public void addValueEntry(int columnIndex,String label,Object value) throws Exception {
	throw new Exception("CommonGUI.addValueEntry(columnIndex,label,"+
			    "value) function Not implemented");
    }
    

    /**
     * setLabel() is used for label naming of input field
    */
    public void setLabel(String label){ this.label=label; }
    public String getLabel(){ 
    	return label;
    }

    public void clientInit(){
	// Dispatches every bound event with OSEvent 12, in the order they were added; nothing happens
	// until addRListener has supplied a listener.
	if (dframe==null) return;
	int evt_size=evt.size();
	for (int i=0;i<evt_size;i++)
	    if (((CommonEvent)evt.elementAt(i)).OSEvent==12){
		dframe.processCommonEvent((CommonEvent)evt.elementAt(i));	
	    }
    }

    public boolean getSelected(){ return false; }
    public void setHelpURL(String url){ helpURL=url; }
    public String getHelpURL(){ return helpURL; }

    ////////////////////////////////////////////////
    /**Get type of component keyType used for filter */
    public abstract int getCompKeyType(int keyIndex,int ColumnIndex);
    /**Remove component keys starting from keyIndex */
    public abstract void  removeComponentKeys(int keyIndex,int ColumnIndex);
    /**This keys are specific to one component only, intercomponent relations
	 setComponentKeys( keyIndex, value, type) should be used to set this key value */    
    public  abstract String  getCompKeyValue(int keyIndex,int ColumnIndex);

    ////////////////////////////////////////////////

    public void initFromMibData(Vector row,Vector moreData){}
    
    /**Fast method for Adding values for components whose values can have different types
       */      
    public abstract void addValue(int type,Object data);
    /**Removes index position of settable items (can be used for example in text field or table ) 
       if index=-1 removes all values*/
    public abstract void removeValue(int type,int index);
    
    /**
     * Clears the error flag to 0 so that finishedUpdate can tell whether setErrorState was called
     * during this update.
     */
    public void startingUpdate(){ 
	hasError=0;
	waitingForData=true; 
    }

    public void finishedUpdate(){
	// A flag still at 0 means setErrorState was not called during the update, so it becomes 2 (no
	// error); a 1 set meanwhile is kept.
	if (hasError==0) setErrorState(false);
	waitingForData=false;
	// The code-11 events fire after waitingForData is cleared, so a handler sees the component as
	// no longer waiting.
	if (dframe==null) return;
	int evt_size=evt.size();
	for (int i=0;i<evt_size;i++)
	    if (((CommonEvent)evt.elementAt(i)).OSEvent==11){
		dframe.processCommonEvent((CommonEvent)evt.elementAt(i));	
	    }
    }

    ////////////////////////////////////////////////
    public void setErrorState(boolean error){
	if (error) hasError=1;
	else hasError=2;
    }
    public boolean getErrorState(){
	if (hasError==1) return true;
	else return false;
    }
    ////////////////////////////////////////////////
		
    /*File name (sql query name) associated with this cgui*/
    public  String getName(int index){ return name; }
    /**On which file name component belongs - query name*/
    public  void setName(String name,int index){ this.name=name; }
    public void addRListener(DframeListener dframe){ 
	this.dframe=dframe;
    } 
   public Integer getLineByKey(Vector keys){ return new Integer(-1); }

   public void recalc(boolean calc){
   }
    
    ///Relations between components
    public boolean isChanged(){ return false; }

    public void addEvent(int event,Vector param) {
    	// A second event with an OSEvent already bound is ignored, parameters included; the
    	// parameter vector is cloned so later changes by the caller do not reach the stored event.
    	for (int i=0;i<evt.size();i++){ 
    		CommonEvent ce=(CommonEvent)evt.elementAt(i);
    		if (ce.OSEvent == event) return;
    	}
    	CommonEvent tmp=new CommonEvent();
    	tmp.OSEvent=event; tmp.current=this;
    	if(param != null) tmp.parameters=(Vector) param.clone();
    	evt.addElement(tmp);
    }

    public void setColor(int startRow,int numOfRows,int color){}
    public void setColor(int startRow,int numOfRows){}

    public void sort(Vector param)throws Exception{
	throw new Exception("sort(Vector param) function is not implemented for "+
			    name);
    }

    /** function to complete current GUI configuration */
    public void addCommonParameters(int type,Object data){
	// Code 12 stores the data as the popup menu and code 16 passes an Integer to the calculator's
	// mandatory setting; both casts fail on other types, and other codes are ignored.
	switch(type){
	case 12: 
	    popupMenu = (RPopupMenu) data; break;
	case 16:
	    valueCalculator.setMandatory((Integer)data);break;
	}
    }
   public int getIndex(String obj_id){ return -1; }
    

    ///////////////////////////////////////////////
    public boolean isValueOK(Object value){
    	// A null or empty filter accepts every value.
    	if (filter==null || filter.length()==0) return true;
    	// substitute the value for the #s (quoted) and #i placeholders in the filter expression
    	int i=0,t=0,p=0; String tmp=filter;
    	// The filter's placeholders are replaced from left to right. For example filter "#i>5" with value 7
    	// becomes "7>5", and "#s==\"a\"" with value a becomes "\"a\"==\"a\"".
    	while(i != -1 || t != -1){
    		// p starts the next search just past the inserted text, so a value that itself
    		// contains #s or #i is not substituted again; the loop ends when neither placeholder
    		// remains after p.
    		i=tmp.indexOf("#s",p); 
    		t=tmp.indexOf("#i",p); 
    		if (i != -1 && (t == -1 || i < t)){
    			String s="\""+value+"\"";
    			tmp=tmp.substring(0,i)+s+tmp.substring(i+2); p=i+s.length();
    		}else if (t != -1){
    			String s=""+value;
    			tmp=tmp.substring(0,t)+s+tmp.substring(t+2); p=t+s.length();
    		}
    	}
    	Vector v=ExpressionHandler.parse(tmp);
    	Object answer=null;
    	// Any exception while evaluating leaves answer null, and a null or non-Boolean result
    	// makes the value rejected.
    	try{
    		ExpressionHandler eh=new ExpressionHandler(v);
    		answer=eh.Calculate(null);	
    	}catch (Exception e){

    	}
    	if (answer != null && answer instanceof Boolean){
    		Boolean ans=(Boolean) answer;  
    		return ans.booleanValue();
    	}
    	return false;
    }
    ///////////////////////////////////////////////

    ////////////////SpecialParameters /////////
   public void setParameters(int type,Vector param)throws Exception{
	throw new Exception("setParameters function is not implemented for "+
			    name);
    }
    public Object getParameters(int type)throws Exception{
    	throw new Exception("getParameters(int type) function is not implemented for "+
    			name);    	
    }
public Object getParameters(int type,Object key)throws Exception{
	throw new Exception("getParameters(int type, Object key) function is not implemented for "+
			    name);
    }
  public void addValueCalculator(ValueCalculator vc)throws Exception{
	throw new Exception("addValueCalculator function Not implemented");	
    }
 public boolean getWaitingState(){ return waitingForData; }
 
 
}
