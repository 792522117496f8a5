import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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

  /** RFC 3414, A.3.1: "maplesyrup" localized to engine 00..02 with MD5. */
  @Test
  public void baseAuthenticatorLocalizesKeys() throws Exception {
    byte[] id = new byte[12];
    id[11] = 2;
    byte[] key = new BaseAuthenticator("MD5", 16).passwordToKey("maplesyrup", id);
    assertEquals("526f5eed9fcce26f8964c2930787d82b", hex(key));
    assertTrue(Jobs.run(null, "\n", 60, "com.normevan.snmp.usm.BaseAuthenticator").startsWith("[B@"));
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
    zh.createZip(dir.getPath() + File.separator, entries);
    zh.finalize();

    ZipHandler reader = new ZipHandler();
    reader.setFile(zip);
    reader.getZipDirTree();
    assertTrue(reader.readZipEntryName().endsWith("a.txt"));
    java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
    reader.readZipEntryData(data);
    assertArrayEquals("hello".getBytes(), data.toByteArray());
    assertTrue(Jobs.run(null, "", 60, "ZipHandler", zip.getPath()).indexOf("Exception") < 0);
  }

  private static String hex(byte[] b) {
    StringBuilder s = new StringBuilder();
    for (byte x : b)
      s.append(String.format("%02x", x));
    return s.toString();
  }
}
