package Parser;

import CommonGUI.CommonGUI;
import CommonGUI.EventAction;

import Utility.Convert;

import java.io.Serializable;
import java.util.Vector;

/**
 * One statement run when an event fires. target is a CommonGUI component or some other object,
 * and leftSide, when set, receives the result.
 */
public class EventData implements Serializable{
    public Object leftSide = null;
    public int action   = Action.unknown;
    public Object target = null;   
    public int function = Function.UNKNOWN;
    public Vector parameters = null;

    public String  toString(){
        String s = "    DO ";
        if (leftSide != null) {
            s += leftSide + " = ";
        }
        if (target != null) {
            String compName;
            if (target instanceof CommonGUI) {
                CommonGUI comp = (CommonGUI) target;
                compName = comp.getName(-1);
            } else {
                compName = target.toString();
            }
            s += compName + ".";
        }
        // action 2 marks a function call
        if (action == 2) {
            // function indexes Function.keywords, so it must be in the range 0 to 40. Any other
            // action indexes EventAction.keywords.
            s += Function.keywords[function];
        } else {
            s += EventAction.keywords[action];
        }
        s += Convert.vector2String(parameters, false);
        return s;
    }

    public EventData() { }
    public EventData(int action, Object target, int function, Vector parameters, Object leftSide){
        this.action = action;
        this.function = function;
        this.target = target;
        this.leftSide = leftSide;
        // The parameters vector is cloned so that later changes to the caller's vector do not
        // reach this event. The elements themselves stay shared.
        if (parameters != null) {
            this.parameters = (Vector) parameters.clone();
        }
    }
    
    public Object clone() {
        EventData copy = new EventData(action, target, function, parameters, leftSide);
        // A target that is neither CommonGUI nor Vector, or is null, is shared as it is. The
        // same holds for leftSide unless it is a String or a Vector.
        copy.target = target instanceof CommonGUI ? ((CommonGUI)target).clone() : target instanceof Vector ? ((Vector)target).clone() : target;
        copy.leftSide = leftSide instanceof String ? new String((String)leftSide) : leftSide instanceof Vector ? ((Vector)leftSide).clone() : leftSide;
        return copy;
    }
}
