package Components.Table;

import java.util.Vector;

//
// The SimpleTable data structure
//
/**
 * The data structure containing all table information.<br>
 * It is based of Vector elements.
 */
public class SimpleTable implements java.io.Serializable, Cloneable{
    protected int numColumns;
    protected Vector data = new Vector(5); // Vector of Vectors
    /**
     * Return all the table elements.
     * @return The table elements
     */
    public Vector getTable(){
        return data;
    }
    /**
     * Return number pf rows in the table.
     * @return The number of rows
     */
    public int getRowCount(){
        return data.size();
    }
     /**
     * Create an empty data table with 0 columns.
     */
    public SimpleTable() {
        this(0);
    }
     /**
     * Create an empty data table with <I>ncols</I> columns.
     * @param ncols number of columns.
     */
     public SimpleTable(int ncols) {
        numColumns = ncols;
    }

    /**
     * Return number of columns in the table.
     * @return Number of columns
     */
    public int getColumnCount() {
        return numColumns;
    }
    /**
     * Add additional column to the table.<br>
     * Only allowed while the table has no rows.
     * @throws <I>SimpleTableException</I> If the table already contains rows
     */
    public void addColumn() throws SimpleTableException { 
        setNumColumns(numColumns+1);
    }
    /**
     * Add additional row to the table.<br>
     * No check is made for identical values. If the row already exists inside the table, it will be added.
     * @param row The row to be added
     * @throws <I>SimpleTableException</I> If the row size does not match the number of columns
     */
    public void addRow(Vector row) throws SimpleTableException {
        // A table with zero columns takes its width from the first row added.
        if (numColumns == 0)
            numColumns = row.size();
        if (row.size() != numColumns)
            throw new SimpleTableException();
        data.addElement(row);
    }

    /**
     * Find if a row exists inside the table and return its index.
     * @param row The row to be tested.
     * @param indexes Comparing columns indexes.
     * @return The row index inside the table, -1 if not found.
     */
    public int findIndex(Vector row, int[] indexes) {
        for (int i = 0; i < data.size();i++) {
            boolean equals = true;
            Vector current = (Vector)data.elementAt(i);
            for (int j = 0; j < indexes.length; j ++) {
                // Cells are compared by toString, so values of different types that print the same
                // count as equal; a null cell throws.
                if (!row.elementAt(indexes[j]).toString().equals(current.elementAt(indexes[j]).toString())) {
                    equals = false;
                }
            }
            if (equals) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Delete all rows from the table.
     */
    public void deleteRows() {
        data.removeAllElements();
    }
    /**
     * Return an object froma certain cell.
     * @param row Row of the cell
     * @param col Column of the cell
     * @return The object in the requested cell. null returned if an error is found or no object exists.
     */
    public Object getCell(int row , int col) {
        Vector rowVector = getRow(row);
        if (rowVector == null)
            return null;
        // Only the upper bound is checked; a negative row or column index throws.
        if (col >= numColumns) {
            return null;
        }
        return rowVector.elementAt(col);
    }
    /**
     * Change number of columns for the table.
     * Only allowed while the table has no rows.
     * @param ncols New number of columns
     * @throws <I>SimpleTableException</I> If the table contains rows or ncols is less than 1
     */
    public void setNumColumns(int ncols) throws SimpleTableException { 
        // The column count can only change while the table is empty, and must be at least 1.
        if (data.size() == 0 && ncols >= 1) {
            numColumns = ncols;
            return;
        } else {
            throw new SimpleTableException();
        }
    }
    /**
     * Delete a row from the table.
     * @param irow The index of the row to be deleted.
     * @throws <I>SimpleTableException</I> If no such row exists
     */
    public void deleteRow(int irow) throws SimpleTableException {
        if (data.size() <= irow)
            throw new SimpleTableException();
        data.removeElementAt(irow);
    }

    /**
     * Set an object to a certain cell.<br>
     * @param row Row of the cell
     * @param col Column of the cell
     * @param cellData The cell data to be replaced. It will not be added if cell col,row not found.
     */
    public void setCell(int row, int col, Object cellData) {
        Vector rowVector = getRow(row);
        if (rowVector == null)
            return;
        if (col >= numColumns) {
            return;
        }
        rowVector.setElementAt(cellData, col);
    }
 
    /**
     * Return all elements.
     * @return A shallow copy of the vector of rows.
     */
    public Vector getAll() {
        return (Vector)data.clone();
    }
    /**
     * Get specific row.
     * @param irow The index of the row to be retrieved.
     * @return The refrence to the row. Null if no such a row exists
     */
    public Vector getRow(int irow) {
        if (data.size() <= irow)
            return null;
        return (Vector)data.elementAt(irow);
    }
    /**
     * Replace a row.
     * @param irow  index of row to replace.
     * @param row The vector containing the new row
     * @throws <I>SimpleTableException</I> If the row size does not match the number of columns
     */
    public void setRow(int irow, Vector row) throws SimpleTableException {
        if (row.size() != numColumns )
            throw new SimpleTableException();
        data.setElementAt(row, irow);
    }
    /**
     * Get specific column.
     * @param icol The index of the column to be retrieved.
     * 0xFFFFFFFF - Entire table
     * @return The copy of the entire column, or a vector of all columns for -1.
     */
    public Vector getColumn(int icol) {
        Vector result;

        // -1 returns a Vector of all columns, each built by this method.
        if (icol != -1) {
            int rows = data.size();

            result = new Vector(rows);
            for (int i = 0; i < rows; i++) {
                result.addElement(((Vector)data.elementAt(i)).elementAt(icol));
            }
        } else {
            result = new Vector(numColumns);
            for (int i = 0; i < numColumns;i++)
                result.addElement(getColumn(i));
        }
        return result;
    }

    /**
     * Clone from this instance.<br>
     * Each row vector is copied; the cell objects are shared.
     * @return The copy.
     */
    public Object clone() {
        try {
            // A failed addRow is swallowed, so clone can return null.
            SimpleTable res = new SimpleTable(numColumns);
            for (int i = 0; i < data.size(); i++)
                res.addRow((Vector)getRow(i).clone());
            return res;
        } catch (SimpleTableException e) { }
        return null;
    }
}
