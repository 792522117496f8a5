/*
 * Keeps a grid of string rows as a tree in a jclass JCOutliner. Each row becomes a chain of folder
 * nodes, one per leading column, ending in a leaf node whose label is a Vector holding the
 * remaining columns. leafsVector lists the leaves in tree order, and every row index used by the
 * public methods is a position in it, so each add or remove keeps it in step with the tree.
 * firstLeaf fixes the column where leaf labels begin; at -1 the depth follows each row's length.
 * Styles come from the owning RTreeView, and clientInit must run to build them and apply them to
 * every node.
 */
package Components.TreeView;

import Components.RTreeView;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Image;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import jclass.bwt.JCAdjustmentEvent;
import jclass.bwt.JCItemEvent;
import jclass.bwt.JCOutliner;
import jclass.bwt.JCOutlinerEvent;
import jclass.bwt.JCOutlinerFolderNode;
import jclass.bwt.JCOutlinerListener;
import jclass.bwt.JCOutlinerNode;
import jclass.bwt.JCOutlinerNodeStyle;

public class TreeView extends JCOutliner implements JCOutlinerListener {
    /**
     * Row count passed to setVisibleRows by setMinimumPresentedRows.
     */
    public int minimumPresentedRows = 0;

    /**
     * Column where leaf labels start, so the tree has firstLeaf folder levels below the root. At
     * -1 each row's folder depth is its length minus one, and several header, column and root-name
     * methods do nothing.
     */
    public int firstLeaf = -1;

    /**
     * Style codes accepted by changeStyle and changeStyleForLeaf; each selects one foreground
     * colour, and any other code keeps the old colour.
     */
    static final int localStyle = 9;

    static final int regularStyle = 1;

    static final int deletedStyle = 4;

    /**
     * Leaves marked local by addRow, setCell or setRow; they are drawn in localValueRowColor and
     * reported by buildLocalValuesLines.
     */
    private Vector localValues;

    /**
     * Zero-based column holding a row's status, or -1 when none has been set.
     */
    private int statusColumn = -1;

    private Color localValueRowColor = null;

    private Color deletedRowColor = null;

    private Color selectedBackground = null;

    private Color selectedForeground = null;

    private Color defaultBackground = null;

    private Color defaultForeground = null;

    private Color defaultFolderForeground = null;

    private String rootDir;

    /**
     * Leaves in tree order; a leaf's position here is its row number.
     */
    private Vector leafsVector = null;

    private JCOutlinerFolderNode root;

    private JCOutlinerNodeStyle leafStyle;

    private JCOutlinerNodeStyle folderStyle;

    /**
     * Owner that supplies the default images, the column count and the root name.
     */
    private RTreeView rFather;

    private String rootName = "\\";

    /**
     * Counts rows accepted by addRow since the last full repaint.
     */
    private int addedRowsNum = 0;

    private int repaintAfter = 10;

    /**
     * Copied into folderStyle only when setAllStyles runs.
     */
    private boolean displayShortcut = true;

    private boolean showRoot = true;

    /**
     * Comma-separated suffixes checked by addRow against a row's last element; it affects only
     * rows added after it is set.
     */
    private String filter = "";

    // The filter is a comma-separated list of file suffixes; an empty filter accepts every name.
    private boolean checkNameAccordingToFilter(String name, String filterS) {
        // The filter is split on each call. A name with no dot never passes a non-empty filter.
        Vector filterVec = new Vector();
        boolean rightSuffix = false;
        if (filterS.equals("")) {
            rightSuffix = true;
            return rightSuffix;
        }
        StringTokenizer st = new StringTokenizer(filterS, ",");
        while (st.hasMoreTokens()) {
            filterVec.addElement(new String(st.nextToken()));
        }
        // The suffix keeps its dot, so filter entries must include it: with filter ".txt,.Doc",
        // "a.DOC" gives ".DOC", which matches ".Doc" ignoring case.
        int lastIndex = name.lastIndexOf(".");
        if (lastIndex == -1) return rightSuffix;
        String tailName = name.substring(lastIndex);
        for (int j = 0; j < filterVec.size(); j++) {
            if (tailName.equalsIgnoreCase(filterVec.elementAt(j).toString())) rightSuffix = true;
        }
        return rightSuffix;
    }

    /**
     * With -1 every leaf loses its local mark; otherwise only the leaf at that row does. Colours
     * are not reset here.
     */
    public void clearLocalValues(int index) {
        if (index == -1) localValues.removeAllElements(); else if (leafsVector.elementAt(index) != null) localValues.removeElement(leafsVector.elementAt(index));
    }

    public void itemStateChanged(JCItemEvent ev) {
    }

    /**
     * Builds a new style from the node's current one and sets that on the node, so the shared
     * folderStyle and leafStyle objects are left unchanged.
     */
    public void changeStyle(JCOutlinerNode node, int style) {
        JCOutlinerNodeStyle oldStyle = node.getStyle();
        JCOutlinerNodeStyle newStyle = new JCOutlinerNodeStyle(oldStyle);
        switch(style) {
            case regularStyle:
                newStyle.setForeground(defaultForeground);
                break;
            case deletedStyle:
                newStyle.setForeground(deletedRowColor);
                break;
            case localStyle:
                newStyle.setForeground(localValueRowColor);
                break;
        }
        node.setStyle(newStyle);
    }

    /**
     * An index of -1 restyles every leaf; rows past the end are ignored by changeStyleForLeaf.
     */
    public void changeStyle(int index, int style) {
        if (index == -1) {
            for (int i = 0; i < leafsVector.size(); i++) {
                changeStyleForLeaf(i, style);
            }
        } else {
            changeStyleForLeaf(index, style);
        }
        repaint();
    }

    private void addSonsToFolder(JCOutlinerFolderNode fatherFolder, String fatherFullFolderName) {
        File f = new File(fatherFullFolderName);
        String[] sonsList = f.list();
        for (int i = 0; i < sonsList.length; i++) {
            String sonFullName = new StringBuffer().append(f.getAbsolutePath()).append(sonsList[i]).toString();
            boolean hasSons = false;
            File sf = new File(sonFullName);
            if (sf.isDirectory()) {
                sf.list();
                if (sf.list().length > 0) hasSons = true;
            }
            if (hasSons) {
                String sonFolderName = sonsList[i];
                JCOutlinerFolderNode folderNode = new JCOutlinerFolderNode(sonFolderName, fatherFolder);
                folderNode.setStyle(folderStyle);
                folderNode.setState(1);
                addSonsToFolder(folderNode, sonFullName);
            } else {
                String sonTemplateName = sonsList[i];
                JCOutlinerNode docNode = new JCOutlinerFolderNode(sonTemplateName, fatherFolder);
                docNode.setStyle(leafStyle);
            }
        }
    }

