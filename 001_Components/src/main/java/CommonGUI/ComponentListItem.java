/*
 * Contract for component list items: selection state, setup from MIB data rows, the wrapped
 * component, typed value adding, indexed names, listener registration and cloning.
 */
package CommonGUI;

import java.util.Vector;

public interface ComponentListItem {
    public boolean getSelected();
    public void initFromMibData(Vector row,Vector moreData);
    
    public Object getComponent(); 
    /**setValue and addValue together can be implemented using addValue */
    public void addValue(int type,Object data);
    public  String getName(int index);
    public  void setName(String name,int index);
    public void addRListener(DframeListener dframe); 
    
    public Object clone();
}
