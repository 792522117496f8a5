package ServerInterlink;

/**
 * The name the CGI start line and the parser use for ServerInterlink_2.
 */
public class ServerInterlink extends ServerInterlink_2
{
}
