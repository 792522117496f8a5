package Components;

import CommonGUI.CommonEvent;
import CommonGUI.CommonGUI;
import CommonGUI.ComplexGUI;
import CommonGUI.DframeListener;
import CommonGUI.SpecialParameters;

import Components.Table.CellObject;
import Components.Table.ComparableVector;
import Components.Table.KLGTable;
import Components.Table.TableLocalValues;

import Parser.EnumColor;

import Utility.Convert;
import Utility.ExpressionHandler;
import Utility.SortDirection;
import Utility.ValueCalculator.CalcTimeFrom;
import Utility.VariableHasNoValueException;
import Utility.VariableNotDefinedException;
import Utility.VariablesDictionary;

import WebBased.ClientInterlink;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.BitSet;
import java.util.StringTokenizer;
import java.util.Vector;

import jclass.table3.JCSelectEvent;
import jclass.table3.JCSelectListener;
import jclass.table3.Table;

public class RTable extends ComplexGUI implements JCSelectListener, MouseListener, KeyListener, VariablesDictionary, SpecialParameters{

	private boolean convertOnAck = true;
	
	private Panel tablePanel;
	public KLGTable comp;
	public Panel numEntriesPanel;
	private TextField numEntriesValue;
	private boolean numOfEntriesVisible = true;
	private Color deleteColor = Color.red;
	private int rowsCounter = 0;
	private Object calcResult = null;
	private TableLocalValues tableLocalValues;

	private Vector columnsTypesVec = new Vector();

	//flag that is finding out if there is some problem    
	private boolean sortFlag = false;

	//counter of the select begin events on the column labels
	private int numSelectBegin = 0;

	//presented rows
	private int minPresentedRows = 11;
	
	//all the rows in the table, for view filter
	private Vector allRowsTable;

	private int maxRepetitions=5;

	private boolean doubleSelect = false;

	/**
	 * Returns the values of all the table. 
	 * This method has same functionality as $getValue(101) -and
	 * returns vector composed from all of the values inside the
	 * table, but knows also to add labels of columns as a first element
	 * in returned vector.    
	 */
	public Object getAllValues()
	{
		return getAllValues(false);
	}
	
	/**
	 * Returns the values of all the table. 
	 * This method has same functionality as getValue(101) -and
	 * returns vector composed from all of the values inside the
	 * table, but knows also to add labels of columns as a first element
	 * in returned vector, if the boolean param is set to true.    
	 */
	public Object getAllValues(boolean withColumnsNames)
	{
		int num = comp.getRowCount();		
		Vector v;
		if(withColumnsNames){
			v = new Vector(num+1);
			Vector labelsOfColumns = getColumnsLabels(); 
			//add labels of columns as a first element
			v.addElement(labelsOfColumns); 
		}
		else
			v = new Vector(num);			
		for(int i=0;i<num;i++)
			v.addElement(getValue(101,i));
		return v;
	}

	/**
	 * Undo the last change on a line of the Table.
	 * If the line was modified just set it to be the original.
	 * If the line was added locally, delete it and if necessary restore the sorting 
	 * of the table.
	 * index == -1 to the last line that was modified/deleted in the table.
	 * @param -index to undo change to the last change
	 * 
	 *   Implementation:
	 *      -tableLocalValues contains all of the local values in 
	 *       the Table in the original condition(as they seen on the remote side)
	 *      -the way that we match between the table on the client of Rtable on 
	 *       one hand and tableLocalValues on the other is via the unique 
	 *       keys that were specified in objectIndex
	 * 
	 */
	public void undoLastChange(int index){

		// With index -1, the most recent change in the whole table is popped and its row is found
		// by matching the keys of the changed line. Otherwise the change for the row at index is
		// popped, using that row's keys. In both cases v holds [changed line, line to restore or
		// null, Boolean local flag].
		Vector v;
		int line_no; 
		
		if(index == -1){
			//Next function return null if there is no last change to undo
			v = tableLocalValues.popLastChange(Convert.indexStringToIndexArray(objectIndex));
			if(v == null)//there is no change to be undo
				return;
			line_no = matchRows((Vector)v.elementAt(0), false);
		}
		else
		{
			//incorrect row index wanted to be updated
			if(index >= comp.getRowCount())
				return;	
			
			Vector lineInDevice = comp.getRowForRTable(index);
			//Next function return null if there is no last change to undo
			//notice the the popLastChange is different here from the 
			//popLastChange that is called above
			v = tableLocalValues.popLastChange(getKeysVector(lineInDevice));
			if(v == null)//there is no change to be undo
				return;
			line_no = index;
		}

		//retrieve the last change. 
		//Get the orginal line in the options:
		//	1.If the orginal line is shown the orignal line put back instead of the 
		//  changed line.
		//	2.If the changed line is shown in Rtable in this row: remove this row.
		Vector line = (Vector)v.elementAt(0);;
		
		//the line that need to be put back instead of the changed line.
		//The replace function will decide if the
		//user need to see the line as deleted.
		Vector valueAfterUndo = (Vector)v.elementAt(1);;
		
		// A null restore value means the line was added locally, so undo removes the row instead
		// of restoring it.
		if(valueAfterUndo == null) //there is no original line, so the row is removed
		{
			//Mark that this row isn't a local value anymore and delete it
			comp.setLocalValueRow(line_no,false);	//This row isn't a local value in Rtable		   
			comp.eraseColoredLines();
			comp.removeLocalRowsColoredElem(new Integer(line_no));
			comp.removeLocalRowsColoredElem(new Integer(line_no));  
			//from the rows colored at the first entrance.
			comp.removeRowsColoredElem(new Integer(line_no), true);  
			// The colour entries for line_no are cleared before removeRow, while the index still
			// refers to this line. After removal, later rows shift up by one.
			comp.removeRow(line_no);

			//RE-SORT here and re-color the lines if it's necessary.
			//The line is removed now it's needed to show the table again in correct state
			if((comp.getSortedTableFlag() || comp.getUserSortedTableFlag()) && sortFlag){
				if(comp.getColumnsSortedBy().size()!=0 && comp.getColumnsSortDirection().size()!=0){
					comp.sortByColumn( comp.getColumnsSortedBy() ,  comp.getColumnsSortDirection() , 0,  comp.getRowCount()-1,  comp);
					comp.changeColumnsLabels();
					comp.setRepaint(true);
					comp.repaint(); 
				}
			}
			
			//undo color of rows so the colored lines that are now in different
			//place will be updated.
			comp.colorLinesAgain();
			//Update the number of rows shown
            numEntriesValue.setText((new Integer(comp.getRowCount())).toString()); 			
		}
		else
		{	 
			//Get the old line into the line_no position in the table.
			Boolean isLocal = (Boolean)v.elementAt(2);
			// The -1 column index tells replaceRow that the whole row is replaced, not a single
			// cell.
			replaceRow(valueAfterUndo,line_no,isLocal.booleanValue(),-1);
		    
			//if the replace old line has deleted status mark if in Rtable
			if(isDeleteLine(valueAfterUndo)){
				comp.setLineColor(line_no,deleteColor);
				comp.setRowsColoredElem(new Integer(line_no),true,deleteColor);	
			} 	
		}
	  }
	   
	  /**
	   * Builds a probe line with as many cells as the table has columns, with nulls everywhere
	   * except the key columns. The key values in data are taken in order and converted to labels,
	   * so data must list the keys in objectIndex order. For example, with objectIndex keys at
	   * columns 0 and 3 and data ["A","B"], the probe is [A',null,null,B',...]. Returns -1 if any
	   * key fails conversion.
	   */
	  private int findRowByKeys(Vector data)
	  {
		  // Get a list of keys from the objectIndex string
		  if(data == null)
			  return -1;
		  Vector v = new Vector();
		  int num = Convert.indexStringGetNumberOfKeys(objectIndex);
		  // Same rule as in matchRows: the lookup proceeds only when the key-count call returns
		  // -1.
		  if(num != -1)
			  return -1;
		  int[] indexArray = Convert.indexStringToIndexArray(objectIndex);
		  if(indexArray == null)
			  return -1;
		  int comp_columns = comp.getColumnCount();
		  for(int i=0;i<comp_columns;i++)
			  v.addElement(null);
		  int t = 0;
		  for(int i=0;i<indexArray.length;i++)
		  { 
			  Object s = calcItem(data.elementAt(t++), true, indexArray[i]);
			  if(s == null)
				  return -1;
			  v.setElementAt(s,indexArray[i]);
		  }
		  return matchRows(v, false);
	  }
   
	  private Vector getAllLocalValues()
	  {
		  Vector res = new Vector();
		  int i = 0;
		  Vector v = tableLocalValues.getLocalValue(i);
		  while(v != null)
		  {
			  res.addElement(v);
			  v = tableLocalValues.getLocalValue(++i);
	      
		  }
		  return res;
	  }

	  /**
	   * Method that gets vector of columns indexes, and return the minimum arg. 
	   * of them.
	   */
	  public int getMinLine(Vector columnsIndexes) throws Exception{
		  Vector newColumnsIndexes = new Vector();
		  int columnIndex = -1;
		  if(columnsIndexes ==null || columnsIndexes.size()==0) { //no info about the columns to sort by, select the min row for all keys
			  newColumnsIndexes = comp.getColumnsIndexsVec(); 
		  }
		  else {
			  Vector namesOfColumns = getColumnsNames();
			  for(int i=0 ; i<columnsIndexes.size() ; i++){
				  if(!(columnsIndexes.elementAt(i) instanceof Integer)){
					  columnIndex = findIndexOfColumn((String)columnsIndexes.elementAt(i) , namesOfColumns);
					  if(columnIndex==-1)
						  throw new Exception("RTable.getMinLine:Error, incorrect column name argument"); 
					  newColumnsIndexes.addElement(new Integer(columnIndex));
				  }else
					  newColumnsIndexes.addElement(columnsIndexes.elementAt(i));
			  }
		  }	  
		  
		  Vector v = comp.getMinMaxLine(newColumnsIndexes , comp.MIN);
		  return matchRows(v , false);  
	  }

	  public void mouseReleased(MouseEvent mouseEvent){
		  if(mouseEvent.isPopupTrigger() && popupMenu != null ){
			  PopupMenu pop = (PopupMenu) popupMenu.getComponent();
			  comp.add(pop);
			  pop.show(comp,mouseEvent.getX(),mouseEvent.getY()); 	
		  }
	  }
    
