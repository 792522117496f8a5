/*
 * A list entry that draws through an RGenericPicture. setParameters checks drawing instructions
 * and hands them to the picture, and getParameters reports its size and grid layout. Child items
 * collected with addValue(107), and event categories collected with setParameters(26), are
 * connected to a DframeListener only when addRListener runs, so anything added after that call is
 * not registered unless addRListener is called again. cloneRx copies these vectors and the picture
 * and registers the copy with the same holder.
 */
package Components;

import CommonGUI.ComponentListItem;
import CommonGUI.DframeListener;
import CommonGUI.EnumParameters;
import CommonGUI.SimpleComponent;

import Utility.XyLayout;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

public class RComponentListItem extends SimpleComponent implements Cloneable, ComponentListItem {
    /**
     * The listener last passed to addRListener; cloneRx reuses it for the copy.
     */
    DframeListener holder = null;
    Vector components = new Vector();
    private Vector drawingCommands = new Vector();

    private RGenericPicture comp;
    private String key;
    private Vector categories = new Vector();

    public boolean getSelected() {
        return comp.getSelected();
    }

    public RComponentListItem(Object key) {
        super();
        comp = new RGenericPicture();
        // The key must be a String, or the cast throws ClassCastException.
        this.key = (String) key;
    }

    public void paint(Graphics g) {
        comp.paint(g);
    }


    /**
     * clone this object
     *
     * @return clone of this object
     */
    public Object cloneRx() {
        RComponentListItem result = new RComponentListItem(key);
        result.holder = holder;
        // Vector.clone is shallow, so the copy shares its child items and category strings with
        // this item.
        result.components = (Vector) components.clone();
        result.comp = (RGenericPicture) comp.clone();
        result.categories = (Vector) categories.clone();
        // Registers the copy's children and categories with the same holder as this item.
        if (holder != null)
            result.addRListener(holder);
        return result;
    }

    public void initFromMibData(Vector data, Vector keyIndex) {
        //nothing to be done here
    }

    public Object getComponent() {
        return comp;
    }

    public void addValue(int commandType, Object value) {
        switch (commandType) {
            case 107:
                components.addElement(value);
                break;
            default:
                break;
        }
    }

    protected Object getKey() {
        return key;
    }

    public void addRListener(DframeListener dframe) {
        holder = dframe;
        for (int i = 0; i < components.size(); i++) {
            ((RGenericItem) components.elementAt(i)).addRListener(dframe);
        }
        //register the event categories in holder
        for (int i = 0; i < categories.size(); i++) {
            // A failing category registration is ignored so the remaining categories are still
            // registered.
            try {
                dframe.addCategory((String) categories.elementAt(i), this);
            } catch (Exception e) {
            }
        }
    }

    public void setParameters(int commandType, Vector param) throws Exception {
        int paramNum = param == null ? 0 : param.size();
        int i = 0;
        switch (commandType) {
            case 25:
                comp.setBackground((Color) param.firstElement());
                break;
            case 26:
                categories.addElement((String) param.firstElement());
                break;
            case 27:
                comp.drawReset();
                break;
            case 29:
                comp.validate();
                comp.repaint();
                break;
            case 31:
            case 32:
            case 33:
                // Commands 31 to 33 need five parameters, and elements 1 to 4 must be Integers.
                // With any other non-empty count, i stays 0 and the check throws. Example: five
                // parameters with a String at index 3 stop at i = 3, which is below 5, so it
                // throws.
                if (paramNum == 5)
                    for (i = 1; i < paramNum; i++)
                        if (!(param.elementAt(i) instanceof Integer))
                            break;
                if (i < paramNum)
                    throw new Exception("Components.RComponentListItem.setParameters: " +
                            EnumParameters.keywords[commandType] + " instruction must have " +
                            paramNum + " integers as parameters");
                comp.addDrawingCommand(commandType, param);
                break;
            case 35:
                // Command 35 needs exactly text, x and y, in that order.
                if (paramNum != 3 || !(param.elementAt(0) instanceof String) ||
                        !(param.elementAt(1) instanceof Integer) ||
                        !(param.elementAt(2) instanceof Integer))
                    throw new Exception("Components.RComponentListItem.setParameters: " +
                            EnumParameters.keywords[commandType] + " instruction must have text, " +
                            "x coordinate and y coordinate as parameters");
                comp.addDrawingCommand(commandType, param);
                break;
            case 46:
                // Command 46 needs exactly four Integers: colour, font, font style and size.
                if (paramNum != 4 || !(param.elementAt(0) instanceof Integer) ||
                        !(param.elementAt(1) instanceof Integer) ||
                        !(param.elementAt(2) instanceof Integer) ||
                        !(param.elementAt(3) instanceof Integer))
                    throw new Exception("Components.RComponentListItem.setParameters: " +
                            EnumParameters.keywords[commandType] + " instruction must have color, " +
                            "font, font style and size as parameters ");
                comp.addDrawingCommand(commandType, param);
                break;
            default:
                throw new Exception("RComponentListItem.setParameters: " +
                        "Parameter type " + commandType + " is not supported");
        }
    }

    public Object getParameters(int commandType) throws Exception {
        XyLayout xy;
        // 40 and 41 give the picture's height and width; 44 and 45 need its layout to be an
        // XyLayout and give its row and column counts.
        switch (commandType) {
            case 40:
                return new Integer(comp.getSize().height);
            case 41:
                return new Integer(comp.getSize().width);
            case 44:
                xy = (XyLayout) comp.getLayout();
                return new Integer(xy.getNumberOfRows());
            case 45:
                xy = (XyLayout) comp.getLayout();
                return new Integer(xy.getNumberOfCols());
            default:
                throw new Exception(
                        "RGenericItem.getParameters(int type, Object key): parameter type " +
                                commandType + " is not supported");
        }
    }
}
