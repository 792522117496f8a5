package ServerInterlink;

/**
 * The server. (Its request handling comes with the client/server work.)
 */
public class ServerInterlink_2
{
  /** The threads of the server; SNMP sessions and the trap monitor run in it. */
  public static ThreadGroup serverGroup = new ThreadGroup("Server");
}
