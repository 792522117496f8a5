package WebBased;

import Communication.ClientCommunication;

import java.util.Vector;

/**
 * Sends a request to the server, starting the server first if there is none yet.
 */
public class ConnectThread extends Thread
{
  private Vector message;

  public ConnectThread(Vector message)
  {
    super(ClientInterlink.clientGroup, "ConnectThread");
    this.message = message;
  }

  public void run()
  {
    // The class lock lets only one thread start the server. Others wait, then see noServer false.
    synchronized (ConnectThread.class) {
      if (ClientInterlink.noServer) {
        // If the server cannot start, this message is dropped.
        if (!ClientCommunication.runServer(ClientInterlink.applet, ClientInterlink.retries, ClientInterlink.timeout))
          return;
        ClientInterlink.noServer = false;
      }
    }
    ClientInterlink.sendToServer(message, "", "", null);
  }
}
