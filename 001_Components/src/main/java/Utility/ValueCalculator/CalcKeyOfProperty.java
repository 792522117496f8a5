package Utility.ValueCalculator;

import java.util.Hashtable;

/**
 * Indexes "key=value" lines by key. keepValue maps each key to its full trimmed line, and
 * calcValue gives that line back from the key.
 */
public class CalcKeyOfProperty extends ValueCalculator {
    private Hashtable keepValue = new Hashtable();

    protected Object calcValue(String label) throws Exception {
        return keepValue.get(label.trim());
    } // End of calcValue()

    public CalcKeyOfProperty() {
        isMandatory = 1;
        emptyValues.addElement("");
    }
    public void resetValueEntrys() {
        keepValue.clear();
        super.resetValueEntrys();
    }
    /**
     * keepValue is cloned too, so the copy and the original do not share remembered lines.
     */
    public Object clone() {
        CalcKeyOfProperty ckop = (CalcKeyOfProperty)super.clone();
        ckop.keepValue = (Hashtable)keepValue.clone();
        return ckop;
    }
    // Returns the key of a "key=value" line and remembers the whole line; comments and other lines give null.
    protected Object calcLabel (Object value) 
    throws Exception {
        String label = value.toString();
        // A line starting with '#' after trimming, or a line with no '=', yields no key and is not
        // remembered.
        if (!label.trim().startsWith("#") && label.indexOf('=')!=-1) {
            label = label.substring(0, label.indexOf('=')).trim();
            // A later line with the same key replaces the stored one.
            keepValue.put(label, value.toString().trim());
            return label;
        }
        else {
            return null;
        }
    }

    // An empty string has no label.
    public Object findLabel(Object value) {
        if(value instanceof String && ((String)value).equals("") )
            return null;
        else
            return super.findLabel(value);
    }
        
} // End of Class
