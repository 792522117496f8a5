package Utility;

/**
 * Alignment keywords of the screen scripts; the index is the code the components use.
 */
public class LayoutAlignment
{
  /**
   * LEFT is code 0, CENTER 1 and RIGHT 2, so reordering changes every stored alignment.
   */
  public static final String[] Alignment = {"LEFT", "CENTER", "RIGHT"};
}
