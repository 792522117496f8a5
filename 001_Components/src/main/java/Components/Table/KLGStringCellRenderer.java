/*
 * Draws header cells: the StringCellRenderer base draws the text, then, if sortedByCell is set and
 * the text is not empty, a small triangle showing sort direction is painted over it. The call
 * chain is draw, then drawSortArrows, which shifts and clips the Graphics to the margin-enlarged
 * area and picks an x position, then drawVerticalSortArrow, which fills the shared point arrays,
 * then drawSortPolygon, which colours and fills them. Translation and clip are restored before
 * drawSortArrows returns.
 */
package Components.Table;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import jclass.cell.CellInfo;
import jclass.cell.renderers.StringCellRenderer;

/**
 * Draw header values of a table.
 * It can set sorting order inside a header.
 * */
public class KLGStringCellRenderer extends StringCellRenderer {
    
    private boolean sortedByCell = false;
    /**
     * 0 draws an upward triangle, 1 a downward one, and any other value draws no arrow.
     */
    private int	sortDirection = 0;
    
    public static final int DEFAULT_SORT_ARROW_SIZE	= 6;
    /**
     * Static scratch arrays shared by every renderer instance: drawVerticalSortArrow writes them
     * and drawSortPolygon reads them straight after.
     */
    static  int[] xpoints = new int[3];
    static int[] ypoints = new int[3];
    
    public void setSortDirection(int aDirection) {
        sortDirection = aDirection;
    }
    
    public int getSortDirection() {
        return sortDirection;
    }
    
    public void draw(Graphics gc, CellInfo info, Object value, boolean selected) {
        super.draw(gc,info,value,selected);
        
        
        // A null value is treated as empty by the check below.
        String display = (value == null) ? null : value.toString();
        // Returning here also skips the colour reset below, so an empty header gets neither an
        // arrow nor a foreground change.
        if (display == null || display.length() == 0) return;
        
        if (sortedByCell){
            Dimension ps = getPreferredSize(info,display);
            drawSortArrows(gc,info,ps,DEFAULT_SORT_ARROW_SIZE,true);
        }
        
        // drawSortPolygon leaves the colour red or green, so the cell's own foreground is set back
        // for later drawing.
        gc.setColor(selected ? info.getSelectedForeground() : info.getForeground());
        return;
    }
    
    /**
     * Moves the origin by the right and top margins and grows the rectangle by both margin sums;
     * with 2-pixel margins a 100x20 area becomes 104x24. It must be paired with
     * restoreFromInsideBordersForKLG using the same info and rectangle.
     */
    public static void translateToInsideBordersForKLG(Graphics gc,CellInfo info, Rectangle drawing_area){
        Insets margins = info.getMarginInsets();
        gc.translate(-margins.right,-margins.top);
        drawing_area.setSize(drawing_area.width + margins.right+margins.left,drawing_area.height + margins.top+margins.bottom);
    }
    
    /**
     * Exact reverse of translateToInsideBordersForKLG, returning the origin and rectangle size to
     * their earlier values.
     */
    public static void restoreFromInsideBordersForKLG(Graphics gc,CellInfo info , Rectangle drawing_area){
        Insets margins = info.getMarginInsets();
        gc.translate(margins.right,margins.top);
        drawing_area.setSize(drawing_area.width - (margins.right+margins.left),drawing_area.height - (margins.top+margins.bottom));
    }
    
    public void drawSortArrows(Graphics gc, CellInfo info, Dimension preferredSize, int size, boolean drawOutline) {
        Rectangle originalDrawingArea = info.getDrawingArea();
        Rectangle originalClipRect = gc.getClipBounds();
        Rectangle rect = new Rectangle(originalDrawingArea);
        
        //
        // Save original shape and change clipping region so not to impinge
        // on surrounding borders.
        //
        translateToInsideBordersForKLG(gc,info,rect);
        gc.setClip(rect);
        
        //
        // Determine x location based on the horizontal alignment
        //
        int x;
        
        // With width 104 and size 6: alignment 1 gives x = 55, alignment 2 gives x = 12, and any
        // other value gives x = 98, near the right edge.
        switch(info.getHorizontalAlignment()) {
            case 1:
                x = (rect.width + size) / 2;
                // Calculate sorting arrows position
                break;
            case 2:
                x = size * 2;
                break;
            default:
                x = rect.width - size;
        }
        
        if (getSortDirection() == 0){ //Increasing order
            drawVerticalSortArrow(gc, rect, x, 2, size, drawOutline);
        }
        
        if (getSortDirection() == 1){ //descresing order
            drawVerticalSortArrow(gc, rect, x, 2, size, drawOutline);
        }
        //
        // Restore original values into shape preserving to preserve the inside edges
        //
        restoreFromInsideBordersForKLG(gc,info,rect);
        // The clip is put back only after the translation is undone, so it applies in the caller's
        // original coordinates.
        gc.setClip(originalClipRect);
    }
    
    public void setSortedByCell(boolean aBool) {
        sortedByCell= aBool;
    }
    
    public boolean getSortedByCell() {
        return sortedByCell;
    }
    
    public void drawVerticalSortArrow(Graphics gc,Rectangle rect, int x, int alignment, int size, boolean drawOutline) {
        int y;
        switch(getSortDirection()) {
            // With x = 98 and size 6 the points are (99,7), (104,7) and (101,2), giving a triangle
            // with its tip at the top.
            case 0 : //increasing order
                y = 0;
                // shift x a bit for "anti-aliasing"
                xpoints[0] = x+1;
                ypoints[0] = y+size+1;
                xpoints[1] = xpoints[0]+size-1;
                ypoints[1] = ypoints[0];
                xpoints[2] = xpoints[1]-size/2;
                ypoints[2] = y+2;
                break;

            // With rect height 24 and size 6 the base sits at y = 8 and the tip at y = 13, so the
            // triangle points down.
            case 1 : //decreasing order
                y = rect.height;
                // shift x a bit for "antialiasing"
                xpoints[0] = x+1;
                ypoints[0] = y-size-10;
                xpoints[1] = xpoints[0]+size-1;
                ypoints[1] = ypoints[0];
                xpoints[2] = xpoints[1]-size/2;
                ypoints[2] = y-1-10;
                break;

            default: //if !sort
                return;
        }
        // Draw the arrows
        drawSortPolygon(gc, drawOutline);
    }




    public void drawSortPolygon(Graphics gc, boolean drawOutline)
{
  if (getSortDirection() == 0) // increasing
    gc.setColor(Color.red);
  else // decreasing
    gc.setColor(Color.green);

  // The outline is drawn before the fill, with the same colour, along the same three edges.
  if (drawOutline) {
    gc.drawLine(xpoints[0], ypoints[0], xpoints[1], ypoints[1]);
    gc.drawLine(xpoints[1], ypoints[1], xpoints[2], ypoints[2]);
    gc.drawLine(xpoints[2], ypoints[2], xpoints[0], ypoints[0]);
  }
  gc.fillPolygon(xpoints, ypoints, 3);
}

}
