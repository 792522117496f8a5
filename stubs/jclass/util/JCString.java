// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.util;

/**
 * Text with markup, shown as its plain text.
 */
public class JCString implements java.io.Serializable {
  private String text;

  public JCString(String text) {
    this.text = text;
  }

  public String toString() {
    return text;
  }
}
