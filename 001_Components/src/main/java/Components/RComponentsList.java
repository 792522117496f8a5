/*
 * Lays out ComponentListItem objects in an ObjectsList grid and addresses them by 1-based row and
 * column. Items arrive with addValue(107), which clears the old contents on the first item of each
 * batch. addValue(119) then sorts the batch by numeric item name, registers each item with dframe,
 * adds it to the view, records its size and arms the next batch. setParameters switches between
 * vertical and horizontal layouts, which changes how calcPosition maps coordinates; code 51
 * rebuilds the view from the stored items and sizes.
 */
package Components;

import CommonGUI.CommonGUI;
import CommonGUI.ComponentListItem;
import CommonGUI.DframeListener;
import CommonGUI.SimpleComponent;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

public class RComponentsList extends SimpleComponent {
    public ObjectsList comp;
    private Vector components = new Vector();
    /**
     * Kept in the same order as components; filled by addValue(119) and read by setParameters(51).
     */
    private Vector componentSizes = new Vector();
    /**
     * Set by parameter 30; when true, addRListener registers this list as a dynamic component.
     */
    private boolean register = false;

    private boolean isVertical = true;
    // quantity of objects on first dimension
    private int maxFirstDimensionSize = 1;
    /**
     * Only passed on to changeLayout when parameter 47 supplies two sizes.
     */
    private int maxSecondDimensionSize = 0;
    /**
     * True between batches, so the next 107 first discards the old items and sizes.
     */
    private boolean expectingFirstItem = true;

    public Object getValue(int commandType, int row, int col) {
        // Only 107 is supported. The index comes from calcPosition, and Vector.elementAt throws if
        // it is out of range.
        if (commandType == 107)
            return components.elementAt(calcPosition(row, col));
        else
            return null;
    }

    public Object getValue(int commandType, int row) {
        int lb, up;
        switch (commandType) {
            case 107:
                // Row -1 collects every row from 1 to up; any other row collects just that row.
                // Example: 7 components with a first-dimension size of 3 give up = 2 + 1 = 3, and
                // rows 1 to 3 yield 3, 3 and 1 items, because the inner loop stops once
                // accumulating + j passes 7.
                lb = row == -1 ? 1 : row;
                int compNum = comp.getNumberOfComponents();
                up = row == -1 ? compNum / maxFirstDimensionSize +
                        (compNum % maxFirstDimensionSize > 0 ? 1 : 1) : row;

                Vector result = new Vector();
                int accumulating = (lb - 1) * maxFirstDimensionSize;
                for (int i = lb; i <= up; i++) {
                    for (int j = 1; j <= maxFirstDimensionSize && accumulating + j <= compNum;
                         j++) {
                        result.addElement(getValue(commandType, i, j));
                    }
                    accumulating += maxFirstDimensionSize;
                }
                // An empty collection is reported as null, not as an empty Vector.
                switch (result.size()) {
                    case 0:
                        return null;
                    default:
                        return result;
                }
            case 113:
                return new Integer(comp.getNumberOfComponents());
            default:
                return super.getValue(commandType, row);
        }
    }

    public void setValue(int commandType, int row, int col, Object value) {
        int position = 0;
        // Replaces both the stored item and the shown component at the computed position. The
        // value must be a CommonGUI whose component is an AWT Component.
        if (commandType == 107) {
            position = calcPosition(row, col);
            components.setElementAt(value, position);
            comp.setItem((Component) ((CommonGUI) value).getComponent(),
                    position);
        }
    }

    public RComponentsList() {
        super();
        comp = new ObjectsList();
    }

    public Object cloneRx() {
        //TODO implement cloning
        return null;
    }

    public void removeValue(int commandType, int position) {
        switch (commandType) {
            case 101:
                // Only a full clear (position -1) is supported; single positions are ignored.
                if (position == -1) {
                    components.removeAllElements();
                    comp.removeAll();
                }
                break;
            default:
                break;
        }
    }

    public Object getComponent() {
        return comp;
    }