    /**
     * An index of -1 renames the root. Headers are grouped by firstLeaf: with firstLeaf 2, indexes
     * 0, 1 and 2 all add to header 0, and index 3 sets header 1.
     */
    public void setColHeader(int index, String header) {
        if (index == -1) {
            setRootName(header);
            return;
        }
        if (firstLeaf == -1) return;
        if (index < firstLeaf) index = 0; else index = index - firstLeaf;
        String[] labels = getColumnLabels();
        int numColumns = getNumColumns();
        if (labels == null) labels = new String[numColumns];
        // When the label array is too short it is grown to index + 1 entries, copying the old
        // headers and leaving the gaps null.
        if (numColumns <= index) {
            String[] newLabels = new String[index + 1];
            for (int i = 0; i < labels.length; i++) newLabels[i] = labels[i];
            newLabels[index] = header;
            setColumnLabels(newLabels);
            return;
        }
        // All folder columns share the first header, joined with " | ".
        if (index == 0) {
            if (labels[index] == null) labels[index] = header; else labels[index] = new StringBuffer().append(labels[index]).append(" | ").append(header).toString();
        } else labels[index] = header;
        setColumnLabels(labels);
    }

    /**
     * Uses the same index mapping as setColHeader. Without labels it returns null, and with -1 or
     * free depth it returns the root name.
     */
    public String getColHeader(int index) {
        if (getColumnLabels() == null) return null;
        if ((index == -1) || (firstLeaf == -1)) return getRootName();
        if (index < firstLeaf) index = 0; else index = index - firstLeaf;
        if (index > getColumnLabels().length) return null;
        return getColumnLabels()[index];
    }

    /**
     * Walks from the row's leaf up to, but not including, the root, giving each node the images.
     * The node height is raised to the taller of the two images.
     */
    public void setImagesForRow(int row, Image open, Image closed) {
        Object node = leafsVector.elementAt(row);
        while (node != root) {
            setImagesForNode(node, open, closed);
            setNodeHeight(Math.max(open.getHeight(this), closed.getHeight(this)));
            node = ((JCOutlinerNode) node).getParent();
        }
        repaint();
    }

    /**
     * Merges a path into the tree. Matching folders from the top down are reused, and the
     * unmatched tail is added by addBranchUnderNode. rowVector is consumed: elements are removed
     * as folders are matched, and addBranchUnderNode empties it.
     */
    public void addRow(Vector rowVector, boolean selectToo, boolean local) {
        boolean found = false;
        boolean leafExists = false;
        int currentLevel = 0;
        int i = 0;
        int lastElementInd = rowVector.size() - 1;
        String nextElement;
        String lastElement = rowVector.elementAt(lastElementInd).toString();
        // An empty last element skips the filter check.
        if (!lastElement.equals("")) {
            boolean goodName = checkNameAccordingToFilter(lastElement, filter);
            if (!goodName) return;
        }
        JCOutlinerFolderNode lastNode = (JCOutlinerFolderNode) getRootNode();
        Vector nextLevel = lastNode.getChildren();
        JCOutlinerNode nextNode = null;
        // An empty tree takes the whole row at once. addBranchUnderNode empties rowVector, so the
        // loop below does not run.
        if (nextLevel == null) {
            addBranchUnderNode(lastNode, rowVector, selectToo, local, currentLevel);
        }
        while (rowVector.size() > 0) {
            nextElement = rowVector.elementAt(0).toString();
            i = 0;
            while (!found && (i < nextLevel.size())) {
                nextNode = (JCOutlinerNode) nextLevel.elementAt(i);
                // Leaf labels are Vectors and never equal a String, so only folders can match and
                // leaves just advance i.
                if ((nextNode.getLabel().equals(nextElement)) && (nextNode instanceof JCOutlinerFolderNode)) found = true; else i++;
                if (!(nextNode instanceof JCOutlinerFolderNode)) {
                    Vector labels = (Vector) nextNode.getLabel();
                    // A leaf at this level whose labels agree with the rest of the row, compared
                    // from position 0, marks the row as a duplicate.
                    if (compairLabels(labels, rowVector, rowVector.indexOf(nextElement))) leafExists = true;
                }
            }
            // After a folder matches, its element is dropped and the search moves one level down.
            // If the folder has no children, the rest of the row is hung under it directly.
            if (found) {
                nextLevel = nextNode.getChildren();
                lastNode = (JCOutlinerFolderNode) nextNode;
                currentLevel++;
                found = false;
                rowVector.removeElementAt(0);
                if (nextLevel == null) {
                    addBranchUnderNode(lastNode, rowVector, selectToo, local, currentLevel);
                    if (selectToo) lastNode.setState(5);
                }
            } else if (leafExists) rowVector.removeAllElements(); else {
                addBranchUnderNode(lastNode, rowVector, selectToo, local, currentLevel);
                if (selectToo) lastNode.setState(5);
            }
        }
        // The whole tree is repainted only once every repaintAfter added rows.
        if (addedRowsNum == repaintAfter) {
            repaintTree();
            addedRowsNum = 0;
        } else {
            addedRowsNum++;
        }
    }

    /**
     * Same colour selection as changeStyle(node, style), but looked up by row. An index at or past
     * the row count is ignored.
     */
    public void changeStyleForLeaf(int index, int style) {
        if (index >= leafsVector.size()) return;
        JCOutlinerNodeStyle oldStyle = ((JCOutlinerNode) leafsVector.elementAt(index)).getStyle();
        JCOutlinerNodeStyle newLeafStyle = new JCOutlinerNodeStyle(oldStyle);
        switch(style) {
            case regularStyle:
                newLeafStyle.setForeground(defaultForeground);
                break;
            case deletedStyle:
                newLeafStyle.setForeground(deletedRowColor);
                break;
            case localStyle:
                newLeafStyle.setForeground(localValueRowColor);
                break;
        }
        ((JCOutlinerNode) leafsVector.elementAt(index)).setStyle(newLeafStyle);
    }

