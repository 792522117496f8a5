/*
 * Paints an AWT canvas as a button: a stretched image, a centered text label, a raised or sunken
 * 3D edge, extra strings placed by percentage, and a dashed focus rectangle. The first paint loads
 * the image, either from a local path or relative to a server URL, and imageUpdate repaints once
 * it is complete. Mouse events set mouseDown and mouseOver, which paintPic and paint3Dborder read
 * to choose the image and the edge; in explorer style the edge shows only while hovered or
 * pressed. Tooltips go to the nearest enclosing ToolTipFrame, with coordinates summed up the
 * parent chain.
 */
package Components;

import Dframe.ToolTipFrame;

import Utility.Filer;

import WebBased.ClientInterlink;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.net.URL;
import java.util.Vector;

import jclass.bwt.BWTUtil;

public class SuperButton extends Canvas {
  boolean hasFocus = false ;

  private Vector strings = null ;
  boolean explorerStyle  = false;
  boolean mouseOver = false;
  boolean mouseDown = false;
  protected String tip = null ;
  /**
   * Used both as the preferred size and as the values returned by getImageWidth and
   * getImageHeight.
   */
  protected int idealWidth,idealHeight ;
  protected int borderWidth  = 1;
  private   int textBorder   = 3;
  protected String label ;
  protected Font   font;
  protected Image  image = null ;
  private Image  grayImage = null ;
  /**
   * True when grayImage was made by filtering image rather than given through setGrayImage, so
   * setImage may rebuild it for a new image without replacing an explicit gray image.
   */
  private boolean grayGenerated = false;
  private String imageName = null;
  /**
   * Stays false until the first paint calls setImage(); setImageParameters clears it so the next
   * paint loads the image again.
   */
  protected boolean loaded = false;
  protected boolean repainted;
  /**
   * Set from the prepareImage result or by imageUpdate on ALLBITS; paintPic draws no image until
   * it is true.
   */
  boolean           imageLoaded = false;
  private Image pressedImage = null;

  /**
   * The insets equal borderWidth on each side, so paintStrings and the focus rectangle stay inside
   * the 3D edge.
   */
  public Insets getInsets() {
    Insets insets = new Insets( 0, 0, 0, 0);
    insets.left    += borderWidth;
    insets.right   += borderWidth;
    insets.top     += borderWidth;
    insets.bottom  += borderWidth;
    return( insets );
  }


  public void setPressedImage(Image img) {
    pressedImage = img;
    // Loading starts with no observer, so this image finishing does not cause a repaint; only the
    // main image reports back through imageUpdate.
    prepareImage( pressedImage, pressedImage.getWidth(null), pressedImage.getHeight(null), null);
  }
  /**
   * Resolves the name the same way as setImage(): a file under Filer.getPath() when there is no
   * server URL or local mode is set, otherwise a URL under "Nms/" on the server. A null name just
   * clears the pressed image, and URL errors are logged, leaving pressedImage null.
   */
  public void setPressedImage(String imageName) {
    pressedImage = null;
    if (imageName == null) return;
    URL u = null;
    try {
      u = ClientInterlink.getUrl();
      if ((u == null) || (ClientInterlink.getLocal())) {
// running local
        setPressedImage( Toolkit.getDefaultToolkit().getImage(Filer.getPath() + imageName));
      } else {
        // Backslashes become slashes so a path such as "icons\ok.gif" resolves to
        // ".../Nms/icons/ok.gif".
        imageName = imageName.replace('\\','/');
        URL url  = new URL( u, "Nms/"+imageName);
        setPressedImage( Toolkit.getDefaultToolkit().getImage(url));
      }
    } catch( Exception e) {
      ClientInterlink.dump( "Components.SuperButton.setImage:bad url for "+imageName+" ["+e+"]");
    }
  }

  /**
   * Walks up the parents and adds each location, turning x,y into ToolTipFrame coordinates, with
   * the tip 5 pixels below the pointer. Without a ToolTipFrame ancestor nothing happens.
   */
  protected void updateTip(int x,int y) {
    if (getTip() != null) {
      y += 5;
      Component component = this;
      while ((component != null) && (!(component instanceof ToolTipFrame))) {
        x += component.getLocation().x;
        y += component.getLocation().y;
        component = component.getParent();
      }
      if (component instanceof ToolTipFrame) {
	((ToolTipFrame)component).updateTip(this,x,y,getTip());
      }
    }
  }

  public void processFocusEvent(FocusEvent e) {
    switch( e.getID() ) {
    case FocusEvent.FOCUS_GAINED:
      hasFocus = true;
      repaint();
      break;
    case FocusEvent.FOCUS_LOST:
      hasFocus = false;
      repaint();
      break;
    }
    // Passing the event on keeps any registered FocusListeners notified.
    super.processFocusEvent( e );
  }
  protected void paintLabel(Graphics g) {
    int width   = getSize().width ;
    int height  = getSize().height ;

    g.setFont  ( font ) ;
    if (isEnabled()) g.setColor  (getForeground());
    else             g.setColor  (Color.gray);

    FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);

