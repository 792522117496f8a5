package Components;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.MenuItem;
import java.util.Vector;

/**
*<p>Title: RMenu</p>
*
*<p>Description: This class is for Menu.
*	This object belongs to the SimpleGUI Objects hierarchy.
*	Java AWT Menu is used for Core implementation. </p>
*/

public class RMenu extends RMenuItem{
	/**
	* Menu implementation
	*/
	public Menu comp;

	/**
	* Constructor initializes data
	*/
 	public RMenu(){
 		comp = new Menu();
 	}

	/**
	*	Replaces a menu entry or sets the menu label.
	*	@param attribute Defines the attribute to be applied.
	*	@param entireORattribute Index of the menu entry.
	*	@param objectToBeApplied Specifies the object to be applied.
	*/
	public void setValue(int attribute,int entireORattribute,Object objectToBeApplied){
		switch (attribute){
			case 101:
				// The old entry is removed first and the new one is inserted at the same index, so
				// the menu keeps its item count.
				comp.remove(entireORattribute);
				// RMenu and RCheckboxMenuItem are checked before the generic RMenuItem cast,
				// because each wraps its own AWT component in comp. Any other object type fails
				// the final cast.
				if (objectToBeApplied instanceof RMenu)
					comp.insert(((RMenu)objectToBeApplied).comp,entireORattribute);
				else if (objectToBeApplied instanceof RCheckboxMenuItem)
					comp.insert(((RCheckboxMenuItem)objectToBeApplied).comp,entireORattribute);
				else
					comp.insert(((RMenuItem)objectToBeApplied).comp,entireORattribute);
				break;
			case 105:
				// if objectToBeApplied is vector only the last value is taken
				if (objectToBeApplied instanceof Vector){
					Vector tmp = (Vector)objectToBeApplied;
					comp.setLabel(tmp.lastElement().toString());
					// else just show value
				}else
					comp.setLabel(objectToBeApplied.toString());
				break;
		}
	}
	/**
	 * Set status
	 */
	public void setStatus(int attribute,int entireORattribute,int s){
		boolean b = true;
		if(s==0)
			b=false;
		switch (attribute){
			case 1:
				comp.setEnabled(b);
		}
	}

	/**
	 * get status
	 */
	public int getStatus(int attribute,int entireORattribute){
		switch(attribute){
			case 1:
				if(comp.isEnabled())
					return 1;
				else
					return 0;
			default:
				return 0;
		}
	}

	/**
	*	Gets an attribute of the menu.
	*	@param attribute Defines the attribute to be read.
	*	@param entireORattribute Not used here.
	*	@return the menu label, or null for other attributes.
	*/
	public Object getValue(int attribute,int entireORattribute){
		Object retVal = null;
		switch (attribute){
			case 105:
				retVal = comp.getLabel();
				break;
		}
		return retVal;
	}

	/**
	 * a common cover that visualizes our
	 * Menu object in string format.
	 * @return String - String representation of Menu object
	 */
	public String toString(){
		String tmp = new String("enabled="+new Boolean(comp.isEnabled()).toString());
		MenuItem tempMI;
		int itemCount = comp.getItemCount();

		for( int i=0; i <itemCount; i++){
			tempMI = comp.getItem(i);
			// Menu is checked first because an AWT Menu is also a MenuItem. CheckboxMenuItem comes
			// next for the same reason.
			if (tempMI instanceof Menu)
				tmp = (tmp + " Menu="+ tempMI.getLabel()+", ");
			else if (tempMI instanceof CheckboxMenuItem)
				tmp = (tmp + " CheckboxMenuItem="+ tempMI.getLabel()+", ");
			else if (tempMI instanceof MenuItem)
				tmp = (tmp + " MenuItem="+ tempMI.getLabel()+", ");
		}
		return tmp;
	}

	/**
	 * Cloning is not supported for RMenu
	 */
	public Object cloneRx(){
		// Callers receive null and have to handle it rather than a copy.
		return null;
	}

	/**
	 * remove attribute from object
	 */
	public void removeValue(int attribute,int entireORattribute){
		switch(attribute){
			case 101:
				comp.remove(entireORattribute);
				break;
		}
	}

	/**
	 * add menu entries or set the menu label
	 */
	public void addValue(int attribute,Object objectToBeApplied){
		Object obj = null;
		// a vector is applied element by element
		Vector tmp = new Vector ();
		if (objectToBeApplied instanceof Vector) tmp = (Vector)objectToBeApplied;
		else tmp.addElement(objectToBeApplied);
		// A Vector adds each entry in order. For the label attribute, every element sets the label
		// in turn, so the last one remains.
		for (int j=0;j<tmp.size();j++){
			obj = tmp.elementAt(j);
			switch (attribute){
				case 101:
					if (obj instanceof RMenu)
						comp.add(((RMenu)obj).comp);
					else if (obj instanceof RCheckboxMenuItem)
						comp.add(((RCheckboxMenuItem)obj).comp);
					else
						comp.add(((RMenuItem)obj).comp);
					break;
				case 105:
					comp.setLabel(obj.toString());
					break;
			}
		}
	}
	/**
	 * a common call that returns all components related to this class
	 */
	public Object getComponent (){
		return comp;
	}


	/**
	*	Inserts a menu entry at the given index or sets the menu label.
	*	@param attr Defines the attribute to be applied.
	*	@param entireORattribute Index of the menu entry.
	*	@param objectToBeApplied Specifies the object to be applied.
	*/
	public void insertValue(int attr,int entireORattribute,Object objectToBeApplied){
		switch(attr){
			case 101:
				// This inserts without removing, so later entries move down by one. The index must
				// be between 0 and the current item count.
				if (objectToBeApplied instanceof RMenu)
					comp.insert(((RMenu)objectToBeApplied).comp,entireORattribute);
				else if (objectToBeApplied instanceof RCheckboxMenuItem)
					comp.insert(((RCheckboxMenuItem)objectToBeApplied).comp,entireORattribute);
				else
					comp.insert(((RMenuItem)objectToBeApplied).comp,entireORattribute);
				break;
			case 105:
				// if objectToBeApplied is vector only the last value is taken
				if (objectToBeApplied instanceof Vector){
					Vector tmp = (Vector)objectToBeApplied;
					comp.setLabel(tmp.lastElement().toString());
					// else just show value
				}else
					comp.setLabel(objectToBeApplied.toString());
				break;
		}
	}


}
