package Parser;

/**
 * Border styles of BorderPanel: 0 none, 1 sunken, 2 raised.
 */
class EnumBorderStyle {
  /**
   * A keyword's position is its border code, so keep this order.
   */
  static final String Keywords[] = {"NO_BORDER", "SUNKEN", "RAISED"};
}
