package Components.Table;

import Utility.Compare;
import Utility.Convert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.util.Vector;

import jclass.table3.JCCellRange;
import jclass.table3.Sort;
import jclass.table3.StandardCellBorder;
import jclass.table3.Table;
import jclass.util.JCSortable;
import jclass.util.JCVector;

public class KLGTable extends Table implements JCSortable {

	/**
	 * A field; Defines the minimum number of visible rows.
	 */
	public int minimumPresentedRows = 11;

	/**
	 * A field; Defines the number of columns that presented in KLGTable.
	 */
	public int presentedColumnsNum = 0;

	/**
	 * A field; Points to the KLGDataSource object, that controls on data of
	 * KLGTable.
	 */
	private KLGVectorDataSource data;

	/**
	 * A field; Defines the color of the local value lines. i.e - the color of
	 * lines that value foe the cells of which belong to the ValList, is
	 * currently contain the local value and not the value that specified for
	 * each cell.
	 */
	private Color localValueRowColor = null;

	/**
	 * A field; Defines the background color of a selected line.
	 */
	private Color selectedBackground = null;

	/**
	 * A field; Defines the color of the text in a selected line.
	 */
	private Color selectedForeground = null;

	/**
	 * A field; Used for sorting the KLGTable.
	 */
	private boolean sortedTableFlag = false;

	/**
	 * A field; Used for automatic sorting the KLGTable.
	 */
	private boolean userSortedTableFlag = true;

	/**
	 * A field; Indicates of which columns the table is sorted.
	 */
	private Vector columnsSortedBy = new Vector();

	/**
	 * A field; Indicates sort drictions of each column the table sorted by. The
	 * position of a direction matches to same column position at the
	 * 'columnsSortedBy' vector field.
	 */
	private Vector columnsSortDirection = new Vector();

	/**
	 * A field; Defines the user sort flag.
	 */
	private boolean userSort = false;

	/**
	 * A field; Defines the automatic sort flag.
	 */
	private boolean automaticSort = false;

	/**
	 * A field; Holds the selected rows indexes before a table sort has made.
	 */
	private Vector selectedRowsIndexesBeforeSort = new Vector();

	/**
	 * A field; Holds the selected rows before a table sort has made.
	 */
	private Vector selectedRowsBeforeSort = new Vector();

	/**
	 * A field; Holds the indexes of the invisible rows of the table.
	 */
	private Vector InvisibleRowsVec = new Vector();

	/**
	 * A field; Holds the number of visible rows of the table.
	 */
	private int numOfVisibleRows = 0;

	/**
	 * A field; Holds the number of invisible rows of the table.
	 */
	private int numOfInvisibleRows = 0;

	/**
	 * A field; Holds the columns indexes of the table.
	 */
	private Vector columnsIndexsVec = new Vector();

	/**
	 * A field; Holds the KLG object index of the table.
	 */
	private String KLGObjectIndex;

	/**
	 * A field; The vector that holds all the rows that thier colors are
	 * currently changed to the local value color.
	 */
	private Vector localRowsColored = new Vector();

	/**
	 * A field; The vector that holds all the rows that thier colors are
	 * currently changed to deleted color.
	 */
	private Vector deletedRowsColored = new Vector();

	/**
	 * A field; The vector that holds all the rows that thier colors are
	 * currently changed and not to deleted color.
	 */
	private Vector nonDeletedRowsColored = new Vector();

	/**
	 * A field; Keeps the non deleted colors for the non deleted rows.
	 */
	private Vector nonDeletedColors = new Vector();

	/**
	 * Size of the sort arrow.
	 */
	static final int ARROW_SIZE = 4;

	/**
	 * Method: compare2Lines(Vector columnsIndexes, int firstRowInd, int
	 * secondRowInd, int MinOrMax) Status: public
	 * 
	 * @param columnsIndexes
	 *            a Vector object.
	 * @param firstRowInd
	 *            int
	 * @param secondRowInd
	 *            int
	 * @param MinOrMax
	 *            int
	 * @return int
	 * 
	 * Returns the 'MIN' or 'MAX' line of the 2 specified lines.
	 * 
	 */
	public int compare2Lines(Vector columnsIndexes, int firstRowInd, int secondRowInd, int MinOrMax) {
		// Both cells are read from the first column in columnsIndexes; on a tie the next columns
		// decide the result in order.
		CellObject cellObj1 = new CellObject();
		CellObject cellObj2 = new CellObject();

		cellObj1 = (CellObject) data.getTableDataItem4RTable(firstRowInd, ((Integer) columnsIndexes.elementAt(0)).intValue());
		cellObj2 = (CellObject) data.getTableDataItem4RTable(secondRowInd, ((Integer) columnsIndexes.elementAt(0)).intValue());

		long compareResult = compare(cellObj1, cellObj2);

		if (compareResult == 0) {
			if (columnsIndexes.size() > 1) {
				// for the partial order
				Vector shortColumnsIndexes = new Vector();
				// A shortened copy is made so the caller's column list is left as it was.
				shortColumnsIndexes = (Vector) columnsIndexes.clone();
				shortColumnsIndexes.removeElementAt(0);
				return compare2Lines(shortColumnsIndexes, firstRowInd, secondRowInd, MinOrMax);
			}
			else {
				// When every column ties, the first row is returned, so ties always favour
				// firstRowInd.
				return firstRowInd;
			}
		}
		else if (MinOrMax == MIN) {
			// With MIN, a positive result means the first cell is greater, so the second row is
			// the smaller one.
			if (compareResult > 0) {
				return secondRowInd;
			}
		}
		else if (MinOrMax == MAX) {
			// With MAX, a negative result means the first cell is smaller, so the second row is
			// the larger one.
			if (compareResult < 0) {
				return secondRowInd;
			}
		}
		// Any MinOrMax value other than MIN or MAX falls through here and returns the first row.
		return firstRowInd;

	}

	/**
	 * Method: setInvisibleRowsVecElem(Integer InvisibleRow) Status: public
	 * 
	 * @param InvisibleRow
	 *            an Integer object.
	 * 
	 * Adds a new element to the 'InvisibleRowsVec' vector.
	 * 
	 */
	public void setInvisibleRowsVecElem(Integer InvisibleRow) {
		InvisibleRowsVec.addElement(InvisibleRow);
	}

	/**
	 * Method: getColumnsSortDirection(). Status: public
	 * 
	 * @return a vector object.
	 * 
	 * Returns the direction of sort of each column that the table is sorted by.
	 * 
	 */
	public Vector getColumnsSortDirection() {
		return columnsSortDirection;
	}

	/**
	 * Method: setColumnsSortDirection(Vector directions). Status: public
	 * 
	 * @param directions
	 *            a vector object.
	 * 
	 * Sets the direction of sort of each column that the table is sorted by.
	 * 
	 */
	public void setColumnsSortDirection(Vector directions) {
		columnsSortDirection = directions;
	}

	/**
	 * Method: addRow(java.lang.Object rowData, int index). Status: public
	 * 
	 * @param rowData
	 *            an object.
	 * @param index
	 *            an integer.
	 * 
	 * Adds a row to the table.
	 * 
	 */
	public void addRow(Object rowData, int index) {
		data.addRow(rowData, index);
	}

	/**
	 * Method: getTotalRowCount(). Status: public
	 * 
	 * @return an integer.
	 * 
	 * Returns the total number of rows at the table.
	 * 
	 */
	public int getTotalRowCount() {
		return data.getTotalRowCount();
	}

	/**
	 * Method: setTForeground(java.awt.Color c). Status: public
	 * 
	 * @param c
	 *            a Color object.
	 * 
	 * Sets the default color of the table's text.
	 * 
	 */
	public void setTForeground(java.awt.Color c) {
		defaultForeground = c;
		// -997 stands for every row and every column in this table's calls, so one colour covers
		// all cells.
		setForeground(-997, -997, c);
	}

	/** The default foreground color. */
	private Color defaultForeground = null;

	/**
	 * Method: getTForeground(). Status: public
	 * 
	 * @return a Color object.
	 * 
	 * Returns the default color of the table's text.
	 * 
	 */
	public java.awt.Color getTForeground() {
		return defaultForeground;
	}

	/**
	 * Field: Selects the minimum line.
	 */
	public final int MIN = 1;

	/**
	 * Field: Selects the maximum line.
	 */
	public final int MAX = 0;

