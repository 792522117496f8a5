/*
 * Integer action codes, 101 to 135, that callers pass as the type argument of the component get,
 * set, add and remove methods to pick which aspect of a component they address; ComplexGUI, for
 * one, acts on its item list only when the code is ITEM. The keywords array turns a code into its
 * name by subtracting 100, so index 0 is left empty.
 */
package CommonGUI;

public interface ActionType {
    //get value type
    public final static int VALUE=101;
    /*Get only the visible part-size of this component 
      for example item count for list for table,tree*/
    public final static int VISIBLE_SIZE=102;
    public final static int SELECTED  =103;
    public final static int SELECTED_LINE_NO  =104;
    public final static int LABEL      =105;
    public final static int LOCAL_VALUE =106;
    public final static int ITEM      =107;
    public final static int DESELECTED=108;
    public final static int RESET_LOCAL_VALUE=109;
    public final static int BACKGROUND =110;
    public final static int FOREGROUND =111;
    public final static int SCROLLBAR  =112;
    // get size of list, 
    public final static int ELEMENTS_NUM =113;
    public final static int ACK_VALUE=114;
    public final static int LOCAL_COLOR =115;

    /**
     * The keywords table still holds names at offsets 16 and 18, SET_VLAN and SET_BACKBONE, so the
     * later names stay at their code minus 100 even though 116 and 118 have no constant here.
     */
    public final static int UN_SET_VLAN =117;
    
    public final static int FINISH=119;
    public final static int INDEX_OF_LABEL=120;
    public final static int EXPRESSION=121;
    public final static int SELECTED_ITEMS=122;
    public final static int GRAPH_TYPE=123;
    public final static int VISUAL_RESET          =124;
    public final static int MAX_VALUE=125;
    public final static int MIN_VALUE=126;
    public final static int MENU_SHORTCUT=127;
    public final static int SELECTED_GROUP=128;
    public final static int SELECTED_NUMBER=129;
    public final static int SVALUE_GROUP=130;
    public final static int SLOCAL_VALUE_GROUP=131;
    public final static int VALUES_BY_KEY=132;
    public final static int SELECTED_TYPE=133;
    public final static int NODE_TYPE=134;
    /**
     * The highest code; keywords[35] is SELECTED_LINES_NO, so the table reaches every code up to
     * here.
     */
    public final static int SELECTED_LINES_NO=135;

    // keyword names indexed by (action type - 100)
    public final static String []keywords={
	"",
	"VALUE",
	"VISIBLE_SIZE",
	"SELECTED",
	"SELECTED_LINE_NO",
	"LABEL",
	"LOCAL_VALUE",
	"ITEM",
	"DESELECTED",
	"RESET_LOCAL_VALUE",
	"BACKGROUND",
	"FOREGROUND",
	"SCROLLBAR",
	"ELEMENTS_NUM",
	"ACK_VALUE",
	"LOCAL_COLOR",
	"SET_VLAN",
	"UN_SET_VLAN",
	"SET_BACKBONE",
	"FINISH",
	"INDEX_OF_LABEL",
	"EXPRESSION",
	"SELECTED_ITEMS",
	"GRAPH_TYPE",
	"VISUAL_RESET",
        "MAX_VALUE",
        "MIN_VALUE",
        "MENU_SHORTCUT",
        "SELECTED_GROUP",
        "SELECTED_NUMBER",
        "SVALUE_GROUP",
        "SLOCAL_VALUE_GROUP",
        "VALUES_BY_KEY",
	"SELECTED_TYPE",
	"NODE_TYPE",
	"SELECTED_LINES_NO"
    };
}
