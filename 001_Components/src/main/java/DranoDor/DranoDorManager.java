package DranoDor;

import BriraDor.BriraDorException;
import BriraDor.BriraDor;
import BriraDor.DframeColumn;
import BriraDor.DframeDataSpecifier;
import BriraDor.OidString;

import Utility.CallBack;
import Utility.Global;

import java.util.Vector;

/**
 * The DranoDorManager answers the SNMP messages (BriraDor) of one request from a device: one
 * DranoDorSession per message, run one after the other. The replies go back to the channel as
 * Vectors of BriraDor, then one "FINISH" after the last message. Without a channel (direct mode)
 * the messages are handled at once and getImmediateResponse() returns the replies.
 * <p>
 * A message with sequels lends its columns and index descriptions to the messages that follow it;
 * those carry only their own start indices and rows.
 */
public class DranoDorManager implements CallBack
{
  /**
   * The sessions close their SNMP session (its socket and threads) when done only when this is 1.
   */
  public static int closeSession = 1;

  private static final int MAX_REPETITIONS = 5;

  /**
   * dFrame types (BriraDorDataType) and the SNMP types they are sent as, pair by pair; an SNMP type
   * that stands twice reads back as the first dFrame type.
   */
  private static final int[] DFRAME_TYPES = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15 };
  /**
   * 2 and 3 both go out as 4 and read back as 2; 10 and 15 both go out as 71 and read back as 10.
   */
  private static final int[] SNMP_TYPES = { 2, 4, 4, 3, 6, 5, 64, 65, 66, 71, 67, 68, 70, 71 };

  private CallBack channel;
  /**
   * A DranoDorSession per message, or the error reply of a message that could not be handled.
   */
  private Vector sessions = new Vector();
  private int nextSession;
  private Vector responses = new Vector();

  /**
   * Handles the messages on threads of their own and replies through the channel.
   *
   * @param snmpTimeout
   *          the timeout of one SNMP attempt, in milliseconds
   * @param version
   *          "V_1" or "V_2"; "" is Global.snmpVersion
   */
  public DranoDorManager(Vector requests, CallBack channel, String device,
      String community, int snmpTimeout, int replyTimeout, int retries,
      String version, boolean debug)
  {
    this.channel = channel;
    createSessions(requests, true, device, community, snmpTimeout,
        replyTimeout, retries, version, debug);
    // the first reply comes on another thread, after the caller holds the manager
    new Thread(Thread.currentThread().getThreadGroup(), "DranoDorManager")
    {
      public void run()
      {
        startNextSession();
      }
    }.start();
  }

  /**
   * Handles the messages before it returns; getImmediateResponse() gives the replies.
   */
  public DranoDorManager(Vector requests, String device, String community,
      int snmpTimeout, int retries, String version, boolean debug)
  {
    createSessions(requests, false, device, community, snmpTimeout,
        snmpTimeout * (retries + 1), retries, version, debug);
    for(int i = 0; i < sessions.size(); i++)
    {
      Object session = sessions.elementAt(i);
      if(session instanceof DranoDorSession)
        ((DranoDorSession) session).handleRequest();
      else
        responses.addElement(session);
    }
  }

  /**
   * The replies of direct mode, in order.
   */
  public Vector getImmediateResponse()
  {
    return responses;
  }

  /**
   * Takes a session's reply: a BriraDor, a Vector holding one, or "FINISH" when the session is
   * done.
   */
  public synchronized boolean callBack(Object info)
  {
    if(info instanceof String)
      return channel == null || startNextSession();
    Vector replies = new Vector();
    if(info instanceof Vector)
    {
      for(int i = 0; i < ((Vector) info).size(); i++)
        if(((Vector) info).elementAt(i) instanceof BriraDor)
          replies.addElement(((Vector) info).elementAt(i));
    }
    else
      replies.addElement(info);
    if(channel == null)
    {
      responses.addAll(replies);
      return true;
    }
    return channel.callBack(replies);
  }

  private synchronized boolean startNextSession()
  {
    while(nextSession < sessions.size())
    {
      // Error replies go out at once and the loop goes on to the next message.
      Object session = sessions.elementAt(nextSession++);
      if(session instanceof DranoDorSession)
      {
        ((DranoDorSession) session).start();
        // One session at a time; its "FINISH" starts the next.
        return true;
      }
      Vector reply = new Vector();
      reply.addElement(session);
      channel.callBack(reply);
    }
    // With no messages, or once "FINISH" has been sent, nothing more goes out, so "FINISH" is sent
    // at most once.
    if(sessions.isEmpty())
      return true;
    sessions.removeAllElements();
    return channel.callBack("FINISH");
  }

  private void createSessions(Vector requests, boolean remote,
      String device, String community, int snmpTimeout, int replyTimeout,
      int retries, String version, boolean debug)
  {
    if(version == null || version.length() == 0)
      version = Global.snmpVersion;
    BriraDor head = null;
    int sequels = 0;
    for(int i = 0; i < requests.size(); i++)
    {
      BriraDor request = (BriraDor) requests.elementAt(i);
      if(sequels > 0)
        sequels--;
      else
      {
        head = request;
        // A head with N sequels covers the next N messages, which use its columns and index
        // descriptions.
        sequels = request.numberOfSequels();
      }
      try
      {
        // the Target counts its timeout in units of 10 ms
        sessions.addElement(new DranoDorSession(this, requestData(head,
            request), remote, device, community, snmpTimeout / 10,
            replyTimeout, retries, request, version, MAX_REPETITIONS, debug,
            Thread.currentThread().getThreadGroup()));
      }
      catch(BriraDorException e)
      {
        try
        {
          int type = request.getType();
          BriraDor reply = new BriraDor(request.getDframeId(),
              type == 8 || type == 9 ? 10 : 6, request.getSource(), 0);
          reply.setName(request.getName());
          reply.setResults(5, 0, "Could not process Dframe message " + i
              + ", " + e);
          // The error reply is marked as the last reply of its message.
          reply.setIsLastReply(true);
          sessions.addElement(reply);
        }
        catch(BriraDorException e2)
        {
        }
      }
    }
  }

  /**
   * The OIDs and types of the columns of a message: the source (unless the column holds its full
   * OID), the column, then the given index values, or ".0" for a message without indices.
   *
   * @param head
   *          the message that holds the columns; the request itself unless it is a sequel
   */
  static DranoDorRequestData requestData(BriraDor head, BriraDor request)
      throws BriraDorException
  {
    DranoDorRequestData data = new DranoDorRequestData();
    int numberOfIndices = head.getNumberOfIndices();
    data.indexDescriptions = new int[head.numberOfIndexDescriptions()];
    for(int i = 0; i < data.indexDescriptions.length; i++)
      data.indexDescriptions[i] = head.getIndexDescription(i);

    DranoDorOID index = null;
    int given = 0;
    // The index values end at the first start index without a value.
    for(; given < request.numberOfStartIndices(); given++)
    {
      DframeDataSpecifier key = request.getStartIndex(given);
      if(key.getValue() == null)
        break;
      index = append(key.getType(), key.getValue(), index, given,
          given == numberOfIndices - 1);
    }
    data.numberOfIndicesGiven = given;
    // A message without indices asks for the scalar instance ".0".
    if(numberOfIndices == 0)
      index = new DranoDorOID("0");

    int numberOfColumns = head.numberOfColumns();
    data.requestOids = new DranoDorOID[numberOfColumns];
    data.columnOidsLength = new int[numberOfColumns];
    data.requestColumnTypes = new byte[numberOfColumns];
    data.sendValue = new boolean[numberOfColumns];
    boolean set = request.getType() == 8 || request.getType() == 9;
    for(int j = 0; j < numberOfColumns; j++)
    {
      DframeColumn column = head.getColumn(j);
      String oid = column.getOID().toString();
      // A column that does not hold its full OID gets the source OID as a prefix.
      if(!column.fullOID())
        oid = head.getStartOID() + "." + oid;
      DranoDorOID columnOid = DranoDorOID.getDranoDorOID(new OidString(oid));
      // The column OID's length is taken before the index is appended.
      data.columnOidsLength[j] = columnOid.size();
      data.requestOids[j] = index == null ? columnOid : columnOid.append(index);
      data.requestColumnTypes[j] = (byte) column.getType();
      data.sendValue[j] = !column.takeFromIndex();
      for(int i = 0; i < data.indexDescriptions.length; i++)
        if(data.indexDescriptions[i] == j)
          data.sendValue[j] = false;
      if(set)
      {
        try
        {
          // A write fails early when a column's type has no SNMP type.
          dFrameToSnmpTypes(column.getType());
        }
        catch(BriraDorException e)
        {
          throw new BriraDorException("Type of column " + j + " is invalid");
        }
      }
    }
    return data;
  }

  /**
   * The basic type of a dFrame type: 1 integral, 2 variable length string, 3 fixed length string,
   * 4 IP address, 5 OID.
   */
  public static int getBasicType(int dFrameType) throws BriraDorException
  {
    switch(dFrameType)
    {
      case 1 : // INTEGER
      case 8 : // COUNTER
      case 9 : // GAUGE
      case 10 : // UNSIGNED32
      case 11 : // TIMETICKS
      case 14 : // COUNTER64
      case 15 : // UINTEGER32
        return 1;
      case 2 : // STRING
      case 4 : // BITSTRING
      case 12 : // OPAQUE
        return 2;
      case 3 : // FIXED_STRING
        return 3;
      case 7 : // IPADDRESS
        return 4;
      case 5 : // OBJID
        return 5;
    }
    throw new BriraDorException(BriraDorException.INVALID_SNMP_TYPE);
  }

  public static int dFrameToSnmpTypes(int dFrameType) throws BriraDorException
  {
    for(int i = 0; i < DFRAME_TYPES.length; i++)
      if(DFRAME_TYPES[i] == dFrameType)
        return SNMP_TYPES[i];
    throw new BriraDorException(BriraDorException.INVALID_SNMP_TYPE);
  }

  public static int snmpToDFrameTypes(int snmpType) throws BriraDorException
  {
    for(int i = 0; i < SNMP_TYPES.length; i++)
      if(SNMP_TYPES[i] == snmpType)
        return DFRAME_TYPES[i];
    throw new BriraDorException(BriraDorException.INVALID_SNMP_TYPE);
  }

  /**
   * Appends an index value to an OID (or starts one when oid is null), the way
   * DranoDorSession.getValueFromIndex reads it back: an integer as one sub-identifier, a string as
   * its length and its characters (the characters only when it is the last index or of fixed
   * length), an IP address as four sub-identifiers, an OID as its length and its sub-identifiers
   * (these only when it is the last index).
   */
  public static DranoDorOID append(int type, String value, DranoDorOID oid,
      int indexNo, boolean last) throws BriraDorException
  {
    int basicType = getBasicType(type);
    int[] arcs;
    switch(basicType)
    {
      case 1 :
        try
        {
          // A value beyond the int range wraps: 4294967295 becomes -1.
          arcs = new int[] { (int) Long.parseLong(value) };
        }
        catch(NumberFormatException e)
        {
          throw new BriraDorException(value + " is not a number");
        }
        break;
      case 4 :
        arcs = DranoDorOID.getDranoDorOID(new OidString(value)).getOids();
        boolean valid = arcs.length == DranoDorIpAddress.IP_ADDRESS_LENGTH;
        // An IP address needs four sub-identifiers, each at most 255.
        for(int i = 0; valid && i < arcs.length; i++)
          valid = arcs[i] <= 255;
        if(!valid)
          throw new BriraDorException(value + " is not an IP address");
        break;
      default :
        int[] values;
        if(basicType == 5)
          values = DranoDorOID.getDranoDorOID(new OidString(value)).getOids();
        else
        {
          values = new int[value.length()];
          for(int i = 0; i < values.length; i++)
            values[i] = value.charAt(i);
        }
        // "ab" that is not the last index gives 2.97.98; as the last index, or as a fixed string,
        // it gives 97.98.
        int start = basicType == 3 || last ? 0 : 1;
        arcs = new int[values.length + start];
        if(start == 1)
          arcs[0] = values.length;
        System.arraycopy(values, 0, arcs, start, values.length);
    }
    DranoDorOID index = new DranoDorOID(arcs);
    return oid == null ? index : oid.append(index);
  }
}
