// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.util;

import java.util.Vector;

public class JCVector extends Vector {
}
