package Utility.ValueCalculator;

/**
 * Type codes for component data; each code is also the index of its mask keyword.
 */
public final class SimpleType {
    public static final int unknown = 0;
    public static final int string = 1;
    public static final int integer = 2;
    public static final int objectId = 3;
    public static final int octetString = 4;
    public static final int ipAddress = 5;
    public static final int ipxAddress = 6;
    public static final int bitString = 7;
    public static final int macAddress = 8;
    public static final int hexString = 9;
    public static final int date = 10;
    public static final int time = 11;
    public static final int noSubnetIpAddress = 12;
    public static final int octetBitString = 13;
    public static final int hexInteger = 14;
    public static final int numOctetString = 15;
    public static final int stpAddress = 16;
    public static final int stpOctetPort = 17;
    public static final int general = 100;

    /**
     * the keywords are used in component mask for data type
     * (all letters must be in upper case in order to keep the consistency in mask)
     */
    public static final String[] keywords = {
        "",  "STRING", "INTEGER", "OBJECT_ID", "OCTET_STRING", "IP_ADDRESS", "IPX_ADDRESS",
        "BIT_STRING", "MAC_ADDRESS", "HEX_STRING", "DATE", "TIME", "NO_SUBNET_IP_ADDRESS",
        "OCTET_BIT_STRING", "HEX_INTEGER", "NUM_OCTET_STRING", "ST_ADDRESS", "ST_PORT"
    };
}
