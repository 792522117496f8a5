package Components.Table;

import java.util.Vector;

import jclass.table3.VectorDataSource;

/**
 * Vector-based table data source.
 * this implementation allows paining table from time to time.
 * 
 */
public class KLGVectorDataSource extends VectorDataSource
  implements java.io.Serializable { 
    
    /**
     * Rows at or past this index live in batchBuffer, not yet in the table; rowIndex is compared
     * against it to pick which store to use.
     */
    private int inNumberOfRows=0;           // Number of rows that actually exist in the table.
    /**
     * Milliseconds between batch flushes; 1500 until the first showTable, then 7000, and reset by
     * deleteAllRows.
     */
    private int batchTime = 1500;
    private long batchStartTime = System.currentTimeMillis();
    private boolean waitingForData = false;
    private java.util.Vector batchBuffer = new java.util.Vector(); // Holds a bufer for delayed rows for showing a table
    private KLGTable table;
    private static final String blankLabel = " ";
    
    /**
     * Table rows are deleted and relabelled 1..n; a buffered row is removed by its offset past
     * inNumberOfRows.
     */
    public synchronized  void removeRow(int deleteRow){
        if (deleteRow < inNumberOfRows){    //Remove an element from the table and shift
            //rows to the top.
            this.deleteRows(deleteRow,1);
            table.setRepaint(false);
            inNumberOfRows--;
            for (int i=deleteRow; i<inNumberOfRows; i++)
                setRowLabel(i, ""+(i+1));
            table.setRepaint(true);
            table.paint(table.getGraphics());
            // The table keeps at least minimumPresentedRows rows, and otherwise one spare row past
            // the data.
            if (inNumberOfRows < table.minimumPresentedRows)
                setNumRows(table.minimumPresentedRows);
            else setNumRows(inNumberOfRows+1);
        }else{
            batchBuffer.removeElementAt(deleteRow - inNumberOfRows);
        }
    }
    
    public KLGVectorDataSource(KLGTable t){
        table=t;
    }
    
    public int getInNumberOfRows() {
        return inNumberOfRows;
    }
    
    /**
     * get table data item from either rows which are actually in the table or
     * from the batch buffer.
     * */
    public Object getTableDataItem4RTable (int row, int column) {
        if (row < inNumberOfRows) return super.getTableDataItem(row,column);
        int index = row - inNumberOfRows;
        if (index >= batchBuffer.size()) return null;
        return ((Vector)batchBuffer.elementAt(index)).elementAt(column);
    }
    
    public synchronized  void   addRow(Object rowData,int rowIndex){
        
        if (rowIndex < inNumberOfRows){    // Insert directly into the table and renumber the row labels.
            table.setRepaint(false);
            // rowIndex is incremented before use, so the new row gets the 1-based label.
            super.addRow(rowIndex,"" + (++rowIndex),(Vector)rowData);
            Vector rowLabels = super.getRowLabels();
            
            for (int i =0; i< rowLabels.size(); i++){
                String label = (String)rowLabels.elementAt(i);
                // Blank labels mark padding rows and are left unnumbered.
                if (!label.equals(this.blankLabel)){
                    rowLabels.setElementAt(""+(i+1), i);
                }
            }
            inNumberOfRows ++;
            if (inNumberOfRows < table.minimumPresentedRows) this.setNumRows(table.minimumPresentedRows);
            else this.setNumRows(inNumberOfRows+1);
            table.setRepaint(true);
            table.paint(table.getGraphics());
        }else{
            batchBuffer.addElement(rowData);
            // Check for delay and then call to showTable
            long currentTime = (new java.util.Date()).getTime();
            // Flushes when the interval has passed or when no more data is expected, so a single
            // row shows at once unless waitingForData is set.
            if (currentTime - batchStartTime > batchTime || !waitingForData){
                if (table.isVisible())showTable();
                batchStartTime = System.currentTimeMillis();
            }
        }
    }
    
    public void setWaitingForData(boolean b) {
        waitingForData = b;
    }
    
    public int getTotalRowCount(){
        return inNumberOfRows + batchBuffer.size();
    }
    /**
     * Delete all rows from the data source.
     */
    public synchronized void deleteAllRows(){
        batchBuffer.removeAllElements();
        // With no rows there is nothing to pad, so numbering and timer reset are skipped.
        if (getNumRows()<=0) return;
        deleteRows(0,getNumRows());
        setNumRows(table.minimumPresentedRows);
        setRowLabel(0," ");
        inNumberOfRows=0;
        batchStartTime = System.currentTimeMillis();
        batchTime = 1500;
        table.paint(table.getGraphics());
        
    }
    
    
    public void setPresentedRows(int newPresentedRows) {
        // Never shrinks below the number of real rows.
        if (inNumberOfRows <= newPresentedRows)
            setNumRows(newPresentedRows);
    }
    
    public Vector getRow(int row){
        if (row < inNumberOfRows){
            Vector tmp = new Vector();
            int num_cols = getNumColumns();
            for (int i=0;i<num_cols;i++) {
                tmp.addElement(getTableDataItem(row,i));
            }
            return tmp;
        }else{
            // A buffered row is returned directly, not copied, so changes to it reach the buffer.
            Vector v = (Vector)batchBuffer.elementAt(row-inNumberOfRows);
            return v;
        }
        
    }
    /**
     * Add all the pending data in the batch buffer to the table and paint the
     * entire table.
     **/
    public synchronized void showTable(){
        table.setRepaint(false);
        int buffer_size = batchBuffer.size();
        for (int i=0; i< buffer_size; i++){
            // The post-increment means the row goes in at the old count and is labelled with the
            // new count, e.g. row 3 is labelled "4".
            super.addRow((inNumberOfRows++),""+inNumberOfRows,(Vector)batchBuffer.elementAt(i));
            table.setPixelHeight(inNumberOfRows -1, 33001);
        }
        
        // After the first flush, later batches wait longer between repaints.
        batchTime = 7000;
        batchBuffer.removeAllElements();
        if (inNumberOfRows < table.minimumPresentedRows) this.setNumRows(table.minimumPresentedRows);
        else this.setNumRows(inNumberOfRows+1);
        table.setRepaint(true);
        table.paint(table.getGraphics());
    }
}