    /**
     * Compares only the overlap of the two vectors, from row[index] and labels[0]. Labels [a, b]
     * against row [x, a, b, c] at index 1 give true; an extra trailing element on either side does
     * not matter.
     */
    public boolean compairLabels(Vector labels, Vector row, int index) {
        boolean equal = true;
        int i = index;
        int l = 0;
        while ((i < row.size()) && (l < labels.size())) {
            if (!((String) row.elementAt(i)).equals((String) labels.elementAt(l))) {
                equal = false;
                return equal;
            }
            i++;
            l++;
        }
        return equal;
    }

    /**
     * Vector.indexOf gives -1 for a node that is not a known leaf, including null.
     */
    public int getIndexOfLeaf(JCOutlinerNode leaf) {
        return leafsVector.indexOf(leaf);
    }

    /**
     * col is a tree level. At level 1 or below every top-level child gets the images; deeper
     * levels go through goOverChildren.
     */
    public void setImagesForCol(int col, Image open, Image closed) {
        Vector children = root.getChildren();
        if (children == null) return;
        int level = 1;
        if (level >= col) {
            for (int i = 0; i < children.size(); i++) {
                Object node = (Object) children.elementAt(i);
                setImagesForNode(node, open, closed);
            }
            return;
        } else {
            goOverChildren(children, col, open, closed);
        }
    }

    /**
     * Only columns after firstLeaf can be hidden: width 0 hides one, and -998 is passed to show it
     * again. The column is indexed by index - firstLeaf.
     */
    public void setVisibleColumn(int index, boolean b) {
        if (firstLeaf == -1) return;
        if (getColumnLabels() == null) return;
        if (index <= firstLeaf) return; else {
            index = index - firstLeaf;
            if (index > getColumnLabels().length) return;
            if (!b) setColumnWidth(index, 0); else setColumnWidth(index, -998);
        }
    }

    public boolean getVisibleColumn(int index) {
        if (firstLeaf == -1) return true;
        if (getColumnLabels() == null) return true;
        if (index <= firstLeaf) return true; else {
            index = index - firstLeaf;
            if (index > getColumnLabels().length) return false;
            if (getColumnWidth(index) <= 0) return false; else return true;
        }
    }

    /**
     * Inserts data[c] into the c-th leaf's labels at index - firstLeaf. Leaves are taken in tree
     * order, so data must be ordered by row and have at least one entry per leaf.
     */
    public void insertColumn(int index, Vector data) {
        if ((firstLeaf == -1) || (index < firstLeaf)) return;
        if (data == null) return;
        int colInLeaf = index - firstLeaf;
        Vector leafs = getColumnNodes(firstLeaf);
        for (int c = 0; c < leafs.size(); c++) {
            Vector labels = (Vector) ((JCOutlinerNode) leafs.elementAt(c)).getLabel();
            labels.insertElementAt(data.elementAt(c).toString(), colInLeaf);
            ((JCOutlinerNode) leafs.elementAt(c)).setLabel(labels);
        }
        repaint();
    }

    /**
     * Fills in any colour not yet set and builds the folder and leaf styles that every new node
     * shares. Nodes created before this runs get styles only when clientInit applies them.
     */
    private void setAllStyles() {
        Font font = new Font("Helvetica", Font.BOLD, 12);
        if (selectedForeground == null) selectedForeground = Color.white;
        if (selectedBackground == null) selectedBackground = Color.blue;
        if (defaultFolderForeground == null) defaultFolderForeground = Color.black;
        if (localValueRowColor == null) localValueRowColor = Color.blue;
        if (deletedRowColor == null) deletedRowColor = Color.red;
        folderStyle = new JCOutlinerNodeStyle();
        folderStyle.setFolderClosedIcon(rFather.getDefaultClosedFolderImage());
        folderStyle.setFolderOpenIcon(rFather.getDefaultOpenFolderImage());
        folderStyle.setShortcut(displayShortcut);
        folderStyle.setFont(font);
        folderStyle.setForegroundSelected(selectedForeground);
        folderStyle.setBackgroundSelected(selectedBackground);
        folderStyle.setForeground(defaultFolderForeground);
        leafStyle = new JCOutlinerNodeStyle();
        leafStyle.setFolderClosedIcon(rFather.getDefaultLeafImage());
        leafStyle.setFolderOpenIcon(rFather.getDefaultLeafImage());
        leafStyle.setItemIcon(rFather.getDefaultLeafImage());
        leafStyle.setFont(font);
        leafStyle.setForegroundSelected(selectedForeground);
        leafStyle.setBackgroundSelected(selectedBackground);
        leafStyle.setForeground(defaultFolderForeground);
    }

    /**
     * Repaints after every scroll step, on top of the outliner's own scrolling.
     */
    protected void scrollVertical(JCAdjustmentEvent ev, int value) {
        super.scrollVertical(ev, value);
        repaint();
    }

    /**
     * col is a tree level. A level at or below the leaf's own returns the leaf; otherwise the code
     * climbs until reaching that level. Example: leaf at level 3 and col 1 climb to the level-2
     * folder, then stop at the level-1 folder.
     */
    public Object getCellNode(int row, int col) {
        if ((row < 0) || (row >= leafsVector.size())) return null;
        JCOutlinerNode endLeaf = (JCOutlinerNode) leafsVector.elementAt(row);
        int leafLevel = endLeaf.getLevel();
        if (col >= leafLevel) return endLeaf;
        Object node = endLeaf.getParent();
        while (((JCOutlinerFolderNode) node).getLevel() > col) node = ((JCOutlinerFolderNode) node).getParent();
        return node;
    }

    /**
     * Restyles the subtree with the shared styles, which also drops any per-node colours or images
     * set earlier.
     */
    public void setStyleForNodeAndSons(JCOutlinerNode node) {
        if (node instanceof JCOutlinerFolderNode) node.setStyle(folderStyle); else node.setStyle(leafStyle);
        Vector children = node.getChildren();
        if (children == null) return;
        for (int i = 0; i < children.size(); i++) {
            setStyleForNodeAndSons((JCOutlinerNode) children.elementAt(i));
        }
    }

    public void outlinerNodeSelectEnd(JCOutlinerEvent ev) {
    }

