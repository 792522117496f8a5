/*
 * Carries no state; cloneRx just returns a new empty instance.
 */
package Components;

import CommonGUI.SimpleComponent;

public class RTableColumn extends SimpleComponent{
    public RTableColumn(){
    }

    public Object cloneRx(){
	RTableColumn obj=new RTableColumn();
	return obj;
    }
}
