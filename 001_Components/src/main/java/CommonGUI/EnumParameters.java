/*
 * Numbers the kinds of parameter that components take, from TYPE at 0 up to STYLE at 57, and keeps
 * a table of their names so that a number can be turned into its text by indexing. The constants
 * and the table have to stay in the same order. To add a parameter, append its constant with the
 * next free value and append its string at the same position in keywords.
 */
package CommonGUI;

/**
 * Fields of an interface are implicitly public, static and final, so any class that implements it
 * can use these names unqualified.
 */
public interface EnumParameters {
  /**
   * The values run from 0 with no gaps, which is what lets each one serve directly as an index
   * into keywords.
   */
  public static final int TYPE = 0;
  public static final int MONITOR_SIZE = 1;
  public static final int BUFFER_SIZE = 2;
  public static final int GRAPH_REFRESH_TIME = 3;
  public static final int VISIBILITY = 4;
  public static final int BORDER_WIDTH = 5;
  public static final int CONVERT_ON_ACK = 6;
  public static final int ALIGNMENT = 7;
  public static final int START_PATH = 8;
  public static final int GRAPH_LEGEND = 9;
  public static final int WRITE_STRING = 10;
  public static final int GRAPH_Y_BOUNDS = 11;
  public static final int GRAPH_X_TITLE = 12;
  public static final int GRAPH_Y_TITLE = 13;
  public static final int SORTED = 14;
  public static final int SCROLLBAR_PARAMS = 15;
  public static final int GRAPH_GRID = 16;
  public static final int LINES = 17;
  public static final int REMOVE_LINE = 18;
  public static final int TOKENIZE_STRING = 19;
  public static final int IMAGE_TYPE = 20;
  public static final int FIRST_LEAF = 21;
  public static final int DEFAULT_SHORTCUT = 22;
  public static final int SHOW_ROOT = 23;
  public static final int GRAPH_PRESENTATION_UNITS = 24;
  public static final int BACKGROUND_COLOR = 25;
  public static final int CATEGORY = 26;
  public static final int DRAW_RESET = 27;
  public static final int DRAW_INSTRUCTION = 28;
  public static final int DRAW = 29;
  public static final int REGISTER = 30;
  public static final int DRAW_LINE = 31;
  public static final int DRAW_RECTANGLE = 32;
  public static final int FILL_RECTANGLE = 33;
  public static final int DRAW_FRAME = 34;
  public static final int DRAW_STRING = 35;
  public static final int LOAD_IMAGE = 36;
  public static final int SET_IMAGE = 37;
  public static final int PARAMETERS_FOR_COMPONENT_LIST_ITEM = 38;
  public static final int PROPERTY = 39;
  public static final int HEIGHT = 40;
  public static final int WIDTH = 41;
  public static final int X_COORD = 42;
  public static final int Y_COORD = 43;
  public static final int NUMBER_OF_ROWS = 44;
  public static final int NUMBER_OF_COLUMNS = 45;
  public static final int FONT = 46;
  public static final int HORIZONTAL = 47;
  public static final int VERTICAL = 48;
  public static final int COLOR_AT = 49;
  public static final int COLOR = 50;
  public static final int RESTORE_SIZE = 51;
  public static final int FILTER = 52;
  public static final int NUM_OF_ENTRIES = 53;
  public static final int SET_CURSOR = 54;
  public static final int NUMBER_OF_AREAS = 55;
  public static final int MAX_REPETITIONS = 56;
  public static final int STYLE = 57;
  
  /**
   * Position i holds the text of the constant whose value is i; for example,
   * keywords[GRAPH_LEGEND] is keywords[9], which is "GRAPH_LEGEND". There are 58 entries, so
   * keywords.length equals STYLE + 1, and a number outside 0 to 57 throws
   * ArrayIndexOutOfBoundsException. The array reference is final, but its elements can still be
   * overwritten.
   */
  static final String [] keywords = {		  
      "TYPE",
      "MONITOR_SIZE",
      "BUFFER_SIZE" ,
      "GRAPH_REFRESH_TIME",
      "VISIBILITY",
      "BORDER_WIDTH",
      "CONVERT_ON_ACK",
      "ALIGNMENT",
      "START_PATH",
      "GRAPH_LEGEND",
      "WRITE_STRING",
      "GRAPH_Y_BOUNDS",
      "GRAPH_X_TITLE",
      "GRAPH_Y_TITLE",
      "SORTED",
      "SCROLLBAR_PARAMS",
      "GRAPH_GRID",
      "LINES",
      "REMOVE_LINE",
      "TOKENIZE_STRING",
      "IMAGE_TYPE",
      "FIRST_LEAF",
      "DEFAULT_SHORTCUT",
      "SHOW_ROOT",
      "GRAPH_PRESENTATION_UNITS",
      "BACKGROUND_COLOR",
      "CATEGORY",
      "DRAW_RESET",
      "DRAW_INSTRUCTION",
      "DRAW",
      "REGISTER",
      "DRAW_LINE",
      "DRAW_RECTANGLE",
      "FILL_RECTANGLE",
      "DRAW_FRAME",
      "DRAW_STRING",
      "LOAD_IMAGE",
      "SET_IMAGE",
      "PARAMETERS_FOR_COMPONENT_LIST_ITEM",
      "PROPERTY",
      "HEIGHT",
      "WIDTH",
      "X_COORD",
      "Y_COORD",
      "NUMBER_OF_ROWS",
      "NUMBER_OF_COLUMNS",
      "FONT",
      "HORIZONTAL",
      "VERTICAL",
      "COLOR_AT",
      "COLOR",
      "RESTORE_SIZE",
      "FILTER",
      "NUM_OF_ENTRIES",
      "SET_CURSOR",
      "NUMBER_OF_AREAS",
      "MAX_REPETITIONS",
      "STYLE"
      
};

}
