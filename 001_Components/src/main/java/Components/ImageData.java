/*
 * Serializable holder for one picture's state: the image, its name, load flags, sizes and
 * position.
 */
package Components;

import java.awt.Image;
import java.io.Serializable;

class ImageData implements Serializable
  {
    Image image=null;
    String imageName;
    boolean loaded;
    boolean finishedLoading=false;
    int myheight;
    int mywidth;
    
    
    int originalHeight;
      int originalWidth;
    int x;
    int y;
}
