package com.normevan.snmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * This class functions as a PDU wrapper. Sent or retrieved (request) 
 * objects are encapsulated in instances of this object for transporting.
 * Whenever an SNMP request is created it must be encased in a PDU object 
 * for transport. Because requests and responses use the same format,
 * this class is used for both requests and responses.
 *
 * It also provides forwarding encoding and decoding methods
 * to the appropriate BER implementations.
 */

public class PDU implements Serializable {
  /**
   * A new PDU is a GET until setType changes it.
   */
  private int pduType = GET;

  // Variable PDU fields

  private Integer32 requestID = new Integer32(),
                    errorStatusOrNonRepeaters = new Integer32(),
                    errorIndexOrMaxRepetitions = new Integer32();
  /**
   * Starts empty, so length() is 0 on a fresh PDU.
   */
  private VariableBinding[] vbs = new VariableBinding[0];

  // The Address used to create this PDU (or null if not created from an address)

  protected Address peerAddress;

  // PDU Types

  public final static int GET = -96,
                          GETNEXT = GET + 1,
                          RESPONSE = GETNEXT + 1,
                          SET = RESPONSE + 1,
                          V1TRAP = SET + 1,  // The odd type out.
                          GETBULK = V1TRAP + 1,
                          INFORM = GETBULK + 1,
                          V2TRAP = INFORM + 1,
                          REPORT = V2TRAP + 1,
                          TRAP = V2TRAP;

  // Error status (response)

  public final static int noError = 0,
                          tooBig = 1,
                          noSuchName = 2,
                          badValue = 3,
                          readOnly = 4,
                          genError = 5,
                          noAccess = 6,
                          wrongType = 7,
                          wrongLength = 8,
                          wrongEncoding = 9,
                          wrongValue = 10,
                          noCreation = 11,
                          inconsistentValue = 12,
                          resourceUnavailable = 13,
                          commitFailed = 14,
                          undoFailed = 15,
                          authorizationError = 16,
                          notWritable = 17,
                          inconsistentName = 18;

  // 1 for 1 array for error strings.

  private static final String[] errorEnumerations = {
                                "noError", "tooBig", "noSuchName",
                                "badValue", "readOnly", "genError",
                                "noAccess", "wrongType", "wrongLength",
                                "wrongEncoding", "wrongValue", "noCreation",
                                "inconsistentValue", "resourceUnavailable",
                                "commitFailed", "undoFailed",
                                "authorizationError", "notWritable",
                                "inconsistentName"
                              };

  // SNMPv3 data

  private byte[] contextEngineID = new byte[0],
                 contextName = new byte[0];
  /**
   * False until the receiving side calls setAuthentic.
   */
  private boolean bAuthentic;
  private byte[] engineID;
  /**
   * Transient, so a deserialized PDU has no responding target.
   */
  private transient Target respondingTarget = null;

  /**
   * Default, no-argument constructor.
   */

  public PDU() {
    clearErrorStatus();
    clearErrorIndex();
  }

  /**
   * Construct a PDU with the specified pduType.
   *
   * @param pduType Integer specifying type of PDU to create.
   */

  PDU(int pduType) {
    // The no-argument constructor runs first so the error fields are zeroed before the type is
    // set.
    this();

    setType(pduType);
  }

  /**
   * Creates an SNMPv2 TRAP PDU object.
   *
   * @param sysUpTime Value of sysUpTime.0.
   * @param trapOID OID of trap generation.
   */

  public PDU(TimeTicks sysUpTime, OID trapOID) {
    // The two bindings are appended in this order: sysUpTime.0 first and snmpTrapOID.0 second.
    this(TRAP);

    VariableBinding v1 = new VariableBinding();
    v1.setOid(new OID("1.3.6.1.2.1.1.3.0"));
    v1.setVariable(sysUpTime);
    append(v1);

    VariableBinding v2 = new VariableBinding();
    v2.setOid(new OID("1.3.6.1.6.3.1.1.4.1.0"));
    v2.setVariable(trapOID);
    append(v2);
  }

  /**
   * Constructs a PDU object with the specified Variable objects.
   *
   * @param newVbs Variable bindings array.
   */

  public PDU(VariableBinding[] newVbs) {
    this();

    setVariableBindingList(newVbs);
  }

  // Decode header data from stream

  void BERdecodeHeader(InputStream inputStream) throws IOException {
    // Each header field must carry tag 2 (integer); any other tag stops decoding with IOException.
    if (BER.decodeSyntax(inputStream) != 2) {
      throw new IOException("Invalid type for request id");
    }

    getRequestId().BERdecode(inputStream);

    if (BER.decodeSyntax(inputStream) != 2) {
      throw new IOException("Invalid type for error status");
    }

    getErrorStatus().BERdecode(inputStream);

    if (BER.decodeSyntax(inputStream) != 2) {
      throw new IOException("Invalid type for error index");
    }

    getErrorIndex().BERdecode(inputStream);
  }

