/*
 * Keeps two lists of TreeViewImage, one for open folders and one for closed folders, along with a
 * count of registered images and a selected index. setImageParameters appends an image to one or
 * both lists by status. setImageAtIndex replaces an entry with a clone that carries a new Image,
 * and getImageAtIndex reads one back. Status 0 means open and 1 closed; any other status touches
 * both lists, so list sizes and the count can differ.
 */
package Components;

import CommonGUI.SimpleComponent;

import Components.TreeView.TreeViewImage;

import java.awt.Image;
import java.io.IOException;
import java.util.Vector;

public class RTreeViewColumn extends SimpleComponent {

/**
 * Counts setImageParameters calls, not list entries. Calls with status 0, 1 and 2 give a count of
 * 3, while each list holds 2.
 */
private int numberOfImages = 0;
Vector openFoldersImages = new Vector();
Vector closedFoldersImages = new Vector();
int selectedImage;
    public int getNumOfClosedImages() {
        return closedFoldersImages.size();
    }
    public void setSelectedImage(int ind){
    	selectedImage = ind;
    }
    public int getSelectedImage(){
    	return selectedImage;
    }
    public void setImageParameters(String name, Integer w, Integer h, int imageStatus) throws IOException {

        TreeViewImage newImage = new TreeViewImage(name,h,w);

    	// 0 = open folder, 1 = closed folder, anything else = both
    	if(imageStatus == 0 ) {
    		openFoldersImages.addElement(newImage);
        }else if(imageStatus == 1  ) {
    		closedFoldersImages.addElement(newImage);
        }else{
    		openFoldersImages.addElement(newImage);
    		// The same TreeViewImage object is placed in both lists here.
    		closedFoldersImages.addElement(newImage);
        }

        numberOfImages++;

    }
    public RTreeViewColumn() {
        TreeViewImage defaultOpenFolder = new TreeViewImage("Image\\treeView\\defaultOpenFolder.gif",20,20);
        TreeViewImage defaultClosedFolder = new TreeViewImage("Image\\treeView\\defaultClosedFolder.gif",20,20);
        TreeViewImage defaultLeaf = new TreeViewImage("Image\\treeView\\defaultLeaf.gif",20,20);
        selectedImage = 0;
    }

    public Vector getClosedImagesVector() {
        return closedFoldersImages;
    }

    public int getNumOfOpenImages() {
        return openFoldersImages.size();
    }

    /**
     * Vector.clone copies the lists but shares their TreeViewImage elements. Because
     * setImageAtIndex swaps in clones rather than editing in place, a later change in either copy
     * does not reach the other.
     */
    public Object cloneRx() {
        RTreeViewColumn obj = new RTreeViewColumn();
        obj.openFoldersImages = (Vector) openFoldersImages.clone();
        obj.closedFoldersImages = (Vector) closedFoldersImages.clone();
        obj.numberOfImages = numberOfImages;
        obj.selectedImage = selectedImage;
        return obj;
    }
    public Vector getOpenImagesVector() {
        return openFoldersImages;
    }

    /**
     * Each entry is cloned before the new image is set, so other holders of the old object keep
     * its image. That includes the other list for a shared status-2 entry, and any cloneRx copy.
     * An index out of range makes Vector throw.
     */
    public  void setImageAtIndex(Image image, int index, int imageStatus) {
        TreeViewImage treeImage = null;
    	if(imageStatus == 0 ) {
    		treeImage = (TreeViewImage)((TreeViewImage)openFoldersImages.elementAt(index)).clone();
            treeImage.setImage(image);
            openFoldersImages.setElementAt(treeImage,index);
    	} else if(imageStatus == 1 ) {
    		treeImage = (TreeViewImage)((TreeViewImage)closedFoldersImages.elementAt(index)).clone();
            treeImage.setImage(image);
            closedFoldersImages.setElementAt(treeImage,index);
    	}else{
    		treeImage = (TreeViewImage)((TreeViewImage)openFoldersImages.elementAt(index)).clone();
            treeImage.setImage(image);
            openFoldersImages.setElementAt(treeImage,index);
            treeImage = (TreeViewImage)((TreeViewImage)closedFoldersImages.elementAt(index)).clone();
            treeImage.setImage(image);
            closedFoldersImages.setElementAt(treeImage,index);
    	}


    }
    public Image getImageAtIndex(int index,int imageStatus) {
    	// Status 0 reads the open list and any other status reads the closed list. An index past
    	// the end or a null slot yields null, while a negative index makes Vector throw.
    	if(imageStatus == 0 ) {
	        if(openFoldersImages != null && index < openFoldersImages.size() && openFoldersImages.elementAt(index) != null ) {
	            return  ((TreeViewImage)openFoldersImages.elementAt(index)).getImage();
	        }else {
	            return null;
	        }
    	}else{
	        if(closedFoldersImages != null && index < closedFoldersImages.size() && closedFoldersImages.elementAt(index) != null ) {
	            return  ((TreeViewImage)closedFoldersImages.elementAt(index)).getImage();
	        }else {
	            return null;
	        }	
    	}
    }
    public int getTotalNumOfImages() {
        return numberOfImages;
    }
}