    /**
     * A selected folder counts as the row of its last leaf, or -1 if it holds no leaf.
     */
    public Vector getSelectedRows() {
        JCOutlinerNode[] nodes = getSelectedNodes();
        if (nodes == null) return null; else {
            Vector indexes = new Vector();
            for (int i = 0; i < nodes.length; i++) {
                if (nodes[i] instanceof JCOutlinerFolderNode) indexes.addElement(new Integer(getIndexOfLeaf(getLastLeafOfFolder((JCOutlinerFolderNode) nodes[i])))); else indexes.addElement(new Integer(getIndexOfLeaf(nodes[i])));
            }
            return indexes;
        }
    }

    public void setFilter(String filterString) {
        filter = filterString;
    }

    /**
     * Both branches pass the index straight on to buildLocalValuesLines.
     */
    public Vector getLocalValues(int index) {
        if (index == -1) return buildLocalValuesLines(-1); else return buildLocalValuesLines(index);
    }

    /**
     * Gathers, left to right, every node at tree level index. The descent stops at a node whose
     * children are at that level and appends them. Example: index 3 goes through the level-1 and
     * level-2 folders and collects the children of each level-2 folder.
     */
    public void buildColumnVector(Vector column, JCOutlinerNode node, int index) {
        int level = node.getLevel() + 1;
        Vector children = node.getChildren();
        if (level >= index) {
            connectVectors(column, children);
            return;
        } else if (children == null) return;
        for (int i = 0; i < children.size(); i++) {
            buildColumnVector(column, (JCOutlinerNode) children.elementAt(i), index);
        }
    }

    /**
     * Uses the first selected node. A folder maps to its last leaf's row, and no selection gives
     * -1.
     */
    public int getSelectedRowNum() {
        JCOutlinerNode node = getSelectedNode();
        if (node == null) return -1; else if (node instanceof JCOutlinerFolderNode) return getIndexOfLeaf(getLastLeafOfFolder((JCOutlinerFolderNode) node)); else return getIndexOfLeaf(node);
    }

    public void setFirstLeaf(int col) {
        firstLeaf = col;
    }

    /**
     * New leaves are appended to the end of their folder, so the leaf's row is one past the
     * nearest leaf before it in tree order. The search checks earlier siblings first, then earlier
     * siblings of each ancestor, and gives 0 when none holds a leaf.
     */
    public int findIndexOfNewLeaf(JCOutlinerNode newLeaf) {
        JCOutlinerFolderNode fatherFolder = newLeaf.getParent();
        Vector children = fatherFolder.getChildren();
        JCOutlinerNode previousLeaf = null;
        // An earlier sibling folder counts through its last leaf. Folders without leaves are
        // skipped.
        for (int i = children.indexOf(newLeaf) - 1; i >= 0; i--) {
            if (!(children.elementAt(i) instanceof JCOutlinerFolderNode)) {
                previousLeaf = (JCOutlinerNode) children.elementAt(i);
                break;
            } else {
                JCOutlinerNode leaf = getLastLeafOfFolder((JCOutlinerFolderNode) children.elementAt(i));
                if (leaf != null) {
                    previousLeaf = leaf;
                    break;
                }
            }
        }
        if (previousLeaf == null) {
            JCOutlinerFolderNode sonFolder = fatherFolder;
            fatherFolder = sonFolder.getParent();
            while (fatherFolder != null) {
                children = fatherFolder.getChildren();
                for (int j = children.indexOf(sonFolder) - 1; j >= 0; j--) {
                    if (!(children.elementAt(j) instanceof JCOutlinerFolderNode)) return leafsVector.indexOf((JCOutlinerNode) children.elementAt(j)) + 1; else {
                        JCOutlinerNode leaf = getLastLeafOfFolder((JCOutlinerFolderNode) children.elementAt(j));
                        if (leaf != null) return leafsVector.indexOf(leaf) + 1;
                    }
                }
                sonFolder = fatherFolder;
                fatherFolder = sonFolder.getParent();
            }
        }
        if (previousLeaf != null) return leafsVector.indexOf(previousLeaf) + 1; else return 0;
    }

    /**
     * Removes the leaf from the tree, the row list and the local marks. Empty folders above it are
     * pruned up to, but not including, the root.
     */
    public void removeLeaf(JCOutlinerNode leaf) {
        JCOutlinerFolderNode parent = leaf.getParent();
        parent.removeChild(leaf);
        JCOutlinerFolderNode newParent;
        // Remove folders left empty by the removal.
        while (parent != root && parent.getChildren() == null) {
            newParent = parent.getParent();
            newParent.removeChild(parent);
            parent = newParent;
        }
        // Removed by identity, so all later rows shift down by one.
        leafsVector.removeElement(leaf);
        localValues.removeElement(leaf);
        repaint();
    }

    /**
     * col is a one-based tree level, not a zero-based column; setStatusForRow adds one before
     * calling. A level above the leaf renames the ancestor at that level. Otherwise the value goes
     * into the leaf's labels.
     */
    public void setCell(int row, int col, String data, boolean selectToo, boolean local) {
        if (row >= leafsVector.size()) return;
        if ((row == -1) || (col == -1)) return;
        JCOutlinerNode leaf = (JCOutlinerNode) leafsVector.elementAt(row);
        int level = leaf.getLevel();
        int colInLeaf;
        // Climbs from the parent, renaming only the folder whose level equals col. The climb stops
        // once that level is reached.
        if (level > col) {
            JCOutlinerFolderNode folder = leaf.getParent();
            while (level > col && folder != null) {
                level = folder.getLevel();
                if (level == col) {
                    folder.setLabel(data);
                    if (selectToo) folder.setState(5);
                }
                folder = folder.getParent();
            }
            return;
        }
        // With firstLeaf 2, level 3 maps to label 0 and level 4 to label 1.
        if (firstLeaf == -1) colInLeaf = 0; else colInLeaf = col - firstLeaf - 1;
        Vector labels = (Vector) leaf.getLabel();
        labels.setElementAt(data, colInLeaf);
        leaf.setLabel(labels);
        if (selectToo) selectNode(leaf, new Event(this, Event.GOT_FOCUS, null));
        // local controls both the colour and membership of localValues; a non-local write clears
        // an earlier local mark on the leaf.
        if (local) {
            changeStyle(leaf, localStyle);
            localValues.addElement(leaf);
        }
        if (!local) {
            changeStyle(leaf, regularStyle);
            localValues.removeElement(leaf);
        }
    }

