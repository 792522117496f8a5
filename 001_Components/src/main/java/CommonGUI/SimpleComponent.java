/*
 * A component that does nothing: every setter is empty, getters return null, and getStatus returns
 * -1.
 */
package CommonGUI;

public class SimpleComponent extends SimpleGUI{
  
  public void setValue(int type,int index, Object data) {    
  }
  public Object getValue(int type,int index) {    
  return null;
  }  
  /**
   * Returns a new, empty SimpleComponent; no fields are copied from this instance.
   */
  public Object cloneRx() {
    SimpleComponent obj = new SimpleComponent();
    return obj;
  }
  public void removeValue(int type, int index) {}
  public void addValue(int type, Object data) {}
  public Object getComponent() {    
  return null;
  }
  public void setStatus(int type, int index,int status) {
    
  }
  /**
   * -1 is returned for every type and index, since no status is ever stored.
   */
  public int getStatus(int type, int index) {
    return -1;
  }
  public void insertValue(int type, int index, Object data) {}
}
