// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.util;

/**
 * Text with markup. The project only tests for it (a legend item's text may be one); nothing here
 * makes one.
 */
public class JCString {
}
