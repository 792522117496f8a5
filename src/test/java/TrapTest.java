/*
 * Tests a trap monitor run as a separate Java process, each copy in its own folder made from
 * runtime/ inside the class-wide temporary folder. Each copy gets a free UDP port in config.nms
 * and trapPort=0, and the port it then listens on for clients is read back from that file. Traps
 * are sent to the UDP port with the snmptrap command. Results are read in one of two ways: as
 * eight text lines per trap from a socket client, or as BriraDor replies passed to a
 * DranoDorTrapManager callback. Registrations are confirmed by counting "got registration" lines
 * in the monitor's debug log, so Monitor.registrations must rise once for every client that
 * connects. Every process started is kept in started and killed after the class.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import BriraDor.BriraDor;
import BriraDor.DframeRow;
import DranoDor.DranoDorTrapManager;
import Utility.CallBack;

/**
 * The trap monitor RallaRel, started in its own JVM from a copy of runtime/ (debug, so that its
 * Nms/Log/trapLogger.log tells when clients are registered), fed by Debian's snmptrap on 127.0.0.1,
 * read as a registered client and through DranoDorTrapManager.
 */
public class TrapTest {

  /**
   * One folder lives for the whole class, so the shared monitor, the extra "bare" monitor and the
   * snmptrap log all stay under it until every test has run.
   */
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Every monitor process that start() launches; stop() kills each of them after the last test.
   */
  private static final List<Process> started = new ArrayList<>();
  /**
   * The single monitor every test talks to; its registration count grows across tests, which works
   * in any test order because each registration is awaited.
   */
  private static Monitor monitor;

  /**
   * Only the shape of the date is checked: two-digit day and month and a four-digit year, since
   * the value depends on when the trap arrives.
   */
  private static final String DATE = "\\d\\d/\\d\\d/\\d{4}";
  private static final String TIME = "\\d\\d:\\d\\d:\\d\\d";

  /** A running monitor: its folder, UDP trap port and TCP registration port. */
  static class Monitor {
    /**
     * The private copy of runtime/ the monitor runs in; its log and config.nms are read from here.
     */
    File root;
    /**
     * UDP port snmptrap sends to, picked free before the monitor starts.
     */
    int udp;
    /**
     * TCP port clients connect to, read back from config.nms once the monitor has started.
     */
    int port;
    /**
     * Running total of registrations the log should show; it is raised before each await, so every
     * await waits for exactly one more line.
     */
    int registrations;

    File log() {
      return new File(root, "Nms/Log/trapLogger.log");
    }

    /** Waits until the monitor's log counts n more lines holding the text. */
    void await(String text, int n) throws Exception {
      // Polls up to 100 times, 100 ms apart, about ten seconds in all; n is compared with the
      // total number of matching lines in the whole log, so callers pass a running total.
      for (int i = 0; i < 100; i++) {
        if (count(text) >= n)
          return;
        Thread.sleep(100);
      }
      throw new AssertionError("no \"" + text + "\" in " + log());
    }

    int count(String text) throws Exception {
      // Before the monitor has created its log there is nothing to count, which lets await poll
      // right after the process is launched.
      if (!log().exists())
        return 0;
      int n = 0;
      // The whole file is reread on every poll; a line counts once however often the text appears
      // in it.
      for (String l : Files.readAllLines(log().toPath()))
        if (l.contains(text))
          n++;
      return n;
    }

    Client register() throws Exception {
      // Connecting is what registers the client; it is only handed back once the log shows the new
      // total, so traps sent straight after find the client known to the monitor.
      Client c = new Client(port);
      await("got registration", ++registrations);
      return c;
    }

