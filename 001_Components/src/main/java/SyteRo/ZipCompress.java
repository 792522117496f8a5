package SyteRo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * This class creates a compressed temp file, adds files to it,
 * and gets running information about the file system file.
 * 
 * Each added file is deflated on its own (zlib format, java.util.zip), so every
 * file's data can be inflated alone from its offset in the file system file.
 * 
 * @see SyteRo.BuildTempFile 
 * @see SyteRo.MyFileMaker 
 * @see SyteRo.WithoutZipCompress
 *
 */
public class ZipCompress implements BuildTempFile {
	
	// Fields
	private DataOutputStream outFiles;					// Output stream for the zipped file
	private String FileName;							// Name of the temp file
	private int writtenTN = 0;							// Number of written (compressed) bytes
	private int currentCompressedSize = 0;				// Compressed size of the last added file
	
	/**
	 * Constructor - creates the temp file and add it to working directory.
	 * 
	 * @param workDir a work directory.
	 * @throws IOException file creating failed.
	 */
	public ZipCompress(String workDir) throws IOException {
		
		// Create name of a zipped file
		FileName = workDir + "zippedFiles.txt";
		
		// create zipped file
		try {
			FileOutputStream f = new FileOutputStream(FileName);
			outFiles = new DataOutputStream(new BufferedOutputStream(f));
		} catch (IOException e) {
			System.out.println("failed to create zip file in work directory [" + e + "]");
			throw e;
		}
	}
	
	/**
	 * Get the compressed size of the last added file.
	 * 
	 * @see SyteRo.BuildTempFile#getCurrentCompressedSize()
	 */
	public int getCurrentCompressedSize() {
		return currentCompressedSize;
	}
	
	/**
	 * @see SyteRo.BuildTempFile#getZipFileName()
	 */
	public String getZipFileName() {
		return FileName;
	}
	
	/**
	 * Get number of written (compressed) bytes.
	 * 
	 * @see SyteRo.BuildTempFile#getCompressedTillNow()
	 */
	public int getCompressedTillNow() {
		return writtenTN;
	}
	
	/**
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
	 * Deflate a specified file into the temp file.
	 * 
	 * @param path of the file to be added.
	 * 
	 * @see SyteRo.BuildTempFile#addToZipFile(java.lang.String)
	 */
	public void addToZipFile(String path) {
		
		DataInputStream inFile = null;
		byte[] content = new byte[2048];
		
		// Create reader
		try {
			inFile = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
		} catch (FileNotFoundException e) {
			System.out.println("file " + path + "wasn't found [" + e + "]");
			currentCompressedSize = 0;
			return;
		}
		
		// Each file gets its own deflater, finished at the file's end
		Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
		int before = outFiles.size();
		try {
			DeflaterOutputStream zOut = new DeflaterOutputStream(outFiles, deflater);
			int bytesNum;
			while ((bytesNum = inFile.read(content)) != -1) {
				zOut.write(content, 0, bytesNum);
			}
			zOut.finish();
			inFile.close();
		} catch (IOException e) {
			System.out.println("failed to read/write [" + e + "]");
		} finally {
			deflater.end();
			// what was written counts, also when the file failed part way, so later offsets hold
			currentCompressedSize = outFiles.size() - before;
			writtenTN += currentCompressedSize;
		}
	}
}