    /**
     * col is zero-based. It becomes a level, and every leaf column maps to level firstLeaf + 1.
     * Example with firstLeaf 2: column 1 gives the level-2 folder's label, and column 4 gives leaf
     * label 2.
     */
    public Object getCell(int row, int col) {
        col++;
        int colInLeaf = 0;
        if ((firstLeaf == -1) || (col <= firstLeaf)) colInLeaf = 0; else {
            colInLeaf = col - firstLeaf - 1;
            col = firstLeaf + 1;
        }
        Object cell = getCellNode(row, col);
        if (cell == null) return null;
        if (cell instanceof JCOutlinerFolderNode) return ((JCOutlinerFolderNode) cell).getLabel();
        Vector labels = (Vector) ((JCOutlinerNode) cell).getLabel();
        return labels.elementAt(colInLeaf);
    }

    /**
     * Searches from the last child backwards, descending into folders. The result is the last leaf
     * in tree order under the folder, or null when the subtree has no leaf.
     */
    public JCOutlinerNode getLastLeafOfFolder(JCOutlinerFolderNode fatherFolder) {
        Vector children = fatherFolder.getChildren();
        if (children == null) return null;
        JCOutlinerNode leaf;
        for (int i = children.size() - 1; i >= 0; i--) {
            if (!(children.elementAt(i) instanceof JCOutlinerFolderNode)) return (JCOutlinerNode) children.elementAt(i);
            leaf = getLastLeafOfFolder((JCOutlinerFolderNode) children.elementAt(i));
            if (leaf != null) return leaf;
        }
        return null;
    }

    /**
     * rowVector is the full path as getRow returns it, with the root label first. It is consumed
     * from the end: leaf labels are filled last-to-first, then each ancestor takes the next
     * element until the vector runs out. The caller's vector is left shortened.
     */
    public void setRow(int index, Vector rowVector, boolean selectToo, boolean local) {
        if (index == -1) return;
        int colInLeaf;
        if (firstLeaf == -1) colInLeaf = 0; else colInLeaf = rowVector.size() - firstLeaf;
        JCOutlinerNode leaf = (JCOutlinerNode) leafsVector.elementAt(index);
        Vector labels = (Vector) leaf.getLabel();
        for (int c = labels.size() - 1; c >= 0; c--) {
            labels.setElementAt(rowVector.lastElement().toString(), c);
            rowVector.removeElementAt(rowVector.size() - 1);
        }
        leaf.setLabel(labels);
        if (selectToo) selectNode(leaf, new Event(this, Event.GOT_FOCUS, null));
        if (local) {
            changeStyle(leaf, localStyle);
            localValues.addElement(leaf);
        }
        if (!local) {
            changeStyle(leaf, regularStyle);
            localValues.removeElement(leaf);
        }
        JCOutlinerFolderNode folder = leaf.getParent();
        while ((rowVector.size() > 0) && (folder != null)) {
            folder.setLabel(rowVector.lastElement().toString());
            if (selectToo) folder.setState(5);
            folder = folder.getParent();
            rowVector.removeElementAt(rowVector.size() - 1);
        }
    }

    /**
     * row holds the path without the root label, and a null entry matches any value. The search
     * goes through top-level folders first, and the first folder that gives a match supplies the
     * row index.
     */
    public int findIndexOfRow(Vector row) {
        int index = -1;
        if ((row == null) || (row.size() == 0)) return index;
        JCOutlinerNode root = getRootNode();
        Vector children = root.getChildren();
        String nextElement = (String) row.elementAt(0);
        if (children == null) return index;
        int i;
        for (i = 0; i < children.size(); i++) {
            if (!(children.elementAt(i) instanceof JCOutlinerFolderNode)) break;
            // Folder children are scanned before leaf children, and the first leaf child ends the
            // scan.
            if ((nextElement == null) || (((JCOutlinerFolderNode) children.elementAt(i)).getLabel().toString().equals(nextElement))) index = findFirstIndex((JCOutlinerNode) children.elementAt(i), row, 1);
            if (index != -1) return index;
        }
        // No leaf child at the top level means nothing else can match.
        if (i >= children.size()) return index;
        Vector labels = (Vector) ((JCOutlinerNode) children.elementAt(i)).getLabel();
        for (int j = 0; j < labels.size(); j++) {
            nextElement = (String) row.elementAt(j + 1);
            if ((nextElement != null) && (!labels.elementAt(j).toString().equals(nextElement))) return -1;
        }
        return getIndexOfLeaf((JCOutlinerNode) children.elementAt(i));
    }

    /**
     * folderChanged on the root makes the outliner re-read the whole tree before the repaint.
     */
    public void repaintTree() {
        folderChanged(root);
        repaint();
    }

    /**
     * The colour is stored as well, because the regular style restores leaves to it.
     */
    public void setForeground(Color c) {
        super.setForeground(c);
        defaultForeground = c;
    }

    public Color getForeground() {
        return defaultForeground;
    }

    /**
     * Builds the full path of a row: its leaf labels with each ancestor label added in front, up
     * to and including the root. The row index must be in range.
     */
    public Vector getRow(int index) {
        JCOutlinerNode leaf = (JCOutlinerNode) leafsVector.elementAt(index);
        Vector v = new Vector();
        Vector labels = (Vector) leaf.getLabel();
        for (int i = 0; i < labels.size(); i++) {
            v.addElement(labels.elementAt(i));
        }
        JCOutlinerFolderNode folder = leaf.getParent();
        while (folder != null) {
            v.insertElementAt(folder.getLabel(), 0);
            folder = folder.getParent();
        }
        return v;
    }

    /**
     * colVector must follow the node order of getColumnNodes. Leaves take the value at index -
     * firstLeaf, and folders take it as their label.
     */
    public void setColumn(int index, Vector colVector) {
        Vector columnNodes = getColumnNodes(index);
        for (int i = 0; i < columnNodes.size(); i++) {
            if (!(columnNodes.elementAt(i) instanceof JCOutlinerFolderNode)) {
                int colInLeaf;
                if (firstLeaf == -1) colInLeaf = 0; else colInLeaf = index - firstLeaf;
                Vector labels = (Vector) ((JCOutlinerNode) columnNodes.elementAt(i)).getLabel();
                labels.setElementAt(colVector.elementAt(i), colInLeaf);
                ((JCOutlinerNode) columnNodes.elementAt(i)).setLabel(labels);
            } else ((JCOutlinerNode) columnNodes.elementAt(i)).setLabel((String) colVector.elementAt(i));
        }
        repaint();
    }

    /**
     * getStatusForRow and setStatusForRow read this.
     */
    public void setStatusColumn(int col) {
        statusColumn = col;
    }