	/**
	 * Method: setColomnAlignment(int col, int side). Status: public
	 * 
	 * @param col
	 *            an integer.
	 * @param side
	 *            an integer.
	 * 
	 * Sets alignment for cells in column that ID value is 'col'.
	 * 
	 */
	public void setColomnAlignment(int col, int side) {
		// The side codes map as follows: 0 gives 3, 2 gives 5, and any other value gives 4.
		int JCSide = 4;
		if (side == 2) {
			JCSide = 5;
		}
		if (side == 0) {
			JCSide = 3;
		}

		setAlignment(-997, col, JCSide);
	}

	/**
	 * Method: compare(java.lang.Object a, java.lang.Object b). Status: public
	 * 
	 * @param a
	 *            an object.
	 * @param b
	 *            an object.
	 * @return a long object.
	 * 
	 * Returns the relation between 'a' to 'b' as a negative, zero or positive
	 * value.
	 * 
	 */
	public long compare(Object a, Object b) {
		long result = 0;

		// Two CellObjects of different types give 0 and so count as equal; only objects that are
		// not both CellObjects are compared as text.
		if (a instanceof CellObject && b instanceof CellObject) {
			int objTypeA = ((CellObject) a).getCellType();
			int objTypeB = ((CellObject) b).getCellType();

			if (objTypeA == objTypeB) {
				// types 0 and 6 are compared by their labels
				switch (objTypeA) {
				// Types 0 and 6 compare their labels; every other type compares its cell data, and
				// the type is passed on to Compare.
				case 0:
				case 6:
					result = Compare.compare(((CellObject) a).getCellLabel(), ((CellObject) b).getCellLabel(), objTypeA);
					break;
				default:
					result = Compare.compare(((CellObject) a).getCellData(), ((CellObject) b).getCellData(), objTypeA);
				}
			}
		}
		else {
			// Falling back to toString means a null a or b throws here.
			result = a.toString().compareTo(b.toString());
		}

		return result;
	}

	/**
	 * Method: setVisibleRow(int index, boolean visible). Status: public
	 * 
	 * @param index
	 *            an integer.
	 * @param visible
	 *            a boolean object.
	 * 
	 * Sets the visibility of a row.
	 * 
	 */
	public void setVisibleRow(int index, boolean visible) {
		if (visible == false) {
			// A height of 0 is the only mark of a hidden row; isVisibleRow tests for exactly this
			// value.
			setPixelHeight(index, 0);
		}
		else if (visible == true) {
			// Showing a row sets its height to 33001 rather than to a stored height, so any custom
			// height it had before it was hidden is not kept.
			setPixelHeight(index, 33001);
		}
	}

	/**
	 * Method: insertColumn(java.lang.Object col, int index). Status: public
	 * 
	 * @param col
	 *            an object.
	 * @param index
	 *            an integer.
	 * 
	 * Adds a new column int the index 'index'.
	 * 
	 */
	public void insertColumn(Object col, int index) {
		data.addColumn(index, null, null);
		// The header renderer is set here for the same reason as in addColumn. The col argument is
		// not used.
		setCellRenderer(-1, index, new KLGStringCellRenderer());
	}

	/**
	 * Method: setVisibleColumn(int index, boolean visible). Status: public
	 * 
	 * @param index
	 *            an integer.
	 * @param visible
	 *            a boolean object.
	 * 
	 * Sets the visibility of a column.
	 * 
	 */
	public void setVisibleColumn(int index, boolean visible) {
		if (visible == false) {
			// A width of 0 is the only mark of a hidden column; isVisibleColumn tests for exactly
			// this value.
			setPixelWidth(index, 0);
		}
		else if (visible == true) {
			// Showing a column sets its width to 33001 rather than to a stored width, so a
			// column's earlier width is lost after hiding and showing it.
			setPixelWidth(index, 33001);
		}
	}

	/**
	 * Method: sortByColumn(Vector col, Vector direction, int start_row,
	 * int end_row, JCSortable sortable) Status: public
	 * 
	 * @param col
	 *            a Vector object.
	 * @param direction
	 *            a Vector object.
	 * @param start_row
	 *            int
	 * @param end_row
	 *            int
	 * @param sortable
	 *            a JCSortable object.
	 * @return boolean
	 * 
	 * Sorts the table and return true if the sort successed.
	 * 
	 */
	public boolean sortByColumn(Vector col, Vector direction, int start_row,
			int end_row, JCSortable sortable) {

		// convert the col vec to int array
		int[] colArray = new int[col.size()];
		// direction must have at least as many entries as col, since the loop reads direction at
		// each index of col.
		int[] directionArray = new int[direction.size()];
		for (int i = 0; i < col.size(); i++) {
			colArray[i] = ((Integer) col.elementAt(i)).intValue();
			directionArray[i] = ((Integer) direction.elementAt(i)).intValue();
		}
		// sort by the columns and their directions
		return Sort.sortByColumn(this, colArray, directionArray, start_row, end_row, sortable);
	}

	/**
	 * Method: containsRow(Vector mainVec, Vector row) Status: public
	 * 
	 * @param mainVec
	 *            a Vector object.
	 * @param row
	 *            a Vector object.
	 * @return int
	 * 
	 * Returns if a specified row is contained in a spefied vecor of rows, and
	 * returns the index of the row in the specified vector of rows, in case the
	 * row was found in the vector of rows, otherwise (if it doesn't appear )
	 * returns -1
	 * 
	 */
	public int containsRow(Vector mainVec, Vector row) {
		Vector elem = new Vector();
		String e1 = null, e2 = null;
		boolean result = false;
		int rowInd = -1;

		// An empty list can never hold a match.
		if (mainVec.size() == 0)
			return -1;

		for (int i = 0; i < mainVec.size(); i++) {
			elem = (Vector) mainVec.elementAt(i);
			// Only rows of the same length are compared. Elements are compared as Strings, so both
			// vectors must hold Strings and no nulls.
			if (elem.size() == row.size()) {
				for (int j = 0; j < elem.size(); j++) {
					rowInd = i;
					e1 = (String) elem.elementAt(j);
					e2 = (String) row.elementAt(j);

					if (!(e1.equals(e2))) {
						result = false;
						break;
					}
					else {
						result = true;
					}
				}
				// Two rows that are both empty never match, because result stays false when the
				// inner loop does not run.
				if (result == true) {
					return rowInd;
				}
			}
			else {
				result = false;
			}
		}
		return -1;
	}

	/**
	 * Method: setObjectIndex(String objInd) Status: public
	 * 
	 * @param objInd
	 *            a String object.
	 * 
	 * Sets the object index of the table, through its KLG object index.
	 * 
	 */
	public void setObjectIndex(String objInd) {
		KLGObjectIndex = objInd;
	}

	/**
	 * Method: getObjectIndex() Status: public
	 * 
	 * @return a String object.
	 * 
	 * Returns the object index of the table, by its KLG object index.
	 * 
	 */
	public String getObjectIndex() {
		return KLGObjectIndex;
	}

	/**
	 * Method: setElemInColumnsSortedBy(int columnNumber) Status: public
	 * 
	 * @param columnNumber
	 *            an integer.
	 * 
	 * Sets a new element, int the last place of the 'columnsSortedBy' vector
	 * 
	 */
	public void setElemInColumnsSortedBy(int columnNumber) {
		Integer columnNumberInteger = new Integer(columnNumber);
		columnsSortedBy.addElement(columnNumberInteger);
	}

	/**
	 * Method: setElemInColumnsSortedBy(int columnNumber, int place) Status:
	 * public
	 * 
	 * @param columnNumber
	 *            an integer.
	 * @param place
	 *            an integer.
	 * 
	 * Sets an new element int the vector 'columnsSortedBy' at the place
	 * specified by 'place'.
	 * 
	 */
	public void setElemInColumnsSortedBy(int columnNumber, int place) {
		Integer columnNumberInteger = new Integer(columnNumber);
		columnsSortedBy.setElementAt(columnNumberInteger, place);
	}

	/**
	 * Method: clearLocalRowsColored() Status: public
	 * 
	 * Clears the vector that the stores all the collored (with different color
	 * that the background) lines.
	 * 
	 */
	public void clearLocalRowsColored() {
		localRowsColored = new Vector();
	}

	/**
	 * Method: clearRowsColored() Status: public
	 * 
	 * Clears the all the rows at the vectors that holds them with different
	 * color that the background.
	 * 
	 */
	public void clearRowsColored() {
		deletedRowsColored = new Vector();
		nonDeletedRowsColored = new Vector();
		nonDeletedColors = new Vector();
	}

