/*
 * Holds one index description made of a text value, a type code and a size, and can copy itself
 * field by field.
 */
package CommonGUI;

import java.io.Serializable;

public class MibIndexType implements Serializable, Cloneable {
  public String value = null;
  public int type = 0;
  public int indexSize = 0;
  
  public MibIndexType(String value, int type) {
    this(value,type,0);
  }
  public MibIndexType(String value, int type, int size) {
    this.value = value;
    this.type = type;
    this.indexSize = size;
  }
  public void setSize(int size) {
	  indexSize = size;
  }
  /**
   * Builds the copy through the three-argument constructor, so the value string is shared and the
   * two ints are copied.
   */
  public Object clone() {
	  MibIndexType k = new MibIndexType(value,type,indexSize);
	  return k;
  }
}
