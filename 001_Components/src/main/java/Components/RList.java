package Components;

import CommonGUI.CommonEvent;
import CommonGUI.DframeListener;
import CommonGUI.SimpleGUI;

import Utility.Compare;
import Utility.ValueCalculator.CalcTimeFrom;
import Utility.ValueCalculator.ValueCalculator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.List;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
*<p>Title: RList</p>
*
*<p>Description: This class is for List that have key/value mapping.
*	This object belongs to the SimpleGUI Objects hierarchy.
*	Java AWT List is used for Core implementation. </p>
*/

public class RList extends SimpleGUI implements ActionListener,ItemListener,MouseListener{
	/**
	* List base implementation.
	*/
	public List comp;

	// flag for multiple selection
 	private boolean multipleSelection;
	 // flag if list is sorted or not (by adding data in order)
	private boolean sortedList;
	// flag for local changes on List foregroundColor
	private boolean localValueFlag;
	// color of live data on List
	Color foregroundColor;

	/**
	*empty constructor
	*/
 	public RList(){
 		this(10);
 	}

	/**
	*constructor with default list size
	*param size - list size
	*/
	public RList(int size){
		comp = new List(size);
		foregroundColor = comp.getForeground();
		multipleSelection = false;
		localValueFlag=false;
		type = 2;
		sortedList = false;
		comp.setMultipleMode(multipleSelection);
	}

	/**
	*clients init data
	*/
	public void clientInit(){
		super.clientInit();
		if (foregroundColor==null)
			foregroundColor= comp.getForeground();
	}

	/**
	*	Selects or deselects a list item; other attributes are passed to addValue.
	*	@param attribute Defines the attribute to be applied.
	*	@param entireORattribute Index of the item to be selected or deselected.
	*	@param objectToBeApplied Specifies the object to be applied.
	*/
	public void setValue(int attribute,int entireORattribute,Object objectToBeApplied){
		switch (attribute){
			case 103:
				// if object access is ReadOnly there is no action
				if (objectAccess==1){
					break;
				}
				comp.select(entireORattribute);
				break;
			case 108:
				// if object access is ReadOnly there is no action
				if (objectAccess==1){
					break;
				}
				comp.deselect(entireORattribute);
				break;
			default :
				addValue(attribute,objectToBeApplied);
				break;
		}
	}

	/**
	*	Gets an entire object or an attribute of it.
	*	@param attribute Defines the attribute to be read.
	*	@param entireORattribute Index of the item, or -1 for all items.
	*	@return object which type depends on attribute.
	*/
	public Object getValue(int attribute,int entireORattribute){
		switch (attribute){
			case 101:
				if (entireORattribute==-1){
					Vector tmp = new Vector();
					for (int k=0;k<comp.getItemCount();k++)
						tmp.addElement(comp.getItem(k));
					return valueCalculator.findValues(tmp);
				}
				return valueCalculator.findValue(comp.getItem(entireORattribute));
			case 102:
				return comp.getSize();
			// Attributes 103 and 106 (the latter when a local value is set) leave the switch and
			// return the value of the first selected item.
			case 103:
				break;
			case 104:
				try{
					String[] str = comp.getSelectedItems();
					Vector key = new Vector();
					if (str== null ||str.length==0)
						return null;
					key.addElement(valueCalculator.findValue(str[0]));
					// The first selected label is turned into its value and then back into a
					// label, and the index of that label is returned. The result is null when the
					// value has no label in the list.
					Integer selected = getLineByKey(key);
					return selected.intValue()==-1 ? null : selected;
				}catch (Exception e){
					return null;
				}
			case 105:
				if (entireORattribute==-1){
					String []lst = comp.getItems();
					Vector res = new Vector(lst.length);
					for (int j=0;j<lst.length;j++){
						res.addElement(lst[j]);
					}

					if (res.size()==0)
						return null;
					else return res;
				}
				return comp.getItem(entireORattribute);
			case 106:
				if (!localValueFlag)
					return null;
				break;
			case 108:
				{
					Vector tmp = new Vector();
					int items = comp.getItemCount();
					for (int i=0;i<items;i++){
						if(!comp.isIndexSelected(i))
							tmp.addElement(valueCalculator.findValue(comp.getItem(i)));
					}
					// Exactly one unselected value is returned by itself rather than wrapped in a
					// vector. With zero or several unselected values, the vector is returned.
					if(tmp.size()==1)
						return tmp.lastElement();
					else
						return tmp;
				}
			case 110:
				return comp.getBackground();
			case 111:
				return foregroundColor;
			case 113:
				return new Integer(comp.getItemCount());
			case 115:
				return localValueColor;
			case 128:
				{
					Vector v = new Vector();
					String[] str = comp.getSelectedItems();
					if (str!=null && str.length!=0){
						for (int i=0;i<str.length;i++)
							v.addElement(valueCalculator.findValue(str[i]));
						return v;
					} else
						return null;
				}
			case 135:
				try{
					String[] str = comp.getSelectedItems();
					Vector v = new Vector();
					Vector keys = new Vector();
					if (str== null ||str.length==0)
						return null;

					for (int i=0;i<str.length;i++)
						v.addElement(valueCalculator.findValue(str[i]));
					for(int j=0; j<v.size(); j++){
						Vector key=new Vector();
						key.addElement(v.elementAt(j));
						Integer i=getLineByKey(key);
						keys.addElement(i);
					}
					if (keys== null ||keys.size()==0)
						return null;
					return keys;

				}catch (Exception e){
					return null;
				}
			default:
				return null;
		}
		// value of the first selected item
		String[] str = comp.getSelectedItems();
		if (str!= null && str.length!=0)
			return valueCalculator.findValue(str[0]);
		return null;
	}

