import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Makes an installer distribution folder, the way the vendor tools lay it out:
 * installer/dist/* (SWLICENSE.TXT, the setup pictures), data/V/<vendor>.enc for each folder of
 * installer/vendors (a random key in its license.txt, zipped with ZipHandler and encrypted with
 * Project1), keyword.ini with that key (as UserInstall writes it), and the product zips
 * data/ConfigMaster.zip, data/evnotro.zip and data/QuaveRia.zip built from runtime/.
 * Run from the repository root: java -cp target/classes:target/test-classes InstallerDist <dir>
 */
public class InstallerDist {

  public static void main(String[] args) throws Exception {
    make(new File(args[0]));
    System.out.println("distribution made in " + args[0]);
  }

  /** Makes the distribution in dest and returns the vendor key written to keyword.ini. */
  public static String make(File dest) throws IOException {
    File work = Files.createTempDirectory("dist").toFile();
    copy(new File("installer/dist"), dest);
    String key = null;
    File[] vendors = new File("installer/vendors").listFiles();
    for (int i = 0; i < vendors.length; i++) {
      File vendor = new File(work, vendors[i].getName());
      copy(vendors[i], vendor);
      key = newKey();
      Files.write(new File(vendor, "license.txt").toPath(), key.getBytes());
      File zip = new File(work, vendor.getName() + ".zip");
      ZipHandler zh = new ZipHandler();
      zh.setOutputStream(new FileOutputStream(zip));
      zh.createZip(vendor.getPath(), vendor.list());
      new File(dest, "data/V").mkdirs();
      Project1 encrypter = new Project1(zip.getPath(), new File(dest, "data/V/" + vendor.getName() + ".enc").getPath(), key);
      encrypter.encryptNow();
      encrypter.closeFiles();
    }
    Files.write(new File(dest, "keyword.ini").toPath(), key.getBytes());

    // The product: runtime/ without what the installer writes (config.nms, Nms/v.ini) and
    // without the optional statistics monitor; git keeps no empty folders, so they are made here.
    File product = new File(work, "product");
    copy(new File("runtime"), product);
    new File(product, "config.nms").delete();
    new File(product, "Nms/v.ini").delete();
    File quaveRia = new File(work, "QuaveRia");
    new File(product, "QuaveRia").renameTo(quaveRia);
    quaveRia.mkdirs();
    String[] dirs = {"Nms/Image", "Nms/Screens/Zooms", "Nms/Configuration/SoftWare", "Nms/Log"};
    for (int i = 0; i < dirs.length; i++)
      new File(product, dirs[i]).mkdirs();
    new File(work, "evnotro").mkdirs();
    new File(work, "util").mkdirs();
    zip(new File(dest, "data/ConfigMaster.zip"), work, "product");
    zip(new File(dest, "data/QuaveRia.zip"), work, "QuaveRia");
    zip(new File(dest, "data/evnotro.zip"), work, "evnotro", "util");
    delete(work);
    return key;
  }

  private static void delete(File f) {
    File[] children = f.listFiles();
    for (int i = 0; children != null && i < children.length; i++)
      delete(children[i]);
    f.delete();
  }

  /** A key as Project1 makes one: 20 letters and digits. */
  static String newKey() {
    String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxy0123456789";
    SecureRandom random = new SecureRandom();
    StringBuilder key = new StringBuilder();
    while (key.length() < 20)
      key.append(chars.charAt(random.nextInt(chars.length())));
    return key.toString();
  }

  private static void zip(File zip, File base, String... roots) throws IOException {
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
      for (String root : roots)
        add(out, new File(base, root), root);
    }
  }

  private static void add(ZipOutputStream out, File f, String name) throws IOException {
    if (f.isDirectory()) {
      out.putNextEntry(new ZipEntry(name + "/"));
      for (String child : f.list())
        add(out, new File(f, child), name + "/" + child);
    } else {
      out.putNextEntry(new ZipEntry(name));
      try (InputStream in = new FileInputStream(f)) {
        in.transferTo(out);
      }
    }
  }

  private static void copy(File from, File to) throws IOException {
    if (from.isDirectory()) {
      to.mkdirs();
      for (String child : from.list())
        copy(new File(from, child), new File(to, child));
    } else if (from.exists()) {
      Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
  }
}
