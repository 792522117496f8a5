package Utility;

/**
 * Receives the replies of an asynchronous job: a Vector of BriraDor, a String such as "FINISH",
 * or the info object of a Timer. Returning false asks the caller to stop.
 */
public interface CallBack
{
  /**
   * info arrives as a Vector, a String or a Timer's info object, so test its class before casting.
   */
  boolean callBack(Object info);
}
