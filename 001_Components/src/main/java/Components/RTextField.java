/*
 * Wraps an ETextField so its text stays in step with a value calculator and its colour shows
 * whether the text differs from a baseline. Typed text reaches textValueChangeEnd, which cuts it
 * to the maximum size and lets valueCalculator.calcAutoText rewrite it and move the caret.
 * setLocalValue then compares the result with initialString. addValue types 101, 109 and 114 set
 * that baseline, while 105 and 106 put in text marked as local. Focus loss runs finalFix and
 * forwards events with OSEvent 6, and focus gain forwards those with OSEvent 19. addRListener must
 * run first, because it registers the focus listener and sets dframe.
 */
package Components;

import CommonGUI.CommonEvent;
import CommonGUI.DframeListener;
import CommonGUI.SimpleGUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import jclass.bwt.JCTextEvent;
import jclass.bwt.JCTextListener;

public class RTextField extends SimpleGUI implements FocusListener, JCTextListener {
  public ETextField comp;
  Color foregroundColor = null;
  /**
   * True when the shown text counts as a local change. It selects localValueColor over
   * foregroundColor and decides whether getValue type 106 returns a value or null.
   */
  private boolean localValueFlag;
  /**
   * Last text accepted on focus loss or set as a baseline by addValue. focusLost puts it back when
   * finalFix throws.
   */
  private String lastString = "";
  /**
   * Baseline that setLocalValue compares against. Only addValue types 101, 109 and 114 change it.
   */
  private String initialString="";
  Color backgroundColor = null;
  /**
   * Text left after the last auto-completion pass. textValueChangeEnd returns at once when an
   * event brings this same text again.
   */
  private String lastPreString = "";
  public void clientInit() {
     super.clientInit();
  }
  public void textValueChangeBegin(JCTextEvent e) {
  }
  /**
   * Each change runs in this order: cut to getMaximumValueSize, hand the caret to valueCalculator,
   * apply calcAutoText, write the result and its caret back, then recompute the local flag.
   */
  public void textValueChangeEnd(JCTextEvent e) {
     String s = comp.getText();
     if (s.equals(lastPreString)) {
        return; // no change
     }
     int size = getMaximumValueSize ();
     // A maximum below 1 allows no text, so the field is emptied and the caret put at 0.
     if (size < 1) {
	 lastString = "";
	 comp.setText(lastString);
         comp.setCaretPosition(0);
         setLocalValue();
	 return;
     }
     // first, do the obvious size cut:
     if (s.length() > size) {
	 comp.getCaretPosition();
	 // With a maximum of 4, "abcdef" becomes "abcd" before auto-completion sees it.
	 s = s.substring(0, size);
     }
     int pos = comp.getCaretPosition();
     // The calculator receives the caret before calcAutoText and reports a possibly moved caret
     // afterwards.
     valueCalculator.setPosition(pos);
     s=valueCalculator.calcAutoText (lastPreString, s);
     pos = valueCalculator.getPosition();
     if (s.equals("")) {
         // An empty result puts the caret at 0, and a negative position from the calculator leaves
         // the caret where setText put it.
         pos=0;
     }
     lastPreString = s;
     comp.setText(s);
     if (pos >=0 ) comp.setCaretPosition(pos);
     setLocalValue();
  }
  public void setValue(int type, int index, Object data) {
    addValue(type, data);
  }
  /**
   * Types 101 and 103 map the shown text back to a value through findValue. Type 111 returns the
   * stored foregroundColor, not the colour now drawn, which may be localValueColor.
   */
  public Object getValue(int type, int index) {
    switch (type) {
      case 101:
      case 103:
        return valueCalculator.findValue(comp.getText());
    case 102:
        return new Integer(comp.getColumns());
    case 105:
        return comp.getText();
      case 106:
        if (localValueFlag) {
          return valueCalculator.findValue(comp.getText());
        } else {
          return null;
        }
    case 110:
        return comp.getBackground();
    case 111:
        return foregroundColor;
    case 115:
        return localValueColor;
      default:
        return null;
    }
  }
  /**
   * For example, initialString "abc" with text "abd" sets the flag and draws in localValueColor,
   * while text "abc" clears it and restores foregroundColor.
   */
  private void setLocalValue() {
    localValueFlag = !initialString.equals(comp.getText());
    comp.setForeground(localValueFlag ? localValueColor : foregroundColor);
  }
  /**
   * White is kept in backgroundColor so setStatus and addCommonParameters can restore it after
   * greying the field.
   */
  public RTextField () {
    comp = new ETextField();
    foregroundColor = comp.getForeground();
    backgroundColor = Color.white;
    comp.setBackground(backgroundColor);
    localValueFlag = false;
    type = 1;
    comp.addTextListener (this);
  }
  public String toString() {
    String tmp = new String(
       "enabled="+ new Boolean(comp.isEnabled()).toString() +
       " visible="+ new Boolean(comp.isVisible()).toString() +
       " localValueFlag="+ new Boolean(localValueFlag).toString() +
       " text="+ comp.getText() +
       " width="+ new Integer(comp.getColumns()).toString());
      Color bgColor = comp.getBackground();
      Color fgColor = comp.getForeground();
      if (null != bgColor && null != fgColor) {
        tmp +=
        " background="+String.valueOf(bgColor.getRed())+"/"+String.valueOf(bgColor.getGreen())+"/"+String.valueOf(bgColor.getBlue()) +
        " foreground="+String.valueOf(fgColor.getRed())+"/"+String.valueOf(fgColor.getGreen())+"/"+String.valueOf(fgColor.getBlue());
      }
    return tmp;
  }
  /**
   * Copies enabled and visible state, text, width, colours and the local flag into a fresh
   * RTextField.
   */
  public Object cloneRx() {
    RTextField r = new RTextField();
    r.comp.setEnabled(comp.isEnabled());
    r.comp.setVisible(comp.isVisible());
    r.localValueFlag = localValueFlag;
    r.comp.setText(comp.getText());
    r.comp.setColumns(comp.getColumns());
    r.comp.setBackground(comp.getBackground());
    r.comp.setForeground(comp.getForeground());
    r.foregroundColor = foregroundColor;
    return r;
  }
  public void removeValue(int type, int index) {
    switch (type) {
    case 105:
	localValueFlag = true;
	comp.setForeground(localValueColor);
	// falls through: the text is reset to the default value as well
    case 101:
	comp.setText(objectDefaultValue);
	break;
    default:
	break;
    }
  }
  /**
   * If finalFix throws, the last accepted text is restored, and the local flag is recomputed
   * either way before listeners hear of it.
   */
  public void focusLost(FocusEvent e) {
      try {
	  // normalize the text and remember it
	  comp.setText(valueCalculator.finalFix(comp.getText()));
	  lastPreString = comp.getText();
	  lastString = lastPreString;
      } catch (Exception e1) {
	  comp.setText(lastString);
      }
      setLocalValue();
      switch (e.getID()) {
      case FocusEvent.FOCUS_LOST:
	  int evt_size = evt.size();
	  for (int i = 0; i < evt_size; i++) {
	      if (((CommonEvent)evt.elementAt(i)).OSEvent == 6)  {
		  dframe.processCommonEvent((CommonEvent)evt.elementAt(i));
	      }
	  }
	  break;
      }
  }
  public void addValue(int type, Object data) {
     String s;
     switch (type) {
     case 101:
		   // Values that are null, fail isValueOK or have no label are ignored; an accepted one
		   // becomes the new baseline drawn in the normal colour.
		   if (data == null) return;   
		   if(! isValueOK (data)) return; // value not OK so ignore it
		   s = (String)valueCalculator.findLabel(data);
		   if (s != null) {
		      comp.setText(s);
		      comp.setCaretPosition (0);
		      localValueFlag = false;
		      initialString = s;
		      lastString = s;
		      comp.setForeground(foregroundColor);
		   }
		   break;
      case 106:
		   if (data == null) return;   
		   // Types 106 and 105 do nothing when objectAccess is 1, the same access that
		   // addCommonParameters makes read-only.
		   if (objectAccess == 1) return;
		   if(! isValueOK (data)) return; // value not OK so ignore it
		   s = (String)valueCalculator.findLabel(data);
		   if (s != null) {
			  comp.setText(s);
			  localValueFlag = true;
			  comp.setForeground(localValueColor);
		   }		   
		   break;    
      case 105:
		   if (data == null) return;
		   if (objectAccess == 1) return;
		   // Type 105 takes text only if the calculator already knows it as a label.
		   if(! valueCalculator.labelExists (data.toString())) return;
		   comp.setText(data.toString());
                   comp.setCaretPosition(0);
		   localValueFlag = true;
		   comp.setForeground(localValueColor);	
		   break;
      case 109:
      case 114:
		   // Types 109 and 114 accept whatever is shown now as the new baseline.
		   localValueFlag = false;
                   initialString = comp.getText();
		   lastString = comp.getText();
		   comp.setForeground(foregroundColor);	
		   break;
      case 110:
		   if (data == null) return;
		   backgroundColor = (Color)data;	
		   comp.setBackground(backgroundColor);	
		   break;
      case 111:
		   if (data == null) return;
		   foregroundColor = (Color)data;
		   comp.setForeground(foregroundColor);	
		   break;
      case 102:
                   if (data == null) return;
                   // Width may come as an Integer column count or as a Dimension, whose width is
                   // then used as columns.
                   if (data instanceof Integer) {
                       comp.setColumns(((Integer)data).intValue());
                   } else {
                       comp.setColumns(((Dimension)data).width);
                   }
		   break;
      case 115:
		   if (data == null) return;
		   localValueColor = (Color)data;
		   break;
      }
  }
public void focusGained(FocusEvent e) {
  		// Puts the caret at the end and, unless access is 1, selects all text so typing replaces
  		// it.
  		comp.setCaretPosition(comp.getLastPosition());
		if (objectAccess != 1)
          comp.selectAll();       
        int evt_size = evt.size();
         for (int i = 0; i < evt_size; i++) {
            if (((CommonEvent)evt.elementAt(i)).OSEvent == 19)  {
               dframe.processCommonEvent((CommonEvent)evt.elementAt(i));
            }
         }      
}
public void addRListener(DframeListener dframe) {
  comp.addFocusListener (this);
  this.dframe = dframe;
}
public Object getComponent() {
  return comp;
}
  /** Parameter type 2 carries the object access; read-only access (1)
   * makes the field non-editable and grey. The parameter is always
   * passed on to the super class as well.
   */
public void addCommonParameters(int type, Object p) {
     if (type == 2) {
        int access = ((Integer)p).intValue();
        if (access == 1) {
           comp.setEditable(false);
           comp.setBackground(Color.lightGray);
        } else {
           comp.setEditable(true);
           comp.setBackground(this.backgroundColor);
        }
     }
     super.addCommonParameters(type, p);
  }
public void insertValue(int type, int index, Object data) {
    addValue(type, data);
}
public void setStatus(int type, int index, int status) {
    boolean b = true;
    // Only status 0 disables; any other number enables. A disabled field turns light grey, and an
    // enabled one gets backgroundColor back.
    if (status == 0) b = false;
    switch (type) {
    case 1:
	comp.setEnabled(b);
	if (b) comp.setBackground(backgroundColor); else 
                              comp.setBackground(Color.lightGray);
	break;
    case 2:
	comp.setVisible(b);
	break;
    default:
	break;
    }
}
/**
 * Returns 1 or 0 for type 1 (enabled) and type 2 (visible), and 0 for any other type.
 */
public int getStatus(int type, int index) {
    switch (type) {
    case 1:
	if (comp.isEnabled()) return 1;
	else return 0;
    case 2:
	if (comp.isVisible()) return 1;
	else return 0;
    default:
	return 0;
    }
}
} // end of class
