// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.table3;

/**
 * A cell border style; 0 draws no border, any other type a plain line.
 */
public class StandardCellBorder implements java.io.Serializable {
  int type;

  public StandardCellBorder(int type) {
    this.type = type;
  }
}
