package ResourceBundle;

import java.util.Vector;

/**
 * A text to translate: a format holding %name placeholders, and the values of the placeholders in
 * the order they stand. Install.translateText translates the format and fills the placeholders in.
 */
public class TextToTranslate
{
    private String format = "";
    private Vector variables = new Vector();

    /**
     * Starts a new text; the values given for the previous format are dropped.
     */
    public void setFormat(String format)
    {
        this.format = format;
        // A new Vector is made rather than the old one cleared, so a Vector taken earlier from
        // getVariables keeps the previous values.
        variables = new Vector();
    }

    public void addVariable(String value)
    {
        variables.addElement(value);
    }

    public String getFormat()
    {
        return format;
    }

    public Vector getVariables()
    {
        return variables;
    }
}
