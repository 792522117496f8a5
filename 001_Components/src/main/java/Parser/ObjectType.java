package Parser;

import CommonGUI.CommonGUI;

import Components.RCheckbox;
import Components.RChoice;
import Components.RComboBox;
import Components.RList;
import Components.RTable;
import Components.RTextField;
import Components.RTreeView;

// Object id types
public final class ObjectType
{
    /**
     * These are not contiguous: array, arrayElement and set sit at 50, 51 and 58 and general at
     * 100, so they cannot be used directly as indexes into keywords.
     */
    public static final int
unknown = 0,
custom  = 1,
    bool        = 2,
    string      = 3,
    integer     = 4,
    objectId    = 5,
    octetString = 6,
    ipAddress   = 7,
    ipxAddress  = 8,
    bitString   = 9,
    macAddress  = 10,
    array       = 50,
    arrayElement= 51,
    set         = 58,
    button      = 11,
    label       = 12,
    textField   = 13,
    graph       = 14,
    table       = 15,
    checkBox    = 16,
    checkboxGroup= 17,
    choice      = 18,
    list        = 19,
    memberSelectorPanel=20,
    menuItem    = 21,
    panel       = 22,
    menu        = 23,
    frame       = 24,
    tableCol    = 25,
    graphItem   = 26,
    picture     = 27,
    dframeEdit  = 28,
    dframeInsert= 29,
    dframe      = 30,
    exists      = 31,
    scrollbar   = 32,
    cardPanel   = 33,
    dataComponent = 34,
    apollosList = 35,
    dataTable   = 36,
    port        = 37,
    apolloDevice= 38,
    borderPanel = 39,
    vlanButton  = 40,
    comboBox    = 41,
    popupMenu   = 42,
    tree        = 43,
    textArea     = 44,
    progressBar  = 45,
    led         = 46,
    scrollPane  = 47,
    treeView    = 48,
    treeViewCol = 49,
    mainPanel   = 52,
    componentsList   = 53,
    genericItem = 54,
    gauge       = 55,
    gaugemeter  = 56,
    genericPicture = 57,

general = 100;

	/**
	 * Entries 1 to 49 line up with the constants of the same value; after that the order is
	 * TREE_VIEW_COL, ARRAY, ARRAY_ELEMENT, MAIN_PANEL and so on, so from index 50 the position
	 * follows the list order and not the numeric value (mainPanel is 52 but "MAIN_PANEL" is entry
	 * 52 only by count). There is no entry for general.
	 */
	public static final String[] keywords = {
		"",
		"CUSTOM"                  ,  // Custom object id or user defined component
		"BOOLEAN"                 ,  // Boolean object id type or Boolean type
		"STRING"                  ,  // String object id type or string type
		"INTEGER"                 ,  // Integer  object id type or integer type
		"OBJECT_ID"               ,  // Objectid object id type or object id type
		"OCTET_STRING"            ,  // Octet String object id type or octet string type
		"IP_ADDRESS"              ,  // IP address object id type or IP address type
		"IPX_ADDRESS"             ,  // IPX address object id type or IPX address type
		"BIT_STRING"              ,  // Bitstring object id type or bitstring type
		"MAC_ADDRESS"             ,  // Mac address object id type or mac address type
		"BUTTON"                  ,  // Button user defined component
		"LABEL"                   ,  // Label user defined component
		"TEXT_FIELD"              ,  // Textfield user defined component
		"GRAPH"                   ,  // Graph user defined component
		"TABLE"                   ,  // Table user defined component
		"CHECK_BOX"               ,  // Checkbox user defined component
		"CHECK_BOX_GROUP"         ,  // Checkbox group user defined component
		"CHOICE"                  ,  // Choice user defined component
		"LIST"                    ,  // List user defined component
		"MEMBER_SELECTOR_PANEL"   ,  // MemberSelectorPanel user defined component
		"MENU_ITEM"               ,  // MenuItem user defined component
		"PANEL"                   ,  // Panel user defined component
		"MENU"                    ,  // Menu user defined component
		"FRAME"                   ,  // Frame user defined component
		"TABLE_COL"               ,  // TableCol user defined component
		"GRAPH_ITEM"              ,  // GraphItem user defined component
		"PICTURE"                 ,  // Picture user defined component
		"FRAME"                   ,  // DFrameEdit user defined component
		"FRAME"                   ,  // DFrameInsert user defined component
		"DFRAME"                  ,  // DFRAME user defined component
		"EXISTS"                  ,  // ExistsLabel user defined component
		"SCROLL_BAR"              ,  // Scrollbar user defined component
		"CARD_PANEL"              ,  // CardPanel user defined component
		"DATA_COMP"               ,  // DataComponent user defined component
		"APOLLOS_LIST"            ,  // ApollosList user defined component
		"DATA_TABLE"              ,  // DataTable user defined component
		"PORT"                    ,  // Port user defined component
		"APOLLO_DEVICE"           ,  // ApolloDevice user defined component
		"BORDER_PANEL"            ,  // BorderPanel user defined component
		"VLAN_BUTTON"             ,  // Vlan Button user defined component
		"COMBO_BOX"               ,  // Combo Box user defined component
		"POPUP_MENU"              ,  // Popup menu user defined component
		"TREE"                    ,  // Tree user defined component
		"TEXT_AREA"               ,  // Text Area user defined component
		"PROGRESS_BAR"            ,  // Progress bar user defined component
		"LED"                     ,  // Led Area user defined component
		"SCROLL_PANE"             ,  // Scroll Pane user defined component
		"TREE_VIEW"               ,  // Tree View user defined component
		"TREE_VIEW_COL"           ,  // Tree View Column user defined component
		"ARRAY"                   ,  // Array
		"ARRAY_ELEMENT"           ,  // Array Element
		"MAIN_PANEL"              ,  // Main Panel user defined component
		"COMPONENTS_LIST"         ,  // Components List user defined component
		"GENERIC_ITEM"            ,  // Generic Item user defined component
		"GAUGE"                   ,  // Gauge user defined component
		"GAUGE_METER"             ,  // Gauge Meter user defined component
		"GENERIC_PICTURE"         ,  // Generic Picture user defined component
		"SET"
		};

    // return true if the component object is one that does not have a focus
    // alignment
    public static boolean noFocus(CommonGUI obj)
    {
      // True for every object except these input-style components.
      return ((obj instanceof RTextField) ||
	      (obj instanceof RChoice) ||
	      (obj instanceof RList) ||
	      (obj instanceof RTreeView) ||
	      (obj instanceof RTable) ||
	      (obj instanceof RCheckbox) ||
	      (obj instanceof RComboBox))?false:true;
    }

    ///////////////////////////////////////////////////////
    // Returns true if Object Type is (compound) Fraction
    static boolean isFractionType(int type)
    {
        // Column and menu items only have meaning inside a parent table, tree view or menu.
        if (type == tableCol || type == menuItem || type == treeViewCol) return true;
        return false;
    }

    // Returns true if type is simple ObjectType
    static boolean isSimpleType(int type)
    {
        // Arrays and sets count as simple here, alongside the scalar object id types.
        switch (type) {
        case ObjectType.bool:
        case ObjectType.string:
        case ObjectType.integer:
        case ObjectType.objectId:
        case ObjectType.octetString:
        case ObjectType.ipAddress:
        case ObjectType.ipxAddress:
        case ObjectType.bitString:
        case ObjectType.macAddress:
        case ObjectType.array:
        case ObjectType.set:
            return true;
        }
        return false;
    }
}
