/*
 * Builds and reads dotted object identifiers that start with "1.1", where each further number is
 * the 1-based position of a name in the CommonGUI given through addParameter. calcValue splits a
 * label on the mask text and looks up each piece with findLocation. calcLabel reverses this by
 * reading the entry for each number and joining the entries with the mask. calcLabel needs
 * labelsList to be set.
 */
package Utility.ValueCalculator;

import CommonGUI.CommonGUI;

import java.util.StringTokenizer;

public class ObjectIdAttachmentValueCalculator
    extends ValueCalculator {

  protected CommonGUI labelsList = null;





  protected Object calcValue(String label) throws Exception {
   int currentIndex=0;
   String res = "1.1";
   while (currentIndex != -1){
    currentIndex = label.indexOf(mask);
    if (currentIndex != -1){
     String tmp = label.substring(0,currentIndex);
     int k = findLocation(tmp);
     if (k>0) res += "." + k;
     label = label.substring(currentIndex+mask.length());
    }
    else {
     int k = findLocation(label);
     if (k>0) res += "." + k;
    }
  }

  return res;
 }

  public ObjectIdAttachmentValueCalculator() {
    isMandatory = 1;
    emptyValues.addElement("");
  }

  public void addParameter(Object parameter) throws SWErrorException {
    if (! (parameter instanceof CommonGUI)) {
      throw new SWErrorException(
          "not a commonGUI parameter as ObjectIdList ValueCalculator");
    }
    labelsList = (CommonGUI) parameter;
  }

  public Object clone() {
    ObjectIdAttachmentValueCalculator o = (ObjectIdAttachmentValueCalculator)
        super.clone();
    o.labelsList = (CommonGUI) labelsList.clone();
    return o;
  }

  /**
   * Values that do not begin with "1.1." give an empty label. Each number n reads entry n-1, which
   * undoes the 1-based numbering from findLocation.
   */
  protected Object calcLabel(Object value) throws Exception {
    String s = (String) value;
    String res = "";
    if (s.startsWith("1.1.")) {
      s = s.substring(4); //strip the "1.1." prefix
      StringTokenizer st = new StringTokenizer(s, ".");
      while (st.hasMoreTokens()) {
        int i = Integer.parseInt(st.nextToken());
        if (res.length() == 0) {
          res = (String) labelsList.getValue(101, i - 1);
          continue;
        }
        res += mask + (String) labelsList.getValue(101, i - 1);
      }
      return res;
    }
    else {
      return "";
    }
  }


  /**
   * Scans entries from index 0 until one equals s and returns its index plus one. An index past
   * the end, or a missing list, ends the search with -1.
   */
  protected int findLocation(String s) {
     int i=0;
     String tmp;
     while (true) {
       try {
         tmp = (String) labelsList.getValue(105, i);
       }
       catch (ArrayIndexOutOfBoundsException e) {
          return -1; //wrong name
      }
       catch (NullPointerException e) {
          return -1; //wrong name
      }
     if (tmp.equals(s)) {return i+1;} //index starts from 1 in objectid
     i++;
  }

  }
}
