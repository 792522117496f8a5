/*
 * Works on names as a Vector rather than one joined string. findValues turns a list of names into
 * an identifier prefixed with "1.1", and calcLabel turns an identifier back into a Vector of list
 * entries.
 */
package Utility.ValueCalculator;

import java.util.StringTokenizer;
import java.util.Vector;

public class ObjectIdListValueCalculator
    extends ObjectIdAttachmentValueCalculator {


  protected Object calcValue(String label) throws Exception{
    return "NOT IMPLEMENTED YET";
  }

  public ObjectIdListValueCalculator() {
    isMandatory = 1;
    emptyValues.addElement("");
  }


  /**
   * Names that findLocation cannot find (-1) are left out. For ["x","y"] with "y" missing, the
   * result is "1.1.n", where n is the position of "x".
   */
  public Object findValues(Vector labels) {
   String res = "1.1";
   for (int i=0;i<labels.size();i++){
    String s = (String)labels.elementAt(i);
    int num = findLocation(s);
    if (num >= 0) {
     res += ("." + num);
    }
   }
   return res;
  }


  /**
   * A value without the "1.1." prefix yields an empty Vector, not null.
   */
  protected Object calcLabel(Object value) throws Exception{
  Vector res = new Vector();
  String s = (String)value;
  if (s.startsWith("1.1.")){
   s = s.substring(4);
   StringTokenizer st = new StringTokenizer(s,".");
   while (st.hasMoreTokens()){
    int i = Integer.parseInt(st.nextToken());
    res.addElement(labelsList.getValue(101,i-1));
   }
   return res;
  }
  else {
   return res;
  }
 }


}