	/**
	 * Method: setUserSortedTableFlag(boolean flag) Status: public
	 * 
	 * @param flag
	 *            a boolean object.
	 * 
	 * Sets the flag of user automatic sort.
	 * 
	 */
	public void setUserSortedTableFlag(boolean flag) {
		userSortedTableFlag = flag;
	}

	/**
	 * Method: getUserSortedTableFlag() Status: public
	 * 
	 * @return boolean
	 * 
	 * Returns the flag of user automatic sort.
	 * 
	 */
	public boolean getUserSortedTableFlag() {
		return userSortedTableFlag;
	}

	/**
	 * Method: getMinMaxLine(Vector columnsIndexes, int MinOrMax) Status: public
	 * 
	 * @param columnsIndexes
	 *            a Vector object.
	 * @param MinOrMax
	 *            int
	 * @return a Vector object.
	 * 
	 * Returns the 'MIN' or 'MAX' line in the table.
	 * 
	 */
	public Vector getMinMaxLine(Vector columnsIndexes, int MinOrMax) {
		CellObject cellObj1 = new CellObject();
		CellObject cellObj2 = new CellObject();
		int rightIndex = 0;
		Vector minMaxRow = new Vector();

		// Rows are scanned in view order starting at view row 0, and each is mapped to its data
		// row. The method needs at least one row and at least one column index.
		rightIndex = getDataView().getDataRow(0);
		int currentMinMaxRow = rightIndex;

		cellObj1 = (CellObject) data.getTableDataItem4RTable(currentMinMaxRow, ((Integer) columnsIndexes.elementAt(0)).intValue());

		for (int i = 1; i < getRowCount(); i++) {
			rightIndex = getDataView().getDataRow(i);
			cellObj2 = (CellObject) data.getTableDataItem4RTable(rightIndex, ((Integer) columnsIndexes.elementAt(0)).intValue());

			long compareResult = compare(cellObj1, cellObj2);

			if (compareResult == 0) {
				// On a tie the later columns decide the result. cellObj1 is not moved to the
				// winner here, so later comparisons still use the cell of the row that won on the
				// first column.
				if (columnsIndexes.size() > 1) {
					// for the partial order
					Vector shortColumnsIndexes = new Vector();
					shortColumnsIndexes = (Vector) columnsIndexes.clone();
					shortColumnsIndexes.removeElementAt(0);
					currentMinMaxRow = compare2Lines(shortColumnsIndexes, currentMinMaxRow, rightIndex, MinOrMax);
				}
			}
			else if (MinOrMax == MIN) {
				if (compareResult > 0) {
					cellObj1 = cellObj2;
					currentMinMaxRow = rightIndex;
				}
			}
			else if (MinOrMax == MAX) {
				if (compareResult < 0) {
					cellObj1 = cellObj2;
					currentMinMaxRow = rightIndex;
				}
			}
		}
		// currentMinMaxRow is a data row index and is used without a view lookup.
		minMaxRow = getRowForRTable(currentMinMaxRow, false);
		return minMaxRow;

	}

	/**
	 * Method: setVisibleRangeOfRows(int startIndex, int numberOfRows, boolean
	 * visible) Status: public
	 * 
	 * @param startIndex
	 *            an integer.
	 * @param numberOfRows
	 *            an integer.
	 * @param visible
	 *            a boolean object.
	 * 
	 * Sets range of rows to be visible or invisible in the table.
	 * 
	 */
	public void setVisibleRangeOfRows(int startIndex, int numberOfRows, boolean visible) {
		int i;

		if (visible == false) {
			// Rows run from startIndex to startIndex + numberOfRows - 1, for example startIndex 3
			// and numberOfRows 2 touch rows 3 and 4; a numberOfRows of zero or less changes
			// nothing.
			for (i = 0; i < numberOfRows; i++) {
				setPixelHeight(startIndex + i, 0);
			}
			return;
		}
		else if (visible == true) {
			for (i = 0; i < numberOfRows; i++) {
				setPixelHeight(startIndex + i, 33001);
			}
			return;
		}

	}

	/**
	 * Method: setNumOfVisibleRows(int num) Status: public
	 * 
	 * @param num
	 *            an integer.
	 * 
	 * Sets the field 'numOfVisibleRows' of the class.
	 * 
	 */
	public void setNumOfVisibleRows(int num) {
		numOfVisibleRows = num;
	}

	/**
	 * Method: getNumOfVisibleRows() Status: public
	 * 
	 * @return an integer.
	 * 
	 * Returns the field 'numOfVisibleRows' of the class.
	 * 
	 */
	public int getNumOfVisibleRows() {
		return numOfVisibleRows;
	}

	/**
	 * Method: setNumOfInvisibleRows(int num) Status: public
	 * 
	 * @param num
	 *            an integer.
	 * 
	 * Sets the field 'numOfInvisibleRows' of the class.
	 * 
	 */
	public void setNumOfInvisibleRows(int num) {
		numOfInvisibleRows = num;
	}

	/**
	 * Method: getNumOfInvisibleRows() Status: public
	 * 
	 * @return an integer.
	 * 
	 * Returns the field 'numOfInvisibleRows' of the class.
	 * 
	 */
	public int getNumOfInvisibleRows() {
		return numOfInvisibleRows;
	}

	/**
	 * Method: setSelectedRows(Vector indexes) Status: public
	 * 
	 * @param indexes
	 *            a Vector object.
	 * 
	 * Sets a vector of selected rows in the table.
	 * 
	 */
	public void setSelectedRows(Vector indexes) {
		// Each selected range covers every column, from 0 to the column count minus 1.
		int i = data.getNumColumns();
		Vector cellsRanges = new Vector();
		for (int j = 0; j < indexes.size(); j++) {
			int index = ((Integer) indexes.elementAt(j)).intValue();
			JCCellRange rc = new JCCellRange(index, 0, index, i - 1);
			cellsRanges.addElement(rc);
			// The selected foreground ends up taken from the last index in the list, read at
			// column 1.
			setSelectedForeground(getBackground(index, 1));
		}
		setMultipleSelectedCells(cellsRanges);
	}

	/**
	 * Method: getSelectedRows() Status: public
	 * 
	 * @return a Vector object.
	 * 
	 * Returns a Vector of the selected rows that contains vectors with the
	 * string lables (not with basic object that implement the cell). If there
	 * are no selected rows returns null.
	 * 
	 */
	public Vector getSelectedRows() {

		int numberOfRows = data.getInNumberOfRows();
		Vector v = getSelectedCells();
		// Vector for returning the selected rows.
		Vector selectedRows = new Vector();

		int v_size = v.size();
		Vector tmp = null;
		int rightIndex = 0;
		for (int i = 0; i < v_size; i++) {

			JCCellRange cr = (JCCellRange) v.elementAt(i);
			int firstRow = cr.start_row;
			int lastRow = cr.end_row;
			// A range may be given bottom to top, so its ends are swapped to go in ascending
			// order.
			if (firstRow > lastRow) {
				int tmp1 = lastRow;
				lastRow = firstRow;
				firstRow = tmp1;
			}
			// A range that begins past the real rows makes the whole method return null, even if
			// earlier ranges already collected rows.
			if (firstRow + 1 > numberOfRows)
				return null;

			// The end of the range is clipped to the last real row.
			if (lastRow + 1 > numberOfRows)
				lastRow = numberOfRows - 1;

			int cols_size = data.getNumColumns();
			for (int j = firstRow; j <= lastRow; j++) {
				// A view row is mapped to its data row before the cells are read, so the row shown
				// on screen is the one returned.
				rightIndex = getDataView().getDataRow(j);
				tmp = new Vector();
				for (int k = 0; k < cols_size; k++) {
					tmp.addElement(data.getTableDataItem4RTable(rightIndex, k));
				}
				Vector rowWithStringFields = new Vector();
				for (int m = 0; m < tmp.size(); m++) {
					String stringField = new String();
					stringField = ((CellObject) tmp.elementAt(m)).getCellLabel();
					rowWithStringFields.addElement(stringField);
				}
				selectedRows.addElement(rowWithStringFields);
			}
		}

		if (selectedRows.size() == 0) {
			return null;
		}
		else {
			return (selectedRows);
		}
	}

