package SyteRo;

import java.io.IOException;

/**
 * This is interface for creating a zip file, adding files to it,
 * and geting running information about the zip file
 * 
 * @see SyteRo.ZipCompress 
 * @see SyteRo.WithoutZipCompress 
 *
 *
 */
public interface BuildTempFile {
	
	/**
	 * Return the size of the last added file.
	 * 
	 * @return	the size of the last added file.
	 */
	int getCurrentCompressedSize();
	
	/**
	 * Return the name of the temp file.
	 * 
	 * @return the name of the temp file.
	 */
	String getZipFileName();
	
	
	/**
	 * Returns the size up to now
	 * 
	 * @return the size till now.
	 */
	int getCompressedTillNow();
	
	
	/**
	 * Closes the temp file.
	 *
	 * @throws IOException closing failed.
	 */
	void closeZipOutputStream() throws IOException;
	
	/**
	 * Add specified file to the temp file.
	 * 
	 * @param path the file to add.
	 */
	void addToZipFile(String path);
}
