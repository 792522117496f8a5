/*
 * Wraps a String as an OctetString and builds a DranoDorOID from its toString() text.
 */
package DranoDor;

import com.normevan.snmp.OctetString;

public class DranoDorString extends OctetString {

    public DranoDorString(String s) {
	super(s);
    }

    public DranoDorOID toOID()
    {
	DranoDorOID result = new DranoDorOID(toString());
	return(result);
    }
}
