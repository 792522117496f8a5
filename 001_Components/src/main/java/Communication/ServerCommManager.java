package Communication;

import ServerInterlink.ServerInterlink_2;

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

    ServerInterlink_2.close();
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

      port = ss.getLocalPort();

      if (!local)
      {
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

        ServerInterlink_2.logRequest();
      }
      catch(IOException e)
      {
        Logger.dump("Error accepting log request ["+ e +"]");

        ServerInterlink_2.close();

        if (!ServerInterlink_2.localFlag)
          System.exit(1);

        return;
      }

      ss.setSoTimeout(0);

      while (true)
      {
        try
        {
          s = ss.accept();
        }
        catch(IOException e)
        {
          if (ServerInterlink_2.localFlag && closing)
            break;

          Logger.dump("Ending session due to timeout.");

          ServerInterlink_2.close();

          if (!ServerInterlink_2.localFlag)
            System.exit(1);

          break;
        }

        sc = new ServerCommunication(s);

        ServerInterlink_2.request(sc);
      }

    }
    catch(IOException e)
    {
      Logger.dump("General error ["+ e +"]");

      ServerInterlink_2.close();

      if (!ServerInterlink_2.localFlag)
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
