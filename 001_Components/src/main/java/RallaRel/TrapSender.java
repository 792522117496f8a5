/*
 * Runs a background thread that turns received SNMP traps into line-oriented text records and
 * writes them to every client socket registered with the TrapRegistration. Producers call add(),
 * which queues each PDU with its arrival time on two parallel vectors under the object's monitor
 * and wakes run(). run() takes a snapshot of both queues and, outside the lock, passes each pair
 * to printTrap and then transmitTrap. printTrap fills a fixed-size vector of strings on one path
 * for TrapPDU objects and on another for other PDUs, and lets TrapTextPrinter plug-ins loaded by
 * the constructor supply the text. close() sends a final FINISH record and closes the client
 * sockets.
 */
package RallaRel;

import DranoDor.EnumTrapParameters;

import Utility.Filer;

import com.normevan.snmp.Integer32;
import com.normevan.snmp.OID;
import com.normevan.snmp.PDU;
import com.normevan.snmp.TrapPDU;
import com.normevan.snmp.Variable;
import com.normevan.snmp.VariableBinding;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Extends Thread so formatting and socket writes run on their own thread. start() must be called
 * after construction for queued traps to be sent, and run() never returns.
 */
public class TrapSender extends Thread
{
  /**
   * Parallel queues: pending.elementAt(i) was received at dates.elementAt(i). Both are only
   * touched while holding this object's monitor, and add() appends to both in one synchronized
   * block so the indices stay aligned for run().
   */
  private Vector pending, dates;
  /**
   * <tt>COLD_START</tt>= SNMP Generic Cold Start Trap
   */
  private final static int COLD_START = 0;
  /**
   * <tt>WARM_START</tt> = SNMP Generic Warm Start Trap
   */
  private final static int WARM_START = 1;
  /**
   * <tt>LINK_DOWN</tt> = SNMP Generic Link Down Trap
   */
  private final static int LINK_DOWN  = 2;
  /**
   * <tt>LINK_UP</tt> = SNMP Generic Link Up Trap
   */
  private final static int LINK_UP    = 3;
  /**
   * <tt>AUTHENTICATION_FAILURE</tt> = SNMP Generic Authentication Failure Trap
   */
  private final static int AUTHENTICATION_FAILURE = 4;
  /**
   * <tt>EGP_NEIGHBOR_LOSS</tt> = SNMP Generic EGP Neighbor Loss Trap
   */
  private final static int EGP_NEIGHBOR_LOSS = 5;
  /**
   * <tt>ENTERPRISE_SPECIFIC</tt> = SNMP Generic Enterprise Specific Trap
   */
  private final static int ENTERPRISE_SPECIFIC = 6;
  /**
   * Enumeration of generic trap names
   */
  private final static String[] TRAP_TYPE_NAMES =
  {
    "coldStart",
    "warmStart",
    "linkDown",
    "linkUp",
    "authenticationFailure",
    "egpNeighborLoss",
    "enterpriseSpecific"
  };
  /**
   * Trap object ids
   */
  private final static OID[] TRAP_TYPE_OBJID =
  {
    new OID("1.3.6.1.6.3.1.1.5.1"),
    new OID("1.3.6.1.6.3.1.1.5.2"),
    new OID("1.3.6.1.6.3.1.1.5.3"),
    new OID("1.3.6.1.6.3.1.1.5.4"),
    new OID("1.3.6.1.6.3.1.1.5.5"),
    new OID("1.3.6.1.6.3.1.1.5.6")
  };
  /**
   * <tt>INFORMATIONAL</tt> = notification
   */
  private final static String INFORMATIONAL  = "1";
  /**
   * <tt>WARNING</tt> = warning
   */
  private final static String WARNING        = "2";
  /**
   * <tt>ERROR</tt> = error
   */
  private final static String ERROR          = "3";
  /**
   * <tt>FATAL</tt> = fatal
   */
  private final static String FATAL          = "4";

  /**
   * <tt>RND_ENTERPRISE</tt> = RND enterprise id
   */
  private final static String RND_ENTERPRISE = "1.3.6.1.4.1.89";

  /**
   * <tt>OSPF_TRAPS</tt> OSPF defined traps
   */
  private final static String OSPF_TRAPS = "1.3.6.1.2.1.14.16.2";

  /**
   * <tt>RMON_TRAPS</tt> RMON defined traps
   */
  private final static String RMON_TRAPS = "1.3.6.1.2.1.16";

  /**
   * Terminator appended to every trimmed element in transmitTrap, so each slot of a record goes
   * out as one line.
   */
  private static final String LINE_FEED_STRING = "\n";

  private static final char LINE_FEED_CHAR = LINE_FEED_STRING.charAt(0);
  /**
   * OSPF specific traps
   */
  private final static int OSPF_LSDB_OVERFLOW             = 14;
  private final static int OSPF_LSDB_APPROACHING_OVERFLOW = 15;

  /**
   * RMON alarm traps
   */
  private final static int RMON_RISING_ALARM              = 1;
  private final static int RMON_FALLING_ALARM             = 2;

  /**
   * RMON sampling types
   */
  private final static String RMON_ABSOLUTE_SAMPLE_TYPE   = "1";
  private final static String RMON_DELTA_SAMPLE_TYPE      = "2";

  /*
   * Enumerated SNMP severities
   */
  private final static String[] SEVERITIES =
  {
    "",             // 0 unused
    INFORMATIONAL,
    WARNING,
    ERROR,
    FATAL
  };

