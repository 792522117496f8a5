package Parser;

import CommonGUI.CommonGUI;
import CommonGUI.OSEventType;

import java.io.Serializable;

/**
 * EventKey is the class which is used for association pairs ( OSEVentType, Source)
 * with lists of events being triggered by given OSEventType and Source. 
 */
public class EventKey
 implements Serializable {
    public int    OSEvent = 0;
    public Object source  = null;
    
    public String toString(){
       String sourceName = source == null ? "NULL" : source instanceof CommonGUI ? ((CommonGUI)source).getName(-1) : source.toString();
       
       return new String("ON ("+sourceName+","+OSEventType.keywords[OSEvent]+")");
    }
    
    public EventKey(Object source, int OSEvent){
        this.source  = source;
        this.OSEvent = OSEvent;
    }
    public EventKey(){}
    
    /**
     * Only OSEvent is hashed, so keys that share an event type but have different sources fall
     * into the same bucket. This stays consistent with equals.
     */
    public int hashCode(){ return OSEvent; }
    public boolean equals(Object key) { 
        // The source is compared by identity (==), not with equals, so only the same object
        // instance matches. An argument that is not an EventKey throws ClassCastException.
        return equals((Object) ((EventKey) key).source,
                              ((EventKey) key).OSEvent);         
    }
    
    public boolean equals(Object source, int OSEvent){
       if(this.OSEvent == OSEvent && this.source == source)
         return true;
       else
         return false;
    }
}
