package DranoDor;

import BriraDor.DframeColumn;
import BriraDor.DframeDataSpecifier;
import BriraDor.BriraDorException;
import BriraDor.BriraDor;
import BriraDor.DframeRow;
import BriraDor.OidString;

import Utility.CallBack;
import Utility.ExpressionHandler;
import Utility.Filer;
import Utility.Global;
import Utility.Logger;
import Utility.VariableHasNoValueException;
import Utility.VariableNotDefinedException;
import Utility.VariablesDictionary;

import com.normevan.snmp.CommunityTarget;
import com.normevan.snmp.Counter;
import com.normevan.snmp.Gauge;
import com.normevan.snmp.Integer32;
import com.normevan.snmp.IpAddress;
import com.normevan.snmp.OID;
import com.normevan.snmp.OctetString;
import com.normevan.snmp.Opaque;
import com.normevan.snmp.PDU;
import com.normevan.snmp.Session;
import com.normevan.snmp.TimeTicks;
import com.normevan.snmp.TrapPDU;
import com.normevan.snmp.UdpAddress;
import com.normevan.snmp.UnsignedInteger32;
import com.normevan.snmp.Variable;
import com.normevan.snmp.VariableBinding;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The DranoDorSession class handles one actual snmp session. It helds the session with
 * a defined device whoose address is specified in the BriraDor
 * received to be handled. It is a thread and creates one request packet
 * according the BriraDor, sends this request to the managed device
 * and collects its responses. It then transfers them to its parent, the
 * DranoDorManager.
 */
public class DranoDorSession extends Thread implements VariablesDictionary
{
  BriraDor                 request;
  CallBack                        channel;
  private boolean                remoteCall;
  int                            replyTimeout;
  DranoDorManager                   manager;
  private static String          privateMibRoot = Global.privateMibRoot;
  BriraDor                 dFrameResponse;
  BriraDor                 previousResponse;
  DframeRow                       currentRow;
  private long                   baseTime;
  private DranoDorRequestData       reqData;
  private int                    errStat;
  private Session                session;
  private CommunityTarget        target;
  private int                    snmpOperation;
  private boolean                sessionOpened;
  private int                    snmpIntVersion;
  private int                    maxRepetitions = 5;
  private boolean                debug;
  private boolean                firstReply;
  private Vector                 variablesToRows, variablesToColumns;
  private boolean                sessionInitialized;
  private int                    numberOfRequestedResponses;
  private boolean                allColumnsAreKeys;
  private PDU                    lastRowResponse;
  private boolean                finishSent;
  /**
   * If true the responses collected so far are flushed.
   */
  final static boolean GET_ANY_WAY         = true;
  /**
   * If there was an error the software of the manager should
   * check if there is a software error.
   */
  final static boolean SOFTWARE_PROBLEM    = true;
  final static boolean NOT_SOFTWARE_PROBLEM = false;
  final static boolean ALLWAYS_FLUSH = true;
  static String                  DIAGNOSTIC_OID  = privateMibRoot
                                                    + ".29.4.1.4";
  final static int               errstats[]      =
                                                   { 0, // noError
      1, // tooBig
      2, // noSuchName
      3, // badValue
      4, // readOnly
      5, // genErr
      6, // noAccess
      7, // wrongType
      9, // wrongEncoding
      8, // wrongLength
      10, // wrongValue
      11, // noCreation
      12, // inconsistentValue
      18, // inconsistentName
      13, // resourceUnavailable
      14, // commitFailed
      15, // undoFailed
      16, // authorizationError
      17, // notWritable
      };

  final static String            ErrorMessages[] =
                                                     { "OK", // 0
      "Request too big", // 1
      "Object or instance not found", // 2
      "Invalid value", // 3
      "Instance can not be created, updated or deleted", // 4
      "A general error occured", // 5
      "No access", // 6
      "Wrong type", // 7
      "Wrong encoding", // 8
      "Wrong length", // 9
      "Wrong value", // 10
      "No creation", // 11
      "Inconsistent value", // 12
      "Inconsistent name", // 13
      "Resource unavailable", // 14
      "Commit failed", // 15
      "Undo failed", // 16
      "Authorization error", // 17
      "Not writable" // 18
                                                     };

  private String                 debugLog        = "";

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - -//
  // -- Methods: preparing, sending and receiving requests -- //
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - -//
  /**
   * When a single result is received the result is formated, converted
   * to a BriraDor format and added to dFrameResponse, which holds
   * all the current results.
   * 
   * @param resp
   *          a single snmp response packet
   */
  void addResponse(PDU resp, int snmpOperation)
      throws BriraDorException
  {
    if(dFrameResponse == null)
      dFrameResponse = createResponse(snmpOperation, request);
    if(snmpOperation == -93 // SET
        || resp.length() == 0)
      return;

    lastRowResponse = resp;
    int vbIndex = 0;
    DframeRow row = null;
    int numOfColumns = request.numberOfColumns();
    VariableBinding referenceVar = resp
        .getVariableBinding(vbIndex);
    // The first binding's column gives the OID prefix length, so the index values are parsed once
    // from its OID and shared by the whole row.
    int k = (Integer) variablesToColumns.elementAt(vbIndex);

    // create the index values
    Vector indexValues = getValueFromIndex(
        referenceVar.getOid(),
        reqData.columnOidsLength[k]);
    // Columns taken from the index get their value from the parsed index vector and use no
    // binding. Only the other columns consume bindings, in order, so the PDU must hold exactly one
    // binding per non-index column in column order.
    for(int j = 0; j < numOfColumns; j++)
    {
      if(j == 0)
        row = new DframeRow();
      if(request.getColumn(j).takeFromIndex())
      {
        row
            .addValue((String) indexValues.elementAt(request
                .getColumn(j)
                .indexToTakeFrom()));
      }
      else
      {
        VariableBinding varb = resp.getVariableBinding(vbIndex);
        Variable var = varb.getVariable();
        String val = "";
        if(var.getSyntax() == 4) // OCTET STRING
        {
          OctetString octetStr = (OctetString) varb
              .getVariable();
          byte[] byteStr = octetStr.getValue();
          // This uses the deprecated hibyte constructor with hibyte 0, so each byte becomes one
          // char in the range 0-255 with no charset decoding. It mirrors the char-to-byte cast in
          // addVarBind.
          val = new String(byteStr, 0);
        }
        else
          val = var.toString();
        if(var.getSyntax() == 6) // OBJECT IDENTIFIER
          val = removeStartingDot(val);
        row.addValue(val);
        vbIndex++;
      } // else
    }// for j
    // currentRow must be set before checkFilter, because the filter expression reads column values
    // back through getVariable.
    currentRow = row; // for access to variables defined in
    // request script
    if(checkFilter())
      dFrameResponse.addRow(row);
  }

