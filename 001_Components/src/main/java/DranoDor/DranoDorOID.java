package DranoDor;

import BriraDor.BriraDorException;
import BriraDor.OidString;

import com.normevan.snmp.OID;

/**
 * An object identifier that can be cut into parts and read back as the index values it encodes:
 * an integer, a string (one character per sub-identifier), an IP address or an OID.
 */
public class DranoDorOID extends OID {

    public DranoDorOID(String oid) {
        super(oid);
    }

    public DranoDorOID(int[] oid) {
        super(oid);
    }

    public static DranoDorOID getDranoDorOID(OidString oid) {
        return new DranoDorOID(oid.toString());
    }

    public int size() {
        return length();
    }

    public int[] getOids() {
        return getValue();
    }

    public DranoDorOID cloneOID() {
        return (DranoDorOID) clone();
    }

    public boolean startsWith(DranoDorOID prefix) {
        // The size test comes first, so a prefix longer than this OID gives false without being
        // compared.
        return size() >= prefix.size() && leftCompare(prefix.size(), prefix) == 0;
    }

    /**
     * Returns this OID followed by the given one; this OID is not changed.
     */
    public DranoDorOID append(DranoDorOID other) throws BriraDorException {
        // The work is done on a clone so this OID keeps its value. The cast below selects the OID
        // overload of append, not this method, so the call does not recurse.
        DranoDorOID result = cloneOID();
        result.append((OID) other);
        return result;
    }

    /**
     * The sub-identifiers from position from to the end (empty when from is the size).
     */
    public DranoDorOID subOID(int from) throws DranoDorException {
        return subOID(from, size() - 1);
    }

    /**
     * The sub-identifiers from position from to position to, both included.
     */
    public DranoDorOID subOID(int from, int to) throws DranoDorException {
        // to may be one less than from, which yields an empty OID. For example, subOID(size()) is
        // empty, but subOID(size() + 1) throws.
        if (from < 0 || to >= size() || to < from - 1)
            throw new DranoDorException(DranoDorException.MALFORMED_OID,
                                        "no sub-identifiers " + from + " to " + to + " in " + this);
        // Example: from 2 and to 4 copy three sub-identifiers.
        int[] part = new int[to - from + 1];
        System.arraycopy(getValue(), from, part, 0, part.length);
        return new DranoDorOID(part);
    }

    /**
     * The first sub-identifier as an integer.
     */
    public int toInt() throws DranoDorException {
        // An empty OID throws MALFORMED_OID here, not an index error.
        return subOID(0, 0).getAt(0);
    }

    /**
     * The first n sub-identifiers, each one a character code from 0 to 255.
     */
    public String toStringValue(int n) throws DranoDorException {
        // n of 0 gives an empty string. An n larger than the size throws before any character is
        // read.
        int[] chars = subOID(0, n - 1).getValue();
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < n; i++) {
            // Each sub-identifier must fit one 8-bit character, or the whole read fails.
            if (chars[i] < 0 || chars[i] > 255)
                throw new DranoDorException(DranoDorException.MALFORMED_OID,
                                            chars[i] + " in " + this + " is not a character");
            result.append((char) chars[i]);
        }
        return result.toString();
    }

    /**
     * The first four sub-identifiers as an IP address.
     */
    public DranoDorIpAddress toIpAddress() throws DranoDorException {
        // An OID with fewer sub-identifiers than an address needs throws MALFORMED_OID.
        return new DranoDorIpAddress(subOID(0, DranoDorIpAddress.IP_ADDRESS_LENGTH - 1).toString());
    }

    /**
     * The first n sub-identifiers as an OID.
     */
    public DranoDorOID toOidValue(int n) throws DranoDorException {
        return subOID(0, n - 1);
    }
}
