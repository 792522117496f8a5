package Components;

import CommonGUI.CommonEvent;
import CommonGUI.ComplexGUI;
import CommonGUI.DframeListener;

import Components.TreeView.TreeView;
import Components.TreeView.TreeViewImage;

import Utility.Convert;
import Utility.Filer;
import Utility.ValueCalculator.CalcPathToVector;

import WebBased.ClientInterlink;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.URL;
import java.util.Vector;

import jclass.bwt.JCItemEvent;
import jclass.bwt.JCOutlinerEvent;
import jclass.bwt.JCOutlinerListener;

/**
 * A component for representing tree structured data, that is data that represent an hierarchical relationships ( children and parent).
 */
public class RTreeView extends ComplexGUI implements ImageObserver, JCOutlinerListener {

    public TreeView comp;
    final static int localStyle = 9;
    final static int regularStyle = 1;
    final static int deletedStyle = 4;
    /** True if an acknowledge for a row converts its status (4 to 1 and 5 to 2), this is default.
     */
    private boolean convertOnAck = true;
    protected boolean loaded = false;
    protected boolean repainted;
    /** True if the last prepared image is already loaded.
     */
    private boolean imageLoaded = false;
    /** Number of images loaded so far.
     *  <p> This is used to update the tree only after the last image loads.
     */
    private int imagesCounter = 0;
    /** Number of total images to load.
     *  <p> This is used to update the tree only after the last image loads.
     */
    private int totalNumberOfImagesToLoad = 0;
    /** Path of the default open folder image.
     */
    private String defaultOpenFolder = "Image\\treeView\\defaultOpenFolder.gif";

    /** Path of the default closed folder image.
     */
    private String defaultClosedFolder = "Image\\treeView\\defaultClosedFolder.gif";

    /** Path of the default leaf image.
     */
    private String defaultLeaf = "Image\\treeView\\defaultLeaf.gif";

    /**
     * Image of the default open folder.
     */
    private Image defaultOpenFolderImage;

    /**
     * Image of the default closed folder.
     */
    private Image defaultClosedFolderImage;

    /**
     * Image of the default leaf.
     */
    private Image defaultLeafImage;

    /** Gets all the rows of the tree.
     */
    public Object getAllValues() {
        //get the number of rows
        int num = comp.getRowCount();
        //define the vector to hold the entire row
        Vector values = new Vector(num);
        //for each line in the tree get the line and add it
        for (int i = 0; i < num; i++) {
            // Each row goes through getValue(101, i), so rows come back in value form without the
            // service column.
            values.addElement(getValue(101, i));
        }
        return values;
    }

    /**
     * Returns the row index by its columns assigned as key columns
     * (SqCommonR objectIndex=$number)<p>
     * We apply the key column value calculation
     * and create a comparative row which is empty according to all columns
     * and non-empty according to the key columns (SqCommonR objectIndex=$number)
     * @param data the list of key column values
     * @return row index
     */
    private int findRowByKeys(Vector data) {
        if (data == null)
            return -1;
        // keyRow is built with one null slot per column, and only the key columns are filled in.
        // The rest stay null so the search compares just the keys.
        Vector keyRow = new Vector();
        int num = Convert.indexStringGetNumberOfKeys(objectIndex);
        if (num != -1)
            return -1;
        int[] indexArray = Convert.indexStringToIndexArray(objectIndex);
        if (indexArray == null)
            return -1;
        int comp_columns = items.size();
        // the columns not specified for index stay null
        for (int i = 0; i < comp_columns; i++)
            keyRow.addElement(null);
        // t walks through data in order while i walks through the key columns. The first data
        // element goes to the first listed key column, so data must hold at least as many elements
        // as there are keys.
        int t = 0;
        Object s;
        for (int i = 0; i < indexArray.length; i++) {
            s = calcItem(data.elementAt(t++), true, indexArray[i]);
            // A key value that a column cannot translate means no row can match.
            if (s == null)
                return -1;
            keyRow.setElementAt(s, indexArray[i]);
        }
        return comp.findIndexOfRow(keyRow);
    }

    /** After the JavaScript is loaded, distribute init event to all components of the tree
     *  in order to initialise the images.
     */
    public void clientInit() {
        // The super class is initialised first. The images are loaded before the tree's own init
        // so they exist when it runs.
        super.clientInit();
        setAllImages();
        comp.clientInit();

    }

    /** A function for object inheritance.
     * Sends every common event whose OSEvent equals the given type to
     * dframe.processCommonEvent().
     * @param type, the type of the event.
     * @see DframeListener with the structure of the event.
     */
    public void throwEvent(int type) {

        int evt_size = evt.size();
        // look for the events with OSEvent == type
        for (int i = 0; i < evt_size; i++) {
            // Every stored event whose OSEvent matches is sent, in stored order. None means
            // nothing is sent.
            if (((CommonEvent) evt.elementAt(i)).OSEvent == type)
            // send the event to the DframeListener
            {
                dframe.processCommonEvent((CommonEvent) evt.elementAt(i));
            }
        }
    }

    /**
     * a listener of expand
     */
    public void outlinerFolderStateChangeEnd(JCOutlinerEvent ev) {
        // A finished expand or collapse is reported as event type 2.
        throwEvent(2);
    }

    public void itemStateChanged(JCItemEvent ev) {
    }