  // - - - - - - - - - - - - - - - - - - -//
  // ---- Message directed Methods ---- //
  // - - - - - - - - - - - - - - - - - - -//

  /**
   * Adds the string to the debug log.
   * 
   * @param s
   *          the string to be added
   */
  void log(String s)
  {
    log(s, false);
  }

  /**
   * @param s
   *          the string to be added to the string for logging
   * @param toSend
   *          whether to send the stored string
   */
  void log(String s, boolean toSend)
  {
    debugLog = debugLog + s + Filer.lineSeparator;
    if(toSend)
    {
      Logger.dump(debugLog);
      debugLog = "";
    }
  }

  // - - - - - - - - -//
  // ---- Helpers ---- //
  // - - - - - - - - --//

  /**
   * Add a variable to the PDU.
   * 
   * @param pdu
   *          the pdu to add the variable to.
   * @param oid
   *          the oid of the variable to add.
   * @param type
   *          the snmp type of the variable to add.
   * @param value
   *          the value of the variable to add.
   */
  static void addVarBind(PDU pdu, OID oid, int type,
      String value) throws DranoDorException
  {
    String typeName = getVarTypeName(type);
    if(typeName == null)
      throw new DranoDorException(1);
    Variable snmpvar = null;
    int intvalue = 0;
    // An unknown type never reaches this point, because getVarTypeName returned null above. Type
    // codes 3, 5 and 70 have names but no case here, so snmpvar stays null for them.
    switch(type)
    {
      case 2 : // INTEGER
        // A value that is not a number throws NumberFormatException, which is not an
        // DranoDorException, so the caller catches both.
        intvalue = Integer.parseInt(value);
        snmpvar = new Integer32(intvalue);
        break;
      case 4 : // OCTET STRING
      {
        int valueLen = value.length();
        byte[] byteStr = new byte[valueLen];
        for(int i = 0; i < valueLen; i++)
          byteStr[i] = (byte) value.charAt(i);
        snmpvar = new OctetString(byteStr);
        break;
      }
      case 6 : // OBJECT IDENTIFIER
        snmpvar = new OID(value);
        break;
      case 64 : // IPADDRESS
        snmpvar = new IpAddress(value);
        break;
      case 65 : // COUNTER
        intvalue = Integer.parseInt(value);
        snmpvar = new Counter(intvalue);
        break;
      case 66 : // GAUGE
        intvalue = Integer.parseInt(value);
        snmpvar = new Gauge(intvalue);
        break;

      case 67 : // TIMETICKS
        intvalue = Integer.parseInt(value);
        snmpvar = new TimeTicks(intvalue);
        break;
      case 68 : // OPAQUE
        snmpvar = new Opaque(value);
        break;
      case 71 : // UNSIGNED32
        intvalue = Integer.parseInt(value);
        snmpvar = new UnsignedInteger32(intvalue);
        break;

    }// switch
    VariableBinding varbind = new VariableBinding();
    varbind.setOid(oid);
    varbind.setVariable(snmpvar);
    pdu.append(varbind);

  }// addVarBind

  /**
   * Create a vector of indices values according to the given oid
   * with index values appended to it. This is done by parsing the
   * oid, taking its index values, converting them to string
   * values and adding them to the vector.
   * 
   * @param oid
   *          the oid to create the values from
   * @param initialOidLength
   *          the oid without the indices values.
   */
  Vector getValueFromIndex(OID oid, int initialOidLength)
      throws BriraDorException
  {
    DranoDorOID rowOid = new DranoDorOID(oid.toString());
    // currentPosition walks the row OID sub-identifier by sub-identifier. Each index case must
    // advance it by exactly the positions it consumed, or every later index is read misaligned.
    int currentPosition = initialOidLength;
    // convert to DranoDorOID format to be able to use length, if
    // needed.
    int numberOfIndices = request.getNumberOfIndices();
    int numberOfStartIndices = request.numberOfStartIndices();
    Vector indexValues = new Vector();

    for(int currentIndexNum = 0; currentIndexNum < numberOfIndices; currentIndexNum++)
    {
      DframeDataSpecifier currentIndex;
      // Start indices come first, in request order. The remaining, dynamic indices are described
      // by request columns through getIndexDescription.
      if(currentIndexNum < numberOfStartIndices)
        currentIndex = request
            .getStartIndex(currentIndexNum);
      else
        try
        {
          int i = request.getIndexDescription(currentIndexNum
              - numberOfStartIndices);
          DframeColumn col = request.getColumn(i);
          currentIndex = new DframeDataSpecifier(
              col.getType(), null, col.getLength());
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
          // If the index descriptions run out, whatever was parsed so far is returned instead of
          // failing.
          return indexValues;
        }
      int stringLength = 0;
      try
      {
        int basicType = DranoDorManager
            .getBasicType(currentIndex.getType());
        DranoDorIpAddress ipaddr;
        switch(basicType)
        {
          case 1 : // integer
            indexValues
                .addElement(Integer
                    .toString(rowOid
                        .subOID(currentPosition).toInt()));
            currentPosition++;
            break;
          case 2 :
            /*
             * In this case the OID includes how many positions the
             * value actually takes. stringLength stays 0, so the
             * length is read from the OID below.
             */
          case 3 :
            if(basicType == 3)
              // the length is fixed and specified in the request
              stringLength = currentIndex.getLength();
            if(stringLength == 0)
            {
              if(currentIndexNum < numberOfIndices - 1)
              // this index is in the middle of
              // the oid, so its length also takes
              // one oid position
              {
                stringLength = rowOid
                    .subOID(currentPosition).toInt();
                currentPosition++;
              }
              else
                // when there is an index type
                // which has variable length
                // represented by the rest of
                // the oid, too, than
                // convert the rest of the oid
                // to this value.
                stringLength = rowOid.subOID(
                    currentPosition).size();
            }

            indexValues
                .addElement(rowOid
                    .subOID(currentPosition)
                    .toStringValue(stringLength));
            currentPosition = currentPosition + stringLength;
            break;
          case 4 : // ip address
            ipaddr = rowOid.subOID(currentPosition)
                .toIpAddress();
            indexValues.addElement(ipaddr.toString());
            // An IP address index always takes exactly four sub-identifiers.
            currentPosition += 4;
            break;

          case 5 : // oid
            if(currentIndexNum < numberOfIndices - 1)
            // this index is in the middle of the
            // oid, so its length also takes one
            // oid position
            {
              stringLength = rowOid.subOID(currentPosition)
                  .toInt();
              currentPosition++;
            }
            else
              // when there is an index type
              // which has variable length
              // represented by the rest of the
              // oid, too, than convert the
              // rest of the oid to this value.
              stringLength = rowOid
                  .subOID(currentPosition).size();
            indexValues.addElement(rowOid.subOID(
                currentPosition).toOidValue(stringLength)
                .toString());
            // skip the positions taken by this value
            currentPosition += stringLength;
            break;
        }
      }
      catch(DranoDorException e)
      {
        throw new BriraDorException(
            "Keys specification in request incompatible with result from device: "
                + e.toString());
      }
    }

    return indexValues;
  }