    /**
     * Whether the column holds leaves or folders is decided from its first node. Leaf columns read
     * label index - firstLeaf, so with firstLeaf 2, column 4 reads label 2.
     */
    public Vector getColumn(int index) {
        boolean leafs;
        Vector columnNodes = getColumnNodes(index);
        if (columnNodes.elementAt(0) instanceof JCOutlinerFolderNode) leafs = false; else leafs = true;
        int colInLeaf = 0;
        if ((firstLeaf == -1) || (index < firstLeaf)) colInLeaf = 0; else colInLeaf = index - firstLeaf;
        Vector v = new Vector();
        for (int c = 0; c < columnNodes.size(); c++) {
            if (leafs) v.addElement(((Vector) ((JCOutlinerNode) columnNodes.elementAt(c)).getLabel()).elementAt(colInLeaf)); else v.addElement(((JCOutlinerNode) columnNodes.elementAt(c)).getLabel());
        }
        return v;
    }

    /**
     * Must run once rFather can supply images and names. It builds the shared styles, restyles
     * every existing node and sizes the columns.
     */
    public void clientInit() {
        setAllStyles();
        root.setStyle(folderStyle);
        JCOutlinerNode node = (JCOutlinerNode) root;
        setStyleForNodeAndSons(root);
        if (firstLeaf != -1) {
            setRootName(rFather.getName(-1));
            // One column for the tree plus the leaf columns: with 5 columns and firstLeaf 2, 4
            // outliner columns.
            setNumColumns(rFather.getNumberOfColumns() - firstLeaf + 1);
        }
    }

    /**
     * With firstLeaf 2, columns 0 and 1 become levels 1 and 2, and every later column becomes
     * level 3.
     */
    public void setImagesForCells(int row, int col, Image open, Image closed) {
        // Leaf columns all resolve to the leaf level, firstLeaf + 1; earlier columns move to 1-based
        // tree levels. A row of -1 means the whole column, and a column of -1 the whole row.
        if (col != -1) {
            if ((firstLeaf == -1) || (col <= firstLeaf)) col++; else col = firstLeaf + 1;
        }
        if (row == -1) setImagesForCol(col, open, closed); else if (col == -1) setImagesForRow(row, open, closed); else {
            Object node = getCellNode(row, col);
            setImagesForNode(node, open, closed);
            setNodeHeight(Math.max(open.getHeight(this), closed.getHeight(this)));
        }
        repaint();
    }

    /**
     * Also stores the choice in showRoot.
     */
    public void showRootNode(boolean show) {
        showRoot = show;
        setRootVisible(show);
        repaint();
    }

    /**
     * Re-reads the tree and repaints after each folder state change.
     */
    public void outlinerFolderStateChangeEnd(JCOutlinerEvent ev) {
        folderChanged(root);
        repaint();
    }

    /**
     * Each child is treated as a folder. When its own children sit at level col they all get the
     * images; otherwise the search goes one level deeper. A child with no children ends the whole
     * call.
     */
    public void goOverChildren(Vector children, int col, Image open, Image closed) {
        if (children == null) return;
        for (int i = 0; i < children.size(); i++) {
            Object node = children.elementAt(i);
            Vector newChildren = ((JCOutlinerFolderNode) node).getChildren();
            if (newChildren == null) return;
            int level = ((JCOutlinerNode) newChildren.elementAt(0)).getLevel();
            if (level == col) {
                for (int j = 0; j < newChildren.size(); j++) {
                    setImagesForNode(newChildren.elementAt(j), open, closed);
                }
            } else goOverChildren(newChildren, col, open, closed);
        }
    }

    /**
     * Removes every leaf under the folder through removeLeaf, so rows and local marks stay in
     * step, then detaches the folder and prunes empty ancestors.
     */
    public void removeBranch(JCOutlinerFolderNode fatherFolder) {
        Vector children = fatherFolder.getChildren();
        if (children == null) {
            fatherFolder.getParent().removeChild(fatherFolder);
        } else {
            // Always takes element 0, so each removal must shorten the child list for the loop to
            // end.
            while (children.size() > 0) {
                if (children.elementAt(0) instanceof JCOutlinerFolderNode) {
                    removeBranch((JCOutlinerFolderNode) children.elementAt(0));
                } else {
                    removeLeaf((JCOutlinerNode) children.elementAt(0));
                }
            }
        }
        JCOutlinerFolderNode parent = fatherFolder.getParent();
        parent.removeChild(fatherFolder);
        JCOutlinerFolderNode newParent;
        while (parent != root && parent.getChildren() == null) {
            newParent = parent.getParent();
            newParent.removeChild(parent);
            parent = newParent;
        }
        repaint();
    }

    public int getMinimumPresentedRows() {
        return minimumPresentedRows;
    }

    /**
     * Also passes the value to the outliner as its visible row count.
     */
    public void setMinimumPresentedRows(int minimum) {
        minimumPresentedRows = minimum;
        setVisibleRows(minimum);
    }

    /**
     * Folders go through removeBranch and leaves through removeRow. A leaf missing from the row
     * list is skipped.
     */
    public void removeSelectedRows() {
        JCOutlinerFolderNode folder = null;
        JCOutlinerNode leaf = null;
        Object[] allSelectedObjects = getSelectedNodes();
        if (allSelectedObjects == null) return;
        for (int i = 0; i < allSelectedObjects.length; i++) {
            if (allSelectedObjects[i] instanceof JCOutlinerFolderNode) {
                folder = (JCOutlinerFolderNode) allSelectedObjects[i];
                removeBranch(folder);
            } else {
                leaf = (JCOutlinerNode) allSelectedObjects[i];
                int leafIndex = leafsVector.indexOf(leaf);
                if (leafIndex != -1) removeRow(leafIndex);
            }
        }
        repaint();
    }

    /**
     * Ignored in free-depth mode, so that tree keeps its initial root label.
     */
    public void setRootName(String name) {
        if (firstLeaf == -1) return;
        rootName = name;
        root.setLabel(rootName);
        repaint();
    }

    public String getRootName() {
        return rootName;
    }

