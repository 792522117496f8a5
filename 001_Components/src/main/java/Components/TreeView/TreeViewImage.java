package Components.TreeView;

import java.awt.Image;
import java.io.Serializable;

/**
 * TreeView image file object class
 */
public class TreeViewImage implements Serializable {
	/**
	 * The system image  
	 */
	private Image image;
	
	/**
	 * The name of the file that contains the  
	 * image to draw in the tree.
	 */
	private String imageFileName;
	
	/**
	 * The image height
	 */
	private int imageHeight;
	
	/**
	 * Image width
	 */
	private int imageWidth;
	
	/**
	 * Constructor
	 * @param imageName
	 * @param height
	 * @param width
	 */
	public TreeViewImage(String imageName, int height, int width) {
		// The image itself is not set here; getImage returns null until setImage is called.
		imageFileName = imageName;
		imageHeight = height;
		imageWidth = width;
	}
	
	/**
	 * Return the image filename
	 */
	public String getImageName() {
		return imageFileName;
	}
	
	/**
	 * Return the image height
	 */
	public int getHeight() {
		return imageHeight;
	}
	
	/**
	 * Return the image width
	 **/
	public int getWidth()
	{
	    return imageWidth;
	}


	/**
	 * Return the system image
	 */
	public Image getImage() {
		return image;
	}

	/**
	 * Set the system image
	 */
	public void setImage(Image img) {
		image = img;
	}
	
	/**
	 * The copy gets the same file name and size but no Image, so the caller must call setImage on
	 * it again before drawing.
	 */
	public Object clone()
	{
	    return new TreeViewImage(imageFileName, imageHeight, imageWidth);
	}
	
}//TreeViewImage
