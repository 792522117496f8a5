package Utility;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The log. Lines go to the log socket when one is set (the client shows them in its error log),
 * else to standard error; with a file name set they are also appended to that file.
 */
public class Logger
{
  /**
   * This is null after a failed write, so later lines go to standard error until setLogSocket is
   * called again.
   */
  private static OutputStream socketOut = null;
  private static Socket socket = null;
  private static String fileName = null;

  public static synchronized void setLogSocket(Socket s)
  {
    socket = s;
    try {
      socketOut = s.getOutputStream();
    }
    catch (IOException e) {
      socketOut = null;
    }
  }

  /** The log socket the server reads the client's lines from. */
  public static Socket getLogSocket()
  {
    return socket;
  }

  public static void setFilename(String name)
  {
    fileName = name;
  }

  public static void dump(String s)
  {
    dump(s, true);
  }

  /**
   * @param toSocket false keeps the line out of the log socket
   */
  public static synchronized void dump(String s, boolean toSocket)
  {
    if (toSocket && socketOut != null) {
      try {
        // Lines end in CR LF on the socket, while the file copy uses Filer.lineSeparator.
        socketOut.write((s + "\r\n").getBytes());
        socketOut.flush();
      }
      catch (IOException e) {
        socketOut = null;
        System.err.println(s);
      }
    }
    else
      System.err.println(s);
    if (fileName != null) {
      // The file is opened in append mode and closed for each line. A failed file write is dropped
      // without any message.
      try (FileWriter w = new FileWriter(fileName, true)) {
        w.write(s + Filer.lineSeparator);
      }
      catch (IOException e) {
      }
    }
  }
}
