/*
 * Numbers the actions an event can trigger, from UNKNOWN at 0 up to SET_LANGUAGE at 79, keeps a
 * parallel table of their names, and has one test that picks out a fixed subset of them. Each
 * table entry sits at the index equal to its constant's value, so keywords[code] gives the name of
 * any action code. A new action needs the next free value and its string appended at that same
 * position. Codes that isSnmpEvent should accept must also be added to its case list.
 */
package CommonGUI;

/**
 * Only static members are shown, so the class is used as a namespace and is never instantiated.
 */
public class EventAction {
  /**
   * UNKNOWN takes slot 0 so that real actions start at 1; its entry in keywords is the empty
   * string.
   */
  public static final int UNKNOWN = 0;
  public static final int OPEN_WINDOW = 1;
  public static final int AFFECT = 2;
  public static final int REFRESH = 3;
  public static final int CLOSE_WINDOW = 4;
  public static final int RESET = 5;
  public static final int SET_CLIENT = 6;
  public static final int SET_LOCAL_VALUE = 7;
  public static final int SET_DEVICE = 8;
  public static final int DELETE = 9;
  public static final int ACK_CLIENT = 10;
  public static final int ERASE_CLIENT = 11;
  public static final int ADD_MSG = 12;
  public static final int ADD_MSG_PARAM = 13;
  public static final int FIRE_MSG = 14;
  public static final int ACTIVATE = 15;
  public static final int GET_BULK_DEVICE = 16;
  public static final int GET_DEVICE_IMMEDIATE = 17;
  public static final int APPROVE = 18;
  public static final int IF = 19;
  public static final int ENDIF = 20;
  public static final int PUT_LOCAL = 21;
  public static final int TRANS_VECTOR = 22;
  public static final int BUILD_VECTOR = 23;
  public static final int BEEP = 24;
  public static final int OPEN_MESSAGE = 25;
  public static final int SHOW_HELP = 26;
  public static final int CHANGE_COMMUNITY = 27;
  public static final int BREAK = 28;
  public static final int THROW_EVENT = 29;
  public static final int PRINT = 30;
  public static final int SET_LOCAL = 31;
  public static final int TFTP = 32;
  public static final int SET_DEVICE_ALL_SCALAR = 33;
  public static final int TRAP_REQUEST = 34;
  public static final int TRAP_RESPONSE = 35;
  
  /**
   * The numbering carries on from TRAP_RESPONSE at 35 without a gap, so the table needs no filler
   * entries.
   */
  public static final int INSERT_TO_HEAP = 36;
  public static final int STOP_ON_NULL = 37;
  public static final int WHILE = 38;
  public static final int END_WHILE = 39;
  public static final int BREAK_WHILE = 40;
  public static final int CONTINUE_WHILE = 41;
  public static final int BUILD_VECTORZ = 42;
  public static final int DISTRIBUTE_VALUES = 43;
  public static final int SET_VISIBLE_SIZE = 44;
  public static final int CONVERT = 45;
  public static final int READ_FILE = 46;
  public static final int WRITE_FILE = 47;
  public static final int CONNECT = 48;
  public static final int REFRESH_TREE = 49;
  public static final int SHOW_PANEL = 50;
  public static final int REMOVE_FILE = 51;
  public static final int REMOVE_LOCAL = 52;
  public static final int CHECK_VERSION = 53;
  public static final int REFRESH_DEVICE_LIST = 54;
  public static final int HISTORY_REQUEST = 55;
  public static final int CDBPROCESS = 56;
  public static final int CHANGE_DEVICE_NAME = 57;
  public static final int WAIT = 58;
  public static final int EXIT = 59;
  public static final int PRINT_ERROR = 60;
  public static final int DIRECT_ASSIGNMENT = 61;
  public static final int PARSE_STRING = 62;
  public static final int CONCAT_STRINGS = 63;
  public static final int EVNOTRO = 64;
  public static final int ELSE = 65;
  public static final int STOP = 66;
  public static final int REMOVE_STRING = 67;
  public static final int CONVERT_TO_EXCEL = 68;
  public static final int PRINT_COMP = 69;
  public static final int UPDATE_TIMEOUT_RETRIES = 70;
  public static final int ELEMENT_AT = 71;
  public static final int OPEN_PANEL = 72;
  public static final int REPAINT = 73;
  public static final int PUBLISH = 74;
  public static final int INQUIRE = 75;
  public static final int TFTP_ABORT = 76;
  public static final int SET_TITLE = 77;
  public static final int WINDOWS_CASCADE = 78;
  public static final int SET_LANGUAGE = 79;
  
