package Installation;

import java.io.File;
import java.io.FilenameFilter;

//filter to handle directories and not files
class DirectoriesFilter implements FilenameFilter {

	static String fileSeparator =
	(String)(System.getProperties().get("file.separator"));
	//implements interface FilenameFilter
	public boolean accept(File dir, String name) {
		// Only names that resolve to directories under dir pass.
		return ((new File(dir + fileSeparator + name)).isDirectory());
	}
}