    /** snmptrap -v1|-v2c to this monitor's UDP port */
    void trap(String version, String... args) throws Exception {
      // snmptrap arguments: a v1 trap takes enterprise, agent address, generic number, specific
      // number and uptime; a v2c trap takes uptime and trap OID; both are followed by name, type,
      // value triples.
      List<String> cmd = new ArrayList<>(List.of("snmptrap", "-v" + version, "-cpublic", "127.0.0.1:" + udp));
      cmd.addAll(Arrays.asList(args));
      // All calls write the tool's output to the same file, each call replacing it, which keeps it
      // out of the test output.
      ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true)
          .redirectOutput(new File(tmp.getRoot(), "snmptrap.log"));
      // An empty MIBS keeps snmptrap from loading MIB files, so every OID here is numeric; its
      // persistent directory is pointed into the temporary folder.
      pb.environment().put("MIBS", "");
      pb.environment().put("SNMP_PERSISTENT_DIR", tmp.getRoot().getPath());
      // A nonzero exit fails the test at once rather than leaving a later read to time out.
      assertEquals(0, pb.start().waitFor());
    }
  }

  /** A registered client: reads the monitor's lines. */
  static class Client implements AutoCloseable {
    Socket s;
    BufferedReader in;

    Client(int port) throws Exception {
      // Every Client is a fresh TCP connection to the registration port.
      s = new Socket("127.0.0.1", port);
      // With a ten-second read timeout a missing trap fails the test instead of hanging it.
      s.setSoTimeout(10000);
      in = new BufferedReader(new InputStreamReader(s.getInputStream()));
    }

    /** the 8 lines of one trap: severity, date, time, source, text, type, enterprise, number */
    String[] trap() throws Exception {
      // Always reads exactly eight lines; at end of stream readLine gives null, so a closed
      // connection shows up as null entries.
      String[] lines = new String[8];
      for (int i = 0; i < 8; i++)
        lines[i] = in.readLine();
      return lines;
    }

    public void close() throws Exception {
      // Closing the socket ends the connection the monitor writes to, which the disconnect test
      // relies on.
      s.close();
    }
  }

  @BeforeClass
  public static void startMonitor() throws Exception {
    // One monitor with its RallaRel folder kept serves every test; only the printer test starts a
    // second one.
    monitor = start("monitor", true);
  }

  @AfterClass
  public static void stop() {
    for (Process p : started)
      p.destroyForcibly();
  }

  /** Copies runtime/ (trapPort=0, a free snmpTrapPort) and starts RallaRel debug in it. */
  private static Monitor start(String name, boolean printers) throws Exception {
    Monitor m = new Monitor();
    m.root = tmp.newFolder(name);
    Path from = new File("runtime").toPath();
    // Files.walk visits each directory before its contents, so every directory is created before
    // files are copied into it.
    try (var paths = Files.walk(from)) {
      for (Path p : (Iterable<Path>) paths::iterator) {
        // The path relative to runtime/ is rebuilt under the monitor's folder; for runtime/ itself
        // it is empty and resolves to the folder, which already exists.
        Path to = m.root.toPath().resolve(from.relativize(p).toString());
        if (Files.isDirectory(p))
          Files.createDirectories(to);
        else
          Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    // Without printers the RallaRel folder is emptied and then removed, since a directory is only
    // deleted when empty.
    if (!printers) {
      for (File f : new File(m.root, "RallaRel").listFiles())
        assertTrue(f.delete());
      assertTrue(new File(m.root, "RallaRel").delete());
    }
    // Binding port 0 on loopback lets the system choose a free UDP port; the socket is closed
    // again so the monitor can bind that port.
    try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
      m.udp = s.getLocalPort();
    }
    File config = new File(m.root, "config.nms");
    // Every trapPort= line becomes trapPort=0 (".*" stops at the line end), and the snmpTrapPort
    // line is appended at the end of the file.
    Files.writeString(config.toPath(), Files.readString(config.toPath()).replaceAll("trapPort=.*", "trapPort=0")
        + "snmpTrapPort=" + m.udp + "\n");
    // Starts RallaRel with the same java and classpath as the tests, in debug, so that its log
    // records initialization and registrations.
    List<String> cmd = List.of(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), "RallaRel.RallaRel", "debug");
    started.add(new ProcessBuilder(cmd).directory(m.root).redirectErrorStream(true)
        .redirectOutput(new File(m.root, "RallaRel.out")).start());
    // Only after the log reports initialization is config.nms reread for the port the monitor
    // chose.
    m.await("Initialization completed", 1);
    // (?m) makes ^ match at each line start, so only a line that begins with trapPort= matches,
    // not snmpTrapPort=.
    Matcher port = Pattern.compile("(?m)^trapPort=(\\d+)").matcher(Files.readString(config.toPath()));
    assertTrue(port.find());
    m.port = Integer.parseInt(port.group(1));
    // A port still 0 means the monitor never wrote back the port it chose.
    assertTrue(m.port > 0);
    return m;
  }

  /**
   * The date and time lines only have to match their patterns; they are blanked in a copy, so
   * expected arrays hold "" there and the caller's array stays as read.
   */
  private static void assertTrap(String[] expected, String[] lines) {
    assertTrue(lines[1], lines[1].matches(DATE));
    assertTrue(lines[2], lines[2].matches(TIME));
    lines = lines.clone();
    lines[1] = lines[2] = "";
    assertArrayEquals(expected, lines);
  }

  @Test
  public void monitorPushesEightLinesPerTrap() throws Exception {
    try (Client c = monitor.register()) {
      // A v1 trap with generic number 3 and an integer binding for interface 5, then a v2c trap
      // whose binding names interface 7; the expected texts are "Link 5 up" and "Link 7 down".
      monitor.trap("1", "1.3.6.1.4.1.8072", "127.0.0.1", "3", "0", "", "1.3.6.1.2.1.2.2.1.1.5", "i", "5");
      monitor.trap("2c", "", "1.3.6.1.6.3.1.1.5.3", "1.3.6.1.2.1.2.2.1.1.7", "i", "7");
      // For v1 the type line is the generic name; for v2c it is 2, the enterprise is the trap OID
      // without its last part (…5.3 gives …5), and the number is 0.
      assertTrap(new String[] {"1", "", "", "127.0.0.1", "Link 5 up", "linkUp", "1.3.6.1.4.1.8072", "0"}, c.trap());
      assertTrap(new String[] {"2", "", "", "127.0.0.1", "Link 7 down", "2", "1.3.6.1.6.3.1.1.5", "0"}, c.trap());
    }
  }

  @Test
  public void trapManagerHandsEachTrapToItsCallBack() throws Exception {
    LinkedBlockingQueue<Object> replies = new LinkedBlockingQueue<>();
    // The request the manager answers; its name, trapScreen, must come back on every reply.
    BriraDor request = new BriraDor(0, 34, "client", 0);
    request.setName("trapScreen");
    Vector<BriraDor> requests = new Vector<>(List.of(request));
    // refusing the second trap ends the manager (counted by the calls: the polls below empty replies)
    AtomicInteger calls = new AtomicInteger();
    // Vectors are unwrapped to their first element before being queued; add returns true, so the
    // answer is whether the call count, once incremented, is below 2: true for the first trap and
    // false for the second, which ends the manager.
    CallBack channel = info -> replies.add(info instanceof Vector ? ((Vector<?>) info).get(0) : info) && calls.incrementAndGet() < 2;
    DranoDorTrapManager manager = new DranoDorTrapManager(channel, requests, false, monitor.port, new ThreadGroup("traps"));
    manager.start();
    // The manager's own connection is a registration, so the shared count is raised just as
    // register() does.
    monitor.await("got registration", ++monitor.registrations);
    // A v1 trap with generic number 4 and no bindings, then a v2c trap with no bindings; they come
    // back as the authentication failure and cold start texts.
    monitor.trap("1", "1.3.6.1.4.1.8072", "127.0.0.1", "4", "0", "");
    monitor.trap("2c", "", "1.3.6.1.6.3.1.1.5.1");
    // Manager rows hold one more value in front than a client's eight lines (here 1, then 2), so
    // date and time sit at positions 2 and 3.
    for (String[] expected : new String[][] {
        {"1", "2", "", "", "127.0.0.1", "Access attempted by unauthorized NMS", "authenticationFailure", "1.3.6.1.4.1.8072", "0"},
        {"2", "1", "", "", "127.0.0.1", "Cold Start", "0", "1.3.6.1.6.3.1.1.5", "0"}}) {
      // poll with a timeout returns null when a trap never arrives, and the assert below then
      // fails instead of the test blocking.
      BriraDor reply = (BriraDor) replies.poll(10, TimeUnit.SECONDS);
      assertNotNull(reply);
      // Each reply is expected to be of type 6 and to carry the request's name.
      assertEquals(6, reply.getType());
      assertEquals("trapScreen", reply.getName());
      DframeRow row = reply.getRow(0);
      String[] values = new String[row.numberOfValues()];
      for (int i = 0; i < values.length; i++)
        values[i] = row.value(i);
      assertTrue(values[2].matches(DATE) && values[3].matches(TIME));
      values[2] = values[3] = "";
      assertArrayEquals(expected, values);
    }
    // Waits up to 30 seconds for the manager thread to end by itself after the callback refused
    // the second trap.
    manager.join(30000);
    assertFalse("the manager goes on after refusing the second trap", manager.isAlive());
    // Exactly two callbacks: one per trap, and none after the refusal.
    assertEquals(2, calls.get());
  }

  /** Generic traps have their own texts; others name the enterprise and the specific number. */
  @Test
  public void genericAndEnterpriseSpecificTraps() throws Exception {
    try (Client c = monitor.register()) {
      // Generic number 1 comes back as Warm Start, and specific number 5 under generic 6 as the
      // enterprise text with number 5.
      monitor.trap("1", "1.3.6.1.4.1.8072", "127.0.0.1", "1", "0", "");
      monitor.trap("1", "1.3.6.1.4.1.8072", "127.0.0.1", "6", "5", "");
      monitor.trap("2c", "", "1.3.6.1.4.1.8072.9.17");
      // egpNeighborLoss has no text: it is skipped and the traps after it still go out
      monitor.trap("1", "1.3.6.1.4.1.8072", "127.0.0.1", "5", "0", "");
      monitor.trap("2c", "", "1.3.6.1.4.1.8072.0.6");
      assertTrap(new String[] {"1", "", "", "127.0.0.1", "Warm Start", "warmStart", "1.3.6.1.4.1.8072", "0"}, c.trap());
      assertTrap(new String[] {"1", "", "", "127.0.0.1", "Enterprise 1.3.6.1.4.1.8072 trap number: 5", "enterpriseSpecific",
          "1.3.6.1.4.1.8072", "5"}, c.trap());
      // For v2c the last part of the trap OID is the number and the rest is the enterprise:
      // …8072.9.17 gives …8072.9 and 17, and a .0 in front of the number is dropped too, so
      // …8072.0.6 gives …8072 and 6.
      assertTrap(new String[] {"1", "", "", "127.0.0.1", "Enterprise 1.3.6.1.4.1.8072.9 trap number: 17", "6",
          "1.3.6.1.4.1.8072.9", "17"}, c.trap());
      assertTrap(new String[] {"1", "", "", "127.0.0.1", "Enterprise 1.3.6.1.4.1.8072 trap number: 6", "6",
          "1.3.6.1.4.1.8072", "6"}, c.trap());
    }
  }

  /** OSPF and RMON traps, v1 and v2c (whose two or three leading bindings are skipped). */
  @Test
  public void ospfAndRmonTraps() throws Exception {
    // From the expected texts, bindings ending 1.1 give alarmIndex, 3.1 alarmVariable, 4.1
    // alarmSampleType (2 shows as delta, 1 as absolute), 5.1 alarmValue, and 7.1 or 8.1
    // thresholdValue.
    String alarm = "1.3.6.1.2.1.16.3.1.1.";
    String[] rising = {alarm + "1.1", "i", "1", alarm + "3.1", "o", "1.3.6.1.2.1.2.2.1.10.1", alarm + "4.1", "i", "2",
        alarm + "5.1", "i", "900", alarm + "7.1", "i", "800"};
    try (Client c = monitor.register()) {
      monitor.trap("1", "1.3.6.1.2.1.14.16.2", "127.0.0.1", "6", "14", "", "1.3.6.1.2.1.14.1.1.0", "a", "10.0.0.1");
      monitor.trap("2c", "", "1.3.6.1.2.1.14.16.2.15", "1.3.6.1.2.1.14.1.1.0", "a", "10.0.0.2");
      monitor.trap("2c", "", "1.3.6.1.2.1.14.16.2.14");
      // The fixed v1 fields must come before the bindings in one argument array, hence the list.
      List<String> v1 = new ArrayList<>(List.of("1.3.6.1.2.1.16", "127.0.0.1", "6", "1", ""));
      v1.addAll(Arrays.asList(rising));
      monitor.trap("1", v1.toArray(new String[0]));
      monitor.trap("2c", "", "1.3.6.1.2.1.16.0.2", alarm + "1.1", "i", "3", alarm + "3.1", "o", "1.3.6.1.2.1.1.3.0",
          alarm + "4.1", "i", "1", alarm + "5.1", "i", "10", alarm + "8.1", "i", "20");
      String ospf = "1.3.6.1.2.1.14.16.2";
      // v1 traps keep enterpriseSpecific as their type while the v2c ones show 6; every OSPF and
      // RMON trap here comes out with severity 2.
      assertTrap(new String[] {"2", "", "", "127.0.0.1", "From OSPF router 10.0.0.1: LSDB overflow !!!", "enterpriseSpecific",
          ospf, "14"}, c.trap());
      assertTrap(new String[] {"2", "", "", "127.0.0.1", "From OSPF router 10.0.0.2: LSDB approaching overflow !!!", "6",
          ospf, "15"}, c.trap());
      assertTrap(new String[] {"2", "", "", "127.0.0.1", "From OSPF router unknown: LSDB overflow !!!", "6", ospf, "14"},
          c.trap());
      assertTrap(new String[] {"2", "", "", "127.0.0.1", "Rising:  alarmIndex=1 alarmVariable=1.3.6.1.2.1.2.2.1.10.1"
          + " alarmSampleType=delta alarmValue=900 thresholdValue=800", "enterpriseSpecific", "1.3.6.1.2.1.16", "1"}, c.trap());
      assertTrap(new String[] {"2", "", "", "127.0.0.1", "Falling:  alarmIndex=3 alarmVariable=1.3.6.1.2.1.1.3.0"
          + " alarmSampleType=absolute alarmValue=10 thresholdValue=20", "6", "1.3.6.1.2.1.16", "2"}, c.trap());
    }
  }

  /**
   * RndTraps, loaded from the RallaRel folder, gives the text and severity of the private
   * enterprise's traps (fatal when none is given); without the folder the monitor runs on without it.
   */
  @Test
  public void printerFromTheRallaRelFolderGivesTextAndSeverity() throws Exception {
    String rnd = "1.3.6.1.4.1.89";
    try (Client c = monitor.register()) {
      // The newline inside the string binding comes out as a space ("Fan failed"), so the trap
      // still takes eight lines; its integer binding of 3 gives severity 3.
      monitor.trap("1", rnd, "127.0.0.1", "6", "12", "", rnd + ".1", "s", "Fan\nfailed", rnd + ".2", "i", "3");
      monitor.trap("1", rnd, "127.0.0.1", "6", "13", "", rnd + ".1", "s", "Door open");
      // Traps 13 and 14 have no second binding and come out with severity 4; trap 14 carries an
      // integer where a string is expected and gives the "Bad trap received" text.
      monitor.trap("1", rnd, "127.0.0.1", "6", "14", "", rnd + ".1", "i", "1");
      // A v2c trap whose second binding is 1 comes out with severity 1 and number 33.
      monitor.trap("2c", "", rnd + ".0.33", rnd + ".1", "s", "PSU", rnd + ".2", "i", "1");
      assertTrap(new String[] {"3", "", "", "127.0.0.1", "Fan failed", "enterpriseSpecific", rnd, "12"}, c.trap());
      assertTrap(new String[] {"4", "", "", "127.0.0.1", "Door open", "enterpriseSpecific", rnd, "13"}, c.trap());
      assertTrap(new String[] {"4", "", "", "127.0.0.1", "Bad trap received from 127.0.0.1", "enterpriseSpecific", rnd, "14"},
          c.trap());
      assertTrap(new String[] {"1", "", "", "127.0.0.1", "PSU", "6", rnd, "33"}, c.trap());
    }
    // A second monitor without the RallaRel folder: the same trap falls back to the plain
    // enterprise text and severity 1; its registration count starts at 0.
    Monitor bare = start("bare", false);
    try (Client c = bare.register()) {
      bare.trap("1", rnd, "127.0.0.1", "6", "12", "", rnd + ".1", "s", "Fan failed", rnd + ".2", "i", "3");
      assertTrap(new String[] {"1", "", "", "127.0.0.1", "Enterprise " + rnd + " trap number: 12", "enterpriseSpecific",
          rnd, "12"}, c.trap());
    }
  }

  /** A client that goes away is dropped; the others still get every trap. */
  @Test
  public void clientThatDisconnectsIsDropped() throws Exception {
    // gone registers first and never reads; c registers next, so both are known before gone is
    // closed.
    Client gone = monitor.register();
    try (Client c = monitor.register()) {
      gone.close();
      for (int i = 0; i < 3; i++)
        monitor.trap("1", "1.3.6.1.4.1.8072", "127.0.0.1", "0", "0", "");
      // c must still get each of the three cold start traps after the other client went away.
      for (int i = 0; i < 3; i++)
        assertEquals("Cold Start", c.trap()[4]);
      // At least one unregistration must appear in the log, which all tests share.
      monitor.await("got unregistration", 1);
    }
  }

  /** The manager ends, closing its socket, on FINISH and at the end of the stream. */
  @Test
  public void trapManagerStopsOnFinishAndEndOfStream() throws Exception {
    BriraDor request = new BriraDor(0, 34, "client", 0);
    // Two runs: one stream sends a FINISH line after the trap, the other simply ends after the
    // trap's eight lines.
    for (String end : new String[] {"FINISH\n", ""}) {
      List<Object> replies = new Vector<>();
      // The manager connects to this local server socket on a free port instead of to a monitor.
      try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
        DranoDorTrapManager manager = new DranoDorTrapManager(replies::add, new Vector<>(List.of(request)), false,
            server.getLocalPort(), new ThreadGroup("traps"));
        manager.start();
        try (Socket s = server.accept()) {
          OutputStream out = s.getOutputStream();
          // One trap in the eight-line form the monitor sends, then the ending for this run.
          out.write(("1\n01/02/2024\n10:00:00\n10.0.0.1\nCold Start\ncoldStart\n1.3.6.1.4.1.8072\n0\n" + end).getBytes());
          // Ends the stream towards the manager while this side can still read.
          s.shutdownOutput();
          s.setSoTimeout(10000);
          // read returning -1 shows the manager closed its socket; the ten-second timeout fails
          // the test instead of hanging it.
          assertEquals(-1, s.getInputStream().read());
        }
        manager.join(10000);
        assertFalse(manager.isAlive());
        // Exactly one reply, for the trap; neither FINISH nor the end of stream adds one.
        assertEquals(1, replies.size());
      }
    }
  }
}