	/**
	* returns the line index of the label for the given key, or -1
	*/
	public Integer getLineByKey(Vector v){
		// Only a single-key vector is supported. A null vector or one with several keys gives -1,
		// and so does an empty vector, but only because elementAt throws on it.
		if (v==null || v.size()>1)
			return new Integer(-1);
		String s;
		Object o = valueCalculator.findLabel(v.elementAt(0));
		if (o==null)
			return new Integer(-1);
		else
			s=(String)o;

		String[] arr = comp.getItems();
		for (int j=0;j<arr.length;j++)
			if (arr[j].equals(s))
				return new Integer(j);

		return new Integer(-1);
	}

	/**
	*	Selects or deselects the item at the given index.
	*	@param attr - select or deselect attribute
	*	@param entireORattribute - index of the item
	*	@param objectToBeApplied Not used here.
	*/
	public void insertValue(int attr,int entireORattribute,Object objectToBeApplied){
		switch(attr){
			case 103:
				// if object access is ReadOnly there is no action
				if (objectAccess==1)
					return;
				comp.select(entireORattribute);
				break;
			case 108:
				// if object access is ReadOnly there is no action
				if (objectAccess==1)
					return;
				comp.deselect(entireORattribute);
				break;
		}

	}

	/**
	*	Removes common attribute from component object
	*	@param attr - component attribute
	*	@param entireORattribute - index of the item, or -1 for all items
	*/
	public void removeValue(int attr,int entireORattribute){
		int i;
		switch (attr){
			case 101:
				if (entireORattribute==-1){
					// Clearing every item also clears the local-change flag, because there is no
					// longer a locally chosen value.
					comp.removeAll();
					this.localValueFlag=false;
				}else
					comp.remove(entireORattribute);
				break;
			case 103:
				// if object access is ReadOnly there is no action
				if (objectAccess==1)
					break;
				int[] selectedIndexes = comp.getSelectedIndexes();
				if (selectedIndexes == null || selectedIndexes.length == 0)
					return;
				comp.remove(selectedIndexes[0]);
				break;
			case 128:
				// if object access is ReadOnly there is no action
				if (objectAccess==1)
					break;
				selectedIndexes = comp.getSelectedIndexes();
				if (selectedIndexes == null)
					return;
				// Selected indexes are removed from the highest to the lowest, so the earlier
				// removals do not shift the indexes still waiting to be removed.
				for (int j=selectedIndexes.length-1;j>=0; j--){
					i = selectedIndexes[j];
					comp.remove(i);
				}
				break;
			case 108:
				// if object access is ReadOnly there is no action
				if (objectAccess==1)
					break;
				int items = comp.getItemCount();
				int max = items - 1;
				// Items are scanned from the end so that removing an unselected item does not
				// shift the indexes not yet checked.
				for(int ii = max; ii>=0; ii--){
					if(!comp.isIndexSelected(ii))
						comp.remove(ii);
				}
				break;
			case 105:
				if (entireORattribute==-1){
					comp.removeAll();
					this.localValueFlag=false;
				}else
					comp.remove(entireORattribute);
				break;
			case 106:
				localValueFlag=false;
				break;
		}
	}


