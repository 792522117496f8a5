/*
 * Drives DranoDorManager against an snmpd started once for the whole class on a free loopback
 * port. Requests are BriraDor messages: type 3 reads, 16 walks a table, 8 sets and 9 sets with the
 * row's index taken from a value. In remote mode the manager reports through a CallBack: Channel
 * collects each Vector of replies and counts the "FINISH" that ends the job, and await blocks
 * until it comes. In direct mode getImmediateResponse returns the replies. The remaining tests
 * check the type maps, the OID index encoding and the library's own self-tests and trial harness.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;

import BriraDor.BriraDorException;
import BriraDor.BriraDor;
import BriraDor.DframeColumn;
import BriraDor.DframeDataSpecifier;
import BriraDor.DframeRow;
import BriraDor.OidString;
import DranoDor.DranoDorException;
import DranoDor.DranoDorManager;
import DranoDor.DranoDorOID;
import Utility.CallBack;

/**
 * Device access through DranoDorManager against Debian's snmpd (stubs/snmpd/snmpd.conf) on
 * 127.0.0.1 and a free port, the DranoDor self-tests and the trial harness.
 */
public class SnmpTest {

  /**
   * One folder for the whole class, holding the agent's files and the trial harness's folder.
   */
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  private static Process snmpd;
  private static String agent;

  private static final String SYSTEM = "1.3.6.1.2.1.1";
  /**
   * vacmAccessTable entries, indexed by group name, context, model and level.
   */
  private static final String VACM_ACCESS = "1.3.6.1.6.3.16.1.4.1";
  /**
   * A table whose entries setThenReadBack writes with an OID as their index.
   */
  private static final String NS_CACHE = "1.3.6.1.4.1.8072.1.5.3.1";

