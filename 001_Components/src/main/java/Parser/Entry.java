/*
 * Records one parsed script statement together with the script file and line it came from, and
 * toString prints that place first for diagnostics. Two constructors build either a statement of a
 * given type and actionType or an assignment with a value and target field. Both delegate to the
 * file-and-line constructor. semiClone duplicates the record but shares its value, expression and
 * parameters objects.
 */
package Parser;

import Utility.ExpressionHandler;

import java.io.Serializable;
import java.util.Vector;

class Entry
 implements Serializable {
    public Object key                       = null;
    public int    type                      = 0;
    /**
     * Starts as Action.unknown (0) until the statement kind is set.
     */
    public int    actionType                = Action.unknown;
    public int    assignmentTargetField     = 0;
    public int    assignmentSourceField     = 0;
    public Object value                     = null;
    public ExpressionHandler  expression    = null;
    public Vector parameters                = null;
    public Object leftSide                  = null; 
    public ExpressionHandler leftSideExpression  = null; 
    public String scriptFile;
    public int lineNumber;
    
    public String toString(){
      return new String(scriptFile + " line "+lineNumber + " " + key+":type="+type+" actionType="+actionType+" value="+value+" params="+parameters);
    }
    
    public Entry(String scriptFile, int lineNumber){
      this.scriptFile = scriptFile;
      this.lineNumber = lineNumber;
    }
    
    public Entry(Object key, int type, int actionType, String scriptFile, int lineNumber){
      this(scriptFile, lineNumber);
      this.key        = key;
      this.type       = type;
      this.actionType = actionType;
    }
    
    /**
     * Builds an assignment-style entry. type and actionType stay 0, which is Action.unknown.
     */
    public Entry(Object key, Object value, int assignmentTargetField, String scriptFile, int lineNumber){
      this(scriptFile, lineNumber);
      this.value = value;
      this.key = key;
      this.assignmentTargetField = assignmentTargetField;
    }
    
    /**
     * Leaves leftSide, leftSideExpression and assignmentSourceField at their defaults (null, null,
     * 0). The value, expression and parameters references are shared with this entry, not
     * duplicated.
     */
    public Entry semiClone(){
      Entry e = new Entry(scriptFile, lineNumber);
      e.key = key;
      e.type = type;
      e.actionType = actionType;
      e.assignmentTargetField = assignmentTargetField;
      e.value = value;
      e.expression = expression;
      e.parameters = parameters;
      return e;
    }
    
}
