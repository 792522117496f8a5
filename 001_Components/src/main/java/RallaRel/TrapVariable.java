/*
 * One trap variable binding: its type code, its value as text, and its OID.
 */
package RallaRel;

public class TrapVariable
{
   public int variableType;
   public String variableValue;
   public int[] variableOid;

}
