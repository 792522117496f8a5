package CommonGUI;

/**
 * Status kinds of setStatus/getStatus by position: 1 enabled, 2 visible, 3 multiple selection.
 */
public interface ObjStatus {
  /**
   * Index 0 is an empty placeholder so that the status kinds start at 1.
   */
  public static final String [] keywords = {"", "ENABLED", "VISIBLE", "MULTIPLE_SELECTION"};
}