	/**
	*	Adds common attribute to component object
	*	@param attr - component attribute
	*	@param objectToBeApplied can be a Vector of values, Integer or String
	*/
	public void addValue(int attr,Object objectToBeApplied){
		Object obj = null;

		// a vector is applied element by element
		Vector tmp = new Vector () ;
		if (objectToBeApplied instanceof Vector)
			tmp = (Vector)objectToBeApplied;
		else
			tmp.addElement(objectToBeApplied);
		for (int j=0;j<tmp.size();j++){
			obj = tmp.elementAt(j);
			switch (attr){
				case 106:
					// if object access is ReadOnly there is no action
					if (objectAccess==1)
						break;
				// Attribute 106 falls through into this block when access is not read-only. In
				// read-only mode, the break leaves the switch for this element only.
				case 101:
					{
						// ignore values that are not accepted
						if (!isValueOK(obj))
							return;

						Object o=valueCalculator.findLabel(obj);
						// there  is no label for value, ignore issue
						if (o==null)
							break;
						Vector veloVector;
						// a single label or a vector of labels
						if (o instanceof String){
							veloVector=new Vector(1);
							veloVector.addElement((String)o);
						}else{
							veloVector=(Vector)o;
						}
						boolean found = false;
						for(int i=0;i<veloVector.size(); i++){
							String s2= (String)veloVector.elementAt(i);
							String[] arr = comp.getItems();
							for (int j2=0;j2<arr.length;j2++){
								if (arr[j2].equals(s2)){
									comp.select(j2);
									found = true;
								}
							}

							// The found flag is never reset inside this loop, so once one label in
							// the vector matches, later labels that are missing are not added.
							if (!found) {
								addElement(s2);
								// After a new label is added, the item holding it is selected,
								// wherever a sorted list placed it.
								String[] added = comp.getItems();
								for (int k=0;k<added.length;k++)
									if (added[k].equals(s2))
										comp.select(k);
							}
							// Only attribute 106 marks the value as changed locally, which
							// switches the list to localValueColor. Attribute 101 restores the
							// normal foreground color.
							localValueFlag = (attr==106);

							if (localValueFlag==true){
								comp.setForeground(localValueColor);
							}
							else {
								comp.setForeground(foregroundColor);
							}
						}
						// The break leaves only the inner block, and execution falls through into
						// case 102, which casts the same element to Dimension.
						break;
				}
				case 102:
					comp.setSize((Dimension)obj);
					break;
				case 103:
					// if object access is ReadOnly there is no action
					if (objectAccess==1)
						break;
					comp.select((Integer)obj);
					localValueFlag=true;
					comp.setForeground(localValueColor);
					break;
				case 105:
				{
					// if object access is ReadOnly there is no action
					if (objectAccess==1){
						break;
					}

					String s2 = obj.toString();

					Object object=valueCalculator.findValue(s2);
					// there  is no value for this label, ignore issue
					if (object==null)
						break;
					boolean found = false;
					String[] arr = comp.getItems();
					for (int j1=0;j1<arr.length;j1++){
						if (arr[j1].equals(s2)){
							comp.select(j1);
							found = true;
						}
					}

					if (!found){
						addElement(s2);
						comp.select(0);
					}
					localValueFlag = false;
					comp.setForeground(foregroundColor);
					break;
				}
				case 108:
					// if object access is ReadOnly there is no action
					if (objectAccess==1)
						break;
					comp.deselect((Integer)obj);
					localValueFlag=true;
					comp.setForeground(localValueColor);
					break;
				case 109:
				case 114:
					localValueFlag=false;
					comp.setForeground(foregroundColor);
					break;
				case 110:
					comp.setBackground((Color)obj);
					break;
				case 111:
					// Attributes 111 and 115 cast objectToBeApplied itself rather than each
					// element, so a Vector argument here fails the cast.
					foregroundColor = (Color)objectToBeApplied;
					comp.setForeground(foregroundColor);
					break;
				case 115:
					localValueColor=(Color)objectToBeApplied;
					break;
			}
		}
	}

