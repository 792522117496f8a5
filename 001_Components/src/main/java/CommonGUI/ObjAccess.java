package CommonGUI;

/**
 * Values of OBJECT_ACCESS; 1 is read-only, which the components keep from local edits.
 */
public interface ObjAccess {
  /**
   * Callers index this array, so each entry's position is its value.
   */
  public static final String [] keywords = {"READ_WRITE", "READ_ONLY"};
}
