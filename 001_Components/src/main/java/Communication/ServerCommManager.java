/*
 * Runs the server's listening side: startListening opens a socket, reports its port, takes the
 * first connection as the log socket, then passes each later connection to ServerInterlink as a
 * request until accept fails; close sets closing so a local run leaves that loop without exiting.
 */
package Communication;

import ServerInterlink.ServerInterlink;

import Utility.Logger;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class ServerCommManager
{
  static boolean closing = false;

  static ServerSocket ss = null;

  private static int port = -1;

  public synchronized static void close()
  {
    closing = true;
    
    try
    {
      if (ss != null)
        ss.close();
    }
    catch(IOException e) {}

    ServerInterlink.close();
  }


  public static void startListening(int p,boolean local)
  {
    closing = false;

    // Holds accept socket.
    Socket s = null;

    String ls,temp;

    ServerCommunication sc = null;

    ls = System.getProperty("line.separator");

    try
    {
      // Create new server socket.
      ss = new ServerSocket(p);

      // Set the time out for the socket.
      ss.setSoTimeout(60000);

      // When p is 0 the system picks a free port; storing it lets getPort callers, which poll for
      // a value other than -1, learn it.
      port = ss.getLocalPort();

      if (!local)
      {
        // Outside local mode the port goes to standard output as a plain-text reply whose
        // Content-Length counts digits plus separator, e.g. port 5000 with "\n" gives 5.
        temp = ""+ port + ls;

        String out = "Content-type: text/plain\n";

        out += "Content-Length:"+ temp.length() +ls+ls;

        System.out.print(out);
        
        System.out.flush();

        System.out.print(temp);

        System.out.flush();
      }

      try
      {
        s = ss.accept();

        Logger.setLogSocket(s);

        ServerInterlink.logRequest();
      }
      catch(IOException e)
      {
        Logger.dump("Error accepting log request ["+ e +"]");

        ServerInterlink.close();

        if (!ServerInterlink.localFlag)
          System.exit(1);

        return;
      }

      // The log connection had to arrive within one minute; from here accept waits without limit.
      ss.setSoTimeout(0);

      while (true)
      {
        try
        {
          s = ss.accept();
        }
        catch(IOException e)
        {
          if (ServerInterlink.localFlag && closing)
            break;

          Logger.dump("Ending session due to timeout.");

          ServerInterlink.close();

          if (!ServerInterlink.localFlag)
            System.exit(1);

          break;
        }

        sc = new ServerCommunication(s);

        ServerInterlink.request(sc);
      }

    }
    catch(IOException e)
    {
      Logger.dump("General error ["+ e +"]");

      ServerInterlink.close();

      if (!ServerInterlink.localFlag)
        System.exit(1);
    }
  }

  public static void resetPort()
  {
    port = -1;
  }

  public static int getPort()
  {
    return port;
  }
}
