package SyteRo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * An executable utility for creating FileSystem files.
 * 
 * Class CreateFileSystem reads the command line arguments and creates a MyFileMaker - an executable utility for 
 * creating FileSystem files.
 * 
 * @see SyteRo.MyFileMaker 
 *
 */
public class CreateFileSystem
{


    /**
     * Creates a file system file with arguments supplied
     * 
     * @param args arguments suplied
     * @throws IOException if zip file failed
     */
    public static void main(String[] args) throws IOException
    {

	// An empty destination path makes MyFileMaker write FileSystem.txt into its work directory.
	String destinationPath = "";
	String dirN = "";
	String ext = "";
	String recordName = null;
	String sep = System.getProperty("file.separator");
	String userDir = System.getProperty("user.dir");
	System.out.println("userDir = " + userDir);
	boolean compress = true;
	boolean debug = false;

	// check for enough arguments
	if (args.length < 3)
	{
	    // error prints the message, waits for a line on standard input, then exits with status 1,
	    // so nothing after an error call runs.
	    error("Not enough arguments");
	}

	// Reading arguments
	try
	{
	    dirN = new String(args[0]);
	    ext = new String(args[1]);
	    destinationPath = new String(args[2]);

	    // Arguments after the third must be name=value pairs and can appear in any order.
	    for (int i = 3;  i < args.length; i++)
	    {
		// A value that itself contains '=' yields more than two tokens and is rejected.
		StringTokenizer stkn = new StringTokenizer(args[i], "=");
		if (stkn.countTokens() != 2)
		{
		    error("Argument " + (i + 1) + " must be of format <argument name>=<argument value>");
		}
		String argName = stkn.nextToken();
		String argValue = stkn.nextToken();

		if (argName.equals("recordDates"))
		{
		    recordName = new String(argValue);
		}

		else if (argName.equals("target"))
		{
		    if (argValue.equalsIgnoreCase("local"))
		    {
			// With target=local, "*" means the current directory itself; any other name is
			// resolved under it, and the destination is always resolved under it. Giving
			// target=local twice adds the prefix twice.
			if (dirN.equals("*"))
			{
			    dirN = userDir;
			}
			else
			{
			    dirN = userDir + sep + dirN; 
			}
			destinationPath = userDir + sep + destinationPath;
		    }
		    else
		    {
			error("Argument value" + argValue + " unknown");
		    }

		}
		else if (argName.equalsIgnoreCase("compress"))
		{
		    if (argValue.equalsIgnoreCase("no"))
		    {
			compress = false;
		    }
		    else if (!argValue.equalsIgnoreCase("yes"))
		    {
			error("Argument value" + argValue + " unknown");
		    }
		}
		else if (argName.equalsIgnoreCase("debug"))
		{
		    if (argValue.equalsIgnoreCase("yes"))
		    {
			debug = true;
		    }
		    else if (!argValue.equalsIgnoreCase("no"))
		    {
			error("Argument value" + argValue + " unknown");
		    }
		}
		else
		{
		    error("Argument name" + argName + " unknown");
		}

	    }
	}
	catch (Exception e)
	{
	    // Any exception while reading the arguments is reported as too few arguments.
	    error("Not enough arguments");

	}

	byte[] content = new byte[2048];

	// The constructor does all the work: it scans, writes the temporary files, builds the output
	// and deletes the temporary files.
	MyFileMaker myFlMker = new MyFileMaker(dirN, ext, destinationPath, recordName, compress);

	System.out.println("success");


	// With debug=yes the console stays open until Enter is pressed.
	if (debug)
	{
	    pause();
	}
    }
 
    /**
     * pause the execution from further execution
     *
     */
    private static void pause()
    {
	BufferedReader Inp1 = new BufferedReader(new InputStreamReader(System.in));
	try
	{
	    Inp1.readLine();
	}
	catch (IOException e)
	{
	}
    }

    /**
     * Exit with error code
     * 
     * @param message error message
     */
    public static void error(String message)
    {
	final int ABNORMAL_TERMINATION = 1;
	if (message != null)
	{
	    System.out.println(message);
	}
	pause();

	System.exit(ABNORMAL_TERMINATION);
    }
} //CreateFileSystem
