/*
 * Plain holder of package-visible fields: a count plus arrays of OIDs, bytes, ints and booleans,
 * with no behaviour.
 */
package DranoDor;

public class DranoDorRequestData {
    int numberOfIndicesGiven;
    DranoDorOID[] requestOids;
    byte[] requestColumnTypes;
    int[] columnOidsLength;
    boolean[] sendValue;
    int[] indexDescriptions;
}
