import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts a program's main in its own JVM, the way a user starts it, and returns what it printed.
 */
public class Jobs {

  public static String run(File dir, String input, int seconds, String mainClass, String... args) throws Exception {
    List<String> cmd = new ArrayList<>();
    cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
    cmd.add("-cp");
    cmd.add(System.getProperty("java.class.path"));
    cmd.add(mainClass);
    for (String a : args)
      cmd.add(a);
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
    if (dir != null)
      pb.directory(dir);
    Process p = pb.start();
    try (OutputStream in = p.getOutputStream()) {
      in.write(input.getBytes());
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Thread reader = new Thread(() -> {
      try (InputStream s = p.getInputStream()) {
        s.transferTo(out);
      } catch (Exception e) {
      }
    });
    reader.start();
    if (!p.waitFor(seconds, TimeUnit.SECONDS))
      p.destroyForcibly();
    reader.join(5000);
    return out.toString();
  }

  /** Debian's snmpd (stubs/snmpd/snmpd.conf) at the agent address, once it answers; its files in dir. */
  public static Process snmpd(String agent, File dir) throws Exception {
    ProcessBuilder pb = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-Lo", "-C", "-c", new File("stubs/snmpd/snmpd.conf").getAbsolutePath(), "udp:" + agent);
    pb.environment().put("SNMP_PERSISTENT_DIR", dir.getPath());
    pb.environment().put("MIBS", "");
    Process snmpd = pb.redirectErrorStream(true).redirectOutput(new File(dir, "log")).start();
    for (int i = 0; i < 100; i++) {
      if (new ProcessBuilder("snmpget", "-v1", "-cpublic", "-r0", "-t0.2", agent, "1.3.6.1.2.1.1.1.0").start().waitFor() == 0)
        return snmpd;
      Thread.sleep(100);
    }
    throw new AssertionError("snmpd does not answer on " + agent);
  }
}
