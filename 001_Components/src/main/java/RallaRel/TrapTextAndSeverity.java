/*
 * Holder pairing a trap's display text with its severity code.
 */
package RallaRel;

public class TrapTextAndSeverity
{
   public String trapText;
   public String trapSeverity;
}