    // x centers the text width. The baseline is the top of the centered text box plus the font
    // height minus the max descent. For example, height 24, font height 15 and descent 3 give
    // (24-15)/2 + 15 - 3 = 16.
    g.drawString( label, (width-fm.stringWidth(label))/2,
      (height-fm.getHeight())/2 + fm.getHeight() -
      fm.getMaxDescent() ) ;
  }

  /**
   * Stores the name and size but does not load the image; clearing loaded makes the next paint
   * call setImage(). The Integer arguments are unboxed.
   */
  public void setImageParameters( String name, Integer w, Integer h) {
    imageName  = name;
    idealHeight= h.intValue();
    idealWidth = w.intValue();
    loaded   = false;
    repainted= false;
    image    = null;
  }
  /**
   * Positions are kept as given and read by paintStrings as percentages of the inner area. No
   * repaint happens here.
   */
  public void drawString( String str, int x, int y) {
    if (strings == null) {
      strings = new Vector();
    }

    strings.addElement( new DrawStringDB( str,x,y));

  }
  public String getImageName() {
    return(imageName);
  }
  public void setGrayImage( Image img) {
    grayImage = img;
    grayGenerated = false;
    prepareImage( grayImage, grayImage.getWidth(null), grayImage.getHeight(null), null);
  }
  public void setGrayImage(String imageName) {
    grayImage = null;
    if (imageName == null) return;
    URL u = null;
    try {
      u = ClientInterlink.getUrl();
      if ((u == null) || (ClientInterlink.getLocal())) {
// running local
        setGrayImage( Toolkit.getDefaultToolkit().getImage(Filer.getPath() + imageName));
      } else {
        imageName = imageName.replace('\\','/');
        URL url  = new URL( u, "Nms/"+imageName);
        setGrayImage( Toolkit.getDefaultToolkit().getImage(url));
      }
    } catch( Exception e) {
      ClientInterlink.dump( "Components.SuperButton.setImage:bad url for "+imageName+" ["+e+"]");
    }
  }
  public int getImageHeight() {
    return(idealHeight);
  }
  /**
   * Observer for the main image, which setImage and paintPic pass as this. Returning false once
   * ALLBITS arrives stops further updates, while true asks AWT to keep reporting.
   */
  public synchronized boolean imageUpdate(Image img, int infoflags,int x, int y, int width, int height) {
    if ((infoflags & ALLBITS) != 0) {
      imageLoaded = true;
      repaint();
      return(false);
    } else {
      return(true);
    }
  }
  public void setImage( Image img) {
    image    = img;
    // prepareImage returns true only when the image is already fully loaded; otherwise imageUpdate
    // sets imageLoaded later.
    imageLoaded = prepareImage( image, image.getWidth(null), image.getHeight(null), this);
    // Rebuilds the gray version through GrayFilter(0.05) unless an explicit gray image was set
    // with setGrayImage.
    if (grayImage == null || grayGenerated) {
      grayImage = createImage( new FilteredImageSource(image.getSource(), new GrayFilter( 0.05)));
      grayGenerated = true;
    }
  }
  protected void setImage() {
    if (imageName == null) return;
    URL u = null;
    try {
      u = ClientInterlink.getUrl();
      if ((u == null) || (ClientInterlink.getLocal())) {
// running local
        setImage( Toolkit.getDefaultToolkit().getImage(Filer.getPath() + imageName));
      } else {
        imageName = imageName.replace('\\','/');
        URL url  = new URL( u, "Nms/"+imageName);
        setImage( Toolkit.getDefaultToolkit().getImage(url));
      }
    } catch( Exception e) {
      ClientInterlink.dump( "Components.SuperButton.setImage:bad url for "+imageName+" ["+e+"]");
    }
    // The parent lays itself out again after the image is assigned.
    if (getParent() != null) getParent().doLayout();
  }
  protected void hideTip() {
    Component component = this;
    while ((component != null) && (!(component instanceof ToolTipFrame))) {
      component = component.getParent();
    }
    if (component instanceof ToolTipFrame) ((ToolTipFrame)component).hideTip(this);
  }

  public void setExplorerStyle(boolean style) {
    explorerStyle = style;
    repaint();
  }
  public boolean getExplorerStyle() {
    return(explorerStyle);
  }
  public boolean isFocusTraversable() {
    return(true);
  }
  /**
   * Each stored position is a percentage of the area inside the insets. For example, 50% of an
   * inner width of 98 with a left inset of 1 gives x = 49 + 1 = 50, and integer division
   * truncates.
   */
  private void paintStrings( Graphics g) {
    if (strings == null) return;
    Dimension d = getSize();
    Insets insets = getInsets();

    d.width -= insets.left + insets.right;
    d.height -= insets.top + insets.bottom;

    for( int index=0; index < strings.size(); index++) {
      DrawStringDB entry = (DrawStringDB)strings.elementAt(index);
      int xPos = (entry.xPercentage*d.width/100)+insets.left;
      int yPos = (entry.yPercentage*d.height/100)+insets.top;

      g.drawString( entry.str, xPos,yPos);

    }
  }
  public String toString() {
    if (image == null) return label;
    return image.toString();
  }

  public SuperButton() {
    this( "") ;
  }

  public SuperButton( String string) {
    this( string,new Font("Helvetica",Font.PLAIN,12)) ;
  }

  public SuperButton( String string, Font font) {
    super() ;
    label       = string ;
    this.font   = font   ;

    FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
    // Preferred size is the text extent plus textBorder and borderWidth on both sides; a 40-pixel
    // text with textBorder 3 and border 1 gives 48.
    idealWidth  = fm.stringWidth( string) + 2*textBorder + 2*borderWidth;
    idealHeight = fm.getHeight()+ 2*textBorder + 2*borderWidth;


    setForeground( Color.black);
    // Enabling these masks routes mouse and focus events to processMouseEvent and
    // processFocusEvent even when no listeners are registered.
    enableEvents( AWTEvent.MOUSE_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK) ;
  }

  /**
  * SuperButton, a button with a pre-defined size.
  **/
  public SuperButton( String string, int w, int h) {
    this( string);
    setSize( w, h);
  }

  /**
  * SuperButton, a button with a pre-defined font and size.
  **/
  public SuperButton( String string, Font font, int w, int h) {
    this( string, font);
    setSize( w, h);
  }

  /**
   * The order sets the layering: picture, then label on top, then edge and strings, and the focus
   * rectangle last.
   */
  public void paint( Graphics g) {
    if (!loaded) {
      loaded = true;
      setImage();
    }
    paintPic(g);
    paintLabel(g);
    // In explorer style only the pressed edge is drawn here; the hover edge is drawn straight from
    // processMouseEvent.
    if (!explorerStyle || mouseDown) paint3Dborder(g,mouseDown);
    paintStrings(g);

    if ((explorerStyle == false) && (hasFocus)) {
      Insets insets = getInsets();
      Dimension size = getSize();

      // The dashed rectangle sits one pixel inside the edge: a 50x20 button with border 1 gets a
      // rectangle at (2,2) sized 46x16.
      size.width  -= insets.right + insets.left +2;
      size.height -= insets.top + insets.bottom + 2;

      g.setColor( Color.black);
      BWTUtil.drawDashedRect( g, insets.left+1, insets.top+1, size.width, size.height);
    }
  }

  protected void mouseUp(MouseEvent mouseEvent) {
    mouseDown = false;
    if (explorerStyle) mouseOver = true;
    repaint();
  }
  /**
   * Enter and exit in explorer style paint at once through getGraphics instead of repaint. A press
   * hides the tip only if the button was not already down.
   */
  public void processMouseEvent(MouseEvent mouseEvent) {
    Graphics g = null;
    switch( mouseEvent.getID()) {
      case MouseEvent.MOUSE_CLICKED:
        repaint();
        break;
      case MouseEvent.MOUSE_PRESSED:
        requestFocus();
        if (!mouseDown) hideTip();
        mouseDown(mouseEvent);
        break;
      case MouseEvent.MOUSE_RELEASED:
        mouseUp(mouseEvent);
        break;
      case MouseEvent.MOUSE_ENTERED:
        if (!mouseDown) showTip(mouseEvent.getX(),mouseEvent.getY());
        if (explorerStyle) {
          mouseOver = true;
          g = getGraphics();
          paintPic(g);
          paint3Dborder(g,false);
        }
        break;
      case MouseEvent.MOUSE_EXITED:
        hideTip();
        if (explorerStyle && mouseOver) {
          mouseOver = false;
          g = getGraphics();
          paintPic(g);
          erase3DBorder(g);
        }
        break;
    }
    super.processMouseEvent( mouseEvent) ;
  }

  public void setFont( Font f) {
    font = f ;
  }

  public String getTip() {
    return( tip ) ;
  }

  public int getImageWidth() {
    return(idealWidth);
  }
  public void setTip( String tip) {
    this.tip = tip ;
  }

  protected void showTip(int x, int y) {
    if (getTip() != null) {
      y += 5;
      Component component = this;
      while ((component != null) && (!(component instanceof ToolTipFrame))) {
        x += component.getLocation().x;
        y += component.getLocation().y;
        component = component.getParent();
      }
      if (component instanceof ToolTipFrame) {
        ((ToolTipFrame)component).showTip(this,x,y,getTip());
      }
    }
  }
  /**
   * An index of -1 clears all strings; any other index is passed to Vector.removeElementAt.
   */
  public void removeString( int index) {
    if (strings == null) return;

    if (index == -1)strings.removeAllElements();
    else            strings.removeElementAt(index);
    repaint();
  }
  public void set3DBorderWidth( int i) {
    borderWidth = i ;
  }

  public int get3DBorderWidth() {
    return( borderWidth ) ;
  }

  /**
   * Draws borderWidth nested rectangles one pixel apart. Raised has a light top and left with a
   * dark bottom and right; depressed swaps the colors.
   */
  protected void paint3Dborder( Graphics g, boolean depressed) {
    int maxX, maxY ;
    maxX = getSize().width - 1 ;
    maxY = getSize().height - 1 ;
    for( int i = 0; i < get3DBorderWidth(); i++ ) {
      if( depressed )
        g.setColor( getBackground().darker().darker() ) ;
      else
        g.setColor( getBackground().brighter().brighter() ) ;
    
      g.drawLine( i, i, maxX - i, i ) ;
      g.drawLine( i, i, i, maxY - i ) ;
    
      if( depressed )
        g.setColor( getBackground().brighter().brighter() ) ;
      else
        g.setColor( getBackground().darker().darker() ) ;
    
      g.drawLine( i, maxY - i, maxX - i, maxY - i ) ;
      g.drawLine( maxX - i, i, maxX - i, maxY - i ) ;
    }
  }
  protected void mouseDown( MouseEvent evt) {
    mouseDown = true;
    if (explorerStyle) mouseOver = true;
    repaint();
  }
  public Dimension getPreferredSize() {
    return( new Dimension( idealWidth, idealHeight) ) ;
  }
  /**
   * Overdraws the same rings in the background color, removing the hover edge drawn on mouse
   * enter.
   */
  protected void erase3DBorder( Graphics g) {
    int maxX, maxY ;

    g.setColor( getBackground() ) ;
    maxX = getSize().width - 1 ;
    maxY = getSize().height - 1 ;
    for( int i = 0; i < get3DBorderWidth(); i++ ) {
      g.drawLine( i, i, maxX - i, i ) ;
      g.drawLine( i, i, i, maxY - i ) ;
      g.drawLine( i, maxY - i, maxX - i, maxY - i ) ;
      g.drawLine( maxX - i, i, maxX - i, maxY - i ) ;
    }
  }
  /**
  * Paint the normal, pressed or grayscale image depending on style, state and mouse.
  **/
  protected void paintPic( Graphics g) {
    // The image is drawn at (borderWidth, borderWidth), scaled to the component size minus one
    // border width. In the normal style a pressed button without pressedImage, or any disabled
    // button, gets the gray image.
    if (imageLoaded) {
      if (explorerStyle) {
        if (isEnabled() == false)                { g.drawImage( grayImage, borderWidth, borderWidth, getSize().width-borderWidth, getSize().height-borderWidth, this);
        } else if ((pressedImage != null) && (mouseDown)) { g.drawImage( pressedImage, borderWidth, borderWidth, getSize().width-borderWidth, getSize().height-borderWidth, this);
        } else                                   { g.drawImage( image, borderWidth, borderWidth, getSize().width-borderWidth, getSize().height-borderWidth, this);
        }
      } else {
        if (mouseDown==false && isEnabled() == true)    { g.drawImage( image, borderWidth, borderWidth, getSize().width-borderWidth, getSize().height-borderWidth, this);
        } else if (pressedImage != null & isEnabled())  { g.drawImage( pressedImage, borderWidth, borderWidth, getSize().width-borderWidth, getSize().height-borderWidth, this);
        } else                                          { g.drawImage( grayImage, borderWidth, borderWidth, getSize().width-borderWidth, getSize().height-borderWidth, this);
        }
      }
    }
  }

  /**
   * Repaints so paintPic and paintLabel switch to or from the gray rendering.
   */
  public void setEnabled( boolean b) {
    super.setEnabled( b) ;
    repaint();
  }
  /**
   * Changes only the shown text; unlike setLabel it neither recomputes the preferred size nor
   * repaints.
   */
  public void setDisplayLabel( String s) {
    label = s ;
  }
  public void setLabel( String string) {
    // The preferred size follows the text only while no image is set; with an image the size from
    // setImageParameters stays.
    if (image == null) {
      FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
      idealWidth  = fm.stringWidth( string) + 2*textBorder + 2*borderWidth;
      idealHeight = fm.getHeight()+ 2*textBorder + 2*borderWidth;
    }
    label = string ;
    repaint();
  }
  public String getLabel() {
    return( label ) ;
  }
}