	  /**
	   * Enter raises event 2 on a selected row or event 17 when no row is selected. Delete raises
	   * 18 and Insert raises 17.
	   */
	  public void keyPressed(KeyEvent keyEvent)
	  {
		  String key = new String();
		  key = KeyEvent.getKeyText(keyEvent.getKeyCode());		 
		   		   
		  if(key.equals("Enter"))
		  {
			  //Enter on a selected row, otherwise an add request
			  int rowNumber = comp.getSelectedRowNum();
			  if(rowNumber != -1)
				  throwEvent(2);
			  else
				  throwEvent(17);
		  }	
		  if(key.equals("Delete"))
			  throwEvent(18);			
		  if(key.equals("Insert"))
			  throwEvent(17);			
	  }

	  public String qualifyName(String name){
		  return name;
	  }

	  private boolean addIfNotExist(Object data,boolean localValueFlag,int index){

		  if(data == null)
			  return false; 

		  // Matching is done against the underlying data (fromData is true), so an existing line
		  // that is hidden by the filter still blocks the add. Returns true only when a row was
		  // actually added.
		  int row = matchRows(data, true);
		  if(row == -1)   {

			  //sets the waiting for data state of the table
			  comp.setWaitingForData(getWaitingState());

			  // Raw values are wrapped into CellObjects before they are stored. This may clear
			  // sortFlag if some cell has no label.
			  data = changeRowData(data);

			  //addRow by index
			  comp.addRow(data , index);                     
        
			  //reorder the elements of the table
			  if((comp.getSortedTableFlag() || comp.getUserSortedTableFlag()) && sortFlag){
				  if(comp.getColumnsSortedBy().size()!=0 && comp.getColumnsSortDirection().size()!=0){
					  comp.sortByColumn( comp.getColumnsSortedBy() ,  comp.getColumnsSortDirection() , 0,  comp.getRowCount()-1,  comp);
					  comp.changeColumnsLabels();
					  comp.setRepaint(true);
					  comp.repaint(); 
				  }
			  }
        
			  //Update the number of rows shown
			  numEntriesValue.setText((new Integer(comp.getRowCount())).toString());
        
			  //Set if this is local value in the Rtable
			  comp.setLocalValueRow(index,localValueFlag);
			  if(localValueFlag)
				  comp.setLocalRowsColoredElem(new Integer(index));
			  else
				  comp.removeLocalRowsColoredElem(new Integer(index));
			  return true;		  
		  }    
		  return false; 
	  }

	  public Object getComponent(){
		  return tablePanel;
	  }
    
	  /**
	   * Any nonzero status means true. Enable applies only to the whole table (index -1).
	   * Visibility with a column index toggles that column.
	   */
	  public void setStatus(int type,int index,int status){

		  boolean b=true;
		  if(status == 0)b=false;

		  switch(type){
		  //enable/disable state
		  case 1:{
			  if(index == -1){
				  comp.setEnabled(b);
				  numEntriesPanel.setEnabled(b);
				  tablePanel.setEnabled(b);
			  }
			  break;
		  }
		  //visible/invisible state
		  case 2:{
			  if(index == -1){
				  comp.setVisible(b);
				  numEntriesPanel.setEnabled(b);
				  tablePanel.setVisible(b); 
			  }
			  else
				  comp.setVisibleColumn(index,b);
			  break;
		  }
		  }
	  }   

	  public void addRListener(DframeListener dframe) { 
		  comp.addSelectListener(this);
		  comp.addMouseListener(this);
		  comp.addKeyListener(this);
		  this.dframe = dframe;
	  }

	  public int getStatus(int type,int index) {

		  boolean result=false;
		  switch(type){
		  //enable/disable state
		  case 1:{       
			  if(index == -1)result = comp.isEnabled();
			  break;
		  }
		  //visible/invisible state
		  case 2:{       
			  if(index == -1)result = comp.isVisible();
			  else
				  result = comp.isVisibleColumn(index);
			  break;
		  }
		  }

		  if(result)
			  return 1;
		  else
			  return 0;
	  }

	  /**
	   * Same probe construction as findRowByKeys, except that a null key is left null and so
	   * matches any value in that column. The result is wrapped in an Integer, with -1 meaning no
	   * match.
	   */
	  public Integer getLineByKey(Vector keys){

		  if(keys == null)
			  return new Integer(-1); 

		  Vector v = new Vector();;
		  Object s=null;
		  int num = Convert.indexStringGetNumberOfKeys(objectIndex);
		  if(num!=-1)
			  return new Integer(-1); 

		  int[] indexArray = Convert.indexStringToIndexArray(objectIndex);      
		  if(indexArray == null)
			  return new Integer(-1); 

		  for(int i=0;i<comp.getColumnCount();i++)
			  v.addElement(null);

		  for(int i=0,t=0;i<indexArray.length;i++,t++) {

			  s = null;

			  if(keys.elementAt(t) != null) {
				  s = calcItem(keys.elementAt(t), true, indexArray[i]);
				  if(s == null)
					  return new Integer(-1); 
			  }
        
			  v.setElementAt(s,indexArray[i]);
		  }
		  return new Integer(matchRows(v, false));    
	  }   

    
	  public int getSize(Object obj) throws VariableNotDefinedException {
		  throw new VariableNotDefinedException("Components.Rtable: Arrays are not supported");
	  }

	  public Vector getColumnsNames() {    
	    
		  Vector columnsNames = new Vector();
		  for(int i=0; i<comp.getNumColumns(); i++)
			  columnsNames.addElement( ((CommonGUI) getValue(107,i)).getName(0) );
       
		  return columnsNames;
	  } 

	  /**
	   * Rows past the end stop the loop. The colour index refers to EnumColor.colors.
	   */
	  public void setColor(int startRow , int numOfRows , int color){
		  Color lineColor = ( (Color) EnumColor.colors[color]);

		  for(int i = 0; i < numOfRows ; i++){  
			  int rowIndex = startRow + i;
			  //bigger than total number of lines
			  if(rowIndex >= comp.getRowCount())
				  break;
			  comp.setLineColor(rowIndex, lineColor);
			  comp.setRowsColoredElem(new Integer(rowIndex), false, lineColor);
		  }
	  }

	  public void setColor(int startRow , int numOfRows){
		  for(int i = 0; i < numOfRows ; i++){  
			  int rowIndex = startRow + i;
			  //bigger than total number of lines
			  if(rowIndex >= comp.getRowCount())
				  break;
			  comp.setLineColor(rowIndex, comp.getBackground());
			  comp.removeRowsColoredElem(new Integer(rowIndex), false); 
		  } 
	  }
  

	  public void resetValueEntrys(int columnIndex) throws Exception   {
		  RTableColumn tc = (RTableColumn) super.getValue(107,columnIndex);

		  if(tc == null)
			  throw new Exception( "There is no column "+columnIndex+" in table "+name);

		  tc.resetValueEntrys();
	  }


	  public void addValueEntry(int columnIndex, String label, Object value) throws Exception {

		  RTableColumn tc = (RTableColumn) super.getValue(107,columnIndex);    
		  if(tc == null)
			  throw new Exception( "There is no column "+columnIndex+" in table "+name);

		  tc.addValueEntry(label,value);
	  } 


	  public void setNumOfEntriesVisible(boolean flag){

		  numOfEntriesVisible = flag;
		  numEntriesPanel.setVisible(flag);
	  }

	  /**
	   * Check the objectIdRowStatus that is a number that specifies the column number that
	   * contain the row status.
	   * @return the number of the column, if the column number is not valid (from some reason)
	   * @return -1.
	   */
	  private int getRowStatusColumn(){
		  try{
			  return Integer.parseInt(objectIdRowStatus);
		  }catch (NumberFormatException e) { 
			  return -1;  
		  }
	  }
	    
	  /**
	   * Method to sort the elements in table by some columns, in it parameter
	   * is set to pairs(of Column name and Direction) or by object type or
	   * if sorting is required in it parameter
	   */
	  public void sort(Vector param)throws Exception{
		  //need only to know if to sort the table
		  //the param will have one element
		  if(param!=null && param.size()==1){
			  if(!(param.elementAt(0) instanceof Boolean))
				  throw new Exception("RTable.sort:Error, parameter is not a boolean");   
			  comp.setSortedTableFlag((Boolean)param.elementAt(0)); 
			  //sort table
			  if((comp.getSortedTableFlag() || comp.getUserSortedTableFlag()) && sortFlag){		    
				  if(comp.getColumnsSortedBy().size()!=0 && comp.getColumnsSortDirection().size()!=0){
					  comp.sortByColumn( comp.getColumnsSortedBy() ,  comp.getColumnsSortDirection() , 0,  comp.getRowCount()-1,  comp);
					  comp.changeColumnsLabels();
					  comp.setRepaint(true);
					  comp.repaint(); 		
				  } 		 
			  }
			  return;
		  }
		  //need to sort the table by its object index
		  else if( param==null || param.size()==0 ){
			  String IndexesString = (String) getCommonParameters(6,-1);
			  if(IndexesString==null)
				  throw new Exception("sort(Vector param) the table has no Indexes");
			  // Common parameter 6 is a comma-separated list of column numbers, such as "0,2", and
			  // a non-numeric entry throws NumberFormatException.
			  StringTokenizer strTok = new StringTokenizer(IndexesString,",");
			  Vector indexes=new Vector(); 
			  while (strTok.hasMoreTokens()){
				  String Token = strTok.nextToken();
				  Integer addIndex= new Integer(0);
				  addIndex=Integer.valueOf(Token);
				  indexes.addElement(addIndex);
			  }
			  Vector cols = new Vector();
			  Vector direction = new Vector();
	    
			  comp.resetDirectionsAndColumns();
			  Vector namesOfColumns = getColumnsNames();
	      
			  for(int i=0 ; i<indexes.size() ; i++){
				  int columnIndex = ((Integer)indexes.elementAt(i)).intValue(); 
				  comp.setElemInColumnsSortedBy(columnIndex);
				  cols.addElement(new Integer(columnIndex));  
				  comp.setElemInColumnsSortDirection(0);
				  direction.addElement(new Integer(0));
			  }	    
      
			  comp.setSortedTableFlag(true);
			  comp.setUserSort(false);
			  comp.setAutomaticSort(true);
    
			  comp.sortByColumn(cols , direction , 0, comp.getRowCount()-1,  comp);
			  comp.changeColumnsLabels();
			  comp.setRepaint(true);
			  comp.repaint();
      
			  return;
		  }
		  	else if( param.size()%2==0){

		  		int numParam = (int)param.size() / 2;
		  		Vector cols = new Vector();
		  		Vector direction = new Vector();
		  		comp.resetDirectionsAndColumns();

		  		Vector namesOfColumns = getColumnsNames();
	    
		  		for(int i=0 ; i<param.size() ; i++){

		  			if( !(param.elementAt(i) instanceof String) || !(param.elementAt(i+1) instanceof Integer) )
		  				throw new Exception("RTable.sort:Error, some argument is from a wrong type");
	      	
		  			String columnName = new String();
		  			columnName = (String)param.elementAt(i);
		  			int sortingOrder = ((Integer)param.elementAt(i+1)).intValue();
	      
		  			if(sortingOrder!=0 && sortingOrder!=1)
		  				throw new Exception("RTable.sort:Error, incorrect sorting argument");
	      	
		  			comp.setElemInColumnsSortDirection(sortingOrder);   	
		  			direction.addElement(new Integer(sortingOrder)); 
	      	
		  			int columnIndex = findIndexOfColumn(columnName , namesOfColumns);
	      	
		  			if(columnIndex==-1) //column doesn't exist				
		  				throw new Exception("RTable.sort:Error, incorrect column name argument"); 
	      
		  			comp.setElemInColumnsSortedBy(columnIndex);
		  			cols.addElement(new Integer(columnIndex));
		  			i++;
		  		}	  	
      	
		  		comp.setSortedTableFlag(true);
		  		comp.setUserSort(false);
		  		comp.setAutomaticSort(true);
    
		  		comp.sortByColumn(cols , direction , 0, comp.getRowCount()-1,  comp);
		  		comp.changeColumnsLabels();
		  		comp.setRepaint(true);
		  		comp.repaint();    
	    
		  		return;	        	
		  	}
		  	else
		  		throw new Exception("RTable.sort:Error, wrong number of arguments");
	  }