  /**
   * When set, printTrap logs the chosen severity and transmitTrap logs each element sent and the
   * progress of each send.
   */
  private boolean           debug;
  /**
   * Supplies the client sockets that transmitTrap writes to and close() shuts. When a write fails,
   * transmitTrap passes the socket back to it through removeSocket.
   */
  private TrapRegistration  trapRegistration;
  /*
   * maps SNMP syntax tags to trap variable types
   */
  private static int        typeTranslationTable[][] =
        {
                {2, 1},
                {2, 1},
                {4, 2},
                {6, 8},
                {5, 9},
                {64, 6},
                {65, 7},
                {66, 3},
                {67, 4},
                {68, 5},
                {71, 10},
                {2, 11}
        };

  /**
   * Maps Integer syntax tags to Integer trap variable types. Each constructor call fills it from
   * typeTranslationTable, and all instances share it. Key 2 appears three times in the table, and
   * since Hashtable.put replaces the old value, tag 2 ends up mapped to 11. For a tag that is
   * absent from the table, get returns null, so TrapVariable.variableType is null for that
   * binding.
   */
  private static Hashtable typeTranslation = new Hashtable();

  /**
   * Sends a one-line FINISH record to every registered client through transmitTrap, then closes
   * each socket returned by getRegisteredClients. If a socket fails to close, the failure is
   * logged and the loop moves on to the next socket.
   */
  public void close()
  {
      Vector v;
      Socket s = null;
      // Capacity 1, because FINISH is the only element, so each client receives just "FINISH"
      // followed by a line feed.
      Vector message = new Vector(1);
      message.addElement("FINISH");
      transmitTrap(message);
      v = trapRegistration.getRegisteredClients();
      for (int i = 0; i < v.size(); i++)
      {
          try
          {
              s = (Socket) v.elementAt(i);
              s.close();
             }
          catch (IOException e)
          {
              RallaRel.log("TrapSender.close: could not close socket " + s);
          }
      }
  }
  /**
   * TrapTextPrinter instances in the order the constructor found them in the directory listing.
   * printTrap asks them in this order and uses the first non-null answer. File.list gives no
   * ordering guarantee, so when several printers answer, the one that wins depends on the listing.
   */
  private Vector          trapTextPrinters = new Vector();
  /**
   * Fills the syntax translation table and loads every TrapTextPrinter class from the RallaRel
   * directory. InstantiationException and IllegalAccessException are rethrown as
   * ClassNotFoundException, with the class name in the message once a printer class has been
   * found.
   */
  public TrapSender(TrapRegistration trapRegistration, boolean debug, ThreadGroup server) throws ClassNotFoundException
  {
    // Places the thread in the caller's ThreadGroup under the name TrapSender.
    super(server,"TrapSender");
    String error = "Could not instantiate class";
    try
    {
      pending = new Vector();
      dates   = new Vector();
      this.trapRegistration = trapRegistration;
      this.debug = debug;

      // Runs on every construction. Putting the same keys again leaves the shared table's content
      // unchanged.
      for (int i = 0;i < typeTranslationTable.length;i++)
      typeTranslation.put(new Integer(typeTranslationTable[i][0]),new Integer(typeTranslationTable[i][1]));

      /*
       * looking for TrapTextPrinter interface implementations in the RallaRel directory
       */
      String RallaRelDirectoryPath = Filer.getPath() + ".." + Filer.sep + "RallaRel";
      // The printer directory is a sibling named RallaRel, found one level above Filer.getPath()
      // and joined with Filer.sep.
      File   rallaRelDirectory     = new File(RallaRelDirectoryPath);
      // File.list returns null when the path is not a readable directory. The loop condition then
      // skips the scan, and the sender runs with no printers.
      String[] classList              = rallaRelDirectory.list();
      for (int i = 0;classList != null && i < classList.length;i++)
      {
        if (classList[i].endsWith(".class") || classList[i].endsWith(".java"))
        {
          String className = classList[i];
          // "X.class" and "X.java" both become "RallaRel.X". A name that appears in both forms
          // is loaded twice, and if it is a printer it is instantiated twice.
          className = "RallaRel." + className.substring(0,className.lastIndexOf("."));
          // Class.forName throws ClassNotFoundException for a file whose base name is not a
          // loadable class in package RallaRel. The constructor declares that exception, so
          // construction fails instead of skipping the file.
          Class candidate = Class.forName(className);
          if (candidate != null)
          {
            // getInterfaces lists only the interfaces the class itself declares, so a class that
            // inherits TrapTextPrinter from a superclass is not picked up.
            Class[] interfaces = candidate.getInterfaces();
            for (int j = 0;interfaces != null && j < interfaces.length;j++)
            {
              if (interfaces[j].getName().equals("RallaRel.TrapTextPrinter"))
              {
                error = "Could not instantiate class " + className;
                // newInstance needs an accessible no-argument constructor. Without one it throws
                // InstantiationException or IllegalAccessException, which the catch blocks below
                // convert.
                trapTextPrinters.addElement(candidate.newInstance());
                // Stops checking interfaces after the first match, so each file name yields at
                // most one instance.
                break;
              }
            }
          }
        }//if
      }//for (int i = 0;i < classList.length;i++)
    }//try
    catch (java.lang.InstantiationException e)
    {
      throw new ClassNotFoundException(error);
    }
    catch (IllegalAccessException e)
    {
      throw new ClassNotFoundException(error);
    }
  }//TrapSender()