  /**
   * Handle the case that something went wrong and we must abort
   * the current request. A BriraDor with an approprite
   * description of the problem is sent to the DranoDorManager and
   * from there it will be sent to the user.
   * 
   * @param reply
   *          A previoulsly created response message - null if
   *          there is none.
   * @param errStat
   *          the returned error status value from the snmp result
   *          packet.
   * @param errIndex
   *          the variable number that caused the problem.
   * @param message
   *          a message describing the problem.
   * @param place
   *          to trace path
   * @param softwareProblem
   *          whether the error is a software problem or not.
   * 
   */
  BriraDor handleProblem(BriraDor reply,
      int errStat, int errIndex, String message, String place,
      boolean softwareProblem)
  {
    // Before handleRequest has built the variable maps, variablesToRows is still null, so the
    // initialization path is used instead.
    if(!sessionInitialized)
    {
      return handleInitializationProblem(message, place,
          softwareProblem);
    }

    if(reply == null)
    {
      try
      {
        reply = createResponse(snmpOperation, request);
      }
      catch(BriraDorException e)
      {
      }
    }
    if(reply != null)
    {
      DframeColumn col = null;
      // errIndex is a position in the sent PDU. An index past the end means no single variable can
      // be blamed, and it becomes -1.
      if(errIndex >= 0 && errIndex < variablesToRows.size())
      {
        int element = ((Integer) variablesToRows.elementAt(errIndex))
            .intValue();
        int oidLength = 0;
        int i = 0;
        for(; i < reqData.requestColumnTypes.length; i++)
        {
          // Columns that were not sent are still added to the reply with their full OID, so the
          // client sees every column. The failing column is then appended last, so errIndex can
          // point at it.
          if(!reqData.sendValue[i]) // the column was not
          // sent
          {
            DranoDorOID oid;
            try
            {
              oid = (reqData.requestOids[i])
                  .subOID(0, reqData.columnOidsLength[i] - 1);
            }
            catch(DranoDorException e)
            {
              Logger
                  .dump("DranoDor.DranoDorSession.handleProblem 1 Software problem - "
                      + e.toString());
              softwareProblem = true;
              break;
            }

            try
            {
              col = new DframeColumn(new OidString(oid
                  .toString()));
            }
            catch(BriraDorException e)
            {
            }
            // If the DframeColumn constructor threw, col may be null or left over from an earlier
            // pass at this point.
            col.setFullOID();
            reply.addColumn(col); // must be added to the
            // dFrameResponse
          }
        }
        element = ((Integer) variablesToColumns.elementAt(errIndex))
            .intValue();
        oidLength = reqData.columnOidsLength[element];
        try
        {
          // oidLength-1 because we start from zero
          String s = (reqData.requestOids[element])
              .subOID(0, oidLength - 1).toString();
          s = removeStartingDot(s);
          try
          {
            col = new DframeColumn(new OidString(s));
          }
          catch(BriraDorException e)
          {
          }
          col.setFullOID();
          reply.addColumn(col); // must be added to the
          // dFrameResponse
          errIndex = reply.numberOfColumns() - 1;
        }
        catch(DranoDorException e)
        {
          Logger
              .dump("DranoDor.DranoDorSession.handleProblem 2 Software problem - "
                  + e.toString());
          softwareProblem = true;
          errIndex = -1;
        }
      } // there was an error sending this variable
      else
        errIndex = -1;

      // The last good partial response must reach the manager before the error reply, so the
      // client receives them in order.
      if(previousResponse != null)
        manager.callBack(previousResponse);
      reply.setResults(errStat, errIndex, message);
      reply.setIsLastReply(true);
      Vector tempV = new Vector();
      tempV.addElement(reply);
      tempV.addElement(new Boolean(true));
      manager.callBack(tempV);
    }
    // "FINISH" is sent on every path, including when no reply could be built, and it ends the
    // exchange with the manager.
    manager.callBack("FINISH");
    finishSent = true;
    if(softwareProblem)
    {
      Logger.dump("DranoDor.DranoDorSession." + place + ", variable "
          + errIndex + ": " + message);
      closeSession(); // getting rid of session
    }
    return reply;
  }

  BriraDor handleProblem(BriraDor reply,
      int errStat, int errIndex, String message, String place)
  {
    return handleProblem(reply, errStat, errIndex, message,
        place, DranoDorSession.NOT_SOFTWARE_PROBLEM);
  }

  public String qualifyName(String name)
  {
    return name;

  }

  /**
   * Issued when an error occurs that is a software error. An
   * error report is sent and the session is closed.
   * 
   * @param message
   *          a message describing the software problem.
   */
  BriraDor handleProblem(String message, int errIndex,
      String place)
  {
    return handleProblem(createErrorResponse(), 5, errIndex,
        message, place, SOFTWARE_PROBLEM);
  }

  BriraDor createErrorResponse()
  {
    BriraDor problemMessage;
    int rowNum;
    Vector startIndices = request.getStartIndices();
    // This loop runs at most twice. If adding the start indices fails, the message is rebuilt once
    // without them.
    while(true)
    {
      try
      {
        problemMessage = new BriraDor(request.getDframeId(),
            10, request
                .getStartOID().toString(), 0);
        problemMessage.setName(request.getName());
      }
      catch(BriraDorException e)
      {
        problemMessage = null;
        break;
      }
      if(startIndices == null)
        break;
      try
      {
        for(int i = 0; i < startIndices.size(); i++)
          problemMessage
              .addStartIndex((DframeDataSpecifier) startIndices
                  .elementAt(i));
        break;
      }
      catch(BriraDorException e)
      {
        // build the message again without the start indices
        startIndices = null;
      }
    }
    // For a SET, the error reply echoes each row's dynamic index values, so the client can tell
    // which rows were affected.
    if(snmpOperation == -93) // SET
    {
      for(rowNum = 0; rowNum < request.numberOfRows(); rowNum++)
        problemMessage.addRow(buildIndexRow(request
            .getRow(rowNum)));
    }
    return problemMessage;
  }

