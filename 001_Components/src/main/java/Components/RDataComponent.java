/*
 * Keeps an ordered list of labels and an optional selected position, and turns labels into values
 * through the inherited valueCalculator: findLabel maps a value to its label, and findValue maps a
 * label back to its value. Callers pass an integer code to setValue, addValue, getValue and
 * removeValue to choose the operation. localValueFlag records how the last new entry was stored,
 * and getValue with code 106 returns nothing while it is false. setValueCalculator replaces the
 * list with the calculator's labels, so entries added before that call are lost.
 */
package Components;

import CommonGUI.EnumParameters;
import CommonGUI.SimpleGUI;

import Utility.ValueCalculator.ValueCalculator;

import java.util.StringTokenizer;
import java.util.Vector;

public class RDataComponent extends SimpleGUI {
    /**
     * Set to true by codes 106 and 105 and by addValue codes 103 and 108, and set to false by code
     * 101. It gates the 106 reads in both getValue methods.
     */
    boolean localValueFlag = false ; // for the local Values
    /**
     * Holds labels, not values; every read turns a label back into a value through findValue.
     */
    private Vector data = new Vector();
    /**
     * Index into data, or -1 when nothing is selected.
     */
    private int select = -1;

    /**
     * A Vector argument is reduced to its last element, so only one entry is written per call.
     */
    public void setValue (int type, int index, Object localData){
        if (localData instanceof Vector){
            Vector tmp = (Vector) localData;
            localData = tmp.lastElement();
        }

        switch (type){
            case 101:
            case 106:
                if(!isValueOK(data)){
                    return;
                }
                String s = (String) valueCalculator.findLabel(localData);
                if (s != null){
                    // Any index at or past the end appends one slot instead. For example, with 2
                    // labels and index 5, the label lands at position 2 and select becomes 2.
                    if (index>=data.size()) {
                      data.addElement(null);
                      index = data.size()-1;
                    }
                    data.setElementAt((Object) s, index);
                    if (type==106){
                        localValueFlag = true ;
                    } else {
                        localValueFlag = false;
                    }
                    select = index;
                }
                break;
            case 103:
                select = index;
                break ;
            case 105:
                // Code 105 stores the label text as given, but only if the calculator can resolve
                // it to a value.
                String s2 = localData.toString();
                Object o = valueCalculator.findValue(s2);
                if (o != null){
                    if (index>=data.size()) {
                      data.addElement(null);
                      index = data.size()-1;
                    }
                    data.setElementAt((Object) s2, index);
                    localValueFlag = true;
                    select = index;
                }
                break;
            case 108:
                select = -1;
                break;
        }
    }


    public Object getValue (int type, int index){
        switch(type) {
          case 113:
            return new Integer(data.size()) ;
          // Returns the value behind the selected label, or null when select is -1.
          case 103:
            if(select == -1){
              return null;
            } else {
              return valueCalculator.findValue(data.elementAt(select).toString());
            }
          // Returns raw labels rather than values: one label for a given index, otherwise the live
          // list itself.
          case 105:
            if (data == null || data.size()==0){
                return null;
            }
            if (index != -1){
               return data.elementAt(index);
            }
            return data;
          case 106:
            // When the flag is set, this case falls through to 101.
            if (!localValueFlag){
                return null;
            }
          case 101:
            if (index != -1){
                if(index<data.size()){
                   return valueCalculator.findValue(data.elementAt(index).toString());
                } else {
                  return null;
                }
            } else {
                // Labels that resolve to null are skipped. A single result is unwrapped, so
                // callers may get null, one object or a Vector.
                Vector v = new Vector();
                for (int i = 0 ; i<data.size(); i++){
                    Object o = valueCalculator.findValue(data.elementAt(i).toString());
                    if (o != null){
                        v.addElement(o);
                    }
                }
                if (v.size() == 1){
                    return v.elementAt(0);
                }
                if (v.size() == 0){
                    return null;
                }
                return v;
            }
        }
        return null;
    }


    /**
     * Codes 101 and 106 ignore index and return the value of the first label whose text equals
     * o.toString(). Code 120 returns the matching positions, and other codes go to the superclass.
     */
    public Object getValue (int type, int index, Object o){
        Vector v = new Vector();
        switch (type){
            case 101:
                break;
            case 106:
                if (!localValueFlag){
                    return null;
                }
                break;
            case 120:
                for(int i=0; i<data.size(); i++){
                  if(data.elementAt(i).toString().equals(o.toString())){
                    v.addElement(new Integer(i));
                  }
                }
                if(v.size() == 0){
                  return null;
                } else if(v.size() == 1){
                  return v.elementAt(0);
                } else {
                  return v;
                }
            default:
                return super.getValue(type,index, o);
        }

        for (int i = 0; i<data.size(); i++){
            if (data.elementAt(i).toString().equals(o.toString())){
                return valueCalculator.findValue(data.elementAt(i).toString());
            }
        }
        return null;
    }


    public String toString(){
        return "Data="+data + " selected = "+select;
    }

   /**
    * Sets the type field inherited from SimpleGUI.
    */
   public RDataComponent (){
     type = 2 ;
   }