  /**
   * May be called from any thread. The timestamp is taken at call time, before the lock, and
   * becomes the date and time printed for the trap.
   */
  public void add(PDU pdu)
  {
    GregorianCalendar date = new GregorianCalendar();

    synchronized (this)
    {
        pending.addElement(pdu);
        dates.addElement(date);
        // Wakes run() if it is waiting on an empty queue.
        notify();
    }
  }//add()

  /**
   * Builds the record for one PDU as a Vector of EnumTrapParameters.TRAP_PARAMETERS strings: slot
   * 0 is severity, 1 date, 2 time, 3 agent address, 4 text, 5 generic trap type, 6 enterprise and
   * 7 specific trap type. Any slot not written keeps the empty string. Severity and text can still
   * end up null.
   */
  private Vector printTrap(PDU pdu, GregorianCalendar date)
  {

      Vector message = new Vector(EnumTrapParameters.TRAP_PARAMETERS);

      // Prefills every slot so that the setElementAt calls below have an index to replace.
      // setElementAt at or beyond the vector's size throws.
      for (int i = 0; i < EnumTrapParameters.TRAP_PARAMETERS; i++)
      {
          message.addElement("");
      }

      // The date is written dd/MM/yyyy with two-digit padding. For example, day 5 of the third
      // month gives "05/03/" followed by the year.
      String tmp = date.get(GregorianCalendar.DAY_OF_MONTH) + "";
      if (tmp.length() == 1)
          tmp = "0" + tmp;
      String element = tmp + "/";
      // GregorianCalendar.MONTH is zero-based, hence the +1.
      tmp = (date.get(GregorianCalendar.MONTH) + 1) + "";
      if (tmp.length() == 1)
          tmp = "0" + tmp;
      element = element + tmp + "/";
      // Padding only affects years below 10, so four-digit years pass through unchanged.
      tmp = date.get(GregorianCalendar.YEAR) + "";
      if (tmp.length() == 1)
          tmp = "0" + tmp;
      element = element + tmp;
      message.setElementAt(element, 1); // date
      // The time uses the 24-hour HOUR_OF_DAY. For example, 9:05:07 in the evening prints as
      // "21:05:07".
      tmp = date.get(GregorianCalendar.HOUR_OF_DAY) + "";
      if (tmp.length() == 1)
          tmp = "0" + tmp;
      element = tmp + ":";
      tmp = date.get(GregorianCalendar.MINUTE) + "";
      if (tmp.length() == 1)
          tmp = "0" + tmp;
      element = element + tmp + ":";
      tmp = date.get(GregorianCalendar.SECOND) + "";
      if (tmp.length() == 1)
          tmp = "0" + tmp;
      element = element + tmp;
      message.setElementAt(element, 2); // time
      String trapSeverity = null;
      String trapText = null;
      int linkNum = 0;
      int numberOfVbsToremove = 0;
      int helpPduLength = 0;
      boolean vbEnterprise = false;
      Object obj;
      PDU helpPdu;
      // Stays -1 until the trap OID is classified. A generic match sets it to 0, and the
      // enterprise case sets it to the OID's last sub-identifier.
      int specificTrapType = -1;
      // Starts at ENTERPRISE_SPECIFIC (6) and is lowered to the matching index when the trap OID
      // is found in TRAP_TYPE_OBJID.
      int genericTrapType = ENTERPRISE_SPECIFIC;
      String enterpriseString = new String();
      OID oidEnterprise = new OID();
      int[] enterpriseOIDArray = null;
      int[] newArray = null;
      int enterpriseLength = 0;

      // Sentinel meaning the trap OID matched no entry of TRAP_TYPE_OBJID.
      String trapTypeName = "unknown";

      // Here the trap identity is read from the variable bindings. TrapPDU objects carry it in
      // their own fields and take the else branch further down.
      if (!(pdu instanceof TrapPDU))
      {
          // The agent address is the peer address text before the first ':', so "host:162" gives
          // "host".
          String peerAddress = pdu.getPeerAddress().toString();
          int index = peerAddress.indexOf(":");
          String agentAddress = peerAddress.substring(0, index);
          message.setElementAt(agentAddress, 3); // agent address
          // Binding 1 must hold the trap OID as an OID value; binding 0 is not read here. If there
          // are fewer than two bindings or the value has another type, this line throws.
          OID snmpTrapOID = (OID) pdu.getVariableBinding(1).getVariable();

          // TRAP_TYPE_OBJID[k] pairs with TRAP_TYPE_NAMES[k]. The OID array has six entries, so a
          // match yields a generic type from 0 to 5 with specific type 0, and enterpriseSpecific
          // is never matched here.
          for (int k = 0; k < TRAP_TYPE_OBJID.length; k++)
          {
              if (TRAP_TYPE_OBJID[k].equals(snmpTrapOID))
              {
                  trapTypeName = TRAP_TYPE_NAMES[k];
                  genericTrapType = k;
                  specificTrapType = 0;
                  break;
              }
          }
          // No match means the trap is treated as enterprise specific, with the specific number
          // taken from the last sub-identifier. For example, 1.2.3.0.9 gives 9.
          if (trapTypeName.equals("unknown"))
          {
              trapTypeName = TRAP_TYPE_NAMES[ENTERPRISE_SPECIFIC];
              specificTrapType = snmpTrapOID.getAt(snmpTrapOID.length() - 1);
          }

          // In this branch slot 5 holds the number, for example "2" for linkDown. The TrapPDU
          // branch writes the name instead.
          message
                  .setElementAt(new Integer(genericTrapType).toString(),
                          5); // generic trap type

          // Binding 2 is examined only when a third binding exists.
          if (pdu.getVariableBindingList().length > 2)
          {
              Variable enterpriseValue = pdu.getVariableBinding(2).getVariable();
              OID enterpriseOID = pdu.getVariableBinding(2).getOid();

              if (enterpriseValue instanceof OID)
              {
                  // When binding 2 has this OID, vbEnterprise is set. That adds one more leading
                  // binding to skip before the payload read by the link, OSPF and RMON texts
                  // below.
                  if (enterpriseOID.equals(new OID("1.3.6.1.6.3.1.1.4.3")))
                  {
                      vbEnterprise = true;
                      // The enterprise is the OID value of binding 2, with any leading dot removed
                      // from its text form.
                      enterpriseString = enterpriseValue.toString();
                      if (enterpriseString.startsWith("."))
                          enterpriseString = enterpriseString.substring(1);
                      message.setElementAt(enterpriseString,
                              6); // enterprise
                      message.setElementAt("" + specificTrapType,
                              7); // specific trap type
                  } else
                  {
                      enterpriseString = snmpTrapOID.toString();
                      oidEnterprise = snmpTrapOID;
                      enterpriseOIDArray = oidEnterprise.getValue();
                      int snmpTrapOIDLength = snmpTrapOID.length();
                      if (snmpTrapOID.getAt(snmpTrapOIDLength-2) == (int)0)
                      {
                          enterpriseLength = enterpriseOIDArray.length;
                          /* to remove the trailing zero and specific trap number from the enterprise */
                          newArray = new int[enterpriseLength-2];
                          for (int i = 0; i < enterpriseLength-2; i++)
                          {
                              newArray[i] = enterpriseOIDArray[i];
                          }
                          oidEnterprise = new OID(newArray);
                          enterpriseString = oidEnterprise.toString();
                      }
                      else if (snmpTrapOID.getAt(snmpTrapOIDLength-2) != (int)0)
                      {
                          enterpriseLength = enterpriseOIDArray.length;
                          newArray = new int[enterpriseLength-1];
                          for (int i = 0; i < enterpriseLength-1; i++)
                          {
                              newArray[i] = enterpriseOIDArray[i];
                          }
                          oidEnterprise = new OID(newArray);
                          enterpriseString = oidEnterprise.toString();
                      }
                      if (enterpriseString.startsWith("."))
                          enterpriseString = enterpriseString.substring(1);
                      message.setElementAt(enterpriseString,
                              6); // enterprise
                      message.setElementAt("" + specificTrapType,
                              7); // specific trap type
                  }//else
              } else
              {
                // Binding 2 holds a non-OID value, so the enterprise comes from the trap OID by
                // the same trimming rule as above.
                enterpriseString = snmpTrapOID.toString();
                oidEnterprise = snmpTrapOID;
                enterpriseOIDArray = oidEnterprise.getValue();
                int snmpTrapOIDLength = snmpTrapOID.length();
                if (snmpTrapOID.getAt(snmpTrapOIDLength-2) == (int)0)
                {
                    enterpriseLength = enterpriseOIDArray.length;
                    /* to remove the trailing zero and specific trap number from the enterprise */
                    newArray = new int[enterpriseLength-2];
                    for (int i = 0; i < enterpriseLength-2; i++)
                    {
                        newArray[i] = enterpriseOIDArray[i];
                    }
                    oidEnterprise = new OID(newArray);
                    enterpriseString = oidEnterprise.toString();
                }
                else if (snmpTrapOID.getAt(snmpTrapOIDLength-2) != (int)0)
                {
                    enterpriseLength = enterpriseOIDArray.length;
                    newArray = new int[enterpriseLength-1];
                    for (int i = 0; i < enterpriseLength-1; i++)
                    {
                        newArray[i] = enterpriseOIDArray[i];
                    }
                    oidEnterprise = new OID(newArray);
                    enterpriseString = oidEnterprise.toString();
                }
                if (enterpriseString.startsWith("."))
                    enterpriseString = enterpriseString.substring(1);
                message.setElementAt(enterpriseString,
                        6); // enterprise
                message.setElementAt("" + specificTrapType,
                        7); // specific trap type
              }//else
          }//if (pdu.getVariableBindingList().length > 2)
          else
          {
              // With only two bindings, the enterprise again comes from the trap OID by the same
              // trimming rule.
              enterpriseString = snmpTrapOID.toString();
              oidEnterprise = snmpTrapOID;
              enterpriseOIDArray = oidEnterprise.getValue();
              int snmpTrapOIDLength = snmpTrapOID.length();
              if (snmpTrapOID.getAt(snmpTrapOIDLength-2) == (int)0)
              {
                  enterpriseLength = enterpriseOIDArray.length;
                  /* to remove the trailing zero and specific trap number from the enterprise */
                  newArray = new int[enterpriseLength-2];
                  for (int i = 0; i < enterpriseLength-2; i++)
                  {
                      newArray[i] = enterpriseOIDArray[i];
                  }
                  oidEnterprise = new OID(newArray);
                  enterpriseString = oidEnterprise.toString();
              }
              else if (snmpTrapOID.getAt(snmpTrapOIDLength-2) != (int)0)
              {
                  enterpriseLength = enterpriseOIDArray.length;
                  newArray = new int[enterpriseLength-1];
                  for (int i = 0; i < enterpriseLength-1; i++)
                  {
                      newArray[i] = enterpriseOIDArray[i];
                  }
                  oidEnterprise = new OID(newArray);
                  enterpriseString = oidEnterprise.toString();
              }
              if (enterpriseString.startsWith("."))
                  enterpriseString = enterpriseString.substring(1);
              message.setElementAt(enterpriseString,
                      6); // enterprise
              message.setElementAt("" + specificTrapType,
                      7); // specific trap type
          }//else
          // Chooses a default text and severity by trap name. A TrapTextPrinter may still replace
          // both further down.
          if (trapTypeName.equals("coldStart"))
          {
              trapSeverity = INFORMATIONAL;
              trapText = "Cold Start";
          } else if (trapTypeName.equals("warmStart"))
          {
              trapSeverity = INFORMATIONAL;
              trapText = "Warm Start";
          } else if (trapTypeName.equals("linkDown"))
          {
              trapSeverity = WARNING;
              // helpPdu is consumed from the front. The header bindings (two, or three when
              // binding 2 names the enterprise) are removed, so that index 0 becomes the first
              // payload binding.
              helpPdu = new PDU(pdu.getVariableBindingList());
              helpPduLength = helpPdu.length();
              if (vbEnterprise)
                  numberOfVbsToremove = 3;
              else
                  numberOfVbsToremove = 2;
              for (int j = 0; j < numberOfVbsToremove; j++)
              {
                  helpPdu.removeVariableBinding(0);
              }
              // helpPduLength is the count taken before removal, so this condition requires at
              // least one binding beyond the header. Example: four bindings without an enterprise
              // binding leave two after removal, and an Integer32 value of 3 in the first of them
              // gives "Link 3 down".
              if (vbEnterprise && helpPduLength > 3
                      || !vbEnterprise && helpPduLength > 2)
              {
                  if (helpPdu.length() != 0)
                  {
                      obj = helpPdu.getVariableBinding(0).getVariable();
                      helpPdu.removeVariableBinding(0);
                  } else
                  {
                      obj = null;
                  }
              } else
              {
                  obj = null;
              }

              // A missing binding or a value that is not Integer32 leaves linkNum at 0, which
              // gives "Link 0 down".
              if (obj != null && obj instanceof Integer32)
              {
                  linkNum += ((Integer32) obj).getValue();
              }
              trapText = "Link " + linkNum + " down";
          } else if (trapTypeName.equals("linkUp"))
          {
              // Extracts the link number the same way as linkDown. In this branch link up is rated
              // WARNING, while the TrapPDU branch rates it INFORMATIONAL.
              trapSeverity = WARNING;
              helpPdu = new PDU(pdu.getVariableBindingList());
              helpPduLength = helpPdu.length();
              if (vbEnterprise)
                  numberOfVbsToremove = 3;
              else
                  numberOfVbsToremove = 2;
              for (int j = 0; j < numberOfVbsToremove; j++)
              {
                  helpPdu.removeVariableBinding(0);
              }
              if (vbEnterprise && helpPduLength > 3
                      || !vbEnterprise && helpPduLength > 2)
              {
                  if (helpPdu.length() != 0)
                  {
                      obj = helpPdu.getVariableBinding(0).getVariable();
                      helpPdu.removeVariableBinding(0);
                  } else
                  {
                      obj = null;
                  }
              } else
              {
                  obj = null;
              }

              if (obj != null && obj instanceof Integer32)
              {
                  linkNum += ((Integer32) obj).getValue();
              }

              trapText = "Link " + linkNum + " up";
          } else if (trapTypeName.equals("authenticationFailure"))
          {
              trapSeverity = WARNING;
              trapText = "Access attempted by unauthorized NMS";
          } else if (trapTypeName.equals("enterpriseSpecific"))
          {
              // OSPF and RMON are recognised only when the derived enterprise text, with its
              // leading dot already stripped, equals the constant exactly.
              if (enterpriseString.equals(OSPF_TRAPS))
              {
                  helpPdu = new PDU(pdu.getVariableBindingList());
                  helpPduLength = helpPdu.length();
                  if (vbEnterprise)
                      numberOfVbsToremove = 3;
                  else
                      numberOfVbsToremove = 2;
                  for (int j = 0; j < numberOfVbsToremove; j++)
                  {
                      helpPdu.removeVariableBinding(0);
                  }
                  if (vbEnterprise && helpPduLength > 3
                          || !vbEnterprise && helpPduLength > 2)
                  {
                      if (helpPdu.length() != 0)
                      {
                          obj = helpPdu.getVariableBinding(0).getVariable();
                          helpPdu.removeVariableBinding(0);
                      } else
                      {
                          obj = null;
                      }
                  } else
                  {
                      obj = null;
                  }
                  // The first payload binding's text is shown as the router, whatever its value
                  // type. Specific types other than 14 and 15 add nothing after the colon.
                  trapSeverity = WARNING;
                  trapText = "From OSPF router ";
                  if (obj != null)
                  {
                      trapText += obj + ": ";
                  } else
                  {
                      trapText += "unknown: ";
                  }
                  switch (specificTrapType)
                  {
                  case OSPF_LSDB_OVERFLOW:
                      trapText += "LSDB overflow !!!";
                      break;
                  case OSPF_LSDB_APPROACHING_OVERFLOW:
                      trapText += "LSDB approaching overflow !!!";
                      break;
                  }
              } else if (enterpriseString.equals(RMON_TRAPS))
              {
                  // The prefix is set only for the rising (1) and falling (2) alarm types.
                  switch (specificTrapType)
                  {
                  case RMON_RISING_ALARM:
                      trapText = "Rising: ";
                      break;
                  case RMON_FALLING_ALARM:
                      trapText = "Falling: ";
                      break;
                  }
                  helpPdu = new PDU(pdu.getVariableBindingList());
                  helpPduLength = helpPdu.length();
                  trapSeverity = WARNING;
                  // The five names are filled in order from successive payload bindings, each
                  // taken off the front of helpPdu.
                  String[] paramNames =
                  { "alarmIndex", "alarmVariable", "alarmSampleType",
                          "alarmValue", "thresholdValue" };
                  if (vbEnterprise)
                      numberOfVbsToremove = 3;
                  else
                      numberOfVbsToremove = 2;
                  for (int j = 0; j < numberOfVbsToremove; j++)
                  {
                      helpPdu.removeVariableBinding(0);
                  }
                  for (int i = 0; i < paramNames.length; i++)
                  {
                      trapText += " " + paramNames[i] + "=";

                      // This only checks that at least one payload binding existed at the start.
                      // Once the bindings run out, helpPdu.length() is 0 and the parameter is left
                      // with nothing after its '='.
                      if (vbEnterprise && helpPduLength > 3
                              || !vbEnterprise && helpPduLength > 2)
                      {
                          if (helpPdu.length() != 0)
                          {
                              // obj is the value's toString result, so the instanceof String test
                              // holds for any non-null text.
                              obj = helpPdu.getVariableBinding(0).getVariable()
                                      .toString();
                              helpPdu.removeVariableBinding(0);
                              if (obj != null && obj instanceof String)
                              {
                                  if (paramNames[i].equals("alarmSampleType"))
                                  {
                                      // Sample type "1" prints as absolute. Any other value prints
                                      // as delta, not only "2".
                                      if (((String) obj)
                                              .equals(RMON_ABSOLUTE_SAMPLE_TYPE))
                                      {
                                          obj = "absolute";
                                      } else
                                      {
                                          obj = "delta";
                                      }
                                  }
                                  trapText += (String) obj;
                              } else
                              {
                                  trapText += "unknown";
                              }
                          }
                      } else
                      {
                          trapText += "unknown";
                      }
                  }//for
              }

          }//if enterpriseSpecific

          // Every binding of the PDU, header bindings included, is handed to the printers as a
          // TrapVariable holding its OID sub-identifiers, translated type and value text.
          TrapVariable[] trapVariables = new TrapVariable[pdu.length()];
          helpPdu = new PDU(pdu.getVariableBindingList());
          for (int i = 0; i < trapVariables.length; i++)
          {
              VariableBinding varBind = helpPdu.getVariableBinding(i);
              trapVariables[i] = new TrapVariable();
              trapVariables[i].variableOid = varBind.getOid().getValue();
              // This is null when the binding's syntax tag is not in typeTranslation.
              trapVariables[i].variableType = (Integer) typeTranslation.get(new
                      Integer(varBind.getVariable().getSyntax()));
              trapVariables[i].variableValue = varBind.getVariable().toString();
          }
          TrapTextAndSeverity tts = null;
          // Printers are tried in load order until one returns non-null. In this branch they are
          // consulted for every trap, generic ones included, and their answer replaces the text
          // and severity chosen above.
          for (int i = 0; i < trapTextPrinters.size() && tts == null; i++)
          {
              TrapTextPrinter ttp = (TrapTextPrinter) trapTextPrinters
                      .elementAt(i);
              tts = ttp.printTrapText(-89,
                      agentAddress, enterpriseString, specificTrapType,
                      trapVariables);
          }
          if (tts != null)
          {
              trapText = tts.trapText;
              trapSeverity = tts.trapSeverity;
          }

          // Fallback when neither a rule nor a printer produced text. For example, enterprise
          // 1.2.3 with specific type 9 gives "Enterprise 1.2.3 trap number: 9", rated
          // INFORMATIONAL.
          if (trapText == null)
          {
              trapSeverity = INFORMATIONAL;
              trapText = "Enterprise " + enterpriseString + " trap number: "
                      + specificTrapType;
          }

      }//if
      else
      {
          // In the TrapPDU branch, the agent address, enterprise and both trap types come from the
          // PDU's own fields, so payload bindings start at index 0 with no header to skip.
          message.setElementAt(((TrapPDU) pdu).getAgentAddress().toString(),
                  3); // agent address
          // Generic types 0 to 6 are written by name, so 2 gives "linkDown". Any other value is
          // written as its number.
          trapTypeName = (((TrapPDU) pdu).getGenericTrapType().getValue() >= 0
                  && ((TrapPDU) pdu).getGenericTrapType().getValue() < TRAP_TYPE_NAMES.length)
                  ? TRAP_TYPE_NAMES[((TrapPDU) pdu).getGenericTrapType().getValue()]
                  : ((TrapPDU) pdu).getGenericTrapType().getValue() + "";
          message.setElementAt(trapTypeName, 5); // generic trap type
          enterpriseString = ((TrapPDU) pdu).getEnterprise().toString();
          if (enterpriseString.startsWith("."))
              enterpriseString = enterpriseString.substring(1);
          message.setElementAt(enterpriseString,
                  6); // enterprise
          // Written as the string form of the specific trap type object.
          message.setElementAt("" + ((TrapPDU) pdu).getSpecificTrapType(),
                  7); // specific trap type
          switch (((TrapPDU) pdu).getGenericTrapType().getValue())
          {
          case COLD_START:
              trapSeverity = INFORMATIONAL;
              trapText = "Cold Start";
              break;
          case WARM_START:
              trapSeverity = INFORMATIONAL;
              trapText = "Warm Start";
              break;
          case LINK_DOWN:
              trapSeverity = WARNING;
              // The first binding is the link value. An Integer32 gives its number; anything else,
              // or no binding at all, leaves 0.
              helpPdu = new PDU(pdu.getVariableBindingList());
              if (helpPdu.length() != 0)
              {
                  obj = helpPdu.getVariableBinding(0).getVariable();
                  helpPdu.removeVariableBinding(0);
              } else
              {
                  obj = null;
              }
              if (obj != null && obj instanceof Integer32)
              {
                  linkNum += ((Integer32) obj).getValue();
              }
              trapText = "Link " + linkNum + " down";
              break;
          case LINK_UP:
              // Link up is rated INFORMATIONAL here, while link down is rated WARNING.
              trapSeverity = INFORMATIONAL;
              helpPdu = new PDU(pdu.getVariableBindingList());
              if (helpPdu.length() != 0)
              {
                  obj = helpPdu.getVariableBinding(0).getVariable();
                  helpPdu.removeVariableBinding(0);
              } else
              {
                  obj = null;
              }
              if (obj != null && obj instanceof Integer32)
              {
                  linkNum += ((Integer32) obj).getValue();
              }
              trapText = "Link " + linkNum + " up";
              break;
          case AUTHENTICATION_FAILURE:
              trapSeverity = WARNING;
              trapText = "Access attempted by unauthorized NMS";
              break;
          // egpNeighborLoss and generic types out of range leave the text and severity null, so
          // transmitTrap throws when it trims them and run() skips the trap.
          case EGP_NEIGHBOR_LOSS:
              break;
          case ENTERPRISE_SPECIFIC:
              // Produces the same OSPF and RMON texts as the other branch, but reads the bindings
              // starting at index 0.
              if (enterpriseString.equals(OSPF_TRAPS))
              {
                  helpPdu = new PDU(pdu.getVariableBindingList());
                  if (helpPdu.length() != 0)
                  {
                      obj = helpPdu.getVariableBinding(0).getVariable();
                      helpPdu.removeVariableBinding(0);
                  } else
                  {
                      obj = null;
                  }
                  trapSeverity = WARNING;
                  trapText = "From OSPF router ";
                  if (obj != null)
                  {
                      trapText += obj + ": ";
                  } else
                  {
                      trapText += "unknown: ";
                  }
                  switch (((TrapPDU) pdu).getSpecificTrapType().getValue())
                  {
                  case OSPF_LSDB_OVERFLOW:
                      trapText += "LSDB overflow !!!";
                      break;
                  case OSPF_LSDB_APPROACHING_OVERFLOW:
                      trapText += "LSDB approaching overflow !!!";
                      break;
                  }
              } else if (enterpriseString.equals(RMON_TRAPS))
              {
                  switch (((TrapPDU) pdu).getSpecificTrapType().getValue())
                  {
                  case RMON_RISING_ALARM:
                      trapText = "Rising: ";
                      break;
                  case RMON_FALLING_ALARM:
                      trapText = "Falling: ";
                      break;
                  }
                  helpPdu = new PDU(pdu.getVariableBindingList());
                  trapSeverity = WARNING;
                  String[] paramNames =
                  { "alarmIndex", "alarmVariable", "alarmSampleType",
                          "alarmValue", "thresholdValue" };
                  for (int i = 0; i < paramNames.length; i++)
                  {
                      trapText += " " + paramNames[i] + "=";
                      // Once the bindings run out, each remaining parameter reads "unknown". For
                      // example, two bindings fill alarmIndex and alarmVariable, and the other
                      // three read unknown.
                      if (helpPdu.length() != 0)
                      {
                          obj = helpPdu.getVariableBinding(0).getVariable()
                                  .toString();
                          helpPdu.removeVariableBinding(0);
                          if (obj instanceof String)
                          {
                              if (paramNames[i].equals("alarmSampleType"))
                              {
                                  if (((String) obj)
                                          .equals(RMON_ABSOLUTE_SAMPLE_TYPE))
                                  {
                                      obj = "absolute";
                                  } else
                                  {
                                      obj = "delta";
                                  }
                              }
                              trapText += (String) obj;
                          } else
                          {
                              trapText += "unknown";
                          }
                      } else
                      {
                          trapText += "unknown";
                      }
                  }
              } else
              {
                      // Any other enterprise. In this branch the printers are asked only here, so
                      // generic traps and OSPF or RMON traps keep the built-in text.
                      TrapVariable[] trapVariables = new TrapVariable[pdu
                              .length()];
                      helpPdu = new PDU(pdu.getVariableBindingList());
                      for (int i = 0; i < trapVariables.length; i++)
                      {
                          VariableBinding varBind = helpPdu
                                  .getVariableBinding(i);
                          trapVariables[i] = new TrapVariable();
                          trapVariables[i].variableOid = varBind.getOid()
                                  .getValue();
                          trapVariables[i].variableType = (Integer) typeTranslation
                                  .get(new Integer(varBind.getVariable()
                                          .getSyntax()));
                          trapVariables[i].variableValue = varBind
                                  .getVariable().toString();
                      }
                      TrapTextAndSeverity tts = null;
                      for (int i = 0; i < trapTextPrinters.size()
                              && tts == null; i++)
                      {
                          TrapTextPrinter ttp = (TrapTextPrinter) trapTextPrinters
                                  .elementAt(i);
                          tts = ttp
                                  .printTrapText(
                                          -92,
                                          ((TrapPDU) pdu).getAgentAddress()
                                                  .toString(),
                                          enterpriseString,
                                          ((TrapPDU) pdu).getSpecificTrapType()
                                                  .getValue(), trapVariables);
                      }
                      if (tts != null)
                      {
                          trapText = tts.trapText;
                          trapSeverity = tts.trapSeverity;
                      }
                      if (trapText == null)
                      {
                          trapSeverity = INFORMATIONAL;
                          // This fallback uses the enterprise object's own string form, which
                          // keeps any leading dot, unlike the stripped text in slot 6.
                          trapText = "Enterprise "
                                  + ((TrapPDU) pdu).getEnterprise()
                                  + " trap number: " + ((TrapPDU) pdu).getSpecificTrapType();
                      }
              }
              break;
          default:
              break;
          }
      }
      if (debug)
          RallaRel.log("trap severity = " + trapSeverity);
      // Severity and text are written last, after every branch has run. These are the only slots
      // that may hold null.
      message.setElementAt(trapSeverity, 0); // severity
      message.setElementAt(trapText, 4); // trap description
      return message;
  }//printTrap()

