/*
 * Maps the font style keywords PLAIN, BOLD and ITALIC by index to AWT Font style values. PLAIN
 * uses 0, the value of Font.PLAIN.
 */
package Parser;

import java.awt.Font;

interface EnumFontStyle{
  static final int fontStyles[] = { 0,     //"PLAIN"
                                    Font.BOLD, //"BOLD"
                                    Font.ITALIC, //"ITALIC"
                                  };
  static final String keywords[] = {"PLAIN",   //0
                                    "BOLD",
                                    "ITALIC"
                                  };
}
