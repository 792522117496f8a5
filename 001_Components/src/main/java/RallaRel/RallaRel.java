package RallaRel;

import ServerInterlink.ServerInterlink;

import Utility.Filer;
import Utility.Logger;

import com.normevan.snmp.PDU;
import com.normevan.snmp.Session;
import com.normevan.snmp.TrapEvent;
import com.normevan.snmp.TrapListener;
import com.normevan.snmp.UdpAddress;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Properties;

/**
 * SNMP trap monitor: it receives traps on snmpTrapPort (default 162) and hands the v1 and v2c ones
 * to a TrapSender that runs next to a TrapRegistration.
 */
public class RallaRel implements TrapListener
{
   private static String trapLoggerPath;
   private static TrapSender trapSender = null;
   private static boolean debug;
   private static boolean standAlone;
   private static final String DEBUG = "debug";
   private static final String STAND_ALONE = "standAlone";
   private static Session session = null;
   private static TrapRegistration trapReg = null;

   /**
   * <p>Reads the configuration file and returns it as a Properties object.</p>
   *
   * @param configurationFile String - The path of the configuration file.
   *
   * @return Properties - The containing the name-value pairs from the configuration file.
   */
   static Properties getConfiguration(String configurationFile) throws IOException
   {
      Properties config = new Properties();

      // Load the configuration file properties.
      try
      {
         InputStream in = new DataInputStream(new FileInputStream(configurationFile));
         config.load(in);
      }
      catch (IOException e)
      {
         // The cause survives only as text in the new message.
         throw new IOException("RallaRel.getConfiguration 1: could not load configuration - " + e.toString());
      }

      return config;
   }


   /**
   * <p>Called on shutdown/termination.  Cleasn up all references so that garbage collection can take place.</p>
   */
   public static void close()
   {
      // The session closes first, and registration stops accepting before the sender and
      // registration close. The fields are cleared, so a second call finds only nulls.
      if (session != null) {
        session.close();
      }
      if (trapReg != null) {
        trapReg.acceptConnections(false);
      }
      if (trapSender != null) {
        trapSender.close();
      }
      if (trapReg != null) {
        trapReg.close();
      }
      trapSender = null;
      trapReg = null;
      session = null;
   }


   public static void log(String s)
   {
      try
      {
         // Opens, appends and closes for every line, creating the file if needed; writeBytes keeps
         // only the low byte of each char.
         RandomAccessFile    trapLogger = new RandomAccessFile(trapLoggerPath, "rw");

         trapLogger.seek(trapLogger.length());

         trapLogger.writeBytes(s  + Filer.lineSeparator);

         trapLogger.close();
         trapLogger = null;
      }
      catch (IOException e)
      {
         // Write failures go to Logger and are not thrown.
         Logger.dump("RallaRel.log: Error writing error message to file [" + e + "]");
      }
   }


   public void debugPrint(String debugOutput)
   {
       log(debugOutput);
   }


   public static void main(String[] arg) throws ClassNotFoundException, IOException
   {
      debug = false;

      // First argument "debug" (any case) turns on logging; the second one names the config file.
      if (arg.length > 0)
         debug = arg[0].equalsIgnoreCase(DEBUG);

     String configurationFile = "config" + ".nms";
     if (arg.length > 1)
       configurationFile = arg[1];
      // Read the configuration file properties.
      Properties config = null;
      try
      {
         config = getConfiguration(configurationFile);
      }
      catch (IOException e)
      {
         throw new IOException("RallaRel.main 1: " + e.toString());
      }

      trapLoggerPath = Filer.getPath() + "Log" + File.separator + "trapLogger.log";

      // The log is deleted at every start, so it holds this run only.
      File trpLog = new File(trapLoggerPath);
      if (trpLog.exists())
           trpLog.delete();

      if (debug)
           log("RallaRel started");
      RallaRel trapMon = new RallaRel();

      // Prepare a Session to receive V1 and V2c traps
      UdpAddress address=new UdpAddress();
      // Defaults to 162; a value that is not a number throws out of main.
      address.setPort(Integer.parseInt(config.getProperty("snmpTrapPort", "162").trim()));
      session = new Session();
      session.enableTrapReception(address, trapMon);

      ThreadGroup server = null;
      // Without standAlone the threads get a group of their own; with it, they join the server's
      // group.
      if (!standAlone) {
        server = new ThreadGroup("Monitor");
      } else {
        server = ServerInterlink.serverGroup;
      }

      try
      {
         trapReg = new TrapRegistration(debug,configurationFile,server);
         trapReg.start();
      }
      catch (IOException e)
      {
         String s = "RallaRel.RallaRel: Could not open trap registration " + e.toString();
         log(s);
         return;
      }

      trapSender = new TrapSender(trapReg, debug,server);
      // Daemon, so it does not keep the JVM running.
      trapSender.setDaemon(true);
      trapSender.start();

      if(debug)
         log("Initialization completed");

   }

   /**
    * Invoked when a trap is received by the session.
    * Passes SNMPv1 and SNMPv2 traps to the trap sender.
    * @param te the trap event to process.
    */
   public void onTrap(TrapEvent te) {
     if (debug) {
       log("RallaRel.RallaRel.trapEvent: got trap");
     }
     int trapType = te.getPDU().getType();
     // -89: SNMPv2 trap, -92: SNMPv1 trap
     if (trapType == -89 || trapType == -92) {
       // Every other PDU type is dropped.
       trapSender.add(te.getPDU());
     }
   }

   /**
    * Method used to approve the community string of the trap
    *
    * @param pdu String The trap event pdu
    * @param community String Community string
    * @return flag boolean Always true, every trap is accepted
    */
   public boolean authenticate(PDU pdu, String community) {
     // The community is not checked.
     return true;
   }


}
