/*
 * Wraps a JClass combo box as a SimpleGUI widget that is driven by numeric command codes.
 * setValue, addValue and insertValue write items, the selection, typed text, size and colours;
 * getValue reads them back, and removeValue clears them. Values pass through the inherited
 * valueCalculator, which maps between stored values and the labels shown in the list. Two flags
 * carry state between calls: takeFromTextField decides whether the current value comes from the
 * typed text or from the selected item, and localValueFlag marks a locally changed value, which is
 * painted in localValueColor instead of the saved foreground. Combo, key and focus listeners are
 * attached only in addRListener, and those events are forwarded as event 7 through sendEvent.
 */
package Components;

import CommonGUI.CommonEvent;
import CommonGUI.DframeListener;
import CommonGUI.SimpleGUI;

import Utility.ValueCalculator.ValueCalculator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import jclass.bwt.JCComboBox;
import jclass.bwt.JCComboBoxEvent;
import jclass.bwt.JCComboBoxListener;

public class RComboBox extends SimpleGUI implements JCComboBoxListener, KeyListener, FocusListener {
    /**
     * When true, getValue codes 103 and 105 read the typed text instead of the selected item. Key
     * releases and code 105 writes set it; opening or closing the list, selection writes and new
     * entries clear it.
     */
    private boolean takeFromTextField = false;
    public JCComboBox comp = new JCComboBox();
    /**
     * Set when the shown value was changed locally (typing, list choice, codes 103, 105, 106). It
     * picks the foreground colour and decides whether getValue(106) returns anything.
     */
    private boolean localValueFlag = false;
    /**
     * Normal foreground, restored whenever the local-value state is cleared. It is captured at
     * construction and captured again in clientInit if it is still null.
     */
    Color foregroundColor = comp.getForeground();

    /**
     * Delegates to getValue code 103, so it returns the calculated value of the selection or typed
     * text, not the whole item list.
     */
    public Object getAllValues() {
        return getValue(103, -1);
    }

    /**
     * Opening the list means the next read should use the chosen item rather than earlier typed
     * text.
     */
    public void comboBoxListDisplayBegin(JCComboBoxEvent e) {
        takeFromTextField = false;
    }

    public void clientInit() {
        super.clientInit();
        if (foregroundColor == null) foregroundColor = comp.getForeground();
    }

    /**
     * Code 103 selects an item by index; every other code goes to addValue, and the row is
     * ignored.
     */
    public void setValue(int commandType, int row, Object value) {
        switch (commandType) {
            case 103:
                comp.select(row);
                break;
            default:
                this.addValue(commandType, value);
                break;

        }
    }

    public Object getValue(int commandType, int row) {
        int selectedIndex = -1;
        String s = null;

        switch (commandType) {
            case 101:
                // With a row, 101 returns the calculated value of that one item. With -1 it
                // returns the labels of all items as strings, without running them through the
                // calculator.
                if (row != -1)
                    return valueCalculator.findValue(comp.getItem(row).toString());
                int numberOfElements = comp.getItemCount();
                Vector values = new Vector();
                for (int i = 0; i < numberOfElements; i++) {
                    values.addElement(comp.getItem(i).toString());
                }
                return values;

            case 102:
                return comp.getSize();

            case 103:
            case 105:
                // Typed text wins over the selection. Otherwise the selected item is used, falling
                // back to the text field when the index is -999, which the code treats as "nothing
                // selected".
                if (takeFromTextField)
                    s = comp.getText();
                else {
                    selectedIndex = comp.getSelectedIndex();
                    if (selectedIndex != -999 && (s == null || s.equals("")))
                        s = comp.getSelectedItem().toString();
                    else s = comp.getText();
                }
                // 105 returns raw label strings, while 103 turns the label back into a value with
                // findValue.
                if (commandType == 105)
                    // If a position is requested, return that; otherwise return the selected item
                    if (row != -1)
                        return comp.getItem(row).toString();
                    else
                        return s;
                else
                    return valueCalculator.findValue(s);

            case 104:
                try {
                    selectedIndex = comp.getSelectedIndex();
                    // -999 becomes null, so callers get null rather than an index when nothing is
                    // selected; any exception also yields null.
                    return selectedIndex == -999 ? null : new Integer(selectedIndex);
                } catch (Exception e) {
                    return null;
                }

            case 106:
                // Only a locally changed value is reported; after codes 109 or 114, or
                // removeValue(106), this returns null.
                if (localValueFlag)
                    return valueCalculator.findValue(comp.getText());
                else
                    return null;

            case 110:
                return comp.getBackground();

            case 111:
                // Returns the saved normal colour, not the colour currently painted, which may be
                // localValueColor.
                return foregroundColor;

            case 115:
                return localValueColor;

            default:
                return null;
        }
    }