  /**
   * Marks the session as opened.
   */
  private void openSession() throws DranoDorException
  {
    if(sessionOpened)
      return;
    sessionOpened = true;
  }

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -//
  // -- The heart of the class: handling the request and the -- //
  // -- responses according to the BriraDor required. -- //
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - //
  /**
   * This is the heart of the DranoDorSession class. This method
   * takes the DftpRequest stored in its internal structure and
   * makes snmp requests according to this request. It collects
   * the responses and adds them to its internal DftpResponse
   * structure. At the end it sends the structure to the manager.
   * If after the request has been handled errors have occured an
   * appropriate message is sent, too.
   */
  public void handleRequest()
  {
    try
    {
      openSession();
    }
    catch(DranoDorException e)
    {
      handleInitializationProblem("Could not open session");
      return;
    }

    baseTime = System.currentTimeMillis();

    PDU pdu = new PDU();
    /*
     * A request can cause the insertion of more then one row. But
     * no new rows are inserted during a SNMP GET
     */
    try
    {
      snmpOperation = calcSnmpOperation(request);
    }
    catch(BriraDorException e)
    {
      handleInitializationProblem("Bad request",
          "handleRequest 5", SOFTWARE_PROBLEM);
      return;
    }
    int numOfRows = 0;
    // Only a SET sends several rows. Reads build a single row of bindings, and GET NEXT or GET
    // BULK walks onward from it.
    numOfRows = snmpOperation != -93 ? 1
        : request.numberOfRows();
    int numOfColumns = reqData.requestColumnTypes.length; // not
    // the
    // number
    // of
    // given
    // values
    variablesToRows = new Vector();
    variablesToColumns = new Vector();
    sessionInitialized = true;
    try
    {
      for(int rowNum = 0; rowNum < numOfRows; rowNum++)
      {
        // first a loop on the rows
        DranoDorOID rowIndex = null;
        DframeRow row = null;
        if(request.numberOfRows() > 0)
        {
          row = request.getRow(rowNum);
          int numOfIndexDescr = reqData.indexDescriptions.length;
          for(int j = 0; j < numOfIndexDescr; j++)
          // j is the number index, col is the
          // actual column
          {
            int col = reqData.indexDescriptions[j];
            try
            {
              String s = row.value(col);
              // A missing index value stops the index early. This leaves a partial OID prefix,
              // which GET NEXT or GET BULK then walks.
              if(s == null)
                break;
              rowIndex = DranoDorManager
                  .append(
                      reqData.requestColumnTypes[col],
                      s,
                      rowIndex,
                      j,
                      j == numOfIndexDescr - 1);
            }
            catch(BriraDorException e)
            {

              handleProblem("Could not append index "
                  + (j + 1) + " to oid; " + e.toString(),
                  col, "handleRequest 6");
              return;
            }
          } // for j
        }
        int j;
        if(snmpOperation != -93)
        {
          // If every column is a key, at least column 0 must still be requested so that the device
          // returns rows whose OIDs carry the index values.
          for(j = 0; j < numOfColumns; j++)
            if(!request.getColumn(j).takeFromIndex())
              break;
          allColumnsAreKeys = (j == numOfColumns);
        }

        for(j = 0; j < numOfColumns; j++)
        {
          if(snmpOperation == -93
              || !request.getColumn(j).takeFromIndex()
              || allColumnsAreKeys)
          {
            if(allColumnsAreKeys && j > 0)
              break;
            // allcolumnsAreKeys, we work anyway
            // with the column 1

            DranoDorOID oid = (DranoDorOID) reqData.requestOids[j]
                .cloneOID();
            if(rowIndex != null)
              oid = oid.append(rowIndex);
            if(snmpOperation != -93)
            {
              VariableBinding vb = new VariableBinding();
              vb.setOid(oid);
              pdu.append(vb);
              variablesToRows.addElement(new Integer(rowNum));
              variablesToColumns.addElement(new Integer(j));
            }
            else if(reqData.sendValue[j])
            { // j was
              // sent
              variablesToRows.addElement(new Integer(rowNum));
              variablesToColumns.addElement(new Integer(j));

              int snmptype = -1;
              try
              {
                snmptype = DranoDorManager.dFrameToSnmpTypes(reqData.requestColumnTypes[j]);
                addVarBind(pdu, oid, snmptype, row.value(j));
              }
              catch(DranoDorException | NumberFormatException e)
              {
                handleProblem(
                    "Could not add variable to PDU"
                        + e.toString(),
                    variablesToColumns.size() - 1,
                    "handleRequest 8");
                return;
              }
              catch(BriraDorException e)
              {
                handleProblem("Column " + j
                    + " has bad type", variablesToColumns
                    .size() - 1, "handleRequest 7");
                return;
              }
            }
          } // if
        } // for j

      }
    } // for row
    catch(BriraDorException dme)
    {
      handleInitializationProblem("Bad oid [" + dme + "]",
          "handleRequest 13", SOFTWARE_PROBLEM);
      return;
    }

    boolean goodResponse = true;
    BriraDor reply = null;

    try
    {
      dFrameResponse = createResponse(snmpOperation, request);
    }
    catch(BriraDorException e)
    {
      handleProblem("Could not create response "
          + e.toString(), variablesToColumns.size() - 1,
          "handleRequest 9");
      return;
    }

    while(goodResponse)
    {
      String errorMessage = null;
      PDU response = null;
      boolean softwareProblem = false;
      if(snmpOperation == -91) // GET BULK
      {
        pdu.setMaxRepetitions(new Integer32(maxRepetitions));
        pdu.setNonRepeaters(new Integer32(0));
      }
      response = send(pdu, snmpOperation);
      if(response == null)
        errorMessage = "Request timed out for "
            + request.getIP() + " var = "
            + request.getSource();
      // A timeout gives a null response, which is mapped to genErr (5).
      errStat = (response != null ? response.getErrorStatus().getValue() :
          5);

      // SNMPv1 reports the end of a GET NEXT walk as noSuchName (errStat 2), so it is treated as
      // good here and ended later by the OID prefix check.
      if(snmpIntVersion == 0)
        goodResponse = (errorMessage == null)
            && (errStat == 0 || (errStat == 2 && snmpOperation == -95));
      else
        goodResponse = (errorMessage == null)
            && (errStat == 0);
      boolean done = false;
      if(goodResponse)
      {
        try
        {
          checkResponseValidity(response, snmpOperation);
          done = snmpOperation != -95
              && snmpOperation != -91;
        }
        catch(DranoDorException e)
        {
          errorMessage = e.toString();
          goodResponse = false;
          done = true;
        }
      }
      if(!goodResponse)
      {
        int errIndex;
        if(errorMessage == null)
        {
          errIndex = response.getErrorIndex().getValue() - 1; // the device counts from 1
          errStat = response.getErrorStatus().getValue();
          try
          {
            errorMessage = getErrorMessage(errStat, response
                .getRequestId().getValue());
          }
          catch(BriraDorException dme)
          {
            errorMessage = "";
          }
        }
        else
        {
          errStat = 5;
          // For timeouts and validity failures there is no PDU error index, so numOfColumns is
          // used to point past all columns.
          errIndex = numOfColumns;
        }
        reply = flush(ALLWAYS_FLUSH);

        handleProblem(reply, errStat, errIndex, errorMessage,
            "handleRequest 10", softwareProblem);
        closeSession();
        return;
      }
      // Each round trip counts as one requested response. When the counter reaches exactly 0 the
      // walk stops. If it starts at 0 or below, it never reaches 0 here, so the walk ends only by
      // error or end of data.
      numberOfRequestedResponses--;
      try
      {
        goodResponse = goodResponse(response, snmpOperation);
      }
      catch(BriraDorException e)
      {
        handleProblem(
            "Could not check whether response is good"
                + e.toString(),
            variablesToColumns.size() - 1,
            "handleRequest 11");
        return;
      }

      // GET BULK responses are added row by row in goodResponse
      if(goodResponse
          && snmpOperation != -91)
      {
        try
        {
          addResponse(response, snmpOperation);
        }
        catch(BriraDorException e)
        {
          handleProblem(
              "Could not add device response to reply "
                  + e.toString(),
              variablesToColumns.size() - 1,
              "handleRequest 12");
          return;
        }
      }
      if(finishSent)
      {
        closeSession();
        return;
      }

      // GET and SET finish after one exchange. Walks continue until a response falls outside the
      // requested subtree.
      done = (snmpOperation != -95 && snmpOperation != -91)
          || !goodResponse;

      reply = flush(done);
      if(reply != null)
      {
        reply.setIsFirstReply(firstReply);
        firstReply = false;
        // Once a reply has been handed over, dFrameResponse is cleared so the next round starts a
        // fresh message, which addResponse creates lazily.
        dFrameResponse = null; // to renew the response for next
        // run
      }
      // Replies are sent one step late, so the final one can be marked as the last reply before it
      // goes out.
      if(previousResponse != null)
      {
        if(done && reply == null)
          previousResponse.setIsLastReply(true);
        manager.callBack(previousResponse);
      }
      previousResponse = reply;
      done = (snmpOperation != -95 && snmpOperation != -91)
          || !goodResponse
          || numberOfRequestedResponses == 0;
      if(done)
        break;
      // otherwise get the next responses

      pdu = new PDU();

      // In v1, GET NEXT continues from the OIDs it just received. In v2 and later it continues
      // from the last complete row added, because a GET BULK response holds many rows.
      if(snmpIntVersion == 0)
        for(int i = 0; i < response.length(); i++)
          pdu.append(response.getVariableBinding(i));
      else
      {
        int variablesNum = lastRowResponse.length();
        for(int i = 0; i < variablesNum; i++)
        {
          VariableBinding vb = new VariableBinding();
          OID oidTemp = (lastRowResponse
              .getVariableBinding(i)).getOid();
          OID nextOid = new OID(oidTemp.getValue());
          vb.setOid(nextOid);
          pdu.append(vb);

        }
      }
    } // while
    if(previousResponse != null)
    {
      previousResponse.setIsLastReply(true);
      manager.callBack(previousResponse);
    }
    manager.callBack("FINISH");
    closeSession();
  }