	  public void setConvertOnAck(boolean flag){
		  convertOnAck = flag;
	  }

	  public void setFrozenColumns(int number)  {
		  comp.setFrozenColumns(number);
	  }

	  /**
	   * Converts each raw cell to a CellObject whose type and data drive sorting. If a column's
	   * value calculator has no value for the cell, the raw string is kept as type 2 and sortFlag
	   * is cleared, which disables automatic re-sorting until recalc sets it again. Empty strings
	   * stay strings in the numeric and time types. Non-empty ones must parse, or Integer.valueOf
	   * and Double.valueOf throw NumberFormatException. The original raw string is always kept as
	   * the cell label.
	   */
	  public Vector changeRowData(Object rowData){

		  Vector newRowData = new Vector();
		  String s =null;

		  RTableColumn tableColumn = null;

		  // rowData must be a Vector whose cells are Strings, and there must be a column at every
		  // index, because each cell is cast to String and looked up in its column.
		  for(int i=0 ; i< ((Vector)rowData).size() ; i++){
			  CellObject cellObj = new CellObject();
			  tableColumn  = (RTableColumn) super.getValue(107 ,i);

			  s = null; 
			  //check if there is a label to this column
			  s = (String)tableColumn.getValueCalculator().findValue((String)((Vector)rowData).elementAt(i));

			  //if there is no label to this column so keep the value as a string
			  if(s == null){
				  s = (String)((Vector)rowData).elementAt(i);
				  cellObj.setCellType(2);
          
				  sortFlag = false; 
			  }
			  //there is a label to this column
			  else
				  cellObj.setCellType( (Integer) getCommonParameters(10 ,i));

			  switch (cellObj.getCellType()){
				  case 0: case 6: {
					  cellObj.setCellData(s);
					  break;
				  }
				  //integer cells
				  case 1: case 8: case 9:
				  case 10: case 15: {
					  if(s.equals(new String("")))
						  cellObj.setCellData(s);
					  else{       
						  Integer intVal = Integer.valueOf(s);
						  cellObj.setCellData(intVal);
					  }
					  break;
				  }
				  case 2: case 3:
					  case 4: case 5: case 7:
						  case 12: case 13:
							  cellObj.setCellData(s);
				  break;
				  //time cells
				  case 11 : {
					  if(s.equals(new String("")))
						  cellObj.setCellData(s);
					  else{
						  // Time cells are stored as the long returned by CalcTimeFrom.calcTime,
						  // so they compare numerically.
						  Long timeTicksVal = new Long(CalcTimeFrom.calcTime(s));
						  cellObj.setCellData(timeTicksVal);
					  }
					  break;
				  }
				  //floating point cells
				  case 14:{
					  if(s.equals(new String("")))
						  cellObj.setCellData(s);
					  else{
						  Double doubleVal = Double.valueOf(s);
						  cellObj.setCellData(doubleVal);
					  }
					  break;
				  }
				  default:
					  break;
			  }
			  cellObj.setCellLabel((String)((Vector)rowData).elementAt(i)); 
			  newRowData.addElement(cellObj);
		  }

		  return newRowData;
	  }

	  public int findIndexOfColumn(String name , Vector VectorOfNames){
      
		  for(int i=0 ; i<VectorOfNames.size() ; i++){
			  if(VectorOfNames.elementAt(i).equals(name))
				  return i;
		  }
       
		  return -1;
	  }

	  /**
	   * Runs after the parent's init. If frozen columns were already set, nothing else is done.
	   * Otherwise, when the highest key column is visible and is not the last column, every column
	   * up to and including it is frozen. For example, keys at columns 0 and 2 freeze 3 columns.
	   * Failures from setColumnsIndexes are ignored here.
	   */
	  public void clientInit() {

		  super.clientInit();
		  comp.setObjectIndex(objectIndex);

		  //frozen columns were already set, do not do anything.
		  if(comp.getFrozenColumns() > 0) 	return;

		  int hi = 0;
		  int[] indexes =  Convert.indexStringToIndexArray(objectIndex);

		  if(indexes==null) return;
      
		  if(indexes.length==0)return;

		  for(int i=0 ; i<indexes.length ; i++){
			  if(hi<indexes[i]) hi = indexes[i];
		  }

		  if(hi+1<comp.getNumColumns()){
			  if(getStatus(2,hi) == 1)     	     //the column is visible
        	  comp.setFrozenColumns(hi+1);		     //there are frozen columns in the comp
		  } 	  
          
		  try{
			  setColumnsIndexes();
		  }catch(Exception e){}
		  return;
	  }

	  /**
	   * Forwards every configured event whose OSEvent code equals type, in order.
	   */
	  public void throwEvent(int type){
		  int evt_size = evt.size();
		  for(int i=0;i<evt_size;i++)
			  if(((CommonEvent)evt.elementAt(i)).OSEvent == type)
				  dframe.processCommonEvent( (CommonEvent) evt.elementAt(i));
	  }


	  public void mouseEntered(java.awt.event.MouseEvent e){

	  }

	  /**
	   * Row removals follow a fixed order: erase the colours, drop the colour entries for the
	   * index, remove the row, re-sort, restore the selection, recolour, and update the counter.
	   * Type 106 with index -1 removes every row that holds a local value and then clears all
	   * records. Type 107 removes columns.
	   */
	  public void removeValue(int type,int index){

		  switch(type){
		  case 101:{

			  //remove all table 
			  if(index == -1){
				  tableLocalValues.removeAll();    

				  comp.removeAllRows();
				  numEntriesValue.setText((new Integer(comp.getRowCount())).toString());
			  }
			  else{// remove specific line
				  // The selection is captured before removal so that it can be reselected after
				  // rows shift or are re-sorted.
				  comp.setSelectedRowsBeforeSort();

				  Vector v = comp.getRowForRTable(index, false);				
				  tableLocalValues.removeChangesPerLine(getKeysVector(v));

				  comp.eraseColoredLines();
				  comp.removeLocalRowsColoredElem(new Integer(index));
				  //from the rows colored at the first entrance. 
				  comp.removeRowsColoredElem(new Integer(index), true);  
				  //The line is removed now it's needed to show the table again in correct state
				  comp.removeRow(index);

				  if((comp.getSortedTableFlag() || comp.getUserSortedTableFlag()) && sortFlag){
					  
					  if(comp.getColumnsSortedBy().size()!=0 && comp.getColumnsSortDirection().size()!=0){
						  comp.sortByColumn( comp.getColumnsSortedBy() ,  comp.getColumnsSortDirection() , 0,  comp.getRowCount()-1,  comp);
						  comp.changeColumnsLabels();
						  comp.setRepaint(true);
						  comp.repaint(); 
					  }
				  }	    
				  if((comp.getSelectedRowsBeforeSort()!=null) && (comp.getSelectedRowsBeforeSort().size()!=0))
					  comp.selectAgainSelectedRows();

				  comp.colorLinesAgain();

				  numEntriesValue.setText((new Integer(comp.getRowCount())).toString());
			  }
			  break;
		  }
		  case 103: case 128:{
			  // The incoming index is a view row and is mapped to its data row before the parent
			  // removes it.
			  index = comp.getDataView().getDataRow(index);
			  super.removeValue(type,index);
			  comp.removeSelectedRows();
			  numEntriesValue.setText((new Integer(comp.getRowCount())).toString());
			  break;
		  }		 
		  case 106:{

			  //remove all the local rows of the Rtable
			  if(index == -1){
				  int i = 0;
				  Vector line = tableLocalValues.getLocalValue(i);
				  while(line != null){  
					  int row = matchRows(line, false);
					  comp.eraseColoredLines();
					  comp.removeLocalRowsColoredElem(new Integer(row));
					  //from the rows colored at the first entrance.
					  comp.removeRowsColoredElem(new Integer(row), true);     
					  comp.removeRow(row);
					  //The line is removed now it's needed to show the table again in  
					  //correct state
					  if((comp.getSortedTableFlag() || comp.getUserSortedTableFlag()) && sortFlag){
						  
						  if(comp.getColumnsSortedBy().size()!=0 && comp.getColumnsSortDirection().size()!=0){
							  comp.setSelectedRowsBeforeSort();
							  comp.sortByColumn(comp.getColumnsSortedBy() , comp.getColumnsSortDirection() , 0, comp.getRowCount()-1,  comp);
							  comp.changeColumnsLabels();
							  comp.setRepaint(true);
							  comp.repaint(); 					  
							  if((comp.getSelectedRowsBeforeSort()!=null) && (comp.getSelectedRowsBeforeSort().size()!=0))
								  comp.selectAgainSelectedRows();		     
						  }
					  }	    
					  comp.colorLinesAgain();
					  numEntriesValue.setText((new Integer(comp.getRowCount())).toString());
					  line = tableLocalValues.getLocalValue(++i);
				  } 
				  tableLocalValues.removeAll();
				  break;
			  }
			  else{
				  Vector line = tableLocalValues.getLocalValue(index);
				  if(line == null)
					  break;
				  int row = matchRows(line, false);
				  comp.eraseColoredLines();
				  comp.removeLocalRowsColoredElem(new Integer(row));
				  //from the rows colored at the first entrance.
				  comp.removeRowsColoredElem(new Integer(row), true);  
				  comp.removeRow(row);
				  if((comp.getSortedTableFlag() || comp.getUserSortedTableFlag()) && sortFlag){	    	
					  if(comp.getColumnsSortedBy().size()!=0 && comp.getColumnsSortDirection().size()!=0){
						  comp.setSelectedRowsBeforeSort(); 
						  comp.sortByColumn( comp.getColumnsSortedBy() ,  comp.getColumnsSortDirection() , 0,  comp.getRowCount()-1,  comp);
						  comp.changeColumnsLabels();
						  comp.setRepaint(true);
						  comp.repaint(); 
					    
						  if((comp.getSelectedRowsBeforeSort()!=null) && (comp.getSelectedRowsBeforeSort().size()!=0))
							  comp.selectAgainSelectedRows();
					  }
				  }
				  comp.colorLinesAgain();
				  numEntriesValue.setText((new Integer(comp.getRowCount())).toString());
				  tableLocalValues.removeChangesPerLine(getKeysVector(line));
			  }
			  break;		  
		  }
		  case 107:{
			  int numColumns = comp.getNumColumns();
        
			  super.removeValue( type, index);

			  if(index == -1){
				  for(int i=numColumns-1;i>=0;i--)
					  comp.removeColumn(i);

				  break;  
			  }
			  comp.removeColumn(index);
			  break;

		  }
		  }
	  }


