import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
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

  static File nms;
  static int port;
  static Process daemon;

  @BeforeClass
  public static void start() throws Exception {
    nms = tmp.newFolder("Nms");
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    Files.writeString(new File(nms, "EvnotroConfig.nms").toPath(), "#Evnotro Configuration File\nPORT=" + port + "\n");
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
