package Components;

import CommonGUI.CommonEvent;
import CommonGUI.ComponentListItem;
import CommonGUI.DframeListener;
import CommonGUI.EnumParameters;
import CommonGUI.MouseEventNotifier;
import CommonGUI.SpecialParameters;

import Parser.EnumCursor;

import Utility.Filer;

import WebBased.ClientInterlink;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.net.URL;
import java.util.Vector;

/** This class makes it possible to put several pictures and strings on a component.
 **/

public class RPicture extends Panel implements Serializable, ComponentListItem, Cloneable, MouseMotionListener, MouseEventNotifier, SpecialParameters
{
      private Vector strings = null;
      private String name;

   /** Vector of ImageData objects holding the image information for the RPicture **/
      protected Vector imagesList = new Vector();
   /** Vector of cursor types for this component: VECTOR:Integer **/
      private Vector cursors = new Vector();
   /** Vector of special cursor areas for this component: VECTOR:Rectangle **/
      private Vector specialCursorAreas = new Vector();
   /** Vector of names for special cursor areas for this component: VECTOR:String **/
      private Vector specialAreaNames = new Vector();
   /** If this component has mouse motion listeners defined...**/
      private boolean mouseMotionListener = false;
   /** As we receive mouse motion events from different areas of this component, we need to
	   keep track where they happen so that we know which string to send in the CommonEvent
	   as the mouse crosses from one area to another of this component **/
      private String specialArea = null;

   /** RTML-related method which does nothing **/
      public void initFromMibData(Vector ports, Vector connections)
	  {
	   	
	  }

   /** RTML-related method which collects CommonEvents from this RPicture.
	   **/
      public CommonEvent[] getCommonEvent(MouseEvent me, int mouseEventType)
	  {
		// this is a single event
		if(mouseEventType == MouseEvent.MOUSE_MOVED && mouseMotionListener && specialArea != null)	// this component listens exact mouse movements
		{
   			// One event is built only while moving inside a named special area and only after
   			// setParameters type 54 turned on motion listening.
   			CommonEvent[] result = new CommonEvent[1];
   			result[0] = new CommonEvent();
   			result[0].current = null;
   			result[0].OSEvent = 1;
   			result[0].parameters = new Vector();
			// Parameters go out in a fixed order: component name first, then the area name.
			result[0].parameters.addElement(name);	// name of this component
			result[0].parameters.addElement(specialArea);	// name of area among specialAreaNames
			return result;
		}
		return null;
	  }

	  public boolean getSelected()
	  {
	   	return false;
	  }

   /** Use this method to set up parameters for images that are part of this RPicture.
	   *  The image itself is loaded when the component is painted.
	   **/

	  public void setImageParameters(String s, int w, int h)
	  {
		  setImageParameters(s,w,h,0,0, null);
	  }
	  public void setImageParameters(String s, int w, int h, int x, int y)
	  {
	  	setImageParameters(s,w,h,x,y, null);
	  }
	  /**
	   * Original size is set to the given size so later rescaling keeps the ratio to what was
	   * first requested; the image loads lazily in paint.
	   */
	  public void setImageParameters(String s, int w, int h, int x, int y, Image image)
	  {
		ImageData imgd=new ImageData();
		imgd.imageName = s;
		imgd.myheight = h;
		imgd.mywidth = w;
		imgd.originalHeight = imgd.myheight;
		imgd.originalWidth = imgd.mywidth;
		imgd.loaded = false;
		imgd.finishedLoading = false;
		imgd.image = null;
		imgd.x=x; imgd.y=y;
		imgd.image = image;
		imagesList.addElement(imgd);
	  }

/** Adds a string to be drawn at the given position on this component.
**/
	  public void drawString(String str, int x, int y)
	  {
	    if(strings == null) strings = new Vector();
		strings.addElement(new DrawStringDB(str, x, y));
	  }

