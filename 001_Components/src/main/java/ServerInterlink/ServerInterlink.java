package ServerInterlink;

import CommonGUI.EventAction;

import Communication.ClientCommunication;
import Communication.ServerCommManager;
import Communication.ServerCommunication;

import Dframe.Dframe;

import DranoDor.DranoDorManager;
import DranoDor.DranoDorTrapManager;

import BrareBex.ConvertMain;

import BriraDor.BriraDor;
import BriraDor.DframeRow;

import Parser.ObjectType;
import Parser.ParserException;
import Parser.Parser;
import Parser.PreDefTable;

import QuaveRia.RequestManager;

import Security.Security;

import Utility.CallBack;
import Utility.Filer;
import Utility.FilerException;
import Utility.Global;
import Utility.Logger;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.BitSet;
import java.util.Properties;
import java.util.Vector;

/**
 * The server: builds the screens the client asks for and answers its device requests. It runs as
 * a thread of the client (local mode) or as a CGI program started by a web server. Every request
 * is a Vector of BriraDor messages; the answers go back through the request's ServerCommunication
 * and end with "FINISH".
 * The CGI start line and the parser use this name.
 */
public class ServerInterlink
{
  public static boolean localFlag = false;
  public static boolean isSecurity = false;
  /**
   * Request and log threads run in this group so that close interrupts them together.
   */
  public static ThreadGroup serverGroup = new ThreadGroup("Server");
  /** 0 builds data.dat, 1 uses it, 2 reads plain scripts. */
  public static int obfuscationMode = 2;
  public static boolean inNms = true;

  private static final String SYS_OBJECT_ID = "1.3.6.1.2.1.1.2";

  /**
   * Global defaults, which main's arguments can override.
   */
  static int retries = Global.retries;
  static int timeout = Global.timeout;
  /**
   * config.nms of the product (in the parent of the Nms folder, else in the Nms folder), as it is
   * now: the trap monitor writes its port into it.
   */
  static Properties getConfig()
  {
    Properties config = new Properties();
    InputStream in = null;
    try {
      // The parent folder is tried first; its FilerException falls back to the current folder.
      try {
        in = Filer.getNoCheckInputStream(".." + Filer.sep + "config.nms");
      }
      catch (FilerException e) {
        in = Filer.getNoCheckInputStream("config.nms");
      }
      config.load(in);
    }
    catch (IOException e) {
      // On failure the properties stay empty, so callers get their defaults.
      Logger.dump("Cant find config.nms");
    }
    Filer.closeInputStream(in);
    return config;
  }

  /**
   * Bit 0: the cron daemon is installed, bit 1: the statistics monitor (addComps of config.nms).
   */
  public static BitSet getInstalledComps()
  {
    // "11" sets bits 0 and 1, "01" only bit 1; any char other than '1' leaves its bit clear.
    BitSet comps = new BitSet();
    String addComps = getConfig().getProperty("addComps", "");
    for (int i = 0; i < addComps.length(); i++)
      if (addComps.charAt(i) == '1')
        comps.set(i);
    return comps;
  }

  /** True for a web installation. */
  public static boolean getInstallType()
  {
    // A missing installType counts as standalone; any other value means web.
    return !getConfig().getProperty("installType", "standalone").equals("standalone");
  }

  public static String getBuildNumber()
  {
    // Null when config.nms has no buildNumber.
    return getConfig().getProperty("buildNumber");
  }

  public static boolean getEmbedded()
  {
    return getConfig().getProperty("embedded", "").equalsIgnoreCase("yes");
  }

  /**
   * Arguments: local flag, retries, timeout (empty arguments, as a CGI line gives them, are
   * skipped). Reads config.nms and security.ini, then listens for the client unless it runs in
   * the client's process without sockets.
   */
  public static void main(String[] args)
  {
    Vector a = new Vector();
    // Blank arguments are dropped before counting, so ["true","","3","5"] gives local true,
    // retries 3, timeout 5.
    for (int i = 0; i < args.length; i++)
      if (args[i].trim().length() > 0)
        a.addElement(args[i].trim());
    if (a.size() > 0)
      localFlag = Boolean.valueOf((String)a.elementAt(0)).booleanValue();
    try {
      // Both values are needed; if timeout fails to parse, the new retries value is still kept.
      if (a.size() > 2) {
        retries = Integer.parseInt((String)a.elementAt(1));
        timeout = Integer.parseInt((String)a.elementAt(2));
      }
    }
    catch (NumberFormatException e) {
      Logger.dump("Wrong retries / timeout [" + e + "]");
    }
    Properties conf = getConfig();
    // The security flags are set before any connection is accepted.
    initSecurity();
    if (!ClientCommunication.isStandalone()) {
      int port = 0;
      try {
        // A missing port gives 0; a bad one is logged and 0 is used.
        port = Integer.parseInt(conf.getProperty("port", "0").trim());
      }
      catch (NumberFormatException e) {
        Logger.dump("Wrong port in config.nms [" + e + "]");
      }
      ServerCommManager.startListening(port, localFlag);
    }
  }

