package Utility;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stack traces as text, for the log.
 */
public class StackTrace
{
  public static String toString(Throwable e)
  {
    StringWriter s = new StringWriter();
    // The trace, with its causes, is collected into one string instead of going to standard error.
    e.printStackTrace(new PrintWriter(s));
    return s.toString();
  }
}
