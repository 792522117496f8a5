/*
 * Vector subclass that adds no members and behaves exactly like Vector.
 */
package Utility;

import java.util.Vector;

class ExpressionVector extends Vector
{
}
