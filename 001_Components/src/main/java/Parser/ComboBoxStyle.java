package Parser;

/**
 * Styles of a COMBO_BOX: 2 is a drop-down list the user can't type into.
 */
class ComboBoxStyle {
  /**
   * A keyword's position is its style code, so keep this order.
   */
  static final String Keywords[] = {"SIMPLE_COMBO", "DROP_DOWN_COMBO", "DROP_DOWN_LIST"};
}
