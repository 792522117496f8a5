package Utility.ValueCalculator;

/**
 * Keywords of the mandatory flag; OPTIONAL is 1. MANDATORY (16) comes from ObjParam.
 */
public class Mandatory {
  /**
   * Index 0 has no keyword, so OPTIONAL must stay at index 1.
   */
  public static final String keywords[] = {"", "OPTIONAL"};
}
