package Utility;

/**
 * A known variable that has no value yet.
 */
public class VariableHasNoValueException extends Exception
{
  /**
   * The getVariable methods and getSize of VariablesDictionary declare it for a known name without
   * a value.
   */
  public VariableHasNoValueException(String message)
  {
    super(message);
  }
}
