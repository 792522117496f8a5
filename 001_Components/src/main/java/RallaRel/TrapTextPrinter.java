/*
 * Contract for turning a received trap into text and a severity, given its type, source,
 * enterprise, specific type and variables. The TYPE_ codes label TrapVariable.variableType values,
 * and severities are numeric strings.
 */
package RallaRel;

public interface TrapTextPrinter
{
  int TYPE_INTEGER = 1;
  int TYPE_STRING = 2;
  int TYPE_GAUGE = 3;
  int TYPE_TIMETICKS = 4;
  int TYPE_OPAQUE = 5;
  int TYPE_IPADDRESS = 6;
  int TYPE_COUNTER = 7;
  int TYPE_OBJID = 8;
  int TYPE_NULLOBJ = 9;
  int TYPE_UNSIGNED32 = 10;
  int TYPE_UINTEGER32 = 11;

  String INFORMATIONAL = "1";
  String WARNING = "2";
  String ERROR = "3";
  String FATAL = "4";

  /**
   * The array index equals the severity code; entry 0 is empty and stands for no severity.
   */
  String[] SEVERITIES = {"", // 0 - n/a
                         INFORMATIONAL, // 1 - information
                         WARNING, // 2 - warning
                         ERROR, // 3 - error
                         FATAL}; // 4 - fatal;

  public abstract TrapTextAndSeverity
         printTrapText(int trapType,
                       String source,
                       String enterprise,
                       int specificTrapType,
                       TrapVariable[] variables);
}