  /**
   * Default used by close() and run(): a registered socket that fails during the write is passed
   * to removeSocket.
   */
  void transmitTrap(Vector message)
  {
      transmitTrap(message,true);
  }//transmitTrap()

  /**
   * Writes the record to every socket from getRegisteredClients, one line per element: each
   * element is cast to String, trimmed and followed by a line feed. Elements must be non-null
   * Strings, because the cast and trim run on each one.
   */
  void transmitTrap(Vector message,boolean removeSocket)
  {
      Vector v;
      Socket s = null;

      v = trapRegistration.getRegisteredClients();
      DataOutputStream dOut = null;
      for (int i = 0; i < v.size(); i++)
      {
          s = (Socket) v.elementAt(i);
          dOut = null;
          try
          {
              // A new DataOutputStream is created per socket and per record. It is not closed
              // after a successful write, because closing it would also close the socket's stream.
              dOut = new DataOutputStream(s.getOutputStream());
              if (debug)
              {
                  RallaRel
                          .log("RallaRel.TrapSender.run: sending trap");
                  RallaRel.log("size = " + message.size());
              }
              String msgElement = "";
              for (int j = 0; j < message.size(); j++)
              {
                  msgElement = ((String) message.elementAt(j)).trim()
                          + LINE_FEED_STRING;
                  if (debug)
                      RallaRel.log("message[" + j + "]: //" + msgElement
                              + "//");
                  // writeBytes keeps only the low eight bits of each char, so characters above 255
                  // are not sent intact.
                  dOut.writeBytes(msgElement);
              }//for (int j = 0; j < message.size(); j++)

              // Flushes per socket so that each client receives the whole record before the next
              // client is served.
              dOut.flush();
              if (debug)
                  RallaRel.log("RallaRel.TrapSender.run: sent trap");
          } catch (IOException e)
          {
              // If the write fails, the stream and with it the socket's output are closed. The
              // loop still goes on to the remaining clients.
              if (dOut != null)
                  try
                  {
                      dOut.close();
                  } catch (IOException e1)
                  {
                  }
              if (removeSocket)
                  trapRegistration.removeSocket(s);
          }//catch
      }//for (int i = 0;i < v.size();i++)
  }//transmitTrap()