   /** Sets the special cursor areas **/
	  public void setParameters(int type, Vector enumParamValues) throws Exception
	  {
		 switch(type)
		 {
		  case 54:
			boolean bad;
			int numberOfParameters = 6;
			// Type 54 needs exactly six values: cursor type, area name, x, y, width, height.
			bad = (enumParamValues.size() != numberOfParameters);
			if (!bad)
			{
   				// Checks the first five values only (index 1 String, the rest Integer); the height
   				// value is cast below and throws ClassCastException if it is not an Integer.
   				for (int i=0; i<(numberOfParameters-1); i++)
				{
   					if(i == 1) {
						if (!(enumParamValues.elementAt(i) instanceof String)) { bad = true; break; }
   					} else {
						if (!(enumParamValues.elementAt(i) instanceof Integer)) { bad = true; break; }
					}
   				}
   			}

			int cursorType = Cursor.DEFAULT_CURSOR;
			if (!bad)
			{
			   	cursorType = ((Integer)enumParamValues.elementAt(0)).intValue();
				int i;
   				// The cursor type must appear in EnumCursor.cursors; running off the end marks the
   				// parameters bad.
   				for (i=0; (i<EnumCursor.cursors.length && cursorType != EnumCursor.cursors[i]); i++);
   				bad = (i==EnumCursor.cursors.length);
			}

   			if (bad)
   				throw new Exception("Components.RPicture.setParameters: " + EnumParameters.keywords[type] + " " +
					"needs valid cursor type, area name, rectangle area origin(x,y), " +
					"rectangle area width and rectangle area height as parameters");

			// cursors, specialAreaNames and specialCursorAreas are parallel lists; each area adds
			// one element to all three at the same index.
			cursors.addElement(new Integer(cursorType));
			specialAreaNames.addElement(enumParamValues.elementAt(1));

			int x = ((Integer)enumParamValues.elementAt(2)).intValue();
			int y = ((Integer)enumParamValues.elementAt(3)).intValue();
			int width = ((Integer)enumParamValues.elementAt(4)).intValue();
			int height = ((Integer)enumParamValues.elementAt(5)).intValue();
			specialCursorAreas.addElement(new Rectangle(new Point(x, y), new Dimension(width, height)));

			// The flag keeps this component from registering itself as a motion listener more than
			// once.
			if(!mouseMotionListener) // add this kind of Listener here only
			{
	   			addMouseMotionListener(this);
				mouseMotionListener = true;
			}
		    break;

		  default:
			String s1 = "Components.RPicture.setParameters: ";
			String s2 = " not supported by PICTURE component ";
			// Falls back to the numeric type in the message when it has no keyword entry.
			try {
				throw new Exception(s1 + EnumParameters.keywords[type] + s2);
			} catch(ArrayIndexOutOfBoundsException ae) {
				throw new Exception(s1 + type + s2);
			}
		 }
	  }

   /** Name setter. Always assumes that the only possible index is 0.
	   *
	   **/
      public void setName(String newname, int index)
	  {
	    name = newname;
	  }
   /** Name getter. Always assumes that the only possible index is 0.
	   *
	   **/
      public String getName(int index)
	  {
	    return name;
	  }

/** ImageObserver method **/
	  public synchronized boolean imageUpdate(Image img,
            				int infoflags, int x, int y, int width, int height)
	  {
		// Returning false once ALLBITS arrives stops further image updates; the repaint draws the
		// finished image.
		if((infoflags & (ALLBITS)) != 0)
		{
			repaint();
			return false;
		}
		return true;
	  }

/** Returns itself here.
	This is used in case new component/s is/are
	positioned on a panel for them to be
	selected when doing a paste.**/

	  public Object getComponent()
	  {
	   	 return this;
	  }

      public void addValue(int type, Object value)
	  {}

      public void addRListener(DframeListener dframe)
	  {}

