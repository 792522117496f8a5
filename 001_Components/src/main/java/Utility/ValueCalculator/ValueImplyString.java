package Utility.ValueCalculator;

// the first character is the length of the octet string
public class ValueImplyString extends ValueCalculator {
	protected Object calcValue( String label) throws Exception {
		label = (char) (label.length()) + label;
		return label;
	}

	public ValueImplyString() {
    isMandatory = 1;
    emptyValues.addElement("");
	}

  protected Object calcLabel( Object value) throws Exception {
    String label = value.toString();
		return label.substring(1);
	}
}