	/**
	 * set status of component
	 * @param attr  - attribute to set
	 * @param entireORattribute - set operation on what, object or attribute
	 * @param setVal - 0 for false, otherwise true
	 */
	public void setStatus(int attr,int entireORattribute,int setVal){
		boolean usVar = true;
		if (setVal==0)
			usVar = false;

		switch (attr){
			case 1:
				comp.setEnabled(usVar);
				break;
			case 2:
				comp.setVisible(usVar);
				break;
			case 3:
				//use multiple choise or not
				comp.setMultipleMode(usVar);
				if (!usVar){
					this.multipleSelection= false;
				}else{
					this.multipleSelection= true;
				}

				comp.setMultipleMode(multipleSelection);
				break;
		}
	}

	/**
	 * get status of component
	 * @param attr  - attribute to get
	 * @param entireORattribute - get operation on what, object or attribute
	 */
	public int getStatus(int attr,int entireORattribute){
		switch (attr){
			case 1:
				if (comp.isEnabled())return 1;
				else return 0;
			case 2:
				if (comp.isVisible())return 1;
				else return 0;
			case 3:
				if (comp.isMultipleMode()) return 1;
				else return 0;
		}
		return 0;
	}

	/**
	* add action listener
	*/
	public void addRListener(DframeListener d){
		super.addRListener(d);
		// The list forwards its AWT events through this object, so they reach the dispatcher only
		// after a listener has been registered.
		comp.addActionListener(this);
		comp.addItemListener(this);
		comp.addMouseListener(this);
	}

	/**
	*	Invoked when an action occurs.
	*/
	public void actionPerformed(ActionEvent e) {
		int evt_size = this.evt.size();
		CommonEvent ce = null;
		for (int i=0;i<evt_size;i++){
			ce = (CommonEvent)evt.elementAt(i);
			// A double-click or Enter on an item raises an action, and only common events with
			// OSEvent 2 are forwarded.
			if (ce.OSEvent == 2){
				// Send event to dispatcher
				dframe.processCommonEvent(ce);
			}
		}
	}

	/**
	*	Invoked when an item has been selected or deselected by the user.
	*/
	public void itemStateChanged(ItemEvent e) {
		// Make a flag that value in list is changed locally.
		localValueFlag =true;
		comp.setForeground(this.localValueColor);

		int evt_size = this.evt.size(),id = e.getID();
		CommonEvent ce = null;
		if (id==ItemEvent.ITEM_STATE_CHANGED){
			localValueFlag = true;
			if(e.getStateChange()==ItemEvent.SELECTED)
				id=1;
			else
				id=2;
		}
		// Only common events whose OSEvent is 7 (selected) or 8 (deselected) are forwarded. A list
		// can hold several matching events, and each one is dispatched.
		switch (id){
			// selected
			case 1:
				for (int i=0;i<evt_size;i++){
					ce = (CommonEvent)evt.elementAt(i);
					if (ce.OSEvent == 7){
						// Send event to dispatcher
						dframe.processCommonEvent(ce);
					}
				}
				break;
			// deselected
			case 2:
				for (int i=0;i<evt_size;i++){
					ce = (CommonEvent)evt.elementAt(i);
					if (ce.OSEvent == 8){
						// Send event to dispatcher
						dframe.processCommonEvent(ce);
					}
				}
				break;
			}
	}


