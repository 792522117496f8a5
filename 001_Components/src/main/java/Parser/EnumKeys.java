/*
 * Defines script key codes 1 to 21 and their names, where keywords[code] is the name for that
 * code. keys2KeyCode turns a script code into the matching java.awt.event.KeyEvent virtual key.
 */
package Parser;

import java.awt.event.KeyEvent;

/**
 * Code 0 is reserved: keywords[0] is empty and keys2KeyCode has no case for it.
 */
class EnumKeys {
    static final int VK_ENTER     = 1;
    static final int VK_ESC       = 2;
    static final int VK_F1        = 3;
    static final int VK_F2        = 4;
    static final int VK_F3        = 5;
    static final int VK_F4        = 6;
    static final int VK_F5        = 7;
    static final int VK_F6        = 8;
    static final int VK_F7        = 9;
    static final int VK_F8        = 10;
    static final int VK_F9        = 11;
    static final int VK_F10       = 12;    
    /**
     * Codes 13 to 21 stand for Ctrl plus a letter. Only the letter itself comes out of
     * keys2KeyCode.
     */
    static final int VK_CTRL_X    = 13;
    static final int VK_CTRL_S    = 14;
    static final int VK_CTRL_R    = 15;
    static final int VK_CTRL_U    = 16;
    static final int VK_CTRL_P    = 17;
    static final int VK_CTRL_Z    = 18;
    static final int VK_CTRL_D    = 19;
    static final int VK_CTRL_E    = 20;
    static final int VK_CTRL_I    = 21;

    /**
     * The array is indexed by the constants above. For example, keywords[3] is "VK_F1", so a new
     * key needs the next free code and its name appended here.
     */
    static String keywords[] = {  
            "",           //none
            "VK_ENTER",
            "VK_ESC",
            "VK_F1",
            "VK_F2",
            "VK_F3",
            "VK_F4",
            "VK_F5",
            "VK_F6",
            "VK_F7",
            "VK_F8",
            "VK_F9",            
            "VK_F10",
            "VK_CTRL_X",
            "VK_CTRL_S",
            "VK_CTRL_R",
            "VK_CTRL_U",
            "VK_CTRL_P",
            "VK_CTRL_Z",
            "VK_CTRL_D",
            "VK_CTRL_E",
            "VK_CTRL_I"
        };

    /**
     * For example, VK_F1 (3) returns KeyEvent.VK_F1, and VK_CTRL_S (14) returns KeyEvent.VK_S with
     * no modifier information. VK_ESC maps to KeyEvent.VK_ESCAPE.
     */
    static int keys2KeyCode(int keyCode){
        switch(keyCode){
            case VK_ENTER  : return KeyEvent.VK_ENTER;
            case VK_ESC    : return KeyEvent.VK_ESCAPE;
            case VK_F1     : return KeyEvent.VK_F1;
            case VK_F2     : return KeyEvent.VK_F2;
            case VK_F3     : return KeyEvent.VK_F3;
            case VK_F4     : return KeyEvent.VK_F4;
            case VK_F5     : return KeyEvent.VK_F5;
            case VK_F6     : return KeyEvent.VK_F6;
            case VK_F7     : return KeyEvent.VK_F7;
            case VK_F8     : return KeyEvent.VK_F8;
            case VK_F9     : return KeyEvent.VK_F9;
            case VK_F10    : return KeyEvent.VK_F10;
            case VK_CTRL_X : return KeyEvent.VK_X;
            case VK_CTRL_S : return KeyEvent.VK_S;
            case VK_CTRL_R : return KeyEvent.VK_R;
            case VK_CTRL_U : return KeyEvent.VK_U;
            case VK_CTRL_P : return KeyEvent.VK_P;
            case VK_CTRL_Z : return KeyEvent.VK_Z;
            case VK_CTRL_D : return KeyEvent.VK_D;
            case VK_CTRL_E : return KeyEvent.VK_E;
            case VK_CTRL_I : return KeyEvent.VK_I;
        }
        // Any code without a case, including 0 and negative numbers, gives -1.
        return -1; 
    }
}
