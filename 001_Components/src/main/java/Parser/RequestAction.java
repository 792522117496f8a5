package Parser;

/**
 * Actions of a statistics request (QuaveRia.Request), by position.
 */
public class RequestAction {
  /**
   * Positions are action codes. The empty string holds position 5 so later codes keep their
   * numbers.
   */
  public static final String keywords[] = {
    "NO_ACTION",
    "STORE_DATA",
    "GET_DATA",
    "GET_SERIES",
    "DELETE_DEVICE",
    "",
    "DELETE_VARIABLE",
    "DATA_ROW",
    "PACK_DATA",
    "DATA_ERROR"
  };
}
