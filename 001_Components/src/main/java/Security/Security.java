package Security;

/**
 * The message security chosen for client/server traffic (client and server set it from
 * security.ini): encryptMessages runs an encrypted session, signMessages a signed one.
 */
public class Security
{
    public static boolean encryptMessages = false;

    public static boolean signMessages = false;

    /**
     * Sets the flags from the line of security.ini: None, Digital Signature or Encrypted Session.
     * An empty file counts as "Encrypted Session", which sets only encryptMessages and leaves
     * signMessages as it was. Unknown text changes nothing.
     */
    public static void setMethod(String secMethod)
    {
        if (secMethod == null)
            secMethod = "Encrypted Session";
        secMethod = secMethod.trim();
        // Matches exactly after trimming, so "none" changes nothing.
        if (secMethod.equals("None")) {
            encryptMessages = false;
            signMessages = false;
        }
        else if (secMethod.equals("Digital Signature")) {
            encryptMessages = false;
            signMessages = true;
        }
        else if (secMethod.equals("Encrypted Session"))
            encryptMessages = true;
    }
}
