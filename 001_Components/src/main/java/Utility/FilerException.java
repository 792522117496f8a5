package Utility;

import java.io.IOException;

/**
 * A file that the Filer could not open, read or copy.
 */
public class FilerException extends IOException
{
  /**
   * Extends IOException, so callers catching IOException also catch it.
   */
  public FilerException(String message)
  {
    super(message);
  }
}
