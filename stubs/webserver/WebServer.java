/*
 * Stand-in for the web server of the web mode (a host the project does not rebuild). On 127.0.0.1
 * and the given port it serves the files of a folder (the product folder, runtime/) over HTTP/1.0,
 * and runs a CGI request, GET <alias>/<program>?<words>, as a child process in that folder whose
 * output it returns as it comes. The words of the query (split at '+', URL-decoded) are the
 * arguments of the Java interpreter the program names; the stand-in runs its own interpreter with
 * its own class path (made absolute), which takes the place of a "-cp ." or "-classpath ." of the query.
 * Usage: java webserver.WebServer [port (8080; 0 = a free one)] [folder (.)] [alias (/cgi-bin)]
 */
package webserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class WebServer extends Thread
{
  private final ServerSocket ss;
  private final File root;
  private final String alias;

  public WebServer(int port, File root, String alias) throws IOException
  {
    super("WebServer");
    setDaemon(true);
    ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    this.root = root.getCanonicalFile();
    this.alias = alias.endsWith("/") ? alias : alias + "/";
  }

  public int getPort()
  {
    return ss.getLocalPort();
  }

  public static void main(String[] args) throws Exception
  {
    WebServer w = new WebServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
        new File(args.length > 1 ? args[1] : "."), args.length > 2 ? args[2] : "/cgi-bin");
    System.out.println("WebServer http://127.0.0.1:" + w.getPort() + "/ serves " + w.root + ", CGI " + w.alias);
    w.run();
  }

  public void run()
  {
    while (true) {
      try {
        final Socket s = ss.accept();
        new Thread("WebServer request") {
          public void run()
          {
            serve(s);
          }
        }.start();
      }
      catch (IOException e) {
        return;
      }
    }
  }

  private void serve(Socket s)
  {
    try {
      InputStream in = s.getInputStream();
      OutputStream out = s.getOutputStream();
      String request = line(in);
      while (line(in).length() > 0)
        ;
      String[] parts = request.split(" ");
      String target = parts.length > 1 ? parts[1] : "/";
      int q = target.indexOf('?');
      String path = URLDecoder.decode(q < 0 ? target : target.substring(0, q), "ISO-8859-1");
      if (q >= 0 && path.startsWith(alias))
        cgi(target.substring(q + 1), out);
      else {
        File f = new File(root, path).getCanonicalFile();
        if (!f.isFile() || !f.getPath().startsWith(root.getPath()))
          out.write(("HTTP/1.0 404 Not Found\r\nContent-Type: text/plain\r\n\r\n" + path + " not found\r\n").getBytes("ISO-8859-1"));
        else {
          byte[] data = Files.readAllBytes(f.toPath());
          String type = URLConnection.guessContentTypeFromName(f.getName());
          out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + (type == null ? "text/plain" : type)
              + "\r\nContent-Length: " + data.length + "\r\n\r\n").getBytes("ISO-8859-1"));
          out.write(data);
        }
      }
    }
    catch (IOException e) {
      System.err.println("WebServer: " + e);
    }
    finally {
      try {
        s.close();
      }
      catch (IOException e) {
      }
    }
  }

  /** Runs the interpreter with the words of the query; its output (CGI headers, blank line, body) follows the status line. */
  private void cgi(String query, OutputStream out) throws IOException
  {
    List<String> cmd = new ArrayList<String>();
    cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
    cmd.add("-cp");
    String cp = "";
    for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
      cp += (cp.isEmpty() ? "" : File.pathSeparator) + new File(entry).getAbsolutePath();
    cmd.add(cp);
    String[] words = query.split("\\+", -1);
    for (int i = 0; i < words.length; i++) {
      String word = URLDecoder.decode(words[i], "ISO-8859-1");
      if (word.equals("-cp") || word.equals("-classpath"))
        i++;
      else
        cmd.add(word);
    }
    Process p = new ProcessBuilder(cmd).directory(root).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    p.getOutputStream().close();
    InputStream child = p.getInputStream();
    out.write("HTTP/1.0 200 OK\r\n".getBytes("ISO-8859-1"));
    byte[] buf = new byte[4096];
    int n;
    // the client may hang up while the program runs on; its output is still read to the end
    while ((n = child.read(buf)) > 0)
      try {
        if (out != null)
          out.write(buf, 0, n);
      }
      catch (IOException e) {
        out = null;
      }
  }

  private static String line(InputStream in) throws IOException
  {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    int c;
    while ((c = in.read()) >= 0 && c != '\n')
      if (c != '\r')
        b.write(c);
    return b.toString("ISO-8859-1");
  }
}
