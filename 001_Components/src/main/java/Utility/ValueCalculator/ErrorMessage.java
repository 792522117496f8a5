/*
 * Holds the error texts that the value calculators raise, each found by a named index into one
 * shared array. The texts starting "calcValue ->>" describe bad user input, those starting
 * "calcLabel ->>" describe bad stored values, and the last five have no prefix.
 */
package Utility.ValueCalculator;

/** Get reference to error message.
 */
public final class ErrorMessage {

  /**
   * Each constant must equal the position of its text in keywords; IllegalValueException(int) and
   * the calculators read keywords[index] directly, so adding or reordering an entry requires
   * renumbering the constants.
   */
  final public static int general             =  0;
  final public static int nullStr        =  1;
  final public static int nonprintable           =  2;
  final public static int overlongStr        =  3;
  final public static int illegalNum                =  4;
  final public static int backslashErr        =  5;
  final public static int illegalMask               =  6;
  final public static int illegalRegExp       =  7;
  final public static int illegalDate         =  8;
  final public static int illegalTime         =  9;
  final public static int illegalStackable    = 10;
  final public static int illegalValue        = 11;
  final public static int valueBadSize        = 12;
  final public static int valueTypeMismatch   = 13;
  final public static int subnetIp            = 14;
  final public static int notString           = 15;
  final public static int RETypeNotSupported  = 16;
  final public static int REListNotUpToDate   = 17;
  final public static int illegalValueLength  = 18;
  final public static int illegalLabelLength  = 19;
  final public static int inputRequired       = 20;

  /**
   * There are 21 entries, for indices 0 through 20; an index outside that range throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final String keywords[] = {
    "calcValue ->> Illegal input",
    "calcValue ->> Illegal input - null string",
    "calcValue ->> Illegal input - nonprintable string",
    "calcValue ->> Illegal input - overlong string",
    "calcValue ->> Illegal input - not in legal range",
    "calcValue ->> Illegal input - after '\\' must be 'x' or '\\'",
    "calcValue ->> Illegal mask",
    "calcValue ->> Illegal regular expression",
    "calcValue ->> Illegal input - unparseable date",
    "calcValue ->> Illegal input - unparseable time",
    "calcValue ->> Illegal input - unparseable port\\re number",
    "calcLabel ->> Illegal value - SNMP error",
    "calcLabel ->> Illegal value - label size",
    "calcLabel ->> Value type mismatch",
    "calcValue ->> Illegal input - subnet IP address",
    "calcLabel ->> Illegal value - SNMP error, value is not a string",
    "Unsupported module type in device configuration",
    "Device configuration is not up-to-date - please refresh screen",
    "Illegal value length",
    "Illegal label length",
    "Input required"
  };
  
}
