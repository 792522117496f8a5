/*
 * Accepts only names that resolve to a directory inside the given parent directory.
 */
package Utility;

import java.io.File;
import java.io.FilenameFilter;

public class DirectoriesFilter implements FilenameFilter {

    static String fileSeparator = (String)System.getProperties().get("file.separator");
    public boolean accept(File dir, String name) {
	return (new File(dir+fileSeparator+name)).isDirectory();
    }
  }
