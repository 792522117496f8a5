import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.normevan.snmp.usm.BaseAuthenticator;

/**
 * The library self-tests, each run from its main with Enter on its input.
 */
public class SelfTestsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void expressionTester() throws Exception {
    // The self-test waits for Enter before it ends, so "\n" goes on its input. Only the success
    // text it prints is checked, not its exit.
    assertTrue(Jobs.run(null, "\n", 60, "Utility.ExpressionTester").contains("test successful"));
  }

  @Test
  public void fileLineNumberedReader() throws Exception {
    assertTrue(Jobs.run(null, "\n", 60, "Utility.FileLineNumberedReader").contains("Test successful"));
  }

  @Test
  public void convert() throws Exception {
    assertTrue(Jobs.run(null, "\n", 60, "Utility.Convert").contains("Success"));
  }

  @Test
  public void calcSet() throws Exception {
    assertTrue(Jobs.run(null, "\n", 60, "Utility.ValueCalculator.CalcSet").contains("Test passed"));
  }

  @Test
  public void oidString() throws Exception {
    assertTrue(Jobs.run(null, "\n", 60, "BriraDor.OidString").contains("OidString test suceeded"));
  }

  /**
   * RFC 3414: "maplesyrup" localized to engine 00..02 with MD5 (A.3.1), and the keyChange deltas
   * to "newsyrup" with a zero random (A.5.1 MD5, A.5.2 SHA), worked out as the self-test's main
   * works them out (it prints only the arrays' names).
   */
  @Test
  public void baseAuthenticatorLocalizesAndChangesKeys() throws Exception {
    // A 12-byte engine ID, eleven zero bytes then 2. This is the engine ID the RFC's examples
    // localize to.
    byte[] id = new byte[12];
    id[11] = 2;
    // The second argument is the key length, which is the digest size: 16 bytes for MD5 and 20 for
    // SHA-1.
    BaseAuthenticator md5 = new BaseAuthenticator("MD5", 16), sha = new BaseAuthenticator("SHA", 20);
    assertEquals("527cd6c33166676ce127404e62603443", hex(md5.passwordToKey("maplesyrup", id)));
    // The random passed to changeKey is as long as the key, 16 bytes here and 20 for SHA below.
    assertEquals("8805615141676cc9196174e742a32551",
        hex(md5.changeKey(md5.passwordToKey("maplesyrup", id), md5.passwordToKey("newsyrup", id), new byte[16], 16)));
    assertEquals("9c1017f4fd483d2de8d5fadbf84392cb06457051",
        hex(sha.changeKey(sha.passwordToKey("maplesyrup", id), sha.passwordToKey("newsyrup", id), new byte[20], 20)));
  }

  @Test
  public void zipHandlerWritesAndReadsBack() throws Exception {
    File dir = tmp.newFolder("in");
    new File(dir, "sub").mkdir();
    Files.write(new File(dir, "sub/a.txt").toPath(), "hello".getBytes());
    File zip = new File(tmp.getRoot(), "out.zip");
    ZipHandler zh = new ZipHandler();
    zh.setOutputStream(new FileOutputStream(zip));
    Vector entries = new Vector();
    entries.addElement("sub" + File.separator + "a.txt");
    // Entries are paths relative to the base. The base ends in a separator so that joining the two
    // gives dir/sub/a.txt.
    zh.createZip(dir.getPath() + File.separator, entries);
    // The writer is finished before the same file is opened for reading below.
    zh.finalize();

    ZipHandler reader = new ZipHandler();
    reader.setFile(zip);
    reader.getZipDirTree();
    // Only the tail is checked, since the stored name carries the "sub" prefix.
    assertTrue(reader.readZipEntryName().endsWith("a.txt"));
    java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
    reader.readZipEntryData(data);
    assertArrayEquals("hello".getBytes(), data.toByteArray());
    // the scan prints nothing and logs no error (ZipHandler logs them in Log/ of its folder)
    assertEquals("", Jobs.run(tmp.getRoot(), "", 60, "ZipHandler", zip.getPath()));
    assertFalse(new File(tmp.getRoot(), "Log").exists());
  }

  /**
   * Two lowercase hex digits per byte. Negative bytes format unsigned, e.g. (byte) -1 gives "ff".
   */
  private static String hex(byte[] b) {
    StringBuilder s = new StringBuilder();
    for (byte x : b)
      s.append(String.format("%02x", x));
    return s.toString();
  }
}
