package Utility;

/**
 * Sort direction keywords: 0 ascending, 1 descending.
 */
public class SortDirection
{
  /**
   * The index is the direction code, so ASCENDING must stay first.
   */
  public static final String[] Directions = {"ASCENDING", "DESCENDING"};
}
