package Utility.ValueCalculator;

/** Exception
 */
public class IllegalValueException extends Exception {
  
  /** Error occurred.<br>
   *  Defined in ErrorMessage.keywords
   */
  public int error = 14;

  /** Constructor.
   *  @param msg Error message
   */
  public IllegalValueException (String msg) {
    // An exception built from a message keeps the default error index of 14.
    super(msg);
  }

  /** Constructor.
   *  @param error index of the error message in ErrorMessage.keywords
   */
  public IllegalValueException (int error) {
    // The index must be between 0 and 20, or an ArrayIndexOutOfBoundsException is thrown instead.
    super(ErrorMessage.keywords[error]);
    this.error = error;
  }

  public int getError() {
    return error;
  }
}