  public BriraDor getRequest()
  {
    return request;
  }

  private String removeStartingDot(String val)
  {
    if(val.length() > 0 && val.charAt(0) == '.')
      val = val.length() > 1 ? val.substring(1) : "";
    return val;
  }

  public Object getVariable(String name)
      throws VariableNotDefinedException,
      VariableHasNoValueException
  {

    Hashtable hash = null;
    String returnVariable = "";
    // The second parameter entry maps column names to column indexes in currentRow.
    hash = (Hashtable) request.getParameters().elementAt(1);
    try
    {
      int index = ((Integer) hash.get(name)).intValue();
      returnVariable = currentRow.value(index);
      return returnVariable;
    }
    catch(Exception e)
    {
      handleProblem(null, 5, variablesToRows.size(),
          "There is no such column name: " + name + "[" + e
              + "]", "", NOT_SOFTWARE_PROBLEM);
      return null;
    }
  }

  public Object getVariable(String name,
      boolean qualified)
      throws VariableNotDefinedException,
      VariableHasNoValueException
  {
    return getVariable(name);
  }

  public Object getVariable(Object obj, int index)
      throws VariableNotDefinedException
  {
    handleProblem(null, 5, variablesToRows.size(),
        "Impossible to use getVariable method here with vector",
        "", NOT_SOFTWARE_PROBLEM);
    return null;
  }

  public int getVariableType(String name, boolean qualified)
      throws VariableNotDefinedException
  {
    return getVariableType(name);
  }

  public int getSize(Object obj)
      throws VariableNotDefinedException
  {
    handleProblem(null, 5, variablesToRows.size(),
        "Impossible to get size of String", "",
        NOT_SOFTWARE_PROBLEM);
    return -1;
  }

  public int getVariableType(String name)
      throws VariableNotDefinedException
  {
    Object o = null;
    try
    {
      o = getVariable(name);
    }
    catch(Exception e)
    {
      handleProblem(null, 5, variablesToRows.size(),
          "The variable is undefined [" + e + "]", "",
          NOT_SOFTWARE_PROBLEM);
      return -1;
    }
    if(o == null)
      throw new VariableNotDefinedException(
          "Can not determine variable type");
    // Every defined variable reports type 1, because column values are always strings.
    return 1;
  }

  String getErrorMessage(int errstat, int reqid)
      throws ArrayIndexOutOfBoundsException,
      BriraDorException
  {
    PDU pdu = new PDU();
    DranoDorOID oid = new DranoDorOID(new OidString(DIAGNOSTIC_OID)
        .toString());
    oid = oid.append(new DranoDorInt(reqid).toOID());
    VariableBinding vb = new VariableBinding();
    vb.setOid(oid);
    pdu.append(vb);
    // response is in a new PDU...
    PDU response = null;
    boolean problem = false;
    // The device is asked for its own diagnostic text, keyed by request id under DIAGNOSTIC_OID.
    // The standard text is used only when the device has none.
    response = send(pdu, -96); // GET
    if(response == null)
    {
      problem = true;
    }
    // If send returned null, problem is already true, so the short-circuit stops getErrorStatus
    // from being called on null.
    problem = problem
        || (response.getErrorStatus().getValue() != 0);
    if(!problem)
    {
      VariableBinding var = (VariableBinding) response
          .getVariableBinding(0);
      int syntax = var.getSyntax();
      // the device's diagnostic message, if it has one
      if(syntax != -127
          && syntax != -128
          && syntax != 5)
        return (var.getVariable()).toString();
    }
    // errstats and ErrorMessages are parallel arrays, so a status is translated by its position,
    // not by its value.
    for(int i = 0; i < errstats.length; i++)
    {
      if(errstat == errstats[i])
        return ErrorMessages[i];
    }
    return "Unknown error";
  }

