/*
 * Numeric TFTP error codes 0 to 8, paired with a text table in which keywords[code] gives the
 * message for each code, so fileExists (6) maps to "File already exists".
 */
package TFTP;

public interface TFTPErrorCodes
{
    // error codes
    public final int undefine            = 0;
    public final int fileNotFound        = 1;
    public final int access              = 2;
    public final int diskFull            = 3;
    public final int illegalOperation    = 4;
    public final int unknownPort         = 5;
    public final int fileExists          = 6;
    public final int unknownUser         = 7;
    public final int userRequestedSessionAbort = 8;

    /**
     * The order must match the codes above: there are nine entries, with index 0 for undefine
     * through index 8 for userRequestedSessionAbort.
     */
    public final String[] keywords = { "Not defined",
                                      "File not found",
                                      "Access violation",
                                      "Disk full of allocation exceeded",
                                      "Illegal TFTP operation",
                                      "Unknown transfer ID",
                                      "File already exists",
                                      "No such user",
                                      "User requested abort of the TFTP session" };
}
