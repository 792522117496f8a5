/*
 * Presents a drop-down list of labels and translates between the labels it shows and the values
 * held by valueCalculator, driven by integer type codes passed to setValue, getValue, addValue,
 * insertValue and removeValue. Values are turned into labels with findLabel when added, and
 * selected labels are turned back into values with findValue when read. A local-value flag records
 * whether the current selection came from the user or a local value, and it switches the text
 * colour between localValueColor and foregroundColor. Once addRListener has registered this
 * object, item events are passed on to dframe. Entries added while dframe is null count as
 * predefined and are kept by bulk removals.
 */
package Components;

import CommonGUI.CommonEvent;
import CommonGUI.DframeListener;
import CommonGUI.SimpleGUI;

import Utility.ValueCalculator.ValueCalculator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class RChoice extends SimpleGUI implements ItemListener {

  public ExtendChoice comp = new ExtendChoice();

  /**
   * Set by user selection and by types 103 and 106; cleared by removeValue 106, addValue 101, 105,
   * 109 and 114, and insertValue 101.
   */
  private boolean localValueFlag = false;

  /**
   * The normal text colour that is restored whenever the local flag is cleared; addValue 111
   * replaces it.
   */
  Color foregroundColor = comp.getForeground();

  /**
   * Counts the entries added through addValueEntry while dframe is null; these sit at the front of
   * the list and survive removeValue(101, -1) and resetValueEntrys.
   */
  private int numberOfPredefinedValues = 0;

  public Object getAllValues() {
    // Uses type 103, so the result is the value of the selected label only.
    return getValue(103,-1);
  }

  public void clientInit() {
    super.clientInit();
    if (foregroundColor == null) foregroundColor = comp.getForeground();
    // A desired size exists only after addValue 102 has run in editing mode, that is while dframe
    // is null.
    if (comp.getDesiredVisibleSize() != null) {
      comp.setSize(comp.getDesiredVisibleSize());
    }
  }

  public void setValue(int type, int index, Object data) {
    // Only the last element of a Vector is used, so [a, b, c] acts as c.
    if (data != null && (data instanceof Vector)) {
      Vector tmp = (Vector) data;
      data = (Object) tmp.lastElement();
     }
    switch (type) {
    case 103:
      // Type 103 selects by position and ignores data; every other type is handed to addValue with
      // the single unwrapped element.
      comp.select(index);
      break;
    default:
      addValue(type, data);
    }
  }

  public Object getValue(int type, int index) {
    int num;
    Vector v;

    switch (type) {
    case 106:
      // Type 106 yields a value only while the selection is marked local; otherwise it returns
      // null.
      if (localValueFlag)
       return valueCalculator.findValue(comp.getSelectedItem());
      else
       return null;
    case 105:
      return comp.getSelectedItem();
    case 101:
      // With an index it returns one item's value; with -1 it returns a Vector of every item's
      // value in list order.
      if (index != -1) {        
       return valueCalculator.findValue((Object)comp.getItem(index));
      }
      else {
      	num = comp.getItemCount();
        v = new Vector(num);
        for (int i = 0; i < num; i++) {
          v.addElement(valueCalculator.findValue((Object)comp.getItem(i)));
        }
        return v;
      }
    case 103:
      return valueCalculator.findValue((Object)comp.getSelectedItem());
    case 102:
      return comp.getSize();
    case 111:
      return foregroundColor;
    case 110:
      return comp.getBackground();
    case 115:
      return localValueColor;
    case 113: 
      return new Integer(comp.getItemCount());
    case 104: 
      // Any exception from reading the selected index is turned into a null result.
      try {
    	return new Integer(comp.getSelectedIndex());
      }
      catch (Exception e) {
    	return null;
      }
    case 108:
      {
      // Collects the values of every item except the selected one; for items A, B, C with B
      // selected, the result holds the values of A and C.
      Vector tmp = new Vector();
      int items = comp.getItemCount();
      int selected = comp.getSelectedIndex();
      for (int i = 0; i < items; i++) {
        if (i != selected) tmp.addElement(valueCalculator.findValue((Object)comp.getItem(i)));
      }
      return tmp;
      }
    default:
      return null;
    }
 }

 public Object getValue(int type, int index, Object label) {
   Vector v = null;

   switch (type) {
   case 120:
     // Scans for the first item whose label equals the given one and returns its position, or -1
     // when none matches.
     for (int i = 0; i < comp.getItemCount(); i++) {
       if (((String) comp.getItem(i)).equals(label)) {
          return new Integer(i);
       }
     }
     return new Integer(-1);	  
   default:
     return super.getValue(type,index,(Object)label);
   }
 }

  public String toString() {
    String tmp = new String("enabled=" +  new Boolean(comp.isEnabled()).toString()
 		            + " visible=" + new Boolean(comp.isVisible()).toString()
			    + " items=");

    int items = comp.getItemCount();
    tmp += " Local value = "+ new Boolean(localValueFlag);
    tmp += " selected=";
    tmp += comp.getSelectedItem();
    tmp += " width=";
    tmp += (new Integer(comp.getSize().width)).toString();
    tmp += " height=";
    tmp += (new Integer(comp.getSize().height)).toString();
    Color bgColor = comp.getBackground();
    Color fgColor = comp.getForeground();
    // Colours are appended as red/green/blue only when both colours are set.
    if (bgColor != null && fgColor != null) {
      tmp += " background=";
      tmp += bgColor.getRed() + "/" + bgColor.getGreen() + "/" + bgColor.getBlue();
      tmp += " foreground=";
      tmp += fgColor.getRed() + "/" + fgColor.getGreen() + "/" + fgColor.getBlue();
      }
    return tmp;
  }

  public RChoice() {
    type = 1;
  }

  public void itemStateChanged(ItemEvent e) {
   // Any item event marks the selection as local and recolours it before the event is forwarded.
   localValueFlag = true;   
   comp.setForeground(localValueColor);

   switch (e.getID()) {
     case ItemEvent.ITEM_STATE_CHANGED:
    // Both labels fall through into the forwarding loop; other event IDs do nothing.
    case 1:

      int evt_size = evt.size();

      // forwards the choice events registered for this component
      for (int i = 0; i < evt_size; i++) {
        // Only registered events whose OSEvent is 7 are forwarded, in registration order; this
        // relies on dframe having been set through addRListener.
        if (((CommonEvent)evt.elementAt(i)).OSEvent == 7) {
          dframe.processCommonEvent((CommonEvent)evt.elementAt(i));
          }
        }
    default:
      break;
    }
  }

  public Object cloneRx() {
    RChoice r = new RChoice();
    int itemCount;

    r.comp.setEnabled(comp.isEnabled());
    r.comp.setVisible(comp.isVisible());

    itemCount = comp.getItemCount();

    r.localValueFlag = localValueFlag;
    
    // Items are copied before select is called, so the copied selected index already exists in the
    // new list.
    for (int i = 0; i < itemCount; i++) {
      r.comp.addItem(comp.getItem(i));
    }
    r.comp.select(comp.getSelectedIndex());
    r.comp.setSize(comp.getSize());
    r.comp.setBackground(comp.getBackground());
    r.comp.setForeground(comp.getForeground());
    r.foregroundColor = foregroundColor;

    return r;
  }

   public void removeValue(int type, int index) {
    /* removes one or all values from a choice */

    switch (type) {
    case 101 :
      int n = -1;
      // Value entries past the predefined ones are removed from the same position each time while
      // later ones shift down, and each failure is ignored. With 2 predefined entries and 5 in
      // all, position 2 is removed three times; surplus display items are then trimmed the same
      // way.
      if (index == -1) {
        int numberOfValues = super.getNumberOfValues();
        for (int i=numberOfPredefinedValues; i<numberOfValues; i++) {
          try {
            super.removeValueEntry(numberOfPredefinedValues);
           }
          catch (Exception e)
          {
          }
        } 
        while (comp.getItemCount() > numberOfPredefinedValues) {
          comp.remove(numberOfPredefinedValues);
        } 
       }
      else {
        // For any other index, only the display item is removed.
        comp.remove(index);
      }      
      break;
      
    case 103 :
      if ((n=comp.getSelectedIndex()) != -1) {
        comp.remove(n);
      }
      break;
    case 106:
        localValueFlag = false;
        comp.setForeground(foregroundColor);
       break;
    case 105: 
       // An index of -1 clears the whole list; any other index removes that one item.
       if (index == -1) {
	  comp.removeAll();
       }
       else
        comp.remove(index);
       break;
    case 108 :
      // Type 108 clears the list and then adds back the label that was selected, if there was one.
      String o = comp.getSelectedItem();
      comp.removeAll();

      if (o != null) {
        comp.add(o);
      }
      break;
      
      default:
      break;
    }
   }

public void addValue(int type, Object data) {

Vector tmp = new Vector();
    boolean found;
    String s;
    int j;
    Object obj = null;

    // A Vector is processed element by element with the same type; any other object is wrapped as
    // a single element.
    if (data instanceof Vector) {
      tmp = (Vector) data;
    }
    else {
      tmp.addElement((Object) data);
    }

    int tmpSize = tmp.size(); 
    for (int i = 0; i < tmpSize; i++) {
      obj = (Object) tmp.elementAt(i);
  
      switch (type) {
      case 106:
        if (objectAccess == 1) break;
        // otherwise handled like an available value, but marked as local
      case 101 :
	// Null data or a value rejected by isValueOK returns at once and skips any elements that are
	// still left.
	if (data == null)
	  return;
        if (!isValueOK(obj)) return;

        // A value without a label is skipped, and a label already in the list is not added again.
        // Only the last element is selected, so [x, y] adds both labels and selects the label of
        // y.
        s = (String) valueCalculator.findLabel((Object)obj);
        if (s == null) break;
        found = false;
        for (j = 0; j < comp.getItemCount(); j++) {
          if (s.equals(comp.getItem(j)))  found = true;
        }
        if (!found) {
          comp.addItem(s);
        }
        if (i == tmpSize - 1) comp.select(s);

        localValueFlag = (type == 106);
        
        if (localValueFlag) comp.setForeground(localValueColor);     
        else   comp.setForeground(foregroundColor);
        break;
      case 102:
	if (data == null) return;
	// In editing mode it also adds a placeholder item of 'a' characters as wide as the desired
	// width; a width of 3 gives "aaa".
	comp.setSize(((Dimension) obj));
	if (dframe == null) {
	  /* sets the visible field for editing  */
	  comp.setDesiredVisibleSize((Dimension)obj);
	  String dataVal = "";
          for (i = 0; i < comp.getDesiredVisibleSize().width; i++)
	    dataVal += "a";
	  if (!dataVal.equals("")) comp.setFirstDataValue(dataVal);
	  comp.addItem(dataVal);
        }
	break;
      case 103:
	if (data == null) return;
        // Type 103 selects the label for the value and marks it local, unless objectAccess is 1.
        if (objectAccess == 1) break;
        s = (String) valueCalculator.findLabel((Object)obj);
        comp.select(s);
        localValueFlag = true;
        comp.setForeground(localValueColor);
        break;
      case 115:
        if (data == null) return;
        // Type 115 casts data itself rather than the element; the new colour takes effect at the
        // next local marking.
        localValueColor = (Color)data;
      break;
      case 105:
        if (data == null) return;
        if (objectAccess == 1) break;
        // The label is selected only if the calculator knows it, and that selection is treated as
        // not local.
        if (valueCalculator.labelExists(obj.toString())) {
          comp.select(obj.toString());
          localValueFlag = false;
          comp.setForeground(foregroundColor);
        }      
      break;
      case 109:
      case 114:
        localValueFlag = false;
        comp.setForeground(foregroundColor);
        comp.repaint();
        break;
      case 110:
        if (data == null) return;
        comp.setBackground((Color) obj);
        break;
      case 111:
        if (data == null) return;
        foregroundColor = (Color) data;
        comp.setForeground(foregroundColor);
        break;
      }
    } 
  }

   public Object getComponent() {
    return comp;
  }

 public void setValueCalculator(ValueCalculator vc) {
    super.setValueCalculator(vc);
    // Replaces every item with the calculator's labels in order; if the calculator has no labels,
    // the list is left empty.
    comp.removeAll();
    Vector v = vc.getLabels();
    if (v != null) {
      for (int i = 0; i < v.size(); i++) {      
        comp.add((String) v.elementAt(i));
      }
     }
   }

  public void addCommonParameters(int type, Object data) {
    // For type 2, an Integer of 1 disables the list and any other value enables it; data must be
    // an Integer. The call is always passed on to the superclass.
    if (type == 2) {
      if (((Integer)data).intValue() == 1) {
        comp.setEnabled(false);
      }
      else {
        comp.setEnabled(true); 
      }
    }
    super.addCommonParameters(type, data);
  }

  public void setStatus(int type, int index, int status) {
    boolean b = true;  

    // A status of 0 means false and any other number means true; type 1 sets enabled, type 2 sets
    // visible, and other types are ignored.
    if (status == 0) b = false;

    switch(type) {
      case 1:
        comp.setEnabled(b);
       break;
      case 2:
        comp.setVisible(b);
    }
 }

  public int getStatus(int type, int index) {

    // Returns 1 or 0 for enabled (type 1) or visible (type 2); unknown types give 0.
    switch(type) {
      case 1:
        if (comp.isEnabled()) return 1;
        else return 0;
     case 2:
        if (comp.isVisible()) return 1;
        else return 0;
    }
    return 0;
  }

  public Integer getLineByKey(Vector keys) {
    /* returns the line of an object within the choice component */
    Object obj;
    String s;
    int itemsNum;

    // Only a Vector with exactly one key is looked up; its label is matched against the items, and
    // the first matching position is returned, or -1.
    if (keys!=null && !keys.isEmpty() && keys.size()<=1 ) {
     obj = valueCalculator.findLabel(keys.elementAt(0));
     if (obj!=null) {
       s = (String)obj;
       itemsNum =  comp.getItemCount();
       for (int j = 0;j<itemsNum; j++) {
        if (comp.getItem(j).equals(s)) {
          return new Integer(j);
        }     
      }
     }
    }
   return new Integer(-1);
  }

  public void addRListener(DframeListener dframe) {
    super.addRListener(dframe);
    // The list reports its item events to this object, and itemStateChanged passes them on to the
    // dframe stored by the superclass.
    comp.addItemListener(this);
    }

  public void resetValueEntrys() throws Exception {
    /* removes all value entries of the value choice which are not predefined */

    int numberOfValues = super.getNumberOfValues();
    // Removes the value entry and the display item at the same position on each pass, so it relies
    // on both lists being in the same order; an exception stops the loop part way and propagates.
    for (int i=numberOfPredefinedValues; i<numberOfValues; i++) {
      super.removeValueEntry(numberOfPredefinedValues);
      comp.remove(numberOfPredefinedValues);
    } 
   }

  public void insertValue(int type, int index, Object data) {

    // Null data does nothing; for a Vector, only the last element is inserted.
    if (data == null) return;

    if (data instanceof Vector) {        /* Only the last value can be selected at a
                                            time */
      Vector tmp = (Vector) data;
      data = (Object)(tmp.lastElement());         
     }

    // Types other than 101 and 106 are ignored, and type 106 is skipped when objectAccess is 1.
    switch(type) {
    case 101 :
      if (!isValueOK(data)) return;
      // insertes a value to the component without influencing the value list
      localValueFlag = false;
      data = valueCalculator.findLabel(data);
      comp.insert(data.toString(), index);
      comp.setForeground(foregroundColor);
      break;
    case 106:
      if (objectAccess == 1) break;
      if (!isValueOK(data)) return;
      // insertes a value to the component as a local value
      localValueFlag = true;   
      data = valueCalculator.findLabel(data); 
      comp.insert(data.toString(), index);
      comp.setForeground(localValueColor);
      break;
    }
  }

  public void addValueEntry(String label, Object value) {
   boolean existsAlready = false;

   // The label is added to the list only when it is not already there, and it is selected only
   // when the calculator accepts the new entry.
   for (int i = 0; i < comp.getItemCount(); i++) {
     if ((label.equals((String) comp.getItem(i)))) {
       existsAlready = true;
     } 
   }
   super.addValueEntry(label,value);
   if (valueCalculator.isLastEntryLegal()) {   
     if (!existsAlready) comp.addItem(label);
     comp.select(label);
    }
   // Entries added before a dframe is attached count as predefined.
   if (dframe==null) {
     numberOfPredefinedValues++;
    }
 }

}
