/*
 * Checked exception for calculator misuse, such as a wrong addParameter argument.
 */
package Utility.ValueCalculator;

public class SWErrorException extends java.lang.Exception {

    public SWErrorException(String msg) {
        super(msg);
    }
}
