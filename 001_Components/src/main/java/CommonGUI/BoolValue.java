package CommonGUI;

/**
 * Boolean keywords of the screen scripts: FALSE is 0, TRUE is 1.
 */
public interface BoolValue {
  /**
   * Callers look values up by index, so the order of the two entries matters.
   */
  public static final String [] BOOL = {"FALSE", "TRUE"};
}
