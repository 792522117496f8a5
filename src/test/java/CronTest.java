import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Dframe.Dframe;
import evnotro.commands.ExecuteScriptFile;

/**
 * The cron daemon evnotro.daemon.Evnotro, started from its main in an Nms folder whose
 * EvnotroConfig.nms names a free port, and given jobs over its one-line protocol.
 */
public class CronTest {

  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Shared by all tests: the daemon and the snmpd agent start once for the class.
   */
  static File root, nms;
  static int port, statPort;
  static String agent;
  static Process snmpd;
  static Process daemon;

  /** A copy of runtime/ with free ports in EvnotroConfig.nms and config.nms; the daemon runs in its Nms. */
  @BeforeClass
  public static void start() throws Exception {
    root = tmp.newFolder("root");
    Path from = Path.of("runtime");
    try (Stream<Path> all = Files.walk(from)) {
      // Only files are copied; their parent folders are created as needed.
      for (Path f : (Iterable<Path>) all::iterator)
        if (!Files.isDirectory(f))
          Files.copy(f, Files.createDirectories(root.toPath().resolve(from.relativize(f)).getParent()).resolve(f.getFileName()));
    }
    nms = new File(root, "Nms");
    // The port is free when chosen and released at once, so the daemon binds it later.
    port = freePort();
    statPort = freePort();
    // "." does not match a newline, so each pattern replaces only up to the end of its line.
    replace(new File(nms, "EvnotroConfig.nms"), "PORT=.*", "PORT=" + port);
    replace(new File(root, "config.nms"), "statMonPort=.*", "statMonPort=" + statPort);
    // The daemon starts its JVMs with this path, so they run on the test's own Java.
    replace(new File(root, "config.nms"), "javaPath=.*", "javaPath=" + System.getProperty("java.home") + "/bin/java");
    // daemon.out is read back by the TestClass test.
    daemon = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), "evnotro.daemon.Evnotro")
        .directory(nms).redirectErrorStream(true).redirectOutput(new File(nms, "daemon.out")).start();
    // Waits up to 10 s (100 tries of 100 ms) for the daemon to accept; if it never does, the tests
    // fail at their first send.
    for (int i = 0; i < 100; i++) {
      try (Socket s = new Socket("127.0.0.1", port)) {
        return;
      } catch (Exception e) {
        Thread.sleep(100);
      }
    }
  }

  static int freePort() throws Exception {
    try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      return s.getLocalPort();
    }
  }

  static void replace(File f, String regex, String by) throws Exception {
    Files.writeString(f.toPath(), Files.readString(f.toPath()).replaceAll(regex, by));
  }

  @AfterClass
  public static void stop() {
    // Children are looked up while the daemon still lives; once it is gone they can no longer be
    // found through it, and destroying it does not end them.
    daemon.descendants().forEach(ProcessHandle::destroyForcibly);
    daemon.destroyForcibly();
    if (snmpd != null)
      snmpd.destroyForcibly();
  }

  /** Debian's snmpd (stubs/snmpd/snmpd.conf) on 127.0.0.1 and a free port; its address. */
  static String agent() throws Exception {
    // Started once, by the first test that needs a device; the UDP port is picked free and then
    // released for snmpd.
    if (agent == null) {
      try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
        agent = "127.0.0.1:" + s.getLocalPort();
      }
      snmpd = Jobs.snmpd(agent, tmp.newFolder("snmpd"));
    }
    return agent;
  }

  /**
   * Test helper (run by Jobs.run in the Nms folder): ExecuteScriptFile.main with the given
   * arguments, then prints the labels of the device screen that opens and closes the error log;
   * or, where the error log shows first, its size and text.
   */
  public static void main(String[] args) throws Exception {
    // Then polls the frames every 100 ms, up to 30 s, for the device screen or the error log.
    ExecuteScriptFile.main(args);
    for (int i = 0; i < 300; i++) {
      for (Frame f : Frame.getFrames())
        if (f instanceof Dframe && f.isShowing()) {
          // the device's values arrive after the screen shows
          for (int j = 0; j < 200 && !labels(f).contains("Description\nLinux"); j++)
            Thread.sleep(100);
          System.out.println("SCREEN " + f.getTitle());
          print(f);
          // Closing the error log as a window close would is what ends the program.
          Jobs.ends(30, () -> {
            for (Frame e : Frame.getFrames())
              if (e.getTitle().equals("Error Log"))
                e.dispatchEvent(new WindowEvent(e, WindowEvent.WINDOW_CLOSING));
          });
          return;
        }
        else if (f.getTitle().equals("Error Log") && f.isShowing()) {
          // The size and text of the first component are printed, as the missing-file test expects
          // them.
          System.out.println("ERRORLOG " + f.getWidth() + "x" + f.getHeight() + " " + ((TextArea) f.getComponent(0)).getText());
          // Distinct exit codes: 4 for an error log, 2 for no screen.
          System.exit(4);
        }
      Thread.sleep(100);
    }
    System.out.println("NO SCREEN");
    System.exit(2);
  }

  /**
   * Label texts in component order, nested containers included, one per line.
   */
  static String labels(Container c) {
    StringBuilder sb = new StringBuilder();
    for (Component k : c.getComponents())
      if (k instanceof Label)
        sb.append(((Label) k).getText()).append('\n');
      else if (k instanceof Container)
        sb.append(labels((Container) k));
    return sb.toString();
  }

  static void print(Container c) {
    for (Component k : c.getComponents())
      if (k instanceof Label)
        System.out.println("Label " + ((Label) k).getText());
      else if (k instanceof Container)
        print((Container) k);
  }

  /**
   * One connection per line sent; the reply is every line up to the daemon closing the connection.
   */
  static String send(String line) throws Exception {
    try (Socket s = new Socket("127.0.0.1", port)) {
      new PrintWriter(s.getOutputStream(), true).println(line);
      BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
      StringBuilder sb = new StringBuilder();
      for (String l; (l = in.readLine()) != null;)
        sb.append(l).append('\n');
      return sb.toString();
    }
  }

  static int submit(String line) throws Exception {
    String reply = send(line);
    assertTrue(reply, reply.startsWith("OK "));
    // A reply "OK 17\n" gives "OK 17" after trim and 17 from index 3.
    return Integer.parseInt(reply.trim().substring(3));
  }

  /** The status block of job id once its first line contains want (waits up to 20 s). */
  static String status(int id, String want) throws Exception {
    String block = "";
    for (int i = 0; i < 200; i++) {
      block = "";
      // Splits at newlines not followed by a space, so each block is a job line plus its indented
      // "  out:"/"  err:" lines.
      for (String b : send("STATUS").split("\n(?! )"))
        if (b.startsWith(id + " "))
          block = b;
      if (block.split("\n")[0].contains(want))
        return block;
      Thread.sleep(100);
    }
    return block;
  }

  @Test
  public void programRunsOnceWithItsOutputAndExitCode() throws Exception {
    int id = submit("ExecuteCommand 0 /bin/echo hello cron");
    String s = status(id, "FINISHED");
    assertTrue(s, s.startsWith(id + " FINISHED runs=1 rc=0 "));
    assertTrue(s, s.contains("  out: hello cron"));
  }

  /** The server's EVNOTRO request hands its parameters to the daemon as a job and returns the answer. */
  @Test
  public void serverHandsEvnotroRequestsToTheDaemon() throws Exception {
    Utility.Filer.setPath(nms.getPath());
    BriraDor.BriraDor msg = new BriraDor.BriraDor(0L, CommonGUI.EventAction.EVNOTRO, null, 0);
    msg.setName("jobs");
    for (String p : "ExecuteCommand 0 /bin/echo from server".split(" "))
      msg.addParameter(p);
    java.util.Vector<Object> replies = new java.util.Vector<>();
    // dispatch is private and static: reflection, no target object, replies gathered through the
    // callback.
    java.lang.reflect.Method dispatch = ServerInterlink.ServerInterlink.class.getDeclaredMethod("dispatch", java.util.Vector.class, Utility.CallBack.class);
    dispatch.setAccessible(true);
    java.util.Vector<Object> request = new java.util.Vector<>();
    request.add(msg);
    dispatch.invoke(null, request, (Utility.CallBack) replies::add);
    assertEquals("FINISH", replies.lastElement());
    // The first reply is a Vector whose first message carries the request's name and, in row 0,
    // the daemon's answer line.
    BriraDor.BriraDor reply = (BriraDor.BriraDor) ((java.util.Vector) replies.firstElement()).firstElement();
    assertEquals("jobs", reply.getName());
    String answer = reply.getRow(0).value(0);
    assertTrue(answer, answer.startsWith("OK "));
    assertTrue(status(Integer.parseInt(answer.substring(3)), "FINISHED").contains("from server"));
  }

  /** A program that writes more than a pipe holds still ends, and its output is kept. */
  @Test
  public void programWithMuchOutputFinishes() throws Exception {
    // The numbers 1 to 20000, one per line, come to 108894 bytes of output.
    int id = submit("ExecuteCommand 0 /usr/bin/seq 20000");
    String s = status(id, "FINISHED");
    assertTrue(s.split("\n")[0], s.startsWith(id + " FINISHED runs=1 rc=0 "));
    assertTrue(s.contains("  out: 1\n") && s.endsWith("  out: 20000"));
  }

  /** A quoted argument of several words reaches the program whole, up to its closing quote. */
  @Test
  public void quotedArgumentOfSeveralWords() throws Exception {
    int id = submit("ExecuteCommand 0 /bin/echo \"one two three\" end");
    String s = status(id, "FINISHED");
    assertTrue(s, s.startsWith(id + " FINISHED runs=1 rc=0 "));
    assertTrue(s, s.contains("three\" end"));
  }

  @Test
  public void periodicProgramRunsAgain() throws Exception {
    int id = submit("ExecuteCommand 1 /bin/date");
    // A period of 1 runs the job again; the wait is for the third run.
    String s = status(id, "runs=3 rc=0");
    assertTrue(s, s.startsWith(id + " FINISHED runs=3 rc=0 "));
  }

  /** A program that exits at once with an error keeps its exit code and its error output. */
  @Test
  public void failingProgramReportsFailure() throws Exception {
    int id = submit("ExecuteCommand 0 /bin/ls /no/such/file");
    String s = status(id, "FAILED");
    // ls reports a missing file with exit code 2 and its message on stderr.
    assertTrue(s, s.startsWith(id + " FAILED runs=1 rc=2 "));
    assertTrue(s, s.contains("  err: ") && s.contains("/no/such/file"));
    id = submit("ExecuteCommand 0 /no/such/program");
    s = status(id, "FAILED");
    // A program that cannot start never runs; Java's "Cannot run program" message is kept.
    assertTrue(s, s.contains("runs=0") && s.contains("Cannot run program"));
  }

  /** RunSM starts the statistics server and RunSMDC its collector, in the daemon's JVM. */
  @Test
  public void classCommandsStartStatistics() throws Exception {
    int udp;
    // A free UDP port for the collector, picked and released.
    try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
      udp = s.getLocalPort();
    }
    int sm = submit("ExecuteClassCommand 0 evnotro.commands.RunSM");
    int dc = submit("ExecuteClassCommand 0 evnotro.commands.RunSMDC " + udp);
    assertTrue(status(sm, "RUNNING").startsWith(sm + " RUNNING runs=1 "));
    assertTrue(status(dc, "RUNNING").startsWith(dc + " RUNNING runs=1 "));
    // the collector drops what it gets while the server does not take connections
    Jobs.until("the statistics server listens on TCP port " + statPort, 60, () -> Jobs.listens("tcp", statPort));
    // Nine samples sent must give nine stored lines.
    assertEquals("lines stored from the Simulator's samples", 9, Jobs.simulate(new File(root, "QuaveRia"), udp, 9));
  }

  /** The screen script opens against the device, and closing the error log ends the program. */
  @Test
  public void scriptFileShowsTheDeviceScreen() throws Exception {
    // longer than the job's own waits (30 s for the screen, 20 s for its values, 30 s for the end)
    String out = Jobs.run(nms, "", 120, "CronTest", "Screens/Zooms/NetSnmp/start", agent());
    assertTrue(out, out.contains("SCREEN Device " + agent() + "\nLabel Description\nLabel Linux"));
    assertTrue(out, !out.contains("STILL RUNNING"));
  }

  /** A script file that is not there shows its error in the error log. */
  @Test
  public void missingScriptFileShowsItsError() throws Exception {
    String out = Jobs.run(nms, "", 120, "CronTest", "Screens/no/such", "127.0.0.1:1");
    // The error log shows at 640x400 with the Filer's message for the missing file.
    assertTrue(out, out.contains("ERRORLOG 640x400 Filer: can't open Screens/no/such.nms"));
  }

  /** The daemon starts the script file in a JVM of its own, which stays with its screen. */
  @Test
  public void scriptFileCommandRunsItsOwnJvm() throws Exception {
    int id = submit("ExecuteScriptFileCommand 0 Screens/Zooms/NetSnmp/start.nms " + agent());
    Path log = new File(nms, "evnotro.log").toPath();
    String started = "name Screens/Zooms/NetSnmp/start ip " + agent();
    // Waits up to 30 s for the script's start line in the daemon's log.
    for (int i = 0; i < 300 && !Files.readString(log).contains(started); i++)
      Thread.sleep(100);
    assertTrue(Files.readString(log), Files.readString(log).contains(started));
    // the screen's graph reads the device from a thread "Poll" while the screen is open
    Jobs.until("a JVM of the daemon shows the device screen", 60, () -> daemon.descendants().anyMatch(CronTest::polls));
    String s = status(id, "RUNNING");
    assertTrue(s, s.startsWith(id + " RUNNING runs=1 "));
  }

  /** Whether the process runs a thread named Poll (Linux names the threads in /proc). */
  static boolean polls(ProcessHandle p) {
    // Each thread of a Linux process has a folder under task whose comm file holds its name; a
    // process that has gone counts as not polling.
    try (Stream<Path> threads = Files.list(Path.of("/proc", "" + p.pid(), "task"))) {
      return threads.anyMatch(t -> {
        try {
          return Files.readString(t.resolve("comm")).trim().equals("Poll");
        } catch (Exception e) {
          return false;
        }
      });
    } catch (Exception e) {
      return false;
    }
  }

  /** TestClass prints its first argument and opens the script file's screen in the daemon. */
  @Test
  public void testClassRunsTheScriptFile() throws Exception {
    int id = submit("ExecuteClassCommand 0 evnotro.commands.TestClass Screens/Zooms/NetSnmp/start " + agent());
    String s = status(id, "FINISHED");
    assertTrue(s, s.startsWith(id + " FINISHED runs=1 "));
    String out = Files.readString(new File(nms, "daemon.out").toPath());
    assertTrue(out, out.contains("I execute the test class RUN\nScreens/Zooms/NetSnmp/start\nname Screens/Zooms/NetSnmp/start ip " + agent()));
  }

  @Test
  public void classCommandNeedsAnIClass() throws Exception {
    // A class that is not an IClass fails with a ClassCastException, an unknown one with
    // ClassNotFoundException.
    int id = submit("ExecuteClassCommand 0 java.lang.String");
    String s = status(id, "FAILED");
    assertTrue(s, s.contains("ClassCastException"));
    id = submit("ExecuteClassCommand 0 no.Such");
    s = status(id, "FAILED");
    assertTrue(s, s.contains("ClassNotFoundException"));
  }

  @Test
  public void badJobLinesAreRefused() throws Exception {
    // Missing program, non-numeric period, negative period, unknown command, and IClass and
    // TestClass, which are not job commands.
    assertTrue(send("ExecuteCommand 0").startsWith("ERROR "));
    assertTrue(send("ExecuteCommand soon /bin/date").startsWith("ERROR "));
    assertTrue(send("ExecuteCommand -5 /bin/date").startsWith("ERROR "));
    assertTrue(send("NoCommand 0 /bin/date").startsWith("ERROR "));
    assertTrue(send("IClass 0 /bin/date").startsWith("ERROR "));
    assertTrue(send("TestClass 0 /bin/date").startsWith("ERROR "));
  }
}
