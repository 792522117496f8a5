package Security;

/**
 * The message security chosen for client/server traffic (WebBased_2.initSecurity sets it from
 * security.ini): encryptMessages runs an encrypted session, signMessages a signed one.
 */
public class Security_2
{
    public static boolean encryptMessages = false;

    public static boolean signMessages = false;
}
