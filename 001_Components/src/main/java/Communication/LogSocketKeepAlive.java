package Communication;

import WebBased.ClientInterlink;

import java.io.IOException;

// This class informs the server to hold the connection alive
class LogSocketKeepAlive extends Thread
{
  /**
   * Every 10 seconds this sends "#" through ClientInterlink.dump, and a false return ends the
   * loop. Outside local mode it also discards lines already waiting on the web server socket.
   * Interrupts are ignored and the loop continues.
   */
  public void run()
  {
    while (true)
    {
      try
      {
        // Sleep 10 sec
        Thread.sleep(10000);

        // Send to signal and check if the socket is open
        if (!ClientInterlink.dump("#"))
          // Throw exception means IO error
          throw new IOException();

        // Check if we weren't in local then there is a chance that we have messages
        if (!ClientInterlink.getLocal())
        {
          // Check if we can read from the web server socket
          while(ClientCommunication.webServerIS.ready())
            ClientCommunication.webServerIS.readLine();
        }
      }
      catch(InterruptedException e)
      {}
      catch(IOException e)
      {
        ClientInterlink.showError("Can't keep alive log socket", false);
        ClientInterlink.showError("Communication with server is down", false);
        ClientInterlink.showError("Server is down", false);
        ClientInterlink.showError("In order to continue you have to reconnect to the server", false);
        // Set so the rest of the client knows a reconnect is needed.
        ClientInterlink.noServer = true;

        break;
      }
    } // while
  } // run
}