  /**
   * Never returns. It waits for add() to queue work, drains both queues into snapshots under the
   * lock, then formats and sends each PDU outside the lock, so add() is not blocked during socket
   * writes.
   */
  public void run()
  {
      Enumeration pendingPDUs, pendingDates;
      while (true)
      {
          synchronized (this)
          {
              // After an InterruptedException or a spurious wake-up the code falls through with
              // possibly empty queues. The snapshot is then empty, and the outer loop waits again.
              if (pending.size() == 0)
                  try
                  {
                      wait();
                  } catch (InterruptedException e)
                  {
                  }
              // The vectors are cloned before clearing so the enumerations stay valid after
              // removeAllElements. PDUs and dates are drained in the same order, which keeps each
              // PDU paired with its own timestamp.
              pendingPDUs = ((Vector) pending.clone()).elements();
              pending.removeAllElements();
              pendingDates = ((Vector) dates.clone()).elements();
              dates.removeAllElements();
          }//synchronized
          while (pendingPDUs.hasMoreElements())
          {
              PDU pdu = (PDU) pendingPDUs.nextElement();
              GregorianCalendar date = (GregorianCalendar) pendingDates
                      .nextElement();
              Vector message;
              // A malformed PDU (for example too few variable bindings or a peer address without
              // ':') raises a RuntimeException inside printTrap, a trap without text one inside
              // transmitTrap; it is logged and skipped so the sender thread keeps running.
              try
              {
                  message = printTrap(pdu, date);
                  transmitTrap(message);
              } catch (RuntimeException e)
              {
                  RallaRel.log("TrapSender.run: could not process trap: " + e);
                  continue;
              }
          }// while
      }//while
  }//run()

}//TrapSender
