package DranoDor;

import BriraDor.BriraDorException;
import BriraDor.OidString;

import com.normevan.snmp.CommunityTarget;
import com.normevan.snmp.Counter;
import com.normevan.snmp.Gauge;
import com.normevan.snmp.Integer32;
import com.normevan.snmp.IpAddress;
import com.normevan.snmp.Message;
import com.normevan.snmp.OID;
import com.normevan.snmp.OctetString;
import com.normevan.snmp.Opaque;
import com.normevan.snmp.PDU;
import com.normevan.snmp.Session;
import com.normevan.snmp.TimeTicks;
import com.normevan.snmp.UdpAddress;
import com.normevan.snmp.Variable;
import com.normevan.snmp.VariableBinding;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * Class to provide an interface to normevan SNMP message and pdu objects
 * providing conversion between dFrame type variables and SNMP library
 * variables plus enabling pdu details to be set and got in a dFrame
 * independent manner.
 */

public class DranoDorPDU {

    private static final String MY_IP = "127.0.0.1";
    private static final String SNMP_PDU_TOO_LONG = "SNMP packet too long";
    // possible values for operation request parameter of a PDU - these
    // codes are defined by SNMP
    // GET(-96):SET(-93):GETNEXT(-95):GETBULK(-91):GET RSP(-94)
    private static final int GET = -96;
    private static final int SET = -93;
    private static final int GETNEXT = -95;
    private static final int GETBULK = -91;
    private static final int GET_RSP = -94;
    /**
     * Byte offset of the SNMP type tag in an encoded message with the community "public"; the tag is
     * overwritten at the offset found by pduTypePosition, which follows the header lengths.
     */
    private static final int PDU_TYPE_POSITION_IN_ENCODED_PDU = 15;
    // flag indicating whether static class variables (session,
    // target and ds) have been set
    private static boolean staticInitialized = false;
    // SNMP library objects - set by init() called by the first created
    // instance of this class if not already initialized
    private static Session session = null;
    public static CommunityTarget target = null;
    // SNMP library pdu object
    private PDU pdu;
    // datagram socket whose local port is used for the target
    // address - it is initialized by init() called by the first
    // created instance of this class if required
    private static DatagramSocket ds;
    // a number identifying which test is currently being run
    private static int testNumber = 1;
    public void addVariable(String oid, int type, String value)
	throws DranoDorException {

	// check the validity of oid
	String oidToAdd = new StringBuffer()
		    .append(".")
		    .append(oid)
		    .toString();
	try {
	    new OidString(oidToAdd);
	} catch (BriraDorException e) {
	    throw new DranoDorException(new StringBuffer()
					.append("DranoDorPDU.addVariable")
					.append("(String, int, String): ")
					.append(oid)
					.append(" is an invalid object id")
					.toString());
	}

	// get snmp type equivalent to the required dFrame type and
	// then get its name
	// this generates exception required to fulfill interface for
	// DranoDorPDU but also checks whether type is valid
	int innerType;
	try {
	    // An invalid dFrame type surfaces here as error code 1.
	    innerType = DranoDorManager.dFrameToSnmpTypes(type);
	} catch (BriraDorException e) {
	    throw new DranoDorException( 1 );
	}

	String typeName = DranoDorSession.getVarTypeName(innerType);

	// check conversion - this check has effectively been already
	// made above and will fail if type conversion blocks
	// unsupported types from being set here
	if (typeName == null) {
	    throw new DranoDorException( 1 );
	}

	// target oid types require a preceeding '.'
	if (type == 6) { //OID
	    value = new StringBuffer()
		.append(".")
		.append(value)
		.toString();
	}

	// create SNMP library variable of the type requested
	Variable snmpvar = null;
	// to convert string contents of value to useful types
	// (except for octet strings) create value based on required
	// type - integer types are parsed from the value string, octet
	// strings take each character of value as one byte
	Integer intvalueInteger = new Integer(0);
	int intvalue = 0;
	// Integer32, Gauge, TimeTicks and Counter take their value from a decimal string; a
	// non-numeric value throws NumberFormatException, which is not wrapped in DranoDorException.
	if ((innerType == 2) ||
	    (innerType ==  0x42) ||
	    (innerType == 0x43) ||
	    (innerType == 0x41)) {
	    // convert string to integer
	    intvalue = Integer.parseInt(value);
	}
	switch (innerType) {
	case 2:
	    snmpvar = new Integer32(intvalue);

	    break;
	case 4:
	    // set contents as integers - each byte value represents
	    // the integer equivalent of each character of the value
	    // string
	    byte[] varBytes = new byte[value.length()];
	    for(int i = 0; i < value.length(); i++) {
		// Each char is cut to its low 8 bits, so characters above 255 lose their high byte; "AB"
		// gives bytes 65 and 66.
		varBytes[i] = (byte) (int) value.charAt(i);
	    }
	    snmpvar = new OctetString(varBytes);
	    break;
	case 6:
	    snmpvar = new OID(value);
	    break;
	case 0x40:
	    snmpvar = new IpAddress(value);
	    break;
	case 0x41:
	    snmpvar = new Counter(intvalue);
	    break;
	case 0x42:
	    snmpvar = new Gauge(intvalue);
	    break;
	case 0x43:
	    snmpvar = new TimeTicks(intvalue);
	    break;
	case 0x44:
	    snmpvar = new Opaque(value);
	    break;
	// For an unmatched type the variable stays null and the binding is appended with no value.
	default:
	    break;
	}

	// construct variable binding (oid, variable) and attach to
	// pdu
	OID snmpoid = new OID(oid);
	VariableBinding varbind = new VariableBinding();
	varbind.setOid(snmpoid);
	varbind.setVariable(snmpvar);
	pdu.append(varbind);
    }

