package Parser;

/**
 * Connection kinds that scripts name when the cron component is installed.
 */
class EnumIConnection {
  /**
   * A connection kind's position is its code, so keep this order.
   */
  static final String types[] = {"LOCAL_CONNECTION", "REMOTE_CONNECTION"};
}
