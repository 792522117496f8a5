// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.bwt;

import java.awt.TextField;

/**
 * One-line text field: AWT's TextField.
 */
public class JCTextField extends TextField {
}
