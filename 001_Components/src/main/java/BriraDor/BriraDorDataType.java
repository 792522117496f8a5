/*
 * Defines byte codes for MIB data types, plus three tables indexed by those codes: a membership
 * table of recognized types, a table of default encoded lengths and a table of display names.
 * DframeDataSpecifier scans validTypes to accept a code and reads typeLengths at the same index,
 * so the tables must stay aligned with the constants.
 */
package BriraDor;

/**
 * Interface for MIB data types.  Not all of these are necessarily used or
 * supported by the Dframe message protocol.
 */

public interface BriraDorDataType {

  //===========SNMP data elements definitions.

  public static final byte NULL				  = 0;
  public static final byte INTEGER			= 1;
  public static final byte STRING			  = 2;
  public static final byte FIXED_STRING			  = 3;
  public static final byte BITSTRING		  = 4;
  public static final byte OBJID			  = 5;
  public static final byte NULLOBJ			  = 6;
  public static final byte IPADDRESS		  = 7;
  public static final byte COUNTER			  = 8;
  public static final byte GAUGE			  = 9;
  public static final byte UNSIGNED32		  = 10;
  public static final byte TIMETICKS		  = 11;
  public static final byte OPAQUE			  = 12;
  public static final byte NSAP				  = 13;
  public static final byte COUNTER64		  = 14;
  public static final byte UINTEGER32		  = 15;

  /**
   * SEQUENCE and SEQUENCE_OF fall outside the 16-slot tables below. As a result, validType rejects
   * them and typeToLength throws INVALID_SNMP_TYPE for them, although they have names in the
   * string table.
   */
  public static final byte SEQUENCE			  = 16;
  public static final byte SEQUENCE_OF		  = 17;

  public static final byte[] validTypes = initValidTypes ();

  /**
   * Initializes the validTypes variables.
   */
  
  static byte[] initValidTypes () {
    // Slot 0 is never assigned and keeps the default 0, which equals NULL, so a type code of 0 is
    // accepted as valid; every other filled slot holds its own index.
    byte[] types = new byte[16];
    types[INTEGER]   = INTEGER;
    types[STRING]    = STRING;
    types[FIXED_STRING]   = FIXED_STRING;
    types[BITSTRING] = BITSTRING;
    types[OBJID]     = OBJID;
    types[NULLOBJ]   = NULLOBJ;
    types[IPADDRESS] = IPADDRESS;
    types[COUNTER]   = COUNTER;
    types[GAUGE]     = GAUGE;
    types[UNSIGNED32] = UNSIGNED32;
    types[TIMETICKS] = TIMETICKS;
    types[OPAQUE]    = OPAQUE;
    types[NSAP]      = NSAP;
    types[COUNTER64] = COUNTER64;
    types[UINTEGER32]= UINTEGER32;
    return types;
  }
  
/**
 * Length of various types.  -1 means they vary or must be specified.
 */
  
  public static final int[] typeLengths = initTypeLengths ();
  
  static int[] initTypeLengths () {
    // Unset slots keep 0, so STRING, BITSTRING, OBJID and the other unlisted types get a default
    // length of 0, while the -1 for FIXED_STRING makes typeToLength throw.
    int[] lengths = new int[16];
    lengths[INTEGER] = 4;
    lengths[FIXED_STRING] = -1;
    lengths[IPADDRESS] = 4;
    lengths[COUNTER] = 4;
    lengths[GAUGE] = 4;
    lengths[UNSIGNED32] = 4;
    lengths[TIMETICKS] = 4;
    lengths[COUNTER64] = 8;
    lengths[UINTEGER32] = 4;
    return lengths;
  }

  /**
   * Used to convert the MIB datatype constants to strings.
   */
  
  public  static final String[] BriraDorDataType = {
					"", "MIB_INTEGER", "MIB_STRING",
					"MIB_FIXED_STRING", 
					"MIB_BITSTRING", "MIB_OBJID", "MIB_NULLOBJ",
					"MIB_IPADDRESS", "MIB_COUNTER", "MIB_GAUGE",
					"MIB_UNSIGNED32",
					"MIB_TIMETICKS", "MIB_OPAQUE", "MIB_NSAP",
					"MIB_COUNTER64", "MIB_UINTEGER32",
					"MIB_SEQUENCE",     "MIB_SEQUENCE_OF"
                            };
}