    /** Removes values from the tree.
     *
     *  <p> The following values are allowed:
     *  <li> <b>101</b> - a row, index is the row number, -1 removes all rows.
     *  <li> <b>107</b> - a column, index is the column number, -1 removes all rows.
     * <li> <b>103</b> - only the selected rows. index doesn't mean anything in this case.
     * <li> <b>106</b> - clears the local values of the row, then removes it as for 101.
     */
    public void removeValue(int type, int index) {
        switch (type) {
        case 106:
            comp.clearLocalValues(index);
            // falls through
        case 101:
            if (index == -1) // the index isn't specified. remove all values
            {
                comp.removeAllRows();
            } else // only this row
            {
                comp.removeRow(index);
            }
            break;
        case 103:
            comp.removeSelectedRows();
            break;
        case 107:
            // The super class removes the column definition first, and then the tree drops the
            // column. With index -1 only the rows are cleared here.
            super.removeValue(type, index);
            if (index == -1) {
                comp.removeAllRows();
            } else {
                comp.removeColumn(index);
            }
            break;
        }
    }

    /** Updates the images .
     * If the number of the loaded images reaches the total number of images to load, repaint the tree.
     */

    public synchronized boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        // AWT calls this repeatedly as the image loads. Only the ALLBITS call counts as a finished
        // image. Returning false tells AWT that no more updates are needed for that image;
        // returning true keeps the updates coming.
        if ((infoflags & ALLBITS) != 0) // the image loading has finished
        {
            imagesCounter++;
            // The tree repaints once when the count reaches the total set in setAllImages. It uses
            // >= so that any later finished loads also trigger a repaint.
            if (imagesCounter >= totalNumberOfImagesToLoad) {
                comp.repaint();
            }
            return false;
        }
        return true;
    }

    /** Adds a new value to the RTreeView.
     *
     *  @param type the value's type.
     *  <br> The following values are allowed:
     *  <li> <b> 101</b>, <b> 103</b>, <b> 106</b>- a row of values, 103 as selected, 106 as local.
     *  <li> <b> 102</b>- a Dimension whose width is the minimum of presented rows.
     *  <li> <b> 105</b>- a root name.
     *  <li> <b> 107</b>- a new column.
     *  <li> <b> 109</b>- a row number or a row of values to return to the regular style.
     *  <li> <b> 110</b>- the background color.
     *  <li> <b> 111</b>- the foreground color.
     *  <li> <b> 114</b>- an acknowledge for the row with the given key values.
     *  <li> <b> 115</b>- the color for rows which have a local value or style.
     *  <li> <b> 119</b>- repaints the tree, data may be null.
     *
     * @param data the object to be added.
     *
     */

    public void addValue(int type, Object data) {
        // check if the data is null. if so the operation will be canceled.
        if (data == null && type != 119) {
            // Only type 119 accepts null data, because a repaint needs no payload.
            return;
        }
        int statusColumn = -1;
        try {
            // When objectIdRowStatus is not a number, statusColumn stays -1 and all status
            // handling below is skipped.
            statusColumn = Integer.parseInt(objectIdRowStatus);
        } catch (NumberFormatException err) {
        }
        ;
        String status;
        String s; // temporary string for handling the vector
        // depending on the type, the data is handled in different ways
        switch (type) {
        case 106:
        case 103:
        case 101:
            try {
                // With a path calculator the row comes as a single path string. If a Vector is
                // passed, only its first element is used as the path.
                if (valueCalculator instanceof CalcPathToVector) {
                    if (data instanceof Vector)
                        data = ((Vector) data).firstElement();
                    data = ((CalcPathToVector) valueCalculator).calcValue((String) data);
                } else
                    data = calcVector((Vector) data, true);
            } catch (Exception err) {
                // A failed conversion, such as a value rejected by a column, drops the row
                // silently instead of adding a partial row.
                return;
            }
            if (data == null)
                return;
            // The same call serves all three row types. The flags mark the row as selected (103)
            // or local (106).
            comp.addRow((Vector) data, type == 103, type == 106);
            break;
        case 102:
            Dimension w = (Dimension) data; // convert the data to dimension
            comp.setMinimumPresentedRows(w.width); // update the minimum of the tree
            break;
        case 105: // a root name
            s = data.toString();
            comp.setRootName(s);
            break;
        case 107: // a new column has been defined.
            super.addValue(type, data);
            break;
        case 109: // a row which has to be updated
            // clear either the given row number or the row which the data represents
            if (data instanceof Integer) // the value is supposed to represent a row number.
            {
                // An Integer is taken as a row number. Any other data is converted to labels and
                // searched for as a full row.
                comp.clearLocalValues((Integer) data); // clear the internal vector
                comp.changeStyle(((Integer) data).intValue(), regularStyle); //change to regular style
            } else { // otherwise the value should represent the actual data.
                // calculates the data to suit the valueCalculator
                try {
                    if (valueCalculator instanceof CalcPathToVector)
                        data = ((CalcPathToVector) valueCalculator).calcValue((String) data);
                    else
                        data = calcVector((Vector) data, true);
                } catch (Exception err) {
                    return;
                }
                if (data == null)
                    return;
                // return the row number which this data represent
                int dataRowIndex = comp.findIndexOfRow((Vector) data);
                if (dataRowIndex == -1) // the data is not found
                {
                    return;
                }
                comp.clearLocalValues(dataRowIndex); // clear the internal vector
                comp.changeStyle(dataRowIndex, regularStyle); //change to regular style
            }
            break;
        case 110: // set the background of the tree.
            comp.setBackground((Color) data);
            break;
        case 111: // set the foreground of the tree.
            comp.setForeground((Color) data);
            break;
        case 115:
            comp.setLocalValueColor((Color) data);
            break;
        case 114: // an ack for a row which it's value represents data.
            // return the row number which this data represents
            int rowIndex = findRowByKeys((Vector) data);
            if (rowIndex == -1)
                return;
            //move the row to be the regular style.
            comp.clearLocalValues(rowIndex); // clear the internal vector
            // The style is reset before the status is checked. A row that is about to be removed
            // is still cleared first.
            comp.changeStyle(rowIndex, regularStyle); //change to regular style
            if (statusColumn != -1) { // then there is a status column
                // get the status first
                status = (String) calcItem(comp.getStatusForRow(rowIndex), false, statusColumn);
                // An acknowledged delete removes the row from the tree instead of only restyling
                // it.
                if (status.equals(rowStatusDelete + "")) // if the status is to be deleted
                {
                    // remove the row.
                    removeValue(101, rowIndex);
                } else if (convertOnAck) // is ack can modify the status.
                {
                    // translate the status from 4 to 1 and 5 to 2 for changing the status.
                    if (status.equals(4 + ""))
                        status = 1 + "";
                    else if (status.equals(5 + ""))
                        status = 2 + "";
                    // change the status for the row.
                    comp.setStatusForRow(rowIndex, (String) calcItem(status, true, statusColumn));
                }
            }
            break;
        case 119:
            comp.repaintTree();
            break;
        }
    }

    /** Gets the component of this Rcomponent.
     */
    public Object getComponent() {
        return comp;
    }

    /**
     * Loads the default images and the open and closed images of every column.
     */
    public void setAllImages() {
        // The counter is reset before any load starts, so images that finish during the loads
        // below are counted against the new total.
        imagesCounter = 0;
        //3 for default folder images
        totalNumberOfImagesToLoad = 3;

        // count the images of each column
        for (int i = 0; i < items.size(); i++) {
            totalNumberOfImagesToLoad += ((RTreeViewColumn) (items.elementAt(i))).getTotalNumOfImages();
        }

        // load the default images
        defaultClosedFolderImage = setImage(defaultClosedFolder);
        defaultOpenFolderImage = setImage(defaultOpenFolder);
        defaultLeafImage = setImage(defaultLeaf);

        // For each column, load images in the array of images in the TreeColumn class
        // set images for each tree column.
        int imagesNum;
        Image image;
        Vector closedImages;
        Vector openImages;
        int col = 0;

        // for each column
        while (col < items.size()) {
            //get the vectors with the open and closed images and the num of images
            imagesNum = ((RTreeViewColumn) (items.elementAt(col))).getNumOfClosedImages();
            closedImages = ((RTreeViewColumn) (items.elementAt(col))).getClosedImagesVector();
            openImages = ((RTreeViewColumn) (items.elementAt(col))).getOpenImagesVector();

            // Open and closed images are paired by index. Both vectors are read up to
            // getNumOfClosedImages, so the open vector needs at least that many entries.
            for (int i = 0; i < imagesNum; i++) {
                image = setImage(((TreeViewImage) closedImages.elementAt(i)).getImageName());
                // set the image in TreeViewImage class. called image
                ((TreeViewImage) closedImages.elementAt(i)).setImage(image);

                // load the open folder image
                image = setImage(((TreeViewImage) openImages.elementAt(i)).getImageName());
                ((TreeViewImage) openImages.elementAt(i)).setImage(image);
            }
            col++;
        }
    }

    /**
     * Sets the specified property to the specified status.<br><br>
     * type= 1, index = -1 - change the enabled status of the whole tree, otherwise ignored.<br>
     * type= 2, index = -1 - change the visible status of the whole tree,
     *    otherwise change the visible status of the column.<br>
     * type= 3, status =0 ,set single selection, any other status - set multiple selection.
     *
     * @param type the property to handle
     * @param index the column to deal with, -1 for the whole tree.
     * @param status the new status for the specified property (0 - out, other-in)
     */
    public void setStatus(int type, int index, int status) {
        // make boolean parameter for the enabled command 1 for true (enabled) other false (Frozen)
        boolean b = true;
        // Any status other than 0 counts as true.
        if (status == 0)
            b = false;
        // depending on the property
        switch (type) {
        case 1:
            if (index == -1) // the whole tree
            {
                // Enabling or disabling a single column is not supported, so only -1 has an
                // effect.
                comp.setEnabled(b);
            }
            break;
        case 2:
            /* if the index==-1 change the visible for the whole component , 
             * otherwise change it only for this column.
             */
            if (index == -1) // the whole tree
            {
                comp.setVisible(b);
            } else // a certain column
            {
                comp.setVisibleColumn(index, b);
            }
            break;
        case 3:
            comp.setAllowMultipleSelections(b);
            break;
        }
    }

    /**
     * Loads the image with the specified name.
     * @param imageName - the name of the image, it can be null.
     * @return the image, null if imageName is null.
     */
    public Image setImage(String imageName) {
        Image image = null;
        if (imageName == null)
            return null;
        // the base for relative addressing
        URL base = null;
        try {
            base = ClientInterlink.getUrl();

            // Remote loading resolves the name against the client URL under "Nms/", and
            // backslashes become "/" for URL syntax. Local loading takes the name in the Nms folder,
            // with either separator.
            if ((base != null) && (!ClientInterlink.getLocal())) {
                // The URL syntax uses "/" to delimit pathname elements
                imageName = imageName.replace('\\', '/');
                // get the URL for createImage
                URL url = new URL(base, "Nms/" + imageName);
                image = Toolkit.getDefaultToolkit().getImage(url);
                // prepareImage starts loading and registers this object as the observer, so
                // imageUpdate receives the completion.
                imageLoaded = comp.prepareImage(image, image.getWidth(null), image.getHeight(null), this);
            } else {
                image = Toolkit.getDefaultToolkit().getImage(Filer.convertAndCheckPath(imageName));
                imageLoaded = comp.prepareImage(image, image.getWidth(null), image.getHeight(null), this);
            }

            // When prepareImage returns true, the image is already complete and no ALLBITS update
            // will follow. It has to be counted here, or imagesCounter would never reach
            // totalNumberOfImagesToLoad.
            if (imageLoaded) { // the image is already loaded, so the observer will not count it
                imagesCounter++;
                if (imagesCounter >= totalNumberOfImagesToLoad) {
                    comp.repaint();
                }
            }

        } catch (Exception err) {
            // A bad URL is only logged. The method then returns null, or whatever image was
            // created before the failure.
            ClientInterlink.dump("Components.TreeView.setImage:bad url for " + imageName + " [" + err + "]");
        }
        // The parent is laid out again after every load attempt, including failed ones.
        if (comp.getParent() != null)
            comp.getParent().doLayout();
        return image;
    }

    /**
     * Gets the default open folder image.
     */
    public Image getDefaultOpenFolderImage() {
        return defaultOpenFolderImage;
    }

    /**
     * Gets the default leaf image.
     */
    public Image getDefaultLeafImage() {
        return defaultLeafImage;
    }

    /**
     * Gets the status for the specified property.<br><br>
     * type= 1, index =-1, the enabled status of the whole tree, otherwise 0.<br>
     * type= 2, index=-1, the visible status of the whole tree, otherwise the visible status of the column.<br>
     * type= 3, 1 if multiple selection is allowed.<br>
     * @param type the property
     * @param index the column to deal with, -1 for the whole tree.
     * @return 1 for true, 0 for false
     */

    public int getStatus(int type, int index) {
        boolean result = false; // assume that the status of all is false
        // depending on the property
        switch (type) {
        // For type 1, an index other than -1 reports 0.
        case 1:
            if (index == -1) // the whole component
            {
                result = comp.isEnabled();
            }
            break;
        case 2:
            if (index == -1) // the whole component
            {
                // take the visible (component.visible)
                result = comp.isVisible();
            } else // a specific column
            {
                result = comp.getVisibleColumn(index);
            }
            break;
        case 3:
            // The multiple-selection status is returned directly and ignores index.
            if (comp.getAllowMultipleSelections())
                return 1;
            else
                return 0;
        }
        // set the result
        if (result)
            return 1;
        else
            return 0;
    }

    /**
     * Adds a listener to this Rcomponent
     * @param dframe - the DframeListener.
     */
    public void addRListener(DframeListener dframe) {
        // This object is registered as the tree's item listener, and the DframeListener is kept
        // for throwEvent.
        comp.addItemListener(this);
        this.dframe = dframe;
    }

    public void outlinerNodeSelectBegin(JCOutlinerEvent ev) {
    }

    /**
     * Adds the common parameter, the index is ignored.
     * @param type type of object
     * @param index position
     * @param data object
     */
    public void setCommonParameters(int type, int index, Object data) {
        // The index is dropped, so the last value set for a type wins.
        addCommonParameters(type, data);
    }

    public void outlinerFolderStateChangeBegin(JCOutlinerEvent ev) {
    }

    /**
     When the mouse is clicked in the node, send common event to dframe when the selection is finished.
     @see DframeListener
     */
    public void outlinerNodeSelectEnd(JCOutlinerEvent ev) {
        // A finished selection is reported as event type 1.
        throwEvent(1);
    }

    /** Sets a new value to the tree.
     *
     *  @param type the value's type.
     *  <br> The following values are allowed:
     *  <li> <b> 101</b>,<b> 103</b>,<b> 106</b> Setting values into the row which the data represents,
     *   index is the column number, -1 for the whole row.
     *  <li> <b> 102</b> Setting the minimum of presented rows (the width of the Dimension).
     *  <li> <b> 105</b> Setting column labels, index is the column number.
     *  <li> <b> 107</b> Setting a vector with all the new values for the column cells. index is the column number.
     *  <li> <b> 109</b> Setting regular style, index -1 is passed on to the tree, otherwise for the row the data represents.
     *
     * @param data the object to be added.
     * @param index the indexing to which the data will be set to.
     * the index number in a TreeView always starts from 0 (not like a Table, where there is a service columns).
     **/
    public void setValue(int type, int index, Object data) {
        //if the data is null the operation will be canceled.
        if (data == null)
            return;

        int statusColumn = -1;
        try {
            statusColumn = Integer.parseInt(objectIdRowStatus);
        } catch (NumberFormatException err) {
        }
        ;
        int dataRowIndex = -1; // represents the row number which the data represents
        String status;
        // depending on the type, the data is handled in different ways
        switch (type) {
        case 106:
        case 103:
        case 101:
            try {
                // calculates the data to suit the valueCalculator
                if (valueCalculator instanceof CalcPathToVector)
                    data = ((CalcPathToVector) valueCalculator).calcValue((String) data);
                else
                    data = calcVector((Vector) data, true);
            } catch (Exception err) {
                return;
            }
            // when index is -1, that means that the data is in the form of a row.
            dataRowIndex = comp.findIndexOfRow((Vector) data);
            if (dataRowIndex == -1)
                // the data is not found
                return;
            if (index == -1)
                comp.setRow(dataRowIndex, (Vector) data, type == 103, type == 106);
            else {
                // The tree's cells are shifted by one because cell 0 is a service column. The
                // converted data vector has no service column, so it is read at the plain index.
                comp.setCell(
                    dataRowIndex,
                    index + 1,
                    ((Vector) data).elementAt(index).toString(),
                    type == 103,
                    type == 106);
            }
            // After an update, a row whose status equals rowStatusDelete is shown in the deleted
            // style rather than removed.
            if (statusColumn != -1) { // then there is a status column
                // get the status first
                status = (String) calcItem(comp.getStatusForRow(dataRowIndex), false, statusColumn);
                if (status.equals(rowStatusDelete + "")) // if the status is to be deleted
                {
                    comp.changeStyle(dataRowIndex, deletedStyle);
                }
            }

            break;
        case 102:
            Dimension w = (Dimension) data; // convert the data to dimension
            comp.setMinimumPresentedRows(w.width); // update the minimum of the tree
            break;
        case 105:
            if (index == -1) // un supported operation
            {
                return;
            }
            ;
            // get the name for the column
            String s = data.toString();
            // Column labels can only be set for one column at a time, so -1 is rejected above.
            comp.setColHeader(index, s);
            break;
        case 107:
            super.setValue(type, index, data);
            // The definition is updated in the super class before the tree replaces the column's
            // cells.
            comp.setColumn(index, (Vector) data);
            break;
        case 109: // a row which has to be updated
            if (index == -1) {
                // With index -1, the -1 is passed straight to the tree instead of being used to
                // look up a row.
                comp.clearLocalValues(index); // clear the internal vector
                comp.changeStyle(index, regularStyle); //change to regular style
            } else {
                try {
                    // calculates the data to suit the valueCalculator
                    if (valueCalculator instanceof CalcPathToVector)
                        data = ((CalcPathToVector) valueCalculator).calcValue((String) data);
                    else
                        data = calcVector((Vector) data, true);
                } catch (Exception err) {
                    return;
                }
                // return the row number which this data represents
                dataRowIndex = comp.findIndexOfRow((Vector) data);
                if (dataRowIndex == -1) { // the data is not found
                    return;
                }
                comp.clearLocalValues(dataRowIndex); // clear the internal vector
                comp.changeStyle(dataRowIndex, regularStyle); //change to regular style
            }
            break;
        }
    }

    /** Sets a new value to the tree.
     *
     *  @param type the value's type.
     *  <br> The following values are allowed:
     *  <li> <b> 101</b>,<b> 103</b>,<b> 106</b> Setting values into the row, data is a vector.
     *  <li> <b> 109</b> Regular style for the row.
     *
     *  @param data the object to be added.
     *  @param row the row index.
     *  @param col the column index, -1 for the whole row
     **/
    public void setValue(int type, int row, int col, Object data) {
        //if the data is null the operation will be canceled.
        if (data == null)
            return;

        int statusColumn = -1;
        try {
            statusColumn = Integer.parseInt(objectIdRowStatus);
        } catch (NumberFormatException err) {
        }
        ;
        // Rows past the end are ignored. There is no lower bound check here.
        if (row >= comp.getRowCount())
            return;

        // depending on the type, the data is handled in different ways
        String status;
        switch (type) {
        case 106:
        case 103:
        case 101:
            try {
                // calculates the data to suit the valueCalculator
                if (valueCalculator instanceof CalcPathToVector)
                    data = ((CalcPathToVector) valueCalculator).calcValue((String) data);
                else
                    data = calcVector((Vector) data, true);
            } catch (Exception err) {
                return;
            }

            if (data == null)
                return;
            if (col == -1)
                comp.setRow(row, (Vector) data, type == 103, type == 106);
            else {
                // As in the other setValue, the cell column is shifted past the service column and
                // the data is read at col.
                comp.setCell(row, col + 1, ((Vector) data).elementAt(col).toString(), type == 103,
                        type == 106);
            }
            if (statusColumn != -1) { // then there is a status column
                // get the status first
                status = (String) calcItem(comp.getStatusForRow(row), false, statusColumn);
                if (status.equals(rowStatusDelete + "")) // if the status is to be deleted
                {
                    comp.changeStyle(row, deletedStyle);
                }
            }
            break;

        case 109: // a row which has to be updated

            // Type 109 ignores col and data contents. It always resets the whole row.
            comp.clearLocalValues(row); // clear the internal vector
            comp.changeStyle(row, regularStyle); //change to regular style
            break;

        }
    }

    /** Gets a value of a certain type and index of the tree.
     * There are several different types each representing a different value that can be retrieved.
     *
     *  @param type the value's type.
     <br> The following values are allowed:
     *  <li> <b> 101</b>- a row (index is the row number), -1 for all rows.
     *  <li> <b> 102</b>- the minimum of presented rows.
     *  <li> <b> 103</b>- the selected row, or one of its values (index is the column number).
     *  <li> <b> 104</b>- the selected row number.
     *  <li> <b> 105</b>- the label of a certain column (index is the column number).
     *  <li> <b> 106</b>- the local values of a row, -1 for all.
     *  <li> <b> 107</b>- a column object.
     *  <li> <b> 110</b>- the background color.
     *  <li> <b> 111</b>- the foreground color.
     *  <li> <b> 113</b>- the number of rows in the tree.
     *  <li> <b> 133</b>- the type of the selected node.
     *
     */
    public Object getValue(int type, int index) {
        switch (type) {
            // depending on the type, the vector will be handled in different ways
        case 101:
            {
                // -1 passes this bound check and is handled as "all rows" below.
                if (index >= comp.getRowCount()) //out of bounds
                    return null;
                if (index == -1) // a row (vector), get all rows
                {
                    Vector vec = new Vector();
                    for (int i = 0; i < comp.getRowCount(); i++) {
                        if (valueCalculator instanceof CalcPathToVector) //get path as label
                            vec.addElement(comp.getRow(i));
                        else { // find the label out of the value
                            Vector v = comp.getRow(i);
                            // getRow includes the service column at position 0. It must be removed
                            // before calcVector, or every value would be translated by the wrong
                            // column. Rows in path form are returned as they are.
                            v.removeElementAt(0); //remove service column
                            vec.addElement(calcVector(v, false));
                        }
                    }
                    return vec;
                } else { // get one row
                    if (valueCalculator instanceof CalcPathToVector) //get path as label
                        return comp.getRow(index);
                    Vector v = comp.getRow(index);
                    v.removeElementAt(0); //remove service column
                    return calcVector(v, false);
                }
            }
        case 102:
            return new Dimension(comp.getMinimumPresentedRows(), 0);

        case 103:
            Vector v = comp.getSelectedRow();
            if (v == null)
                return v;
            // Only label rows carry a service column to strip. Path rows are returned as-is.
            if (!(valueCalculator instanceof CalcPathToVector)) {
                v.removeElementAt(0); //remove service column
                v = calcVector(v, false);
            }
            if (index == -1)
                return v;
            // calcVector can return null when the row is empty, so v is checked again before
            // indexing.
            if (v != null && index < v.size()) //out of bounds
                return v.elementAt(index);
            // An out-of-range column index falls through to the final null.
            break;
        case 104:
            int line = comp.getSelectedRowNum();
            if (line == -1)
                return null;
            return new Integer(line);
            // get the label of this column
        case 105:
            return comp.getColHeader(index);
        case 106:
            if (index >= comp.getRowCount()) //out of bounds
                return null;
            v = comp.getLocalValues(index);
            if (v == null)
                return null;
            if (valueCalculator instanceof CalcPathToVector) //get path as label
                return v;
            else {
                // With -1 the local values are a vector of rows, and each row is converted on its
                // own.
                if (index == -1) // a row (vector), get all rows
                {
                    Vector vec1 = new Vector();
                    for (int i = 0; i < v.size(); i++)
                        vec1.addElement(calcVector((Vector) v.elementAt(i), false));
                    return vec1;
                } else // one row
                    return calcVector(v, false);
            }
        case 107:
            return super.getValue(type, index);
        case 110:
            return comp.getBackground();
        case 111:
            return comp.getForeground();
        case 113:
            return new Integer(comp.getRowCount());
        case 133:
            return new Integer(comp.getTypeOfSelectedNode());

        }
        return null;
    }

    /**
     * Constructs a new TreeView instance
     */
    public RTreeView() {
        // The tree is created with this object as its owner.
        comp = new TreeView(this);
    }

    /** Gets the value of a certain type, row and column.
     * There are several different types each representing a different value that can be retrieved.
     *  @param type the value's type.
     *  <br> The following values are allowed:
     *  <li> <b> 101</b>- a row, or one of its values.
     *  <li> <b> 105</b>- the value of a certain cell.
     *  <li> <b> 106</b>- local values of a row, or of a column when line_no is -1.
     *  <li> <b> 134</b>- the type of a node.
     *  <li> Any other type is handled as getValue(type, index).
     * @param line_no the row index.
     * @param index the column index.
     *
     */

    public Object getValue(int type, int line_no, int index) {
        switch (type) {
            // depending on the type, the vector will be handled in different ways
        case 101:
            if (line_no >= comp.getRowCount())
                return null;
            if (index == -1) {
                if (valueCalculator instanceof CalcPathToVector) //get path as label
                    return comp.getRow(line_no);
                Vector v = comp.getRow(line_no);
                v.removeElementAt(0); //remove service column
                return calcVector(v, false);
            } else {
                Vector v = comp.getRow(line_no);
                if (v == null)
                    return null;
                if (index >= v.size()) //out of bounds
                    return null;
                if (valueCalculator instanceof CalcPathToVector) //get path as label
                    return v.elementAt(index);
                // The size check above counts the service column, and the cell is read one
                // position further on. The calculator is chosen by the unshifted column index.
                return calcItem(v.elementAt(index + 1), false, index);
            }
        case 105:
            Vector v = comp.getRow(line_no);
            // Cell 0 is dropped only for label rows, so index is a data column in both forms.
            if (!(valueCalculator instanceof CalcPathToVector))
                v.removeElementAt(0);
            return v.elementAt(index); // get the value of this column

        case 106:
            v = comp.getLocalValues(line_no);
            if (v == null)
                return null;
            if (index == -1) { // all the localValues for one row
                if (valueCalculator instanceof CalcPathToVector) //get path as label
                    return v;
                else // one row
                    return calcVector(v, false);
            } else if (line_no == -1) {
                Vector col = comp.getColumn(index);
                if (valueCalculator instanceof CalcPathToVector) //get as path
                    return col;
                else // to label
                    return calcVector(col, false);
            } else {
                if (index >= v.size()) //out of bounds
                    return null;
                if (valueCalculator instanceof CalcPathToVector) //get path as label
                    return v.elementAt(index);
                // get one value and calculate it
                return calcItem(v.elementAt(index), false, index);
            }
        case 134:
            return new Integer(comp.getNodeType(line_no, index));

        default:
            // Unknown types ignore line_no and are handled by the two-argument form using index.
            return getValue(type, index);
        }
    }

    /** Gets a specific value from the RTreeView according to the label.
     *
     * @param type the value's type.
     *  <br> The following types are supported:
     *  <li> <b>120</b>- the number of the first row whose cell in the column equals the label, -1 if none.
     *  <li> Any other type is handled by the super class.
     *
     **/
    public Object getValue(int type, int col, Object label) {
        Vector result = null;

        int num;
        switch (type) {
        case 120:
            num = comp.getRowCount();
            for (int i = 0; i < num; i++) {
                // The match is by toString on both sides, and the first matching row wins.
                if (comp.getCell(i, col).toString().equals(label.toString()))
                    return new Integer(i);
            }
            return new Integer(-1);
        default:
            return super.getValue(type, col, label);

        }
    }

    /**
     * Calculates the vactor of values to a vector of labels.
     * @param toLabel -If toLabel is false the transaltion is from label to value.
     * @return null if the transalation wasn't succesfull.
     */
    public Vector calcVector(Vector data, boolean toLabel) {
        if (data == null)
            return null;
        Vector fixed = new Vector();
        Object value;
        String s;
        RTreeViewColumn tc = null;
        for (int i = 0; i < data.size(); i++) {
            //get the value calculator
            tc = (RTreeViewColumn) super.getValue(107, i);
            // Conversion stops at the first position with no column definition, so extra data
            // elements are dropped.
            if (tc == null)
                break;
            if (toLabel) {
                // One rejected value fails the whole row rather than leaving a gap.
                if (!tc.isValueOK(data.elementAt(i)))
                    return null;
                //get the column's value calculator
                s = (String) ((tc.getValueCalculator()).findLabel(data.elementAt(i)));
                if (s == null)
                    s = "??" + data.elementAt(i) + "??";
                fixed.addElement(s);
            } else { //findValue works directly on String for both label and value
                value = (tc.getValueCalculator()).findValue(data.elementAt(i).toString());
                if (value == null)
                    value = tc.getCommonParameters(3, -1);
                fixed.addElement(value);
            }
        }
        // An empty result is reported as null, so callers abandon the operation.
        if (fixed.size() == 0)
            return null;
        return fixed;
    }

    /**
     * @param item -object to translate
     * @param toLabel -If toLabel is false the transaltion is from label to value.
     * @param index -column index.
     * @return null if the transalation wasn't succesfull.
     */
    public Object calcItem(Object item, boolean toLabel, int index) {
        // item must not be null, since its toString is taken before any check.
        String s = item.toString();
        RTreeViewColumn tc;
        //get the value calculator
        tc = (RTreeViewColumn) super.getValue(107, index);
        if (tc == null)
            return null;
        if (toLabel) {
            // A value the column rejects gives null, which callers treat as a failed translation.
            if (!tc.isValueOK(item))
                return null;
            Object label = (tc.getValueCalculator()).findLabel(item);
            s = (label == null) ? "??" + item + "??" : label.toString();
            return s;
        }
        //findValue works directly on String for both label and value
        return (tc.getValueCalculator()).findValue(item.toString());

    }

    /**
     * Creates a new, empty RTreeView.
     */
    public Object cloneRx() {
        // The copy starts empty. No rows, columns or parameters are carried over.
        RTreeView t = new RTreeView();
        return t;
    }

    /** Sets the ConvertOnAck.
     *@param b -flag
     */
    public void setConvertOnAck(boolean b) {
        convertOnAck = b;
    }

    /**
    * @return The defaultClosedFolderImage.
    */
    public Image getDefaultClosedFolderImage() {
        return defaultClosedFolderImage;
    }

    /**
     * Adds common parameters.
     * @param type the value's type, for type 4 the status column of the tree is set as well.
     */
    public void addCommonParameters(int type, Object p) {
        super.addCommonParameters(type, p);
        switch (type) {
        case 4:
            // Unlike addValue and setValue, this parseInt is not guarded. A non-numeric
            // objectIdRowStatus passed with type 4 throws NumberFormatException to the caller,
            // after the super class has already stored the parameter.
            comp.setStatusColumn(Integer.parseInt(objectIdRowStatus));
        }
    }

    /**
    * @return the number of columns in the table (excluding service columns)
    */
    public int getNumberOfColumns() {
        // The count comes from the column definitions, so the service column is excluded.
        return items.size();
    }

    /**
    *	Sets the specified parameters by the specified type.<br><br>
    *	The type indicates which property should be set.
    *	The parameters vector holds the required parameters for the property.<br>
    *
    * <li>20 - set the images of a node, parameters: row, column (-1 for the default leaf image), image index.
    * <li>21 - set the first leaf column, parameter: column.
    * <li>22 - display shortcuts, parameter: Boolean.
    * <li>23 - show the root node, parameter: Boolean.
    * <li>52 - set the filter to display, parameter: String.
    * @param type the value's type.
    * @param data  the vector of parameters
    */
    public void setParameters(int type, Vector data) throws Exception {
        Image im1 = null;
        switch (type) {
        case 20:
            // check the parameters: row, column and image index
            if ((data == null) || (data.size() < 3))
                throw new Exception("LABEL:wrong parameters for setParameters(" + type + "," + data + ")");

            Object rowO = data.elementAt(0);
            Object columnO = data.elementAt(1);
            Object whichImO = data.elementAt(2);
            if ((!(columnO instanceof Integer)) || (!(whichImO instanceof Integer)) || (!(rowO instanceof Integer)))
                throw new Exception("LABEL: wrong parameter for setParameters(" + type + "," + data + ")");
            int row = ((Integer) rowO).intValue();
            int column = ((Integer) columnO).intValue();
            int whichIm = ((Integer) whichImO).intValue();

            Image im2 = null;
            // Column -1 means the node gets the default leaf image in both positions. A column
            // image that is missing also falls back to the default leaf.
            if (column != -1) {

                // set the selected image index of the column
                ((RTreeViewColumn) items.elementAt(column)).setSelectedImage(whichIm);
                im1 = ((RTreeViewColumn) items.elementAt(column)).getImageAtIndex(whichIm, 1);
                im2 = ((RTreeViewColumn) items.elementAt(column)).getImageAtIndex(whichIm, 0);
                if (im1 == null)
                    im1 = defaultLeafImage;
                if (im2 == null)
                    im2 = defaultLeafImage;
            } else { // no column - take the default image
                im1 = defaultLeafImage;
                im2 = defaultLeafImage;
            }
            // set the open and closed images
            comp.setImagesForCells(row, column, im2, im1);
            break;
        case 21:
            // check the parameter: column
            if ((data == null) || (data.size() == 0))
                throw new Exception("LABEL:wrong parameters for setParameters(" + type + "," + data + ")");

            columnO = data.elementAt(0);
            if (!(columnO instanceof Integer))
                throw new Exception("LABEL: wrong parameter for setParameters(" + type + "," + data + ")");
            column = ((Integer) columnO).intValue();
            comp.setFirstLeaf(column);
            break;
        case 22:
            if ((data == null) || (data.size() == 0))
                throw new Exception("LABEL:wrong parameters for setParameters(" + type + "," + data + ")");

            Object diaplayShortcut = data.elementAt(0);
            if (!(diaplayShortcut instanceof Boolean))
                throw new Exception("LABEL: wrong parameter for setParameters(" + type + "," + data + ")");
            comp.setShortcut(((Boolean) diaplayShortcut).booleanValue());
            break;
        case 23:
            if ((data == null) || (data.size() == 0))
                throw new Exception("LABEL:wrong parameters for setParameters(" + type + "," + data + ")");

            Object showRoot = data.elementAt(0);
            if (!(showRoot instanceof Boolean))
                throw new Exception("LABEL: wrong parameter for setParameters(" + type + "," + data + ")");
            comp.showRootNode(((Boolean) showRoot).booleanValue());
            break;
        case 52:
            if ((data == null) || (data.size() == 0))
                throw new Exception("LABEL:wrong parameters for setParameters(" + type + "," + data + ")");

            Object filter = data.elementAt(0);
            if (!(filter instanceof String))
                throw new Exception("LABEL: wrong parameter for setParameters(" + type + "," + data + ")");
            comp.setFilter((String) filter);
            break;
        default:
            // Unknown types are errors here, not silently ignored as in the value methods.
            throw new Exception("LABEL:Unknown type for setParameters(" + type + "," + data + ")");
        }

    }

    /** Inserts a new value to the RTreeView.
     *
     *  @param type the value's type.
     *  <br> The following values are allowed:
     *  <li> <b>107</b> - Insert a new column. The index used
     *              to select the requested column.
     *  @param data the object to be added.
     *
     */

    public void insertValue(int type, int index, Object data) {
        switch (type) {
        case 107:
            // The super class records the column definition before the tree inserts the column
            // cells, keeping both in the same position.
            super.insertValue(type, index, data);
            comp.insertColumn(index, (Vector) data);
            break;
        }
    }

}
