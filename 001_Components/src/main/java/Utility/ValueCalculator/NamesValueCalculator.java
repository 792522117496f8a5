/*
 * Translates between a fixed set of display names and stored keywords: calcValue maps a label such
 * as "Power IP" to "powerip", and calcLabel maps it back. Text not in the table passes through
 * unchanged in both directions, and "None" stands for the empty stored value.
 */
package Utility.ValueCalculator;

public class NamesValueCalculator
    extends ValueCalculatorExtend {

  /**
   * Comparisons are exact and case-sensitive, so a label such as "dhcp" is returned as it is. A
   * null label throws with keywords[1].
   */
  protected Object calcValue(String label) throws IllegalValueException {
    if (label == null) {
      throw new IllegalValueException(ErrorMessage.keywords[1]);
    }
    else if (! (label instanceof String)) {
      throw new IllegalValueException(ErrorMessage.keywords[15]);
    }
    else {
      String s  = label ;
      if (s.equals("DHCP")) {
        return "dhcp";
      }
      else if (s.equals("Power IP")) {
        return "powerip";
      }
      else if (s.equals("All")) {
        return "all";
      }
      else if (s.equals("None")) {
        return "";
      }
      else if (s.equals("RS")) {
        return "rs";
      }
      else if (s.equals("RE")) {
        return "re";
      }
      else if (s.equals("RE")) {
        return "replus";
      }
      else if (s.equals("Features")) {
        return "features";
      }
      else {
        return s;
      }
    }
  }

  public NamesValueCalculator() {
    isMandatory = 16;

  }

  /**
   * Both "re" and "replus" are shown as "RE". An empty value is shown as "None", and a null value
   * throws.
   */
  protected Object calcLabel(Object value) throws IllegalValueException {
    if (value == null) {
      throw new IllegalValueException(ErrorMessage.keywords[1]);
    }
    else if (! (value instanceof String)) {
      throw new IllegalValueException(ErrorMessage.keywords[15]);
    }
    else {
      String s = (String) value;
      if (s.equals("dhcp")) {
        return "DHCP";
      }
      else if (s.equals("powerip")) {
        return "Power IP";
      }
      else if (s.equals("all")) {
        return "All";
      }
      else if (s.equals("")) {
        return "None";
      }
      else if (s.equals("rs")) {
        return "RS";
      }
      else if (s.equals("re")) {
        return "RE";
      }
      else if (s.equals("replus")) {
        return "RE";
      }
      else if (s.equals("features")) {
        return "Features";
      }
      else {
        return s;
      }
    }
  }

}
