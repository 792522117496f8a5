/*
 * Numbers the parameters that describe an object, from OBJECT_ID at 1 up to OBJECT_LABEL at 17,
 * with a matching name table. SimpleGUI's addCommonParameters and getCommonParameters switch on
 * these values.
 */
package CommonGUI;

public interface ObjParam {
  /**
   * Numbering starts at 1, so slot 0 in keywords is filled with an empty string to keep entry i
   * paired with code i.
   */
  public static final int OBJECT_ID = 1;
  public static final int OBJECT_ACCESS = 2;
  public static final int OBJECT_DEFAULT_VALUE = 3;
  public static final int OBJECT_ID_ROW_STATUS =4;
  public static final int MIB_INDEX_TYPE =5;
  public static final int OBJECT_INDEX =6;
  public static final int OBJECT_SIZE =7;
  public static final int REFRESH_TIME =8;
  public static final int ERROR_HANDLING_METHOD =9;
  public static final int MIB_TYPE =10;
  public static final int ROW_STATUS_DELETE =11;
  public static final int POPUP_MENU =12;
  public static final int TO_REFRESH = 13;
  public static final int VALUE_CALCULATOR_MASK = 14;
  public static final int OBJECT_DEFAULT_LABEL = 15;
  public static final int MANDATORY = 16;
  public static final int OBJECT_LABEL = 17;
         
  /**
   * There are 18 entries for codes 0 to 17; for example, keywords[MIB_TYPE] is keywords[10], which
   * is "MIB_TYPE".
   */
  public static final String [] keywords = {
      "",
      "OBJECT_ID",
      "OBJECT_ACCESS",
      "OBJECT_DEFAULT_VALUE",
      "OBJECT_ID_ROW_STATUS",
      "MIB_INDEX_TYPE",
      "OBJECT_INDEX",
      "OBJECT_SIZE",
      "REFRESH_TIME",
      "ERROR_HANDLING_METHOD",
      "MIB_TYPE",
      "ROW_STATUS_DELETE",
      "POPUP_MENU",
      "TO_REFRESH",
      "VALUE_CALCULATOR_MASK",
      "OBJECT_DEFAULT_LABEL",
      "MANDATORY",
      "OBJECT_LABEL"
      
      
      
     
      
      };
  
 
}
