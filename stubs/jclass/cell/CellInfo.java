// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.cell;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * What a cell renderer needs to know of the cell it draws.
 */
public interface CellInfo {
  Color getForeground();

  Color getSelectedForeground();

  Insets getMarginInsets();

  /** The cell's area inside its margins, in the Graphics' coordinates. */
  Rectangle getDrawingArea();

  /** 0 left, 1 centre, 2 right. */
  int getHorizontalAlignment();
}
