package Utility;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File access of the product. Paths are relative to the product's Nms folder (getPath()).
 */
public class Filer
{
  public static String sep = File.separator;
  public static String lineSeparator = System.getProperty("line.separator");

  private static String path = null;

  /**
   * Takes the Nms folder from the current directory: the directory itself when it is an Nms
   * folder, else its Nms subfolder.
   */
  public static void init()
  {
    String dir = getCurrentDir();
    // dir ends in a separator, which is cut off before the check. "/opt/Nms/" stays as it is;
    // "/opt/" becomes "/opt/Nms/". Any folder name ending in Nms counts.
    path = dir.substring(0, dir.length() - sep.length()).endsWith("Nms") ? dir : dir + "Nms" + sep;
  }

  public static String getPath()
  {
    // Computed on first use unless setPath was called before.
    if (path == null)
      init();
    return path;
  }

  public static void setPath(String newPath)
  {
    // Keeps a trailing separator so that names can be appended directly.
    path = (newPath.endsWith("/") || newPath.endsWith("\\")) ? newPath : newPath + sep;
  }

  /**
   * The current directory, with a trailing separator.
   */
  public static String getCurrentDir()
  {
    return System.getProperty("user.dir") + sep;
  }

  /**
   * A name relative to the Nms folder, with either separator, as a full path of this system.
   */
  public static String convertAndCheckPath(String name)
  {
    // Both separators are mapped, so stored names work on either system. Absolute names are used
    // as they are.
    name = name.replace('\\', File.separatorChar).replace('/', File.separatorChar);
    return new File(name).isAbsolute() ? name : getPath() + name;
  }

  public static InputStream getNoCheckInputStream(String name) throws FilerException
  {
    try {
      return new FileInputStream(convertAndCheckPath(name));
    }
    catch (IOException e) {
      throw new FilerException("Filer: can't open " + name + " [" + e + "]");
    }
  }

  public static DataInputStream getInputStream(String name) throws FilerException
  {
    return new DataInputStream(new BufferedInputStream(getNoCheckInputStream(name)));
  }

  public static void closeInputStream(InputStream in)
  {
    try {
      // A null stream is allowed, and close errors are ignored.
      if (in != null)
        in.close();
    }
    catch (IOException e) {
    }
  }

  /**
   * Copies a file, making the target's folders. An existing target stays unless overwrite is set.
   */
  public static void copy(String source, String target, boolean overwrite) throws FilerException
  {
    File to = new File(target);
    // An existing target with overwrite false returns without copying and without an error.
    if (to.exists() && !overwrite)
      return;
    try {
      // A bare target name has no parent, so no folders are made.
      if (to.getParentFile() != null)
        to.getParentFile().mkdirs();
      Files.copy(new File(source).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    catch (IOException e) {
      throw new FilerException("Filer.copy: can't copy " + source + " to " + target + " [" + e + "]");
    }
  }
}
