import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Makes an installer distribution folder with the maker's own tools: installer/dist/* (SWLICENSE.TXT,
 * the setup pictures); the product (runtime/ with installer/product/ over it) whose zooms
 * ZoomsUtility encrypts, writing device.ini into the vendor folders that name the device, and the
 * built classes (target/classes) at its root, the class path of the installed start scripts;
 * data/V/<vendor>.enc for each vendor folder (installer/vendors), made by Project1 (a key in its
 * license.txt, zipped and encrypted); keyword.ini with the vendor's key from Project1's keys file
 * (as UserInstall writes it); and, zipped by the project's ZipHandler, the product zip InstallComps
 * reads from data/, data/evnotro.zip (the cron daemon's package evnotro) and data/QuaveRia.zip (the
 * statistics monitor's folder with its package QuaveRia), which it extracts at the root.
 * Run from the repository root: java -cp target/classes:target/test-classes InstallerDist <dir>
 */
public class InstallerDist {

  public static void main(String[] args) throws Exception {
    make(new File(args[0]));
    System.out.println("distribution made in " + args[0]);
  }

  /** Makes the distribution in dest and returns the vendor key written to keyword.ini. */
  public static String make(File dest) throws IOException {
    // The tools write into the vendors folder they are given, so they get a copy and
    // installer/vendors stays as it is.
    File vendors = Files.createTempDirectory("vendors").toFile();
    copy(new File("installer/vendors"), vendors);
    String key = make(dest, vendors);
    delete(vendors);
    return key;
  }

  /**
   * The same with the vendors information folder given (one vendor, as installer/vendors): the
   * tools write device.ini, license.txt, <vendor>.enc and outputKeys.txt into it.
   */
  public static String make(File dest, File vendors) throws IOException {
    File work = Files.createTempDirectory("dist").toFile();
    copy(new File("installer/dist"), dest);

    // The product: runtime/ without what the installer writes (config.nms, Nms/v.ini) and
    // without the optional cron daemon and statistics monitor, plus the zooms and their help and
    // the classes; git keeps no empty folders, so they are made here.
    File product = new File(work, "product");
    copy(new File("runtime"), product);
    // Copied after runtime/ so that files of the same name in installer/product replace runtime's.
    copy(new File("installer/product"), product);
    copy(new File("target/classes"), product);
    new File(product, "config.nms").delete();
    new File(product, "Nms/v.ini").delete();
    File quaveRia = new File(work, "QuaveRia");
    // The two optional parts are moved out of the product into their own zips. QuaveRia is made
    // even when runtime/ has none, so its zip always has that root.
    new File(product, "QuaveRia").renameTo(quaveRia);
    new File(product, "evnotro").renameTo(new File(work, "evnotro"));
    quaveRia.mkdirs();
    String[] dirs = {"Nms/Image", "Nms/Screens/Zooms", "Nms/Configuration/SoftWare", "Nms/Log"};
    for (int i = 0; i < dirs.length; i++)
      new File(product, dirs[i]).mkdirs();

    // Runs before Project1, so the device.ini it writes is in the vendor folder when Project1
    // packs it.
    ZoomsUtility.main(new String[] {product.getPath(), vendors.getPath(), "encrypt"});
    Project1.main(new String[] {vendors.getPath(), "vendor"});
    new File(dest, "data/V").mkdirs();
    File[] files = vendors.listFiles();
    for (int i = 0; i < files.length; i++)
      if (files[i].getName().endsWith(".enc"))
        copy(files[i], new File(dest, "data/V/" + files[i].getName()));
    // Only the first key is taken, which is the vendor's when the folder holds one vendor. An
    // empty keys file throws here.
    String key = (String)VendorsListDialog.getVendorsDB(new File(vendors, "outputKeys.txt").getPath()).elements().nextElement();
    Files.write(new File(dest, "keyword.ini").toPath(), key.getBytes());

    // An empty util folder goes into evnotro.zip beside evnotro.
    new File(work, "util").mkdirs();
    zip(new File(dest, "data/ConfigMaster.zip"), work, "product");
    zip(new File(dest, "data/QuaveRia.zip"), work, "QuaveRia");
    zip(new File(dest, "data/evnotro.zip"), work, "evnotro", "util");
    delete(work);
    return key;
  }

  /**
   * Children first, because File.delete does not remove a folder that still has files. listFiles
   * gives null for a file, which ends the recursion.
   */
  private static void delete(File f) {
    File[] children = f.listFiles();
    for (int i = 0; children != null && i < children.length; i++)
      delete(children[i]);
    f.delete();
  }

  private static void zip(File zip, File base, String... roots) throws IOException {
    ZipHandler zipper = new ZipHandler();
    zipper.handleExceptionsYourself(false);
    zipper.setOutputStream(new FileOutputStream(zip));
    zipper.createZip(base.getPath(), roots);
  }

  /**
   * A missing source copies nothing. Existing files are replaced, so a later copy overrides an
   * earlier one.
   */
  static void copy(File from, File to) throws IOException {
    if (from.isDirectory()) {
      to.mkdirs();
      for (String child : from.list())
        copy(new File(from, child), new File(to, child));
    } else if (from.exists()) {
      Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
  }
}
