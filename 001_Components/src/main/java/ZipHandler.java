import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Wraps java.util.zip streams for writing a zip from files or streams and for reading one entry by
 * entry. Errors either go to a log file under ./Log or are thrown as IOException, depending on
 * handleExceptionsYourself.
 */
public class ZipHandler {
    private ZipOutputStream zOut = null;
    private ZipInputStream zIn = null;
    private ZipInputStream tmpzIn = null;
    private File file = null;
    private String sep = File.separator;
    private long entryTotalBytes = 0;
    private long totalBytes = 0;
    private boolean handleException = true;
    private String initialPathToZip = null;
    private String logFileName = null;
    private ZipEntry currentZipEntry;

    /**
     * Turns both '\\' and '/' into the platform separator, so zip names and local paths compare
     * the same way.
     */
    private String fixName(String name) {
	name = name.replace('\\', File.separatorChar);
	name = name.replace('/', File.separatorChar);
	return name;
    }

    /**
     * Copies the rest of the current entry into o and returns the compressed size of the current
     * entry, not the count of bytes copied. The stream o is flushed but not closed.
     */
    public long readZipEntryData(OutputStream o) throws IOException {
	int bytesNum = 0;
	byte[] buffer = new byte[2048];
	BufferedOutputStream out = new BufferedOutputStream(o);
	boolean done = false;
	try {
	    while((bytesNum = zIn.read(buffer)) != -1) {
		out.write(buffer, 0, bytesNum);
	    }
	    out.flush();
	}
	catch(EOFException e) {
	    if(out != null) {
		try {
		    out.flush();
		}
		catch(IOException e1) {
		    handleException("Utility.CreateZip.readZipEntryData:: " +
				    "Error: [ " + e + " ]");
		}
	    }
	}
	catch(IOException e) {
	    handleException("Utility.CreateZip.readZipEntryData:: " +
			    "Error: [ " + e + " ]");
	}
	if(currentZipEntry != null)
	    entryTotalBytes = currentZipEntry.getCompressedSize();
	return entryTotalBytes;
    }
    
    public void setInitialPathToZip(String initialPathToZip) {
	this.initialPathToZip = initialPathToZip;
    }

    /**
     * Scans the whole archive once through tmpzIn to list directory names and to add up totalBytes
     * from compressed sizes. Because that pass uses up the stream, zIn is reopened from file
     * afterwards, so setFile must have been called first.
     */
    public Vector getZipDirTree() throws IOException {
	Vector dirTree = new Vector();
	ZipEntry ze = null;
	String name = null;
	try {
	    try {
		totalBytes = 0;
		while((ze = tmpzIn.getNextEntry()) != null) {
		    tmpzIn.closeEntry();
		    totalBytes += ze.getCompressedSize();
		    if(ze.isDirectory()) {
			name = ze.getName();
			// Directory entry names end in '/'; this drops that last character before separators
			// are converted.
			name = name.substring(0, name.length()-1);
			name = fixName(name);
			dirTree.addElement(name);
		    }
		}
	    }
	    catch(EOFException e) {
		// Keep the last directory name if the archive ended early
		if(name != null && name.endsWith("/")) {
		    name = fixName(name);
		    System.err.println("name");
		    dirTree.addElement(name);
		}
		try {
		    tmpzIn.close();
		    tmpzIn = null;
		}
		catch(IOException e1) {
		}
	    }
	    catch(IOException e) {
		handleException("Error1: [ " + e + " ]");
	    }
	}
	catch(Throwable e) {
	    if(e instanceof IOException)
		throw (IOException)e;
	    handleException("Error1: [ " + e + " ]");
	}
	// tmpzIn is always closed and nulled by this point, so calling the method a second time
	// without setFile would fail on a null stream.
	if(tmpzIn != null) {
	    try {
		tmpzIn.close();
	    }
	    catch(IOException e1) {
	    }
	    tmpzIn = null;
	}
	// Reopen the file so the entries can be read again
	try {
	    zIn = new ZipInputStream(new DataInputStream(new 
						FileInputStream(file)));
	}
	catch(IOException e2) {
	}
	return dirTree;
    }

    /**
     * Both streams wrap the same InputStream, so whichever one reads first uses up the bytes the
     * other would need.
     */
    public void setInputStream(InputStream i) {
	zIn = new ZipInputStream(new DataInputStream(i));
	tmpzIn = new ZipInputStream(new DataInputStream(i));
    }