  BriraDor createResponse(int snmpOperation,
      BriraDor request) throws BriraDorException
  {
    BriraDor result = new BriraDor(request
        .getDframeId(), (snmpOperation == -93 ? 10
        : 6), request.getStartOID()
        .toString(),0);
    result.setName(request.getName());
    for(int i = 0; i < request.numberOfStartIndices(); i++)
    {
      DframeDataSpecifier ind = request.getStartIndex(i);
      // Start indices are copied up to the first one without a value, and any after that gap are
      // dropped.
      if(ind.getValue() == null)
        break;
      result.addStartIndex(ind);
    }
    if(snmpOperation == -93)
    {
      for(int rowNum = 0; rowNum < request.numberOfRows(); rowNum++)
        result.addRow(buildIndexRow(request.getRow(rowNum)));
      return result;
    }
    return result;
  }

  private boolean checkFilter()
  {
    String filterExpr = "";
    ExpressionHandler eh = null;
    Vector parametersVector = request.getParameters();
    if(parametersVector.isEmpty())
      return true;
    int filterParameterIndex = -1;
    for(int i = 0; i < parametersVector.size(); i++)
    {
      Object parameter = parametersVector.elementAt(i);
      // Only the last non-Vector parameter's position is noted. It serves only as a flag that a
      // filter exists, and the expression itself is always read from entry 0.
      if(!(parameter instanceof Vector))
        filterParameterIndex = i;
    }
    if(filterParameterIndex == -1)
      return true;
    try
    {
      filterExpr = (String) parametersVector.elementAt(0);
      eh = new ExpressionHandler(filterExpr);
    }
    catch(Exception e)
    {
      if(!finishSent)
      handleProblem(null, 5, variablesToRows.size(),
          "Filter expression error [" + e + "]", "",
          NOT_SOFTWARE_PROBLEM);
      return false;
    }
    try
    {
      return ((Boolean) (eh.Calculate(this))).booleanValue();
    }
    catch(Exception e)
    {
      if(!finishSent)
      handleProblem(null, 5, variablesToRows.size(),
          "The filter is not a boolean expression [" + e
              + "]", "", NOT_SOFTWARE_PROBLEM);
      return false;
    }
  }

  /**
   * The getAnyWay flag is not used. The current response is always returned, and the flush time is
   * reset.
   */
  BriraDor flush(boolean getAnyWay)
  {
    long now = System.currentTimeMillis();
    BriraDor result = null;
    baseTime = now;
    result = dFrameResponse;
    return result;
  }

  BriraDor flush()
  {
    return flush(false);
  }


  /**
   * Problem handling in the initialization process which is not
   * yet part of the snmp dialog.
   * 
   * @param message
   *          A message describing the problem.
   */
  BriraDor handleInitializationProblem(String message,
      String place, boolean softwareProblem)
  {
    BriraDor problemMessage = createErrorResponse();
    // One past the number of columns, so the error does not point at any real column.
    int errIndex = reqData.requestColumnTypes.length + 1;
    if(problemMessage != null)
    {
      problemMessage.setResults(5, errIndex, message);
      problemMessage.setIsLastReply(true);
      Vector tempV = new Vector();
      tempV.addElement(problemMessage);
      tempV.addElement(new Boolean(true));
      manager.callBack(tempV);
    }
    if(softwareProblem)
    {
      Logger.dump("DranoDor.DranoDorSession." + place + ", variable "
          + errIndex + ": " + message);
      closeSession();
    }
    return problemMessage;
  }

  BriraDor handleInitializationProblem(String message)
  {
    return handleInitializationProblem(message, null, false);
  }

  void setDebug(boolean debug)
  {
    this.debug = debug;
  }

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -//
  // ----- Closing sessions and handling session problems ---- //
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - //
  /**
   * Close the session.
   */
  private void closeSession()
  {
    if(!sessionOpened)
      return;
    // The underlying session is closed only when the manager's setting is 1. Otherwise only the
    // flag is cleared.
    if(DranoDorManager.closeSession == 1)
      session.close();
    sessionOpened = false;
  }

