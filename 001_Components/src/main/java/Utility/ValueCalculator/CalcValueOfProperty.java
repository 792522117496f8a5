package Utility.ValueCalculator;

import java.util.Hashtable;

/** Calculator for "key=value" property lines.
 *<br>
 *<ul>
 *<li> In calcLabel: the label is the text after the first '=', trimmed; lines starting with '#' or without '=' have no label<br>
 *<li> In calcValue: the whole trimmed line that was stored for the label is returned<br>
 *</ul> 
 *
 */
public class CalcValueOfProperty extends ValueCalculator {

  private  Hashtable keepValue = new Hashtable();
  
  /** calcValue for property label type.
   * @param label the label in string format.
   * @return the property line stored for the label
   */
  protected Object calcValue(String label) throws Exception {
  	// The lookup trims the label, matching the trimmed keys stored by calcLabel. Returns null for
  	// a label that has not been seen.
  	return keepValue.get(label.trim());
  }

  /** Constructor.
   */
  public CalcValueOfProperty () {
    isMandatory = 1;
    emptyValues.addElement("");    
  }

  public void resetValueEntrys() {
    keepValue.clear();
    super.resetValueEntrys();
  }
  
  public Object clone() {
  	CalcValueOfProperty cvop = (CalcValueOfProperty)super.clone();
  	// The table is copied so that the clone and the original record labels separately.
  	cvop.keepValue = (Hashtable)keepValue.clone();
  	return cvop;
  }

	protected Object calcLabel(Object value) throws Exception {
		// comment lines and lines without '=' have no label
		String label = value.toString();
		if( label.trim().startsWith("#") || label.indexOf('=')==-1 )
			return null;
		// For "a=b=c" the label is "b=c", the text after the first '='.
		label = label.substring(label.indexOf('=')+1).trim();
		// The value is remembered under its label so that calcValue can map the label back to the
		// whole trimmed line. A duplicate label keeps the last line.
		keepValue.put(label,value.toString().trim());
		return label;
	}

	public Object findLabel(Object value) {
    // An empty string gets no label and is not passed to the base lookup.
    if( value instanceof String && ((String)value).equals(""))
      return null;
    return super.findLabel(value);
  }


}
