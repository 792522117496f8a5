/*
 * Checked exception carrying a message, an error code and a line number.
 */
package Utility;

public class ExpressionException extends Exception {

    public ExpressionException(String msg) {
        super(msg);
    }
    public int error = 100;
    public int lineNumber = 0;


}