    /**
     * Each row comes from getRow without its root label. With -1 every local leaf is listed in the
     * order it was marked; otherwise the row is returned only if it is local, and null if not.
     */
    public Vector buildLocalValuesLines(int index) {
        Vector v = new Vector();
        if (index == -1) {
            for (int i = 0; i < localValues.size(); i++) {
                if (localValues.elementAt(i) != null) {
                    Vector row = getRow(getIndexOfLeaf((JCOutlinerNode) localValues.elementAt(i)));
                    row.removeElementAt(0);
                    v.addElement((Vector) row);
                }
            }
            return v;
        }
        JCOutlinerNode leaf = (JCOutlinerNode) leafsVector.elementAt(index);
        if (localValues.indexOf(leaf) != -1) {
            Vector row1 = getRow(index);
            row1.removeElementAt(0);
            return row1;
        } else return null;
    }

    public void outlinerNodeSelectBegin(JCOutlinerEvent ev) {
    }

    /**
     * Turns a zero-based column into a tree level the same way getCell does. At level 1 the root's
     * own child list is returned; deeper levels are collected into a new Vector.
     */
    public Vector getColumnNodes(int index) {
        if ((firstLeaf == -1) || (index <= firstLeaf)) index++; else index = firstLeaf + 1;
        Vector column = new Vector();
        JCOutlinerNode node = getRootNode();
        Vector children = node.getChildren();
        int level = node.getLevel() + 1;
        if (level == index) return children;
        buildColumnVector(column, node, index);
        return column;
    }

    /**
     * statusColumn is zero-based here, as getCell expects.
     */
    public String getStatusForRow(int index) {
        return (String) getCell(index, statusColumn);
    }

    /**
     * setCell takes one-based levels, hence the + 1. Example with firstLeaf 2 and statusColumn 3:
     * level 4 writes leaf label 1, the same cell getCell(index, 3) reads. A status column of -1
     * becomes -1, which setCell ignores.
     */
    public void setStatusForRow(int index, String newStatus) {
        setCell(index, (statusColumn == -1) ? -1 : statusColumn + 1, newStatus, false, false);
    }

    public void outlinerFolderStateChangeBegin(JCOutlinerEvent ev) {
    }

    /**
     * The colour is stored so getBackground can return it.
     */
    public void setBackground(Color c) {
        super.setBackground(c);
        defaultBackground = c;
    }

    public Color getBackground() {
        return defaultBackground;
    }

    /**
     * Same as removeLeaf, but the leaf is found by row number, which must be in range.
     */
    public void removeRow(int index) {
        JCOutlinerNode leaf = (JCOutlinerNode) leafsVector.elementAt(index);
        leafsVector.removeElementAt(index);
        localValues.removeElement(leaf);
        JCOutlinerFolderNode parent = leaf.getParent();
        parent.removeChild(leaf);
        JCOutlinerFolderNode newParent;
        while (parent != root && parent.getChildren() == null) {
            newParent = parent.getParent();
            newParent.removeChild(parent);
            parent = newParent;
        }
        repaint();
    }

    public int getRowCount() {
        return leafsVector.size();
    }

    /**
     * father must be an RTreeView. The root folder is created with the current rootName, and
     * styles are left for clientInit.
     */
    public TreeView(Object father) {
        rFather = (RTreeView) father;
        localValues = new Vector();
        leafsVector = new Vector();
        defaultBackground = Color.white;
        setBackground(defaultBackground);
        setAllowMultipleSelections(true);
        setSpacing(2);
        setScrollbarOffset(2);
        addItemListener(this);
        addKeyListener(this);
        root = new JCOutlinerFolderNode(null, rootName);
        setRootNode(root);
    }

    /**
     * Appends two's elements to one in order. A null two adds nothing.
     */
    public void connectVectors(Vector one, Vector two) {
        if (two == null) return;
        for (int i = 0; i < two.size(); i++) {
            one.addElement((Object) two.elementAt(i));
        }
    }

    /**
     * Recolours every leaf currently marked local. Later marks also use the new colour.
     */
    public void setLocalValueColor(Color c) {
        localValueRowColor = c;
        for (int i = 0; i < localValues.size(); i++) {
            changeStyle((JCOutlinerNode) localValues.elementAt(i), localStyle);
        }
    }

    public Color getLocalValueColor() {
        return localValueRowColor;
    }

    /**
     * A selected folder stands for its last leaf. In free-depth mode a folder with no leaf gives
     * its own label instead. The result starts with the root label.
     */
    public Vector getSelectedRow() {
        Vector labels = new Vector();
        JCOutlinerNode node = getSelectedNode();
        if (node == null) return null;
        Vector row = new Vector();
        if (node instanceof JCOutlinerFolderNode) node = getLastLeafOfFolder((JCOutlinerFolderNode) node);
        // With a fixed firstLeaf, selecting a folder that holds no leaf gives null.
        if ((node == null) && (firstLeaf != -1)) return null;
        if (node != null) {
            labels = (Vector) node.getLabel();
            for (int l = 0; l < labels.size(); l++) {
                row.addElement((String) labels.elementAt(l));
            }
        } else {
            node = getSelectedNode();
            row.addElement(node.getLabel());
        }
        JCOutlinerFolderNode father = node.getParent();
        while (father != null) {
            row.insertElementAt(father.getLabel(), 0);
            father = father.getParent();
        }
        return row;
    }

    /**
     * Sets state 5 on every ancestor of the selected leaf, up to and including the root.
     */
    public void setSelectedRow(int rowNumber) {
        JCOutlinerNode leaf = (JCOutlinerNode) leafsVector.elementAt(rowNumber);
        selectNode(leaf, new Event(this, Event.GOT_FOCUS, null));
        JCOutlinerFolderNode father = leaf.getParent();
        while (father != null) {
            father.setState(5);
            father = father.getParent();
        }
    }

    /**
     * Removes label index - firstLeaf from each leaf. The first leaf with too few labels ends the
     * call, leaving earlier leaves changed and skipping the repaint.
     */
    public void removeColumn(int index) {
        if ((firstLeaf == -1) || (index < firstLeaf)) return;
        int colInLeaf = index - firstLeaf;
        Vector leafs = getColumnNodes(firstLeaf);
        for (int c = 0; c < leafs.size(); c++) {
            Vector labels = (Vector) ((JCOutlinerNode) leafs.elementAt(c)).getLabel();
            if (labels.size() <= colInLeaf) return;
            labels.removeElementAt(colInLeaf);
            ((JCOutlinerNode) leafs.elementAt(c)).setLabel(labels);
        }
        repaint();
    }

