/*
 * Wraps another variables dictionary so that names still resolve and types are still reported, but
 * no value or size is ever returned. Each lookup that would yield data first runs against the
 * wrapped dictionary for its checks, then throws VariableHasNoValueException.
 */
package Parser;

import Utility.VariableHasNoValueException;
import Utility.VariableNotDefinedException;
import Utility.VariablesDictionary;

public class NullVariablesDictionary implements VariablesDictionary
{
  private VariablesDictionary vdic;

  public NullVariablesDictionary(VariablesDictionary vdic)
  {
    this.vdic=vdic;
  }

  public String qualifyName(String Name) throws VariableNotDefinedException
  {
    return vdic.qualifyName(Name);
  }

  public Object getVariable(String Name) throws VariableNotDefinedException, VariableHasNoValueException
  {
    // The wrapped call's result is discarded; the call is made so that an undefined name still
    // raises VariableNotDefinedException before the no-value exception with its empty message.
    vdic.getVariable(Name);
    throw new VariableHasNoValueException("");
  }

  public Object getVariable(String Name, boolean isQualified) throws VariableNotDefinedException,
                                                                      VariableHasNoValueException
  {
    vdic.getVariable(Name, isQualified);
    throw new VariableHasNoValueException("");
  }

  public Object getVariable(Object refs, int index) throws VariableNotDefinedException,
                                                           VariableHasNoValueException
  {
    vdic.getVariable(refs, index);
    throw new VariableHasNoValueException("");
  }

  public int getVariableType(String Name, boolean isQualified) throws VariableNotDefinedException
  {
    return vdic.getVariableType(Name, isQualified);
  }

  public int getSize(Object refs) throws VariableNotDefinedException, VariableHasNoValueException
  {
    // Sizes follow the same pattern: errors from the wrapped dictionary propagate, and otherwise
    // no size is returned.
    vdic.getSize(refs);
    throw new VariableHasNoValueException("");
  }

  public int getVariableType(String Name) throws VariableNotDefinedException
  {
    return vdic.getVariableType(Name);
  }

}
