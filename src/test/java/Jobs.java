import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts a program's main in its own JVM, the way a user starts it, and returns what it printed;
 * and the waits the tests and their jobs share.
 */
public class Jobs {

  public static String run(File dir, String input, int seconds, String mainClass, String... args) throws Exception {
    List<String> cmd = new ArrayList<>();
    cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
    cmd.add("-cp");
    // The child gets the test JVM's class path, so test classes such as InstallerDriver are found.
    cmd.add(System.getProperty("java.class.path"));
    cmd.add(mainClass);
    for (String a : args)
      cmd.add(a);
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
    if (dir != null)
      pb.directory(dir);
    Process p = pb.start();
    // Input is written, then closed, so a program that reads it sees the end.
    try (OutputStream in = p.getOutputStream()) {
      in.write(input.getBytes());
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Output is read while the program runs: a full pipe would otherwise stop it before waitFor
    // returns.
    Thread reader = new Thread(() -> {
      try (InputStream s = p.getInputStream()) {
        s.transferTo(out);
      } catch (Exception e) {
      }
    });
    reader.start();
    // A program still running after seconds is killed. What it printed so far is still returned.
    if (!p.waitFor(seconds, TimeUnit.SECONDS))
      p.destroyForcibly();
    reader.join(5000);
    return out.toString();
  }

  /** Debian's snmpd (stubs/snmpd/snmpd.conf) at the agent address, once it answers; its files in dir. */
  public static Process snmpd(String agent, File dir) throws Exception {
    // -f keeps snmpd in the foreground and -Lo logs to its output. -C leaves out the default
    // configuration files.
    ProcessBuilder pb = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-Lo", "-C", "-c", new File("stubs/snmpd/snmpd.conf").getAbsolutePath(), "udp:" + agent);
    pb.environment().put("SNMP_PERSISTENT_DIR", dir.getPath());
    // An empty MIBS stops snmpd from loading MIB files.
    pb.environment().put("MIBS", "");
    Process snmpd = pb.redirectErrorStream(true).redirectOutput(new File(dir, "log")).start();
    for (int i = 0; i < 100; i++) {
      // One try (-r0) with a 0.2 s timeout. Exit status 0 means the agent answered. Up to 100
      // tries.
      if (new ProcessBuilder("snmpget", "-v1", "-cpublic", "-r0", "-t0.2", agent, "1.3.6.1.2.1.1.1.0").start().waitFor() == 0)
        return snmpd;
      Thread.sleep(100);
    }
    throw new AssertionError("snmpd does not answer on " + agent);
  }

  /** Waits until the state holds, looking every 50 ms; fails naming it after seconds. */
  public static void until(String state, int seconds, Callable<Boolean> holds) throws Exception {
    long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
    while (!holds.call()) {
      if (System.nanoTime() > end)
        throw new AssertionError("not so after " + seconds + " s: " + state);
      Thread.sleep(50);
    }
  }

  /**
   * In a job's JVM: does what is to end the program, then waits up to seconds for the program's
   * System.exit (the JVM's shutdown begins); prints STILL RUNNING and exits 3 when it does not come.
   */
  public static void ends(int seconds, Runnable end) throws Exception {
    CountDownLatch exiting = new CountDownLatch(1);
    // The hook runs when System.exit starts the JVM's shutdown.
    Runtime.getRuntime().addShutdownHook(new Thread(exiting::countDown));
    end.run();
    if (!exiting.await(seconds, TimeUnit.SECONDS)) {
      System.out.println("STILL RUNNING");
      System.exit(3);
    }
  }

  /**
   * Whether a program listens on the port ("udp" or "tcp", IPv4 or IPv6), as /proc/net tells:
   * binding the port to find out would take it from the program for that moment.
   */
  public static boolean listens(String protocol, int port) throws Exception {
    // /proc/net gives the local port as four uppercase hex digits, e.g. 161 -> ":00A1".
    String local = String.format(":%04X", port);
    for (String table : new String[] {protocol, protocol + "6"})
      if (Files.exists(Path.of("/proc/net", table)))
        for (String line : Files.readAllLines(Path.of("/proc/net", table))) {
          // Field 1 is the local address and field 3 the state. The header line's field 1 never
          // ends with a port.
          String[] f = line.trim().split("\\s+");
          // a TCP socket that listens is in state 0A; UDP sockets have no such state
          if (f[1].endsWith(local) && (protocol.equals("udp") || f[3].equals("0A")))
            return true;
        }
    return false;
  }

  /**
   * QuaveRia.Simulator run in the QuaveRia folder q (its parameters.ini) against the collector on
   * UDP port udp, once that listens; the lines the server then stored for all devices, once they
   * are rows (or after 60 s).
   */
  public static int simulate(File q, int udp, int rows) throws Exception {
    until("a collector listens on UDP port " + udp, 60, () -> listens("udp", udp));
    run(q, "", 60, "QuaveRia.Simulator", "127.0.0.1", "" + udp, "parameters.ini");
    File data = new File(q, "DATA");
    int n = 0;
    // Up to 60 s (600 × 100 ms).
    for (int i = 0; i < 600 && (n = lines(data)) < rows; i++)
      Thread.sleep(100);
    return n;
  }

  /** The lines of the files in f and the folders under it. */
  public static int lines(File f) throws Exception {
    if (f.isFile())
      return Files.readAllLines(f.toPath()).size();
    int n = 0;
    // A missing folder counts 0 lines.
    for (File child : f.exists() ? f.listFiles() : new File[0])
      n += lines(child);
    return n;
  }
}