    /**
     * Looks only at the first selected node: -1 means none, 0 the root, 1 another folder and 2 a
     * leaf.
     */
    public int getTypeOfSelectedNode() {
        JCOutlinerNode[] nodes = getSelectedNodes();
        if (nodes == null) return -1;
        if (nodes[0] instanceof JCOutlinerFolderNode) {
            if (((JCOutlinerFolderNode) nodes[0]).equals(root)) return 0; else return 1;
        } else return 2;
    }

    /**
     * Appends data[c] to the c-th leaf in tree order, so data needs at least one entry per leaf.
     */
    public void addColumn(Vector data) {
        if ((firstLeaf == -1) || (data == null)) return;
        Vector leafs = getColumnNodes(firstLeaf);
        for (int c = 0; c < leafs.size(); c++) {
            Vector labels = (Vector) ((JCOutlinerNode) leafs.elementAt(c)).getLabel();
            labels.addElement(data.elementAt(c).toString());
            ((JCOutlinerNode) leafs.elementAt(c)).setLabel(labels);
        }
        repaint();
    }

    /**
     * Takes effect only when setAllStyles next runs, in clientInit.
     */
    public void setShortcut(boolean set) {
        displayShortcut = set;
    }

    /**
     * Folders get separate open and closed icons. Leaves take only the open image as their item
     * icon.
     */
    public void setImagesForNode(Object node, Image open, Image closed) {
        if (node == null) return;
        if (node instanceof JCOutlinerFolderNode) {
            JCOutlinerNodeStyle folderStyle = new JCOutlinerNodeStyle(((JCOutlinerFolderNode) node).getStyle());
            folderStyle.setFolderClosedIcon(closed);
            folderStyle.setFolderOpenIcon(open);
            ((JCOutlinerFolderNode) node).setStyle(folderStyle);
        } else {
            JCOutlinerNodeStyle leafStyle = new JCOutlinerNodeStyle(((JCOutlinerNode) node).getStyle());
            leafStyle.setItemIcon(open);
            ((JCOutlinerNode) node).setStyle(leafStyle);
        }
    }

    /**
     * Creates one folder per missing level, then one leaf holding the rest of the row, and inserts
     * the leaf into leafsVector at its tree-order position. rowVector is always emptied.
     */
    public void addBranchUnderNode(JCOutlinerFolderNode lastNode, Vector rowVector, boolean selectToo, boolean local, int lastNodeLevel) {
        JCOutlinerFolderNode newFolder;
        JCOutlinerNode newNode = null;
        int numFolders;
        // With firstLeaf 2 and one folder already matched (lastNodeLevel 1), row [B, x, y] gets
        // one folder B and leaf [x, y]. In free-depth mode every element but the last becomes a
        // folder.
        if (firstLeaf == -1) numFolders = rowVector.size() - 1; else numFolders = (firstLeaf - lastNodeLevel);
        for (int i = 0; i < numFolders; i++) {
            newFolder = new JCOutlinerFolderNode(rowVector.elementAt(i));
            newFolder.setStyle(folderStyle);
            newFolder.setState(1);
            lastNode.addNode(newFolder);
            lastNode = newFolder;
            if (selectToo) newFolder.setState(5);
        }
        // In free-depth mode a row ending in an empty string creates only folders and no leaf.
        if ((firstLeaf == -1) && (((String) rowVector.lastElement()).equals(""))) {
            rowVector.removeAllElements();
            return;
        }
        Vector labels = new Vector();
        int i = 0;
        for (int l = numFolders; l < rowVector.size(); l++) {
            labels.addElement((String) rowVector.elementAt(l));
            i++;
        }
        newNode = new JCOutlinerNode(labels);
        newNode.setStyle(leafStyle);
        lastNode.addNode(newNode);
        // The row position must be computed after addNode, because findIndexOfNewLeaf looks at the
        // leaf's siblings.
        int index = findIndexOfNewLeaf(newNode);
        leafsVector.insertElementAt(newNode, index);
        if (selectToo) selectNode(newNode, new Event(this, Event.GOT_FOCUS, null));
        if (local) {
            changeStyle(newNode, localStyle);
            localValues.addElement(newNode);
        }
        rowVector.removeAllElements();
    }

    /**
     * col is the position in row matching this node's children. When col reaches the row's last
     * position, a folder answers with its last leaf's row.
     */
    public int findFirstIndex(JCOutlinerNode node, Vector row, int col) {
        if (col == row.size() - 1) {
            if (node instanceof JCOutlinerFolderNode) {
                return getIndexOfLeaf(getLastLeafOfFolder((JCOutlinerFolderNode) node));
            }
        }
        Vector children = node.getChildren();
        String nextElement = (String) row.elementAt(col);
        for (int i = 0; i < children.size(); i++) {
            if (!(children.elementAt(i) instanceof JCOutlinerFolderNode)) {
                boolean found = true;
                Vector labels = (Vector) ((JCOutlinerNode) children.elementAt(i)).getLabel();
                for (int j = 0; j < labels.size(); j++) {
                    nextElement = (String) row.elementAt(j + col);
                    // A null row entry matches any label.
                    if ((nextElement != null) && (!labels.elementAt(j).toString().equals(nextElement))) {
                        found = false;
                        break;
                    }
                }
                if (found) return getIndexOfLeaf((JCOutlinerNode) children.elementAt(i));
            } else {
                // The recursion moves one column deeper for each folder level.
                if (nextElement == null || ((JCOutlinerFolderNode) children.elementAt(i)).getLabel().toString().equals(nextElement)) return findFirstIndex((JCOutlinerNode) children.elementAt(i), row, col + 1);
            }
        }
        return -1;
    }

    /**
     * Repaints after each horizontal scroll step as well.
     */
    protected void scrollHorizontal(JCAdjustmentEvent ev, int value) {
        super.scrollHorizontal(ev, value);
        repaint();
    }

    /**
     * Empties the tree, the row list and the local marks together, so row numbers start again from
     * 0.
     */
    public void removeAllRows() {
        root.removeChildren();
        leafsVector.removeAllElements();
        if (localValues != null) localValues.removeAllElements();
        repaint();
    }

    /**
     * Same codes as getTypeOfSelectedNode, for the node at a row and tree level.
     */
    public int getNodeType(int row, int col) {
        JCOutlinerNode node = (JCOutlinerNode) getCellNode(row, col);
        if (node == null) return -1;
        if (node instanceof JCOutlinerFolderNode) {
            if (((JCOutlinerFolderNode) node).equals(root)) return 0; else return 1;
        } else return 2;
    }
}
