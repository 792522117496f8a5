/*
 * A sub-element that holds no values itself. After setFather records a parent collection and this
 * part's position in it, value reads and writes are forwarded to that collection with the position
 * added. Before that, writes are dropped and reads return null.
 */
package CommonGUI;

public abstract class SimplePart extends SimpleGUI {

  protected CommonCollection father =null;
  protected int index = -1;

  
  /**
   * The index parameter hides the field of the same name, so the -1 check tests the caller's
   * index, while this.index supplies the part's own position.
   */
  public void setValue(int type,int index, Object data) {
    if( father != null && index != -1)
      father.setValue(type,index,this.index,data);
  }

  public Object getValue(int type,int index) {
    if( father != null && index != -1) {
      return father.getValue(type,index,this.index);
    }
    else
      return null;
  }
  
  public void setFather(CommonCollection father,int index) {
    this.father = father;
    this.index = index;
  }
  public CommonCollection getFather() {
    return father;
  }
  /**
   * Here index means the field, the part's own position, so nothing is forwarded until setFather
   * has given it a position other than -1.
   */
  public void addValue(int type, Object data) {
    if( father != null && index != -1)
      father.setValue(type,index,data);    
  }
  
  public Object getComponent() {
    return null;
  }
  
  /**
   * Returns the part's position regardless of obj_id.
   */
  public int getIndex(String obj_id){
    return index;
  }
  /**
   * The parent is cloned too, so the copy points at its own copy of the collection and not at the
   * original.
   */
  public Object clone() {
    SimplePart sp = (SimplePart)super.clone();
    sp.father = father != null ? (CommonCollection)father.clone() : null;
    sp.index = index;
    return sp;
  }



}
