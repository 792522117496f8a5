package DranoDor;

/**
 * SNMP exception carrying a numeric code; code 0 means no code and is never checked.
 */
public class DranoDorException extends Exception {

    // exception code set when an exception is thrown
    protected int exceptionCode = 0;

    // strings output as messages if no string is provided to the exception constructor
    private static final String[] exceptionStrings = {"Invalid SNMP type",                // 1
                                                      "Invalid basic SNMP type",          // 2
                                                      "Malformed OID",                    // 3
                                                      "No value for index",               // 4
                                                      "No type for index",                // 5
                                                      "Invalid encoding",                 // 6
                                                      "Invalid Dframe message type"       // 7
                                                     };


    public static final int INVALID_SNMP_TYPE = 1;
    public static final int INVALID_BASIC_SNMP_TYPE = 2;
    public static final int MALFORMED_OID = 3;


    // all of the codes accepted by the constructor
    private int[] exceptionCodes = {INVALID_SNMP_TYPE,
                                    INVALID_BASIC_SNMP_TYPE,
                                     MALFORMED_OID
                                   };



    /**
     * A nonzero code must be one of the codes in exceptionCodes, or IndexOutOfBoundsException is
     * thrown before the code is stored.
     */
    public DranoDorException(int exceptionCode, String exceptionString) throws IndexOutOfBoundsException {
        super(exceptionString);
        if(exceptionCode != 0) {
            checkExceptionCode(exceptionCode);
        }
            
        this.exceptionCode = exceptionCode;
        return;
    }

    /**
     * Uses code 0, so the code check is skipped.
     */
    public DranoDorException(String exceptionString) throws IndexOutOfBoundsException {
        this(0, exceptionString);
        return;
    }


    public DranoDorException(int exceptionCode) throws IndexOutOfBoundsException {
        // Codes are 1-based; code 1 takes the first message. A code of 0 or below, or beyond the
        // message list, throws IndexOutOfBoundsException here. Codes 4 to 7 have messages but
        // still fail checkExceptionCode.
        this(exceptionCode, exceptionStrings[exceptionCode - 1]);        
        return;
    }


    private void checkExceptionCode(int exceptionCode) throws IndexOutOfBoundsException {
        // check to make sure that exception code provided exists
        for(int i = 0; i < exceptionCodes.length; i++) {
            if(exceptionCodes[i] == exceptionCode) return;
        }
        // if we get here the code must be bogus
        throw new IndexOutOfBoundsException("Bad exception code");
    }


}