    public String toString() {
        String tmp = new String("enabled=" + new Boolean(comp.isEnabled()).toString() +
                " visible=" + new Boolean(comp.isVisible()).toString() + " items=");
        int items = comp.getItemCount();
        tmp = tmp + items + " Local value = " + new Boolean(localValueFlag);
        tmp = tmp + " selected=" + comp.getSelectedItem() +
                " width=" + (new Integer(comp.getSize().width)).toString() +
                " height=" + (new Integer(comp.getSize().height)).toString();
        Color bgColor = comp.getBackground();
        Color fgColor = comp.getForeground();
        if (bgColor != null && fgColor != null)
            tmp = tmp + " background=" +
                    String.valueOf(bgColor.getRed()) + "/" +
                    String.valueOf(bgColor.getGreen()) + "/" +
                    String.valueOf(bgColor.getBlue()) +
                    " foreground=" +
                    String.valueOf(fgColor.getRed()) + "/" +
                    String.valueOf(fgColor.getGreen()) + "/" +
                    String.valueOf(fgColor.getBlue());
        return tmp;
    }

    public RComboBox() {
        // Type code 1 identifies this widget kind to SimpleGUI.
        type = 1;
    }

    /**
     * Closing the list commits the choice: sendEvent marks the value local and notifies the
     * listener with event 7.
     */
    public void comboBoxListDisplayEnd(JCComboBoxEvent e) {
        takeFromTextField = false;
        sendEvent(7);
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void setStyle(int style) {
        comp.setStyle(style);
    }

    /**
     * Copies the items as strings, plus the selection, size, colours and local flag into a new
     * box. takeFromTextField is not copied, and addRListener is not called on the copy.
     */
    public Object cloneRx() {
        RComboBox r = new RComboBox();
        r.comp.setEnabled(comp.isEnabled());
        r.comp.setVisible(comp.isVisible());
        int itemCount = comp.getItemCount();
        r.localValueFlag = localValueFlag;
        for (int i = 0; i < itemCount; i++) {
            r.comp.add(comp.getItem(i).toString());
        }
        r.comp.select(comp.getSelectedIndex());
        r.comp.setSize(comp.getSize());
        r.comp.setBackground(comp.getBackground());
        r.comp.setForeground(comp.getForeground());
        r.foregroundColor = foregroundColor;
        return r;
    }

    public void focusLost(FocusEvent e) {
        // send the new value only if it was changed
        if (comp.getChanged()) {
            sendEvent(7);
        }
    }

    /**
     * A Vector value is applied element by element; anything else is treated as a single element.
     * A null value, or an element rejected by isValueOK, ends the whole call, so later elements
     * are skipped.
     */
    public void addValue(int commandType, Object value) {
        Object v = null;
        Vector vector = new Vector();
        if (value instanceof Vector)
            vector = (Vector) value;
        else
            vector.addElement(value);

        for (int i = 0; i < vector.size(); i++) {
            v = vector.elementAt(i);
            switch (commandType) {
                // In read-only mode (objectAccess 1) a local value is ignored. Otherwise 106 falls
                // through to 101 and differs only in setting the local flag.
                case 106:
                    if (objectAccess == 1) break;
                case 101:
                    if (value == null) return;
                    if (!isValueOK(v)) return;
                    // The value is turned into its display label, and a value without a label
                    // changes nothing. Example: if findLabel maps 2 to "Two", then "Two" is
                    // appended once if absent and then selected.
                    String s = (String) valueCalculator.findLabel(v);
                    // Avoid adding the same item twice when setting the value
                    if (s != null) {
                        boolean found = false;
                        for (int j = 0; j < comp.getItemCount(); j++) {
                            if (s.equals((String) comp.getItem(j))) {
                                found = true;
                            }
                        }
                        if (!found)
                            comp.add(s);
                        comp.select(s);

                        takeFromTextField = false;
                        // 101 clears the local flag and 106 sets it, so a loaded value shows the
                        // normal colour and a local one shows localValueColor.
                        localValueFlag = (commandType == 106);
                        // foreground follows the local value state
                        if (localValueFlag)
                            comp.setForeground(localValueColor);
                        else
                            comp.setForeground(foregroundColor);
                    }
                    break;

                case 102:
                    if (value == null) {
                        return;
                    }
                    // The element is cast to Dimension; any other type throws ClassCastException.
                    comp.setSize((Dimension) v);
                    break;

                case 103:
                    // Prevent value changes in read only mode
                    if (value == null) return;
                    if (objectAccess == 1) break;
                    // Code 103 takes an Integer index, not a label.
                    comp.select(((Integer) v).intValue());
                    takeFromTextField = false;
                    localValueFlag = true;
                    comp.setForeground(localValueColor);
                    break;
                case 109:
                case 114:
                    // Both codes reset the local-value state without touching the items or the
                    // selection.
                    localValueFlag = false;
                    comp.setForeground(foregroundColor);
                    break;

                case 110:
                    if (value == null)
                        return;
                    comp.setBackground((Color) v);
                    break;

                case 111:
                    if (value == null)
                        return;
                    // Stores the new normal colour so later resets restore it, and applies it at
                    // once.
                    foregroundColor = (Color) value;
                    comp.setForeground(foregroundColor);
                    break;

                case 115:
                    if (value == null)
                        return;
                    // Only stored here; it takes effect the next time a local value is shown.
                    localValueColor = (Color) value;
                    break;

                case 105:
                    if (value == null) return;
                    // Prevent value changes in read only mode
                    if (objectAccess == 1) break;
                    // Writes straight into the editable text and sets takeFromTextField, so
                    // getValue returns this text instead of the selection.
                    comp.getTextField().setText(v.toString());
                    takeFromTextField = true;
                    localValueFlag = true;
                    comp.setForeground(localValueColor);
                    break;
            }
        }
    }

    /**
     * Any key release marks the typed text as the current value; Enter also commits it as event 7.
     */
    public void keyReleased(KeyEvent e) {
        takeFromTextField = true;
        if (e.getKeyCode() == KeyEvent.VK_ENTER) sendEvent(7);

    }


    /**
     * Replaces every item with the calculator's labels, so earlier entries are lost. A null label
     * list leaves the box empty.
     */
    public void setValueCalculator(ValueCalculator vc) {
        super.setValueCalculator(vc);
        comp.removeAll();
        Vector v = vc.getLabels();
        if (v != null) {
            for (int i = 0; i < v.size(); i++) {
                comp.add((String) v.elementAt(i));
            }
        }
    }

    public void addCommonParameters(int type, Object value) {
        // Common parameter 2 with value 1 disables the box and any other value enables it. Every
        // parameter is then passed on to SimpleGUI as well.
        if (type == 2) {
            if (((Integer) value).intValue() == 1)
                this.comp.setEnabled(false);
            else
                this.comp.setEnabled(true);
        }
        super.addCommonParameters(type, value);
    }

    public void removeValue(int commandType, int row) {
        switch (commandType) {
            // 105 removes one row or all rows, 103 removes the selected item, 106 only clears the
            // local state, and 108 keeps just the selection.
            case 105:
                // without a position the whole value list is removed
                if (row == -1) {
                    comp.removeAll();
                    break;
                }
                // else only the given position is removed
                comp.remove(row);
                break;
            case 103:
                comp.remove(comp.getSelectedIndex());
                break;
            case 106:
                localValueFlag = false;
                comp.setForeground(foregroundColor);
                break;
            case 108:
                // Avoid removing the selected item
                int items = comp.getItemCount();
                int selected = comp.getSelectedIndex();
                // Walking from the end keeps lower indices, including the selected one, valid
                // while removing. Example: items 0..3 with 1 selected removes 3, then 2, then 0.
                for (int i = items - 1; i >= 0; i--) {
                    if (i != selected) {
                        comp.remove(i);
                    }
                }
                break;
        }
    }

    public Object getComponent() {
        return comp;
    }

    public void setStatus(int commandType, int row, int value) {
        boolean b = true;
        // Any nonzero value means true; code 1 enables the box and code 2 shows it.
        if (value == 0) b = false;
        switch (commandType) {
            case 1:
                comp.setEnabled(b);
                break;
            case 2:
                comp.setVisible(b);
                break;
        }
    }

    public int getStatus(int commandType, int row) {
        switch (commandType) {
            case 1:
                if (comp.isEnabled()) return 1;
                else return 0;
            case 2:
                if (comp.isVisible()) return 1;
                else return 0;
            default:
                // Returns 1 or 0 for codes 1 (enabled) and 2 (visible); other codes give -1.
                return -1;
        }
    }

    public void addRListener(DframeListener dframe) {
        super.addRListener(dframe);
        // Listener wiring happens only here, so no combo, key or focus event is handled before a
        // DframeListener is registered.
        comp.addComboBoxListener(this);
        comp.addKeyListener(this);
        comp.addFocusListener(this);
    }

    public void resetValueEntrys() {
        // A failure in the parent reset is ignored, so the items are still cleared.
        try {
            super.resetValueEntrys();
        } catch (Exception ex) {
        }
        comp.removeAll();
    }

    public void setParameters(int commandType, Vector values) throws Exception {
	// Only code 0 is accepted, and it needs an Integer style as its first element. Null or empty
	// values, a wrong type or any other code throw.
	if (values != null && values.size() >= 1) {
	    Object value = values.firstElement();
	    switch (commandType) {
	        case 0:
	            if (value instanceof Integer)
	                setStyle(((Integer) value).intValue());
	            else
	                throw new Exception("COMBO_BOX: wrong parameter for setParameters(" +
	                        commandType + "," + values + ")");
	            break;
	        default:
	            throw new Exception("COMBO_BOX:Unknown type for setParameters(" +
	                    commandType + "," + values + ")");
	    }
        } else
 	    throw new Exception("COMBO_BOX:wrong parameters for setParameters(" +
		                commandType + "," + values + ")");
    }
    
    public void insertValue(int commandType, int row, Object value) {
        if (value == null) return;
        // A Vector supplies only its last element. 101 inserts a normal entry and 106 a local one
        // (unless read-only) at the given row.
        if (value instanceof Vector) {
            Vector vector = (Vector) value;
            value = vector.lastElement();
        }
        switch (commandType) {
            case 101:
                if (!isValueOK(value)) return;
                localValueFlag = false;
                comp.insert(value.toString(), row);
                comp.setForeground(foregroundColor);
                break;
            case 106:
                if (objectAccess == 1) break;
                if (!isValueOK(value)) return;
                localValueFlag = true;
                comp.insert(value.toString(), row);
                comp.setForeground(localValueColor);
                break;
            default:
                break;
        }
    }

    public void focusGained(FocusEvent e) {
    }

    public void addValueEntry(String label, Object value) {
        super.addValueEntry(label, value);
        comp.add(label);
        takeFromTextField = false;
    }

    /**
     * Marks the value local and forwards every CommonEvent in the inherited evt list whose OSEvent
     * equals e to the inherited dframe.
     */
    private void sendEvent(int e) {
        localValueFlag = true;
        comp.setForeground(localValueColor);

        int evt_size = evt.size();
        for (int i = 0; i < evt_size; i++) {
            if (((CommonEvent) evt.elementAt(i)).OSEvent == e)
                dframe.processCommonEvent((CommonEvent) evt.elementAt(i));
        }
    }

    public Object getParameters(int commandType) throws Exception {
    	return super.getParameters(commandType);
    }
}