	/**
	 * Method: getSelectedRowNum() Status: public
	 * 
	 * @return an integer.
	 * 
	 * Returns the index number of the first selected row. Returns -1, If there
	 * are no selected rows.
	 * 
	 */
	public int getSelectedRowNum() {

		int numberOfRows = data.getInNumberOfRows();
		Vector v = getSelectedCells();

		// Only the first selection range is used.
		if ((v == null) || (v.size() < 1)) {
			return -1;
		}
		JCCellRange cr = (JCCellRange) v.elementAt(0);

		int firstRow = cr.start_row;

		// The value returned is a data row index, not a view position.
		firstRow = getDataView().getDataRow(firstRow);

		// A row past the real rows counts as no selection.
		if (firstRow + 1 > numberOfRows)
			return -1;

		return firstRow;
	}

	/**
	 * Method: changeColumnsLabels() Status: public
	 * 
	 * Checks which columns appear at the 'columnsSortedBy' vector and marks
	 * their header renderers as sorted, with their sort direction.
	 * 
	 */
	public void changeColumnsLabels() {
		// If either list is empty, every header is marked as not sorted. Elsewhere the two vectors
		// are read in parallel, so a direction must exist at each position of a sorted column.
		if ((getColumnsSortedBy().size() == 0) || (getColumnsSortDirection().size() == 0)) {
			// In case the table is not sorted by any column
			for (int j = 0; j < getNumColumns(); j++) {
				((KLGStringCellRenderer) getCellRenderer(-1, j)).setSortedByCell(false);
			}
			return;
		}

		for (int i = 0; i < getNumColumns(); i++) {

			Integer columnNum = new Integer(i);

			if (getColumnsSortedBy().contains(columnNum)) {

				int columnIndex = getColumnsSortedBy().indexOf(columnNum);
				int direction = ((Integer) getColumnsSortDirection().elementAt(columnIndex)).intValue();

				((KLGStringCellRenderer) getCellRenderer(-1, i)).setSortedByCell(true);
				((KLGStringCellRenderer) getCellRenderer(-1, i)).setSortDirection(direction);
			}
			else {

				((KLGStringCellRenderer) getCellRenderer(-1, i)).setSortedByCell(false);
			}
		}
	}

	/**
	 * Method: setLocalRowsColoredElem(Integer rowIndex) Status: public
	 * 
	 * @param rowIndex
	 *            an integer.
	 * 
	 * For a given index of row, this method sets this row as colored line that
	 * a value for it from the ValList is local.
	 * 
	 */
	public int setLocalRowsColoredElem(Integer rowIndex) {

		int place;
		int indInData = rowIndex.intValue();

		Vector row = getRowForRTable(indInData, false);

		// Rows are stored by their label text, not by index, so a row is still recognised after a
		// sort moves it. Adding a duplicate returns the place it already has.
		place = containsRow(localRowsColored, row);
		if (place == -1) { // the 'row' wasn't found in the localRowsColored
							// vector
			localRowsColored.addElement(row);
			place = localRowsColored.size() - 1;
		}

		return place;
	}

	/**
	 * Method: setRowsColoredElem(Integer rowIndex, boolean deleteColor, Color
	 * color) Status: public
	 * 
	 * @param rowIndex
	 *            an integer.
	 * @param deleteColor
	 *            a boolean object.
	 * @param color
	 *            a Color object.
	 * 
	 * For a given index of row, this method sets this row as colored line that
	 * was removed or inserted.
	 * 
	 */
	public int setRowsColoredElem(Integer rowIndex, boolean deleteColor, Color color) {

		int place;
		int indInData = rowIndex.intValue();

		Vector row = getRowForRTable(indInData, false);

		if (deleteColor == true) {
			// Deleted rows are kept in their own list. The colour used when they are painted again
			// is fixed as red in colorLinesAgain.
			place = containsRow(deletedRowsColored, row);
			if (place == -1) { // the 'row' wasn't found in the
								// deletedRowsColored
								// vector
				deletedRowsColored.addElement(row);
				place = deletedRowsColored.size() - 1;
			}

			return place;

		}
		else {
			// Because nonDeletedColors is filled alongside nonDeletedRowsColored, position k in
			// one list matches position k in the other. A row that is already present keeps its
			// old colour, and the new colour is ignored.
			place = containsRow(nonDeletedRowsColored, row);
			if (place == -1) { // the 'row' wasn't found in the
								// nonDeletedRowsColored vector
				nonDeletedRowsColored.addElement(row);
				nonDeletedColors.addElement(color);
				place = nonDeletedRowsColored.size() - 1;
			}

			return place;
		}
	}

	/**
	 * Method: getCell(int col, int row) Status: public
	 * 
	 * @param col
	 *            an integer.
	 * @param row
	 *            an integer.
	 * @return an object.
	 * 
	 * Returns the string label of the cell ID - (column,row) in the table.
	 * 
	 */
	public Object getCell(int col, int row) {
		String cellStr = new String();

		// get the right row index in case that the table is sorted automatically
		int rightRow = getDataView().getDataRow(row);

		// For row -1, which is the label row, the item is cast to String and not to CellObject.
		if (row == -1) {
			// the row index is the ROW_LABEL
			cellStr = (String) data.getTableDataItem4RTable(rightRow, col);
		}
		else {
			cellStr = ((CellObject) data.getTableDataItem4RTable(rightRow, col)).getCellLabel();
		}

		return cellStr;
	}

	/**
	 * Method: setElemInColumnsSortDirection( int direction ) Status: public
	 * 
	 * @param direction
	 *            an integer.
	 * 
	 * Sets direction of sort in the last place of the 'columnsSortDirection'
	 * vector.
	 * 
	 */
	public void setElemInColumnsSortDirection(int direction) {
		Integer directionInteger = new Integer(direction);
		columnsSortDirection.addElement(directionInteger);
	}

	/**
	 * Method: setElemInColumnsSortDirection( int direction, int place) Status:
	 * public
	 * 
	 * @param direction
	 *            an integer.
	 * @param place
	 *            an integer.
	 * 
	 * Sets direction of sort in the spesified 'place' in the 'columnsSortDirection'
	 * vector.
	 * 
	 */
	public void setElemInColumnsSortDirection(int direction, int place) {
		Integer directionInteger = new Integer(direction);
		columnsSortDirection.setElementAt(directionInteger, place);
	}

