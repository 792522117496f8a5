package BriraDor;

/**
 * SNMP Exception handling
 */

public class BriraDorException extends Exception {

/**
 * Strings for the different types of exceptions.
 */

private String[] exceptionStrings = {
                                    "Invalid SNMP type",
                                    "Malformed OID",
                                    "No value for index",
                                    "No type for index",
                                    "Invalid encoding",
			            "Invalid Dframe message type",
                                    "Not implemented yet"
                                    };

/**
 * String for the exception.
 */

private String exceptionString;

/**
 * Integer code for the exception.
 */

private int    exceptionCode;

/**
 * Codes are 1-based: the constructors read exceptionStrings[code-1], so code 1 selects the first
 * string.
 */
public static final int INVALID_SNMP_TYPE      = 1;
public static final int MALFORMED_OID          = 2;
public static final int NO_VALUE_FOR_INDEX     = 3;
public static final int NO_TYPE_FOR_INDEX      = 4;
public static final int INVALID_ENCODING       = 5;
public static final int INVALID_MESSAGE_TYPE   = 6;
/**
 * This shares 6 with INVALID_MESSAGE_TYPE, so it selects the invalid-message-type text and the
 * seventh string is never reached by code.
 */
public static final int NOT_IMPLEMENTED_YET    = 6;

/**
 * Returns the string for the exception.
 */

public String toString () { return exceptionString; }

/**
 * Creates an exception given the exception code.
 */

public BriraDorException (int i) throws ArrayIndexOutOfBoundsException {
  exceptionCode   = i;
  // A code below 1 or above the table size throws ArrayIndexOutOfBoundsException instead of
  // building the exception.
  exceptionString = exceptionStrings[i-1];
}

/**
 * Creates an exception given the exception code and a subMessage.
 */

public BriraDorException (int i, String subMessage) throws ArrayIndexOutOfBoundsException {
  exceptionCode   = i;
  exceptionString = exceptionStrings[i-1] + ": " + subMessage;
}

/**
 * Creates an exception given the exception code and a second code.
 */

public BriraDorException (int i, int j) throws ArrayIndexOutOfBoundsException {
  exceptionCode   = i;
  // The second code j is never read; the message is the text for i written twice.
  exceptionString = exceptionStrings[i-1] + ": " + exceptionStrings[i-1];
}

/**
 * Creates an exception in cases where there is no exception code.
 * Sets the exception code to 0.
 */

public BriraDorException (String s) {
  // Code 0 marks a free-text exception that matches none of the constants.
  exceptionCode = 0;
  exceptionString = s;
}

/**
 * Returns the exception code.
 */

public int exceptionCode () { return exceptionCode; }

}