    public void setOutputStream(OutputStream o) {
	zOut = new ZipOutputStream(new BufferedOutputStream(o));
	// Trades speed for the smallest output; every entry written afterwards uses this level.
	zOut.setLevel(java.util.zip.Deflater.BEST_COMPRESSION);
    }

    /**
     * Moves to the next entry and returns its name with local separators, or null at the end or on
     * error. It also records the compressed size used by readZipEntryData.
     */
    public String readZipEntryName() throws IOException {
	currentZipEntry = null;
	try {
	    currentZipEntry = zIn.getNextEntry();
	}
	catch(EOFException e) {
	    if(currentZipEntry != null) {
		entryTotalBytes = currentZipEntry.getCompressedSize();
		System.err.println(".");
		return fixName(currentZipEntry.getName());
	    }
	    return null;
	}
	catch(IOException e) {
	    handleException("Utility.CreateZip.readZipEntryName:: Error: " +
			    "[ " + e + " ]");
	    return null;
	}
	if(currentZipEntry != null) {
	    entryTotalBytes = currentZipEntry.getCompressedSize();
	    System.err.print(".");
	    return fixName(currentZipEntry.getName());
	}
	return null;
    }

    /**
     * With true, errors are logged and the methods go on; with false, each error is thrown as
     * IOException.
     */
    public void handleExceptionsYourself(boolean h) {
	handleException = h;
    }

    public long getTotalBytes() {
	return totalBytes;
    }

    /**
     * Writes the whole stream as one entry and then closes zOut in finally, so only one call per
     * output stream is possible.
     */
    public void createZip(InputStream i, String entryName) throws IOException {
	int bytesNum = 0;
	byte[] buffer = new byte[2048];
	DataInputStream in = new DataInputStream(i);
	ZipEntry ze = new ZipEntry(entryName);
	
	try{
	    //Check to make sure we stil have a valid output stream.
	    if(zOut == null)
		throw new IOException("No output file given");
	    //Create the ZipEntry and write it into the zip
	    zOut.putNextEntry(ze);
	    while((bytesNum = in.read(buffer)) != -1) {
		zOut.write(buffer, 0, bytesNum);
	    }
	    zOut.flush();
	    zOut.closeEntry();
	}
	catch(IOException e) {
	    handleException("Utility.CreateZip.createZipFile:: Error: [ " + e
			    + " ]");
	}
	finally {
	    try {
		if(zOut != null)
		    zOut.close();
	    }
	    catch(IOException e) {}
	}
    }

    /**
     * Entries are names relative to initialPath; each must be a String.
     */
    public void createZip(String initialPath, Vector entries) throws 
							    IOException {
	Object[] entriesArray = new Object[entries.size()];
	entries.copyInto(entriesArray);
	createZip(initialPath, entriesArray);
    }

    public void createZip(String initialPath, Object[] entries) throws 
							    IOException {
	createZip(initialPath, "", entries);
    }