  // - - - - - - - - - - - - - - - - - - - - - - - - -//
  // -- Methods: Information about request/response -- //
  // - - - - - - - - - - - - - - - - - - - - - - - - -//
  /**
   * Log the pdu's representation.
   * 
   * @param pdu
   *          the PDU to log.
   */
  synchronized void logPdu(PDU pdu)
  {
    byte commandCodes[] =
                        { -96, -95, -94, -93, -92, -91, -90, -88, -89 };

    String commandStrings[] =
                            { "GET", "GET NEXT", "RESPONSE", "SET", "TRAP",
        "GET BULK", "INFORM", "REPORT", "NOTIFY" };
    int snmpOp = pdu.getType();
    String command = null;
    for(int i = 0; i < commandCodes.length; i++)
      if(commandCodes[i] == snmpOp)
      {
        command = commandStrings[i];
        break;
      }
    log(" ");
    String name = request.getName();
    if(name != null)
      log("Name: " + name);
    log("SNMP request: " + command);
    // A non-empty community is masked in the log.
    log("Community: "
        + ((target.getCommunity()).toString().length() == 0 ? ""
            : "****"));

    if(snmpOp != -89) // NOTIFY
    {
      log("Device: "
          + ((UdpAddress) pdu.getPeerAddress() == null ? ""
              : (((UdpAddress) pdu.getPeerAddress())
                  .getInetAddress()).toString()));

      if(snmpOp != -94) // RESPONSE
        log("Target UDP port in pdu: "
            + (((UdpAddress) target.getAddress()).getPort()));
      if(snmpOp == -91) // GET BULK
      {
        log("Number of repetitions: "
            + pdu.getMaxRepetitions());
        log("NonRepetears: " + pdu.getNonRepeaters());
      }

      log("Request id: " + pdu.getRequestId());
      int errStatusIndex = pdu.getErrorStatus().getValue();
      int i;
      for(i = 0; i < errstats.length; i++)
        if(errstats[i] == errStatusIndex)
        {
          log("Error status " + ErrorMessages[i]);
          break;
        }
      if(i == errstats.length)
        log("Error status unknown");
      log("Error index " + pdu.getErrorIndex());
    }
    else
      // trap
    {
      log("Device: "
          + ((TrapPDU) pdu).getAgentAddress());
      log("Enterprise: "
          + ((TrapPDU) pdu).getEnterprise());
      if((pdu).getType() == 6)
        // enterpriseSpecificTrap
      {
        log("Specific trap: "
            + ((TrapPDU) pdu).getSpecificTrapType());
      }
      else
        log("Generic trap: " + ((TrapPDU) pdu).getType());
    }
    for(int i = 0; i < pdu.length(); i++)
    {
      VariableBinding var = pdu.getVariableBinding(i);
      int varType = (var.getVariable()).getSyntax();
      String varTypeName = getVarTypeName(varType);
      String hexRepresentation = " ";
      String valueStr = (var.getVariable()).toString();
      if(varType == 4) // OCTET STRING
      {
        for(int j = 0; j < valueStr.length(); j++)
        {
          String num = Integer.toHexString(
              (int) valueStr.charAt(j)).toUpperCase();
          if(num.length() == 1)
            num = "0" + num;
          hexRepresentation += num + " ";
        }
      }
      log(" " + var.getOid() + " " + " " + varTypeName + " "
          + valueStr + hexRepresentation);
      log(" ", true);
    }
  }

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -//
  // ------ Constructor and initialization of a session ------ //
  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - //
  /**
   * Create an DranoDorSession from the given parameters. The
   * parameters are supplied by the DranoDorManager in which it was
   * created.
   * 
   * @param manager
   *          the manager that created this DranoDorSession
   * @param reqData
   *          the data on the given request.
   * @param remoteCall
   *          This parameter is true when the service is called
   *          remotely and false when the service is used (called)
   *          in the same iPlanet process (using service.call).
   * @param deviceAddress
   *          the address of the managed device.
   * @param community
   *          the community of the session.
   * @param snmpTimeout
   *          the timeout percific to the snmp level
   * @param replyTimeout
   *          the timeout that was set for a reply which includes
   *          all possible retries.
   * @param retriesNumber
   *          the number of retries
   * @param request
   *          appropriate a BriraDor of type REQUEST.
   * @param snmpStrVersion
   *          the snmp version to use in the session.
   * @param debug
   *          whether to do debugging after each operation to the
   *          managed device.
   * @param server
   *          the server to which the thread belongs.
   * 
   */
  public DranoDorSession(DranoDorManager manager,
      DranoDorRequestData reqData, boolean remoteCall,
      String deviceAddress, String community, int snmpTimeout,
      int replyTimeout, int retriesNumber, BriraDor request,
      String snmpStrVersion, int maxRepetitions, boolean debug,
      ThreadGroup server)
  {
    super(server, "DranoDorSession");
    session = new Session();
    target = new CommunityTarget();
    if(snmpStrVersion.equals("V_1"))
      snmpIntVersion = 0;
    else if(snmpStrVersion.equals("V_2"))
      snmpIntVersion = 1;
    else
      // snmpStrVersion.equals("V_3")
      snmpIntVersion = 3;
    target.setVersion(snmpIntVersion);
    this.request = request;
    this.channel = channel;
    this.remoteCall = remoteCall;
    this.maxRepetitions = maxRepetitions;
    UdpAddress address = new UdpAddress(deviceAddress);
    target.setAddress(address);
    target.setCommunity(community);
    target.setTimeout(snmpTimeout);
    target.setRetries(retriesNumber);
    this.replyTimeout = replyTimeout;
    this.manager = manager;
    this.reqData = reqData;
    this.debug = debug;
    sessionOpened = false;
    firstReply = true;
    sessionInitialized = false;
    previousResponse = null;
    numberOfRequestedResponses = request.getNumberOfRequestedRows();
    allColumnsAreKeys = false;
  }

  public boolean validReply()
  {
    if(errStat != 0)
      return false;
    return true;
  }

  static String getVarTypeName(int varType)
  {
    // The code 2 appears twice, and the first match wins, so the second entry is never used.
    int types[] =
                { 2, 4, 66, 67, 68, 64, 65, 6, 71, 3, 70, 2, 5 };

    String typeNames[] =
                       { "INTEGER", "OCTET STRING", "GAUGE", "TIMETICKS",
        "OPAQUE", "IPADDRESS", "COUNTER", "OBJECT IDENTIFIER",
        "UNSIGNED32", "BITSTRING", "COUNTER64", "INTEGER",
        "NULL" };

    for(int i = 0; i < types.length; i++)
    {
      if(types[i] == varType)
        return typeNames[i];
    }
    return null;
  }

