import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import BrareBex.ConvertMain;
import BriraDor.BriraDorException;
import BriraDor.BriraDor;
import TelriTo.MibTree;
import TelriTo.PduVariable;
import TelriTo.PduVariableForDisplay;
import TelriTo.TelriToException;
import Utility.Filer;

/**
 * The ASCII <-> BER converter (BrareBex.ConvertMain) over the MIB tree (TelriTo.MibTree) read from
 * the shipped database runtime/TelriTo/auto, laid out as in the product folder: <dir>/Nms and
 * <dir>/TelriTo/auto.
 */
public class MibConverterTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File nms;

  @Before
  public void product() throws Exception {
    nms = tmp.newFolder("Nms");
    File telrito = tmp.newFolder("TelriTo");
    Files.copy(new File("runtime/TelriTo/auto").toPath(), new File(telrito, "auto").toPath());
  }

  /** SET blocks as the converter writes them: enough to fill more than one 512-byte sector. */
  private static String ascii() {
    StringBuilder s = new StringBuilder();
    s.append("SET //1\n{\nsysContact=\"ops desk\"\nsysUpTime=12345\nifSpecific.2=1.3.6.1.4.1.89\n}\n");
    for (int i = 2; i <= 13; i++)
      s.append("SET //" + i + "\n{\nifAdminStatus." + i + "=" + (i % 2 == 0 ? "down" : "up")
          + "\nifPhysAddress." + i + "=\"\\00\\1a\\\\" + i + "\\ff\"\n}\n");
    return s.toString();
  }

  private File write(String name, String text) throws Exception {
    File f = new File(tmp.getRoot(), name);
    Files.write(f.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
    return f;
  }

  private static String read(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
  }

  @Test
  public void commandLineAsciiToBerAndBack() throws Exception {
    File in = write("in.txt", ascii()), ber = new File(tmp.getRoot(), "out.ber"),
        back = new File(tmp.getRoot(), "back.txt");
    String out = Jobs.run(nms, "", 60, "BrareBex.ConvertMain", ".", "0", in.getPath(), ber.getPath());
    assertFalse(out, out.contains("rror"));
    Jobs.run(nms, "", 60, "BrareBex.ConvertMain", ".", "1", ber.getPath(), back.getPath());
    assertEquals(ascii(), read(back));

    // each PDU: a 2-byte length and a SEQUENCE, never across a 512-byte sector; zeros fill the rest
    byte[] b = Files.readAllBytes(ber.toPath());
    assertTrue(b.length > 512);
    int pdus = 0;
    for (int pos = 0; pos < b.length;) {
      int length = (b[pos] & 0xff) * 256 + (b[pos + 1] & 0xff);
      if (length == 0) {
        for (; pos % 512 != 0; pos++)
          assertEquals(0, b[pos]);
        continue;
      }
      assertEquals(0x30, b[pos + 2]);
      assertTrue(pos % 512 + length + 2 < 511);
      pos += length + 2;
      pdus++;
    }
    assertEquals(13, pdus);

    assertTrue(Jobs.run(nms, "", 30, "BrareBex.ConvertMain", ".", "0", in.getPath())
        .contains("USAGE: convert.bat <NmsPath> <Direction> <Source_file> <Destination_File>"));
  }

  /** What the server's CONVERT gets back: the replies' texts, then FINISH. */
  private List<String> convert(String direction, File in, File out) throws Exception {
    List<String> replies = new ArrayList<>();
    BriraDor msg = new BriraDor(0, 45, "client", 0);
    msg.setName("convert");
    Filer.setPath(nms.getPath());
    new ConvertMain(direction, in.getPath(), out.getPath(), info -> {
      if (info instanceof Vector)
        for (Object o : (Vector<?>) info) {
          BriraDor m = (BriraDor) o;
          assertEquals("convert", m.getName());
          replies.add(m.getType() + ":" + m.getRow(0).value(0) + (m.isLastReply() ? ":last" : ""));
        }
      else
        replies.add((String) info);
      return true;
    }, msg).convert();
    return replies;
  }

  @Test
  public void convertThroughCallBack() throws Exception {
    File in = write("in.txt", ascii()), ber = new File(tmp.getRoot(), "out.ber"),
        back = new File(tmp.getRoot(), "back.txt");
    for (List<String> replies : Arrays.asList(convert("0", in, ber), convert("1", ber, back))) {
      assertTrue(replies.toString(), replies.size() > 3);
      assertTrue(replies.get(0).matches("6:\\d+/200"));
      assertEquals("6:200/200:last", replies.get(replies.size() - 2));
      assertEquals("FINISH", replies.get(replies.size() - 1));
      assertEquals(1, replies.stream().filter("FINISH"::equals).count());
    }
    assertEquals(ascii(), read(back));
  }

  @Test
  public void badNamesAndValuesGiveTheirErrors() throws Exception {
    String[][] cases = {
        { "sysFoo=1", "15:BrareBex: Error in line 3: [sysFoo is not in the MIB database]:last" },
        { "system=1", "RFC1213-MIB::system: Node is not a leaf" },
        { "ifAdminStatus.1=sideways", "sideways is a bad value for integral MIB object" },
        { "ifAdminStatus.1=4", "4 is none of the enumeration values" },
        { "sysServices=128", "128 is not in the value range {0,127}" },
        { "sysName=\"" + "x".repeat(256) + "\"", "is not in the range {0,255} defined for the size" },
        { "ifPhysAddress.1=\"ab\\\"", "a hexadecimal digit or a backslash should follow the backslash at position 3" },
        { "ifPhysAddress.1=\"\\4g\"", "character at position 3 is not a hexadecimal digit" },
        { "sysObjectID=abc", "abc is not formatted as dot-separated non-negative integers" },
        { "ifAdminStatus=1", "index ifIndex is missing" },
        { "ifAdminStatus.1.2=1", "too many indices" },
        { "ifAdminStatus.x=1", "RFC1213-MIB::ifIndex: x is a bad value" },
        { "sysContact.1=x", "a scalar takes no index" }, };
    for (String[] c : cases) {
      List<String> replies = convert("0", write("bad.txt", "SET\n{\n" + c[0] + "\n}\n"),
          new File(tmp.getRoot(), "bad.ber"));
      String error = replies.get(replies.size() - 2);
      assertTrue(c[0] + " -> " + replies, error.startsWith("15:BrareBex: Error in line 3: [") && error.contains(c[1])
          && error.endsWith("]:last") && replies.indexOf("FINISH") == replies.size() - 1);
    }
    String out = Jobs.run(nms, "", 30, "BrareBex.ConvertMain", ".", "0",
        write("bad.txt", "SET\n{\nifAdminStatus.1=sideways\n}\n").getPath(), tmp.getRoot() + "/bad.ber");
    assertTrue(out, out.contains("Error: BrareBex: Error in line 3: [RFC1213-MIB::ifAdminStatus: sideways"));
    assertFalse(out, out.contains("Exception"));
  }

  /** A file cut off after SET or inside a block, or an entry without "=", is a format error. */
  @Test
  public void cutOffFileOrEntryWithoutEqualsGivesAFormatError() throws Exception {
    for (String text : new String[] { "SET\n", "SET\n{\nsysContact=x\n", "SET\n{\nsysContact\n}\n" }) {
      List<String> replies = convert("0", write("bad.txt", text), new File(tmp.getRoot(), "bad.ber"));
      assertTrue(text + " -> " + replies, replies.size() >= 2
          && replies.get(replies.size() - 2).startsWith("15:File in wrong format")
          && replies.indexOf("FINISH") == replies.size() - 1);
    }
  }

  /** The command line with an input file that does not exist says so and stops. */
  @Test
  public void missingInputFileIsReported() throws Exception {
    String out = Jobs.run(nms, "", 30, "BrareBex.ConvertMain", ".", "0", tmp.getRoot() + "/missing.txt",
        tmp.getRoot() + "/out.ber");
    assertTrue(out, out.contains("BrareBex: File not found error"));
    assertFalse(out, out.contains("NullPointerException"));
  }

  @Test
  public void valuesEnumerationsAndEscapes() throws Exception {
    MibTree mib = new MibTree(tmp.getRoot() + "/TelriTo/auto");
    Vector<String> one = new Vector<>(List.of("1"));
    // a symbol and its number give the same binary value; the number shows as the symbol
    assertEquals("2", mib.createSetPduVariable("ifAdminStatus", one, "down").value);
    assertEquals("2", mib.createSetPduVariable("RFC1213-MIB::ifAdminStatus", one, "2").value);
    assertEquals("down", mib.getPduVariable("1.3.6.1.2.1.2.2.1.7.1", 1, "2").value);
    try {
      mib.getPduVariable("1.3.6.1.2.1.2.2.1.7.1", 1, "7");
      fail();
    } catch (TelriToException e) {
      assertTrue(e.toString().contains("Bad enumerated value - 7"));
    }
    // escapes: \hh is one byte, \\ one backslash; shown back the same way (not in a display string)
    PduVariable pv = mib.createSetPduVariable("ifPhysAddress", one, "a\\\\b\\0a\\ff\\7");
    assertEquals("a\\b\n\u00ff\u0007", pv.value);
    assertEquals("a\\\\b\\0a\\ff\\07", mib.getPduVariable(pv.oid, 2, pv.value).value);
    assertEquals("x\\y", mib.getPduVariable("1.3.6.1.2.1.1.4.0", 2, "x\\y").value);
    try {
      mib.getPduVariable("1.3.6.1.2.1.1.4.0", 2, "bell\u0007");
      fail();
    } catch (TelriToException e) {
      assertTrue(e.toString().contains("is unprintable"));
    }
    // time ticks come from the PDU as text; instances that don't fit the leaf are refused
    assertEquals("8640123", mib.getPduVariable("1.3.6.1.2.1.1.3.0", 11, "1 days, 0:00:01.23").value);
    assertEquals(null, mib.getPduVariable("1.3.6.1.2.1.2.2", 1, "1"));
    for (String oid : new String[] { "1.3.6.1.2.1.1.4.1", "1.3.6.1.2.1.1.4", "1.3.6.1.2.1.2.2.1.7.1.2" })
      try {
        mib.getPduVariable(oid, 2, "x");
        fail(oid);
      } catch (TelriToException e) {
        assertTrue(e.toString().contains(oid + " is not an instance of this MIB object"));
      }
  }

  @Test
  public void indexEncoding() throws Exception {
    File db = write("mib", "node 1 M iso\nnode 1.3 M org\n"
        + "entry 1.3.1 M xEntry xName,xAddr,xOid\n"
        + "leaf 1.3.1.1 M xName STRING not-accessible\nleaf 1.3.1.2 M xAddr IPADDRESS not-accessible\n"
        + "leaf 1.3.1.3 M xOid OBJID not-accessible\nleaf 1.3.1.4 M xValue INTEGER read-create\n"
        + "entry 1.3.2 M yEntry yNumber,yName implied\n"
        + "leaf 1.3.2.1 M yNumber INTEGER not-accessible enum=1:one,2:two\n"
        + "leaf 1.3.2.2 M yName STRING not-accessible\nleaf 1.3.2.3 M yValue INTEGER read-write\n"
        + "entry 1.3.3 M zEntry zMac\nleaf 1.3.3.1 M zMac FIXED_STRING read-only range=3..3\n"
        + "leaf 1.3.3.2 M zValue INTEGER read-write\n");
    MibTree mib = new MibTree(db.getPath());
    // a string with its length (a dot and an escape in it), an IP as 4 tokens, the last OID as the rest
    PduVariable pv = mib.createSetPduVariable("xValue",
        new Vector<>(List.of("a.\\0a", "10", "0", "0", "1", "1", "3", "6")), "5");
    assertEquals("1.3.1.4.3.97.46.10.10.0.0.1.3.1.3.6", pv.oid);
    PduVariableForDisplay d = mib.getPduVariable(pv.oid, 1, "5");
    assertEquals("xValue", d.name);
    assertEquals(List.of("a.\\0a", "10.0.0.1", "1.3.6"), d.indices);
    assertArrayEquals(new int[] { 2, 4, 5 }, d.indexTypes);
    // quoted forms with the dots in one token
    assertEquals(pv.oid, mib.createSetPduVariable("xValue", new Vector<>(List.of("a.\\0a", "10.0.0.1", "1.3.6")), "5").oid);
    // an implied last string has no length; an enumerated index takes its symbol
    pv = mib.createSetPduVariable("yValue", new Vector<>(List.of("two", "abc")), "1");
    assertEquals("1.3.2.3.2.97.98.99", pv.oid);
    assertEquals(List.of("two", "abc"), mib.getPduVariable(pv.oid, 1, "1").indices);
    // a fixed string is its characters only, as long as its range says
    pv = mib.createSetPduVariable("zValue", new Vector<>(List.of("\\00\\01\\ff")), "1");
    assertEquals("1.3.3.2.0.1.255", pv.oid);
    assertEquals(List.of("\\00\\01\\ff"), mib.getPduVariable(pv.oid, 1, "1").indices);
    for (String[] bad : new String[][] { { "10", "0", "300", "1" }, { "256", "0", "0", "1" } })
      try {
        Vector<String> idx = new Vector<>(List.of("a"));
        idx.addAll(List.of(bad));
        idx.add("1");
        mib.createSetPduVariable("xValue", idx, "5");
        fail(idx.toString());
      } catch (TelriToException | BriraDorException e) {
        assertTrue(e.toString(), e.toString().contains("is not in range [0,255]"));
      }
    try {
      new MibTree(write("mib2", "node 1 M iso\nentry 1.2 M e nothing\n").getPath());
      fail();
    } catch (TelriToException e) {
      assertEquals("M::e: index nothing is not a leaf of the MIB database", e.toString());
    }
  }
}
