package CommonGUI;

/**
 * Component kinds; types maps a code to its name by position.
 */
public interface IComponentType {
  public static final int NONE = 0;
  public static final int SCALAR = 1;
  public static final int LIST = 2;
  public static final int TABLE = 3;
  /**
   * GRAPH has no entry in types, so types[GRAPH] throws ArrayIndexOutOfBoundsException.
   */
  public static final int GRAPH = 4;
  
////Order is important : The same order as the static integers.

  public static final String [] types = {    
      "NONE",
      "SCALAR",
      "LIST",
      "TABLE"		  
};



}
