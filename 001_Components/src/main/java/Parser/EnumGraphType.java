/*
 * Maps graph keywords by index to the numbers in typesNumbers. For example, "PIE" at index 6 gives
 * 11. Both arrays have seven entries and must keep the same order.
 */
package Parser;

public interface EnumGraphType {
    static final int typesNumbers[] = {
        9,                //"BAR"    
        8,                //"AREA"
        0,                //"PLOT"     
        1,                //"SCATTER_PLOT"
        10,               //"STACKING_BAR"
        12,               //"STACKING_AREA"
        11                //"PIE"
      };
    static final String keywords [] =  {  
            "BAR",
            "AREA",
            "PLOT",
            "SCATTER_PLOT",
            "STACKING_BAR",
            "STACKING_AREA",
            "PIE"
        };
}
