package TelriTo;

/**
 * A variable of a SET PDU as the MIB tree builds it from its display form: the instance OID, the
 * dFrame type and the value in binary form (one character per byte for strings).
 */
public class PduVariable {
    /**
     * The leaf's OID followed by the instance part, or ".0" for a scalar.
     */
    public String oid;
    public int type;
    public String value;
}
