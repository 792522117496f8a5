package Parser;

/**
 * Font keywords: the AWT logical font names, indexed by code.
 */
public class EnumFonts {
  /**
   * A font code indexes this array. Codes outside 0 to 4 throw.
   */
  public static final String keywords[] = {"Dialog", "DialogInput", "Monospaced", "Serif", "SansSerif"};
}
