package SyteRo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Date;
import java.sql.Time;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An executable utility for creating FileSystem files.
 * 
 * @see SyteRo.CreateFileSystem 
 * 
 * @see SyteRo.ZipCompress 
 *
 */
public class MyFileMaker
{

    /**
     * Compression flag type
     */
    byte compressionFlag = 1;

    /**
     * Project name
     */
    private final String thisProjectName = "SyteRo";

    /**
     * hashtable that holds file paths and their recorded modification times
     */
    private Hashtable recordHashtable;

    /**
     * Stream to write header file
     */
    DataOutputStream outHeader;

    /**
     * Stream to write master header file.
     */
    DataOutputStream outMasterHeader;

    /**
     * Comma separated list of the file extentions to include
     */
    private String extentionList;

    /**
     * extentionList parsed
     */
    private Vector extentionVector;

    /**
     * Drectory full name to be parsed
     */
    String dirName;

    /**
     * Final file system file
     */
    private DataOutputStream outFSystem;

    /**
     * Temp zip file
     */
    BuildTempFile zipObj;

    /**
     * Full file path
     */
    public String currentPath = "";

    /**
     * Relative file path
     */
    public String currentRelativePath = "";

    /**
     * Current offset
     */
    public int currentOffset = 0;

    /**
     * Number of files
     */
    private short NumOfFiles = 0;

    /**
     * The type of file separator for the current OS Platform
     */
    public String sep;

    /**
     * Delimiter for record parssing
     */
    private String delimiter = "***";

    /**
     * The files work directory where all parts of the filesystem file are created
     */
    private String workDirectoryName = "";

    /**
     * Byte size of master header file
     */
    private int MasterHeaderSize = 0;

    /**
     * Byte size of header file
     */
    private int HeaderSize = 0;

    /**
     * Header size so far
     */
    private int writtenToHeader = 0;


    /************************      Functions      *****************************/

