/*
 * Maps script color keywords to AWT colors through two parallel arrays, where the name at
 * Keywords[i] selects colors[i]. Index 0 pairs an empty name with a null color.
 */
package Parser;

import java.awt.Color;

public class EnumColor {
  /**
   * Has 27 entries, matching Keywords one for one. For example, "RED" sits at index 11 and gives
   * Color.red. A new color must be added at the same index in both arrays.
   */
  public static final Color colors[] = {
    null,
    Color.black,
    Color.blue,
    Color.cyan,
    Color.darkGray,
    Color.gray,
    Color.green,
    Color.lightGray,
    Color.magenta,
    Color.orange,
    Color.pink,
    Color.red,
    Color.white,
    Color.yellow,
    new Color(204, 204, 204),
    new Color(128, 64, 64),
    new Color(128, 255, 0),
    new Color(128, 128, 0),
    new Color(0, 255, 255),
    new Color(0, 128, 128),
    new Color(0, 128, 255),
    new Color(1, 1, 160),
    new Color(255, 0, 255),
    new Color(255, 128, 0),
    new Color(0, 255, 128),
    new Color(224,0,0),
    new Color(0,0,255)
  };
  
  /**
   * Spellings such as TURQUISE and LIGTH_GREEN are the exact keywords matched, so changing them
   * changes which script text is accepted.
   */
  public static final String Keywords[] = 
    {
      "",
      "BLACK",
      "BLUE",
      "CYAN",
      "DARK_GRAY",
      "GRAY",
      "GREEN",
      "LIGHT_GRAY",
      "MAGENTA",
      "ORANGE",
      "PINK",
      "RED",
      "WHITE",
      "YELLOW",
      "WIZARD_COLOR",
      "MAROON",
      "LIME",
      "OLIVE",
      "AQUA",
      "TURQUISE",
      "LIGHT_BLUE",
      "INDIGO",
      "FUCHSIA",
      "DARK_ORANGE",
      "LIGTH_GREEN",
      "DARK_RED",
      "DARK_BLUE"
    };
};
