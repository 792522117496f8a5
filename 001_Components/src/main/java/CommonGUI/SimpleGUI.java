/*
 * Stores an object's descriptive parameters, such as its id, access, default value, row status id,
 * refresh time and MIB type, together with an ordered list of index keys. addCommonParameters
 * writes these values and getCommonParameters reads them, both keyed by the ObjParam codes, and
 * codes this class does not handle go to the superclass on writes. The size and mask codes are
 * passed on to the inherited valueCalculator. Index keys can be added, replaced, removed and read
 * back as plain vectors of the form [value, type, size]. clone copies every field and gives the
 * copy its own key list.
 */
package CommonGUI;

import Utility.ValueCalculator.SWErrorException;

import java.util.Vector;

public abstract class SimpleGUI extends CommonGUI{
  private static final boolean WRAP = true;
  private static final boolean NO_WRAP = false;

  protected String objectId="";
  protected int objectAccess = 0;
  protected String objectIndex="";
  protected String objectDefaultValue="";
  protected String objectIdRowStatus="";
  protected int refreshTime = 0;
  protected int errorHandlingMethod = 0;
  protected int mibType = 0;
  /**
   * Null until the first key is stored. Entries are usually MibIndexType, but setComponentKeys can
   * swap in a whole Vector whose entries convertIndex then casts to Vector.
   */
  protected Vector valuesPairIndexKey = null;
  /**
   * Default for ROW_STATUS_DELETE, which addCommonParameters can replace; the four row-status
   * constants below are fixed.
   */
  protected int rowStatusDelete = 6;
  public static final int  rowStatusCreate = 4;
  public static final int  rowStatusActivate = 1;
  public static final int  rowStatusCreateAndWait = 5 ;
  public static final int  rowStatusNotInService = 2;
  /**
   * Public, starts at 1, and is set through the TO_REFRESH parameter.
   */
  public  int  toRefresh=1;
  protected String ip = null;
  protected String community=null;
  
  /**
   * Wraps the value, type and size in a MibIndexType and stores it at keyIndex. ColumnIndex is
   * ignored here and in every other key method.
   */
  public void setComponentKeys(int keyIndex,int ColumnIndex, String value, int type,int size) {
    MibIndexType key = new MibIndexType(value,type,size);
    setComponentKeys(keyIndex,ColumnIndex,key);
  }
  
  public void setComponentKeys(int keyIndex,int ColumnIndex, String value, int type) {
      setComponentKeys(keyIndex,ColumnIndex,value,type,0);
    }
  /**
   * A MibIndexType replaces the entry at keyIndex when keyIndex is between 0 and size-1; otherwise
   * it is appended. For example, with 2 entries, keyIndex 1 replaces the second entry, while
   * keyIndex 5 or -1 adds a third. A Vector replaces the whole list, and any other type of data is
   * ignored.
   */
  public void setComponentKeys(int keyIndex,int ColumnIndex, Object data) {
    if( valuesPairIndexKey==null)
      valuesPairIndexKey = new Vector();
    if( data instanceof MibIndexType ) {
        if ((keyIndex <= valuesPairIndexKey.size()-1) && (keyIndex >= 0))
          valuesPairIndexKey.setElementAt((MibIndexType)data,keyIndex);
        else
          valuesPairIndexKey.addElement(data);
    }
    else if(data instanceof Vector)
      valuesPairIndexKey  =  (Vector)data;
   
  }
  /**
   * keyIndex -1 returns every key converted to a triple, a valid index returns that one triple,
   * and a null list or an index below -1 returns null. An index at or past the end throws
   * ArrayIndexOutOfBoundsException.
   */
  public Object getComponentKeys(int keyIndex,int ColumnIndex) {
    return getIndices(valuesPairIndexKey,keyIndex);
  }
 
  /**
   * Turns a MibIndexType into a three-element Vector: the value, the type as an Integer, and the
   * size as an Integer. Any other entry is cast to Vector as it stands, so an entry of another
   * type throws ClassCastException.
   */
  private Vector convertIndex(Object index) {
	  if( index instanceof MibIndexType) {
		  MibIndexType mit = (MibIndexType)index;
		  Vector result = new Vector();
		  result.addElement(mit.value);
		  result.addElement(new Integer(mit.type));
		  result.addElement(new Integer(mit.indexSize));
		  return result;
	  }
	  else
		  return (Vector)index;		  
  }
  /**
   * Returns 0 for an out-of-range index. It needs the key list to exist, and it needs the entry to
   * be a MibIndexType, because the entry is cast.
   */
  public int getCompKeyType(int keyIndex,int ColumnIndex) {
     if( keyIndex>=0 && keyIndex < valuesPairIndexKey.size()) {
        MibIndexType ind = (MibIndexType)valuesPairIndexKey.elementAt(keyIndex);
        return ind.type;
     }   
     else
       return 0;
   }
  
