/*
 * Holds one table cell as a data object, a display label and an integer type, each with a getter
 * and setter; toString returns the label, so anything that prints the cell shows the label.
 */
package Components.Table;

public class CellObject {
    private Object cellData = new Object();
    private String cellLabel = new String();
    private int cellType = -1;
    
    public String toString(){
        return cellLabel;
    }
    
    /**
     * An ordinary method that sets all three fields in one call; before it or a setter runs, the
     * label is empty and the type is -1.
     */
    public void CellObject(Object data,String label, int type){
        cellData = data;
        cellLabel= label;
        cellType = type;
    }
    
      public Object getCellData(){
        return cellData;
    }  
        
    public int getCellType(){
        return cellType;
    }
     
    public void setCellData(Object data){
        cellData = data;
    }
    
    public void setCellType(int type){
        cellType = type;
    }
    
    public String getCellLabel(){
        return cellLabel;
    }
    
    public void setCellLabel(String label){
        cellLabel = label;
    }
    
}