  /**
   * Returns true for exactly six codes: REFRESH, SET_CLIENT, SET_DEVICE, ACK_CLIENT,
   * GET_BULK_DEVICE and GET_DEVICE_IMMEDIATE. For example, SET_DEVICE (8) gives true, while
   * SET_DEVICE_ALL_SCALAR (33) and REFRESH_TREE (49) give false because they are not listed.
   */
  public static boolean isSnmpEvent (int type) {
	  boolean result;
	  
	  // The listed cases fall through to one shared assignment, so adding a code to the accepted
	  // set only takes one more case label.
	  switch (type) {
	  case REFRESH:
	  case SET_CLIENT:
	  case SET_DEVICE:
	  case ACK_CLIENT:
	  case GET_BULK_DEVICE:
	  case GET_DEVICE_IMMEDIATE:
		 result = true;
		 break;
	 // Any other value gives false, including numbers outside 0 to 79.
	 default:
		 result = false;
		 break;
	  }
	  
	  return result;
  }
  
  /**
   * There are 80 entries for codes 0 to 79; for example, keywords[3] is "REFRESH". The field is
   * neither final nor private, so any caller can replace the array or change its entries.
   */
  public static String [] keywords={
	  "",
	  "OPEN_WINDOW",
	  "AFFECT",
	  "REFRESH",
	  "CLOSE_WINDOW",
	  "RESET",
	  "SET_CLIENT",
	  "SET_LOCAL_VALUE",
	  "SET_DEVICE",
	  "DELETE",
	  "ACK_CLIENT",
	  "ERASE_CLIENT",
	  "ADD_MSG",
	  "ADD_MSG_PARAM",
	  "FIRE_MSG",
	  "ACTIVATE",
	  "GET_BULK_DEVICE",
	  "GET_DEVICE_IMMEDIATE",
	  "APPROVE",
	  "IF",
	  "ENDIF",
	  "PUT_LOCAL",
	  "TRANS_VECTOR",
	  "BUILD_VECTOR",
	  "BEEP",
	  "OPEN_MESSAGE",
	  "SHOW_HELP",
	  "CHANGE_COMMUNITY",
	  "BREAK",
	  "THROW_EVENT",
	  "PRINT",
	  "SET_LOCAL",	  
	  "TFTP",
	  "SET_DEVICE_ALL_SCALAR",	  
	  "TRAP_REQUEST",
	  "TRAP_RESPONSE",
	  
	  "INSERT_TO_HEAP",
	  "STOP_ON_NULL",
	  "WHILE",
	  "END_WHILE",
	  "BREAK_WHILE",
	  "CONTINUE_WHILE",
	  "BUILD_VECTORZ",
	  "DISTRIBUTE_VALUES",
	  "SET_VISIBLE_SIZE",
	  "CONVERT",
	  "READ_FILE",
	  "WRITE_FILE",	
	  "CONNECT",
	  "REFRESH_TREE",
	  "SHOW_PANEL",
	  "REMOVE_FILE",
	  "REMOVE_LOCAL",
	  "CHECK_VERSION",
	  "REFRESH_DEVICE_LIST",
	  "HISTORY_REQUEST",
	  "CDBPROCESS",
	  "CHANGE_DEVICE_NAME",	
	  "WAIT",
	  "EXIT",
	  "PRINT_ERROR",
	  "DIRECT_ASSIGNMENT",
	  "PARSE_STRING",
	  "CONCAT_STRINGS",
	  "EVNOTRO",
	  "ELSE",
	  "STOP",
	  "REMOVE_STRING",
	  "CONVERT_TO_EXCEL",
	  "PRINT_COMP",
	  "UPDATE_TIMEOUT_RETRIES",
	  "ELEMENT_AT",
	  "OPEN_PANEL",
	  "REPAINT",
	  "PUBLISH",
	  "INQUIRE",
	  "TFTP_ABORT",
	  "SET_TITLE",
	  "WINDOWS_CASCADE",
	  "SET_LANGUAGE"
  };
   
}
