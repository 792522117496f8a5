/*
 * The QuaveRia programs run as child processes in a layout() copy. Its QuaveRia/ folder is the
 * working directory and the parent folder holds config.nms, which RegisterClient.getPort also
 * checks. ask() speaks the server's protocol, as DeviceCommunicator does: serialized Requests,
 * then "END", then one reply per request. The later tests call DBManager.handleRequest in this
 * process on a db/ folder that db() fills. request(), store() (action 1 with a value) and series()
 * (action 3) build the requests, and values() reads a series reply as longs. The class's own main
 * is started as a child by the history test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import BriraDor.BriraDor;
import BriraDor.DframeRow;
import CommonGUI.EventAction;
import CommonGUI.MibIndexType;
import QuaveRia.Convert;
import QuaveRia.Report;
import QuaveRia.Request;
import QuaveRia.RequestManager;
import QuaveRia.DB.DBManager;
import QuaveRia.DB.DatesConvert;

/**
 * Statistics: the QuaveRia server, Simulator -> DeviceCommunicator -> server, the DB pack and the
 * history request, each from its start in the run-time layout (a copy of runtime/); then the series
 * arithmetic, date ranges and bad input, through DBManager.handleRequest.
 */
public class StatisticsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Every started process is kept so that stop() kills it even when a test fails.
   */
  private final List<Process> started = new ArrayList<>();

  @After
  public void stop() {
    for (Process p : started)
      p.destroyForcibly();
  }

  @Test
  public void serverPicksPortAndAnswersEachAction() throws Exception {
    // Without statMonPort the server chooses a port and writes it into config.nms; writtenPort
    // waits for it.
    File q = layout(false);
    start(q, "QuaveRia.QuaveRia");
    int port = writtenPort(new File(q.getParentFile(), "config.nms"));
    for (Object a : ask(port, store("1.1", "30-3-2024 10:5", "10"), store("1.1", "30-3-2024 10:20", "30"),
        store("1.1", "30-3-2024 11:10", "50"), store("1.1", "31-3-2024 10:15", "40"), store("1.2", "30-3-2024 10:5", "7")))
      assertEquals("ACK", a);
    // Action 2 answers with the value stored at its start time.
    assertEquals("30", ((Request) ask(port, request("1.1", 2, "30-3-2024 10:20", null)).get(0)).getReport().value);
    // perX 0 with innerSum 0 gives 24 hourly sums: hour 10 is 10+30 = 40, hour 11 is 50.
    long[] hours = values(ask(port, series("1.1", 0, 0, true, "30-3-2024", "30-3-2024 23:59")).get(0));
    assertEquals(24, hours.length);
    assertEquals(40, hours[10]);
    assertEquals(50, hours[11]);
    // perX 1 indexes by day of month: 30 March is 10+30+50 = 90, and 31 March is 40.
    long[] days = values(ask(port, series("1.1", 1, 0, true, "1-3-2024", "31-3-2024 23:59")).get(0));
    assertEquals(90, days[30]);
    assertEquals(40, days[31]);
    // Files are named var.day-month-year under DATA/<DID>.
    File dev = new File(q, "DATA/0a000001");
    // Action 6 deletes 1.1's day file only. Action 8 turns 1.2's day file into the month file
    // 1.2.3-2024. Action 4 removes the rest together with the device folder.
    assertEquals("ACK", ask(port, request("1.1", 6, "30-3-2024", null)).get(0));
    assertArrayEquals(new String[] {"1.2.30-3-2024"}, dev.list());
    assertEquals("ACK", ask(port, request("1.2", 8, "30-3-2024", null)).get(0));
    assertArrayEquals(new String[] {"1.2.3-2024"}, dev.list());
    assertEquals("ACK", ask(port, request("1.2", 4, "30-3-2024", null)).get(0));
    assertFalse(dev.exists());
  }

  @Test
  public void simulatedSamplesReachTheDatabase() throws Exception {
    File q = layout(true);
    // a second device: the Simulator's last report, begun by the change of device, is still pending when its loops end
    Files.writeString(new File(q, "parameters.ini").toPath(), "10,0,0,2,127.0.0.1,2.1,7,100\n", StandardOpenOption.APPEND);
    start(q, "QuaveRia.QuaveRia");
    int udp;
    // A free UDP port is found by binding port 0 and closing the socket at once, so the collector
    // can take it.
    try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
      udp = s.getLocalPort();
    }
    start(q, "QuaveRia.DeviceCommunicator", "" + udp);
    // With no requests, ask only connects and sends END, which waits until the server listens.
    ask(port, new Object[0]);
    assertEquals("lines stored from the Simulator's samples", 12, Jobs.simulate(q, udp, 12));
    assertEquals("lines of the second device", 3, Jobs.lines(new File(q, "DATA/0a000002")));
    // the collector closes each packet's connection to the server
    Jobs.until("the collector holds no TCP connection", 30, () -> tcpConnections(started.get(1)) == 0);
    // parameters.ini: 3 loops of 1.1 X+100, 1.2 X+50 (key 1) and 2.1 = 7
    GregorianCalendar from = new GregorianCalendar(), to = new GregorianCalendar();
    // From one day back to one hour ahead, a window that covers samples stored just now.
    from.add(GregorianCalendar.DAY_OF_MONTH, -1);
    to.add(GregorianCalendar.HOUR_OF_DAY, 1);
    String f = DatesConvert.dateToString(from), t = DatesConvert.dateToString(to);
    assertEquals(300, Arrays.stream(values(ask(port, series("1.1", 0, 0, true, f, t)).get(0))).sum());
    assertEquals(150, Arrays.stream(values(ask(port, series("1.2", 0, 0, true, f, t)).get(0))).sum());
    // 2.1 is 7 in each of 3 loops: 21.
    assertEquals(21, Arrays.stream(values(ask(port, series("2.1", 0, 0, true, f, t)).get(0))).sum());
  }

  @Test
  public void packJoinsOldDaysIntoTheirMonth() throws Exception {
    File q = layout(true);
    File dev = new File(q, "DATA/0a000001");
    dev.mkdirs();
    GregorianCalendar now = new GregorianCalendar();
    // Today's file name uses day and month without leading zeros, as the other names do.
    String today = "1.1." + now.get(GregorianCalendar.DAY_OF_MONTH) + "-" + (now.get(GregorianCalendar.MONTH) + 1) + "-"
        + now.get(GregorianCalendar.YEAR);
    Files.writeString(new File(dev, "1.1.5-1-2024").toPath(), "5-10:0,1=3\n");
    Files.writeString(new File(dev, "1.1.6-1-2024").toPath(), "6-10:0,1=4\n");
    Files.writeString(new File(dev, today).toPath(), "1-0:0,1=5\n");
    // Running DBManager's main packs the January 2024 day files of 1.1 into 1.1.1-2024 and leaves
    // today's file alone.
    Jobs.run(q, "", 30, "QuaveRia.DB.DBManager");
    String[] names = dev.list();
    Arrays.sort(names);
    assertArrayEquals(new String[] {"1.1.1-2024", today}, names);
    List<String> month = Files.readAllLines(new File(dev, "1.1.1-2024").toPath());
    assertTrue(month.containsAll(List.of("5-10:0,1=3", "6-10:0,1=4")) && month.size() == 2);
  }

  @Test
  public void historyRequestAnswersRowsThenFinish() throws Exception {
    File q = layout(true);
    start(q, "QuaveRia.QuaveRia");
    ask(port, store("1.1", "30-3-2024 10:5", "10"), store("1.1", "30-3-2024 10:20", "30"), store("1.1", "30-3-2024 12:0", "5"));
    // Runs main with action 3 over one day; each printed row is "row <value> <hour>".
    String out = Jobs.run(q, "", 30, "StatisticsTest", "3", "30-3-2024", "1 DAY");
    Matcher m = Pattern.compile("row (\\d+) (\\d+)").matcher(out);
    long[] rows = new long[24];
    int n = 0;
    for (; m.find(); n++)
      rows[Integer.parseInt(m.group(2))] = Long.parseLong(m.group(1));
    assertEquals(out, 24, n);
    assertEquals(40, rows[10]);
    assertEquals(5, rows[12]);
    assertTrue(out, out.trim().endsWith("FINISH"));
    // GET_DATA is answered with the one value stored at its start
    out = Jobs.run(q, "", 30, "StatisticsTest", "2", "30-3-2024 10:20", "30-3-2024 10:20");
    // Action 2 answers with a single row of type 6 holding 30, followed by FINISH.
    assertTrue(out, out.startsWith("6 graph row 30 ") && out.trim().endsWith("FINISH"));
  }

  /** The history request (action, start, end) as the server dispatcher hands it over; prints the rows of the reply. */
  public static void main(String[] a) throws Exception {
    BriraDor msg = new BriraDor(0L, EventAction.HISTORY_REQUEST, null, 1);
    msg.setName("graph");
    for (Object p : new Object[] {Integer.valueOf(a[0]), 1, "127.0.0.1", "0a000001", "1.1", a[1], a[2], 0, 1, 0})
      msg.addParameter(p);
    msg.addKeyValue(new MibIndexType("1", 0));
    Vector<Object> v = new Vector<>();
    v.add(msg);
    CountDownLatch done = new CountDownLatch(1);
    RequestManager.RequestManagerHandler(info -> {
      if (info instanceof Vector)
        for (Object o : (Vector<?>) info) {
          BriraDor b = (BriraDor) o;
          DframeRow r = b.getRow(0);
          System.out.println(b.getType() + " " + b.getName() + " row " + r.value(0) + " " + r.value(3));
        }
      else {
        System.out.println(info);
        done.countDown();
      }
      return true;
    }, v);
    done.await();
  }

  @Test
  public void seriesArithmetic() throws Exception {
    db("1.1", "30-3-2024 10:5=10", "30-3-2024 10:20=30", "30-3-2024 10:40=20", "30-3-2024 11:10=50", "31-3-2024 10:15=40");
    String[] day = {"30-3-2024", "30-3-2024 23:59"};
    long[] avg = values(DBManager.handleRequest(series("1.1", 0, 1, true, day[0], day[1])));
    long[] max = values(DBManager.handleRequest(series("1.1", 0, 2, true, day[0], day[1])));
    long[] min = values(DBManager.handleRequest(series("1.1", 0, 3, true, day[0], day[1])));
    long[] diff = values(DBManager.handleRequest(series("1.1", 0, 4, true, day[0], day[1])));
    // Hour 10 holds 10, 30 and 20: average 20, maximum 30, minimum 10. Hour 11 holds only 50.
    assertArrayEquals(new long[] {20, 50, 30, 50, 10, 50, 30, 20},
        new long[] {avg[10], avg[11], max[10], max[11], min[10], min[11], diff[10], diff[11]});
    // over two days, sumDate false averages the days: (10+30+20 + 40) / 2
    assertEquals(50, values(DBManager.handleRequest(series("1.1", 0, 0, false, "30-3-2024", "31-3-2024 23:59")))[10]);
  }

  @Test
  public void dateRanges() throws Exception {
    db("1.1", "30-4-2024 0:0=1", "30-4-2024 23:59=2", "1-5-2024 0:0=4", "2-5-2024 0:0=8");
    // the first minute of the start counts, whatever the clock's seconds
    assertEquals(1, values(DBManager.handleRequest(series("1.1", 0, 0, true, "30-4-2024", "30-4-2024 22:0")))[0]);
    // the last day of a 30-day month
    assertEquals(3, values(DBManager.handleRequest(series("1.1", 1, 0, true, "1-4-2024", "30-4-2024 23:59")))[30]);
    // a range over the month's end reads both months' files and stops at its end
    long[] h = values(DBManager.handleRequest(series("1.1", 0, 0, true, "30-4-2024 12:0", "1-5-2024 12:0")));
    // Hours are indexed by time of day: 1 May 0:00 gives h[0] = 4, and 30 April 23:59 gives h[23]
    // = 2; the 8 of 2 May is outside the range.
    assertEquals(4, h[0]);
    assertEquals(2, h[23]);
    // A start after the end gives null.
    assertNull(DBManager.handleRequest(series("1.1", 0, 0, true, "2-5-2024", "1-5-2024")));
  }

  @Test
  public void badInput() throws Exception {
    File dev = db("1.1", "30-3-2024 10:5=10", "30-3-2024 10:20=30");
    db("1.10", "30-3-2024 10:5=1");
    // A line without the layout, an empty line and a non-numeric value are appended; the hourly
    // sum stays 40.
    Files.writeString(new File(dev, "1.1.30-3-2024").toPath(), "garbage\n\n30-10:30,1=abc\n", java.nio.file.StandardOpenOption.APPEND);
    assertEquals(40, values(DBManager.handleRequest(series("1.1", 0, 0, true, "30-3-2024", "30-3-2024 23:59")))[10]);
    assertEquals("ACK", DBManager.handleRequest(request("1.1", 6, "30-3-2024", null)));
    // Deleting 1.1's day file must leave 1.10's file, whose name starts with the same characters.
    assertArrayEquals(new String[] {"1.10.30-3-2024"}, dev.list());
    // variables.ini written with spaces and a trailing comment still gives the packet layout
    File vars = tmp.newFile("variables.ini");
    Files.writeString(vars.toPath(), "1.1 , 1.3.6.1.2.1.2.2.1.10 , INTEGER , 4 , INTEGER , 2 // octets\n");
    RequestManager.varFileName = vars.getPath();
    Report r = new Report();
    r.setVarID("1.1");
    r.addKey("3");
    r.value = "-5";
    byte[] b = Convert.reportToArray(r);
    assertNotNull(b);
    assertEquals(8, b.length);
    Report back = new Report();
    // arrayToReport returns the position after the report (8 here), and -1 when the bytes end
    // early, which DeviceCommunicator reports as a bad report.
    assertEquals(8, Convert.arrayToReport(b, 0, b.length, back));
    assertEquals("1.1 3 -5", back.getVarID() + " " + back.getKey(0) + " " + back.value);
    assertEquals(-1, Convert.arrayToReport(b, 0, b.length - 1, new Report()));
  }

  // ---- helpers

  private int port;

  /** a copy of runtime/ (config.nms and QuaveRia/) with statMonPort a free port, or none; returns QuaveRia/ */
  private File layout(boolean withPort) throws Exception {
    // Returns QuaveRia/; config.nms goes in its parent folder, where RegisterClient.getPort also
    // looks.
    File root = tmp.newFolder("nms"), q = new File(root, "QuaveRia");
    q.mkdirs();
    for (String f : new String[] {"variables.ini", "parameters.ini"})
      Files.copy(new File("runtime/QuaveRia", f).toPath(), new File(q, f).toPath());
    // The ServerSocket is closed at once; only its free port number is kept, for the server or for
    // ask().
    try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      port = s.getLocalPort();
    }
    String config = Files.readString(new File("runtime/config.nms").toPath());
    Files.writeString(new File(root, "config.nms").toPath(),
        config.replaceAll("statMonPort=.*", withPort ? "statMonPort=" + port : ""));
    return q;
  }

  private File db(String var, String... samples) throws Exception {
    File path = new File(tmp.getRoot(), "db");
    // DBManager uses a static path; the separator is appended because the path is used as a
    // prefix. Repeated calls in one test share the same db/ folder.
    DBManager.setPath(path.getPath() + File.separator);
    for (String s : samples) {
      // Each sample is "date=value", stored with action 1 and expected to be acknowledged.
      String[] dv = s.split("=");
      assertEquals("ACK", DBManager.handleRequest(store(var, dv[0], dv[1])));
    }
    return new File(path, "DATA/0a000001");
  }

  private void start(File dir, String main, String... args) throws Exception {
    List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), main));
    cmd.addAll(List.of(args));
    // The child's merged output goes to <main>.log in its working directory.
    started.add(new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
        .redirectOutput(new File(dir, main + ".log")).start());
  }

  /** The TCP connections that p holds open, as /proc tells (the sockets of /proc/net/tcp among its files). */
  private static long tcpConnections(Process p) throws Exception {
    Set<String> tcp = new HashSet<>();
    for (String table : new String[] {"tcp", "tcp6"})
      if (Files.exists(Path.of("/proc/net", table)))
        for (String line : Files.readAllLines(Path.of("/proc/net", table)))
          tcp.add("socket:[" + line.trim().split("\\s+")[9] + "]");
    try (Stream<Path> fds = Files.list(Path.of("/proc", "" + p.pid(), "fd"))) {
      return fds.filter(fd -> {
        try {
          return tcp.contains(Files.readSymbolicLink(fd).toString());
        } catch (Exception e) {
          return false;
        }
      }).count();
    }
  }

  private int writtenPort(File config) throws Exception {
    // Polls up to 100 times, 100 ms apart, for the line the server writes.
    for (int i = 0; i < 100; i++) {
      Matcher m = Pattern.compile("statMonPort=(\\d+)").matcher(Files.readString(config.toPath()));
      if (m.find())
        return Integer.parseInt(m.group(1));
      Thread.sleep(100);
    }
    throw new AssertionError("no statMonPort written");
  }

  /** sends the requests and "END" to the server on 127.0.0.1:port, returns one reply per request */
  private static List<Object> ask(int port, Object... requests) throws Exception {
    Socket s = null;
    // Retries for about 10 s while the server starts, then rethrows the last error.
    for (int i = 0; s == null; i++)
      try {
        s = new Socket(InetAddress.getLoopbackAddress(), port);
      } catch (Exception e) {
        if (i > 100)
          throw e;
        Thread.sleep(100);
      }
    try (Socket c = s) {
      ObjectOutputStream out = new ObjectOutputStream(c.getOutputStream());
      for (Object r : requests)
        out.writeObject(r);
      out.writeObject("END");
      out.flush();
      List<Object> replies = new ArrayList<>();
      // ObjectInputStream's constructor blocks until the peer's stream header arrives, so it is
      // opened only when replies are expected.
      if (requests.length > 0) {
        ObjectInputStream in = new ObjectInputStream(c.getInputStream());
        for (Object r : requests)
          replies.add(in.readObject());
      }
      return replies;
    }
  }

  private static Request request(String var, int action, String start, String end) {
    Report r = new Report();
    r.setDID("0a000001");
    r.setVarID(var);
    r.addKey("1");
    // Dates go through DatesConvert.encode; end is null for actions that take one date.
    return new Request(r, action, DatesConvert.encode(start), end == null ? null : DatesConvert.encode(end));
  }

  private static Request store(String var, String date, String value) {
    Request q = request(var, 1, date, null);
    q.getReport().value = value;
    return q;
  }

  private static Request series(String var, int perX, int innerSum, boolean sumDate, String start, String end) {
    Request q = request(var, 3, start, end);
    q.perX = perX;
    q.innerSum = innerSum;
    q.sumDate = sumDate;
    return q;
  }

  private static long[] values(Object reply) {
    Vector<?> v = (Vector<?>) reply;
    long[] a = new long[v.size()];
    for (int i = 0; i < a.length; i++)
      a[i] = Long.parseLong(((Request) v.get(i)).getReport().value);
    return a;
  }
}
