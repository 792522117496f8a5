package Utility.ValueCalculator;

public class CalcProperty extends ValueCalculator
{
  protected Object calcValue(String label) throws Exception
  {
    // Assumes valid syntax. Loses leading and trailing whitespace

    return label.trim();
  }

  public CalcProperty()
  {
    super();
    isMandatory = 1;
    emptyValues.addElement("");
  }

  /**
   * An empty string has no label, so findLabel returns null for it.
   */
  public Object findLabel(Object value)
  {
    if (value instanceof String)
    {
      if (((String) value).equals(""))
      {
        return null;
      }
    }
    return super.findLabel(value);
  }

  protected Object calcLabel(Object value) throws Exception
  {
    // Should check for illegal characters in value. Don't bother.
    // Ignore value-only version, because it *may* be a comment.

    String s = value.toString().trim();
    // Comment lines and lines without '=' have no label and give null.
    if (s.startsWith("#") || s.indexOf('=') == -1)
    {
      return null;
    }
    return value.toString().trim();
  }
}