	/**
	* Invoked when the mouse has been clicked on a component.
	*/
		public void mouseClicked(MouseEvent e) {}
		public void mousePressed(MouseEvent e) {}

	/**
	* Invoked when a mouse button has been released on a component.
	*/
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()){
			if (popupMenu!=null){
				PopupMenu pop = (PopupMenu)popupMenu.getComponent();
				// The popup has to be attached to the list before show() can position it relative
				// to the list.
				comp.add(pop);
				pop.show(comp,e.getX(),e.getY());
			}
		}
	}
	/**
	*  invoked when the mouse enters a component.
	*/
	public void mouseEntered(MouseEvent e) {}
	/**
	* Invoked when the mouse exits a component.
	*/
	public void mouseExited(MouseEvent e) {}

	/**
	 * a common cover that visualizes our
	 * List object in string format.
	 * @return String - String representation of List object
	 */
	public String toString(){
		String tmp = new String("enabled="+new Boolean(comp.isEnabled()).toString()
			+" visible="+new Boolean(comp.isVisible()).toString()
			+" multiple="+new Boolean(comp.isMultipleMode()).toString()
			+" items=");
		comp.getItemCount();
		tmp = tmp + " selected=";
		String[] selected = comp.getSelectedItems();
		// getSelectedItems returns an empty array when nothing is selected, so this length is 0
		// rather than a failure.
		int selected_length = selected.length;
		for (int i=0;i<selected_length;i++)
			tmp = tmp + selected[i] + ", ";
		tmp = tmp + " width=" + new Integer(comp.getSize().width).toString()
			+ " height=" + new Integer(comp.getSize().height).toString();
		Color bgColor = comp.getBackground();
		Color fgColor = comp.getForeground();
		if (bgColor!=null && fgColor!=null){
			tmp = tmp + " background=" + String.valueOf(bgColor.getRed())
				+ "/" + String.valueOf(bgColor.getGreen())
				+ "/" + String.valueOf(bgColor.getBlue())
				+ " foreground=" + String.valueOf(fgColor.getRed())
				+ "/" + String.valueOf(fgColor.getGreen())
				+ "/" + String.valueOf(fgColor.getBlue());
		}
		return tmp;
	}

	/**
	 * Clone RList object
	 */
	public Object cloneRx(){
		RList r = new RList();
		r.comp.setEnabled(comp.isEnabled());
		r.comp.setVisible(comp.isVisible());
		r.comp.setMultipleMode(comp.isMultipleMode());
		int itemCount = comp.getItemCount();
		for (int i=0;i<itemCount;i++){
			r.comp.add(comp.getItem(i));
			// Items are copied in order, so index i refers to the same item in the clone and the
			// selection carries over index by index.
			if (comp.isIndexSelected(i))
				r.comp.select(i);
		}
		r.comp.setSize(comp.getSize());
		r.comp.setBackground(comp.getBackground());
		r.comp.setForeground(comp.getForeground());
		r.foregroundColor = foregroundColor;
		return r;
	}

	/**
	* Common parameters; the enabled state is also applied to the list
	*/
	public void addCommonParameters(int cmd,Object param){
		if (cmd==2){
			// A parameter value of 1 for command 2 disables the list, and any other value enables
			// it.
			if (((Integer)param).intValue()==1)
				comp.setEnabled(false);
			else
				comp.setEnabled(true);
		}
		super.addCommonParameters(cmd,param);
	}

	/**
	* Set ValueCalculator for this component
	* @param vc - object which represents ValueCalculator
	*/
	public void setValueCalculator(ValueCalculator vc){
		super.setValueCalculator(vc);
		//add labels to list
		comp.removeAll();
		Vector v = vc.getLabels();
		if (v!=null){
			for (int i=0;i<v.size();i++){
				addElement((String)v.elementAt(i));
			}
		}
	}
	public Object getComponent (){
		return comp;
	}

	/**
	* Adds element to the list; in a sorted list it is inserted
	* before the first item whose value is not smaller.
	*/
	private void addElement(String s){
		//if no sorted flag -> brut force - add to list, otherwise look keys
		if (!sortedList){
			comp.add(s);
			return;
		}
		// else go and find place to insert key
		String value = s;
		Object newValue = null;
		String tempValue = null;
		Object newTempValue = null;
		int objType;

		// A NumberFormatException from changeData leaves newValue null and falls back to type 2. A
		// ClassCastException, raised when the found value is not a String, compares the label
		// itself as type 2.
		try{
			value=(String)getValueCalculator().findValue(s);
			objType = ((Integer)getCommonParameters(10,-1)).intValue();
			newValue = changeData(value,objType);
		}catch(NumberFormatException nfe){
			objType = 2;
		}catch(ClassCastException cce){
			objType = 2;
			newValue = s;
		}

		int i=0;
		String[] items = comp.getItems();
		if(items.length==0){
			comp.add(s, i);
			return;
		}else{
			// The index i runs from 1 to items.length, and items[i-1] is the item being compared,
			// so the insert position is i-1 when the new value is not larger. For example, with
			// items valued 3, 7, 9 and a new value of 8, the comparisons against 3 and 7 are
			// positive and the one against 9 is negative, so the item is inserted at index 2,
			// before 9.
			for (i = 1; i < items.length + 1; i++){
				try{
					// When the found value for an existing item is not a String, the label is
					// compared as it stands.
					tempValue = (String)getValueCalculator().findValue(items[i-1]);
				}catch(ClassCastException cce){
					tempValue = items[i-1];
				}

				newTempValue = changeData(tempValue,objType);

				long compareResult = Compare.compare(newValue, newTempValue, objType);
				// Equal values are inserted before the existing item, so the newest of several
				// equal items ends up first among them.
				if (compareResult < 0 || compareResult == 0){
					comp.add(s, i - 1);
					return;
				}
				// When no item compares greater or equal, the new item is appended after the last
				// one at index items.length.
				if (i == items.length){
					comp.add(s, i);
					return;
				}
			}
		}
	}

	/**
	* Changes data in one of defined formats
	* @param data is String object
	* @param type is data type
	* @return object of data format
	*/
	public Object changeData(String data, int type){
		Object newData = null;

		switch(type){
			case 0:
			case 6:
			{
				// Types 0 and 6 compare strings case-insensitively by lowering them first. Types
				// not listed here return null.
				newData = (data.toLowerCase());
				break;
			}
			case 1:
			case 8:
			case 9:
			case 10:
			case 15:
				newData = new Integer(data);
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 7:
			case 12:
			case 13:
				newData = data;
				break;
			case 11:{
				Long timeTicksVal = new Long(CalcTimeFrom.calcTime(data));
				newData = (timeTicksVal);
				break;
			}
			case 14:{
				newData = (new Double(data));
				break;
			}
		}

		return newData;
	}

	/**
	* Sets the object which is taken as parameters for common attribute
	* @param attr is type which should be set
	* @param value is object which is applied ad attribute
	*/
	public void setParameters(int attr,Vector value)throws Exception{
		// few things to check first
		int cnt = 0;
		// The first element has to be a Boolean. The cnt++ leaves cnt at 1, so elementAt(cnt-1)
		// reads that same first element.
		if (value==null || value.size()<1 ||
			(!(value.elementAt(cnt++) instanceof Boolean))){
			throw new Exception ("LIST:wrong parameters for setParameters("+attr+","+value+")");
		}
		switch(attr){
			case 14:
				this.sortedList = ((Boolean)value.elementAt(cnt-1)).booleanValue();
				break;
		}
	}

	/**
	* add new entry and put its label into the list
	*/
	public void addValueEntry(String l, Object v){
		super.addValueEntry(l,v);
		// The label is shown only when the calculator accepted the last entry, so rejected entries
		// never appear in the list.
		if (valueCalculator.isLastEntryLegal())
			addElement(l);
	}
}
