/*
 * Lists the files and folders beneath a root directory as paths relative to that root. The root is
 * held in one static field shared by all instances. The constructor and getTree both set it, and
 * getTree falls back to it when called with no directory. getTree normalizes slashes and then has
 * buildTree walk the tree depth-first into a single vector.
 */
package Utility;

import java.io.File;
import java.util.Vector;

public class DirectoryTree
{
  private static String initialDirectory = null;
  private static String sep = File.separator;

  public DirectoryTree(String initialDirectory)
  {
    DirectoryTree.initialDirectory= initialDirectory;
  }

  /**
   * firstParent is the real path being listed, and parent is the same path relative to the root,
   * which is empty at the top level.
   */
  private static void buildTree(String parent
                            ,String[] list
                            ,String firstParent
                            ,boolean dirsOnly
                            ,Vector tree
                            ) {
    File f;
    String filename = null;
    if (list==null) {
      Logger.dump("Cant find a directory: "+firstParent);
      return;
    }
    for( int i = 0; i < list.length; i++ ) {
      f = new File( firstParent+sep+list[i]);
      filename = f.toString().substring(f.toString().lastIndexOf(sep)+1) ;
      if(f.isFile()) {
        if(!dirsOnly) {
          if (parent.equals("")) tree.addElement(filename);
          else tree.addElement( parent + sep + filename);
        }
      }
      else {
        String nextParent = null;
        if (parent.equals("")) nextParent = filename;
        else nextParent = parent + sep + filename;

        // Each directory is added with a trailing separator before its contents, which lets
        // callers tell directories from files.
        tree.addElement(nextParent+sep);
        String nextFirstParent = firstParent+sep+filename;

        buildTree(nextParent,f.list(),nextFirstParent,dirsOnly,tree) ;
      }
    }
  }

  public static Vector getTree(String initDir) {
    Vector tree = new Vector();
    String[] list = null;
    if (initDir != null && !initDir.equals("")){
      initialDirectory = initDir;
    } else {
      // With no directory given and none stored, the result is null.
      if ((initialDirectory == null) || (initialDirectory.equals(""))) return null;
      else initDir = initialDirectory;
    }
    initialDirectory = initialDirectory.replace('/',File.separatorChar);
    initialDirectory = initialDirectory.replace('\\',File.separatorChar);
    initDir = initialDirectory;


    File file= new File(initDir);
    if (file.isFile()) {
      // Keeps only the last path segment of the file name.
      tree.addElement(file.toString().substring(file.toString().lastIndexOf(sep)+1));
      return tree;
    }


    buildTree("",file.list(),file.toString(),false,tree) ;
    return tree;
  }

  public static String getAbsoluteDir() {
    return(initialDirectory);
  }


  public static Vector getDirs(String initDir) {
    File file = null;
    if (!initDir.endsWith(sep)) initDir += sep;
    // A three-character path with ':' second, such as a drive root once the separator is appended,
    // is listed through an added "." entry. Only the names of immediate subdirectories are
    // returned.
    if (initDir.length()==3 && initDir.charAt(initDir.length()-2)==':') {
        file = new File(initDir+sep+".");
    } else file = new File(initDir);



    Vector dirs = new Vector();
    String[] list = file.list();
    if (list == null) return null;
    for( int i = 0; i < list.length; i++ ) {
          File tmp = new File(initDir+list[i]);
          if(tmp.isDirectory()) dirs.addElement(list[i]);
    }


    return dirs;
  }


}
