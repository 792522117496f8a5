/*
 * Defines integer codes for script commands, component attributes, component functions, layout
 * types, internal functions and card layout moves. Each group is paired with a string array that
 * holds the spelling of a code at the index equal to its value. Codes are reused between groups,
 * so 1 is VAR, LABEL, SET_SIZE, FLOW_LAYOUT, MIB_VARIABLE_NAME and FIRST; a code means something
 * only together with its group. The interface also holds the token delimiters and the file
 * extensions for scripts, symbol tables and dframes. As interface fields, all of these are
 * implicitly public, static and final.
 */
package Parser;

public interface Keywords {

	// interface declaring all the keywords

	// language commands
	static final int UNKNOWN = 0;
	/**
	 * Command codes index the Keywords array below; value 3 has no constant, and its slot holds an
	 * empty string.
	 */
	static final int VAR = 1;
	static final int INI_ARGUMENTS = 2;
	static final int DFRAME_INSERT = 4;
	static final int DFRAME_EDIT = 5;
	static final int IF = 6;
	static final int THEN = 7;
	static final int ELSE = 8;
	static final int DEFINE_BINDING = 9;
	static final int RETURN = 10;
	static final int PRE_DEF = 11;
	static final int DEVICE_IP = 12;
	static final int DEVICE_COMMUNITY = 13;
	static final int READ_VALUE = 14;
	static final int ASSIGNMENT = 15;
	static final int SET_ERROR_COMPONENT = 16;
	static final int WHILE = 17;
	static final int ENDWHILE = 18;
	static final int SET_PARAMETERS = 19;
	static final int ON = 20;
	static final int MULTIPLE_ASSIGNMENT = 21;
	static final int SET_STATUS_COMPONENT = 22;
	static final int SET_DEVICE_NAME = 23;
	static final int MAP_KEY = 24;
	static final int STOP = 25;
	static final int CLEAR_EVENT = 26;
	static final int PRINT = 27;
	static final int ADD_TOOLBAR = 28;
	static final int ADD_STATUS_AREA = 29;

	/**
	 * Lookup is by position, so Keywords[ASSIGNMENT] is "=" and Keywords[MULTIPLE_ASSIGNMENT] is
	 * "[]". A new command needs both its constant and an entry at that exact index, and inserting
	 * a name in the middle shifts every later code.
	 */
	static final String[] Keywords = { "", "VAR", "INI_ARGUMENTS", "",
			"DFRAME_INSERT", "DFRAME_EDIT", "IF", "THEN", "ELSE",
			"DEFINE_BINDING", "RETURN", "PRE_DEF", "DEVICE_IP",
			"DEVICE_COMMUNITY", "READ_VALUE", "=", "SET_ERROR_COMPONENT",
			"WHILE", "ENDWHILE", "SET_PARAMETERS", "ON", "[]",
			"SET_STATUS_COMPONENT", "SET_DEVICE_NAME", "MAP_KEY", "STOP",
			"CLEAR_EVENT", "PRINT", "ADD_TOOLBAR", "ADD_STATUS_AREA" };

	// may be unnecessary
	static final String ARRAY_START = "[";
	static final String ARRAY_END = "]";

	// component structure
	static final int SIMPLE_OBJECT = 0;
	/**
	 * SIMPLE_OBJECT is 0 and its compStructure slot is empty, as is the slot for FUNCTION at 29.
	 */
	static final int LABEL = 1;
	static final int BIT_MASK = 2;
	static final int OBJECT_ID = 3;
	static final int OBJECT_ACCESS = 4;
	static final int OBJECT_INDEX = 5;
	static final int OBJECT_DEFAULT_VALUE = 6;
	static final int OBJECT_ROW_STATUS = 7;
	static final int NAME = 8;
	static final int REFRESH_TIME = 9;
	static final int ERROR_HANDLING_METHOD = 10;
	static final int MIB_TYPE = 11;
	static final int ELEMENT_AT = 12;
	static final int ELEMENTS_NUM = 13;
	static final int BACKGROUND = 14;
	static final int FOREGROUND = 15;
	static final int LOCAL_COLOR = 16;
	static final int HELP_URL = 17;
	static final int VALUE_CALCULATOR = 18;
	static final int ROW_STATUS_DELETE = 19;
	static final int POPUP_MENU = 20;
	static final int TO_REFRESH = 21;
	static final int VALUE_CALCULATOR_PARAMETER = 22;
	static final int FILTER = 23;
	static final int VALUE_CALCULATOR_MASK = 24;
	static final int OBJECT_DEFAULT_LABEL = 25;
	static final int MENU_SHORTCUT = 26;
	static final int MANDATORY = 27;
	static final int REFERENCE = 28;
	static final int FUNCTION = 29;