	  /**
	   * Type 106 records a local change to the row with matching keys and then falls through to
	   * share the replace path of 101. Type 101 replaces the row with matching keys and discards
	   * any local change recorded for it. When no row matches, replaceRow gets -1 and appends the
	   * line.
	   */
	  public void setValue(int type,int index,Object data){

		  int index_in_rows;
		  int ttype=-1;

		  switch(type)  {

		  case 106:{
			  //in this option change is done on data installed,
			  //so the row index that is need to be updated is the 
			  //row that is found in the table at this time.
			  data = calcVector((Vector)data,true);
			  if(data==null)
				  break;

			  int line_num = matchRows((Vector)data, false);
			  Vector v = comp.getRowForRTable(line_num,false);
			  // A false result means either that the line was removed as a locally deleted new
			  // line or that tableLocalValues did not record the change. In either case nothing is
			  // replaced.
			  if(!addLocalValue(v,(Vector)data))
				  break;
			  //drop through to set
		  }
		  case 101: 	{

			  if(type==101)	{
				  data = calcVector((Vector)data,true);
				  if(data==null)
					  break;

				  tableLocalValues.removeChangesPerLine(getKeysVector((Vector)data));			
			  }

			  index_in_rows = matchRows(data, false);
			  replaceRow(data, index_in_rows, (type==106), -1);

			  //if the line have deleted status mark if in Rtable
			  if(isDeleteLine((Vector)data)){
				  comp.setLineColor(index_in_rows,deleteColor);
				  comp.setRowsColoredElem(new Integer(index_in_rows),true,deleteColor);	
			  }  
          
			  break;
		  }
		  case 102:
			  minPresentedRows = ((Dimension)data).width;
			  comp.setMinimumPresentedRows(minPresentedRows);
			  break;

		  case 103:
			  data = calcVector((Vector)data,true);
			  if(data==null)
				  break;
			  index_in_rows = matchRows(data, false);
			  if(index_in_rows!=-1)
				  comp.setSelectedRow(index_in_rows); 

			  break;

		  case 105:{
			  //the header is padded with spaces on both sides
			  String s = data.toString();
			  if(!s.startsWith(" "))
				  s = " "+s;
			  if(!s.endsWith(" "))
				  s = s+" ";
			  comp.setHeader(s,index);
			  break;
		  }

		  case 107:
			  super.setValue(type,index,data);
			  comp.setColumn( data, index);
			  break;

		  case 109:{
			  //remove all the local values marks
			  if(index == -1){
				  tableLocalValues.removeAll();
				  int rowCount = comp.getRowCount();
				  for(int k=0 ; k<rowCount ; k++){
					  comp.setLocalValueRow(k,false);
					  comp.removeLocalRowsColoredElem(new Integer(k));
				  }
				  break;
			  }
			  data = calcVector((Vector)data,true);
			  if(data==null)
				  break;

			  index_in_rows = matchRows(data, false);
			  if(index_in_rows==-1)
				  break;

			  if(tableLocalValues.removeChangesPerLine(getKeysVector((Vector)data))){
				  comp.setLocalValueRow(index_in_rows,false);
				  comp.removeLocalRowsColoredElem(new Integer(index_in_rows));
			  }
			  break;
		  }

		  case 130:
		  case 131:
			  setValue(type , -1 , index , data);
			  break;

		  default:
			  break;
		  }
	  }

	  public void setMaxRepetitions(int num){
		  maxRepetitions = num;
	  }
    
	  /**
	   * Each selection fires selectEnd twice, and doubleSelect makes every second call return at
	   * once. One click raises event 7. A multiple click raises event 2 on a selected row, or
	   * event 17 when no row is selected.
	   */
	  public void selectEnd(JCSelectEvent e){

		  if(doubleSelect){
			  doubleSelect = false;
			  return;
		  }
    
		  comp.setSelectedForeground(comp.getBackground(e.getRow(),1));
		  doubleSelect = true; 
    
		  if(e.getClickCount()==1)
			  throwEvent(7);
		  else if(e.getClickCount()>1){
			  int rowNumber = comp.getSelectedRowNum();
			  if(rowNumber != -1)
				  throwEvent(2);
			  else
				  throwEvent(17);
		  }  	       
	  }


	  /**
	   * line_no of -1 with type 101 means every row, and then data must be a Vector holding one
	   * entry per row. Indices past the last row are ignored. index -1 replaces the whole row;
	   * otherwise only the cell at column index is set. Types 130 and 131 apply data to every
	   * selected row as 101 or 106.
	   */
	  public void setValue(int type,int line_no,int index,Object data){

		  //incorrect row index wanted to be updated
		  if(line_no >= comp.getRowCount())
			  return;	

		  Vector row = null;
		  Vector oldRow ,newRow;
		  int ttype = -1;
		  switch (type) {
		  case 106:
			  if(index == -1)
				  data = calcVector((Vector)data,true);
			  else
				  data = calcItem(data,true,index);

			  if(data==null)
				  break;

			  row = comp.getRowForRTable(line_no,false);
			  if(index!=-1){
				  // The old row is cloned before the cell is changed, so the local-change record
				  // keeps the prior contents.
				  oldRow = (Vector)row.clone();
				  //in this option index is index for a single element to change
				  row.setElementAt(data,index);
				  newRow = changeRowData(row);
				  comp.setRowForRTable(newRow,line_no);
			  }
			  else{
				  oldRow = row;
				  row = (Vector)data;
				  newRow = changeRowData(row);
				  comp.setRowForRTable(newRow,line_no);
			  }
        
			  // When no change is recorded, control breaks; otherwise it falls through to the
			  // shared replaceRow step below as a local value.
			  if(!addLocalValue(oldRow, row))
				  break;  		//drop through to set

		  case 101: 
			  if(type==101){

				  //if line no is -1,need to replace all the values of all the rows
				  if(line_no==-1) {
					  int numberOfRows = comp.getRowCount();
					  comp.setRepaint(false);
					  for(int i=0 ; i<numberOfRows ; i++) {
						  setValue(101 , i , index , ((Vector)data).elementAt(i) );
					  }
					  comp.setRepaint(true);
					  break; 
				  }
				  if(index == -1)
					  data = calcVector((Vector)data,true);
				  else
					  data = calcItem(data,true,index);

				  if(data==null)
					  break;

				  row = comp.getRowForRTable(line_no);

				  if(index != -1){ //in this option index is index for a single element to change
					  row.setElementAt(data,index);
					  newRow = changeRowData(row);
					  comp.setRowForRTable(newRow,line_no);
				  }
				  else{
					  row = (Vector)data;
					  newRow = changeRowData(row);
					  comp.setRowForRTable(newRow,line_no);
				  } 			
          
				  tableLocalValues.removeChangesPerLine(getKeysVector(row));
			  }
			  replaceRow(row, line_no, (type==106), index);
			  //if the replace line have deleted status mark if in Rtable
			  if(line_no != -1 && isDeleteLine(row)){
				  comp.setLineColor(line_no,deleteColor);
				  comp.setRowsColoredElem(new Integer(line_no),true,deleteColor);	
			  } 
			  break;
		    
		  case 103:{
			  comp.setSelectedRow(line_no);
			  break;

		  }
		  case 109: 
			  row = comp.getRowForRTable(line_no);
			  //need only to remove the change for this line, since all the other part of this
			  //function is just when we have local value in this line
			  if(tableLocalValues.removeChangesPerLine(getKeysVector(row))){
				  comp.setLocalValueRow(line_no,false);
				  comp.removeLocalRowsColoredElem(new Integer(line_no));
			  }
			  break;	
		  case 131:
			  ttype=106;
			  // drop through to set
		  case 130:{
			  if(ttype==-1)
				  ttype=101;
			  if(data == null)
				  break;
			  // Selected rows are matched back to row indices by their keys before each update.
			  Vector tmp = comp.getSelectedRows(); 
			  if(tmp==null || tmp.size()==0)
				  break;
	     
			  comp.setRepaint(false);
			  for(int i=0;i<tmp.size();i++){
				  int index_in_rows = matchRows(tmp.elementAt(i), false);
				  setValue(ttype , index_in_rows , index , data);         
			  }
			  comp.setRepaint(true);
			  break;
		  }
		  default: 
			  setValue(type , index , data);
			  break; 
		  }	  	  
	  }