    public void addValue(int commandType, Object value) {
        switch (commandType) {
            case 102:
                comp.setVisibleSize((Dimension) value);
                comp.refresh();
                break;
            case 107:
                // The first item after a sort, or the first ever, discards previous items and
                // sizes.
                if (expectingFirstItem) {
                    expectingFirstItem = false;
                    removeValue(101, -1);
                    componentSizes.removeAllElements();
                }
                components.addElement(value);
                break;
            case 119:
                // Selection sort: each pass picks the item with the smallest integer name and
                // moves it to sortedList. Names must parse as int, or NumberFormatException is
                // thrown. Example: names "3", "1", "2" are added in the order 1, 2, 3; with equal
                // names the earlier one wins because the test is strict.
                int minCurrentNumber = Integer.MAX_VALUE;
                int currentNumber = 0;
                int minIndex = -1;
                Vector sortedList = new Vector(components.size());
                comp.removeAll();
                ComponentListItem item;
                while (components.size() > 0) {
                    minCurrentNumber = Integer.MAX_VALUE;
                    for (int i = 0; i < components.size(); i++) {
                        item = ((ComponentListItem) components.elementAt(i));

                        currentNumber = Integer.parseInt(item.getName(-1));
                        if (minCurrentNumber > (currentNumber)) {
                            minCurrentNumber = currentNumber;
                            minIndex = i;
                        }
                    }
                    item = ((ComponentListItem) components.elementAt(minIndex));
                    components.removeElementAt(minIndex);
                    item.addRListener(dframe);
                    comp.addItem((Component) item.getComponent());
                    sortedList.addElement(item);
                }
                components = sortedList;
                comp.refresh();
                // Sizes are read after refresh and appended in item order for later use by
                // setParameters(51).
                for (int i = 0; i < components.size(); i++) {
                    componentSizes.addElement(((Component) (((ComponentListItem) components.elementAt(i)).getComponent())).getSize());
                }
                expectingFirstItem = true;
                break;
            default:
                break;
        }
    }

    public void setStatus(int commandType, int position, int value) {
        // Position -1 applies to the whole list, where only value 1 means true; other positions
        // are handled by SimpleComponent.
        if (position != -1) {
            super.setStatus(commandType, position, value);
        } else {
            boolean b = value == 1;
            switch (commandType) {
                case 1:
                    comp.setEnabled(b);
                    break;
                case 2:
                    comp.setVisible(b);
                    break;
            }
            comp.refresh();
        }
    }

    /**
     * firstDimension picks which 1-based coordinate scales by maxFirstDimensionSize. Example with
     * size 3: vertical, row 2, column 1 gives 0 * 3 + 1 = 1; horizontal, row 2, column 1 gives 1 *
     * 3 + 0 = 3.
     */
    private int calcPosition(int row, int col) {
        int firstDimension = (isVertical ? col : row);
        int secondDimension = (isVertical ? row : col);
        return ((firstDimension - 1) * maxFirstDimensionSize +
                secondDimension - 1);
    }


    public void addRListener(DframeListener dframe) {
        this.dframe = dframe;
        // Parameter 30 must already be set when this runs, or the list is not registered.
        if (register) dframe.addDynamicComponent(this);
    }

    public void setParameters(int commandType, Vector param) throws Exception {
        try {
            switch (commandType) {
                case 29:
                    comp.refresh();
                    break;
                case 30:
                    register = true;
                    break;
                case 47:
                    // Horizontal layout: with no parameters the default is used, one sets the
                    // first-dimension size, and a second also sets the second-dimension size.
                    isVertical = false;
                    if (param == null || param.size() <= 0) {
                        comp.changeLayout(isVertical);
                    } else {
                        maxFirstDimensionSize = ((Integer) param.firstElement()).intValue();
                        if (param.size() == 1) comp.changeLayout(isVertical, maxFirstDimensionSize);
                        else {
                            maxSecondDimensionSize = ((Integer) param.elementAt(1)).intValue();
                            comp.changeLayout(maxFirstDimensionSize, maxSecondDimensionSize);
                        }
                    }
                    break;
                case 48:
                    isVertical = true;
                    comp.changeLayout(isVertical);
                    break;
                // rebuild the list restoring the stored item sizes
                case 51:
                    // Needs componentSizes to hold one Dimension per component, as left by
                    // addValue(119).
                    comp.removeAll();
                    comp.setLayout();
                    for (int i = 0; i < components.size(); i++) {
                        Component cmp = (Component) ((ComponentListItem)
                                components.elementAt(i)).getComponent();
                        cmp.setSize((Dimension) componentSizes.elementAt(i));
                        comp.addItem(cmp);
                    }
                    comp.refresh();
                    break;
                default:
                    throw new Exception("RComponentList.setParameters: " +
                            "Parameter type " + commandType +
                            " is not supported");
            }
        } catch (ClassCastException e) {
            throw new Exception("RComponentList.setParameters: " +
                    "Parameter type " + commandType +
                    " must receive a positive number as first dimension size");
        }
    }
}
