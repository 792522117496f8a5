/*
 * Echoes each line read from the given log stream as a non-fatal error message, stopping quietly
 * when the stream ends or a read fails.
 */
package Communication;

import WebBased.ClientInterlink;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;

public class ClientLog extends Thread
{
  private BufferedReader log = null;

  public ClientLog(DataInputStream log)
  {
    this.log = new BufferedReader(new InputStreamReader(log));
  }

  public void run()
  {
    String message = null;

    try
    {
      while((message = log.readLine()) != null)
        ClientInterlink.showError(message,false);
    } catch(Exception e)
    {}
  }
}
