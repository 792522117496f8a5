import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The cron daemon evnotro.daemon.Evnotro, started from its main in an Nms folder whose
 * EvnotroConfig.nms names a free port, and given jobs over its one-line protocol.
 */
public class CronTest {

  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  static File root, nms;
  static int port, statPort;
  static Process daemon;

  /** A copy of runtime/ with free ports in EvnotroConfig.nms and config.nms; the daemon runs in its Nms. */
  @BeforeClass
  public static void start() throws Exception {
    root = tmp.newFolder("root");
    for (String f : new String[] {"config.nms", "Nms/EvnotroConfig.nms", "QuaveRia/variables.ini", "QuaveRia/parameters.ini"}) {
      new File(root, f).getParentFile().mkdirs();
      Files.copy(new File("runtime", f).toPath(), new File(root, f).toPath());
    }
    nms = new File(root, "Nms");
    port = freePort();
    statPort = freePort();
    replace(new File(nms, "EvnotroConfig.nms"), "PORT=.*", "PORT=" + port);
    replace(new File(root, "config.nms"), "statMonPort=.*", "statMonPort=" + statPort);
    daemon = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), "evnotro.daemon.Evnotro")
        .directory(nms).redirectErrorStream(true).redirectOutput(new File(nms, "daemon.out")).start();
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
    daemon.destroyForcibly();
  }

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
    return Integer.parseInt(reply.trim().substring(3));
  }

  /** The status block of job id once its first line contains want (waits up to 20 s). */
  static String status(int id, String want) throws Exception {
    String block = "";
    for (int i = 0; i < 200; i++) {
      block = "";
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

  @Test
  public void periodicProgramRunsAgain() throws Exception {
    int id = submit("ExecuteCommand 1 /bin/date");
    String s = status(id, "runs=3 rc=0");
    assertTrue(s, s.startsWith(id + " FINISHED runs=3 rc=0 "));
  }

  /** A program that exits at once with an error keeps its exit code and its error output. */
  @Test
  public void failingProgramReportsFailure() throws Exception {
    int id = submit("ExecuteCommand 0 /bin/ls /no/such/file");
    String s = status(id, "FAILED");
    assertTrue(s, s.startsWith(id + " FAILED runs=1 rc=2 "));
    assertTrue(s, s.contains("  err: ") && s.contains("/no/such/file"));
    id = submit("ExecuteCommand 0 /no/such/program");
    s = status(id, "FAILED");
    assertTrue(s, s.contains("runs=0") && s.contains("Cannot run program"));
  }

  /** RunSM starts the statistics server and RunSMDC its collector, in the daemon's JVM. */
  @Test
  public void classCommandsStartStatistics() throws Exception {
    int udp;
    try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
      udp = s.getLocalPort();
    }
    int sm = submit("ExecuteClassCommand 0 evnotro.commands.RunSM");
    int dc = submit("ExecuteClassCommand 0 evnotro.commands.RunSMDC " + udp);
    assertTrue(status(sm, "RUNNING").startsWith(sm + " RUNNING runs=1 "));
    assertTrue(status(dc, "RUNNING").startsWith(dc + " RUNNING runs=1 "));
    for (int i = 0; i < 100 && !bound(udp); i++)
      Thread.sleep(100);
    File q = new File(root, "QuaveRia"), dev = new File(q, "DATA/0a000001");
    Jobs.run(q, "", 60, "QuaveRia.Simulator", "127.0.0.1", "" + udp, "parameters.ini");
    int lines = 0;
    for (int i = 0; i < 100 && (lines = lines(dev)) < 9; i++)
      Thread.sleep(100);
    assertEquals(9, lines);
  }

  static boolean bound(int udp) {
    try (DatagramSocket s = new DatagramSocket(udp, InetAddress.getLoopbackAddress())) {
      return false;
    } catch (Exception e) {
      return true;
    }
  }

  static int lines(File dir) throws Exception {
    int n = 0;
    for (File f : dir.exists() ? dir.listFiles() : new File[0])
      n += Files.readAllLines(f.toPath()).size();
    return n;
  }

  @Test
  public void classCommandNeedsAnIClass() throws Exception {
    int id = submit("ExecuteClassCommand 0 java.lang.String");
    String s = status(id, "FAILED");
    assertTrue(s, s.contains("ClassCastException"));
    id = submit("ExecuteClassCommand 0 no.Such");
    s = status(id, "FAILED");
    assertTrue(s, s.contains("ClassNotFoundException"));
  }

  @Test
  public void badJobLinesAreRefused() throws Exception {
    assertTrue(send("ExecuteCommand 0").startsWith("ERROR "));
    assertTrue(send("ExecuteCommand soon /bin/date").startsWith("ERROR "));
    assertTrue(send("ExecuteCommand -5 /bin/date").startsWith("ERROR "));
    assertTrue(send("NoCommand 0 /bin/date").startsWith("ERROR "));
    assertTrue(send("IClass 0 /bin/date").startsWith("ERROR "));
    assertTrue(send("TestClass 0 /bin/date").startsWith("ERROR "));
  }
}
