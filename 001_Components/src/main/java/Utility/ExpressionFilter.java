/*
 * Combines several filename filters, each optionally negated, into one filter. Under ANY a name
 * passes when some filter accepts it, and under ALL only when every filter does.
 */
package Utility;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

public class ExpressionFilter implements FilenameFilter {
  public static final boolean AS_IS = false;
  public static final boolean NEGATE = true;
  public static final boolean ANY = true;
  public static final boolean ALL = false;

  private boolean condition = ANY;
  private Vector fileNameFilters = new Vector();
  private Vector fileNameFiltersSigns = new Vector();
  
  public void add(FilenameFilter f) {
    add(f,AS_IS);
  }

  public void add(FilenameFilter f,boolean negate) {
    fileNameFilters.addElement(f);
    fileNameFiltersSigns.addElement(new Boolean(negate));
                                                        
  }
  public boolean accept(File dir, String name) {
     for (int i = 0; i < fileNameFilters.size(); i++) {
       boolean result = ((FilenameFilter)fileNameFilters.elementAt(i)).accept(dir,name);
       if (((Boolean)fileNameFiltersSigns.elementAt(i)).booleanValue()) result = !result;
       // The first filter that decides the outcome ends the loop. With no filters at all, ANY
       // rejects every name and ALL accepts every name.
       if (result) { if (condition) return true; }
       else { if (!condition) return false; }
    }
    if (condition) return false;
    else return true;
  }
  /**
   * Pass ANY (true) or ALL (false); the default is ANY.
   */
  public void setCondition(boolean all) {
    condition = all;
  } 
}
