/*
 * Maps cursor keywords to AWT cursor type constants through two parallel arrays of 14 entries.
 * keywords[i] names cursors[i].
 */
package Parser;

import java.awt.Cursor;

public interface EnumCursor {
    /**
     * Unlike EnumColor, there is no empty placeholder at index 0. For example, "HAND_CURSOR" is at
     * index 3 and gives Cursor.HAND_CURSOR.
     */
    static final int cursors[] = {
         Cursor.CROSSHAIR_CURSOR,  //CROSSHAIR_CURSOR
         Cursor.DEFAULT_CURSOR,    //DEFAULT_CURSOR           
         Cursor.E_RESIZE_CURSOR,   //E_RESIZE_CURSOR           
         Cursor.HAND_CURSOR,       //HAND_CURSOR              
         Cursor.MOVE_CURSOR,       //MOVE_CURSOR         
         Cursor.N_RESIZE_CURSOR,   //N_RESIZE_CURSOR	
         Cursor.NE_RESIZE_CURSOR,  //NE_RESIZE_CURSOR  
         Cursor.NW_RESIZE_CURSOR,  //NW_RESIZE_CURSOR 
         Cursor.S_RESIZE_CURSOR,   //S_RESIZE_CURSOR
         Cursor.SE_RESIZE_CURSOR,  //SE_RESIZE_CURSOR
         Cursor.SW_RESIZE_CURSOR,  //SW_RESIZE_CURSOR
         Cursor.TEXT_CURSOR,       //TEXT_CURSOR
         Cursor.W_RESIZE_CURSOR,   //W_RESIZE_CURSOR
         Cursor.WAIT_CURSOR,       //WAIT_CURSOR
    };
      
    /**
     * The order must match the cursors array exactly, or a keyword will select another cursor.
     */
    static final String keywords [] = {  
        "CROSSHAIR_CURSOR",
        "DEFAULT_CURSOR",
        "E_RESIZE_CURSOR",
        "HAND_CURSOR",
        "MOVE_CURSOR",
        "N_RESIZE_CURSOR",
        "NE_RESIZE_CURSOR",
        "NW_RESIZE_CURSOR",
        "S_RESIZE_CURSOR",
        "SE_RESIZE_CURSOR",
        "SW_RESIZE_CURSOR",
        "TEXT_CURSOR",
        "W_RESIZE_CURSOR",
        "WAIT_CURSOR"
     };
}
