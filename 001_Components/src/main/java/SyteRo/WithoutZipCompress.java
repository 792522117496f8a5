package SyteRo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class creates a temp file that isn't compressed, adds files to it,
 * and gets running information about the file system file.
 * 
 * The class uses the BuildTempFile interface, but in this case creates a
 * non-compressed temp file. It adds to it the files uncompressed
 * and gathers all the information needed for the MyFileMaker utility.
 * 
 * @see SyteRo.BuildTempFile 
 * @see SyteRo.MyFileMaker 
 * @see SyteRo.ZipCompress
 * 
 *
 *
 */
public class WithoutZipCompress implements BuildTempFile {
	
	// Fields
	private DataOutputStream outFiles;					// Output stream for the unzipped file
	/**
	 * The name is appended directly to the work directory prefix, so it becomes, for example,
	 * myTempunzippedFiles.txt.
	 */
	private String FileName;							// Name of the temp file
	/**
	 * Total bytes appended so far. MyFileMaker adds this to the header sizes to get each file's
	 * data offset.
	 */
	private int writtenTN = 0;							// Number of written bytes
	private File currentFile;							// Current file we are working on
	private int currentFileLength = 0;					// Length of the current file
	
	/**
	 * Get the size of the last added file.
	 * 
	 * @return the size of the last added file.
	 * 
	 * @see SyteRo.BuildTempFile#getCurrentCompressedSize()
	 */
	public int getCurrentCompressedSize() {
		
		// Return the length of the last added file
		return currentFileLength;
	}
	
	/**
	 * Constructor - creates the temp file and add it to working directory.
	 * 
	 * @param workDir a work directory.
	 * @throws IOException file creating failed.
	 */
	public WithoutZipCompress(String workDir) throws IOException {
		
		// Create name of an unzipped file
		FileName = workDir + "unzippedFiles.txt";
		
		// create unzipped file
		try {
			// On failure a message is printed and the exception is passed on to the caller.
			FileOutputStream f = new FileOutputStream(FileName);
			outFiles = new DataOutputStream(new BufferedOutputStream(f));
		} catch (IOException e) {
			System.out.println("failed to create unzip file in work directory [" + e + "]");
			throw e;
		}
	}
	
	/**
	 * Get the name of the temp file.
	 * 
	 * @return the name of the temp file.
	 * 
	 * @see SyteRo.BuildTempFile#getZipFileName()
	 */
	public String getZipFileName() {
		return FileName;
	}
	
	/**
	 * Get number of written bytes.
	 * 
	 * @return the number of written bytes.
	 * 
	 * @see SyteRo.BuildTempFile#getCompressedTillNow()
	 */
	public int getCompressedTillNow() {
		return writtenTN;
	}
	
	/**
	 * closing the temp file.
	 * 
	 * @throws IOException closing the file failed.
	 * 
	 * @see SyteRo.BuildTempFile#closeZipOutputStream()
	 */
	public void closeZipOutputStream() throws IOException {
		
		try {
			outFiles.close();
		} catch (IOException e) {
			System.out.println("failed to close " + FileName + " [" + e + "]");
			throw e;
		}
	}
	
	/**
	 * Adding a specified file to the temp file.
	 * 
	 * @param path of the file to be added.
	 * 
	 * @see SyteRo.BuildTempFile#addToZipFile(java.lang.String)
	 */
	public void addToZipFile(String path) {
		
		DataInputStream inFile = null;
		// Files are copied in 2048-byte chunks so whole files are never held in memory.
		byte[] content = new byte[2048];
		
		// Create reader
		try {
			inFile = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
		} catch (FileNotFoundException e) {
			System.out.println("file " + path + "wasn't found [" + e + "]");
			currentFileLength = 0;
			return;
		}
		
		// Find the length of the current file
		currentFile = new File(path);
		// Both the reported size and the running total use File.length, not the number of bytes
		// actually copied, unless the copy fails.
		currentFileLength = (int)currentFile.length();
		
		// Writing the entire file to unzipped files file
		int before = outFiles.size();
		try {
			
			int bytesNum;
			while ((bytesNum = inFile.read(content)) != -1) {			//Reading bytes to content
				outFiles.write(content, 0, bytesNum);					//Writing bytes from content to output file
			}
			
			inFile.close();	// Close file		
			writtenTN += currentFileLength;
			
		} catch (IOException e) {
			System.out.println("failed to read/write [" + e + "]");
			// the bytes written before the error stay in the file, so they count, and later offsets hold
			currentFileLength = outFiles.size() - before;
			writtenTN += currentFileLength;
		}
	}
}