    public int getNumberOfVariables() {
	return (pdu.length());

    }

    public String getOID(int varNum)
	throws DranoDorException {
	// get oid - a preceeding '.' is not wanted for dFrame
	String result =  pdu.getVariableBinding(varNum).getOid().toString();
	// The leading '.' is stripped so the oid matches the dFrame form given to addVariable.
	if (result.startsWith(".")) {
	    result = result.substring(1);
	}
	return(result);
    }

    public void setErrorStatus(int status) {
	pdu.setErrorStatus(new Integer32(status));
    }

    public String getValue(int varNum) {
	// get a variable and ensure it is not returned as wrapped up
	// characters
	Variable v =  pdu.getVariableBinding(varNum).getVariable();
	if (v instanceof OctetString) {
	    byte[] byteValue = ((OctetString) v).getValue();
	    // convert array of character bytes to a String
	    String result = new String(byteValue , 0);
	    return(result);
	}
	return(v.toString());
    }

    // prints msg, waits for a carriage return and exits processing
    // from a main test program
    private static void exit(String msg) {
	System.out.println(msg);
	pause();
	// This terminates the whole JVM, so it suits only the test main.
	System.exit(1);
    }

    public DranoDorPDU(int operation, int snmpIntVersion, int maxRepetitions)
	throws DranoDorException
    {
	// if static class variables (session, target and ds) have
	// not been set yet then set them
	if (!staticInitialized) {
	    try {
		init();
	    } catch (DranoDorException e) {
		throw new DranoDorException(new StringBuffer()
					    .append("DranoDorPDU.DranoDorPDU() ")
					    .append(e.toString())
					    .toString());
	    }
	}
	// create a pdu
	pdu = new PDU();
	// set correct version of target snmp address
	target.setVersion(snmpIntVersion);
	// test that operation specified is that of handled SNMP
	// operations - if not then create an exception
	byte[] operationCodes = { SET, GET, GETNEXT, GETBULK, GET_RSP };
	int i;
	for (i = 0; i < operationCodes.length; i++) {
	    if (operationCodes[i] == operation) {
		// if we have GETBULK then initialize fields
		// needed and anyway leave loop
		if (operation == GETBULK) {
		    Integer32 maxRep = new Integer32();
		    maxRep.setValue(maxRepetitions);
		    pdu.setMaxRepetitions(maxRep);
		    Integer32 nonRep = new Integer32();
		    nonRep.setValue(0);
		    pdu.setNonRepeaters(nonRep);
		}
		break;
	    }
	}
	// Reaching the end of the loop without a break means the operation matched none of the codes.
	if (i == operationCodes.length) {
	    throw new DranoDorException( new StringBuffer()
					    .append("DranoDorPDU.DranoDorPDU(): ")
					    .append(operation)
					    .append(" is an unknown SNMP operation")
					    .toString());
	}
	// reset the target version to its default, then apply the requested version
	setDefaults();
	target.setVersion(snmpIntVersion);
    }

