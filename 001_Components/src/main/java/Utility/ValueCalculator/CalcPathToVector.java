package Utility.ValueCalculator;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Turns a path into a vector of directory names and back.
 * <p>
 * Normal usage:
 * <p>
 * <ul>
 *   <li> <code> label </code> is a path with <code> '/' </code> or
 *      <code> '\' </code> as separators
 *   <li> <code> value </code> is a <code> Vector </code> of
 *   directory names
 * </ul>
 */

public class CalcPathToVector extends ValueCalculator
{
  private static String sep = File.separator;

  /**
   * A trailing separator is kept as a final empty entry so the path still reads as a directory,
   * e.g. "a/b/" becomes [a, b, ""].
   */
  public Object calcValue(String label) throws Exception
  {
    if (label.length() == 0)
    {
      return null;
    }

    /* Take note of the *last* character */

    boolean lastIsDir = false;

    char lastChar = label.charAt(label.length() - 1);
    if (lastChar == '/' || lastChar == '\\')
    {
      lastIsDir = true;
    }

    /* recognise only \ and / as separators */

    Vector v = new Vector();
    // Runs of separators are merged, so empty directory names other than the last never appear.
    StringTokenizer st = new StringTokenizer(label, "/\\", false);
    while (st.hasMoreTokens())
    {
      v.addElement(st.nextToken());
    }

    /* Keep a leading separator on the first entry so an absolute path stays absolute */

    char firstChar = label.charAt(0);
    if ((firstChar == '/' || firstChar == '\\') && v.size() > 0)
    {
      v.setElementAt(firstChar + (String) v.elementAt(0), 0);
    }

    if (lastIsDir)
    {
      v.addElement(new String(""));
    }
    return v;
  }

  /**
   * Empties the given Vector as it goes, up to any empty entry; the caller's Vector is changed.
   */
  public Object calcLabel(Object value) throws Exception
  {
    if (((Vector) value).size() == 0)
    {
      return null;
    }
    String s = "";
    Vector v = (Vector) value;
    while (v.size() > 0)
    {
      if (((String) v.elementAt(0)).equals(""))
      {
        // was a directory -- vector ends here
        break;
      }
      s = s + v.elementAt(0);
      v.removeElementAt(0);
      if (v.size() > 0)    // something left
      {
        // Joins with the platform separator, not the one the label was parsed with.
        s = s + sep;
      }
    }
    return s;
  }
}