   /** Does the actual bitmap handling. Used by setImage(ImageData). **/
      private void setImage(ImageData imgd, Image img)
	  {
		imgd.image=img;

		// finishedLoading is true only if the image is already fully prepared; otherwise
		// imageUpdate repaints later and paint calls setImage again.
		imgd.finishedLoading=prepareImage(imgd.image, imgd.image.getWidth(null),
							  imgd.image.getHeight(null), this);
		imgd.loaded = imgd.finishedLoading;
		if(imgd.finishedLoading) repaint();
	  }

   /** Loads the image of the given ImageData. Doesn't work without setImageParameters beforehand. **/
	  private void setImage(ImageData imgd)
	  {            	
		if (imgd.imageName == null)
			return;
	   	try
		{	URL u=ClientInterlink.getUrl();
			if((u==null)
				|| ClientInterlink.getLocal())
			{
				// local images are loaded directly by file name
				setImage(imgd, Toolkit.getDefaultToolkit().getImage(Filer.getPath()+imgd.imageName));
			}
			else // images loaded from the server
			{
		   		// Backslashes become slashes so a file-style name forms a valid URL path under
		   		// "Nms/".
		   		imgd.imageName=imgd.imageName.replace('\\','/');
		   		URL url=new URL(u, "Nms/"+imgd.imageName);
		   		setImage(imgd, Toolkit.getDefaultToolkit().getImage(url));
			}
		}
		catch (Exception e)
		{
			ClientInterlink.dump("Components.RPicture.setImage:bad url ["+e+"]");
		}
	  }

	  public void setSize(Dimension d)
	  {
		super.setSize(d);
		myChangeScale(d.width,d.height);
	  }

	  public Object clone()
	  {

		RPicture p = new RPicture();
		return makeCopy(p);
	  }

	  public void setSize(int w,int h)
	  {
		super.setSize(w,h);
		myChangeScale(w,h);
	  }

	  public void setBounds(int x, int y, int w, int h)
	  {
	   	super.setBounds(x, y, w, h);
		myChangeScale(w,h);
	  }

   /** Returns getMinimumSize() regardless of what size user has set via setSize or setLocation **/
	 public Dimension getMaximumSize()
	 {
	  	Dimension d = getMaxMyDimension();
		// With no images the max dimension is 0x0, so this panel fallback applies then and also
		// when the largest image size is exactly 0x0.
		if(d.height == 0 && d.width == 0) return super.getMaximumSize();
		return getMinimumSize();
	 }

   /** All ImageData objects get the given width,
	*  their heights stay as before (aspect ratio will change).
	**/
	public void setInitWidth(int w)
	{
		if(w>0)
		{
			for(int i = 0; i < imagesList.size(); i++)
			{
				ImageData imgd = (ImageData)imagesList.elementAt(i);
				imgd.mywidth = w;
			}
		}
	}

	/** Size getter that returns the maximum size of the images, or the
	    AWT Panel size if no image size is set. **/

	  public Dimension getSize()
	  {
		Dimension d = getMaxMyDimension();
		if(d.height == 0 && d.width == 0) return super.getSize();
		return getMinimumSize();
	  }

	  public Rectangle getBounds()
	  {
	   	Rectangle a = super.getBounds();
	   	Dimension d = getMaxMyDimension();
		if(d.height == 0 && d.width == 0) return a;
		a.width = d.width;
		a.height = d.height;
		return a;
	  }

   /** Returns maximum dimension of the images as a Dimension object **/
	  public Dimension getLocalSize()
	  {
         return getMaxMyDimension();
	  }

   /** Sets the sizes of all images **/
	  public void setLocalSize(Dimension d)
	  {
		myChangeScale(d.width, d.height);
	  }

   /** Used by clone function **/
	  protected RPicture makeCopy(RPicture p)
	  {
	   	// Copies image parameters and the current image but not strings, cursor areas or the
	   	// loaded state.
	   	p.imagesList = new Vector();
		for(int i = 0; i < imagesList.size(); i++)
		{
			ImageData imgd = (ImageData)imagesList.elementAt(i);
			p.setImageParameters(imgd.imageName, imgd.mywidth, imgd.myheight, imgd.x, imgd.y, imgd.image);
		}
		p.name = name;
		return p;
	  }