    /**
     * DranoDorPDU memberfuction. Constructor builds a SNMP SET Protocol Data Unit (PDU).
     * @param snmpIntVersion The SNMP version of the target.
     * @param maxRepetitions For GETBULK
     * @exception DranoDorException Thrown to indicate that the static initialization failed.
     */
    public DranoDorPDU(int snmpIntVersion, int maxRepetitions)
	  throws DranoDorException
    {
	this( SET, snmpIntVersion, maxRepetitions);
    }

    /**
     * DranoDorPDU memberfuction.  Constructor allows a SNMP PDU to be
     * built from one that has already been encoded.
     * @param encodedData
     * @param snmpIntVersion
     * @exception DranoDorException Thrown to indicate that a failure
     * occured whilst decoding encodedData.
     */
    public DranoDorPDU(byte[] encodedData, int snmpIntVersion)
	throws DranoDorException {

	// if static class variables (session, target and ds)
	// have not been set yet then set them
	if (!staticInitialized) {
	    try {
		init();
	    } catch (DranoDorException e) {
		throw new DranoDorException(new StringBuffer()
					    .append("DranoDorPDU.DranoDorPDU(byte[]) ")
					    .append(e.toString())
					    .toString());
	    }
	}

	try {
	    // decode PDU and convert to SNMP library PDU
	    Message snmpMes = new Message();
	    // load message with required content
	    snmpMes.setData(encodedData, encodedData.length);
	    // This PDU is replaced straight away by the decoded one.
	    pdu = new PDU();
	    // set correct version of target snmp address
	    target.setVersion(snmpIntVersion);
	    // The decode always uses the community "public" with the given version.
	    pdu = snmpMes.decode(new Integer32(snmpIntVersion), new OctetString("public"));
	} catch (IOException e) {
	    throw new DranoDorException(new StringBuffer()
				        .append("DranoDorPDU.DranoDorPDU(byte[])")
					.append(": could not decode pdu -")
					.append(e.toString())
					.toString());
	}
    }

    // prints a test failure message and exits processing from a
    // main test program
    private static void exitBad(String msg) {
	exit(new StringBuffer()
		    .append("DranoDorPDU test ")
		    .append(testNumber)
		    .append(" failed - ")
		    .append(msg)
		    .toString());
    }

    private void setDefaults() {
	target.setVersion(0);
    }

