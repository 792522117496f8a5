/*
 * Numbers the operating-system and interface events, from UNKNOWN at 0x00 up to SORT_CLICK at
 * 0x1b. Indexing keywords with an event code gives that event's name. userEvents lists the subset
 * of codes that come from direct user interaction. A new event needs the next free code, a string
 * at that same position in keywords, and an entry in userEvents if the user causes it.
 */
package CommonGUI;

public interface OSEventType {

  /**
   * The codes are written in hex but still run from 0 with no gaps; 0x1b is 27, so keywords needs
   * 28 entries.
   */
  public static final int UNKNOWN = 0x00;
  public static final int CLICK = 0x01;
  public static final int DOUBLE_CLICK = 0x02;
  public static final int DRAG = 0x03;
  public static final int DROP = 0x04;
  public static final int RIGHT_CLICK= 0x05;
  public static final int FOCUS_LOST= 0x06;
  public static final int SELECTED= 0x07;
  public static final int DESELECTED= 0x08;
  public static final int ERROR= 0x09;
  public static final int ACK= 0x0a;
  public static final int FINISH_DATA = 0x0b;
  public static final int INIT = 0x0c;
  public static final int GET_VALUE = 0x0d;
  public static final int FINISH_WRITING = 0x0e;
  public static final int GENERAL = 0x0f;
  public static final int GENERAL_1 = 0x10;
  public static final int INSERT_NEW_ROW = 0x11;
  public static final int DELETE_ROW = 0x12;
  public static final int FOCUS_GAINED = 0x13;
  public static final int WINDOW_ARRIVED = 0x14;
  public static final int FINISH_SESSION = 0x15;
  public static final int STOPPED_ON_NULL = 0x16;
  public static final int FRAME_CLOSED = 0x17;
  public static final int PUBLISHED_ITEM_ARRIVED = 0x18;
  public static final int FRAME_RESIZED = 0x19;
  public static final int ALL_PENDING_REQUESTS_REPLIED = 0x1a;
  public static final int SORT_CLICK = 0x1b;
  
  /**
   * There are 28 entries, and entry i names code i; for example, keywords[ACK] is keywords[0x0a],
   * which is "ACK". Entries 7 and 8 are "OSSELECTED" and "OSDESELECTED", which are not the same
   * text as the constant names SELECTED and DESELECTED. Code that matches text against this table
   * has to use the strings exactly as written here.
   */
  static String [] keywords={  
      "",
      "CLICK",
      "DOUBLE_CLICK",
      "DRAG",
      "DROP",
      "RIGHT_CLICK",
      "FOCUS_LOST",
      "OSSELECTED",
      "OSDESELECTED",
      "ERROR",
      "ACK",
      "FINISH_DATA",
      "INIT",
      "GET_VALUE",
      "FINISH_WRITING",
      "GENERAL",
      "GENERAL_1",
      "INSERT_NEW_ROW",
      "DELETE_ROW",
      "FOCUS_GAINED",
      "WINDOW_ARRIVED",
      "FINISH_SESSION",
      "STOPPED_ON_NULL",
      "FRAME_CLOSED",
      "PUBLISHED_ITEM_ARRIVED",
      "FRAME_RESIZED",
      "ALL_PENDING_REQUESTS_REPLIED",
      "SORT_CLICK"};
  
  /**
   * Lists 12 of the 27 non-zero codes. ERROR, ACK, INIT, FINISH_DATA, the GENERAL codes and the
   * other notification-style codes are left out. The order here is not tied to the code values, so
   * this array can be searched but not indexed by code.
   */
  static int [] userEvents = {
		  CLICK,                                                                              
	      DOUBLE_CLICK,                                                                       
	      DRAG,                                                                               
	      DROP,                                                                               
	      RIGHT_CLICK,                                                                        
	      FOCUS_LOST,                                                                         
	      SELECTED,                                                                           
	      DESELECTED,                                                                         
	      FOCUS_GAINED,
	      FRAME_CLOSED,
	      FRAME_RESIZED,
	      SORT_CLICK};                                                  
                                                                                          
                                                              
                                                                                                         
        }
