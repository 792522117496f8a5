package Components;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * ExtendChoice extends the Choice class by removing the item equal to a given
 * first data value when painted, keeping the current selection
 * 
 */
public class ExtendChoice extends Choice {
    private Dimension desiredVisibleSize = null;

    private String firstDataValue = null;

    private String selectedItemValue = null;

    private boolean updateSelectedIndexAfterRemove = false;

    public void paintAll(Graphics g) {
	// The same removal runs in paint; both do nothing unless a desired visible size is set.
	super.paintAll(g);
	if (desiredVisibleSize != null) {
	    String fakeValue = null;

	    // The selection is restored on the paint after a removal, because removing an item can
	    // shift the selected index.
	    if (updateSelectedIndexAfterRemove) {
		updateSelectedIndexAfterRemove = false;
		if (selectedItemValue != null)
		    select(selectedItemValue);
	    }
	    selectedItemValue = getSelectedItem();
	    int i = 0;
	    for (; i < this.getItemCount(); ++i) {
		fakeValue = getItem(i);
		// Only the first matching item is removed on each paint. An item is null-safe here because
		// equals is called on the item itself.
		if (fakeValue.equals(firstDataValue)) {
		    updateSelectedIndexAfterRemove = true;
		    remove(i);
		    break;

		}
	    }
	}
    }

    /**
     * paint
     * 
     * This function parse the list of elements and when the element equal to
     * the first data value is found it is removed from the list
     * 
     * @param g
     *            Graphics
     */
    public void paint(Graphics g) {
	super.paint(g);
	if (desiredVisibleSize != null) {
	    String fakeValue = null;

	    if (updateSelectedIndexAfterRemove) {
		updateSelectedIndexAfterRemove = false;
		if (selectedItemValue != null)
		    select(selectedItemValue);
	    }
	    selectedItemValue = getSelectedItem();
	    int i = 0;
	    for (; i < this.getItemCount(); ++i) {
		fakeValue = getItem(i);
		if (fakeValue.equals(firstDataValue)) {
		    updateSelectedIndexAfterRemove = true;
		    remove(i);
		    break;

		}
	    }
	}
    }

    /**
     * setFirstDataValue
     * 
     * This function set a specific string; the element equal to this string
     * is removed from the list when painted
     * 
     * @param val
     *            String The specified string
     */
    public void setFirstDataValue(String val) {
	firstDataValue = val;
    }

    /**
     * setDesiredVisibleSize
     * 
     * This function stores the desired visible size; while it is set, the
     * first data value is removed from the list when painted
     * 
     * @param size
     *            Dimension The dimension
     */
    public void setDesiredVisibleSize(Dimension size) {
	desiredVisibleSize = size;
    }

    /**
     * getDesiredVisibleSize
     * 
     * This function return the desired visible size
     * 
     * @return Dimension The desired visible size
     */
    public Dimension getDesiredVisibleSize() {
	return desiredVisibleSize;
    }

}
