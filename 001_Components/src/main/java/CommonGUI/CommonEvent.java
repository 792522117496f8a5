/*
 * Serializable record of one event bound to a component: the source object, its OS event code and
 * an optional parameter vector.
 */
package CommonGUI;

import java.io.Serializable;
import java.util.Vector;

public class CommonEvent implements Serializable{
    public Object current=null;
    public int OSEvent=0;
    public Vector parameters=null;
    public String toString(){
	return "["+current+" OSEvent="+OSEvent+" params="+parameters+"]"; 
    }
    public static boolean isUserEvent(int event){
	for (int i=0;i<OSEventType.userEvents.length;i++)
	    if (OSEventType.userEvents[i]==event) return true;
	return false;
    }
}