    public static void main(String[] arg)
    {

	try {
	    // try creating a snmpPDU
	    DranoDorPDU inputPDU =
		new DranoDorPDU(0, 1);
	    String[] oids = {"1.3.6.1.2.1.1.4", "1.3.6.1.2.1.1.5",
			     "1.3.6.1.2.1.1.6"};
	    // Type 2 is used with text values; the values are not numeric, so the integer parse in
	    // addVariable would fail on these.
	    int[] types = { 2, 2, 2};
	    String[] values = {"DranoDorPDU testing sysContact  ",
			       "DranoDorPDU testing sysLocation",
			       "DranoDorPDU testing sysName" };
	    int i;
	    for (i = 0; i < oids.length; i++) {
		inputPDU.addVariable(oids[i], types[i], values[i]);
	    }

	    // build a pdu interpreter which will use a copy encoded
	    // with the ultimate intention of decoding it
	    DranoDorPDU outputPDU = new DranoDorPDU(inputPDU.getEncodedPDU(),
					      0);
	    // compare properities of pdu interpreters - mainly oids
	    if (outputPDU.getNumberOfVariables() != oids.length) {
		exitBad("incorrect number of variables");
	    }
	    for (i = 0; i < oids.length; i++) {
		if (!outputPDU.getOID(i).equals(oids[i])) {
		    exitBad(new StringBuffer()
			    .append("variable ")
			    .append(i)
			    .append(" incorrect oid").toString());
		}
		if (outputPDU.getType(i) != types[i]) {
		    exitBad(new StringBuffer()
			    .append("variable ")
			    .append(i)
			    .append(" incorrect type").toString());
		}
		if (!outputPDU.getValue(i).equals(values[i])) {
		    exitBad(new StringBuffer()
			    .append("variable ")
			    .append(i)
			    .append(" incorrect value").toString());
		}
	    }

	    // encode a pdu that is too long hoping for an exception
	    testNumber++;
	    inputPDU = new DranoDorPDU(0, 1);
	    // determine how many repetitions are needed to exceed
	    // maximum packet size
	    int varNum = 319/(values[0].length())+ 1;
	    for (i = 0; i < varNum; i++) {
		inputPDU.addVariable(oids[0], types[0], values[0]);
	    }

	    // see if it throws an exception
	    try {

		inputPDU.getEncodedPDU();
	    } catch (DranoDorException e) {
		String s = e.toString();
		// Only an exception whose text ends with the too-long message counts as success.
		if (s.endsWith(SNMP_PDU_TOO_LONG)) {
		    exit("DranoDorPDU test succeeded");
		}
	    }
	    exitBad("no exception for too long a pdu thrown");
	} catch (DranoDorException e) {
	    exitBad(new StringBuffer()
			.append("DranoDorException thrown ")
			.append(e.toString())
			.toString());
	}

    }

    /**
     * DranoDorPDU memberfuction.  Encodes this pdu into a byte[].  This
     * byte array is suitable for putting into the Octet String field
     * of a BriraDor.
     * @return A byte[] representation of this PDU.
     * @exception DranoDorException
     */
    public byte[] getEncodedPDU()
	throws DranoDorException{

	// by default operation request type is SET
	return(getEncodedPDU(SET));
    }
    /**
     * DranoDorPDU memberfuction.  Encodes this pdu into a byte[].  This
     * byte array is suitable for putting into the Octet String field
     * of a BriraDor.
     * This function allows the operation type to be set to one other
     * than SET
     * @param operation required operation
     * @return A byte[] representation of this PDU.
     * @exception DranoDorException
     */
    public byte[] getEncodedPDU(int operation)
	throws DranoDorException{

	// encode the pdu
	Message snmpMes = new Message();

	try {
	    snmpMes.encode(pdu, DranoDorPDU.target);
	} catch (IOException e) {
	    throw new DranoDorException(new StringBuffer()
					.append( "DranoDorPDU.getEncodedPDU:")
					.append(" Could not encode PDU (1) - ")
					.append(e.toString())
					.toString());
	}
	// now change the type of pdu to be what is required
	byte[] result = snmpMes.getData();
	// every SNMP entity accepts messages of up to 484 octets (RFC 1157)
	if (result.length > 484) {
	    throw new DranoDorException(SNMP_PDU_TOO_LONG);
	}
	// The returned community is discarded, so this call has no effect on the result.
	DranoDorPDU.target.getCommunity();
	// The library always encodes with its own PDU type; this overwrites that tag with the
	// requested operation, which the decode below then checks.
	result[pduTypePosition(result)] = (byte) operation;

	// check this works
	DranoDorPDU pdu1 = new DranoDorPDU(result, DranoDorPDU.target.getVersion());
	if (pdu1.getPDU().getType() != operation) {
	    throw new DranoDorException("DranoDorPDU.getEncodedPDU:" +
				     " Could not set type of encoded PDU as required");
	}
	return(result);
    }
    /**
     * DranoDorPDU memberfuction.  Returns the dFrame type of the
     * required variable.
     * @param varNum The variable number of the required variable.
     * @return The dFrame variable type of the required variable.
     * @exception DranoDorException Thrown to indicate that a dFrame type
     * error has occured.
     */
    public int getType(int varNum)
	throws DranoDorException {
	try {
	    return(DranoDorManager.snmpToDFrameTypes(pdu.getVariableBinding(varNum).getVariable().getSyntax()));
	} catch (BriraDorException e) {
	    throw new DranoDorException( new StringBuffer()
				.append( "DranoDorPDU.getType:")
				.append(" could not extract type of variable ")
				.append(varNum)
				.toString());
	}
    }
    // pause and wait for a carriage return to be pressed besides as
    // default catch any IOException in readLine()
    private static void pause() {
	BufferedReader Inp = new BufferedReader (new InputStreamReader ( System.in )) ;
	try {
	    Inp.readLine();
	} catch (IOException e) { };
    }