	/**
	 * Index 28 is REFERENCE, and the final empty string is the FUNCTION slot, which keeps the
	 * array length at 30 so every attribute code is a valid index.
	 */
	static final String[] compStructure = { "", "LABEL", "BIT_MASK",
			"OBJECT_ID", "OBJECT_ACCESS", "OBJECT_INDEX",
			"OBJECT_DEFAULT_VALUE", "OBJECT_ROW_STATUS", "NAME",
			"REFRESH_TIME", "ERROR_HANDLING_METHOD", "MIB_TYPE", "ELEMENT_AT",
			"ELEMENTS_NUM", "BACKGROUND", "FOREGROUND", "LOCAL_COLOR",
			"HELP_URL", "VALUE_CALCULATOR", "ROW_STATUS_DELETE", "POPUP_MENU",
			"TO_REFRESH", "VALUE_CALCULATOR_PARAMETER", "FILTER",
			"VALUE_CALCULATOR_MASK", "OBJECT_DEFAULT_LABEL", "MENU_SHORTCUT",
			"MANDATORY", "REFERENCE", "" };

	// component functions
	static final int SET_SIZE = 1;
	static final int ADD = 2;
	static final int ADD_ITEM = 3;
	static final int SET_ENABLE = 4;
	static final int SET_VISIBLE = 5;
	static final int SET_MULTY = 6;
	static final int GET_TEMPLATE = 7;
	static final int SET_LAYOUT = 8;
	static final int ADD_VALUE = 9;
	static final int SET_VISIBLE_SIZE = 10;
	static final int LOAD = 11;
	static final int ADD_KEY_VALUES = 12;
	static final int ADD_VALUE_ENTRY = 13;
	static final int SET_VALUE_CALCULATOR = 14;
	static final int SET_RESIZABLE = 15;
	static final int INSERT = 16;
	static final int EDIT = 17;
	static final int ADD_LINE = 18;
	/**
	 * Code 19 is skipped in these constants, yet compFunctions still holds SET_PARAMETERS at index
	 * 19 (the same number as the SET_PARAMETERS command code), which keeps SET_FONT at index 20.
	 */
	static final int SET_FONT = 20;
	static final int SET_FROZEN_ITEMS = 21;
	static final int MERGE_FILES = 22;
	static final int DRAW_STRING = 23;
	static final int REMOVE = 24;
	static final int ADD_EMPTY_ENTRY = 25;
	static final int RESET_EMPTY_ENTRIES = 26;
	static final int ADD_VALUE_CALCULATOR = 27;
	static final int ADD_SUBITEM = 28;

	static final String[] compFunctions = { "", "SET_SIZE", "ADD", "ADD_ITEM",
			"SET_ENABLE", "SET_VISIBLE", "SET_MULTY", "GET_TEMPLATE",
			"SET_LAYOUT", "ADD_VALUE", "SET_VISIBLE_SIZE", "LOAD",
			"ADD_KEY_VALUES", "ADD_VALUE_ENTRY", "SET_VALUE_CALCULATOR",
			"SET_RESIZABLE", "INSERT", "EDIT", "ADD_LINE", "SET_PARAMETERS",
			"SET_FONT", "SET_FROZEN_ITEMS", "MERGE_FILES", "DRAW_STRING",
			"REMOVE", "ADD_EMPTY_ENTRY", "RESET_EMPTY_ENTRIES",
			"ADD_VALUE_CALCULATOR", "ADD_SUBITEM"
	};

	// layout types
	static final int FLOW_LAYOUT = 1;
	/**
	 * Layout codes start at 1 and layoutTypes[0] is empty, so layoutTypes[CARD_LAYOUT] is
	 * "CARD_LAYOUT".
	 */
	static final int BORDER_LAYOUT = 2;
	static final int GRID_LAYOUT = 3;
	static final int GRID_BAG_LAYOUT = 4;
	static final int CARD_LAYOUT = 5;
	static final int XY_LAYOUT = 6;
	static final int VERTICAL_FLOW_LAYOUT = 7;
	static final int NO_LAYOUT = 8;
	static final int STACK_LAYOUT = 9;

	static final String[] layoutTypes = { "", "FLOW_LAYOUT", "BORDER_LAYOUT",
			"GRID_LAYOUT", "GRID_BAG_LAYOUT", "CARD_LAYOUT", "XY_LAYOUT",
			"VERTICAL_FLOW_LAYOUT", "NO_LAYOUT", "STACK_LAYOUT" };

	// special internal functions
	static final int MIB_VARIABLE_NAME = 1;
	/**
	 * These codes map into the function array by index, with slot 0 empty.
	 */
	static final int PARENT = 2;
	static final int MIB_VARIABLE_OBJECT_ID = 3;
	static final int OBJECT_ID_INDEX = 4;

	static final String[] function = { "", "MIB_VARIABLE_NAME", "PARENT",
			"MIB_VARIABLE_OBJECT_ID", "OBJECT_ID_INDEX" };

	// card layout parameters
	static final int FIRST = 1;
	/**
	 * Card layout moves index cardLayoutParams, which has an empty slot 0.
	 */
	static final int LAST = 2;
	static final int NEXT = 3;
	static final int PREVIOUS = 4;

	static final String[] cardLayoutParams = { "", "FIRST", "LAST", "NEXT",
			"PREVIOUS" };

	// delimiter characters
	static final String delim = " \t\n\r";

	// extensions
	static final String scriptExtension = ".nms";
	/**
	 * Each extension includes its leading dot.
	 */
	static final String symbolTableExtension = ".st";
	static final String dframeExtension = ".dframe";
}
