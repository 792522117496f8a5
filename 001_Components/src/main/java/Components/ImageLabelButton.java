/*
 * Button that draws an optional picture at the left, a text label and a raised 3D border, with a
 * yellow or grey background depending on selection. The first paint sets loaded before calling the
 * inherited setImage, so the picture is requested only once. Each paint then clears the area and
 * draws the picture, the label and the border in that order, so the border always ends up on top.
 */
package Components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

public class ImageLabelButton extends SuperButton 
{
    
    

    /**
     * Selection kept by this class; setSelected repaints only when the value really changes.
     */
    protected boolean selected=false;
    
    public boolean getSelected()
    {
        return selected;
    }
    public void setSelected(boolean val)
    {
        if (val != selected) {
    	selected = val;
    	repaint();
        }
    }

    /**
     * The baseline centres the font's full height and then drops by height minus max descent. For
     * example, with h=30, height 15 and descent 3 this gives 7+12=19. With a picture the label
     * starts 2 pixels right of idealWidth.
     */
    protected void paintLabel(Graphics g)
    {
      int w=getSize().width;
      int h=getSize().height;
      g.setFont(font);
      g.setColor(getForeground());
      FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(font);
      //centered label without image, otherwise placed right of the image
      if(image==null)
        g.drawString(label,(w-fm.stringWidth(label))/2,
    	   (h-fm.getHeight())/2+fm.getHeight()-fm.getMaxDescent());
      else
        g.drawString(label,idealWidth+2,
    	   (h-fm.getHeight())/2+fm.getHeight()-fm.getMaxDescent());
    }
    public ImageLabelButton() 
    {
      super();    
      
    }
    public ImageLabelButton(String str) 
    {
      super(str);    
    }
    public void paint(Graphics g) 
    {
      // Set before setImage, so later paints do not request the picture again even if loading
      // failed.
      if(!loaded)
      {
        loaded=true;
        setImage();
      }
      
      if (selected) {
    	setBackground(Color.yellow);
      }
      else {
        setBackground(new Color(192, 192, 192));
      }
      // Clears to the background chosen just above before anything is drawn.
      g.clearRect(0,0,getSize().width,getSize().height);
      if(image!=null)
        g.drawImage(image,borderWidth,borderWidth,idealWidth,idealHeight,this);
      paintLabel(g);
      paint3Dborder(g,false);
    }
  
  /**
   * Draws get3DBorderWidth() nested one-pixel rings, each inset by idx. Raised uses brighter top
   * and left edges with darker bottom and right edges; sunken swaps the two colours.
   */
  protected void paint3Dborder(Graphics g,boolean sunken)
  {
    int xmax = getSize().width - 1;
          int ymax = getSize().height - 1;
          for (int idx = 0; (idx < get3DBorderWidth()); idx++)
          {
            //set up color for upper and left
            if (sunken)
    	  	g.setColor(getBackground().darker().darker());
            else
            	
              g.setColor(getBackground().brighter().brighter());
            
            g.drawLine (idx,idx,xmax - idx,idx);
            g.drawLine (idx,idx,idx,ymax - idx);

            //set up color for lower and right
            if (sunken)
    	  	g.setColor(getBackground().brighter().brighter());
            else
    	  	g.setColor(getBackground().darker().darker());
            g.drawLine (idx,ymax - idx,xmax - idx,ymax - idx);
            g.drawLine (xmax - idx,idx,xmax - idx,ymax - idx);
          }
    
  }
      /**
       * Height is the larger of the picture and font height, plus the border on both sides, plus
       * 2. Width is picture + 2 borders + 2 + label width + 10. For example, with idealWidth 20,
       * border 2 and a 40-pixel label: 20+4+2+40+10=76.
       */
      public Dimension getPreferredSize()
      {
        FontMetrics fm=Toolkit.getDefaultToolkit().getFontMetrics(font);
    // space for button label is (height of font, lengthstring+space for border)+space for eventual border
        int h=Math.max(idealHeight,fm.getHeight())+borderWidth*2+2;
    
        int w=idealWidth+borderWidth*2+2+fm.stringWidth(label)+10;

        return new Dimension(w,h);
        
      }
      
      /**
       * Same as the preferred size, so a layout cannot shrink the button below its picture and
       * label.
       */
      public Dimension getMinimumSize()
      {
        return getPreferredSize();
      }    
}