	  /**
	   * Method that check if source vector is contained again inside target, if so
	   * it return the index in source that the containing start from.
	   * (this is the version that take only the keys indexes inside the column string's)
	   */
	  public int vectorIndexOfByKey(Vector source, Vector target){
    
		  if((source==null) || (target==null))
			  return -1;

		  int indexArray[] = Convert.indexStringToIndexArray(objectIndex);
     	
     
		  int source_size = source.size(); 
	      
		  for(int i=0;i<source_size;i++){
			  Vector tmp = (Vector)source.elementAt(i);
        	 
			  int j;
			  for (j = 0; j < indexArray.length; j++)
				  if (!(tmp.elementAt(indexArray[j]).equals(target.elementAt(indexArray[j]))))
					  break;
        	 
			  if (j == indexArray.length)
				  return i;
		  }
		  return -1;
	  }  

	  /**
	   * Method that check if source vector is contained again inside target, if so
	   * it return the index in source that the containing start from.
	   */
	  public int vectorIndexOf(Vector source, Vector target){
    
		  if((source==null) || (target==null))
			  return -1;

		  int i;
		  int source_size = source.size(); 
		  for(i=0;i<source_size;i++){
			  Vector tmp = (Vector)source.elementAt(i);	
			  int tmp_size = tmp.size();
			  int t;
			  for(t=0; t<tmp_size; t++){
				  if(!(target.elementAt(t).equals(tmp.elementAt(t))))
					  break;
			  }
        
			  if(t==tmp.size())
				  break; 
		  }

		  if(i==source.size())
			  return -1;
		  return i;	        
	  } 
    
	  public void addValue(int type,Object data){
		  addValue(type,data,comp.getRowCount());
	  }

	  public void insertValue(int type,int index,Object data){
		  switch(type){
		  case 101: case 103: case 106:
		  case 128: case 130: case 131:
			  addValue(type,data,index);
			  break;
		  case 107:
			  super.insertValue(type,index,data);
			  comp.insertColumn(data,index);
			  break;
		  default:
			  break;
		  }
	  }
 
	  /**
	   * Adds at row position index, which is the row count when appending. Type 106 adds a local
	   * line only when no row with the same keys exists, then falls through to the plain add with
	   * localValueFlag set. In that path the data is already converted, so it must not be
	   * converted again.
	   */
	  private void addValue(int type,Object data, int index){
	
		  comp.getColumnCount();
		  boolean localValueFlag=false;
		  Object o = null;
		  int i=0,ttype=-1;
	
		  switch (type) {
		  case 106:
			  data = calcVector((Vector)data,true);
			  if(data==null)
				  break;
      		
			  if(matchRows(data, true)!=-1)
				  break;

			  //this Rtable would be local value
			  localValueFlag=true;
			  if(!addLocalValue(null,(Vector)data))
				  break;
			  // drop through to add
		  case 101: 
		  case 103: {

			  if(!localValueFlag)
				  data = calcVector((Vector)data,true);

			  if(data==null)
				  break;

			  if(!addIfNotExist(data,localValueFlag,index))
				  break;;

			  //mark selected row if required
			  i = (index==comp.getRowCount())?index-1:index;
			  if(type==103)
				  comp.setSelectedRow(i);

			  //need to color the new line
			  if(isDeleteLine((Vector)data)){
				  comp.setLineColor(i,deleteColor);
				  comp.setRowsColoredElem(new Integer(i),true,deleteColor);	
			  }       
			  break;
		  }			    				  
		  case 102:
			  minPresentedRows = ((Dimension)data).width;
			  comp.setMinimumPresentedRows(minPresentedRows);
			  if(((Dimension)data).height != 0)
				  comp.setVisibleColumns(((Dimension)data).height);		
			  break;

		  case 107:
			  super.addValue(type,data);

			  comp.addColumn( data);
			  break;

		  case 110:
			  comp.setTBackground((Color) data);
			  break;
		  case 111:
			  comp.setTForeground((Color) data);
			  break;
		  case 109:

			  if(data instanceof Integer){
				  comp.setLocalValueRow((Integer)data,false);
				  comp.removeLocalRowsColoredElem((Integer)data);
				  Vector vec = (Vector) getValue(101, ((Integer)data).intValue(), -1);
				  tableLocalValues.removeChangesPerLine(getKeysVector(vec));
				  break;
			  }
			  data = calcVector((Vector)data,true);
			  if(data==null)
				  break;
      				
			  int index_in_rows = matchRows(data, false);
			  if(index_in_rows==-1)
				  break;

			  if(tableLocalValues.removeChangesPerLine(getKeysVector((Vector)data))){
				  comp.setLocalValueRow(index_in_rows,false);
				  comp.removeLocalRowsColoredElem(new Integer(index_in_rows));
			  }
			  break;

		  case 115:	
			  comp.setLocalValueColor((Color) data);
			  break;

		  // Acknowledge: the line is found by its keys alone, and its local-change record is
		  // cleared. If a status column is defined, a status equal to rowStatusDelete removes the
		  // row entirely. Otherwise, when convertOnAck is set, status "4" becomes "1" and "5"
		  // becomes "2" before the row is rewritten as non-local.
		  case 114:	      
			  //acknowledge of a line by its keys
			  boolean localFlag=false;
			  boolean flag = true;
          
			  int row = findRowByKeys((Vector)data);
			  if(row == -1)
				  break;

			  int rowIndex=-1;
			  try{
				  rowIndex = Integer.parseInt(objectIdRowStatus);
			  }catch (NumberFormatException e) { flag = false;}
        
			  Vector v = comp.getRowForRTable(row,false);
			  if(v==null)
				  break;

			  if(tableLocalValues.removeChangesPerLine(getKeysVector(v))){
				  comp.setLocalValueRow(row,false);
				  localFlag=true;
			  }
        
			  if(flag){		
				  String s = (v.elementAt(rowIndex)).toString(); 
				  // The stored status is converted back to its value form, so the comparisons
				  // below work on values, not display labels.
				  s = (calcItem(s,false,rowIndex)).toString();
				  if(s.equals(""+rowStatusDelete)){
					  comp.setLineColor(row,comp.getTBackground());
					  removeValue(101 , row);
					  break;
				  }
				  if(!convertOnAck)
					  break;
        
				  if(s.equals("4")) s = "1";
				  else if(s.equals("5")) s = "2";
				  o = calcItem(s,true,rowIndex);
				  if(o == null)
					  break;

				  v.setElementAt(o,rowIndex);
           
				  replaceRow(v, row, false, rowIndex);
			  }
        
			  // When there is no status column, replaceRow is not reached, so the local colour
			  // entry is cleared here.
			  if(!flag && localFlag)
				  comp.removeLocalRowsColoredElem(new Integer(row));
			  break;
                 
		  // Applies the current filter, resets the selection and colour bookkeeping, and snapshots
		  // every row into allRowsTable. setDisplayFilter rebuilds the table from this snapshot.
		  case 119:
			  comp.showTable();//show only the set of visible elements according to the filter, it will assume that the filter was already set before 
			  
			  //reset components selected cells for sort
			  comp.clearSelectedCells();
			  //reset components colored lines
			  comp.clearLocalRowsColored();
			  comp.clearRowsColored();
			  
			  //reset allRowsTable with the current rows order and values
			  allRowsTable = (Vector)getValue(101,-1);
			  
			  if(comp.getSortedTableFlag() && sortFlag
					  && comp.getColumnsSortedBy().size()!=0 && comp.getColumnsSortDirection().size()!=0){
				  comp.sortByColumn( comp.getColumnsSortedBy() ,  comp.getColumnsSortDirection() , 0,  comp.getRowCount()-1,  comp);
				  comp.changeColumnsLabels();
				  comp.setRepaint(true);
				  comp.repaint(); 
				  
			  }	else if(comp.getAutomaticSort() || comp.getUserSort()){
				  
				  Vector tempColumnsSortedBy = comp.getColumnsSortedBy();
				  Vector tempColumnsSortDirection = comp.getColumnsSortDirection();
				  
				  comp.resetDirectionsAndColumns();
				  comp.setUserSort(false);
				  comp.setAutomaticSort(false);
				  comp.changeColumnsLabels();
				  
				  comp.setColumnsSortedBy(tempColumnsSortedBy);
				  comp.setColumnsSortDirection(tempColumnsSortDirection);
				  
				  comp.setRepaint(true);
				  comp.repaint(); 
			  }
			  
			  comp.requestFocus();
			  //Update the number of rows shown
			  numEntriesValue.setText((new Integer(comp.getRowCount())).toString());
			  
			  break;
		  // Bulk types: 131 adds each element as a local line (106), 130 as a plain line (101) and
		  // 128 as a selected line (103). Repaint is suspended across the loop.
		  case 131:
			  ttype=106;
			  // drop through to add
		  case 130:
			  if(ttype==-1)
				  ttype=101;
			  // drop through to add
		  case 128:
			  if(ttype==-1)
				  ttype=103;
			  if(data != null && data instanceof Vector){ 
				  Vector vec = (Vector)data; 
				  comp.setRepaint(false);
				  for(i=0;i<vec.size();i++) 
					  addValue(ttype , vec.elementAt(i));         
				  comp.setRepaint(true);
			  }
			  break;
		  }
	  }   
	  
	  /**
	   * Records a local change of a line.
	   * If a line that has no original value is changed to deleted status,
	   * it is removed from the table and false is returned.
	   */
	  private boolean addLocalValue(Vector oldLine,Vector newLine){ 

		  ComparableVector keys = getKeysVector(newLine);
		  if((oldLine != null) && isDeleteLine(newLine)){
			  Vector line = tableLocalValues.getOriginalValue(keys,oldLine);
			  if(line == null) {
				  tableLocalValues.removeChangesPerLine(keys);
				  //Remove the line that was deleted locally
				  int line_no = matchRows(oldLine, false);	
				  //Remove also the trace of the line in the arays of the colored lines.
				  comp.eraseColoredLines();
				  comp.removeLocalRowsColoredElem(new Integer(line_no));
				  //from the rows colored at the first entrance.
				  comp.removeRowsColoredElem(new Integer(line_no), true);
				  //The line is removed now it's needed to show the table again in correct state
				  comp.removeRow(line_no);
				  if((comp.getSortedTableFlag() || comp.getUserSortedTableFlag()) && sortFlag){
					  if(comp.getColumnsSortedBy().size()!=0 && comp.getColumnsSortDirection().size()!=0){
						  comp.sortByColumn( comp.getColumnsSortedBy() ,  comp.getColumnsSortDirection() , 0,  comp.getRowCount()-1,  comp);
						  comp.changeColumnsLabels();
						  comp.setRepaint(true);
						  comp.repaint(); 
					  } 
				  }
				  //There are some lines that are colored again in the table, so 
				  //we check here for the colored lines again
				  comp.colorLinesAgain();
				  //Update the number of rows shown      
				  numEntriesValue.setText((new Integer(comp.getRowCount())).toString());
				  return false;
			  }
		  }

		  // Re-sort after recording, because a changed key or sort column may move the row.
		  boolean lineWasAdded = tableLocalValues.addChange(keys,oldLine,newLine);			 
		  if((comp.getSortedTableFlag() || comp.getUserSortedTableFlag()) && sortFlag){
			  if(comp.getColumnsSortedBy().size()!=0 && comp.getColumnsSortDirection().size()!=0){
				  comp.sortByColumn( comp.getColumnsSortedBy() ,  comp.getColumnsSortDirection() , 0,  comp.getRowCount()-1,  comp);
				  comp.changeColumnsLabels();
				  comp.setRepaint(true);
				  comp.repaint(); 
			  } 
		  }
		  return (lineWasAdded);
	  }	  
    
