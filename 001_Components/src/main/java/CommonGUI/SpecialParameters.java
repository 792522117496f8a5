package CommonGUI;

import java.util.Vector;

/**
 * This interface is an extension of common parameters interface.
 * It is intended for communication of non-common parameters
 * that belong to the clients only.
 */
public interface SpecialParameters {
	/**
	 * set a value for a specific property.
	 *  
	 * @param type the property to set
	 * @param data the data to set tyhe propert to.
	 * @throws Exception
	 */
  public void setParameters(int type, Vector data) throws Exception;
  
  /**
   * get the value of specific property
   * @param type the property to get.
   * @return an Object representing the value
   * @throws Exception
   */ 
  
  public Object getParameters(int type) throws Exception;
  
  /**
   * get the value of a sepcific property that is associated 
   * with context (like table and a specific column)
   * @param type the property to get
   * @param context the context. For tables, it is the
   * column identifier.
   * @return an object representing the value of the property
   * @throws Exception
   */
  public Object getParameters(int type, Object context) throws Exception;
  
}
