import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ResourceBundle.TextToTranslate;
import Utility.Global;

/**
 * The installer, run from Install.main in a distribution folder made by InstallerDist, its
 * windows worked by InstallerDriver.
 */
public class InstallerTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Vendor package opened, pages in order, every action run, the product folder written. */
  @Test
  public void installsFromDistribution() throws Exception {
    File dist = tmp.newFolder("dist");
    InstallerDist.make(dist);
    File root = new File(tmp.getRoot(), "inst");
    // Run in the distribution folder, where Install reads its files. It is killed after 180 s.
    String out = Jobs.run(dist, "", 180, "InstallerDriver", "install", root.getPath());
    // Each page title is printed on its own line, so this checks the pages and their order.
    assertTrue(out, out.contains("page: DeviceManager Setup\npage: Selecting the Installation Directory\n"
        + "page: Setting the Java Interpreter\npage: Selecting the Internet Browser\npage: Device List\n"
        + "page: Start Copying Files\n"));
    assertTrue(out, out.contains("page: Setup Complete\nDeviceManager has been installed in "));
    assertFalse(out, out.contains("errors occurred"));
    File product = new File(root, "DeviceManager");
    Properties config = load(new File(product, "config.nms"));
    assertEquals(new File(product, "Nms").getPath(), config.getProperty("path"));
    assertEquals("11", config.getProperty("addComps"));
    assertEquals("Example Networks", load(new File(product, "Nms/v.ini")).getProperty("companyName"));
    Properties devices = load(new File(product, "Nms/dev_list.nms"));
    assertEquals("127.0.0.1", devices.getProperty("switch1"));
    assertEquals("switch1", devices.getProperty("DEFAULT"));
    assertTrue(new File(product, "Nms/Image/logo.gif").exists());
    assertEquals("Encrypted Session", new String(Files.readAllBytes(new File(product, "Nms/security.ini").toPath())));
    assertNotNull(load(new File(product, "Nms/EvnotroConfig.nms")).getProperty("PORT"));
    assertTrue(new File(product, "Nms/evnotro").canExecute());
    assertTrue(new File(product, "Nms/smonServer").canExecute());
    // the classes the start scripts name, on their class path, the product root
    assertTrue(new File(product, "WebBased/WebBased.class").exists());
    assertTrue(new File(product, "evnotro/daemon/Evnotro.class").exists());
    assertTrue(new File(product, "QuaveRia/QuaveRia.class").exists());
    // the encrypted zoom, opened with the key in the vendor's device.ini, and its help; the main
    // screen's general folder comes back among the zooms
    String[] zooms = new File(product, "Nms/Screens/Zooms").list();
    Arrays.sort(zooms);
    // Only the zoom names; their order from list is not fixed, hence the sort.
    assertEquals("[NetSnmp, Switch24, general]", Arrays.toString(zooms));
    assertEquals("Switch24", load(new File(product, "Nms/Screens/Zooms/Switch24/zoom.ini")).getProperty("deviceName"));
    assertTrue(new File(product, "Nms/Help/Switch24/index.htm").exists());
    assertEquals("Switch24", load(new File(product, "Nms/rnd-dir.nms")).getProperty("1.3.6.1.4.1.99999.1.24"));
    assertEquals("general", load(new File(product, "Nms/rnd-dir.nms")).getProperty("00"));
  }

  /** A key that opens no vendor file is refused; the key dialog then takes the right one. */
  @Test
  public void wrongKeyIsRefused() throws Exception {
    File dist = tmp.newFolder("dist");
    String key = InstallerDist.make(dist);
    // The key that make returned is kept for the driver to type into the key dialog.
    Files.write(new File(dist, "keyword.ini").toPath(), "NoVendorOpensWithThis".getBytes());
    String out = Jobs.run(dist, "", 120, "InstallerDriver", "key", key);
    assertTrue(out, out.contains("error: The authentication key that you entered is not valid\n"
        + "dialog: Please enter the authentication key and press OK button\n"));
    assertTrue(out, out.contains("page: DeviceManager Setup\n"));
    // Cancel takes the opened vendor files away
    String temp = out.substring(out.indexOf("temp: ") + 6).trim();
    assertFalse(temp, new File(temp).exists());
  }

  /** Next waits for Accept; a page keeps the user on a wrong entry; hidden pages are passed both ways but still run. */
  @Test
  public void pageRules() throws Exception {
    File dist = tmp.newFolder("dist");
    InstallerDist.make(dist);
    String out = Jobs.run(dist, "", 120, "InstallerDriver", "pages", new File(tmp.getRoot(), "inst").getPath());
    assertTrue(out, out.contains("page: DeviceManager Setup\nnext enabled: false\n"));
    assertTrue(out, out.contains("error: You have to specify an installation directory.\n"
        + "still: Selecting the Installation Directory\n"));
    // The cron and statistics pages are passed without being shown, both forward and back, but
    // their items exist.
    assertTrue(out, out.contains("page: Setting the Java Interpreter\ncron: true, statMon: true\n"
        + "page: Selecting the Installation Directory\n"));
  }

  /** Placeholders by name from the vendor information, the others by position; translation first. */
  @Test
  public void placeholders() throws Exception {
    File dir = tmp.newFolder("vendor");
    Files.write(new File(dir, "vendor.ini").toPath(),
        "productName=Prod\ncompanyName=Co\nvendorVersion=2.5\nlanguage=xx\n".getBytes());
    // vendor.ini supplies the values for the named placeholders below.
    Install.getVendorInfo(dir.getPath());
    TextToTranslate txt = new TextToTranslate();
    // Preface gives the company and the product for %productName %vendorVersion
    txt.setFormat("Welcome to the %productName %vendorVersion");
    txt.addVariable("Co");
    txt.addVariable("Prod");
    assertEquals("Welcome to the Prod 2.5", Install.translateText(txt));
    txt.setFormat("The directory %directory does not exist   !");
    // No vendor value is named directory, so %directory takes the first variable.
    txt.addVariable("/x");
    assertEquals("The directory /x does not exist   !", Install.translateText(txt));
    // a new format drops the old variables; a name nothing gives stays
    txt.setFormat("Core %Version Build %buildNumber");
    assertEquals("Core " + Global.productVersion + " Build %buildNumber", Install.translateText(txt));

    File licence = new File(dir, "SWLICENSE.TXT");
    Files.write(licence.toPath(), "%productName is licensed by %companyName\n".getBytes());
    Install.replaceStringsInFile(licence);
    assertEquals("Prod is licensed by Co", new String(Files.readAllBytes(licence.toPath())).trim());

    // Ends with a separator. loadTranslations then reads the file written below.
    Install.currentDirectory = dir.getPath() + File.separator;
    new File(dir, "Languages").mkdir();
    Files.write(new File(dir, Install.currentTranslationFile).toPath(),
        "Welcome to the %productName %vendorVersion=Bienvenue dans %productName %vendorVersion\n".getBytes());
    Install.loadTranslations();
    // The format is translated first and its placeholders filled after: "Bienvenue dans Prod 2.5".
    txt.setFormat("Welcome to the %productName %vendorVersion");
    assertEquals("Bienvenue dans Prod 2.5", Install.translateText(txt));
  }

  private static Properties load(File f) throws Exception {
    Properties p = new Properties();
    try (FileInputStream in = new FileInputStream(f)) {
      p.load(in);
    }
    return p;
  }
}
