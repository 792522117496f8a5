package TelriTo;

/**
 * A MIB database exception 
 *
 */
public class TelriToException extends Exception {
  // constants for the predefined exception codes
  public static final int UNPREDEFINED = 0; 
    public static final int UNKNOWN_CODE = 1; 
  public static final int INVALID_OID = 2; 
  public static final int NOT_LEAF = 3;
  public static final int NOT_TABLE_ENTRY = 4;

  // the predefined exception messages
 private static final String[] preDefinedExceptions = {
    "Unpredefined exception",
      "Unknown exception code",
    "Invalid object id",
    "Node is not a leaf",
    "Node is not a table entry",
  };
 
  // string representation of the exception
  private String message;

  // the predefined exception code
  private int code;
  
  /**
   * Return a string with the exception message.
   * @return a string with the exception message.
   */
    public String toString() {
	return message;
    }
    
  /**
   * Construct a MIB database exception with unpredefined message and code.
   * @param message exception message
   */
  public TelriToException(String message) {
    // Free-text exceptions always report code UNPREDEFINED (0), which the numeric constructors
    // never produce.
    this.message = message;
    this.code = TelriToException.UNPREDEFINED;
  }
  
  /**
   * Construct a MIB database exception.
   * @param code exception code
   */
  public TelriToException(int code) {
      // Codes below INVALID_OID, including UNPREDEFINED, map to UNKNOWN_CODE, so a numeric code
      // can only select one of the table's messages from index 2 upward.
      if (code < INVALID_OID || code >=preDefinedExceptions.length)
	  code = UNKNOWN_CODE;
    this.code = code;
    // The message is always read from the table by the clamped code, so an out-of-range code never
    // indexes past the array.
    message = preDefinedExceptions[this.code];
  }
  
  /**
   * Construct a MIB database exception.
   * @param node the MIB node for which the exception has occurred
   * @param code exception code
   */
  public TelriToException(MibNode node, int code) {
      // Same clamping as the int-only constructor; the node only adds a prefix naming the node to
      // the chosen message.
      if (code < INVALID_OID || code >= preDefinedExceptions.length)
	  code = UNKNOWN_CODE;
    this.code = code;
    message = preDefinedExceptions[this.code];
    // A null node leaves the bare table message with no "module::name: " prefix.
    if (node != null)
      message = node.getErrorPrefix() + message;
  }

    /**
   * Return the exception code.
   * @return the exception code.
   */
  public int exceptionCode() {return code; }
}
