package CommonGUI;

/**
 * Values of ERROR_HANDLING_METHOD, by position.
 */
public interface ErrorHandlingMethod {
  /**
   * SHOW_ERROR is index 0 and IGNORE_ERROR index 1, so keep the order.
   */
  public static final String [] errorHandlingMethod = {"SHOW_ERROR", "IGNORE_ERROR"};
}