  /**
   * -1 clears every key by installing a new, empty Vector. Any other value removes that position
   * and shifts the later keys down by one.
   */
  public void removeComponentKeys(int keyIndex,int ColumnIndex) {
    if( keyIndex == -1 )
      valuesPairIndexKey = new Vector();
    else
      valuesPairIndexKey.removeElementAt(keyIndex);    
  }
  /**
   * data must have the type each case casts to: String for the text fields and Integer for the
   * numeric ones. Otherwise a ClassCastException is thrown before any field changes.
   */
  public void addCommonParameters(int type, Object data) {
    switch(type) {
    case ObjParam.OBJECT_ID: objectId=(String)data;
                             break;
    
    case ObjParam.OBJECT_ACCESS: objectAccess=((Integer)data).intValue();
                                 break;
    
    case ObjParam.OBJECT_DEFAULT_VALUE: objectDefaultValue=(String)data;
                                        break;
    
    case ObjParam.OBJECT_ID_ROW_STATUS: objectIdRowStatus=(String)data;
                                        break;
    
    // Always appends, unlike setComponentKeys, so sending the same key twice stores it twice.
    case ObjParam.MIB_INDEX_TYPE : if( valuesPairIndexKey==null )
                                       valuesPairIndexKey=new Vector();
                                   valuesPairIndexKey.addElement(data);
                                   break;

    case ObjParam.OBJECT_INDEX: objectIndex=(String)data;
                                 break;
    // OBJECT_SIZE and VALUE_CALCULATOR_MASK have no fields here; both go straight to the value
    // calculator.
    case ObjParam.OBJECT_SIZE :setValueCalculatorParameter(type,data);
                                break;

    case ObjParam.REFRESH_TIME : refreshTime = ((Integer)data).intValue();
                                 break;

    case ObjParam.ERROR_HANDLING_METHOD : errorHandlingMethod = ((Integer)data).intValue();
                                           break;
    case ObjParam.MIB_TYPE :  mibType=((Integer)data).intValue();
                              break;

    case ObjParam.ROW_STATUS_DELETE : rowStatusDelete = ((Integer)data).intValue();
                                      break;
                                      
     case ObjParam.TO_REFRESH : toRefresh = ((Integer)data).intValue();
     								break;

    case ObjParam.VALUE_CALCULATOR_MASK :  setValueCalculatorParameter(type,data);
                                           break;
     
        
    // Looks the given label up through valueCalculator.findValue and stores the result as the
    // default value. getCommonParameters does the reverse with findLabel.
    case ObjParam.OBJECT_DEFAULT_LABEL :
          objectDefaultValue = (String)valueCalculator.findValue((String)data);
          break;
    // Any code not handled here, such as POPUP_MENU, is passed to the superclass.
    default:
    super.addCommonParameters(type, data);
    break;
    }
  }
  
  /**
   * Returns 0 when obj_id equals this object's id and -1 otherwise. A null obj_id also gives -1,
   * because String.equals(null) is false.
   */
  public int getIndex(String obj_id) {
    return objectId.equals(obj_id) ? 0 : -1;
  }
  
  public String getIP() {
	  return ip;
  }
  public void setIP(String ip) {
	  this.ip = ip;
  }
  
  private Vector getIndices(Vector indices) {
    return getIndices(indices,-1);
  }
  private Vector getIndices(Vector indices, int index) {
  	return getIndices(indices, index, false);
  }
  
  /**
   * index -1 gives a Vector holding one triple for every key. For example, two keys give
   * [[v0,t0,s0],[v1,t1,s1]]. index 0 gives just [v0,t0,s0], or [[v0,t0,s0]] when wrap is true,
   * which matches the nesting of the full list.
   */
  private Vector getIndices(Vector indices, int index, boolean wrap) {
    if( indices == null || index < -1) 
	  {
		  return null;
	  }
	  else	  
	  {
	      Vector result =new Vector<Object>();
	      if( index > -1) {
			  Vector v = convertIndex(indices.elementAt(index));
			  if (wrap)
			  {
				  result.addElement(v);
				  return result;
			  }
			  else
			  {
				  return v;
			  }
		  }
		  else {
	        for(int i=0;i<indices.size();i++) {
				result.addElement(convertIndex(indices.elementAt(i)));
	        }
	        return result;
		  }
	  }
  }