   /** Changes the scale of all ImageData:s to suit the given w and h **/
      private void myChangeScale(int w, int h)
	  {
		// Each image scales by the ratio of the new size to the largest original size; e.g. w=200
		// with max original width 100 turns a 50-wide image into 100.
		Dimension d = getMaxOriginalDimension();
		for(int i = 0; i < imagesList.size(); i++)
		{
			ImageData imgd = (ImageData)imagesList.elementAt(i);
	  		// A largest original width of 0 gives a float infinity or NaN, which the int cast
	  		// turns into Integer.MAX_VALUE or 0.
	  		imgd.mywidth=(int)((float)w/d.width * imgd.originalWidth);
			imgd.myheight=(int)((float)h/d.height * imgd.originalHeight);
		}
	  }

   /** Paints all DrawStringDB objects on this Panel **/
	  private void paintStrings(Graphics g)
	  {
		if(strings != null)
		{
			Dimension d = getSize();
			Insets set = getInsets();
			d.width -= set.left + set.right;
			d.height -= set.top + set.bottom;
			for(int i = 0; i < strings.size(); i++)
			{
	   			DrawStringDB s = (DrawStringDB)strings.elementAt(i);
	   			// String positions are percentages of the inner area; e.g. 50% of a 200-wide area
	   			// with left inset 4 gives x=104.
	   			int xPos = s.xPercentage * d.width/100 + set.left;
	   			int yPos = s.yPercentage * d.height/100 + set.top;
	   			g.drawString(s.str, xPos, yPos);
			}
		}
	  }

   /** MouseMotionListener implementation. **/
		public void mouseDragged(MouseEvent e)
		{}

   /** MouseMotionListener implementation. **/
		public void mouseMoved(MouseEvent me)
		{
			Cursor c = getCursor();
			// The wait cursor is kept while busy; area cursors do not replace it.
			if(c.getType() == Cursor.WAIT_CURSOR) return;

			int i = 0;
			// The first area containing the point wins when areas overlap.
			for(i=0; i<specialCursorAreas.size()
				&& !((Rectangle)(specialCursorAreas.elementAt(i))).contains(me.getPoint());
				i++);
			if(i == specialCursorAreas.size())
			{
				if (c.getType() != Cursor.DEFAULT_CURSOR)
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				specialArea = null;
				return;
			}

			// Recorded so getCommonEvent reports which area the mouse is in.
			specialArea = (String)specialAreaNames.elementAt(i);
			if(c.getType() == ((Integer)cursors.elementAt(i)).intValue()) return;

			setCursor(new Cursor(((Integer)cursors.elementAt(i)).intValue()));
		}

      public void paint(Graphics g)
	  {
		super.paint(g);

		for(int i = 0; i < imagesList.size(); i++)
		{
			ImageData imgd = (ImageData)imagesList.elementAt(i);
			if(!imgd.loaded) setImage(imgd); 	// load image here.
			if(imgd.finishedLoading)
			{
				// A 0x0 image size means stretch the image over the whole component.
				if(imgd.myheight == 0 && imgd.mywidth == 0)
					g.drawImage(imgd.image, imgd.x, imgd.y, getSize().width,
					getSize().height, this);
				else
					g.drawImage(imgd.image, imgd.x, imgd.y, imgd.mywidth,
					imgd.myheight, this);
			}
		}
		paintStrings(g);
	  }


		/** Removes the given String from this component or all strings
		 * if parameter has value -1.
         *
		 * @param index The index of the string to be removed
         */
		public void removeString(int index)
		{
			if(strings == null) return;
			if(index == -1) strings.removeAllElements();
			else strings.removeElementAt(index);
			repaint();
			
		}