	  public void keyTyped(KeyEvent keyEvent){
	  }

	  public int getVariableType(String name, boolean qualified) throws VariableNotDefinedException{
		  return getVariableType(name);
	  }

	  /**
	   * Type codes: 5 for Integer, 1 for String, 3 for Boolean, 2 for BitSet, 7 for RSet, and 4
	   * for any other value. A null value throws.
	   */
	  public int getVariableType(String name) throws VariableNotDefinedException {
		  Object o = getVariable(name);	 
		  if(o==null)
			  throw new VariableNotDefinedException("Can not determine variable type");		  
		  if(o instanceof Integer)	return 5;
		  if(o instanceof String)   return 1;
		  if(o instanceof Boolean)	return 3;
		  if(o instanceof BitSet)	return 2;
		  if(o instanceof RSet)		return 7;
		  return 4;
	  }  

	  /**
	   * During expression evaluation (getValue 121), "#iN" reads column N of the current row as an
	   * Integer, and "#val" is the running result, which is 0 on the first row. Other names throw.
	   */
	  public Object getVariable(String name) throws VariableNotDefinedException   {
    
		  if(name.startsWith("#i")){
			  int index = Integer.parseInt(name.substring(2));
			  return new Integer(getValue(101,rowsCounter,index).toString());
		  }
		  if(name.equalsIgnoreCase("#val"))
		  {
			  if(rowsCounter==0)
				  return new Integer(0);
			  else 
				  return calcResult; 
		  }

		  throw new VariableNotDefinedException("Variable unknown "+name);
	  }

	  public Object getVariable(String name, boolean qualified) throws VariableNotDefinedException,
	  VariableHasNoValueException{
		  return getVariable(name);
	  }

	  public Object getVariable(Object obj, int index) throws VariableNotDefinedException {
		  throw new VariableNotDefinedException("Components.Rtable: Arrays are not supported");
	  }

	  /**
	   * Rebuilds the table from allRowsTable, so 119 must have run before this to fill that
	   * snapshot. All rows are removed and re-added, with local change records discarded by
	   * removeValue(101,-1).
	   */
	  public void setDisplayFilter( String displayFilter, int index ){

		  comp.setMinimumPresentedRows(minPresentedRows);
	    
		  //every operation of set displayed lines would reset the previous filter
		  comp.resetInvisibleRowsVec();
		  //after filter reset the num of visible rows to 0
		  comp.setNumOfVisibleRows(0);

		  removeValue(101 , -1 );
		  
		  for( int i = 0 ; i < allRowsTable.size(); i++ ){
			  addValue(101 , allRowsTable.elementAt(i));
		  }
		 
		  if(comp.getSortedTableFlag() && sortFlag
				  && comp.getColumnsSortedBy().size()!=0 && comp.getColumnsSortDirection().size()!=0){
			  comp.sortByColumn( comp.getColumnsSortedBy() ,  comp.getColumnsSortDirection() , 0,  comp.getRowCount()-1,  comp);
			  comp.changeColumnsLabels();
			  
		  }	else if(comp.getAutomaticSort() || comp.getUserSort()){
			  comp.resetDirectionsAndColumns();
			  comp.setUserSort(false);
			  comp.setAutomaticSort(false);
			  comp.changeColumnsLabels();
		  }
		  
		  comp.showTable();
		  
		  comp.requestFocus();
		  //Update the number of rows shown
		  numEntriesValue.setText((new Integer(comp.getRowCount())).toString());
		 		  
	  } 
    
      /**
	    * Compare two lines  according to the keys 
	    * specified in objectIndex string.
	    */
	  private boolean compareLinesByKey(Vector v1 , Vector v2 , int[] indexArray){
		  // Same matching rule as matchRows: a null key in v1 acts as a wildcard, and only v1 is
		  // checked for null.
		  String s1;
		  String s2;
		  for(int j=0;j<indexArray.length;j++){
			  if(v1.elementAt(indexArray[j])!=null){
				  s1=v1.elementAt(indexArray[j]).toString();
				  s2=v2.elementAt(indexArray[j]).toString();
				  if(!s1.equals(s2))
					  return false;
			  }
		  } 
		  return true;
	  }	
    
	  public Object cloneRx() {
		  RTable r = new RTable();
		  return r;
	  } 
    
	  public void recalc(boolean flag){
		  sortFlag = flag;
	  }

	  /**
	   * Only column-label clicks are handled, and they always cancel the selection. When user
	   * sorting is allowed, clicking the first sort column again reverses its direction, and
	   * clicking any other column sorts ascending by that column alone. numSelectBegin counts
	   * paired START events so that one click raises event 27 only once, with parameters column
	   * name, index and direction, where -1 means not sorted.
	   */
	  public void selectBegin(JCSelectEvent e){

		  //only clicks on the column labels are handled, they sort the table
		  if(Table.isColumnLabel(e.getRow(), e.getColumn())){
			  int newDir = -1;
			  if(e.getParam().equals("START") && numSelectBegin < 1 && e.getStateChange() == 1){
				  if(comp.getUserSortedTableFlag()){
					  comp.setSelectedRowsBeforeSort();
					  Integer columnNum = new Integer(e.getColumn());
					  if(comp.getUserSort()){
						  if(comp.getColumnsSortedBy().elementAt(0).equals(columnNum)){
							  //same column again, reverse the direction
							  int dir = ((Integer)comp.getColumnsSortDirection().elementAt(0)).intValue();
							  if(dir == 0)
								  newDir = 1;
							  if(dir == 1)
								  newDir = 0;
							  comp.setElemInColumnsSortDirection(newDir, 0);
							  comp.sortByColumn( comp.getColumnsSortedBy() ,  comp.getColumnsSortDirection() , 0,  comp.getRowCount()-1,  comp);
							  comp.changeColumnsLabels();
							  comp.setRepaint(true);
							  comp.repaint(); 
						  }
						  else{
							  comp.resetDirectionsAndColumns();
							  comp.setElemInColumnsSortedBy(e.getColumn());
							  comp.setElemInColumnsSortDirection(0);
							  newDir = 0;
							  comp.sortByColumn( comp.getColumnsSortedBy() ,  comp.getColumnsSortDirection() , 0,  comp.getRowCount()-1,  comp);
							  comp.changeColumnsLabels();
							  comp.setRepaint(true);
							  comp.repaint(); 
						  }
					  }
					  else{
						  comp.setUserSort(true);
						  comp.setAutomaticSort(false);
						  comp.resetDirectionsAndColumns();
						  comp.setElemInColumnsSortedBy(e.getColumn());
						  comp.setElemInColumnsSortDirection(0);
						  newDir = 0;
						  comp.sortByColumn( comp.getColumnsSortedBy() ,  comp.getColumnsSortDirection() , 0,  comp.getRowCount()-1,  comp);
						  comp.changeColumnsLabels();
						  comp.setRepaint(true);
						  comp.repaint(); 
					  }
					  if((comp.getSelectedRowsBeforeSort()!=null) && (comp.getSelectedRowsBeforeSort().size()!=0))
						  comp.selectAgainSelectedRows();
				  }
				  numSelectBegin++;

				  //event with the column name, its index and the sort direction
				  CommonEvent ce = new CommonEvent();
				  ce.OSEvent = 27;
				  ce.current = this;
				  ce.parameters = new Vector();
				  Vector namesOfColumns = getColumnsNames();
				  String columnName = (String)namesOfColumns.elementAt(e.getColumn());
				  ce.parameters.addElement(columnName);
				  ce.parameters.addElement(new Integer(e.getColumn()));
				  if(newDir == -1)
					  ce.parameters.addElement(new Integer(-1));
				  else
					  ce.parameters.addElement(SortDirection.Directions[newDir]);
				  dframe.processCommonEvent(ce);
			  }
			  else if(e.getStateChange() == 1)
				  numSelectBegin--;
			  e.setAllowSelection(false);
		  }
	  }

	  public void mouseExited(MouseEvent e) {
	  }

	  public void mouseClicked(MouseEvent e) {
	  }

	  public void keyReleased(KeyEvent keyEvent){
		  dframe.keyReleased(keyEvent);
	  }

	  /**
	   * type 3 identifies this component kind. The counter field is read-only and updated after
	   * every row change.
	   */
	  public RTable() {

		  comp = new KLGTable();
		  tableLocalValues = new TableLocalValues();
		  type = 3;

		  //init components
		  numEntriesPanel = new Panel();
		  numEntriesPanel.setLayout(new FlowLayout());

		  Label numEntriesLabel = new Label();
		  numEntriesLabel.setText("Number Of Entries In Table:   ");
		  numEntriesLabel.setFont(new Font("bold",Font.BOLD,14));

		  numEntriesValue = new TextField();
		  numEntriesValue.setText("0");
		  numEntriesValue.setEnabled(false);
		  numEntriesValue.setBackground(Color.gray);
		  numEntriesValue.setName("~numberOfEntriesInTable");

		  numEntriesPanel.add(numEntriesLabel);
		  numEntriesPanel.add(numEntriesValue);

		  tablePanel = new Panel();
		  tablePanel.setLayout(new BorderLayout());

		  tablePanel.add(comp,"North");
		  tablePanel.add(numEntriesPanel,"Center");
	  }


	  public void mousePressed(MouseEvent e) {

	  }