  // Encode header data to stream

  void BERencodeHeader(OutputStream outputStream) throws IOException {
    // Written in the same order that BERdecodeHeader reads them.
    getRequestId().BERencode(outputStream);
    getErrorStatus().BERencode(outputStream);
    getErrorIndex().BERencode(outputStream);
  }

  /**
   * Append specified Variable object to the current list of objects.
   *
   * @param newVb Variable binding to append to current list.
   */

  public void append(VariableBinding newVb) {
    VariableBinding[] newVbs = new VariableBinding[length() + 1];

    System.arraycopy(vbs, 0, newVbs, 0, length());

    newVbs[length()] = newVb;

    vbs = newVbs;
  }

  /**
   * Cached Class handles so each class name is looked up only once.
   */
  static Class integer32Class,
               octetStringClass,
               bitStringClass,
               oidClass,
               unsignedInteger32Class,
               counterClass,
               counter64Class,
               gaugeClass,
               ipAddressClass,
               timeTicksClass,
               opaqueClass,
               nullClass;

  static Class classForName(String fullyQualifiedClassName) {
    try {
      return Class.forName(fullyQualifiedClassName);
    } catch(ClassNotFoundException e) {
      // A missing class becomes an Error so the static initializer fails hard.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  // Register the Variable class used for each BER syntax

  static {
    try {
      // Maps each BER tag to the Variable class that decodes it; a failure here aborts class
      // loading with InternalError.
      Variable.register(2, integer32Class != null ? integer32Class : (integer32Class = classForName("com.normevan.snmp.Integer32")));
      Variable.register(4, octetStringClass != null ? octetStringClass : (octetStringClass = classForName("com.normevan.snmp.OctetString")));
      Variable.register(3, bitStringClass != null ? bitStringClass : (bitStringClass = classForName("com.normevan.snmp.BitString")));
      Variable.register(6, oidClass != null ? oidClass : (oidClass = classForName("com.normevan.snmp.OID")));
      Variable.register(71, unsignedInteger32Class != null ? unsignedInteger32Class : (unsignedInteger32Class = classForName("com.normevan.snmp.UnsignedInteger32")));
      Variable.register(65, counterClass != null ? counterClass : (counterClass = classForName("com.normevan.snmp.Counter")));
      Variable.register(70, counter64Class != null ? counter64Class : (counter64Class = classForName("com.normevan.snmp.Counter64")));
      Variable.register(66, gaugeClass != null ? gaugeClass : (gaugeClass = classForName("com.normevan.snmp.Gauge")));
      Variable.register(64, ipAddressClass != null ? ipAddressClass : (ipAddressClass = classForName("com.normevan.snmp.IpAddress")));
      Variable.register(67, timeTicksClass != null ? timeTicksClass : (timeTicksClass = classForName("com.normevan.snmp.TimeTicks")));
      Variable.register(68, opaqueClass != null ? opaqueClass : (opaqueClass = classForName("com.normevan.snmp.Opaque")));
      Variable.register(5, nullClass != null ? nullClass : (nullClass = classForName("com.normevan.snmp.Null")));
      // Tags -128, -127 and -126 also decode as Null.
      Variable.register(-128, nullClass != null ? nullClass : (nullClass = classForName("com.normevan.snmp.Null")));
      Variable.register(-127, nullClass != null ? nullClass : (nullClass = classForName("com.normevan.snmp.Null")));
      Variable.register(-126, nullClass != null ? nullClass : (nullClass = classForName("com.normevan.snmp.Null")));
    } catch (Exception e) {
      throw new InternalError(e.toString());
    }
  }

  /**
   * Clears the errorIndex Variable of this object.
   */

  public void clearErrorIndex() {
    // Shares its field with max repetitions, so clearing the error index also zeroes max
    // repetitions.
    errorIndexOrMaxRepetitions.setValue(0);
  }

  /**
   * Clears the errorStatus Variable of this object.
   */

  public void clearErrorStatus() {
    // Shares its field with non-repeaters, so clearing the error status also zeroes non-repeaters.
    errorStatusOrNonRepeaters.setValue(0);
  }

  /**
   * Returns the context engine id assigned to this PDU. This
   * is defined in SNMPv3 only.
   *
   * @return ctxEngineID
   */

  public byte[] getContextEngineID() {
    return contextEngineID;
  }

  /**
   * Returns the context name assigned to this PDU. This
   * is defined in SNMPv3 only.
   *
   * @return ctxName
   */

  public byte[] getContextName() {
    return contextName;
  }

  /**
   * Returns the authoritative engine id assigned to this PDU. This
   * is defined in SNMPv3 only.
   * This returns null when this not set. This element is
   * only valid for received PDUs.
   *
   * @return engineID
   */

  byte[] getEngineID() {
    return engineID;
  }

  /**
   * Returns the error index Variable of this object.
   *
   * @return Integer32 error index contained in this object.
   */

  public Integer32 getErrorIndex() {
    return errorIndexOrMaxRepetitions;
  }

  /**
   * Returns the error status Variable of this object.
   *
   * @return Integer32 error status contained in this object.
   */

  public Integer32 getErrorStatus() {
    return errorStatusOrNonRepeaters;
  }

  /**
   * Returns the max repetitions of this object.
   *
   * @return Integer32 max repetitions for this object.
   */

  public Integer32 getMaxRepetitions() {
    // Same object as getErrorIndex; the meaning depends on the PDU type.
    return errorIndexOrMaxRepetitions;
  }

  /**
   * Retrieve the message id for this object.
   *
   * @return Message id.
   */

  int getMessageId() {
    return getRequestId().getValue();
  }

  /**
   * Returns the nonRepeaters Variable of this object.
   *
   * @return Integer32 non-repeaters contained in this object.
   */

  public Integer32 getNonRepeaters() {
    // Same object as getErrorStatus; the meaning depends on the PDU type.
    return errorStatusOrNonRepeaters;
  }

  /**
   * Returns the sender address (or null if no address was specified).
   * This is returned when SNMPv1 is being used.
   *
   * @return Address of host that this object is derived from.
   */

  public Address getPeerAddress() {
    return peerAddress;
  }

  /**
   * Returns the request ID Variable of this object.
   *
   * @return Integer32 request id contained in this object.
   */

  public Integer32 getRequestId() {
    return requestID;
  }

  /**
   * Returns the intended target of this object. This is
   * used in association with SNMPv2 inform conversation, so some
   * sort of reply can be generated.
   *
   * @return Target of this object.
   */

  public Target getRespondingTarget() {
    return respondingTarget;
  }

  /**
   * Returns the type of this object.
   *
   * @return Type of this object.
   */

  public int getType() {
    return pduType;
  }

  /**
   * Returns the specified Variable object.
   *
   * @return Specified Variable object.
   */

  public VariableBinding getVariableBinding(int vbIdx) {
    return vbs[vbIdx];
  }

  /**
   * Returns the VariableBinding array of this object.
   *
   * @return Array of VariableBinding objects.
   */

  public VariableBinding[] getVariableBindingList() {
    return vbs;
  }

  /**
   * Retrieve authenticity of PDU.
   * This has to be independently determined when an
   * incoming PDU is received, initializing it to false.
   *
   * @return Authenticatity, false is not authentic.
   */

  public boolean isAuthentic() {
    return bAuthentic;
  }

  /**
   * Get the number of Variable objects in the list of variables
   * in this PDU.
   *
   * @return Length of VariableBinding elements in this PDU.
   */

  public int length() {
    return vbs.length;
  }

  /**
   * Removes the specified VariableBinding object from this PDU.
   *
   * @param vbIdx Variable to remove.
   */

  public void removeVariableBinding(int vbIdx) {
    // An index outside 0..length-1, or an empty list, throws an array exception.
    VariableBinding[] newVbs = new VariableBinding[vbs.length - 1];

    System.arraycopy(vbs, 0, newVbs, 0, vbIdx);

    for (int i = vbIdx; i < newVbs.length; i++) {
      newVbs[i] = vbs[i + 1];
    }

    vbs = newVbs;
  }

  /**
   * Set authenticity of incoming PDU. For incoming messages, it
   * is the PDU senders responsibility to set this.
   *
   * @param bAuthentic Authenticity, false is not authentic.
   */

  void setAuthentic(boolean bAuthentic) {
    this.bAuthentic = bAuthentic;
  }

  /**
   * Set the context engine id for this PDU. This
   * is defined in SNMPv3 only.
   *
   * @param ctxEngID context engine id string.
   */

  public void setContextEngineID(String ctxEngID) {
    if (ctxEngID == null) {
      throw new NullPointerException("ContextEngineID must not be set to null");
    }

    setContextEngineID(ctxEngID.getBytes());
  }

  /**
   * Set the context engine id for this PDU. This
   * is defined in SNMPv3 only.
   *
   * @param ctxEngID byte array.
   */

  public void setContextEngineID(byte[] ctxEngID) {
    if (ctxEngID == null) {
      throw new NullPointerException("ContextEngineID must not be set to null");
    }

    // Stores the caller's array without copying.
    this.contextEngineID = ctxEngID;
  }

  /**
   * Set the context name for this PDU. This
   * is defined in SNMPv3 only.
   *
   * @param ctxName context name string.
   */

  public void setContextName(String ctxName) {
    if (ctxName == null) {
      throw new NullPointerException("ContextName must not be set to null");
    }

    setContextName(ctxName.getBytes());
  }

  /**
   * Set the context name for this PDU. This
   * is defined in SNMPv3 only.
   *
   * @param ctxName byte array.
   */

  public void setContextName(byte[] ctxName) {
    if (ctxName == null) {
      throw new NullPointerException("ContextName must not be set to null");
    }

    this.contextName = ctxName;
  }

  /**
   * Set the authoritative engine id for this PDU. This is defined
   * in SNMPv3 only. It is only valid on received messages, so this
   * is not public.
   *
   * @param engineID byte array.
   */

  void setEngineID(byte[] engineID) {
    this.engineID = engineID;
  }

  /**
   * Sets the specified Variable object into this PDU.
   *
   * @param errorIndex Integer32 variable
   */

  public void setErrorIndex(Integer32 errorIndex) {
    // Replaces the shared field, so this also becomes the max repetitions value.
    this.errorIndexOrMaxRepetitions = errorIndex;
  }

  /**
   * Sets the specified Variable object into this PDU.
   *
   * @param errorStatus Integer32 variable
   */

  public void setErrorStatus(Integer32 errorStatus) {
    this.errorStatusOrNonRepeaters = errorStatus;
  }

  /**
   * Sets the specified Variable object into this PDU.
   *
   * @param errorIndex Integer32 variable
   */

  public void setMaxRepetitions(Integer32 errorIndex) {
    // Replaces the shared field, so this also becomes the error index value.
    this.errorIndexOrMaxRepetitions = errorIndex;
  }

  /**
   * Set the message id for this object.
   *
   * @param newId New message id.
   */

  void setMessageId(int newId) {
    getRequestId().setValue(newId);
  }

  /**
   * Sets the specified Variable object into this PDU.
   *
   * @param errorStatus Integer32 variable.
   */

  public void setNonRepeaters(Integer32 errorStatus) {
    // Replaces the shared field, so this also becomes the error status value.
    this.errorStatusOrNonRepeaters = errorStatus;
  }

  /**
   * If this object created locally, then associate it with
   * the specified address, which can be used in the reply.
   * So when SNMPv1 messages are sent, this field must be set.
   *
   * @param peer Address of host.
   */

  void setPeerAddress(Address peer) {
    this.peerAddress = peer;
  }

  /**
   * Sets the intended target of this object. This is
   * used in association with SNMPv2 inform conversation, so some
   * sort of reply can be generated.
   *
   * @param target Target of this object.
   */

  void setRespondingTarget(Target target) {
    this.respondingTarget = target;
  }

  /**
   * Set the type of this object.
   *
   * @param newType Type of this object.
   */

  void setType(int newType) {
    pduType = newType;
  }

  /**
   * Sets the specified Variable into this PDU.
   *
   * @param idx Position of Variable to change.
   * @param vb New variable to set.
   */

  public void setVariableBinding(int idx, VariableBinding vb) {
    vbs[idx] = vb;
  }

  /**
   * Sets the Variable bindings array of this object.
   *
   * @param newVbs Array of VariableBinding objects to use for this object.
   */

  public void setVariableBindingList(VariableBinding[] newVbs) {
    // Stores the caller's array without copying; a null array makes length() throw.
    vbs = newVbs;
  }

  /**
   * Returns the String representation of the error status of this object.
   *
   * @return Error status string representation.
   */

  public String toStringErrorStatus() {
    // A status outside 0..18 throws ArrayIndexOutOfBoundsException.
    return errorEnumerations[getErrorStatus().getValue()];
  }

  /**
   * trim specified number of VariableBinding objects from the end
   * of this object.
   *
   * @param num Number of VariableBinding objects to trimmed off the end of the list.
   */

  public void trim(int num) {
    int idx = vbs.length - num;

    // Trimming all bindings or more leaves an empty list.
    if (idx <= 0) {
      vbs = new VariableBinding[0];
    } else {
      VariableBinding[] o = new VariableBinding[idx];

      System.arraycopy(vbs, 0, o, 0, idx);

      vbs = o;
    }
  }
}
