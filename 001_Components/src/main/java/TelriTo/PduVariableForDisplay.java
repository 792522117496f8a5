package TelriTo;

import java.util.Vector;

/**
 * A PDU variable as the MIB tree shows it: the leaf's name, its index values (Strings, in display
 * form), the basic type of each index (1 integral, 2 string, 4 IP address, 5 OID) and the value in
 * display form.
 */
public class PduVariableForDisplay {
    public String name;
    public Vector indices;
    /**
     * Same length and order as indices; fixed strings appear as 2.
     */
    public int[] indexTypes;
    public String value;
}
