/*
 * Turns traps from the enterprise 1.3.6.1.4.1.89 into display text and a severity, and returns
 * null for any other enterprise. The text comes from a string variable, with line feeds replaced
 * by spaces. The severity comes from a following variable when its value is one of the codes 1 to
 * 4; otherwise it stays FATAL.
 */
package RallaRel;

public class RndTraps implements TrapTextPrinter
{
  private static final String RND_ENTERPRISE = "1.3.6.1.4.1.89";
  private static final String LINE_FEED_STRING = "\n";
  private static final char LINE_FEED_CHAR = LINE_FEED_STRING.charAt(0);

  public TrapTextAndSeverity printTrapText(int trapType,
                                           String source,
                                           String enterprise,
                                           int specificTrapType,
                                           TrapVariable[] variables)
  {
    TrapTextAndSeverity result = null;

    // Type -92 is the SNMPv1 trap code also tested in RallaRel; other types go to the else branch,
    // which uses a different variable layout.
    if (trapType == -92) { 
        if (enterprise.equals(RND_ENTERPRISE)) {
          result = new TrapTextAndSeverity();
          result.trapSeverity = FATAL;

          // Without a leading string variable, only a generic message with FATAL severity is
          // returned.
          if (variables.length == 0 || variables[0].variableType != TYPE_STRING) {
            result.trapText = "Bad trap received from " + source;
            return result;
          }

          result.trapText = variables[0].variableValue;

          result.trapText = result.trapText.replace(LINE_FEED_CHAR, ' ');

          // Severity is read from the second variable when there are exactly two variables, or
          // more than two with an integer second one; any other layout keeps FATAL.
          if (variables.length == 2 || (variables.length > 2 && variables[1].variableType == TYPE_INTEGER)) {
            String severity = variables[1].variableValue;

            // The loop starts at 1, so the empty entry 0 never matches; an unknown value keeps
            // FATAL.
            for (int i = 1; i < SEVERITIES.length; i++) {
              if (severity.equals(SEVERITIES[i])) {
                result.trapSeverity = SEVERITIES[i];
                return result;
              }
            }
              
            return result;
          }
        }
    } else { 
        int trapTextIndex = 0;
        int sevirityIndex = 0;

        // Four variables put the text at index 2 and the severity at 3, and five shift both by
        // one; any other count reads both from index 0.
        if (variables.length == 4) {
          trapTextIndex = 2;
          sevirityIndex = 3;
        } else if (variables.length == 5) {
          trapTextIndex = 3;
          sevirityIndex = 4;
        }

        if (enterprise.equals(RND_ENTERPRISE)) {
          result = new TrapTextAndSeverity();
          result.trapSeverity = FATAL;

          if (variables.length == 0 || variables[trapTextIndex].variableType != TYPE_STRING) {
            result.trapText = "Bad trap received from " + source;
            return result;
          }

          result.trapText = variables[trapTextIndex].variableValue;
          result.trapText = result.trapText.replace(LINE_FEED_CHAR, ' ');

          // With four variables, the severity is taken without a type check. E.g. five variables,
          // with text holding a line feed at 3 and the integer "2" at 4, give that text with a
          // space in place of the line feed, and WARNING.
          if (variables.length == 4 || variables[sevirityIndex].variableType == TYPE_INTEGER) {
            String severity = variables[sevirityIndex].variableValue;

            for (int i = 1; i < SEVERITIES.length; i++) {
              if (severity.equals(SEVERITIES[i])) {
                result.trapSeverity = SEVERITIES[i];
                return result;
              }
            }
              
            return result;
          }
        }
    }
    return result;
  }
}
