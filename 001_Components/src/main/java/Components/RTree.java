/*
 * Shows a Tree component, a list with a choice, filled with directory paths, and passes user
 * actions on to dframe as common events. Entries come in through addValue type 101, which skips
 * duplicates in getFullDirList and calls checkIt. setParameters type 8 fills the tree from
 * DirectoryTree.getTree under Filer.getPath(). Choice and list selections fire OSEvent 7 or 8,
 * actions on plain list entries fire 2, and a popup trigger shows the popup menu. The constructor
 * wires the action and choice listeners, and addRListener adds the list item and mouse listeners
 * and sets dframe, which every handler uses.
 */
package Components;

import CommonGUI.CommonComponent;
import CommonGUI.CommonEvent;
import CommonGUI.DframeListener;

import Utility.DirectoryTree;
import Utility.Filer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

public class RTree extends CommonComponent implements ActionListener,ItemListener,MouseListener {
    public Tree  comp;
    Color foregroundColor = null;
    private boolean browseNewDir;
    /**
     * Markers that actionPerformed looks for as substrings, to tell directory lines and the parent
     * entry apart from plain entries.
     */
    final static String DIR = "<DIR>";
    final static String PART_PREV = "..";
    public void clientInit() {
        super.clientInit();
	// Falls back to black when no foreground colour has been set.
	if (foregroundColor == null)  
	    foregroundColor = Color.black; 
    }
    public void mouseClicked(MouseEvent e) { }
    public void mousePressed(MouseEvent e) {}

    public void setValue(int type, int index, Object data) {
	addValue(type, data);
    }
    public Object getValue(int type, int index) {
	switch (type) {
	case 101:
	    // Index -1 returns the current directory; any other index reads the full directory list,
	    // and Vector throws when it is out of range.
	    if(index == -1) return comp.getCurrentDir();
	    else return comp.getFullDirList().elementAt(index);
	case 103:
	    return comp.getSelectedLine();
	case 110:
	    return comp.getList().getBackground();
	case 111:
	    return foregroundColor;
	case 115:
	    return localValueColor;
	default:
	    return null;
	}
    }
    public RTree(boolean browseNewDir) {

	super();
	comp = new Tree(browseNewDir);
	// With browseNewDir set, local values are drawn in black; otherwise the inherited
	// localValueColor is kept.
	if(browseNewDir) localValueColor = Color.black;
	comp.getList().setFont(new Font("Courier", Font.PLAIN,12));
	foregroundColor= comp.getList().getForeground();
        comp.getList().addActionListener(this);
        comp.getChoice().addItemListener(this);

    }
    public void itemStateChanged(ItemEvent e) {

	comp.setForeground(localValueColor);
	int evt_size = evt.size();
	int id=e.getID();
	if(id == ItemEvent.ITEM_STATE_CHANGED) {
	    // The event ID is turned into the SELECTED or DESELECTED constant so the switch below can
	    // pick OSEvent 7 or 8.
	    id = (e.getStateChange()== ItemEvent.SELECTED)?ItemEvent.SELECTED:ItemEvent.DESELECTED;
	}
	switch(id) {
	case ItemEvent.SELECTED:
	    for (int i = 0; i < evt_size; i++) {
		if (((CommonEvent)evt.elementAt(i)).OSEvent == 7)  {
		    dframe.processCommonEvent((CommonEvent)evt.elementAt(i));
		}
	    }
	    break;
	case ItemEvent.DESELECTED:
	    for (int i = 0; i < evt_size; i++) {

		if (((CommonEvent)evt.elementAt(i)).OSEvent == 8)  {
		    dframe.processCommonEvent((CommonEvent)evt.elementAt(i));
		}
	    }
	    break;
	}
    }
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }
    /**
     * On a popup trigger, the popup menu is added to the tree and shown at the mouse position, if
     * one is set.
     */
    public void mouseReleased(MouseEvent mouseEvent) {
     if (mouseEvent.isPopupTrigger()) {
         if (null != popupMenu) {
	     PopupMenu pop = (PopupMenu)popupMenu.getComponent();
	     comp.add(pop);
	     pop.show( comp, mouseEvent.getX(), mouseEvent.getY());
         }
     }
  }
 public Object cloneRx() {
	return null;
  }
public void removeValue(int type, int index) {

    // Only type 101 with index -1 does anything; it clears the whole tree.
    if(type == 101 && index == -1)comp.removeAll();
}
public void addValue(int type, Object data) {
    String s;
    switch (type) {
    case 101:
	// Entries already in the full directory list are ignored, so adding the same path twice leaves
	// one entry.
	if(comp.getFullDirList().indexOf(data) != -1) return; //already exists
	s=data.toString();
	comp.getFullDirList().addElement(s);
	comp.checkIt(s, true);

	break;
    case 110:
	if (data == null) return;
	comp.setBackground((Color)data);
	break;
    case 111:
	if (data == null) return;
	foregroundColor = (Color)data;
	comp.setForeground(foregroundColor);
	break;
    case 102:
	comp.setSize((Dimension)data);
	break;
    case 115:
	localValueColor = (Color)data;
	break;
    }
}

 public void actionPerformed(ActionEvent e) {
        String s = comp.getList().getSelectedItem();
        // A null selection fires nothing.
        if(s == null) return;
	// only plain entries fire, not directories or the parent entry
	if(s.indexOf(PART_PREV) == -1 && s.indexOf(DIR) == -1) {
	    int evt_size = evt.size();
	    for (int i = 0; i < evt_size; i++) {
		if (((CommonEvent)evt.elementAt(i)).OSEvent == 2) {
		    dframe.processCommonEvent((CommonEvent)evt.elementAt(i));
		}
	    }
	}

 }
public void addCommonParameters(int type, Object data) {
}
public Object getComponent() {
    return comp;
}
public void setStatus(int type, int index, int status) {
    boolean b = true;
    if (status == 0) b = false;
    switch (type) {
    case 1:
	comp.setEnabled(b);
	break;
    case 2:
	comp.setVisible(b);
	break;
    default:
	break;
    }

}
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
public void addRListener(DframeListener dframe) {
    comp.getList().addItemListener (this);
    comp.addMouseListener(this);
    this.dframe = dframe;
}
public void setParameters(int type, Vector param) throws Exception {
    // The parameters must be a non-null Vector whose first element is a String. An empty Vector
    // makes firstElement throw before this check completes.
    if (param == null || ! (param.firstElement() instanceof String))
	throw new Exception("TREE:wrong parameters for setParameters(" + type + "," + param + ")");
    String path = (String)param.firstElement();
    Vector v;
    switch (type) {
    case 8:
	// For example, path "x" reads the tree at Filer.getPath() + "x", and each returned entry goes
	// through addValue(101, ...) with its duplicate check.
	v = DirectoryTree.getTree(Filer.getPath() + path);
	if (v != null) {
	    for (int i = 0; i < v.size(); i++) {
		addValue(101, v.elementAt(i));
	    }
	}
	break;
    default:
	throw new Exception("TREE:Unknown type for setParameters(" + type + "," + param + ")");
    }
}
public void insertValue(int type, int index, Object data) {
    addValue(type, data);
}
}