	  /**
	   * Extracts the key cells of v in objectIndex order into a ComparableVector, which is how
	   * tableLocalValues identifies a line. Returns null when objectIndex yields no index array. v
	   * must be at least as long as the highest key index.
	   */
	  private ComparableVector getKeysVector(Vector v){
		  int[] indexArray = Convert.indexStringToIndexArray(objectIndex);      
		  if(indexArray == null)
			  return null; 
		  ComparableVector res = new ComparableVector();
		  for(int i=0 ; i<indexArray.length ; i++)
			  res.addElement(v.elementAt(indexArray[i]));
   
		  return res;
	  }


	  public Vector getColumnsLabels(){

		  Vector columnsLabels = new Vector();
		  for(int i=0; i<comp.getNumColumns(); i++){
			  columnsLabels.addElement(comp.getDataView().getColumnLabel(i));
		  }
    

		  return columnsLabels;
	  }

	  /**
	   * Puts the line into the given row of the table, or adds it
	   * at the end if row is -1, and marks if it is a local value.
	   */
	  private void replaceRow(Object data,int row,boolean localValueFlag,int index){

		  if(row != -1)
			  comp.removeLocalRowsColoredElem(new Integer(row));

		  Vector newData;
		  if(row == -1){
			  comp.setWaitingForData(getWaitingState());
			  newData = changeRowData(data);
			  comp.addRow(newData , (row == -1) ? comp.getRowCount() : row);

			  if((comp.getSortedTableFlag() || comp.getUserSortedTableFlag()) && sortFlag){
				  if(comp.getColumnsSortedBy().size()!=0 && comp.getColumnsSortDirection().size()!=0){
					  comp.sortByColumn( comp.getColumnsSortedBy() ,  comp.getColumnsSortDirection() , 0,  comp.getRowCount()-1,  comp);
					  comp.changeColumnsLabels();
					  comp.setRepaint(true);
					  comp.repaint(); 
				  }
			  }

			  comp.setLocalValueRow(comp.getRowCount()-1,localValueFlag);
			  if(localValueFlag)
				  comp.setLocalRowsColoredElem(new Integer(comp.getRowCount()-1));
			  else
				  comp.removeLocalRowsColoredElem(new Integer(comp.getRowCount()-1));
			  //Update the number of rows shown
			  numEntriesValue.setText((new Integer(comp.getRowCount())).toString());
		  }
		  else{
			  newData = changeRowData(data);
			  comp.setRow(newData, row, index);

			  if((comp.getSortedTableFlag() || comp.getUserSortedTableFlag()) && sortFlag){
				  if(comp.getColumnsSortedBy().size()!=0 && comp.getColumnsSortDirection().size()!=0){
					  comp.sortByColumn( comp.getColumnsSortedBy() ,  comp.getColumnsSortDirection() , 0,  comp.getRowCount()-1,  comp);
					  comp.changeColumnsLabels();
					  comp.setRepaint(true);
					  comp.repaint(); 
				  }
			  }

			  comp.setLocalValueRow(row,localValueFlag);
			  if(localValueFlag)
				  comp.setLocalRowsColoredElem(new Integer(row));
			  else
				  comp.removeLocalRowsColoredElem(new Integer(row));
			  //Update the number of rows shown
			  numEntriesValue.setText((new Integer(comp.getRowCount())).toString());
		  }
	  }

	  /**
	   * keys null returns the whole column converted to values. Otherwise the keys, given in
	   * objectIndex order, are converted to labels and compared against this one column. Null is
	   * returned when there are more keys than key columns, when conversion fails, or when nothing
	   * matches.
	   */
	  public Vector getColumnValuesByKey(Vector keys, int index)
	  {
		  //index is the column number
		  if((index < 0) || (index >= comp.getColumnCount()))return null;
	    
		  Vector v = new Vector();      
	        
		  Vector col = comp.getColumn(index);
		  if(col==null)
			  return null;
	                
		  if(keys==null){
			  for(int i=0 ; i<col.size() ; i++)
				  v.addElement( calcItem(col.elementAt(i) , false, index)  );
	        	
			  return v;
		  }
	        
		  //get how many keys in the object index
		  int num = Convert.indexStringGetNumberOfKeys(objectIndex);
		  if(num!=-1)
			  return null; 
	        
		  //get the indexes of the keys in objectIndex
		  int[] indexArray = Convert.indexStringToIndexArray(objectIndex);      
		  if(indexArray == null)
			  return null; 
	        
		  int numberOfKeys = keys.size();
	        
		  //more keys insert then needed
		  if(numberOfKeys>indexArray.length)
			  return null;
	        
		  for(int t=0 ; t<comp.getRowCount() ; t++)	        	
		  {
			  boolean found = true;

			  for(int i=0;i<numberOfKeys;i++)
			  { 
				  Object s = null;
				  s = calcItem(keys.elementAt(i), true, indexArray[i]);
				  if(s == null)
					  return null;
	            
				  if(!(s.equals(col.elementAt(t)))){
					  found = false;
					  break;		
				  }
			  }
	        	
			  if(found)
				  v.addElement(calcItem(col.elementAt(t), false, index));        	
		  }
		  if(v.size()==0)
			  v=null;
	  
		  return v;
	  }
  
	  public Object getValue(int type,int index, Object label){
	
		  Vector v = null;
		  switch(type)  {
		  case 106: 	{	        	  
			  v = tableLocalValues.getLocalValue(getKeysVector((Vector)label));

			  if(v == null)
				  return null;

			  return calcVector(v,false);
		  }
		  // Scans all rows, filtered ones included, and returns the data row index of the first
		  // cell whose text equals the label, or -1 if none does.
		  case 120:{
			  //row of the first cell in column index that equals the label
			  for(int i=0;i<comp.getTotalRowCount();i++){
				  if(comp.getCell(index, i).toString().equals( label.toString() ) ){
					  return new Integer(comp.getDataView().getDataRow(i));
				  }	    
			  } 	  
			  return new Integer(-1);
		  }	
		  // The expression is evaluated once per row, each time with the previous result in #val.
		  // The last result is returned, and an empty table gives 0. Errors are reported and give
		  // null.
		  case 121:{
			  //calculates the expression over all the rows
			  v = ExpressionHandler.parse((String)label);
			  try{  			  	
				  ExpressionHandler eh = new ExpressionHandler(v);
				  rowsCounter=0;
				  calcResult = new Integer(0);
				  while(rowsCounter<comp.getRowCount())
				  {
					  calcResult = eh.Calculate(this);	 
					  rowsCounter++;		      	
				  }
				  return calcResult;	 
			  }
			  catch(Exception e){
				  ClientInterlink.showError("RTable.getValue:Error in calc expression"+label+"["+e+"]", true);
				  return null; 	 	 
			  }	
		  }	
		  case 132:{
			  v = getColumnValuesByKey((Vector)label, index);
			  return v;
		  }			  
		  default:
			  return super.getValue( type, index , label);
		  }

	  }  

	  /**
	   * Type 101 with index -1 returns every row; indices past the end give null. Rows are
	   * returned in value form through calcVector.
	   */
	  public Object getValue(int type,int index){
		  Vector v;
		  switch(type)  {
		  case 101:{
          
			  int rowCount = comp.getRowCount();   
			  if(index >= rowCount)
				  return null;
          
			  if(index == -1){
				  v = new Vector(rowCount);
				  for(int i=0 ; i< rowCount ; i++)
					  v.addElement(getValue(101  , i));
	       
				  return v;
			  }
			  return calcVector(comp.getRowForRTable(index),false);
		  }
    
		  case 102:
			  return new Dimension(comp.getMinimumPresentedRows() ,  0); 

		  case 103: {
			  v = comp.getSelectedRow();
			  if(v==null)
				  return v;
			  v = calcVector(v,false);
			  if(index == -1)
				  return v;
			  if((v!=null) && index<v.size())
				  return v.elementAt(index);
			  break;
		  }
		  case 104: {
			  int line = comp.getSelectedRowNum();
			  if(line == -1)
				  return null;
			  return new Integer(line);
		  }
		  case 105:{
			  return (String)(comp.getHeader(index));
		  }
		  case 106:
			  if(index==-1)
				  return getAllLocalValues();

			  v = tableLocalValues.getLocalValue(index);

			  if(v == null)
				  return null;

			  return calcVector(v,false);
		  case 107:    
			  return super.getValue(type,index);
		  case 110:
			  return comp.getTBackground();
		  case 111:
			  return comp.getTForeground();
		  case 113:
			  return new Integer(comp.getRowCount());
		  case 115:
			  return comp.getLocalValueColor();		  
		  // The selected rows are converted in place and the same vector is returned. If any row
		  // fails conversion, null is returned.
		  case 128: {
			  Vector tmp = null; 
			  v = comp.getSelectedRows();
			  if((v!=null) && (v.size()!=0)){
				  if(index == -1){
					  for(int i=0 ; i < v.size() ; i++){
						  tmp = calcVector((Vector) v.elementAt(i),false);
						  if(tmp == null)
							  return null;  
						  v.setElementAt(tmp , i);  
					  }
					  return v;
				  }
				  else{
					  if(index < v.size())
						  return calcVector((Vector) v.elementAt(index),false);
				  }
			  }
			  return null;
		  }
		  case 129:{
			  v = comp.getSelectedRows();			 
			  if(v==null)
				  return null;
			  return new Integer(v.size());
		  }			  
		  }
		  return null;
	  }


	  /**
	   * Method that get index of line and index of cell, and return the object in 
	   * that position after using calcItem/calcVector
	   */
	  public Object getValue(int type,int line_no, int index){

		  Vector v;
		  switch(type) {
		  case 101:

			  if(line_no >= comp.getRowCount())
				  break;
			  //return calc un calculated values
			  if(index == -1){
	         
				  return calcVector(comp.getRowForRTable(line_no,false),false);
			  }
	        
			  //get values of the column
			  if(line_no==-1){
				  Vector vv = comp.getColumn(index);
				  for(int i=0 ; i<vv.size() ; i++)
					  vv.setElementAt(calcItem(vv.elementAt(i),false,index) , i);
	      	
				  return vv;
			  }	
	        
			  v = comp.getRowForRTable(line_no,false);	

			  if(v==null) 
				  return null;
	 	
			  if(index>=v.size())
				  break; 	
	        
			  return calcItem(v.elementAt(index),false,index); 
		 
		  case 105:{

			  v = comp.getRowForRTable(line_no,false);
			  return v.elementAt(index);
		  }
		
		  case 106:

			  v = tableLocalValues.getLocalValue(line_no);

			  if(v == null)
				  return null;

			  if(index == -1){
				  //return calced de values
				  return calcVector(v,false);
			  }
			  
			  if(index>=v.size())
				  break; 	
	        
			  return calcItem(v.elementAt(index),false,index); 			 
		  default:
			  return getValue(type,index);
		  }
		  return null;
	  }