    /**
     * The copy gets its own Vector holding the same label objects and the same selection, while
     * localValueFlag keeps its default of false.
     */
    public Object cloneRx(){
        RDataComponent dc = new RDataComponent();
        dc.data = (Vector) this.data.clone();
        dc.select = select;
        return dc;
    }


    /**
     * Code 101 with -1 clears everything, and an index outside the list is ignored. Code 103
     * removes the selected label, if any, and always clears the selection.
     */
    public void removeValue (int type, int index){
        switch(type){
            case 101:
                if (index == -1){
                    data.removeAllElements();
                    select = -1;
                } else if (index >= 0 && index < data.size()){
                    data.removeElementAt(index);
                    // Removing an element below select shifts the later entries down, so select
                    // moves down with them.
                    if (select == index){
                        select = -1;
                    } else if (select > index){
                        select--;
                    }
                }
                break;
            case 103:
                if (select>-1 && select<data.size()){
                    data.removeElementAt(select);
                }
                select = -1;
                break;

        }
    }


    /**
     * Each element of a Vector argument is processed in order. For codes 101 and 106, a value
     * failing isValueOK stops the loop, so the later elements are not added.
     */
    public void addValue (int type, Object localData) {
        if (localData == null){
            return;
        }
    Object obj = null;
    Vector tmp = new Vector();
    if (localData instanceof Vector){
      tmp = (Vector) localData;
    } else {
      tmp.addElement(localData);
    }
    for (int i=0;i<tmp.size();i++) {
      obj = tmp.elementAt(i);
      switch (type){
          case 101:
          case 106:
              if(!isValueOK(obj)){
                  return;
              }
              String s = (String) valueCalculator.findLabel(obj);
              if (s != null){
                  // A label already in the list is only selected, not added again, and the flag
                  // stays as it was.
                  select = data.indexOf(s);
                  if (select==-1){
                      if (type==106){
                          localValueFlag = true ;
                      } else {
                          localValueFlag = false;
                      }
                      data.addElement((Object) s);
                      select = data.size()-1;
                  }
              }
              break;
          case 103:
              // The element must be an Integer. It is stored as the selection without a range
              // check.
              select = ((Integer)obj).intValue();
              localValueFlag = true;
              break ;
          case 108:
              select = -1;
              localValueFlag = true;
              break;
          case 105:
              String s2 = obj.toString();
              Object o = valueCalculator.findValue(s2);
              if (o != null){
                  select = data.indexOf(s2);
                  if (select==-1){
                      data.addElement((Object) s2);
                      localValueFlag = true;
                      select = data.size()-1;
                  }
              }
              break;
      }
    }
    }

    public Object getComponent(){
        return null;
    }

    /**
     * Existing labels are discarded and replaced by the calculator's labels in its order; select
     * is left unchanged.
     */
    public void setValueCalculator (ValueCalculator vc){
        super.setValueCalculator(vc);

            data.removeAllElements();
            Vector v = vc.getLabels();
            if (v!=null){
                for (int i =0; i< v.size(); i++){
                    data.addElement(v.elementAt(i));
                }
            }
    }

    public void setStatus (int type, int index, int status){
    }

    /**
     * Status is fixed at 1 for every entry, and setStatus ignores changes.
     */
    public int getStatus(int type, int index){
        // default active
        return 1;
    }

   public void resetValueEntrys() {
     // Failures from the superclass are swallowed so the local list and selection are still
     // cleared.
     try{
         super.resetValueEntrys();
     }catch (Exception e){
     }
     data.removeAllElements() ;
     select = -1 ;
   }

   /**
    * Method that extracts certain information from the parameter.

    * @exception Exception if the parameter vector is incorrect for that type of setParameters
    */

   public void setParameters (int type, Vector param) throws Exception {
     // Code 19 needs two strings: the text and a set of delimiter characters. For example, "a,b"
     // with "," adds "a" and then "b".
     switch(type){
       case 19:
         String s = null;
         String delim = null;
         try{
           s = (String) param.elementAt(0);
           delim = (String) param.elementAt(1);
         } catch (ClassCastException e) {
           throw new Exception("Both arguments of PARSE_STRING must be strings");
         } catch (ArrayIndexOutOfBoundsException e) {
           throw new Exception("PARSE_STRING must have 2 arguments");
         }
         StringTokenizer tokens = new StringTokenizer(s, delim);
         while(tokens.hasMoreTokens()) this.addValue(101, tokens.nextToken());
         break;
       default:
         String typeName;
         // Uses the keyword name in the error message when the code indexes
         // EnumParameters.keywords, otherwise the bare number.
         if(type>=0 && type<EnumParameters.keywords.length){
           typeName = EnumParameters.keywords[type];
         } else {
           typeName = ""+type;
         }
         throw new Exception("setParameters method for RDataComponent does not support parameters of type "+ typeName);
     } //switch
   }




    public void insertValue(int type, int index, Object data){
    }

    /**
     * Also appends the label to this list without checking for duplicates, so the list matches the
     * calculator's entries only if each label is added once.
     */
    @Override
    public void addValueEntry(String label, Object value) {
        super.addValueEntry(label, value);
        data.addElement(label);
    }

}