  @BeforeClass
  public static void startAgent() throws Exception {
    // Port 0 gives a free port, released before snmpd binds it.
    try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
      agent = "127.0.0.1:" + s.getLocalPort();
    }
    snmpd = Jobs.snmpd(agent, tmp.getRoot());
  }

  @AfterClass
  public static void stopAgent() throws Exception {
    // Null when startAgent failed before the agent started.
    if (snmpd != null) {
      snmpd.destroy();
      // Waits for the process to end; the class rule removes the folder only after this method.
      snmpd.waitFor();
    }
  }

  // ---- jobs ----

  /** REFRESH of scalars (GET), two messages, replies through the CallBack, then one FINISH. */
  @Test
  public void refreshScalarsThroughTheCallBack() throws Exception {
    // Reads columns 1 and 2 under SYSTEM; the second message instead names a full OID of its own.
    BriraDor m1 = message(3, SYSTEM, 0);
    m1.addColumn(new DframeColumn(new OidString("1")));
    m1.addColumn(new DframeColumn(new OidString("2")));
    BriraDor m2 = message(3, SYSTEM, 0);
    m2.addGetCol("1.3.6.1.2.1.11.30");
    Channel ch = remote(vector(m1, m2), "V_1", "public", 1000);
    // One reply per message, in message order.
    assertEquals(2, ch.replies.size());
    Vector row = values(reply(ch, 0), 0);
    assertTrue(row.elementAt(0).toString().startsWith(System.getProperty("os.name")));
    assertTrue(row.elementAt(1).toString().startsWith("1.3.6.1.4.1.8072.3.2."));
    assertEquals("[2]", values(reply(ch, 1), 0).toString());
    // Replies to reads have type 6, and a reply that is the only one for its message is both first
    // and last.
    assertEquals(6, reply(ch, 0).getType());
    assertTrue(reply(ch, 0).isFirstReply() && reply(ch, 0).isLastReply());
  }

  /** A table read with no index values given: GETNEXT in v1, GETBULK in v2; indices decoded. */
  @Test
  public void tableReadWithMissingIndices() throws Exception {
    for (String version : new String[] { "V_1", "V_2" }) {
      // No group given, so the read must find every row itself.
      Channel ch = remote(vector(vacmRead(3, null)), version, "public", 1000);
      // Each row shows the four index values decoded from the OID, then the values of columns 5
      // and 6.
      assertEquals(version, "[[grpcomm1, , 0, 1, _all_, none], [grpcomm2, , 0, 1, _all_, _all_]]",
          rows(ch).toString());
      assertTrue(reply(ch, 0).isFirstReply());
      // A table's rows may come in several replies; only the first and last carry the flags.
      assertTrue(reply(ch, ch.replies.size() - 1).isLastReply());
    }
  }

  /** With a given index a read stays under it; a walk (type 16) goes on to the column's end. */
  @Test
  public void tableWalkGoesPastTheGivenIndex() throws Exception {
    for (String version : new String[] { "V_1", "V_2" }) {
      // Type 3 with the index grpcomm1 returns only that row.
      assertEquals(version, "[[grpcomm1, , 0, 1, _all_, none]]",
          rows(remote(vector(vacmRead(3, "grpcomm1")), version, "public", 1000)).toString());
      // Type 16 from the same index goes on to grpcomm2, the column's end.
      assertEquals(version, "[[grpcomm1, , 0, 1, _all_, none], [grpcomm2, , 0, 1, _all_, _all_]]",
          rows(remote(vector(vacmRead(16, "grpcomm1")), version, "public", 1000)).toString());
    }
  }

  /**
   * SET of scalars (type 8) and of a table column whose OID index comes from the row (type 9, with
   * a sequel), then a read in direct mode shows the new values.
   */
  @Test
  public void setThenReadBack() throws Exception {
    BriraDor scalars = message(8, SYSTEM, 0);
    // Type 2 is text here; columns 4 and 6 are relative to SYSTEM.
    scalars.addSetCol(2, "4", "s1 contact", 0, false);
    scalars.addSetCol(2, "6", "s1 lab", 0, false);
    BriraDor cache = message(8, NS_CACHE, 1);
    cache.setType(9);
    // One further message, the sequel below, belongs to this one.
    cache.setNumberOfSequels(1);
    // Column 1 (type 5, an OID) is the index, described by column 0 through addIndexDescription;
    // column 2 takes a type 1 value.
    cache.addColumn(new DframeColumn(new OidString("1"), 5));
    cache.addColumn(new DframeColumn(new OidString("2"), 1));
    cache.addIndexDescription(0);
    cache.addRow(row("1.3.6.1.2.1.4", "17"));
    BriraDor sequel = message(8, NS_CACHE, 0);
    sequel.setType(9);
    sequel.addRow(row("1.3.6.1.2.1.5", "18"));
    // Direct mode, with an empty version string and the writing community "private".
    Vector acks = direct(vector(scalars, cache, sequel), "", "private", 1000);
    assertEquals(3, acks.size());
    for (int i = 0; i < 3; i++) {
      // Each message of a set is answered by an acknowledgement of type 10 with no error.
      assertEquals(10, ((BriraDor) acks.elementAt(i)).getType());
      assertEquals(0, ((BriraDor) acks.elementAt(i)).getErrStatus());
    }
    // The sequel's acknowledgement holds one value: the index of the row it wrote.
    assertEquals("[1.3.6.1.2.1.5]", values((BriraDor) acks.elementAt(2), 0).toString());

    BriraDor read = message(3, SYSTEM, 0);
    read.addGetCol(SYSTEM + ".4");
    read.addGetCol(SYSTEM + ".6");
    BriraDor readCache = message(3, NS_CACHE, 1);
    // Starts the read at the index the sequel wrote, so column 2 must show its value 18.
    readCache.addStartIndex(new DframeDataSpecifier(5, "1.3.6.1.2.1.5"));
    readCache.addColumn(new DframeColumn(new OidString("2")));
    Vector back = direct(vector(read, readCache), "V_2", "public", 1000);
    assertEquals("[s1 contact, s1 lab]", values((BriraDor) back.elementAt(0), 0).toString());
    assertEquals("[18]", values((BriraDor) back.elementAt(1), 0).toString());
  }

  // ---- error replies ----

  /** An unknown OID (v1 noSuchName, v2 noSuchObject) and an agent that never answers. */
  @Test
  public void deviceErrors() throws Exception {
    BriraDor m = message(3, SYSTEM, 0);
    m.addColumn(new DframeColumn(new OidString("1")));
    m.addColumn(new DframeColumn(new OidString("99")));
    // Column 99 does not exist; v1 answers with status 2.
    BriraDor r = (BriraDor) direct(vector(m), "V_1", "public", 1000).elementAt(0);
    assertEquals(2, r.getErrStatus());
    assertEquals("Object or instance not found", r.getErrMessage());
    // the device counts its error index from 1: the reply names the second column
    assertEquals(0, r.getErrIndex());
    // The reply's first column is the column that failed.
    assertEquals(SYSTEM + ".99", r.getColumn(0).getOID().toString());

    r = (BriraDor) direct(vector(m), "V_2", "public", 1000).elementAt(0);
    // The v2 exception value is mapped to status 5 with its own message.
    assertEquals(5, r.getErrStatus());
    assertTrue(r.getErrMessage().endsWith("Bad oid from device"));

    // A bound socket that never answers stands for a silent agent.
    try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
      m.setIP("127.0.0.1");
      long start = System.currentTimeMillis();
      // 200 ms per try and 2000 ms overall (10 × timeout in remote), so the job must end well
      // within 5 seconds.
      Channel ch = remote(vector(m), "V_1", "public", 200, "127.0.0.1:" + silent.getLocalPort());
      assertTrue(System.currentTimeMillis() - start < 5000);
      // The message names the address without its port and the message's source OID.
      assertEquals("Request timed out for 127.0.0.1 var = " + SYSTEM, reply(ch, 0).getErrMessage());
      assertEquals(5, reply(ch, 0).getErrStatus());
    }
  }

  /** Two requests at once, as two screens refresh: each session keeps its own address. */
  @Test
  public void concurrentManagers() throws Exception {
    Vector reads = new Vector();
    for (int i = 0; i < 4; i++) {
      BriraDor m = message(3, SYSTEM, 0);
      m.addColumn(new DframeColumn(new OidString("1")));
      reads.addElement(m);
    }
    try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
      Channel good = new Channel();
      Channel dead = new Channel();
      // Both managers run at the same time, one against the agent and one against the silent
      // socket.
      new DranoDorManager(reads, good, agent, "public", 1000, 10000, 1, "V_2", false);
      new DranoDorManager(vector(reads.elementAt(0)), dead, "127.0.0.1:" + silent.getLocalPort(), "public", 300,
          3000, 0, "V_1", false);
      good.await();
      dead.await();
      // Every good read succeeds and the dead one times out, so neither session used the other's
      // address.
      assertEquals(4, good.replies.size());
      for (int i = 0; i < 4; i++)
        assertEquals(0, reply(good, i).getErrStatus());
      assertEquals(5, reply(dead, 0).getErrStatus());
    }
  }

  /** Messages the manager or the session cannot turn into a PDU. */
  @Test
  public void badMessages() throws Exception {
    BriraDor badType = message(8, SYSTEM, 1);
    badType.addColumn(new DframeColumn(new OidString("1"), 1));
    // Column 1 of this SET has no type, which the manager reports as invalid.
    badType.addColumn(new DframeColumn(new OidString("6")));
    badType.addIndexDescription(0);
    badType.addRow(row("1", "1"));
    BriraDor badIndex = message(8, SYSTEM, 1);
    badIndex.addColumn(new DframeColumn(new OidString("1"), 1));
    // The index column is type 1, so "Dana" cannot be appended as a number.
    badIndex.addColumn(new DframeColumn(new OidString("6"), 2));
    badIndex.addIndexDescription(0);
    badIndex.addRow(row("Dana", "x"));
    // An empty source makes the OID malformed.
    BriraDor noSource = message(3, "", 0);
    noSource.addColumn(new DframeColumn(new OidString("1")));
    Channel ch = remote(vector(badType, badIndex, noSource), "V_1", "private", 1000);
    // The number in each message is the message's position in the vector.
    assertEquals("Could not process Dframe message 0, Type of column 1 is invalid", reply(ch, 0).getErrMessage());
    assertEquals("Could not append index 1 to oid; Dana is not a number", reply(ch, 1).getErrMessage());
    assertEquals("Could not process Dframe message 2, Malformed OID", reply(ch, 2).getErrMessage());
    // An error reply keeps its request's reply type: 10 for the sets, 6 for the read.
    assertEquals(10, reply(ch, 0).getType());
    assertEquals(6, reply(ch, 2).getType());
  }

  /** A SET of text to a number column gets an error reply and the FINISH. */
  @Test
  public void setOfTextToANumberIsAnErrorReply() throws Exception {
    BriraDor m = message(8, SYSTEM, 0);
    // Type 1 is a number column, so the text "seven" cannot go into the PDU.
    m.addSetCol(1, "7", "seven", 0, false);
    Channel ch = remote(vector(m), "V_1", "private", 1000);
    assertEquals(10, reply(ch, 0).getType());
    assertEquals(5, reply(ch, 0).getErrStatus());
    assertTrue(reply(ch, 0).getErrMessage(), reply(ch, 0).getErrMessage().startsWith("Could not add variable to PDU"));
  }

  // ---- rules the jobs rest on ----

  @Test
  public void typeMaps() throws Exception {
    // Parallel arrays: each frame type, its SNMP type tag and its basic type, where -1 means
    // getBasicType throws.
    int[] dFrame = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14 };
    int[] snmp = { 2, 4, 4, 3, 6, 5, 64, 65, 66, 71, 67, 68, 70 };
    int[] basic = { 1, 2, 3, 2, 5, -1, 4, 1, 1, 1, 1, 2, 1 };
    for (int i = 0; i < dFrame.length; i++) {
      int type = dFrame[i];
      assertEquals(snmp[i], DranoDorManager.dFrameToSnmpTypes(type));
      // Frame types 2 and 3 share SNMP tag 4, so tag 4 maps back to 2.
      assertEquals(type == 3 ? 2 : type, DranoDorManager.snmpToDFrameTypes(snmp[i]));
      if (basic[i] > 0)
        assertEquals(basic[i], DranoDorManager.getBasicType(type));
      else
        assertFails("Invalid SNMP type", () -> DranoDorManager.getBasicType(type));
    }
    // Values outside both maps are rejected in either direction.
    assertFails("Invalid SNMP type", () -> DranoDorManager.dFrameToSnmpTypes(0));
    assertFails("Invalid SNMP type", () -> DranoDorManager.snmpToDFrameTypes(-128));
  }

  /** Index values appended to an OID, the way the session reads them back from a reply. */
  @Test
  public void indexEncoding() throws Exception {
    // A type 2 value gets a length first: "ab" becomes 2.97.98.
    DranoDorOID oid = DranoDorManager.append(2, "ab", null, 0, false);
    assertEquals("2.97.98", oid.toString());
    // Type 3 appends the bytes with no length.
    assertEquals("2.97.98.97.98", DranoDorManager.append(3, "ab", oid, 1, false).toString());
    // A type 5 OID gets its length, 3, unless the last argument is true.
    assertEquals("2.97.98.3.1.3.6", DranoDorManager.append(5, "1.3.6", oid, 1, false).toString());
    assertEquals("2.97.98.1.3.6", DranoDorManager.append(5, "1.3.6", oid, 1, true).toString());
    // An IP address adds its four parts.
    assertEquals("2.97.98.10.0.0.1", DranoDorManager.append(7, "10.0.0.1", oid, 1, true).toString());
    // append builds a new OID; the one passed in is unchanged.
    assertEquals("2.97.98", oid.toString());
    assertEquals("", DranoDorManager.append(2, "", null, 0, true).toString());
    assertFails("1.2.3 is not an IP address", () -> DranoDorManager.append(7, "1.2.3", null, 0, false));
    assertFails("1.2.3.256 is not an IP address", () -> DranoDorManager.append(7, "1.2.3.256", null, 0, false));
    assertFails("x is not a number", () -> DranoDorManager.append(1, "x", null, 0, false));

    DranoDorOID row = new DranoDorOID("8.2.97.98.0.10.0.0.1");
    // subOID(n) drops the first n sub-identifiers: subOID(5) of this row leaves 10.0.0.1.
    DranoDorOID ip = row.subOID(5);
    DranoDorOID big = new DranoDorOID("1.300");
    assertEquals("ab", row.subOID(2).toStringValue(2));
    assertEquals("", row.subOID(4).toStringValue(0));
    assertEquals("10.0.0.1", ip.toIpAddress().toString());
    // Dropping all nine leaves an empty OID; asking for ten throws.
    assertEquals("", row.subOID(9).toString());
    assertThrows(DranoDorException.class, () -> row.subOID(10));
    // Five characters are asked for where four sub-identifiers remain, and a sub-identifier of 300
    // cannot be read as a character.
    assertThrows(DranoDorException.class, () -> ip.toStringValue(5));
    assertThrows(DranoDorException.class, () -> big.toStringValue(2));
  }

  @Test
  public void selfTests() throws Exception {
    // Each self-test is started from its main with Enter on its input.
    assertTrue(Jobs.run(null, "\n", 60, "DranoDor.DranoDorPDU").contains("DranoDorPDU test succeeded"));
    assertTrue(Jobs.run(null, "\n", 60, "DranoDor.DranoDorIpAddress").contains("DranoDorIpAddress test succeeded"));
  }

  /**
   * The harness with its device and blank OIDs pointed at snmpd: test 10 (no rows under index
   * 2.1.1.1) passes in both modes; test 2 compares interface 1 with the original device's.
   */
  @Test
  public void trialHarness() throws Exception {
    File dir = tmp.newFolder("trial");
    // MODE=BOTH runs the test in both modes.
    String out = Jobs.run(dir, "\n\n", 120, "DranoDor.trial",
        "MINTEST=10;MAXTEST=10;MODE=BOTH;DEVICE=" + agent + ";OID=1.3.6.1.2.1.2.2.1");
    assertTrue(out, out.contains("All tests successfully completed") && out.contains("Direct activation - test 10")
        && !out.contains("failed"));
    out = Jobs.run(dir, "\n\n", 120, "DranoDor.trial", "MINTEST=2;MAXTEST=2;MODE=DIRECT;DEVICE=" + agent
        + ";OID=1.3.6.1.2.1.2.2.1");
    // Test 2 compares with the harness's own device, so the mismatch is the expected output.
    assertTrue(out, out.contains("expected: Fast Ethernet Interface, got: lo"));
  }

  // ---- helpers ----

  /** The channel of remote mode: collects the replies and counts the FINISHes. */
  static class Channel implements CallBack {
    /**
     * Replies from every callback, in arrival order.
     */
    Vector replies = new Vector();
    int finishes;

    /**
     * Synchronized with await; notifyAll wakes it after each reply or FINISH.
     */
    public synchronized boolean callBack(Object info) {
      if ("FINISH".equals(info))
        finishes++;
      else
        replies.addAll((Vector) info);
      notifyAll();
      return true;
    }

    synchronized void await() throws InterruptedException {
      long end = System.currentTimeMillis() + 30000;
      while (finishes == 0 && System.currentTimeMillis() < end)
        wait(end - System.currentTimeMillis());
      // After the first FINISH, waits 300 ms more so a second FINISH would be seen before the
      // count is checked.
      wait(300);
      assertEquals(1, finishes);
    }
  }

  private static Channel remote(Vector messages, String version, String community, int timeout) throws Exception {
    return remote(messages, version, community, timeout, agent);
  }

  private static Channel remote(Vector messages, String version, String community, int timeout, String device)
      throws Exception {
    Channel ch = new Channel();
    // The overall limit is ten times the per-request timeout.
    new DranoDorManager(messages, ch, device, community, timeout, 10 * timeout, 1, version, false);
    ch.await();
    return ch;
  }

  private static Vector direct(Vector messages, String version, String community, int timeout) throws Exception {
    // Without a CallBack the manager answers through getImmediateResponse.
    return new DranoDorManager(messages, agent, community, timeout, 1, version, false).getImmediateResponse();
  }

  /** One message for the first commit's request form: columns and start indices follow. */
  private static BriraDor message(int type, String source, int indices) throws Exception {
    // Frame id 0; indices is the number of start indices the table read expects.
    return new BriraDor(0, type, source, indices);
  }

  /** vacmAccessTable: four indices (name, context, model, level) shown from the OID, two columns. */
  private static BriraDor vacmRead(int type, String group) throws Exception {
    BriraDor m = message(type, VACM_ACCESS, 4);
    // The four indices are text, text and two numbers; each index column takes its value from
    // index i.
    int[] types = { 2, 2, 1, 1 };
    for (int i = 0; i < 4; i++) {
      DframeColumn c = new DframeColumn(new OidString("" + (i + 1)), types[i]);
      c.setIndexToTakeFrom(i);
      m.addColumn(c);
      // Only the first index, the group, can be given; null leaves the read free to find all rows.
      m.addStartIndex(new DframeDataSpecifier(types[i], i == 0 ? group : null));
    }
    m.addColumn(new DframeColumn(new OidString("5")));
    m.addColumn(new DframeColumn(new OidString("6")));
    return m;
  }

  private static Vector vector(Object... items) {
    Vector v = new Vector();
    for (Object o : items)
      v.addElement(o);
    return v;
  }

  private static DframeRow row(String... values) {
    DframeRow r = new DframeRow();
    for (String s : values)
      r.addValue(s);
    return r;
  }

  private static BriraDor reply(Channel ch, int i) {
    return (BriraDor) ch.replies.elementAt(i);
  }

  private static Vector values(BriraDor reply, int row) {
    Vector v = new Vector();
    for (int i = 0; i < reply.getRow(row).numberOfValues(); i++)
      v.addElement(reply.getRow(row).value(i));
    return v;
  }

  private static Vector rows(Channel ch) {
    Vector all = new Vector();
    for (int i = 0; i < ch.replies.size(); i++)
      for (int j = 0; j < reply(ch, i).numberOfRows(); j++)
        all.addElement(values(reply(ch, i), j));
    return all;
  }

  private static void assertFails(String message, ThrowingRunnable call) {
    // toString of the exception must equal message exactly.
    assertEquals(message, assertThrows(BriraDorException.class, call).toString());
  }
}