	  /**
	   * With toLabel, the item is checked by the column and mapped with findLabel, and null is
	   * returned if it is rejected or unmapped. Otherwise the item's string is mapped with
	   * findValue. Returns null when there is no column at index. item must not be null, because
	   * toString is called on it first.
	   */
	  public Object calcItem(Object item, boolean toLabel, int index){

		  Object argToCalc;
		  Object calcResult;
		  RTableColumn tc;      	
		  argToCalc=item.toString();
	    
		  tc = (RTableColumn) super.getValue(107,index);
		  if(tc==null)
			  return null;

		  if(toLabel){
			  if (!tc.isValueOK( item))
				  return null;
			  calcResult = tc.getValueCalculator().findLabel(item);
			  return (calcResult==null) ? null : calcResult.toString();
		  }

		  calcResult = tc.getValueCalculator().findValue((String)argToCalc);

		  return calcResult;
	  }

	  /**
	   * Converts a whole line column by column. When converting to labels, a value the column
	   * rejects makes the whole result null, and an unmapped value becomes "??value??". When
	   * converting to values, an unmapped label falls back to the column's common parameter 3.
	   * Conversion stops at the first missing column, and an empty result is returned as null.
	   */
	  public Vector calcVector(Vector data, boolean toLabel){

		  if(data==null)
			  return null;
		  Vector fixed = new Vector();
		  RTableColumn tc = null;

		  for(int i=0 ; i<data.size() ; i++){
			  tc = null;
			  tc = (RTableColumn) super.getValue(107,i);

			  if(tc==null)
				  break;
         
			  if(toLabel){
				  String s;
				  if(!tc.isValueOK( data.elementAt(i)))
                    return null;
				  s = (String)tc.getValueCalculator().findLabel(data.elementAt(i));
				  if(s==null)
					  s = ("??"+data.elementAt(i)+"??");
				  fixed.addElement(s); 
			  }
			  else{
				  Object o = tc.getValueCalculator().findValue(data.elementAt(i).toString());
				  if(o==null)
					  o = tc.getCommonParameters(3 , -1); 
              
				  fixed.addElement(o);
			  }
			  
		  }
		  if(fixed.size() == 0)
			  return null;
		  return fixed;
	  }

	  /**
	   * True only when objectIdRowStatus parses to a column number and that column's converted
	   * value equals rowStatusDelete as a string. A null line, an unparsable status column or an
	   * unmapped value all give false.
	   */
	  boolean isDeleteLine(Vector line){

		  if(line == null)
			  return false;
		  int rowStatusColumn = getRowStatusColumn();
		  if(rowStatusColumn == -1)
			  return false;
    
		  String status = (String)calcItem(line.elementAt(rowStatusColumn),false,rowStatusColumn);
		  if(status == null)
			  return false;
    
		  return status.equals(""+rowStatusDelete);
	  }


	  /**
	   * Parses the key column list from common parameter 6, for example "0,3" gives [0,3], which
	   * getMinLine and getMaxLine use when no columns are given. Throws when the parameter is
	   * missing.
	   */
	  public void setColumnsIndexes() throws Exception{		
		  String IndexesString = (String) getCommonParameters(6,-1);
		  if(IndexesString==null)
			  throw new Exception("getMinLine(Vector param) the table has no Indexes");
		  StringTokenizer strTok = new StringTokenizer(IndexesString,",");
		  Vector indexes=new Vector(); 
		  
		  while (strTok.hasMoreTokens()){
			  String Token = strTok.nextToken();
			  Integer addIndex= new Integer(0);
			  addIndex=Integer.valueOf(Token);
			  indexes.addElement(addIndex); 
		  }
		  comp.setColumnsIndexsVec(indexes);
	  }


	  /**
	   * Method that gets vector of columns indexes, and return the maximum arg. 
	   * of them.
	   */ 
	  public int getMaxLine(Vector columnsIndexes) throws Exception{
		  Vector newColumnsIndexes = new Vector();
		  int columnIndex = -1;
		  if(columnsIndexes == null || columnsIndexes.size()==0){
			  newColumnsIndexes = comp.getColumnsIndexsVec();
		  }    
		  else{	  	 
			  	
			  Vector namesOfColumns = getColumnsNames();
			  for(int i=0 ; i<columnsIndexes.size() ; i++){
				  if(columnsIndexes.elementAt(i) instanceof Integer){
					  newColumnsIndexes.addElement(columnsIndexes.elementAt(i));
				  }
				  else{
					  columnIndex = findIndexOfColumn((String)columnsIndexes.elementAt(i) , namesOfColumns);
					  if(columnIndex==-1)
						  throw new Exception("RTable.getMaxLine:Error, incorrect column name argument"); 
					  newColumnsIndexes.addElement(new Integer(columnIndex));
				  }  
		  	}
		  }
		  Vector v = comp.getMinMaxLine(newColumnsIndexes,comp.MAX);
		  return matchRows(v , false);
	  }    

	  /**
	   * Parameter types: 6 takes an Integer or Boolean for convertOnAck, 7 takes a column (index
	   * or name) with an alignment, 14 takes a Boolean for user sorting, 53 takes a Boolean for
	   * counter visibility, and 56 takes an Integer for maxRepetitions. Any other type or shape
	   * throws.
	   */
	  public void setParameters(int type, Vector param) throws Exception{
		  int a = 0;
		  int b = 0;
		  boolean c = true;

		  //check the parameters of each type
		  if(type == 6 && param != null && param.size() == 1){
			  if(param.firstElement() instanceof Integer)
				  a = ((Integer)param.firstElement()).intValue();
			  else if(param.firstElement() instanceof Boolean){
				  c = ((Boolean)param.firstElement()).booleanValue();
				  a = c ? 1 : 0;
			  }
		  }
		  else if(type == 7 && param != null && param.size() == 2){
			  if(param.firstElement() instanceof Integer && param.elementAt(1) instanceof Integer){
				  a = ((Integer)param.firstElement()).intValue();
				  b = ((Integer)param.elementAt(1)).intValue();
			  }
			  else if(param.firstElement() instanceof String && param.elementAt(1) instanceof Integer){
				  String columnName = new String();
				  columnName = (String)param.firstElement();
				  Vector namesOfColumns = getColumnsNames();
				  int columnIndex = findIndexOfColumn(columnName , namesOfColumns);
				  a = columnIndex;
				  b = ((Integer)param.elementAt(1)).intValue();
			  }
		  }
		  else if(type == 53 && param != null && param.size() == 1 && param.firstElement() instanceof Boolean){
			  c = ((Boolean)param.firstElement()).booleanValue();
		  }
		  else if(type == 56 && param != null && param.firstElement() instanceof Integer){
			  a = ((Integer)param.firstElement()).intValue();
		  }
		  else{
			  if(type != 14 || param == null || param.size() != 1 || !(param.firstElement() instanceof Boolean))
				  throw new Exception("TABLE:wrong parameters for setParameters("+type+","+param+")");
			  c = ((Boolean)param.firstElement()).booleanValue();
		  }

		  switch(type){
		  case 6:
			  setConvertOnAck(a != 0);
			  break;
		  case 7:
			  comp.setColomnAlignment(a, b);
			  break;
		  case 14:
			  comp.setUserSortedTableFlag(c);
			  break;
		  case 53:
			  setNumOfEntriesVisible(c);
			  break;
		  case 56:
			  setMaxRepetitions(a);
			  break;
		  default:
			  throw new Exception("TABLE:Unknown type for setParameters("+type+","+param+")");
		  }
	  }

	  public Object getParameters(int type) throws Exception{
		  switch(type){
		  case 6:
			  if(convertOnAck)
				  return new Integer(1);
			  return new Integer(0);
		  case 53:
			  if(numOfEntriesVisible)
				  return new Boolean(true);
			  return new Boolean(false);
		  case 56:
			  return new Integer(maxRepetitions);
		  default:
			  throw new Exception("TABLE:Unknown type for getParameters("+type+")");
		  }
	  }
   

	  /**
	   * Method that find in the table object that his elements in the keys
	   * are like on elements in the Vector argument parameter.
	   * Return line number that is contained this object in the table, 
	   * or -1 if there is problem, some key number greater than matching line, key apply
	   * to type that is not vector (e.g date) or there is no match.
	   */
	  private int matchRows(Object data,boolean fromData) {
    
		  // Returns -1 for a null line, for an empty table, and when no row matches. Only columns
		  // listed in objectIndex are compared, and a key that is null in the probe line matches
		  // any value in that column, so a line with all keys null matches row 0. Values are
		  // compared by toString, so an Integer 5 and a String "5" count as equal.
		  if(data==null)
			  return -1;

		  int num = Convert.indexStringGetNumberOfKeys(objectIndex);
		  // The search goes on only when indexStringGetNumberOfKeys returns -1. Any other result
		  // makes every key lookup fail with -1.
		  if(num!=-1)
			  return -1; 

		  int[] indexArray = Convert.indexStringToIndexArray(objectIndex);      
		  if(indexArray == null)
			  return -1; 
		  
		  int indexArray_length = indexArray.length;
		  Vector dataVector = (Vector)data;
		 
		  int rows = comp.getRowCount();
		  
		  if(rows == 0)//empty table, return -1
		  	return -1; 
          
		  boolean match = true;

		  for(int i=0; i < rows; i++){
			  match=true;
			  // With fromData set, rows are read from the underlying data rather than the current
			  // view, so the returned index refers to that ordering.
			  Vector currentRow = comp.getRowForRTable(i , fromData);  
			  
			  for(int j=0; j < indexArray_length; j++) 
				  if(dataVector.elementAt(indexArray[j])!=null) {
				  	String s1 = dataVector.elementAt(indexArray[j]).toString();
				  	String s2 = currentRow.elementAt(indexArray[j]).toString();
				  	if(!s1.equals(s2)){
				  		match = false;
				  		break;	
				  	}
				  }
			   
			  if(match)
				  return i;
		  } 
		  return -1;
	  }  
  
    
  
}
