package Utility;

/**
 * A name that the VariablesDictionary does not know.
 */
public class VariableNotDefinedException extends Exception
{
  /**
   * Every VariablesDictionary method declares it for a name it does not know.
   */
  public VariableNotDefinedException(String message)
  {
    super(message);
  }
}
