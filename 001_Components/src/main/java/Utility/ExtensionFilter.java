package Utility;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Enumeration;
import java.util.Vector;

// A Filter for Strings that have a certain extension.
// The filter looks at the end of any String and determines
// whether it ends with any of the <tt>extensions</tt> specified
// in the control list.

public class ExtensionFilter implements java.io.FilenameFilter

{
/**
 * Holds normalized extensions only: lowercase and starting with a dot.
 */
private Vector extensions = new Vector();

/**
* This method adds an extension to the <tt>extensions</tt>
* vector after converting it to a standard extension.
*
*/
public void addExtension(String extension)
	{
	extensions.addElement(normalize(extension));
	}

/**
* This method converts an extension to a standard extension.
* A standard extension is a lowercase extensions that starts
* with a dot(.).
*/
private String normalize(String extension)
	{
	// For example "TXT" and ".txt" both become ".txt", so duplicates can be stored.
	extension = extension.toLowerCase();
	if (extension.startsWith("."))
		return extension;
	else
		return "." + extension;
	}

public ExtensionFilter(){
// Constructor.
}

public ExtensionFilter(String extension){
// Constructor.
// Calls the 'addExtension()' method to add an extension to the list.

this();
// The extension is normalized the same way as in addExtension.
addExtension(extension);
}

/**
* This method overrides the 'accept()' method from the FilenameFilter interface.
* When filtering a list of names the filter calls the 'accept()' method for each name.
*
*/
public boolean accept(File dir, String name) {
/*
Checks every extension in the 'extensions' vector against
the name that the main program passes to the filter.
If the name ends with one of them, the search ends and
the name passes the filter.
*/
String f = new File(name).getName();

// The loop tests for more extensions before each comparison, so an empty list rejects every name.
// Only the last path component is compared, in lowercase, so "sub/A.TXT" matches ".txt". dir is
// not used.
Enumeration fext = extensions.elements();
do {

	  /*
	  If there are no more extensions then
	  the filename has failed the filter and the search must
	  be discontinued.
	  */
	  if( fext.hasMoreElements() == false ) return false;
	  /*Do not compare extensions case sensitive.*/
   } while( f.toLowerCase().endsWith( ((String)fext.nextElement()) ) == false );

 return true;
}

}