  /**
   * An SWErrorException from the calculator is caught and dropped, so the caller gets no sign of
   * it. Codes other than the two listed do nothing.
   */
  public void setValueCalculatorParameter(int type, Object data) {
    try {
      switch(type) {      

      case ObjParam.OBJECT_SIZE :valueCalculator.setSize(((Integer)data).intValue());
                                 break;
      case ObjParam.VALUE_CALCULATOR_MASK :  valueCalculator.setMask((String)data);
                                            break;
      }
    }
    catch(SWErrorException err) {
    }
  }
  public String getCommunity() {
    return community;
  }
  public void setCommunity(String community) {
    this.community=community;
  }
  
  /**
   * Uses the same bounds check and cast as getCompKeyType, but returns null for an out-of-range
   * index instead of 0.
   */
  public String getCompKeyValue(int keyIndex,int ColumnIndex) {
    if( keyIndex>=0 && keyIndex < valuesPairIndexKey.size() ) {
      MibIndexType ind = (MibIndexType)valuesPairIndexKey.elementAt(keyIndex);
      return ind.value;
    }
    else
    return null;   
 }
     

  /**
   * The key list is copied with Vector.clone, which is shallow, so the clone gets its own list but
   * shares the MibIndexType entries. popupMenu is shared by reference.
   */
  public Object clone() {
    SimpleGUI sg = (SimpleGUI)super.clone();
    sg.objectId = objectId;
    sg.objectAccess = objectAccess;
    sg.objectIndex = objectIndex;
    sg.objectDefaultValue = objectDefaultValue;
    sg.objectIdRowStatus = objectIdRowStatus;
    sg.rowStatusDelete = rowStatusDelete;
    sg.refreshTime = refreshTime;
    sg.errorHandlingMethod = errorHandlingMethod;
    sg.mibType = mibType;
    
    sg.popupMenu = popupMenu;
    sg.toRefresh = toRefresh;
    if(valuesPairIndexKey!=null)
        sg.valuesPairIndexKey = (Vector)valuesPairIndexKey.clone();
    return sg;
    
  }

  /**
   * index is ignored; every write goes through addCommonParameters.
   */
  public void setCommonParameters(int type,int index,Object data) {
    addCommonParameters(type,data);
  }
  /**
   * Unknown codes return null here rather than being passed to the superclass. Numbers come back
   * boxed as new Integer objects.
   */
  public Object getCommonParameters(int type, int index) {
    switch(type) {
    case ObjParam.OBJECT_ID: return objectId;
                             
    case ObjParam.OBJECT_ACCESS:  return new Integer(objectAccess);
                                 
    case ObjParam.OBJECT_DEFAULT_VALUE: return objectDefaultValue;
                                        
    case ObjParam.OBJECT_ID_ROW_STATUS: return objectIdRowStatus;
                                             
    // Returns the full list of [value, type, size] triples, or null if no key has been stored yet.
    case ObjParam.MIB_INDEX_TYPE   :  return getIndices(valuesPairIndexKey);
                                   

    case ObjParam.OBJECT_INDEX: return objectIndex;
                                 
    case ObjParam.OBJECT_SIZE :  return new Integer(valueCalculator.getSize());
                               

    case ObjParam.REFRESH_TIME :  return new Integer(refreshTime);
                                 

    case ObjParam.ERROR_HANDLING_METHOD : return new Integer(errorHandlingMethod);
                                           
    case ObjParam.MIB_TYPE :  return new Integer(mibType);
                              

    case ObjParam.ROW_STATUS_DELETE : return new Integer(rowStatusDelete);
                                     

    case ObjParam.POPUP_MENU :  return popupMenu;
                               

    case ObjParam.TO_REFRESH:  return new Integer(toRefresh);
                              
    case ObjParam.VALUE_CALCULATOR_MASK :  return valueCalculator.getMask();
                                           

    case ObjParam.OBJECT_DEFAULT_LABEL : return valueCalculator.findLabel(objectDefaultValue);
                                         
    case ObjParam.OBJECT_LABEL  : return getLabel();
                                  
    default:   return null;
    
    }
  }
   

}
