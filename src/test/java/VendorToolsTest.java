/*
 * Runs the vendor tools and the uninstaller end to end, each as a separate JVM through Jobs.run,
 * on copies of installer/vendors and installer/product in a temporary folder, then checks the
 * files left behind. Project1 packs each vendor folder into an encrypted .enc archive with a key
 * in license.txt and outputKeys.txt. ZoomsUtility encrypts and decrypts zoom screens with keys in
 * device.ini, and UserInstall copies a vendor's archive and key. entries() decrypts an .enc with
 * Project1 and lists the zip inside, so contents can be compared by name. Steps that need windows
 * go through VendorToolsDriver and InstallerDriver, whose printed output the assertions search.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The vendor tools (Project1, ZoomsUtility, VendorsUtility, UserInstall) and the uninstaller, each
 * run from its main in its own JVM; the windows are worked by VendorToolsDriver and InstallerDriver.
 */
public class VendorToolsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** A vendors folder as installer/vendors, plus a second vendor with a sub-folder. */
  private File vendors() throws Exception {
    // Adds a second vendor, whose company name is Other Co, with a nested file, so packing is
    // checked on sub-folders too.
    File vendors = tmp.newFolder("vendors");
    InstallerDist.copy(new File("installer/vendors"), vendors);
    new File(vendors, "Other/sub").mkdirs();
    Files.write(new File(vendors, "Other/vendor.ini").toPath(), "companyName=Other Co\n".getBytes());
    Files.write(new File(vendors, "Other/sub/notes.txt").toPath(), "notes\n".getBytes());
    return vendors;
  }

  /** A key per folder in license.txt and the keys file; each folder zipped whole and encrypted with its key. */
  @Test
  public void project1PacksEachFolder() throws Exception {
    File vendors = vendors();
    // Project1 runs on the vendors folder with "vendor" as its second argument, and its output
    // must report success.
    String out = Jobs.run(tmp.getRoot(), "", 60, "Project1", vendors.getPath(), "vendor");
    assertTrue(out, out.contains("Information successfully processed"));
    // outputKeys.txt maps company names to keys; Other Co's key must be 20 letters or digits
    // (lower-case z excluded by the pattern) and equal its folder's license.txt.
    Hashtable keys = VendorsListDialog.getVendorsDB(new File(vendors, "outputKeys.txt").getPath());
    String key = (String)keys.get("Other Co");
    assertTrue(key, key.matches("[A-Za-y0-9]{20}"));
    assertEquals(key, read(new File(vendors, "Other/license.txt")));
    assertEquals(read(new File(vendors, "DeviceManager/license.txt")), keys.get("Example Networks"));
    // findFileWithKey gives the .enc file the key opens: Other.enc for Other Co's key.
    assertEquals("Other.enc", new Project1(vendors.getPath(), key).findFileWithKey("enc"));
    // The whole folder is packed, sub-folder included, along with the license.txt written before
    // packing.
    assertEquals("[license.txt, sub/, sub/notes.txt, vendor.ini]", entries(new File(vendors, "Other.enc"), key).toString());
  }

  /** A folder that has a key keeps it, so that a second run still opens with the users' keys. */
  @Test
  public void project1KeepsLicenceKeys() throws Exception {
    File vendors = vendors();
    // Two runs on the same folder: the keys file must be unchanged, and the first run's key must
    // still open DeviceManager.enc.
    Jobs.run(tmp.getRoot(), "", 60, "Project1", vendors.getPath(), "vendor");
    String keys = read(new File(vendors, "outputKeys.txt"));
    String key = read(new File(vendors, "DeviceManager/license.txt"));
    Jobs.run(tmp.getRoot(), "", 60, "Project1", vendors.getPath(), "vendor");
    assertEquals(keys, read(new File(vendors, "outputKeys.txt")));
    assertEquals("DeviceManager.enc", new Project1(vendors.getPath(), key).findFileWithKey("enc"));
  }

  /** encrypt hides the zooms and their help, keys in device.ini; decrypt gives them back. */
  @Test
  public void zoomsEncryptAndDecrypt() throws Exception {
    File root = tmp.newFolder("product");
    InstallerDist.copy(new File("installer/product"), root);
    // A zoom folder "general", an empty Help/Images and an old rnd-dir.nms, to see which are
    // packed, moved or removed.
    File nms = new File(root, "Nms");
    new File(nms, "Screens/Zooms/general").mkdirs();
    Files.write(new File(nms, "Screens/Zooms/general/main.scr").toPath(), "main\n".getBytes());
    new File(nms, "Help/Images").mkdirs();
    Files.write(new File(nms, "rnd-dir.nms").toPath(), "old\n".getBytes());
    File vendors = vendors();
    String out = Jobs.run(tmp.getRoot(), "", 60, "ZoomsUtility", root.getPath(), vendors.getPath(), "encrypt");
    // After encrypt, Zooms holds only z1.enc, Help keeps only Images, the general zoom moves up to
    // Screens/general, and rnd-dir.nms is gone.
    assertEquals(out, "[z1.enc]", list(new File(nms, "Screens/Zooms")));
    assertEquals("[Images]", list(new File(nms, "Help")));
    assertTrue(new File(nms, "Screens/general/main.scr").exists());
    assertFalse(new File(nms, "rnd-dir.nms").exists());
    // Switch24's key comes from DeviceManager's device.ini and opens z1.enc; Other, which has no
    // device names, gets no device.ini.
    String key = load(new File(vendors, "DeviceManager/device.ini")).getProperty("Switch24");
    assertEquals("[Help/, Help/index.htm, helpSearchPath.ini, license.txt, sys_id.ini, zoom.ini]",
        entries(new File(nms, "Screens/Zooms/z1.enc"), key).toString());
    assertFalse(new File(vendors, "Other/device.ini").exists());

    // decrypt takes the one vendor folder, not the vendors folder, and brings back Switch24 beside
    // general, Switch24's help and an rnd-dir.nms line for Switch24.
    out = Jobs.run(tmp.getRoot(), "", 60, "ZoomsUtility", root.getPath(), new File(vendors, "DeviceManager").getPath(), "decrypt");
    assertEquals(out, "[Switch24, general]", list(new File(nms, "Screens/Zooms")));
    assertEquals("Switch24", load(new File(nms, "Screens/Zooms/Switch24/zoom.ini")).getProperty("deviceName"));
    assertEquals("Switch24", load(new File(nms, "Screens/Zooms/Switch24/helpSearchPath.ini")).getProperty("helpSearchPath"));
    assertTrue(new File(nms, "Help/Switch24/index.htm").exists());
    assertEquals("1.3.6.1.4.1.99999.1.24=Switch24\n\n", read(new File(nms, "rnd-dir.nms")));
    assertTrue(new File(nms, "Screens/Zooms/general/main.scr").exists());
  }

  /** A blank line in deviceNames.ini is skipped; the devices around it still get their keys. */
  @Test
  public void zoomsDeviceNamesWithBlankLine() throws Exception {
    File root = tmp.newFolder("product");
    InstallerDist.copy(new File("installer/product"), root);
    File vendors = vendors();
    // deviceNames.ini holds Switch24 then a blank line; encrypt must still give Switch24 a key
    // that opens z1.enc.
    Files.write(new File(vendors, "DeviceManager/deviceNames.ini").toPath(), "\"Switch24\" = 1\n\n".getBytes());
    String out = Jobs.run(tmp.getRoot(), "", 60, "ZoomsUtility", root.getPath(), vendors.getPath(), "encrypt");
    String key = load(new File(vendors, "DeviceManager/device.ini")).getProperty("Switch24");
    assertTrue(out, key != null);
    assertEquals("z1.enc", new Project1(new File(root, "Nms/Screens/Zooms").getPath(), key).findFileWithKey("enc"));
  }

  /** A ZoomsUtility failure inside the installer is listed at the end; the installer runs on. */
  @Test
  public void zoomsErrorInsideInstaller() throws Exception {
    File vendors = tmp.newFolder("vendors");
    InstallerDist.copy(new File("installer/vendors"), vendors);
    // Without deviceNames.ini ZoomsUtility fails inside the installer; the install must still
    // reach Setup Complete and list the FileNotFoundException among the errors.
    new File(vendors, "DeviceManager/deviceNames.ini").delete();
    File dist = tmp.newFolder("dist");
    InstallerDist.make(dist, vendors);
    String out = Jobs.run(dist, "", 180, "InstallerDriver", "install", new File(tmp.getRoot(), "inst").getPath());
    assertTrue(out, out.contains("page: Setup Complete\nDeviceManager has been installed in "));
    assertTrue(out, out.contains("The following errors occurred:\nZoomsUtility: java.io.FileNotFoundException: "));
  }

  /** UserInstall <userDir> <company> <vendorDir>: the vendor files and that company's key. */
  @Test
  public void userInstallFromCommandLine() throws Exception {
    File vendors = vendors();
    Jobs.run(tmp.getRoot(), "", 60, "Project1", vendors.getPath(), "vendor");
    File vendorDir = tmp.newFolder("vendorDist");
    new File(vendorDir, "data/V").mkdirs();
    // The layout UserInstall reads from its vendor directory: the archive under data/V and the
    // keys file at the top.
    InstallerDist.copy(new File(vendors, "Other.enc"), new File(vendorDir, "data/V/Other.enc"));
    InstallerDist.copy(new File(vendors, "outputKeys.txt"), new File(vendorDir, "outputKeys.txt"));
    File user = tmp.newFolder("user");
    // A newline is given as input; the arguments are user directory, company and vendor directory,
    // and keyword.ini must get the company's key, which opens the copied Other.enc.
    String out = Jobs.run(tmp.getRoot(), "\n", 60, "UserInstall", user.getPath(), "Other Co", vendorDir.getPath());
    assertTrue(out, out.contains("Created install for Other Co"));
    String key = read(new File(user, "keyword.ini"));
    assertEquals(read(new File(vendors, "Other/license.txt")), key);
    assertEquals("Other.enc", new Project1(new File(user, "data/V").getPath(), key).findFileWithKey("enc"));

    File nobody = tmp.newFolder("nobody");
    // An unknown company gives the failure message and no keyword.ini.
    out = Jobs.run(tmp.getRoot(), "\n", 60, "UserInstall", nobody.getPath(), "Nobody", vendorDir.getPath());
    assertTrue(out, out.contains("Failed to get key for vendor: Nobody"));
    assertFalse(new File(nobody, "keyword.ini").exists());
  }

  /**
   * The vendor tools make a distribution and a user install; the installer installs from it; the
   * uninstaller leaves nothing of it.
   */
  @Test
  public void vendorToolsInstallerUninstaller() throws Exception {
    File info = tmp.newFolder("vendors");
    InstallerDist.copy(new File("installer/vendors"), info);
    File tools = tmp.newFolder("tools");
    InstallerDist.make(tools, info);
    // The distribution's keyword.ini and data/V files are removed, so only the vendor tools can
    // supply them.
    new File(tools, "keyword.ini").delete();
    for (File f : new File(tools, "data/V").listFiles())
      f.delete();
    File dest = tmp.newFolder("dest");
    File user = tmp.newFolder("user");
    // VendorToolsDriver picks the user directory and Example Networks in the windows; the list
    // must offer only Example Networks.
    String out = Jobs.run(tools, "", 120, "VendorToolsDriver", "vendors", dest.getPath(), info.getPath(), user.getPath(), "Example Networks");
    assertTrue(out, out.contains("companies: Example Networks\n"));
    assertTrue(out, out.contains("Created install for Example Networks"));
    // The .bat written to dest must end with the UserInstall command for that user directory and
    // company, both quoted.
    assertTrue(read(new File(dest, "Example Networks.bat")).endsWith(" UserInstall \"" + user.getPath() + "\" \"Example Networks\""));
    assertEquals(read(new File(info, "DeviceManager/license.txt")), read(new File(user, "keyword.ini")));
    assertEquals("[DeviceManager.enc]", list(new File(user, "data/V")));

    File inst = tmp.newFolder("inst");
    // The installer runs from the user install and must finish without errors, leaving the
    // Switch24 zoom in the product.
    out = Jobs.run(user, "", 180, "InstallerDriver", "install", inst.getPath());
    assertTrue(out, out.contains("page: Setup Complete\n"));
    assertFalse(out, out.contains("errors occurred"));
    assertTrue(new File(inst, "DeviceManager/Nms/Screens/Zooms/Switch24/zoom.ini").exists());
    // Uninstalling the product root must report removing it and leave inst empty.
    out = Jobs.run(user, "", 60, "VendorToolsDriver", "uninstall", new File(inst, "DeviceManager").getPath());
    assertTrue(out, out.contains("Removing directory " + new File(inst, "DeviceManager").getPath() + "\n"));
    assertTrue(out, out.contains("End uninstall"));
    assertEquals("[]", list(inst));
  }

  /** Without "path" in config.nms only the product root goes; no argument gives the usage. */
  @Test
  public void uninstallStaysInsideProductRoot() throws Exception {
    File apps = tmp.newFolder("apps");
    File root = new File(apps, "Prod");
    new File(root, "Nms").mkdirs();
    Files.write(new File(root, "Nms/v.ini").toPath(), "productName=Prod\ncompanyName=Co\n".getBytes());
    Files.write(new File(root, "config.nms").toPath(), "addComps=10\n".getBytes());
    Files.write(new File(apps, "other.txt").toPath(), "keep\n".getBytes());
    // Only Prod goes; other.txt beside it stays.
    String out = Jobs.run(apps, "", 60, "VendorToolsDriver", "uninstall", root.getPath());
    assertTrue(out, out.contains("Removing directory " + root.getPath() + "\n"));
    assertEquals("[other.txt]", list(apps));
  }

  /** A product root with spaces, split into pieces as an unquoted command line gives it. */
  @Test
  public void uninstallJoinsSplitPath() throws Exception {
    File root = new File(tmp.newFolder("my apps dir"), "Prod");
    new File(root, "Nms").mkdirs();
    Files.write(new File(root, "Nms/v.ini").toPath(), "productName=Prod\ncompanyName=Co\n".getBytes());
    Files.write(new File(root, "config.nms").toPath(), "addComps=10\n".getBytes());
    List<String> args = new ArrayList<>();
    args.add("uninstall");
    // Splitting on spaces turns the path into several arguments, as an unquoted command line
    // would; the uninstaller must join them back into one root.
    Collections.addAll(args, root.getPath().split(" "));
    String out = Jobs.run(tmp.getRoot(), "", 60, "VendorToolsDriver", args.toArray(new String[0]));
    assertTrue(out, out.contains("Removing directory " + root.getPath() + "\n"));
    assertFalse(root.exists());
  }

  /** With the plug-in: the files install.log names go and the company's section leaves merged files. */
  @Test
  public void uninstallRemovesLoggedPlugInFiles() throws Exception {
    File root = tmp.newFolder("Prod");
    File nms = new File(root, "Nms");
    nms.mkdirs();
    Files.write(new File(nms, "v.ini").toPath(), "productName=Prod\ncompanyName=Co\n".getBytes());
    // path points at Nms, with backslashes doubled so a Windows path reads back as written.
    Files.write(new File(root, "config.nms").toPath(), ("HPOV=yes\npath=" + nms.getPath().replace("\\", "\\\\") + "\n").getBytes());
    File plugIn = tmp.newFolder("ov");
    new File(plugIn, "fields/sub").mkdirs();
    Files.write(new File(plugIn, "fields/sub/prod.f").toPath(), "f\n".getBytes());
    Files.write(new File(plugIn, "reg.conf").toPath(),
        "a\n#Begin Co Configuration Section\nprod\n#End Co Configuration Section\nb\n".getBytes());
    // install.log lists the plug-in's folder, sub-folder and file, a blank line, then reg.conf
    // marked with "!"; the listed entries go, while the marked file only loses the lines from its
    // company's Begin marker to its End marker.
    Files.write(new File(nms, "install.log").toPath(), (new File(plugIn, "fields") + "\n" + new File(plugIn, "fields/sub") + "\n"
        + new File(plugIn, "fields/sub/prod.f") + "\n\n! " + new File(plugIn, "reg.conf") + "\n").getBytes());
    String out = Jobs.run(tmp.getRoot(), "", 60, "VendorToolsDriver", "uninstall", root.getPath());
    assertTrue(out, out.contains("HPOV Plug-In was installed"));
    assertEquals("[reg.conf]", list(plugIn));
    // Line separators are normalized, since the rewritten file may use the platform's.
    assertEquals("a\nb\n", read(new File(plugIn, "reg.conf")).replace(System.lineSeparator(), "\n"));
    assertFalse(root.exists());
  }

  private static String read(File f) throws Exception {
    // Decodes with the platform's default charset.
    return new String(Files.readAllBytes(f.toPath()));
  }

  /**
   * Sorted names in a folder as one string such as [a, b]; a missing folder makes dir.list()
   * return null and addAll throw.
   */
  private static String list(File dir) {
    List<String> names = new ArrayList<>();
    Collections.addAll(names, dir.list());
    Collections.sort(names);
    return names.toString();
  }

  private static Properties load(File f) throws Exception {
    Properties p = new Properties();
    try (FileInputStream in = new FileInputStream(f)) {
      p.load(in);
    }
    return p;
  }

  /** The sorted entry names of an encrypted zip, opened with key, without their leading separator. */
  private List<String> entries(File enc, String key) throws Exception {
    // Decrypts into a new temporary file, and closes it before the zip is opened.
    File zip = tmp.newFile();
    Project1 decrypter = new Project1(enc.getPath(), zip.getPath(), key);
    decrypter.decryptNow();
    decrypter.closeFiles();
    List<String> names = new ArrayList<>();
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
      // substring(1) drops the separator that starts each entry name, so /license.txt becomes
      // license.txt.
      for (ZipEntry e; (e = in.getNextEntry()) != null;)
        names.add(e.getName().substring(1));
    }
    Collections.sort(names);
    return names;
  }
}