	/**
	 * Method: isVisibleRow(int index) Status: public
	 * 
	 * @param index
	 *            an integer.
	 * @return boolean
	 * 
	 * Returns if a row is visible or invisible in the table.
	 * 
	 */
	public boolean isVisibleRow(int index) {
		if (getPixelHeight(index) == 0) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Method: setRow(java.lang.Object rowData, int row, int index) Status:
	 * public
	 * 
	 * @param rowData
	 *            an object.
	 * @param row
	 *            an integer.
	 * @param index
	 *            an integer.
	 * 
	 * Sets the value of a cell in a field and row that their ID are given.
	 * 
	 */
	public void setRow(Object rowData, int row, int index) {

		Vector v = (Vector) rowData;
		int rightRow = row;

		// case1: set the whole row.
		if (index == -1) {
			// With index -1 every element of the vector is written. Otherwise only the element at
			// index is written. The row is used as given, without mapping it through the view.
			for (int i = 0; i < v.size(); i++) {
				data.setCell(rightRow, i, v.elementAt(i));
			}
			return;
		}

		// case2: set the row in the specified index
		data.setCell(rightRow, index, v.elementAt(index));
	}

	/**
	 * Method: getRow(int index) Status: public
	 * 
	 * @param index
	 *            an integer.
	 * @return a Vector object.
	 * 
	 * Returns the cells of the row in place 'index'.
	 * 
	 */
	public Vector getRow(int index) {
		return data.getRow(index);
	}

	/**
	 * Method: setTBackground(java.awt.Color c) Status: public
	 * 
	 * @param c
	 *            a Color object.
	 * 
	 * Sets the default color of the table's background.
	 * 
	 */
	public void setTBackground(java.awt.Color c) {
		defaultBackground = c;
		// The same -997 range as in setTForeground, applied to the background.
		setBackground(-997, -997, c);
	}

	/** The default background color. */
	private Color defaultBackground = null;

	/**
	 * Method: getTBackground() Status: public
	 * 
	 * @return a Color object.
	 * 
	 * Returns the default color of the table's background.
	 * 
	 */
	public java.awt.Color getTBackground() {
		return defaultBackground;
	}

	/**
	 * Method: getElementsNum() Status: public
	 * 
	 * @return an integer.
	 * 
	 * Returns the total number of element (visible and invisible) in the table.
	 * 
	 */
	public int getElementsNum() {
		return (numOfVisibleRows + numOfInvisibleRows);

	}

	/**
	 * Method: setLocalValueRow(int index, boolean localValue) Status: public
	 * 
	 * @param index
	 *            an integer.
	 * @param localValue
	 *            a boolean object.
	 * 
	 * Colors the row with the local value color, or back with the default
	 * background color.
	 * 
	 */
	public void setLocalValueRow(int index, boolean localValue) {

		int rightIndex = index;
		for (int i = 0; i < getDataView().getNumRows(); i++) {
			int tempIndex;
			tempIndex = getDataView().getDataRow(i);
			// The table is searched for the view position whose data row equals index. If none is
			// found, index itself is used as the view row.
			if (tempIndex == index) {
				rightIndex = i;
				break;
			}
		}
		// The colour is applied to every column of the row found above, so a sorted view still
		// colours the row that holds the data.
		if (localValue == true) {
			setBackground(rightIndex, -997, localValueRowColor);
		}
		else {
			setBackground(rightIndex, -997, defaultBackground);
		}

		// The selected text colour is reset to this row's background, so the text of a selected
		// coloured row takes the row's colour.
		setSelectedForeground(getBackground(rightIndex, 1));

	}

	/**
	 * Method: setColumn(java.lang.Object colData,int index) Status: public
	 * 
	 * @param colData
	 *            an object.
	 * @param index
	 *            an integer.
	 * 
	 * Replaces a column by deleting the column at 'index' and adding a new
	 * empty column at 'index'.
	 * 
	 */
	public void setColumn(Object colData, int index) {
		// colData is not used.
		data.deleteColumns(index, 1);
		data.addColumn(index, null, null);
	}

	/**
	 * Method: getColumn(int index) Status: public
	 * 
	 * @param index
	 *            an integer.
	 * @return a Vector object.
	 * 
	 * Returns the cells of the field in place 'index'.
	 * 
	 */
	public Vector getColumn(int index) {
		Vector tmp = new Vector();
		Vector tmpStrings = new Vector();
		int num_rows = getRowCount();
		int rightIndex = 0;
		for (int i = 0; i < num_rows; i++) {
			// Rows are read by data index, not by view order, so after a sort the labels come back
			// in data order.
			tmp.addElement(data.getTableDataItem4RTable(i, index));
		}

		for (int i = 0; i < tmp.size(); i++) {
			String stringField = new String();
			stringField = ((CellObject) tmp.elementAt(i)).getCellLabel();
			tmpStrings.addElement(stringField);
		}

		return tmpStrings;
	}

	/**
	 * Method: isVisibleColumn(int index) Status: public
	 * 
	 * @param index
	 *            an integer.
	 * @return boolean
	 * 
	 * Returns if a column is visible or invisible in the table.
	 * 
	 */
	public boolean isVisibleColumn(int index) {
		if (getPixelWidth(index) == 0) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Method: setColumnsIndexsVec(Vector Indexes) Status: public
	 * 
	 * @param Indexes
	 *            a Vector object.
	 * 
	 * Sets the field 'columnsIndexsVec' of the class.
	 * 
	 */
	public void setColumnsIndexsVec(Vector Indexes) {
		columnsIndexsVec = Indexes;
	}

	/**
	 * Method: setMultipleSelectedCells(Vector ranges) Status: public
	 * 
	 * @param ranges
	 *            a Vector object.
	 * 
	 * Selects the cells of all the specified ranges.
	 * 
	 */
	public void setMultipleSelectedCells(Vector ranges) {
		JCVector temp;

		JCVector list = new JCVector();
		for (int k = 0; k < ranges.size(); k++) {
			list.addElement(ranges.elementAt(k));
		}

		// list is always a new object at this point, so the first branch is never taken.
		if (list == null) {
			temp = new JCVector();
		}
		else {
			temp = list;
		}

		setSelectedCells(temp);
	}

	/**
	 * Method: getColumnsIndexsVec() Status: public
	 * 
	 * @return a Vector object.
	 * 
	 * Returns the field 'columnsIndexsVec' of the class.
	 * 
	 */
	public Vector getColumnsIndexsVec() {
		return columnsIndexsVec;
	}

	/**
	 * Method: getUserSort() Status: public
	 * 
	 * @return boolean
	 * 
	 * Returns if the table was sorted by the user automatically.
	 * 
	 */
	public boolean getUserSort() {
		return userSort;
	}

	/**
	 * Method: setUserSort(boolean flag) Status: public
	 * 
	 * @param flag
	 *            a boolean object.
	 * 
	 * Sets the 'flag' to be the user sort flag ( i.e - tells whether the table
	 * was sorted by the user or not ).
	 * 
	 */
	public void setUserSort(boolean flag) {
		userSort = flag;
	}

	/**
	 * Method: getLocalRowsColored() Status: public
	 * 
	 * @return a Vector object.
	 * 
	 * Return the vector that holds all the colored (with local value color)
	 * rows in the table.
	 * 
	 */
	public Vector getLocalRowsColored() {
		return localRowsColored;
	}

	/**
	 * Method: getDeletedRowsColored() Status: public
	 * 
	 * @return a Vector object.
	 * 
	 * Return the vector that holds all the colored (with deleted color) rows in
	 * the table.
	 * 
	 */
	public Vector getDeletedRowsColored() {
		return deletedRowsColored;
	}

	/**
	 * Method: setWaitingForData(boolean b) Status: public
	 * 
	 * @param b
	 *            a boolean object.
	 * 
	 * Tells the underlying model whether or not to wait for data.
	 * 
	 */
	public void setWaitingForData(boolean b) {
		data.setWaitingForData(b);
	}

	/**
	 * Method: setStyled() Status: public
	 * 
	 * Applies the default style of the table.
	 * 
	 */
	public void setStyled() {

		SystemColor systemColor1 = SystemColor.window;
		SystemColor systemColor2 = SystemColor.windowText;
		SystemColor systemColor3 = SystemColor.control;
		SystemColor systemColor4 = SystemColor.controlText;
		SystemColor systemColor5 = SystemColor.textHighlight;
		SystemColor systemColor6 = SystemColor.textHighlightText;

		setForeground(-1, -1, Color.black);
		setCellBorderType(-1, -1, new StandardCellBorder(4));
		setCellBorderType(-1, -1, 0);
		setSelectedBackground(new Color(0, 0, 130));

		setCharWidth(-998, 5);
	}

	/**
	 * Method: getNonDeletedRowsColored() Status: public
	 * 
	 * @return a Vector object.
	 * 
	 * Return the vector that holds all the colored rows that their colors are
	 * not deleted or local vaule color.
	 * 
	 */
	public Vector getNonDeletedRowsColored() {
		return nonDeletedRowsColored;
	}

	/**
	 * Method: getMinimumPresentedRows() Status: public
	 * 
	 * @return an integer.
	 * 
	 * Returns the minimum presented rows.
	 * 
	 */
	public int getMinimumPresentedRows() {
		return minimumPresentedRows;
	}

	/**
	 * Method: setMinimumPresentedRows(int minimum) Status: public
	 * 
	 * @param minimum
	 *            an integer.
	 * 
	 * Sets the minimum presented rows to be the spesified number.
	 * 
	 */
	public void setMinimumPresentedRows(int minimum) {
		minimumPresentedRows = minimum;
		// The new minimum is passed on to the data source at once.
		data.setPresentedRows(minimumPresentedRows);
	}

	/**
	 * Method: removeSelectedRows() Status: public
	 * 
	 * Removes the rows that selected in the table by the user or programmly.
	 * 
	 */
	public void removeSelectedRows() {
		int numberOfRows = data.getInNumberOfRows();
		Vector v = getSelectedCells();

		if ((v == null) || (v.size() == 0)) {
			// if there's no selected cells
			return;
		}

		JCCellRange cr = (JCCellRange) v.firstElement();
		int firstRow = cr.start_row;
		int lastRow = cr.end_row;
		if (firstRow > lastRow) {
			int tmp = lastRow;
			lastRow = firstRow;
			firstRow = tmp;
		}
		// Only the first selection range is removed, and only if it begins within the real rows.
		if (firstRow + 1 > numberOfRows)
			return;
		if (lastRow + 1 > numberOfRows)
			lastRow = numberOfRows - 1;

		// Repainting is switched off during the bulk change and switched on again before the
		// presented row count is restored.
		setRepaint(false);
		int rightIndex = 0;
		// Each view row is mapped to its data row, from the last up, so the removals do not shift
		// the rows still to be removed.
		for (int j = lastRow; j >= firstRow; j--) {
			rightIndex = getDataView().getDataRow(j);
			data.removeRow(rightIndex);
		}
		// Example: with 10 rows and rows 2 to 4 removed, 7 rows remain, and rows 2 to 6 get the
		// labels "3" to "7".
		numberOfRows = numberOfRows - (lastRow - firstRow + 1);
		for (int i = firstRow; i < numberOfRows; i++) {
			rightIndex = i;
			data.setRowLabel(rightIndex, "" + (rightIndex + 1));
		}
		setRepaint(true);

		// Restores the minimum number of presented rows after removing rows.
		data.setPresentedRows(minimumPresentedRows);
	}

	/**
	 * Method: KLGMatchRows(java.lang.Object data) Status: private
	 * 
	 * @param data
	 *            an object.
	 * @return an integer.
	 * 
	 * Finds out which row matches the given data.
	 * 
	 */
	private int KLGMatchRows(java.lang.Object data) {
		// Null data, an object index that fails to parse, or an empty table all give -1, which
		// callers treat as not found.
		if (data == null) {
			return -1;
		}
		// Matching goes on only when this call returns -1; any other count makes the method report
		// no match at once.
		int num = Convert.indexStringGetNumberOfKeys(getObjectIndex());
		if (num != -1) {
			return -1;
		}

		int[] indexArray = Convert.indexStringToIndexArray(getObjectIndex());
		if (indexArray == null) {
			return -1;
		}
		int indexArray_length = indexArray.length;
		Vector dataVector = (Vector) data;
		boolean match;
		int rows = getRowCount();

		// An empty table has no rows to scan.
		if (rows == 0) {
			return -1;
		}
		for (int i = 0; i < rows; i++) {
			match = true;
			// The scan walks view positions 0 to getRowCount() - 1 and reads each row without a
			// view lookup, so the returned index is a position in the data model.
			Vector currentRow = getRowForRTable(i, false);
			for (int j = 0; j < indexArray_length; j++) {
				// A null entry in the given data acts as a wildcard, so that key column is skipped
				// and any row matches on it.
				if (dataVector.elementAt(indexArray[j]) != null) {
					String s1 = dataVector.elementAt(indexArray[j]).toString();
					// Values are compared by their text, so two different objects with equal
					// toString results count as a match.
					String s2 = currentRow.elementAt(indexArray[j]).toString();
					if (!s1.equals(s2)) {
						match = false;
						break;
					}
				}
			}
			if (match) { // found
				return i;
			}
		}
		return -1;
	}

	/**
	 * Method: eraseColoredLines() Status: public
	 * 
	 * Changes all the colored lines colors to the default color (it's value is
	 * 'defaultBackground').
	 * 
	 */
	public void eraseColoredLines() {
		Vector rowData = new Vector();
		int index;

		// Each stored row is found again by its key columns, because its index may have changed
		// since it was stored.
		for (int i = 0; i < getLocalRowsColored().size(); i++) {
			rowData = (Vector) getLocalRowsColored().elementAt(i);
			index = KLGMatchRows(rowData);
			if (index != -1) { // found - search was successful
				setLocalValueRow(index, false);
			}
		}

		for (int j = 0; j < getDeletedRowsColored().size(); j++) {
			rowData = (Vector) getDeletedRowsColored().elementAt(j);
			index = KLGMatchRows(rowData);
			if (index != -1) { // found - search was successful
				setLineColor(index, getTBackground());
			}
		}

		for (int j = 0; j < getNonDeletedRowsColored().size(); j++) {
			rowData = (Vector) getNonDeletedRowsColored().elementAt(j);
			index = KLGMatchRows(rowData);
			if (index != -1) { // found - search was successful
				setLineColor(index, getTBackground());
			}
		}

	}

	/**
	 * Method: removeLocalRowsColoredElem (Integer rowIndex) Status: public
	 * 
	 * @param rowIndex
	 *            an integer.
	 * @return an integer.
	 * 
	 * For a given index of row, this method removes this row from the colored
	 * lines of local value.
	 * 
	 */
	public int removeLocalRowsColoredElem(Integer rowIndex) {

		int place;
		int indInData = rowIndex.intValue();

		Vector row = getRowForRTable(indInData, false);

		place = containsRow(localRowsColored, row);
		if (place != -1) {
			localRowsColored.removeElementAt(place);
		}

		return place;
	}

	/**
	 * Method: removeRowsColoredElem (Integer rowIndex, boolean deleteColor)
	 * Status: public
	 * 
	 * @param rowIndex
	 *            an integer.
	 * @param deleteColor
	 *            a boolean object.
	 * @return an integer.
	 * 
	 * For a given index of row, this method removes this row from the colored
	 * lines of deleted, or non deleted.
	 * 
	 */
	public int removeRowsColoredElem(Integer rowIndex, boolean deleteColor) {

		int place;
		int indInData = rowIndex.intValue();

		Vector row = getRowForRTable(indInData, false);

		if (deleteColor == true) {
			place = containsRow(deletedRowsColored, row);
			if (place != -1) {
				deletedRowsColored.removeElementAt(place);
			}
		}
		else {
			place = containsRow(nonDeletedRowsColored, row);
			if (place != -1) { // the 'row' was found in the
								// nonDeletedRowsColored
								// vector
				nonDeletedRowsColored.removeElementAt(place);
				// The colour is removed at the same place so the two parallel lists stay aligned.
				nonDeletedColors.removeElementAt(place);
			}
		}
		return place;
	}

	/**
	 * Method: showTable() Status: public
	 * 
	 * Shows the table.
	 * 
	 */
	public void showTable() {
		data.showTable();
	}

	/**
	 * Method: setHeader(java.lang.Object header,int index) Status: public
	 * 
	 * @param header
	 *            an object.
	 * @param index
	 *            an integer.
	 * 
	 * Sets the new name of the column (header).
	 * 
	 */
	public void setHeader(Object header, int index) {
		data.setColumnLabel(index, header);
	}

	/**
	 * Method: getHeader(int index) Status: public
	 * 
	 * @param index
	 *            an integer.
	 * @return an object.
	 * 
	 * Returns the name of the column.
	 * 
	 */
	public Object getHeader(int index) {
		return data.getTableColumnLabel(index);
	}

	/**
	 * Method: removeRow(int index) Status: public
	 * 
	 * @param index
	 *            an integer.
	 * 
	 * Removes the row specified by the index.
	 * 
	 */
	public void removeRow(int index) {
		data.removeRow(index);
	}

	/**
	 * Method: setSelectedRow(int index) Status: public
	 * 
	 * @param index
	 *            an integer.
	 * 
	 * Sets a row in the table as selected row.
	 * 
	 */
	public void setSelectedRow(int index) {
		int i = data.getNumColumns();
		setSelectedCells(new JCCellRange(index, 0, index, i - 1));
		setSelectedForeground(getBackground(index, 1));
	}

	public int getRowCount() {
		return data.getTotalRowCount();
	}

	/**
	 * Method: getSelectedRow() Status: public
	 * 
	 * @return a Vector object.
	 * 
	 * Returns a Vector of the first selected row that contains the string
	 * lables (not with basic object that implement the cell). If there are no
	 * selected rows returns null.
	 * 
	 */
	public Vector getSelectedRow() {

		int numberOfRows = data.getInNumberOfRows();
		Vector v = getSelectedCells();

		// for checking if there's no selected cells
		if ((v == null) || (v.size() == 0))
			return null;

		Vector selectedRow = new Vector();

		JCCellRange cr = (JCCellRange) v.firstElement();

		int firstRow = cr.start_row;

		if (firstRow + 1 > numberOfRows)
			return null;

		int cols_size = data.getNumColumns();

		// get the right row index in case that the table is automatically
		// sorted
		firstRow = getDataView().getDataRow(firstRow);

		for (int k = 0; k < cols_size; k++) {
			selectedRow.addElement(data.getTableDataItem4RTable(firstRow, k));
		}

		Vector selectedRowWithStringFields = new Vector();
		for (int i = 0; i < selectedRow.size(); i++) {
			String stringField = new String();
			stringField = ((CellObject) selectedRow.elementAt(i)).getCellLabel();
			selectedRowWithStringFields.addElement(stringField);
		}

		return selectedRowWithStringFields;
	}

	/**
	 * Return the value of the field 'presentedColumnsNum' of the class.
	 */
	public int getPresentedColumnsNum() {
		return presentedColumnsNum;
	}

	/**
	 * KLGTable default Constructor.
	 */
	public KLGTable() {
		// sets the default colors
		localValueRowColor = new Color(255, 255, 0);
		selectedBackground = Color.blue;

		// setDefaults runs before the data source is created and attached. It must therefore call
		// only setters that do not use the data field.
		setDefaults();

		// Create the data model.
		data = new KLGVectorDataSource(this);

		// no columns initially
		data.setNumColumns(0);

		setDataSource(data);

		// The data source is sized to the minimum number of presented rows, so the table shows
		// blank rows before any data arrives.
		data.setNumRows(minimumPresentedRows); // initial presented rows

		// sets the default font to be Dialog Bold 12
		Font f = getFont(-1, 0);
		// The font read from the table is replaced at once, so only Dialog Bold 12 is applied.
		// -998 appears to stand for the header range that the earlier comment names.
		f = new Font("Dialog", Font.BOLD, 12);

		setFont(-1, -998, f);
		setFont(-998, -1, f);

		// initial the first row label to be with " "
		data.setRowLabel(0, " ");

		setVisibleRows(10);

		// the clmn-margins
		setMarginWidth(6);
	}

	/**
	 * Return the number of columns in the table.
	 */
	public int getColumnCount() {
		return data.getNumColumns();
	}

	/**
	 * Method: setLineColor(int row, java.awt.Color c) Status: public
	 * 
	 * @param row
	 *            an integer.
	 * @param c
	 *            a Color object.
	 * 
	 * Sets the specified line color.
	 * 
	 */
	public void setLineColor(int row, Color c) {
		// As in setLocalValueRow, a data row index is mapped to its view position, and the index
		// is used as is when no view row holds it.
		int rightIndex = row;
		for (int i = 0; i < getDataView().getNumRows(); i++) {
			int tempIndex;
			tempIndex = getDataView().getDataRow(i);
			if (tempIndex == row) {
				rightIndex = i;
				break;
			}
		}
		setBackground(rightIndex, -997, c);
		// The selected foreground follows the background of the row just coloured; the last call
		// wins for the whole table.
		setSelectedForeground(getBackground(rightIndex, 1));
	}

	/**
	 * Method: setLocalValueColor(Color c) Status: public
	 * 
	 * @param c
	 *            a Color object.
	 * 
	 * Sets the new color for the lines that value foe the cells of which belong
	 * to the ValList, is currently contain the local value and not the value
	 * that specified for each cell.
	 * 
	 */
	public void setLocalValueColor(Color c) {
		localValueRowColor = c;
	}

	/**
	 * Method: getLocalValueColor() Status: public
	 * 
	 * @return a Color object.
	 * 
	 * Returns the color of the lines that value foe the cells of which belong
	 * to the ValList, is currently contain the local value and not the value
	 * that specified for each cell.
	 * 
	 */
	public Color getLocalValueColor() {
		return localValueRowColor;
	}

	/**
	 * Method: colorLinesAgain() Status: public
	 * 
	 * Colors again the stored colored lines in the table.
	 * 
	 */
	public void colorLinesAgain() {
		Vector rowData = new Vector();
		int index;

		for (int i = 0; i < getLocalRowsColored().size(); i++) {
			rowData = (Vector) getLocalRowsColored().elementAt(i);
			index = KLGMatchRows(rowData);
			if (index != -1) {
				setLocalValueRow(index, true);
			}
		}

		// Deleted rows are always painted red again, whatever colour they had before.
		for (int j = 0; j < getDeletedRowsColored().size(); j++) {
			rowData = (Vector) getDeletedRowsColored().elementAt(j);
			index = KLGMatchRows(rowData);
			if (index != -1) {
				setLineColor(index, Color.red);
			}
		}

		for (int j = 0; j < getNonDeletedRowsColored().size(); j++) {
			rowData = (Vector) getNonDeletedRowsColored().elementAt(j);
			index = KLGMatchRows(rowData);
			if (index != -1) {
				// The colour list is read at the same index as its matching row.
				setLineColor(index, (Color) nonDeletedColors.elementAt(j));
			}
		}
	}

	/**
	 * Method: setSelectedRowsIndexesBeforeSort(Vector selectedRows) Status:
	 * public
	 * 
	 * @param selectedRows
	 *            a Vector object.
	 * 
	 * Sets the selected rows indecies of the table by the vector
	 * 'selectedRows'.
	 * 
	 */
	public void setSelectedRowsIndexesBeforeSort(Vector selectedRows) {
		selectedRowsIndexesBeforeSort = selectedRows;
	}

	/**
	 * Method: getSelectedRowsIndexesBeforeSort() Status: public
	 * 
	 * @return a Vector object.
	 * 
	 * Returns a Vector of the selected rows indecies before the sort.
	 * 
	 */
	public Vector getSelectedRowsIndexesBeforeSort() {
		return selectedRowsIndexesBeforeSort;
	}

	/**
	 * Method: setVisible(boolean visibility) Status: public
	 * 
	 * @param visibility
	 *            a boolean object.
	 * 
	 * Sets the visibility of this table.
	 * 
	 */
	public void setVisible(boolean visibility) {
		super.setVisible(visibility);

		if (visibility == true) {

			// Showing the table also asks the data source to show its data. Hiding it does not
			// touch the data source.
			data.showTable();
		}
	}

	/**
	 * Method: removeColumn(int index)
	 * 
	 * @param index
	 *            an integer.
	 * 
	 * Removes the column specified by the index 'index'.
	 */
	public void removeColumn(int index) {
		data.deleteColumns(index, 1);
	}

	/**
	 * Method: setDefaults() Status: private
	 * 
	 * Sets the delault configuration of the table.
	 * 
	 */
	private void setDefaults() {

		setStyled();

		setMode(1);

		setAutoScroll(3);

		// Turns on double buffering.
		setDoubleBuffer(true);

		// The table does not ignore the size of its container.
		setIgnoreContainerSize(false);

		// Width 33001 is the same value setVisibleRow and setVisibleColumn use to show a row or
		// column again; a pixel height or width of 0 is what isVisibleRow and isVisibleColumn read
		// as hidden.
		setPixelWidth(-998, 33001);

		setRowLabelPlacement(0);

		// set the alignments
		setAlignment(-997, -997, 4);
		setAlignment(-998, -1, 5);

		setCellBorderWidth(1);

		// set the Selection policy
		setSelectionPolicy(3);
		setSelectionMode(1);
	}

	/**
	 * Method: addColumn(java.lang.Object col) Status: public
	 * 
	 * @param col
	 *            an object.
	 * 
	 * Adds a new column to the table.
	 * 
	 */
	public void addColumn(Object col) {
		data.addColumn(data.getNumColumns(), null, null);
		// Every new column gets a KLGStringCellRenderer for its header, and changeColumnsLabels
		// casts the header renderers to this type.
		setCellRenderer(-1, data.getNumColumns() - 1, new KLGStringCellRenderer());
	}

	/**
	 * Method: getRowForRTable(int index). Status: public
	 * 
	 * @param index
	 *            an integer.
	 * @return a Vector object.
	 * 
	 * (i.e. - its method call does the same as the call to the method
	 * getRowForRTable(index, true)).Returns a vector of string fields of a row
	 * in place inedx 'index' in data.
	 * 
	 */
	public Vector getRowForRTable(int index) {
		boolean fromData = true;
		return getRowForRTable(index, fromData);
	}

	/**
	 * Method: getRowForRTable(int index, boolean fromData). Status: public
	 * 
	 * @param index
	 *            an integer.
	 * @param fromData
	 *            a boolean object
	 * @return a Vector object.
	 * 
	 * Returns a vector of string fields of the row in place 'index' in data.
	 * 
	 */
	public Vector getRowForRTable(int index, boolean fromData) {

		// An index at or past the row count gives null instead of a row.
		if (index >= getRowCount()) {
			return null;
		}

		Vector rowWithStringFields = new Vector();
		Vector rowWithCellObjectFiels = new Vector();

		rowWithCellObjectFiels = data.getRow(index);
		for (int i = 0; i < rowWithCellObjectFiels.size(); i++) {
			String stringField = new String();
			// Only the labels are returned, so the result can be compared with containsRow, which
			// casts each element to String.
			stringField = ((CellObject) rowWithCellObjectFiels.elementAt(i)).getCellLabel();
			rowWithStringFields.addElement(stringField);
		}
		return rowWithStringFields;
	}

	/**
	 * Method: setRowForRTable( Vector row, int index ). Status: public
	 * 
	 * @param row
	 *            a Vector object.
	 * @param index
	 *            an integer.
	 * 
	 * Sets the fields (cels) at the row in place index 'index' by the elements
	 * that appear in the vector 'row'.
	 * 
	 */
	public void setRowForRTable(Vector row, int index) {
		Vector rowWithCellObjectFiels = new Vector();
		int rightIndex = index;
		rowWithCellObjectFiels = data.getRow(rightIndex);
		for (int i = 0; i < rowWithCellObjectFiels.size(); i++) {
			// The row is changed in place through the vector that data.getRow returns, and row
			// must hold at least as many elements as that vector.
			rowWithCellObjectFiels.setElementAt(row.elementAt(i), i);
		}
	}

	/**
	 * Method: getSelectedRowsBeforeSort() Status: public
	 * 
	 * @return a Vector object.
	 * 
	 * Returns a Vector of the selected rows before the sort.
	 * 
	 */
	public Vector getSelectedRowsBeforeSort() {
		return selectedRowsBeforeSort;
	}

	/**
	 * Method: getColumnsSortedBy() Status: public
	 * 
	 * @return a Vector object.
	 * 
	 * Returns the fields that indicate of which columns the table is sorted.
	 * 
	 */
	public Vector getColumnsSortedBy() {
		return columnsSortedBy;
	}

	/**
	 * Method: setColumnsSortedBy(Vector columns) Status: public
	 * 
	 * @param columns
	 *            a Vector object.
	 * 
	 * Sets the fields that indicate of which columns the table is sorted.
	 * 
	 */
	public void setColumnsSortedBy(Vector columns) {
		columnsSortedBy = columns;
	}

	/**
	 * Method: getAutomaticSort() Status: public
	 * 
	 * @return boolean
	 * 
	 * Returns if the table was automatically sorted.
	 * 
	 */
	public boolean getAutomaticSort() {
		return automaticSort;
	}

	/**
	 * Method: resetDirectionsAndColumns() Status: public
	 * 
	 * Sets (again) a new vectors for the 'columnsSortedBy' and
	 * 'columnsSortDirection' fields of the class.
	 * 
	 */
	public void resetDirectionsAndColumns() {
		columnsSortedBy = new Vector();
		columnsSortDirection = new Vector();
	}

	/**
	 * Method: getPreferredSize() Status: public
	 * 
	 * @return a Dimension object.
	 * 
	 * Returns the ideal size for the table.
	 */
	public Dimension getPreferredSize() {
		int idealWidth = super.getPreferredSize().width;
		int idealHeight = super.getPreferredSize().height;

		// The preferred width is the parent's width plus 23 pixels. The height is left unchanged.
		return (new Dimension((idealWidth + 23), idealHeight));
	}

	/**
	 * Method: setAutomaticSort(boolean flag) Status: public
	 * 
	 * @param flag
	 *            a boolean object.
	 * 
	 * Sets the 'flag' to be the automatic sort flag ( i.e - tells whether the
	 * table was sorted automatically or not ).
	 * 
	 */
	public void setAutomaticSort(boolean flag) {
		automaticSort = flag;
	}

	/**
	 * Method: setSelectedRowsBeforeSort() Status: public
	 * 
	 * Sets the selected Rows Before Sort fields - selectedRowsBeforeSort and
	 * selectedRowsIndexesBeforeSort.
	 * 
	 */
	public void setSelectedRowsBeforeSort() {

		selectedRowsIndexesBeforeSort = new Vector();
		selectedRowsBeforeSort = new Vector();

		// The selection ranges are stored as view positions. Each range is turned into a group of
		// row labels so that the rows can be found again after a sort.
		setSelectedRowsIndexesBeforeSort((Vector) getSelectedCells().clone());
		Vector temp = new Vector();
		temp = getSelectedRowsIndexesBeforeSort();

		Vector tmp = new Vector();
		if ((getSelectedRowsIndexesBeforeSort() == null) || (getSelectedRowsIndexesBeforeSort().size() == 0)) {
			return;
		}

		Vector oneGroupOfRows;
		for (int j = 0; j < getSelectedRowsIndexesBeforeSort().size(); j++) {
			oneGroupOfRows = new Vector();
			JCCellRange cr = (JCCellRange) getSelectedRowsIndexesBeforeSort().elementAt(j);
			int numberOfRows = getRowCount();
			int firstRow = cr.start_row;

			int lastRow = cr.end_row;
			if (firstRow > lastRow) {
				int tmp1 = lastRow;
				lastRow = firstRow;
				firstRow = tmp1;
			}

			// A range that begins past the last row still adds an empty group, so there is one
			// group for each range.
			if (firstRow + 1 <= numberOfRows) {
				if (lastRow + 1 > numberOfRows)
					lastRow = numberOfRows - 1;

				for (int k = firstRow; k < lastRow + 1; k++) {
					// Rows are stored as data rows, and their labels are read without a second
					// view lookup.
					int indInData = getDataView().getDataRow(k);
					Vector row = getRowForRTable(indInData, false);
					oneGroupOfRows.addElement(row);
				}
			}
			selectedRowsBeforeSort.addElement(oneGroupOfRows);
		}
		return;
	}

	/**
	 * Method: setInvisibleRowsVec(Vector InvisibleRows) Status: public
	 * 
	 * @param InvisibleRows
	 *            a Vector object.
	 * 
	 * Sets the list of indexes of the invisible rows to be the vector
	 * 'InvisibleRows'.
	 * 
	 */
	public void setInvisibleRowsVec(Vector InvisibleRows) {
		InvisibleRowsVec = InvisibleRows;
	}

	/**
	 * Method: getInvisibleRowsVec() Status: public
	 * 
	 * @return a Vector object.
	 * 
	 * Returns the list of indexes of the invisible rows of the table.
	 * 
	 */
	public Vector getInvisibleRowsVec() {
		return InvisibleRowsVec;
	}

	/**
	 * Method: resetInvisibleRowsVec() Status: public
	 * 
	 * Reset the vector that holds the indexes of the invisible rows of the
	 * table - 'InvisibleRows' vector.
	 * 
	 */
	public void resetInvisibleRowsVec() {
		InvisibleRowsVec = new Vector();
	}

	/**
	 * Method: setSortedTableFlag(boolean flag) Status: public
	 * 
	 * @param flag
	 *            a boolean object.
	 * 
	 * Sets the 'flag' to be the sort table flag.
	 * 
	 */
	public void setSortedTableFlag(boolean flag) {
		sortedTableFlag = flag;
	}

	/**
	 * Method: getSortedTableFlag() Status: public
	 * 
	 * @return a boolean object.
	 * 
	 * Returns whether the table is sorted table.
	 * 
	 */
	public boolean getSortedTableFlag() {
		return sortedTableFlag;
	}

	/**
	 * Method: removeAllRows() Status: public
	 * 
	 * Removes all the rows in the table.
	 * 
	 */
	public void removeAllRows() {

		setRepaint(false);
		data.deleteAllRows();
		setRepaint(true);
		// After removing every row, the table is painted at once. getGraphics gives null while the
		// table is not displayed.
		paint(getGraphics());
		return;
	}

	/**
	 * Method: selectAgainSelectedRows() Status: public
	 * 
	 * Sets again the selected rows in the table as they were before sort.
	 * 
	 */
	public void selectAgainSelectedRows() {

		Vector rowData = new Vector();
		Vector indexesAfterSort = new Vector();

		int indexAfterSort;
		// each elem of the set(the vector), is a vector of rows.
		for (int k = 0; k < selectedRowsBeforeSort.size(); k++) {

			for (int j = 0; j < ((Vector) selectedRowsBeforeSort.elementAt(k)).size(); j++) {
				rowData = (Vector) ((Vector) selectedRowsBeforeSort.elementAt(k)).elementAt(j);
				// KLGMatchRows returns a view position that is read as data, so it is mapped here
				// through the view. If the lookup fails with -1 and no view row maps to it, the
				// row is skipped.
				indexAfterSort = KLGMatchRows(rowData);

				int rightIndex = indexAfterSort;
				for (int i = 0; i < getDataView().getNumRows(); i++) {
					int tempIndex;
					tempIndex = getDataView().getDataRow(i);
					if (tempIndex == indexAfterSort) {
						rightIndex = i;
						break;
					}
				}

				if (rightIndex != -1) { // found - search was successful
					indexesAfterSort.addElement(new Integer(rightIndex));
				}
			}
		}
		// Every row that is found again is selected on its own one-row range.
		setSelectedRows(indexesAfterSort);
	}
}