  /**
   * Nms/security.ini: None, Digital Signature or Encrypted Session.
   */
  private static void initSecurity()
  {
    try {
      BufferedReader sec = new BufferedReader(new InputStreamReader(Filer.getNoCheckInputStream("security.ini")));
      // Only the first line counts; an empty file gives null, which means Encrypted Session.
      Security.setMethod(sec.readLine());
      sec.close();
      // Updated only when security.ini could be read.
      isSecurity = Security.encryptMessages || Security.signMessages;
    }
    catch (IOException e) {
      Logger.dump("Cant read security.ini [" + e + "]");
    }
  }

  /**
   * Answers one request in a thread of its own.
   */
  public static void request(final ServerCommunication sc)
  {
    new Thread(serverGroup, "Request") {
      public void run()
      {
        // On null nothing is sent back, not even FINISH.
        Vector messages = sc.process();
        if (messages == null)
          Logger.dump("Bad request");
        else
          dispatch(messages, sc);
      }
    }.start();
  }

  /**
   * Runs the messages of one request; its device requests go to one manager. Every request ends
   * with one "FINISH" (the managers of device, history, convert and trap requests send theirs).
   */
  static void dispatch(Vector messages, CallBack sc)
  {
    // Stays true only while no message has gone to a manager that sends its own FINISH.
    boolean finish = true;
    Vector snmp = new Vector();
    for (int i = 0; i < messages.size(); i++) {
      BriraDor msg = (BriraDor)messages.elementAt(i);
      switch (msg.getType()) {
        case EventAction.OPEN_WINDOW:
          openWindow(msg, sc);
          break;
        case EventAction.SET_LANGUAGE:
          // Parameter 0 is the translation file, 1 the language; both are global, so they apply to
          // every later request in this process.
          Global.currentTranslationFileName = (String)msg.getParameters().elementAt(0);
          Global.currentLanguage = (String)msg.getParameters().elementAt(1);
          break;
        case EventAction.HISTORY_REQUEST:
          RequestManager.RequestManagerHandler(sc, one(msg));
          finish = false;
          break;
        case EventAction.CONVERT:
          Vector p = msg.getParameters();
          new ConvertMain(String.valueOf(p.elementAt(0)), String.valueOf(p.elementAt(1)), String.valueOf(p.elementAt(2)), sc, msg).convert();
          finish = false;
          break;
        case EventAction.TRAP_REQUEST:
          try {
            // If registration fails, finish stays true, so FINISH follows the error text.
            new DranoDorTrapManager(sc, one(msg), false, Integer.parseInt(getConfig().getProperty("trapPort", "0").trim()), serverGroup).start();
            finish = false;
          }
          catch (IOException e) {
            sc.callBack("Cant register with the trap monitor [" + e + "]");
          }
          break;
        case EventAction.EVNOTRO:
          evnotro(msg, sc);
          break;
        default:
          // SNMP messages are collected and go together to one manager after the loop.
          if (EventAction.isSnmpEvent(msg.getType()))
            snmp.addElement(msg);
          else
            sc.callBack("Request " + EventAction.keywords[msg.getType()] + " is not supported");
      }
    }
    if (snmp.size() > 0) {
      // IP and community of the first SNMP message serve the whole batch.
      BriraDor first = (BriraDor)snmp.elementAt(0);
      // Timeout is in seconds: timeout 5 and retries 2 give 5000 ms per try and 15000 ms in all.
      new DranoDorManager(snmp, sc, first.getIP(), first.getCommunity(), timeout * 1000, timeout * 1000 * (retries + 1), retries, "", false);
      finish = false;
    }
    if (finish)
      sc.callBack("FINISH");
  }

  /**
   * Hands the message's parameters to the cron daemon (Nms/EvnotroConfig.nms names its port) as one
   * job line, and sends its answer back, a row a line.
   */
  static void evnotro(BriraDor msg, CallBack sc)
  {
    try {
      Properties config = new Properties();
      InputStream in = Filer.getNoCheckInputStream("EvnotroConfig.nms");
      config.load(in);
      Filer.closeInputStream(in);
      // A missing PORT throws and is answered with the error text.
      Socket s = new Socket("127.0.0.1", Integer.parseInt(config.getProperty("PORT").trim()));
      String line = "";
      for (int i = 0; i < msg.getParameters().size(); i++)
        line += (i == 0 ? "" : " ") + msg.getParameters().elementAt(i);
      s.getOutputStream().write((line + "\n").getBytes());
      BufferedReader answer = new BufferedReader(new InputStreamReader(s.getInputStream()));
      BriraDor reply = new BriraDor(0L, EventAction.SET_CLIENT, null, 0);
      reply.setName(msg.getName());
      // Reads until the daemon closes the connection; each line becomes a row of one value.
      for (String a = answer.readLine(); a != null; a = answer.readLine()) {
        DframeRow row = new DframeRow();
        row.addValue(a);
        reply.addRow(row);
      }
      s.close();
      sc.callBack(one(reply));
    }
    catch (Exception e) {
      sc.callBack("Cant reach the cron daemon [" + e + "]");
    }
  }

