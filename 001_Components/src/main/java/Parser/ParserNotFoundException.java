/*
 * Subtype of ParserException with the same constructors and no extra fields.
 */
package Parser;

public class ParserNotFoundException extends ParserException
{
  public ParserNotFoundException(String msg)
  {
    super(msg);
  }

  public ParserNotFoundException(String msg, int err)
  {
    super(msg, err);
  }
}
