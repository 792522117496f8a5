/*
 * Holds a tab manager's pages back until deserialization when the client is not standalone, and
 * lets a caller select or enable a tab through a parameter vector. In standalone mode addPage adds
 * each page at once; otherwise components and keys go into two parallel vectors. readObject
 * restores the default fields and then calls init, which adds the held pages in order and empties
 * both vectors. setParameters finds a tab by label or index, then either sets its enabled state or
 * makes it the current tab.
 */
package Components;

import Communication.ClientCommunication;

import java.awt.Component;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import jclass.bwt.JCTabButton;
import jclass.bwt.JCTabManager;

/**
 * Tab manager whose pages are added only after deserialization when the
 * client is not running standalone
 * 
 */
public class CardPanel extends JCTabManager {
    /**
     * Index i here pairs with element i of keys, so the two vectors must grow and shrink together.
     */
    Vector comps = new Vector();
    Vector keys = new Vector();

    public void addPage(String key, Component c) {
	if (ClientCommunication.isStandalone()) {
	    super.addPage(key, c);
	} else {
	    comps.addElement(c);
	    keys.addElement(key);
	}
    }

    private void readObject(ObjectInputStream in) throws IOException,
	    ClassNotFoundException {
	in.defaultReadObject();
	init();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
	out.defaultWriteObject();
    }

    public void setParameters(int type, Vector value)
	    throws ArrayIndexOutOfBoundsException, ClassCastException, Exception {
	int paramNumber = 0;
	try {
	    paramNumber = 1;
	    Vector parameters = (Vector) value;
	    Object firstParam = parameters.firstElement();
	    int tabNumber;
	    Component[] tabs = super.getTabs();
	    if (firstParam instanceof String) {
		for (tabNumber = 0; tabNumber < tabs.length; tabNumber++) {
		    JCTabButton tab = (JCTabButton) getTab(tabNumber);
		    if (((String) tab.getLabel()).equals((String) firstParam)) {
			break;
		    }
		}
	    } else {
		tabNumber = ((Integer) firstParam).intValue(); // tab index
	    }
	    // A label with no match leaves tabNumber equal to tabs.length, so it fails here too; for
	    // example, an unknown label among 3 tabs gives 3, which is out of range.
	    if ((tabNumber < 0) | (tabs.length <= tabNumber))
		throw new ArrayIndexOutOfBoundsException("Tab " + firstParam
			+ " not in card panel of " + tabs.length + " tabs");
	    if (parameters.size() == 2) // tab, enable status parameters
	    {
		paramNumber = 2;
		boolean status = ((Boolean) parameters.elementAt(1))
			.booleanValue(); // second parameter is the status
		JCTabButton tab = (JCTabButton) this.getTab(tabNumber);
		tab.setEnabled(status);
	    } else {
		this.setCurrentTab(tabNumber);
	    }
	} catch (ClassCastException cce) {
	    // paramNumber records which argument failed its cast: 1 for the tab selector, 2 for the
	    // enable status.
	    switch (paramNumber) {
	    case 1:
		throw new ClassCastException(
			"Tab parameter must be an integer expression");
	    case 2:
		throw new ClassCastException(
			"Status parameter must be a boolean expression");

	    }
	}
    }

    private void init() {
	for (int i = 0; i < comps.size(); i++) {
	    super.addPage(keys.elementAt(i).toString(),
		    (Component) comps.elementAt(i));
	}
	comps.removeAllElements();
	keys.removeAllElements();
    }
}