  private static Vector one(BriraDor msg)
  {
    Vector v = new Vector();
    v.addElement(msg);
    return v;
  }

  /**
   * Builds the screen msg names (its start screen when the name is empty) for the device of the
   * message and sends it.
   */
  static void openWindow(BriraDor msg, CallBack sc)
  {
    String ip = msg.getIP();
    String name = msg.getFileName();
    // The community is stored for this IP before the screen is parsed.
    PreDefTable.setPredefValue("predef.DEVICE_COMMUNITY", msg.getCommunity(), ip);
    DataInputStream in = null;
    try {
      // An empty name means the start screen; the sysObjectID is read only for devices other than
      // the main zoom.
      if (name == null || name.equals("")) {
        if (!ip.equals(Global.mainZoomIP))
          readSysId(ip, msg.getCommunity());
        name = getStartScreen(ip);
      }
      in = Filer.getInputStream(name + ".nms");
      // The frame keeps the requested name (empty for a start screen), not the resolved path.
      Dframe dframe = new Dframe(msg.getFileName(), ip, msg.getCommunity());
      Parser parser = new Parser(dframe.getSymbolTable(), name);
      parser.parseINI(in, name, msg.getParameters(), ObjectType.dframe, false);
      sc.callBack(dframe);
    }
    catch (FilerException e) {
      sc.callBack(e.getMessage());
    }
    catch (ParserException e) {
      sc.callBack(e.getMessage());
    }
    finally {
      Filer.closeInputStream(in);
    }
  }

  /**
   * predef.SYS_ID of the device: its sysObjectID, if it answers.
   */
  static void readSysId(String ip, String community)
  {
    try {
      BriraDor get = new BriraDor(0L, EventAction.REFRESH, SYS_OBJECT_ID, 0);
      get.addGetCol(SYS_OBJECT_ID);
      Vector v = new Vector();
      v.addElement(get);
      // A failure is only logged; predef.SYS_ID then keeps any earlier value.
      BriraDor reply = (BriraDor)new DranoDorManager(v, ip, community, timeout * 1000, retries, "", false).getImmediateResponse().elementAt(0);
      if (reply.getErrStatus() == 0 && reply.numberOfRows() > 0)
        PreDefTable.setPredefValue("predef.SYS_ID", reply.getRow(0).value(0), ip);
    }
    catch (Exception e) {
      Logger.dump("Cant read the device id of " + ip + " [" + e + "]");
    }
  }

  /**
   * The start screen of a device: Nms/rnd-dir.nms maps the device's id (its sysObjectID, "00" for
   * the main screen) to its folder in Screens/Zooms.
   */
  static String getStartScreen(String ip) throws FilerException
  {
    // The main zoom maps through "00"; any other device needs predef.SYS_ID from readSysId. A dir
    // "X" gives Screens/Zooms/X/start, and openWindow adds ".nms".
    String id = ip.equals(Global.mainZoomIP) ? "00" : (String)PreDefTable.getPreDef("predef.SYS_ID", ip).value;
    Properties dirs = new Properties();
    InputStream in = Filer.getNoCheckInputStream("rnd-dir.nms");
    try {
      dirs.load(in);
    }
    catch (IOException e) {
      throw new FilerException("rnd-dir.nms [" + e + "]");
    }
    finally {
      Filer.closeInputStream(in);
    }
    String dir = dirs.getProperty(id);
    if (dir == null)
      throw new FilerException("No screens for device " + ip + " (id " + id + ")");
    return "Screens" + Filer.sep + "Zooms" + Filer.sep + dir + Filer.sep + "start";
  }

  /**
   * The log connection of the client: its lines go to the log; "#" only keeps it alive. When it
   * drops, the session ends.
   */
  public static void logRequest()
  {
    final Socket s = Logger.getLogSocket();
    new Thread(serverGroup, "Log") {
      public void run()
      {
        try {
          BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
          String line;
          while ((line = in.readLine()) != null)
            if (!line.equals("#"))
              Logger.dump(line, false);
        }
        catch (IOException e) {
        }
        // End of stream or a read error ends the session.
        ServerCommManager.close();
      }
    }.start();
  }

  /**
   * Ends the session's running requests (ServerCommManager.close calls this).
   */
  public static void close()
  {
    // Sets the interrupt flag on every thread in the group; a thread that never checks it keeps
    // running.
    serverGroup.interrupt();
  }
}