   /** Returns max height and max width of ImageData:s as a Dimension.
	*/
      private Dimension getMaxMyDimension()
	  {
		// Starting at zero means an empty list returns 0x0, so callers fall back to the panel size.
		int myMaxWidth = 0;
		int myMaxHeight = 0;

		for(int i = 0; i < imagesList.size(); i++)
		{
			ImageData imgd = (ImageData)imagesList.elementAt(i);
			if(imgd.mywidth>myMaxWidth) myMaxWidth=imgd.mywidth;
			if(imgd.myheight>myMaxHeight) myMaxHeight=imgd.myheight;
		}
		return new Dimension(myMaxWidth,myMaxHeight);
	  }

   /** Returns max width and max height of the ImageData:s as Dimension,
	*  or the minimum size of the panel if no image size is set.
	**/
		public Dimension getMinimumSize()
		{
		    Dimension d = getMaxMyDimension();
			if(d.height == 0 && d.width == 0) return super.getMinimumSize();
			return d;
	    }

   /** Returns the max original dimension of the images, or the preferred size of the panel if no image size is set **/
		public Dimension getPreferredSize()
		{
		    Dimension d = getMaxMyDimension();
			if(d.height == 0 && d.width == 0) return super.getPreferredSize();
			return getMaxOriginalDimension();
		}

     /**	Used to retrieve parameters belonging to this
		components.
	   **/
		public Object getParameters(int type) throws Exception
		{
			String s1 = "Components.RPicture.getParameters(type): ";
			switch(type) {
				case 55:
					return new Integer(cursors.size());
				default:
					String s2 = " not supported by PICTURE component ";
					try {
						throw new Exception(s1 + EnumParameters.keywords[type] + s2);
					} catch(ArrayIndexOutOfBoundsException ae) {
						throw new Exception(s1 + type + s2);
					}
			}
		}
   /** 	Used to retrieve parameters belonging to this component.
		   The key is the index (Integer) to the arrays belonging to this component.
	   **/
		public Object getParameters(int type, Object key) throws Exception
		{
			String s1 = "Components.RPicture.getParameters(type, key): ";
			switch(type) {
	   			case 54:
	   				// The key is a Vector whose first element is the Integer area index.
	   				int index = ((Integer)((Vector)key).elementAt(0)).intValue();
	   				Vector result = new Vector(6);

	   				int cursor = -1;
	   				try {
						cursor = ((Integer)cursors.elementAt(index)).intValue();
	   				} catch(ArrayIndexOutOfBoundsException ae) {
						throw new Exception(s1 + "area index " + index + " is not " +
								"between 0 and " + cursors.size());
	   				}
	   				// The cursor type is used directly as an index into EnumCursor.keywords.
	   				result.addElement(EnumCursor.keywords[cursor]);
	   				result.addElement(specialAreaNames.elementAt(index));

	   				Rectangle r = (Rectangle)specialCursorAreas.elementAt(index);
	   				result.addElement(new Integer(r.x));
	   				result.addElement(new Integer(r.y));
	   				result.addElement(new Integer(r.width));
	   				result.addElement(new Integer(r.height));
	   				return result;
				default:
					String s2 = " not supported by PICTURE component ";
					try {
						throw new Exception(s1 + EnumParameters.keywords[type] + s2);
					} catch(ArrayIndexOutOfBoundsException ae) {
						throw new Exception(s1 + type + s2);
	   				}
			}
		}

   /** Returns MAX(for all ImageData:s ) of ImageData.originalWith, ImageData.originalHeight as Dimension.with and height **/
		protected Dimension getMaxOriginalDimension()
		{
			int originalMaxWidth = Integer.MIN_VALUE;
			int originalMaxHeight = Integer.MIN_VALUE;
			for(int i = 0; i < imagesList.size(); i++)
			{
				ImageData imgd = (ImageData)imagesList.elementAt(i);
				if(imgd.originalWidth>originalMaxWidth) originalMaxWidth=imgd.originalWidth;
				if(imgd.originalHeight>originalMaxHeight) originalMaxHeight=imgd.originalHeight;
			}
			return new Dimension(originalMaxWidth,originalMaxHeight);
	  }

}