    /**
     * FileSystem creator contructor
     * 
     * @param dirN directory full path to be parsed
     * @param extList filtered files list
     * @param destPath detination path
     * @param recordName record file name
     * @param compression compression flag
     * @throws IOException
     */
     public MyFileMaker(String dirN, String extList, String destPath, String recordName, boolean compression)
	    throws IOException
    {

	// Stored in every file header and used to choose between ZipCompress and WithoutZipCompress.
	compressionFlag = (byte) (compression ? 1 : 0);

	extentionList = extList; //parameter
	dirName = dirN; //parameter
	Properties prop = new Properties();

	File tmpRecord = null;
	if (recordName != null)
	{
	    recordHashtable = new Hashtable();
	    // A relative record file name is resolved under the scanned directory.
	    recordName = buildPath(dirN, recordName);
	    tmpRecord = new File(recordName);

	    if (tmpRecord.exists())
	    {
		try
		{
		    BufferedReader dIn = new BufferedReader(new InputStreamReader(new BufferedInputStream(
			    new FileInputStream(recordName))));
		    String line;
		    // Each line is "path***millis". Reading stops at end of file, at the first empty line,
		    // or at a line that is just two quotes.
		    while ((line = dIn.readLine()) != null && !line.equals("") && !line.equals("\"\""))
		    {
			// StringTokenizer treats every '*' as a delimiter, so any run of asterisks splits the
			// line. A line with only one token throws, and the catch below ends the program.
			StringTokenizer stTok = new StringTokenizer(line, delimiter);
			if (stTok.countTokens() == 0)
			{
			    break;
			}
			String tok = stTok.nextToken();

			// Keys are lower-cased because addToFileHeader looks them up with the lower-cased file
			// path.
			recordHashtable.put(tok.toLowerCase(), stTok.nextToken());
		    }
		    dIn.close();
		}
		catch (Exception e)
		{
		    CreateFileSystem.error("Failed to read record file "+ recordName);
		}
	    }
	    else
	    {
		CreateFileSystem.error("File "+recordName+" does not exist");
	    }

	}

	File tmpFile = null;
	sep = System.getProperty("file.separator");
	// The temporary file names below are appended with no separator. For example, user.dir /w
	// gives /w/myTempHeaderFile.txt, not files inside a myTemp directory.
	workDirectoryName = buildPath(System.getProperty("user.dir"), "myTemp");

	try
	{
	    tmpFile = new File(dirName);
	}
	catch (Exception e)
	{
	    CreateFileSystem.error("There is no such file/dir name");
	}
	
	if (tmpFile.isDirectory())
	{

	    try
	    {
		outMasterHeader = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(workDirectoryName
			+ "MasterHeaderFile.txt")));
	    }
	    catch (IOException e)
	    {
		CreateFileSystem.error("Failed in cerating MasterHeader file [" + e + "]");
	    }
	    try
	    {
		outHeader = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(workDirectoryName
			+ "HeaderFile.txt")));
	    }
	    catch (Exception e)
	    {
		CreateFileSystem.error("Failed in cerating header file [" + e + "]");
	    }

	    if (compressionFlag == (byte) 1)
	    {
		zipObj = new ZipCompress(workDirectoryName);
	    }
	    else
	    {
		zipObj = new WithoutZipCompress(workDirectoryName);
	    }

	    // The extension list must be parsed before the size passes below, because they filter by
	    // extension.
	    buildExtentionVector();

	    // Both sizes must be known before retrieveAllFiles, since every data offset it writes adds
	    // them in front of the data.
	    calculateMasterHeaderSize();

	    // an empty root is stored as a ".#dir" entry too (see retrieveAllFiles)
	    if (calculateHeaderSize(tmpFile, dirName, "") && checkFileExtention(".#dir"))
	    {
		HeaderSize += ".#dir".length() + 26 + 1;
	    }

	    retrieveAllFiles(tmpFile, dirName, currentRelativePath);
	    try
	    {
		// The temporary data file must be closed so its buffered bytes reach disk before
		// buildFileSystem reads it back.
		zipObj.closeZipOutputStream();
	    }
	    catch (IOException e)
	    {
		CreateFileSystem.error("failed to close the file: outHeaderFile [" + e + "]");
	    }

	    try
	    {
		outHeader.close();
	    }
	    catch (IOException e)
	    {
		CreateFileSystem.error("failed to close HeaderFile [" + e + "]");
	    }

	    // buildMasterHeader reads outHeader.size(), which still counts the bytes written after the
	    // stream is closed.
	    buildMasterHeader();

	    try
	    {
		outMasterHeader.close();
	    }
	    catch (IOException e)
	    {
		CreateFileSystem.error("failed to close MasterHeaderFile [" + e + "]");

	    }
	    // The output is the master header, then the headers, then the file data, in that order.
	    buildFileSystem(destPath);

	    File tmpMasterHeader = new File(workDirectoryName + "MasterHeaderFile.txt");
	    tmpMasterHeader.delete();
	    File tmpHeader = new File(workDirectoryName + "HeaderFile.txt");
	    tmpHeader.delete();
	    File tmpZipFile = new File(zipObj.getZipFileName());

	    tmpZipFile.delete();

	}
	else
	{
	    CreateFileSystem.error("The input name is not a directory name:" + dirName);
	}
    } // constructor MyFileMaker

	    /*************************************************************************************************************************************/

    /**
     * Build the extention vector
     *
     */
    private void buildExtentionVector()
    {
	// Extensions are lower-cased so that matching is case-insensitive. "#" stands for names
	// without a dot, and "#dir" for empty directories.
	extentionVector = new Vector();
	StringTokenizer strTokObj = new StringTokenizer(extentionList, ",");
	String token = "";
	while (strTokObj.hasMoreTokens())
	{
	    token = strTokObj.nextToken();
	    extentionVector.addElement(token.toLowerCase());
	}
    } // end of buildExtentionVector


	    /*************************************************************************************************************************************/

    /**
     * Build filesystem file
     *
     * @param destPath destination root path
     */
    private void buildFileSystem(String destPath)
    {
	DataInputStream inFromMaster = null;
	DataInputStream inFromHeader = null;
	DataInputStream inFromZipFile = null;

	try
	{
	    inFromMaster = new DataInputStream(new BufferedInputStream(new FileInputStream(workDirectoryName
		    + "MasterHeaderFile.txt")));
	}
	catch (IOException e)
	{
	    CreateFileSystem.error("failed to open MasterHeader [" + e + "]");
	}
	try
	{
	    inFromHeader = new DataInputStream(new BufferedInputStream(new FileInputStream(workDirectoryName
		    + "HeaderFile.txt")));
	}
	catch (IOException e)
	{
	    CreateFileSystem.error("failed to open HeaderFile [" + e + "]");
	}
	try
	{
	    inFromZipFile = new DataInputStream(new BufferedInputStream(new FileInputStream(zipObj.getZipFileName())));
	}
	catch (IOException e)
	{
	    CreateFileSystem.error("failed to create input stream from " + zipObj.getZipFileName() + " [" + e + "]");
	}

	try
	{
	    // An empty destination writes myTempFileSystem.txt in the current directory.
	    if ("".equals(destPath))
	    {
		outFSystem = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(workDirectoryName
			+ "FileSystem.txt")));
	    }
	    else
	    {
		outFSystem = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(destPath)));
	    }
	}
	catch (IOException e)
	{
	    CreateFileSystem.error("failed to create FileSystem [" + e + "]");
	}

	// read from MasterHeaderFile and write to FileSystem
	int ch;
	try
	{
	    // Copies byte by byte. The order of the three copies must match the offsets stored in the
	    // headers.
	    while ((ch = inFromMaster.read()) != -1)
	    {
		outFSystem.writeByte((byte) ch);
	    }
	    inFromMaster.close();
	}
	catch (IOException e)
	{
	    CreateFileSystem.error("failed to write to FileSystem [" + e + "]");
	}

	// read from HeaderFile and write to FileSystem
	try
	{
	    while ((ch = inFromHeader.read()) != -1)
	    {
		outFSystem.writeByte((byte) ch);
	    }
	    inFromHeader.close();
	}
	catch (IOException e)
	{
	    CreateFileSystem.error("failed to write to FileSystem [" + e + "]");
	}

	// read from zippedFiles and write to FileSystem
	try
	{
	    while ((ch = inFromZipFile.read()) != -1)
	    {
		outFSystem.write(ch);
	    }
	}
	catch (IOException e)
	{   System.out.println("!!!!!!!");
	    CreateFileSystem.error("failed to write to FileSystem [" + e + "]");
	}

	try
	{
	    inFromZipFile.close();
	}
	catch (IOException e)
	{
	    CreateFileSystem.error("failed to close zippedFile [" + e + "]");
	}

	try
	{
	    outFSystem.close();
	}
	catch (IOException e)
	{
	    CreateFileSystem.error("failed to close FileSystem [" + e + "]");
	}
    } // end of buildFileSystem


	    /*************************************************************************************************************************************/

    /**
     * Method parses a directory tree
     * 
     * @param tmpF - file object
     * @param path - path to parse
     * @param relativePath - relative path to parse
     * @return number of valid files
     */
    public int retrieveAllFiles(File tmpF, String path, String relativePath)
    {
	// Returns the number of entries written for this subtree. An empty subtree counts 1 even when
	// its ".#dir" entry is filtered out.
	int index;
	String minName = "";
	String[] fileList = tmpF.list();
	int i = 0;

	int counter = 0;
	boolean empty = (fileList == null || fileList.length == 0);
	// Sort the names case-insensitively
	if (!empty)
	{
	    // Selection sort on lower-cased names, so the entry order is the same on every platform
	    // and ignores case.
	    for (i = 0; i < fileList.length; i++)
	    {
		index = i;
		minName = fileList[i];

		for (int j = i; j < fileList.length; j++)
		{
		    if (minName.toLowerCase().compareTo(fileList[j].toLowerCase()) > 0)
		    {

			minName = fileList[j];
			index = j;
		    }
		}
		if (index != i)
		{
		    fileList[index] = fileList[i];
		    fileList[i] = minName;
		}
	    }

	    for (i = 0; i < fileList.length; i++)
	    { //start of 1

		String fileName = fileList[i];
		currentPath = buildPath(path, fileName);
		currentRelativePath = buildPath(relativePath, fileName);
		File fileDir = new File(currentPath);

		if (fileDir.isDirectory())
		{

		    // Any directory named SyteRo is skipped at every level.
		    if (!fileName.equals(thisProjectName))
		    {
			counter += retrieveAllFiles(fileDir, buildPath(path, fileName), currentRelativePath);

		    }

		} // end of if 1
		else
		{  // else 1

		    if (checkFileExtention(fileName))
		    { // if 2

			NumOfFiles++;
			addToFileHeader(fileDir, false);

			counter++;
		    } // end of if 2

		} // else 1

	    } // end of for 1
	} //end of if !empty
	// A directory whose files all fail the filter is treated like an empty one.
	if (counter == 0)
	{
	    empty = true;
	}
	if (empty)
	{ // empty directory, add a file with ".#dir" extension
	    // The marker is appended to the relative path. For the root directory, where the relative
	    // path is "", the entry name is just ".#dir".
	    relativePath += ".#dir";

	    if (checkFileExtention(relativePath))
	    {

		File fileDir = new File(path);

		currentRelativePath = relativePath;
		NumOfFiles++;
		addToFileHeader(fileDir, true);
	    }
	    counter++;
	}

	return counter;
    } // end of retrieveAllFiles


	    /*******************************************************************/

    /**
     * Method checks the file extention
     * 
     * @param name - file name
     * @return method returns true which indicates valid file,  or false otherwise
     */
    public boolean checkFileExtention(String name)
    {
	String tmpStr;
	// The extension is the text after the last dot, so "a.tar.gz" gives "gz" and "a." gives "".
	int from = name.lastIndexOf(".");
	if (from == -1)
	{ // no extention
	    String noExtention = new String("#");
	    if (extentionVector.contains(noExtention))
	    {
		return true;
	    }
	    else
	    {
		return false;
	    }
	}
	tmpStr = name.substring(from + 1);

	if (extentionVector.contains(tmpStr.toLowerCase()))
	{
	    return true;
	}
	else
	{
	    return false;
	}
    } // end of checkFileExtention


	    /*******************************************************************/

    /**
     * Method builds the full path of the given path and child file
     * 
     * @param Path - parent path
     * @param fName - child file name
     * @return the full path
     */
    private String buildPath(String Path, String fName)
    {
	// With an empty parent the child name is returned unchanged, so relative paths start without a
	// separator.
	if (Path.equals(""))
	{
	    return fName;

	}
	Properties prop = new Properties(System.getProperties());
	return (Path + prop.getProperty("file.separator") + fName);
    }

	    /*******************************************************************/

    /**
     * Method returns the workdirectory name
     * 
     * @return  the workdirectory name
     */
    public String getWorkDirectory()
    {
	return workDirectoryName;
    }


	    /************************************************************************************************************************************/

    /**
     * Method for building master header
     */
    public void buildMasterHeader()
    {
	int NumFillBytes = 0;

	try
	{
	    // write verstion number
	    outMasterHeader.writeShort(1);

	    // write number of files
	    outMasterHeader.writeShort(NumOfFiles);

	    // write the file extentions
	    for (int i = 0; i < extentionVector.size(); i++)
	    { // start of for

		// write file extention tag
		outMasterHeader.writeShort(2);

		String element = (String) extentionVector.elementAt(i);
		int extLen = element.length();

		// write extention length
		outMasterHeader.writeShort(extLen);

		// write extention
		for (int j = 0; j < extLen; j++)
		{
		    // Only the low 8 bits of each char are written, so extensions are expected to be
		    // ASCII.
		    outMasterHeader.writeByte((byte) element.charAt(j));
		}

		// 4 bytes fill
		NumFillBytes = extLen % 4;

		if (NumFillBytes > 0)
		{
		    NumFillBytes = 4 - NumFillBytes;
		}

		for (int j = 0; j < NumFillBytes; j++)
		{
		    outMasterHeader.writeByte((byte) 17);
		}
	    } // end of for

	    // write nullRecord tag
	    outMasterHeader.writeShort(3);

	    // write header size
	    outMasterHeader.writeInt(outHeader.size()); //size of HeaderFile

	    // write master endRecord
	    outMasterHeader.writeShort(0xFFFF);

	}
	catch (IOException e)
	{
	    CreateFileSystem.error("failed to write to MasterHeader [" + e + "]");
	}
    } // end of buildMasterHeader


	    /*************************************************************************************************************************************/

    /**
     * Method for calculating the byte size of the master header
     *
     */
    private void calculateMasterHeaderSize()
    {
	// Fixed fields: version 2, count 2, tag-3 record 2, header size 4, end mark 2 = 12. Each
	// extension adds a 2-byte tag, a 2-byte length and its padded bytes. For example, "txt,java"
	// gives 12 + 8 + 8 = 28. This must stay in step with buildMasterHeader.
	MasterHeaderSize = 2 + 2 + 2 + 4 + 2;
	for (int i = 0; i < extentionVector.size(); i++)
	{ // start of for
	    MasterHeaderSize += 2 + 2;

	    int len = ((String) extentionVector.elementAt(i)).length();
	    if (len % 4 == 0)
	    {
		MasterHeaderSize += len;
	    }
	    else
	    {
		MasterHeaderSize += (len + 4 - len % 4);
	    }
	} // end of for
    } // end of calculateMasterHeaderSize


	    /*************************************************************************************************************************************/

    /**
     * Method calculates the byte size of the header file for a directory tree
     *
     * @param tmpF - directory to parse
     * @param root - full path of the directory
     * @param relPath - relative path of the directory
     * @return true if the directory holds no valid files, false otherwise
     */
    private boolean calculateHeaderSize(File tmpF, String root, String relPath)
    {
	// Walks the same tree and filters as retrieveAllFiles, without writing anything. The entry
	// order does not matter here because only sizes are summed.
	String[] fileList = tmpF.list();
	if (fileList == null || fileList.length == 0)
	{
	    return true;
	}

	int counter = 0;
	for (int i = 0; i < fileList.length; i++)
	{
	    String fileName = fileList[i];
	    String newPath = buildPath(root, fileName);
	    File fileDir = new File(newPath);
	    boolean isEmpty = false;

	    if (fileDir.isDirectory())
	    {
		if (!fileName.equals(thisProjectName))
		{
		    isEmpty = calculateHeaderSize(fileDir, newPath, buildPath(relPath, fileName));
		    if (isEmpty)
		    {
			// an empty directory is stored as a ".#dir" entry
			fileName += ".#dir";
			if (checkFileExtention(fileName))
			{
			    // fixed header fields, the name and its terminating null
			    HeaderSize += buildPath(relPath, fileName).length() + 26 + 1;
			}
		    }
		    counter = 1;
		}
	    }
	    else if (checkFileExtention(fileName))
	    {
		HeaderSize += buildPath(relPath, fileName).length() + 26 + 1;
		counter++;
	    }
	}

	if (counter != 0)
	{
	    return false;
	}
	return true;
    } // end of calculateHeaderSize


	    /*************************************************************************************************************************************/

    /**
     * Method adds file to header file
     *
     * @param file the file to add
     * @param emptyDirectory whether the entry is an empty directory
     */
    public void addToFileHeader(File file, boolean emptyDirectory)
    {
	int compressedSize = 0;

	int uncompressedSize = 0;
	long lastModified = 0;
	String dateStr = null;
	String timeStr = null;

	try
	{
	    // The cast to int truncates sizes of 2 GB or more.
	    uncompressedSize = (int) file.length();
	    lastModified = file.lastModified();
	    if (recordHashtable != null)
	    {
		// A recorded time, in milliseconds, replaces the file's own modification time.
		String longStr = (String)recordHashtable.get(file.getPath().toLowerCase());
		if (longStr != null)
		{
		    Long startNum = new Long(0);
		    lastModified = Long.parseLong(longStr);
		}
	    }
	}
	catch (Exception e)
	{
	    CreateFileSystem.error("access denied or file not found  [" + e + "]");
	}

	// set offset to Data
	int offsetToData = MasterHeaderSize + HeaderSize + zipObj.getCompressedTillNow();

	// if it is an empty directory then compressed size will be zero
	if (emptyDirectory == true)
	{
	    compressedSize = 0;
	}

	else
	{
  	    zipObj.addToZipFile(currentPath);
	    compressedSize = zipObj.getCurrentCompressedSize();
	}

	// The terminating null is counted in fileNameSize and written with the name.
	currentRelativePath += "\0";

	short fileNameSize = (short) currentRelativePath.length();
	// set offset to next header
	writtenToHeader += 4 + 4 + 1 + 1 + 1 + 1 + 1 + 1 + 2 + 4 + 4 + 2 + fileNameSize;
	// This points to where the next header starts in the final file, measured past the master
	// header.
	int offsetToNextHeader = writtenToHeader + MasterHeaderSize;

	// toString gives yyyy-mm-dd and hh:mm:ss in the local time zone, and the fields are parsed
	// from those strings.
	Date date = new Date(lastModified);

	Time time = new Time(lastModified);
	String sss = date.toString();
	String ttt = time.toString();

	StringTokenizer Toksss = new StringTokenizer(sss, "-");
	StringTokenizer Tokttt = new StringTokenizer(ttt, ":");

	Integer aInt = new Integer(0);

	byte hours = (byte) (Integer.parseInt(Tokttt.nextToken()));
	byte minutes = (byte) (Integer.parseInt(Tokttt.nextToken()));
	byte seconds = (byte) (Integer.parseInt(Tokttt.nextToken()));

	short year = (short) (Integer.parseInt(Toksss.nextToken()));
	byte month = (byte) (Integer.parseInt(Toksss.nextToken()));
	byte day = (byte) (Integer.parseInt(Toksss.nextToken()));

	try
	{
	    // write the file header: compreesdSize
	    outHeader.writeInt(compressedSize);

	    // write the file header: uncompressedSize
	    outHeader.writeInt(uncompressedSize);

	    // write the file header: copression flag
	    outHeader.writeByte(compressionFlag);

	    // write the file header: time
	    outHeader.writeByte(hours);
	    outHeader.writeByte(minutes);
	    outHeader.writeByte(seconds);

	    outHeader.writeByte(day);
	    outHeader.writeByte(month);
	    outHeader.writeShort(year);

	    // write the file header: offset to next header
	    outHeader.writeInt(offsetToNextHeader);

	    // write the file header: offset to data
	    outHeader.writeInt(offsetToData);

	    // write the file header: file name size
	    outHeader.writeShort(fileNameSize);

	    // write the file header: file name
	    outHeader.writeBytes(currentRelativePath);
	}
	catch (IOException e)
	{
	    CreateFileSystem.error("failed to write to HeaderFile [" + e + "]");
	}
	System.out.println("written: " + currentRelativePath);

    } // end of addToFileHeader

}
