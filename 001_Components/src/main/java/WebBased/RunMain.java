package WebBased;

import ServerInterlink.ServerInterlink;

import Utility.Global;

/**
 * <p>Title: EMAP Webconfig System</p>
 * <p>Description: runs ServerInterlink.main in a separate thread (extends Thread)
 * </p>
 */
public class RunMain extends Thread
{

    /**
     * Shared across all instances and only used to give each thread a distinct name; the increment
     * is not synchronized.
     */
    private static int counter = 0;
    int retries = Global.retries;
    int timeout = Global.timeout;

    /**
     * constructor that sets all the needed parametrs to be passed to
     * the ServerInterlink Constructor
     *
     * @param retries int - how many times should we wait till failling
     * @param timeout int - time between every request
     * @param thGr ThreadGroup - the Thread name belongs to
     */
    public RunMain(int retries, int timeout, ThreadGroup thGr)
    {
        super(thGr, "RunMain " + counter++);
        this.retries = retries;
        this.timeout = timeout;
    }

    /**
     * run
     * executing a new server interlink Object in a different Thread.
     */
    public void run()
    {
        // ServerInterlink.main receives its settings as strings: a flag, then retries and
        // timeout in decimal.
        String argv[] =
        {
            "true", retries + "", timeout + ""
        };
        ServerInterlink.main(argv);
    }
}
