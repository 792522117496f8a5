/*
 * Listens on a TCP port for client connections and keeps each accepted socket in a shared list,
 * running as a thread in the group the caller passes. The constructor binds the port named by
 * trapPort in the configuration file, or else a free port chosen by the system, which is then
 * written back to that file. run accepts connections until the server socket is closed.
 * getRegisteredClients hands out a copy of the list, and removeSocket closes and drops one entry,
 * all under this object's lock.
 */
package RallaRel;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import java.util.Vector;

public class TrapRegistration extends Thread
{
   private Vector registeredClients;
   private ServerSocket registrationSocket;
   private boolean debug;

   private static final String TRAP_PORT = "trapPort";

   private boolean acceptConnections = true;
   /**
    * Set by close before the socket is closed, so the IOException that then ends accept is not
    * logged as a failure.
    */
   private boolean closing = false;

   public synchronized void close()
   {
      if (debug)
      {
         RallaRel.log("RallaRel.TrapRegistration.close: closing registration socket");
      }

      try
      {
         closing = true;
         registrationSocket.close();
      }
      catch (IOException e)
      {
         RallaRel.log("RallaRel.TrapRegistration.close: could not close registration socket");
         return;
      }

      if (debug)
      {
         RallaRel.log("RallaRel.TrapRegistration.close: registration socket closed");
      }
   }

   /**
   * <p>Constructs the TrapRegistration.</p>.
   */

   public TrapRegistration(boolean debug,String configurationFile,ThreadGroup server) throws IOException
   {
      super(server, "TrapRegistration");

      this.debug = debug;
      registeredClients = new Vector();

      // Read the configuration file properties.
      int trapPort = 0;

      Properties config;
      try
      {
         config = RallaRel.getConfiguration(configurationFile);
      }
      catch (IOException e)
      {
         throw new IOException("TrapRegistration.TrapRegistration 1 " + e.toString());
      }

      String trapPortString = config.getProperty(TRAP_PORT);

      // Open the port for listening.
      if (trapPortString != null)
      {
         trapPortString = trapPortString.trim();
         try
         {
            trapPort = Integer.parseInt(trapPortString);
         }
         catch (NumberFormatException nfe)
         {
            // Do nothing
         }
      }

      // Reached with 0 when trapPort is absent, not a number, or 0; a bind failure on the given
      // port also falls back to a free port.
      if (trapPort == 0)
      {
         getFreePort(config, configurationFile);
      }
      else
      {
         try
         {
            registrationSocket = new ServerSocket(trapPort);
         }
         catch (IOException e)
         {
            getFreePort(config, configurationFile);
         }
      }
   }


   /**
    * Port 0 lets the system pick a port; the chosen number is stored in config and the whole file
    * is rewritten, so the next start reuses it.
    */
   private void getFreePort(Properties config, String configurationFile) throws IOException
   {
      int trapPort;
      try
      {
         registrationSocket = new ServerSocket(0);
         trapPort = registrationSocket.getLocalPort();
         config.put(TRAP_PORT,trapPort + "");
         config.save(new DataOutputStream(new FileOutputStream(configurationFile)), "");
      }
      catch (IOException e)
      {
         throw new IOException("TrapRegistration.TrapRegistration.getFreePort Could not allocate trap port !!! - " + e.toString());
      }
   }

   public Vector getRegisteredClients()
   {
      synchronized (this)
      {
         // A shallow copy taken under the lock lets callers iterate while run adds sockets; the
         // Socket objects themselves stay shared.
         return (Vector)registeredClients.clone();
      }
   }

   public synchronized void acceptConnections(boolean acceptConnections)
   {
      // Only a change of state pauses or continues the thread, so repeated calls with the same
      // value do nothing.
      if (acceptConnections && !this.acceptConnections)
      {
         resume();
      }
      else if (!acceptConnections && this.acceptConnections)
      {
         suspend();
      }

      this.acceptConnections = acceptConnections;
   }


   public synchronized void removeSocket(Socket s)
   {
      if (debug)
      {
         RallaRel.log("RallaRel.TrapRegistration.removeSocket: got unregistration");
      }

      try
      {
         s.close();
      }
      catch (IOException e){}

      // The socket is closed before removal; a failure to close is ignored, and the entry is still
      // dropped.
      registeredClients.removeElement(s);
   }


   public void run()
   {
      Socket s;

      try
      {
         while (true)
         {
            s = registrationSocket.accept();

            if (debug)
               RallaRel.log("RallaRel.TrapRegistration.run: got registration");

            synchronized (this)
            {
               registeredClients.addElement(s);
            }
         }
      }
      catch (IOException e)
      {
         if (!closing)
         {
            RallaRel.log("RallaRel.TrapRegistration.run: could not accept");
         }
         return;
      }
   }
}
