/*
 * Each test runs the desktop client and its server as separate Java processes over a fresh copy of
 * runtime/. product() builds that copy and appends config lines to it. client() runs ScreensJob
 * with an action, the device address and the community, and returns the text the tests search.
 * exitCode() returns a main's exit status. The CGI test acts as the client by hand: it reads the
 * port from the server's header, connects a log socket and then a request socket, and makes the
 * key exchange. It then writes length-prefixed serialized requests and reads length-prefixed
 * replies until "FINISH".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import BriraDor.BriraDor;
import Dframe.Dframe;
import Utility.Convert;
import is.logi.crypto.io.CipherStreamClient;
import is.logi.crypto.modes.DecryptOFB;
import is.logi.crypto.modes.EncryptOFB;
import is.logi.crypto.protocols.DHKeyExClient;

/**
 * The desktop program and its server, run from their mains on a copy of runtime/.
 */
public class ClientServerTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** A copy of the product folder runtime/, with the lines added to its config.nms. */
  private File product(String... config) throws Exception {
    // Each test gets its own TemporaryFolder, so the copy can be changed freely without touching
    // runtime/.
    Path from = new File("runtime").toPath();
    Path to = tmp.getRoot().toPath().resolve("product");
    // Files.walk lists a directory before its contents, and the root itself first (relativized to
    // ""). Every directory is therefore created before the files copied into it.
    try (Stream<Path> files = Files.walk(from)) {
      for (Path p : (Iterable<Path>)files::iterator)
        Files.copy(p, to.resolve(from.relativize(p).toString()));
    }
    // The leading newline keeps an appended line separate even when config.nms does not end in
    // one.
    for (String line : config)
      Files.write(to.resolve("config.nms"), ("\n" + line + "\n").getBytes(), StandardOpenOption.APPEND);
    return to.toFile();
  }

  private static String client(File product, String action) throws Exception {
    return Jobs.run(new File(product, "Nms"), "", 90, "ScreensJob", action, "0.0.0.0", "public");
  }

  private static void assertStartScreen(String out) {
    // The Devices screen as it appears in the client's output: its title, its label, a list
    // holding snmpd, and the Open and Help buttons.
    assertTrue(out, out.contains("SCREEN Devices\nLabel Double-click a device to open it\nList snmpd\n"));
    assertTrue(out, out.contains("SuperButton Open\nSuperButton Help\n"));
  }

  @Test
  public void startScreenOpensInProcess() throws Exception {
    assertStartScreen(client(product(), "show"));
  }

  @Test
  public void startScreenOpensOverEncryptedTcp() throws Exception {
    // With serialize=yes and security.ini set to Encrypted Session, the same start screen must
    // come back over the encrypted link.
    File product = product("serialize=yes");
    Files.write(new File(product, "Nms/security.ini").toPath(), "Encrypted Session\n".getBytes());
    assertStartScreen(client(product, "show"));
  }

  /** Over TCP, closing the last screen ends the session and the program. */
  @Test
  public void closingTheStartScreenEndsTheProgram() throws Exception {
    File product = product("serialize=yes");
    // Exit status 0 after "close" shows the program ended on its own and was not killed.
    assertEquals(0, exitCode(new File(product, "Nms"), "ScreensJob", "close", "0.0.0.0", "public"));
  }

  @Test
  public void deviceWithoutScreensGivesServerErrorInErrorLog() throws Exception {
    File product = product();
    // Replaces the device list with one device that has no screens, so "open" must log the
    // server's error for 127.0.0.2.
    Files.write(new File(product, "Nms/dev_list.nms").toPath(), "nodevice=127.0.0.2\n".getBytes());
    String out = client(product, "open");
    assertTrue(out, out.contains("ERRORLOG No screens for device 127.0.0.2 (id 0)"));
  }

  @Test
  public void helpGoesToTheConfiguredBrowser() throws Exception {
    File product = product();
    File browsed = new File(product, "browsed");
    File browser = new File(product, "browser.sh");
    // A fake browser script that writes its first argument to "browsed", so the test can read the
    // URL it was handed.
    Files.write(browser.toPath(), ("#!/bin/sh\necho \"$1\" > " + browsed + "\n").getBytes());
    browser.setExecutable(true);
    String out = client(product, "help");
    // Without browserPath the first run only logs an error; appending browserPath makes the second
    // run open the file URI of Nms/Help/start.html.
    assertTrue(out, out.contains("ERRORLOG No browser set (browserPath in config.nms) to show Help/start.html"));
    Files.write(new File(product, "config.nms").toPath(), ("browserPath=" + browser + "\n").getBytes(), StandardOpenOption.APPEND);
    out = client(product, "help");
    assertFalse(out, out.contains("ERRORLOG"));
    assertEquals(new File(product, "Nms/Help/start.html").toURI().toString(), new String(Files.readAllBytes(browsed.toPath())).trim());
  }

  @Test
  public void wrongArgumentsEndTheProgram() throws Exception {
    File nms = new File(product(), "Nms");
    // Three arguments give exit status 2 and four give 1, as the two asserts require.
    assertEquals(2, exitCode(nms, "WebBased.WebBased", "0.0.0.0", "public", "127.0.0.1"));
    assertEquals(1, exitCode(nms, "WebBased.WebBased", "127.0.0.1", "public", "127.0.0.1", "public"));
  }

  private static int exitCode(File dir, String... cmd) throws Exception {
    Vector<String> c = new Vector<>();
    c.add(System.getProperty("java.home") + "/bin/java");
    c.add("-cp");
    c.add(System.getProperty("java.class.path"));
    for (String s : cmd)
      c.add(s);
    Process p = new ProcessBuilder(c).directory(dir).redirectErrorStream(true).start();
    // Draining the merged output keeps the child from blocking on a full pipe before it can exit.
    p.getInputStream().transferTo(OutputStream.nullOutputStream());
    // waitFor returns false if the process is still running after 60 s, so a hang fails the test
    // instead of blocking it.
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    return p.exitValue();
  }

  /**
   * The server as the web server's CGI runs it: it prints its port, takes the log connection and
   * the requests (encrypted, as security.ini says), and ends when the log connection drops.
   */
  @Test
  public void cgiServerAnswersEncryptedRequests() throws Exception {
    File product = product();
    Files.write(new File(product, "Nms/security.ini").toPath(), "Encrypted Session\n".getBytes());
    Vector<String> c = new Vector<>();
    for (String s : new String[] {System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "ServerInterlink.ServerInterlink", "", "false", "1", "3"})
      c.add(s);
    Process server = new ProcessBuilder(c).directory(product).start();
    try {
      BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
      assertEquals("Content-type: text/plain", out.readLine());
      while (!out.readLine().equals(""))
        ;
      // The port comes on the first line after the blank line that ends the CGI header.
      int port = Integer.parseInt(out.readLine().trim());
      // The log connection is opened before the request connection; closing it later is what ends
      // the server.
      Socket log = new Socket("127.0.0.1", port);
      Socket request = new Socket("127.0.0.1", port);
      ByteArrayOutputStream raw = new ByteArrayOutputStream();
      // Copies every byte read from the socket into raw, so the test can later check what actually
      // crossed the wire.
      InputStream in = new FilterInputStream(request.getInputStream()) {
        public int read() throws IOException {
          int b = super.read();
          raw.write(b);
          return b;
        }
        public int read(byte[] b, int off, int len) throws IOException {
          int n = super.read(b, off, len);
          if (n > 0)
            raw.write(b, off, n);
          return n;
        }
      };
      // The client side of a 2048-bit Diffie-Hellman key exchange for a Blowfish key, with 64-bit
      // OFB ciphers in each direction.
      CipherStreamClient csc = new CipherStreamClient(in, request.getOutputStream(), new DHKeyExClient(2048, "BlowfishKey"), new EncryptOFB(64), new DecryptOFB(64));
      BriraDor language = new BriraDor(0L, 79, null, 0);
      language.addParameter("Languages/en.txt");
      language.addParameter("en");
      BriraDor open = new BriraDor(0L, 1, null, 0);
      open.setIP("0.0.0.0");
      open.setCommunity("public");
      Vector v = new Vector();
      v.addElement(language);
      v.addElement(open);
      v.addElement(new BriraDor(0L, 64, null, 0));
      // The three requests go as one serialized Vector, written as an int length followed by the
      // bytes.
      byte[] msg = Convert.objectToByteArray(v);
      DataOutputStream dout = new DataOutputStream(csc.getOutputStream());
      dout.writeInt(msg.length);
      dout.write(msg);
      DataInputStream din = new DataInputStream(csc.getInputStream());
      Vector<Object> replies = new Vector<>();
      // Each reply is an int length followed by that many bytes, deserialized; reading stops at
      // the string FINISH.
      do {
        byte[] reply = new byte[din.readInt()];
        din.readFully(reply);
        replies.add(Convert.byteArrayToObject(reply));
      } while (!"FINISH".equals(replies.lastElement()));
      // the screen, the error of the cron request (no daemon runs), one FINISH and no more
      assertEquals(3, replies.size());
      assertEquals("Devices", ((Dframe)replies.elementAt(0)).getTitle());
      assertTrue(String.valueOf(replies.elementAt(1)).startsWith("Cant reach the cron daemon"));
      // Any further data after FINISH would let readInt return. A timeout within 2 s shows nothing
      // more was sent.
      request.setSoTimeout(2000);
      try {
        din.readInt();
        fail("more after FINISH");
      }
      catch (java.net.SocketTimeoutException e) {
      }
      // ISO-8859-1 maps each byte to one char, so this byte search finds the class name only if it
      // was sent unencrypted.
      assertFalse(new String(raw.toByteArray(), "ISO-8859-1").contains("Dframe"));
      log.close();
      assertTrue(server.waitFor(30, TimeUnit.SECONDS));
    }
    finally {
      // Runs even when an assertion fails, so no server process outlives the test.
      server.destroyForcibly();
    }
  }
}
