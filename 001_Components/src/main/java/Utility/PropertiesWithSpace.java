/*
 * Reads each line as ISO-8859-1 and skips blank lines, lines starting with '#' or '!', and lines
 * without '='. It splits every other line at its first '=', so keys may hold blanks.
 */
package Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Properties whose keys may hold blanks ("my device=10.0.0.1"), as a user writes them.
 */
public class PropertiesWithSpace extends Properties
{
  public synchronized void load(InputStream in) throws IOException
  {
    BufferedReader r = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
    String line;
    while ((line = r.readLine()) != null) {
      line = line.trim();
      int eq = line.indexOf('=');
      if (line.length() == 0 || line.startsWith("#") || line.startsWith("!") || eq < 0)
        continue;
      // For "a b=c=d" the key is "a b" and the value is "c=d". A repeated key overwrites the
      // earlier one.
      put(line.substring(0, eq).trim().replace("\\ ", " "), line.substring(eq + 1).trim());
    }
  }
}