    /**
     * Adds each named file or directory under initialPath/relativePath, recursing into
     * directories. Entry names are the path after initialPath, so they begin with a separator.
     * zOut is closed in finally when the outermost call (empty relativePath) ends.
     */
    public void createZip(String initialPath, String relativePath, Object[]
			    entries) throws IOException {
	int bytesNum = 0;
	byte[] buffer = new byte[2048];
	DataInputStream in = null;
	relativePath = fixName(relativePath);
	if(!relativePath.equals("") && !relativePath.endsWith(sep))
	    relativePath = relativePath + sep;

	initialPath = fixName(initialPath);
	try{
	    //Check to make sure we stil have a valid output stream.
	    if(zOut == null)
		throw new IOException("No output file given");
	    //Create the ZipEntry and write it into the zip
	    for(int j=0; j<entries.length; j++) {
		//Create the current file
		File file = new File(initialPath + sep + relativePath + 
				    (String)entries[j]);
		//If it is not a directory
		if(!file.isDirectory()) {
		    //Create the true pathname for the file to be added to the
		    //zip and write it into the zip
		    in = new DataInputStream(new FileInputStream(file));
		    // The entry name is whatever follows the first occurrence of initialPath in the full
		    // path. For example, "/data" + "/a/b.txt" gives "/a/b.txt".
		    ZipEntry ze = new ZipEntry(file.toString().substring(
			file.toString().indexOf(initialPath) + 
			initialPath.length()).replace(File.separatorChar, '/'));
		    zOut.putNextEntry(ze);
		    while((bytesNum = in.read(buffer)) != -1) {
			zOut.write(buffer, 0, bytesNum);
		    }
		    zOut.flush();
		    zOut.closeEntry();
		    in.close();
		}
		//We have a directory, create a recursive call the entries of
		//this directory
		else {
		    String fname = file.toString();
		    //Create the zip entry for this directory
		    ZipEntry ze = new ZipEntry(fname.substring(
					fname.indexOf(initialPath) +
					initialPath.length()).replace(File.separatorChar, '/') + "/");
					    
		    zOut.putNextEntry(ze);
		    zOut.flush();
		    zOut.closeEntry();
		    
		    // File.list() returns null for a directory that cannot be read; that case is reported
		    // instead of recursing.
		    Object[] filesList = file.list();
		    if(filesList == null)
			handleException("Utility.CreateZip.createZipFile:: Error: [ cannot list " + file + " ]");
		    else
		    createZip(initialPath, relativePath + entries[j], 
								    filesList);
		    zOut.flush();
		    zOut.closeEntry();
		}
	    }
	}
	catch(IOException e) {
	    handleException("Utility.CreateZip.createZipFile:: Error: [ " + e
			    + " ]");
	}
	finally {
	    try {
		if(zOut != null && relativePath.equals(""))
		    zOut.close();
	    }
	    catch(IOException e) {}
	    try {
		if(in != null)
		    in.close();
	    }
	    catch(IOException e) {}
	}
    }

    public static void main(String args[]) throws IOException {
	ZipHandler zh = new ZipHandler();
	zh.setFile(new File(zh.fixName(args[0])));
	zh.getZipDirTree();
    }

    public ZipEntry getCurrentZipEntry() {
	return currentZipEntry;
    }

    public void finalize() {
	try {
	    if(zOut != null)
		zOut.close();
	    if(zIn != null)
		zIn.close();
	    if(tmpzIn != null)
		tmpzIn.close();
	}
	catch(IOException e) {
	}
    }

    public ZipEntry nextZipEntry() throws IOException {
	ZipEntry ze = null;
	try {
	    ze = zIn.getNextEntry();
	    return ze;
	}
	catch(EOFException e) {
	    if(ze != null) {
		System.err.println(".");
		return ze;
	    }
	    return null;
	}
	catch(IOException e) {
	    handleException("Utility.CreateZip.readZipEntryName:: Error: [ " + 
							e + " ]");
	    return null;
	}
    }
    
    /**
     * Keeps f so that getZipDirTree can reopen it later; a file that cannot be opened ends the
     * whole process.
     */
    public void setFile(File f) throws IOException {
	try {
	    file = f;
	    tmpzIn = new ZipInputStream(new DataInputStream(new
                                                    FileInputStream(f)));
	}
	catch(IOException e) {
	    handleException("setFile - Error: [" + e + "]");
	    System.err.println("setFile - Error: [" + e + "]");
	    System.exit(0);
	}
    }

    /**
     * Appends the message to one log file per instance. Its name is fixed on first use from the
     * current time, and a plain file called Log is replaced by a directory.
     */
    private void handleException(String errMessage) throws IOException {
	if(handleException) {
	    if(logFileName == null) {
		String logDir = "." + File.separator + "Log";
		File f;
		if(!(f = new File(logDir)).exists()) {
		    f.mkdirs();
		}
		else if(!f.isDirectory()) {
		    f.delete();
		    f.mkdirs();
		}
		logFileName = logDir + File.separator + "L" + System.
					    currentTimeMillis() + ".log";
	    }
	    RandomAccessFile out = null;
	    try {
		out = new RandomAccessFile(logFileName, "rw");
		out.seek(out.length());
		out.writeBytes(errMessage + "\r\n");
		out.close();
		out = null;
	    }
	    catch(IOException e) {
		System.err.println("ZipHandler:: Error writing error message \""
				    + errMessage + "\" to file [" + e + "]");
	    }
	    finally {
		if(out != null)
		    out.close();
		out = null;
	    }
	}
	else
	    throw new IOException(errMessage);
    }
}
