/*
 * Declares how names used in expressions become qualified names, values, types and sizes. Every
 * lookup throws VariableNotDefinedException for an unknown name. Value lookups and getSize may
 * also throw VariableHasNoValueException when a known variable has no value yet.
 */
package Utility;

/**
 * Resolves the names used in expressions (ExpressionHandler) to their values and types.
 */
public interface VariablesDictionary
{
  String qualifyName(String name) throws VariableNotDefinedException;

  Object getVariable(String name) throws VariableNotDefinedException, VariableHasNoValueException;

  Object getVariable(String name, boolean isQualified) throws VariableNotDefinedException,
                                                               VariableHasNoValueException;

  Object getVariable(Object refs, int index) throws VariableNotDefinedException,
                                                    VariableHasNoValueException;

  int getVariableType(String name) throws VariableNotDefinedException;

  int getVariableType(String name, boolean isQualified) throws VariableNotDefinedException;

  int getSize(Object refs) throws VariableNotDefinedException, VariableHasNoValueException;
}
