import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Communication.ClientCommunication;
import Security.Security;
import WebBased.ClientInterlink;
import WebBased.WebBased;
import webserver.WebServer;

/**
 * The web mode: the applet in its host (WebModeHost) reads the product folder over HTTP from the
 * web server (stubs/webserver), has it start the server as a CGI program and opens its screens.
 */
public class WebModeTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The start screen, then a device screen reading snmpd through the CGI server. With the agent
   * on port 161 (the port of the device addresses) the device opens from the start screen, else
   * the page names it (IP=127.0.0.1:port).
   */
  @Test
  public void appletOpensScreensThroughTheCgiServer() throws Exception {
    String agent = ScreensTest.agent();
    Process snmpd = Jobs.snmpd(agent, tmp.getRoot());
    // Port 0 lets the system choose a free port, which getPort then gives.
    WebServer web = new WebServer(0, new File("runtime"), "/cgi-bin");
    web.start();
    try {
      String base = "http://127.0.0.1:" + web.getPort() + "/";
      String out = agent.equals("127.0.0.1") ? page(base, "open", "0.0.0.0") : page(base, "show", "0.0.0.0") + page(base, "show", agent);
      assertTrue(out, out.contains("SCREEN Devices\nLabel Double-click a device to open it\nList snmpd\nSuperButton Open\nSuperButton Help\n"));
      assertTrue(out, out.contains("SCREEN Device " + agent + "\nLabel Description\nLabel Linux"));
      // At least one row, written without a leading zero.
      assertTrue(out, out.matches("(?s).*\nKLGTable rows [1-9][0-9]*\n.*"));
      assertFalse(out, out.contains("ERRORLOG"));
    }
    finally {
      // snmpd is ended even when a check fails, so no agent outlives the test.
      snmpd.destroy();
    }
  }

  private static String page(String base, String action, String ip) throws Exception {
    return Jobs.run(null, "", 90, "WebModeJob", action, "WebBased.WebBased", base, "ALIAS=/cgi-bin", "JAVA=java", "IP=" + ip, "COMMUNITY=public");
  }

  // ---- the applet's side of the web server talk and its files ----

  /** An applet outside a host: its parameters and document base, and the error log it shows. */
  private static class Applet extends WebBased {
    final Map<String, String> params = new HashMap<>();

    Applet(String base, String... params) throws Exception {
      final URL url = new URL(base);
      for (String p : params)
        this.params.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
      setStub(new AppletStub() {
        public boolean isActive() { return true; }
        public URL getDocumentBase() { return url; }
        public URL getCodeBase() { return url; }
        public String getParameter(String name) { return Applet.this.params.get(name); }
        public AppletContext getAppletContext() { return null; }
        public void appletResize(int w, int h) { }
      });
      // A static field shared by all tests; each test sets it back to null when done.
      ClientInterlink.applet = this;
    }

    String errors() {
      // The error frame is disposed so that no window is left behind. Calling this twice still
      // gives the log text.
      errorFrame.dispose();
      return errorLog.getText();
    }

    void security() {
      initSecurity();
    }
  }

  /**
   * The applet (JAVA: the interpreter the page names) asks a web server on 127.0.0.1, addressed by
   * a document base without a host, to start its server; the web server answers with the answer,
   * the port of a server that takes the log connection in place of %d. Returns the request lines,
   * "log" if the log connection came and " started" if runServer says so (the two are set by two
   * threads, so they meet only after both ended), and the error log.
   */
  private static String[] web(String java, String answer) throws Exception {
    // Filled by the accepting thread and read only after join.
    String[] result = {"", "", ""};
    String started = "";
    try (ServerSocket web = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
         ServerSocket log = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
      Thread t = new Thread(() -> {
        try (Socket s = web.accept()) {
          BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
          // Header lines are read up to the blank line. A connection that closes first gives null,
          // and the exception ends the thread quietly.
          for (String line; !(line = in.readLine()).isEmpty();)
            result[0] += line + "\n";
          OutputStream out = s.getOutputStream();
          // %d becomes the port of the log socket, so a correct answer makes the applet connect
          // there.
          out.write(String.format(answer, log.getLocalPort()).getBytes());
          out.flush();
          // If no log connection comes within 3 s, result[1] stays "".
          log.setSoTimeout(3000);
          log.accept().close();
          result[1] = "log";
        }
        catch (Exception e) {
        }
      });
      t.start();
      // A document base without a host: the request must still go to 127.0.0.1.
      Applet applet = new Applet("http://:" + web.getLocalPort() + "/", "ALIAS=/cgi-bin", "JAVA=" + java);
      if (ClientCommunication.runServer(applet, 2, 5))
        started = " started";
      // Waits at most 10 s, which is longer than the 3 s log timeout.
      t.join(10000);
      // Appended only after join, so both parts give "log started".
      result[1] += started;
      // Closed so that the next call starts without the previous log connection.
      ClientCommunication.closeLogSocket();
      result[2] = applet.errors();
      ClientInterlink.applet = null;
      return result;
    }
  }

  /**
   * The request names the alias, the interpreter (with "-cp ." for a jre, "-classpath ." for a
   * java, nothing else for other programs), the server class, retries and timeout; the port is the
   * line after the headers of the web server and the CGI program. A document base without a host
   * addresses this machine.
   */
  @Test
  public void portIsTheLineAfterTheHeaders() throws Exception {
    String[] r = web("java", "HTTP/1.1 200 OK\r\nServer: test\r\nContent-type: text/plain\r\nContent-Length:6\r\n\r\n%d\n");
    // "2+5" are the retries and timeout given to runServer.
    assertEquals("GET /cgi-bin/java?-classpath+.+ServerInterlink.ServerInterlink++false+2+5 HTTP/1.0\nHost: 127.0.0.1\n", r[0]);
    assertEquals("log started", r[1]);
    assertEquals("", r[2]);
    // HTTP/1.0 without headers and with a CRLF after the port is read the same way.
    r = web("jre", "HTTP/1.0 200 OK\r\n\r\n%d\r\n");
    assertTrue(r[0], r[0].startsWith("GET /cgi-bin/jre?-cp+.+ServerInterlink.ServerInterlink++false+2+5 HTTP/1.0\n"));
    assertEquals("log started", r[1]);
  }

  @Test
  public void aWrongAnswerIsReportedAndNothingStarts() throws Exception {
    // 80 is not the log port, so nothing connects, and the 3 s accept leaves result[1] empty.
    String[] r = web("server.cgi", "HTTP/1.0 200 OK\r\n\r\n80\r\n");
    assertEquals("GET /cgi-bin/server.cgi?ServerInterlink.ServerInterlink++false+2+5 HTTP/1.0\nHost: 127.0.0.1\n", r[0]);
    assertEquals("", r[1]);
    assertTrue(r[2], r[2].startsWith("Invalid port [80]\nCant establish communication with server\n"));
    // On a 500 status the body is reported in the error log below a separator line.
    r = web("java", "HTTP/1.0 500 Internal Server Error\r\n\r\njava: not found\r\n");
    assertEquals("", r[1]);
    assertTrue(r[2], r[2].startsWith("Web Server Error:--------------------\njava: not found\n"));
  }

  /**
   * The applet reads Nms/retries.ini, timeout.ini and security.ini next to its page over HTTP; a
   * missing device list stops the reading, a 0 keeps the value before.
   */
  @Test
  public void iniFilesComeFromTheDocumentBase() throws Exception {
    File nms = tmp.newFolder("site", "Nms");
    Files.write(new File(nms, "dev_list.nms").toPath(), "snmpd=127.0.0.1\n".getBytes());
    Files.write(new File(nms, "retries.ini").toPath(), "4\n".getBytes());
    // The leading space is accepted: 7 is read.
    Files.write(new File(nms, "timeout.ini").toPath(), " 7\n".getBytes());
    Files.write(new File(nms, "security.ini").toPath(), "Encrypted Session\n".getBytes());
    WebServer web = new WebServer(0, nms.getParentFile(), "/cgi-bin");
    web.start();
    // The values are static, so they are restored in the finally block to keep other tests
    // unaffected.
    int retries = ClientInterlink.retries, timeout = ClientInterlink.timeout;
    try {
      Applet applet = new Applet("http://127.0.0.1:" + web.getPort() + "/page.html");
      applet.readProperty();
      applet.security();
      assertEquals(4, ClientInterlink.retries);
      assertEquals(7, ClientInterlink.timeout);
      assertTrue(Security.encryptMessages);
      // A 0 timeout keeps the 7 read before, while the new retries value 5 is taken.
      Files.write(new File(nms, "timeout.ini").toPath(), "0\n".getBytes());
      Files.write(new File(nms, "retries.ini").toPath(), "5\n".getBytes());
      applet.readProperty();
      assertEquals(5, ClientInterlink.retries);
      assertEquals(7, ClientInterlink.timeout);
      // Without the device list the reading stops before retries.ini, so 6 is never taken.
      new File(nms, "dev_list.nms").delete();
      Files.write(new File(nms, "retries.ini").toPath(), "6\n".getBytes());
      applet.readProperty();
      assertEquals(5, ClientInterlink.retries);
      assertTrue(applet.errors(), applet.errors().startsWith("Cant open filename http://127.0.0.1:" + web.getPort() + "/Nms/dev_list.nms[java.io.FileNotFoundException"));
    }
    finally {
      ClientInterlink.retries = retries;
      ClientInterlink.timeout = timeout;
      Security.encryptMessages = false;
      ClientInterlink.applet = null;
    }
  }
}