    // initialize static class variables (session, target and ds)
    private static void init()
	throws DranoDorException
    {
	session = new Session();
	// create a snmp target
	target = new CommunityTarget();
	// initialize ds
	try {
	    ds = new DatagramSocket();
	} catch ( SocketException e ) {
	    throw new DranoDorException(new StringBuffer()
					 .append("DranoDorPDU.init: could not allocate local datagram socket ")
					 .append(e.toString())
					 .toString());
	}

	// the target address is the local host on the port of the
	// local datagram socket
	UdpAddress udpAddress =
	    new UdpAddress(MY_IP.trim());
	// The target points back at this host on the local port of an unused socket, so the encoded
	// address refers to a real local port.
	udpAddress.setPort(ds.getLocalPort());
	target.setAddress(udpAddress);
	staticInitialized = true;
    }
    // find the offset of the PDU type tag by skipping the message
    // header (sequence length, version and community)
    private static int pduTypePosition(byte[] data) {
	// skip the message SEQUENCE tag and its length octets
	int pos = 1;
	int first = data[pos] & 0xff;
	pos += (first < 0x80) ? 1 : 1 + (first & 0x7f);
	// skip the version INTEGER and community OCTET STRING
	for (int field = 0; field < 2; field++) {
	    pos++;
	    first = data[pos++] & 0xff;
	    int len = first;
	    if (first >= 0x80) {
		len = 0;
		for (int k = 0; k < (first & 0x7f); k++) {
		    len = (len << 8) | (data[pos++] & 0xff);
		}
	    }
	    pos += len;
	}
	return pos;
    }
    // allow access to the pdu
    public PDU getPDU() {
	return(pdu);
    }
    // set required error index of pdu
    public void setErrorIndex(int index) {
	pdu.setErrorIndex(new Integer32(index));
    }

    /**
     * DranoDorPDU memberfuction.  Adds a variable without a value to this pdu.
     * @param oid The oid in String format (eg. 1.3.6.1.4.1.17)
     * @exception DranoDorException Thrown to indicate that a given oid is invalid.
     */
    public void addVariable(String oid)
    	throws DranoDorException
    {

	// check the validity of oid
	try {
	    new OidString(new StringBuffer()
	    		.append(".")
	    		.append(oid)
	    		.toString());
	} catch (BriraDorException e) {
	    throw new DranoDorException(new StringBuffer()
	    			.append("DranoDorPDU.addVariable(String): ")
	    			.append(oid)
	    			.append(" is an invalid object id")
					.toString());
	}

	// construct variable binding (oid, variable) and attach to
	// pdu
	VariableBinding vb = new VariableBinding();
	OID oidTemp = new OID(oid);
	vb.setOid(oidTemp);
	pdu.append(vb);

	}
}