  boolean goodResponse(PDU resp, int snmpOperation)
      throws BriraDorException
  {
    if(snmpOperation == -96 // GET
        || snmpOperation == -93) // SET
      return true;
    // An empty or failed walk response ends the walk.
    if(resp.getErrorStatus().getValue() != 0
        || resp.length() == 0)
      return false;

    int j = 0, i =0;
    int variableBindingsInRow = 0;
    int numOfRows = 0;
    DranoDorOID oidForCompare;

    // In v1, GET NEXT returns one row per exchange. The walk stays good only while every sent
    // column's OID is still under its requested prefix.
    if(snmpIntVersion == 0)
    {
      for(i = 0; i < resp.length(); i++)
      {
        VariableBinding var = resp.getVariableBinding(i);
        DranoDorOID oid = new DranoDorOID((var.getOid()).toString());
        int k = ((Integer) variablesToColumns.elementAt(i));
        if(wasSent(k))
        {
          oidForCompare = reqData.requestOids[k];
          // For request type 16, the compare prefix is trimmed to the column OID length, so any
          // instance within the column matches.
          if(request.getType() == 16)
          try
          {
            oidForCompare = oidForCompare.subOID(0, reqData.columnOidsLength[k]-1);
          }catch(DranoDorException e)
          {
            throw new BriraDorException("DranoDorSession.goodResponse 1 - software problem");
          }
          if(!oid.startsWith(oidForCompare))
            break;
        }
      }
      if(i != resp.length())
        return false;
      return true;
    }
    boolean isPreviousRowOK = true;
    try
    {
      // these fail when the response or the request is empty
      VariableBinding  variableBinding = resp.getVariableBinding(0);
      int firstColumnInResponse = ((Integer) variablesToColumns.elementAt(0)).intValue();
      // One binding per column sent: column 0 alone when every column is a key.
      variableBindingsInRow = variablesToColumns.size();
      // A GET BULK response holds up to maxRepetitions rows of variableBindingsInRow bindings
      // each. For example, 15 bindings with 3 per row give 5 rows. A leftover partial row is
      // ignored.
      numOfRows = resp.length() / variableBindingsInRow;
      j = 0;
    }
    catch(Exception e)
    {
      // length mismatch
      return false;
    }

    for(; j < numOfRows && isPreviousRowOK;)
    {
      PDU rowResp = new PDU();
      for(i = 0; i < variableBindingsInRow; i++)
      {
        int nextIndex = j * variableBindingsInRow + i;
        VariableBinding var = resp.getVariableBinding(nextIndex);
        int syntax = var.getSyntax();
        switch(syntax)
        {
          // An exception value or NULL marks the end of the data. Rows before it have already been
          // added.
          case -128 : // noSuchObject
          case -127 : // noSuchInstance
          case -126 : // endOfMibView
          case 5 : // NULL
            return false;
        }
        OidString oidstring = new OidString(var
            .getOid().toString());
        DranoDorOID oid = DranoDorOID.getDranoDorOID(oidstring);
        rowResp.append(var);
        // Column lookup uses i, the position within the row, because every repeated row has the
        // same column layout as the first.
        int k = (((Integer) variablesToColumns.elementAt(i)));
            
        if(wasSent(k))
        {
          oidForCompare = reqData.requestOids[k];
          if(request.getType() == 16)
          try
          {
            oidForCompare = oidForCompare.subOID(0, reqData.columnOidsLength[k]-1);
          }catch(DranoDorException e)
          {
            throw new BriraDorException("DranoDorSession. 1 - software problem");
          }
          if(!oid.startsWith(oidForCompare))
            return false;
        }
      }
      if(i == variableBindingsInRow)
      // the row completed successfully
      {
        try
        {
          addResponse(rowResp, snmpOperation);
        }
        catch(BriraDorException e)
        {
          handleProblem("Could not add device response to reply "
              + e.toString(), variablesToColumns.size() - 1,
              "handleRequest 12");
        }
        if(finishSent)
          return false;
      }
      else
        isPreviousRowOK = false;
      j++;

    }
    // true means that all rows were inside the subtree and the walk can continue. The rows have
    // already been added through addResponse.
    return true;
  }

  void checkResponseValidity(PDU resp, int snmpOperation)
      throws DranoDorException
  {
    // Error statuses and empty responses are left for the caller's errStat and goodResponse
    // checks.
    if(resp.length() == 0
        || resp.getErrorStatus().getValue() != 0)
    {
      return;
    }
    if(snmpOperation == -91) // GET BULK
    {
      return;
    }
    int error = resp.getErrorStatus().getValue();
    if(error != 0)
      throw new DranoDorException("Bad PDU: " + error);
    int i;
    for(i = 0; i < resp.length(); i++)
    {
      VariableBinding var = resp.getVariableBinding(i);
      DranoDorOID oid = new DranoDorOID((var.getOid()).toString());
      int syntax = var.getSyntax();
      if(syntax == -127
          || syntax == -128
          || syntax == 5)
      {
        break;
      }

      int k = ((Integer) variablesToColumns.elementAt(i))
          .intValue();
      if(wasSent(k) && !oid.startsWith(reqData.requestOids[k]))
      {
        break;
      }
    } // for
    if(i == resp.length())
      return;

    // Only GET and SET treat foreign OIDs or exception values as errors. For GET NEXT, leaving the
    // subtree is the normal end of a walk.
    if(snmpOperation == -96 // GET
        || snmpOperation == -93) // SET
      throw new DranoDorException("Bad oid from device");
    return;
  }

  DframeRow buildIndexRow(DframeRow dataRow)
  {
    DframeRow row = new DframeRow();
    for(int i = 0; i < reqData.indexDescriptions.length; i++)
    // only dynamic are sent
    {
      int j = reqData.indexDescriptions[i];
      row.addValue(dataRow.value(j));
    }
    return row;
  }

  /**
   * The run method of the thread.
   */
  public void run()
  {
    // Only remote calls run the request on this thread. Local callers are expected to call
    // handleRequest directly.
    if(remoteCall)
    {
      try
      {
        handleRequest();
      }
      catch(ThreadDeath e)
      {
        closeSession();
        throw e;
      }
    }
  }

  /**
   * Checks whether the column (col) was included in the requested
   * snmp operation.
   */
  boolean wasSent(int col)
  {
    // A column counts as sent when it is not taken from the index on a read, or is column 0 when
    // every column is a key, or has sendValue set on a SET. It must match the way handleRequest
    // built the PDU, because variablesToColumns maps each variable binding back through this test.
    return snmpOperation != -93
        && (!request.getColumn(col).takeFromIndex() || allColumnsAreKeys && col == 0)
        || snmpOperation == -93 && reqData.sendValue[col];
  }

  /**
   * Send the given pdu and operation to the device that is the
   * recipient of this DranoDorSession and return the result returned
   * from the device.
   */
  PDU send(PDU pdu, int snmpOp)
  {
    PDU response = null;
    switch(snmpOp)
    {
      case -96 : // GET
        response = session.get(pdu, target);
        break;
      case -95 : // GET NEXT
        response = session.getNext(pdu, target);
        break;
      case -93 : // SET
        response = session.set(pdu, target);
        break;
      case -91 : // GET BULK
        response = session.getBulk(pdu, target);
        break;
    }
    if(debug)
      logPdu(pdu);
    if(debug && response != null)
      logPdu(response);
    return response;
  }

  /**
   * Determine and return the snmp operation that matches this
   * request. If somehow the request is bad a
   * BriraDorException is thrown.
   */
  int calcSnmpOperation(BriraDor request)
      throws BriraDorException
  {
    int type = request.getType();

    switch(type)
    {
      case 3 :
        int numberOfIndices = request.getNumberOfIndices();
        // With no keys, a scalar GET is enough.
        if(numberOfIndices == 0)
        // this request does not have any keys specified and therefore
        // changing it for the purpose of SNMP does not harm anything.
          return -96; // GET
        if(snmpIntVersion == 0)
        {
          // Not all keys are given, so the rest must be discovered by walking: GET NEXT in v1, GET
          // BULK in v2 and later.
          if(reqData.numberOfIndicesGiven < numberOfIndices)
            return -95; // GET NEXT
        }
        else
        {
          if(reqData.numberOfIndicesGiven < numberOfIndices)
            return -91; // GET BULK
        }

        return -96;

      case 16 :
        if(snmpIntVersion == 0)
          return -95;
        return -91;
      case 8 :
      case 9 :
        return -93; // SET
      default :
        throw new BriraDorException(6);
    }
  }
}
