/*
 * Keeps a table of rows, each a Vector of cells, plus a second list of rows (localValues), and
 * serves both through numeric type codes passed to getValue, setValue, addValue and removeValue.
 * Rows are found by comparing only the key columns named in the objectIndex string through
 * vectorIndexOf, so adding a row whose key fields match an existing row replaces that row instead
 * of appending. Column definitions (type 107) live in the superclass; changeCellData uses each
 * column's value calculator and type code to turn cell strings into comparable objects.
 * getMinMaxLine and compare2Lines use those objects to pick the smallest or largest row over an
 * ordered list of columns. clientInit loads the default column list from common parameter 6, which
 * getMinLine and getMaxLine fall back to when given no columns.
 */
package Components;

import CommonGUI.CommonGUI;
import CommonGUI.ComplexGUI;
import CommonGUI.DframeListener;
import CommonGUI.SpecialParameters;

import Components.Table.SimpleTable;
import Components.Table.SimpleTableException;

import Dframe.Dframe;

import Utility.Compare;
import Utility.Convert;
import Utility.ValueCalculator.CalcTimeFrom;

import java.util.StringTokenizer;
import java.util.Vector;

public class RDataTableComponent extends ComplexGUI
		implements SpecialParameters
{
	/**
	 * Read and written through status type 1; setStatus maps status 0 to false and any other value
	 * to true.
	 */
	boolean enable = true;
	protected SimpleTable table;
	/**
	 * Rows kept apart from the table but matched by the same key columns; types 106 and 109 add
	 * and remove entries, and some table edits mirror into it.
	 */
	private Vector localValues;
	/**
	 * Default of 5; reached only through parameter type 56.
	 */
	private int maxRepetitions = 5;
	/**
	 * Default column order for getMinLine and getMaxLine when the caller passes none; filled by
	 * setColumnsIndexes and empty until then.
	 */
	private Vector columnsIndexsVec = new Vector();

	/**
	 * Direction selectors passed as minOrMax to getMinMaxLine and compare2Lines.
	 */
	public final int MAX = 0;
	public final int MIN = 1;

//	**************************   getAllValues    *****************************
	public Object getAllValues()
	{
		// Each element is the row returned by getValue(101,i); an empty table gives an empty
		// Vector.
		int num = table.getRowCount();
		Vector values = new Vector(num);

		for(int i=0;i<num;i++)
		{
			values.addElement(getValue(101,i));
		}

		return(values);
	}
//	************************   compare2Lines    ********************************************************

	public int compare2Lines(Vector columnsIndexes,Vector columnsTypes,int firstRowInd,
							   int secondRowInd,int minOrMax)
	{
		// Only the first entry of columnsIndexes is compared here; columnsTypes is indexed by
		// absolute column number, not by position in columnsIndexes, which is why the recursion
		// passes it on whole.
		Object obj1=table.getCell(firstRowInd,((Integer)columnsIndexes.elementAt(0)).intValue());
		Object obj2=table.getCell(secondRowInd,((Integer)columnsIndexes.elementAt(0)).intValue());
		int columnType=((Integer)columnsTypes.elementAt(((Integer)columnsIndexes.elementAt(0)).intValue())).intValue();

		// Both cells are converted first, so they are compared as Integer, Long, Double or String
		// according to the column type rather than as raw cell text.
		obj1=changeCellData((String)obj1,columnType,((Integer)columnsIndexes.elementAt(0)).intValue());
		obj2=changeCellData((String)obj2,columnType,((Integer)columnsIndexes.elementAt(0)).intValue());
		long compareResult =Compare.compare(obj1,obj2,columnType);

		// On a tie the next column decides, by recursing on a copy with the head removed; when no
		// columns remain the first row is returned.
		if(compareResult==0)
		{
				if(columnsIndexes.size()>1)
				{
					Vector shortColumnsIndexes=new Vector();
					shortColumnsIndexes=(Vector)columnsIndexes.clone();
					shortColumnsIndexes.removeElementAt(0);
					Vector shortColumnsTypes=new Vector();
					shortColumnsTypes=(Vector)columnsTypes.clone();
					return(compare2Lines(shortColumnsIndexes,shortColumnsTypes, firstRowInd,
										secondRowInd,minOrMax));
				}
				else
					return(firstRowInd);
		}
		else if(minOrMax==MIN)
		{
			// A positive result selects the second row for MIN and a negative one for MAX; every
			// other outcome falls through and keeps the first row.
			if(compareResult>0)
				return(secondRowInd);
		}
		else
			if(minOrMax==MAX)
			{
				if(compareResult<0)
					return(secondRowInd);
			}

		return(firstRowInd);
	}

//	****************************   clientInit    **********************************
public void clientInit()
{
	super.clientInit();
	try
	{
		// setColumnsIndexes throws when parameter 6 is absent or has a non-numeric token; the
		// exception is discarded and columnsIndexsVec keeps its previous value.
		setColumnsIndexes();
	}
	catch(Exception e)
	{
	}
}
//********************************************************************************************************************
public int getMinLine(Vector columnsIndexes) throws Exception
{
	// Entries may be Integer column numbers or String column names; names are resolved against
	// getColumnsNames, so with names [id, price, qty] the argument ["price", 2] becomes [1, 2].
	Vector newColumnsIndexes=new Vector();  //instead columnsIndexes
	int columnIndex=-1;

	if ((columnsIndexes!=null)&&(columnsIndexes.size()!=0))
	{
		Vector namesOfColumns = getColumnsNames();

		for (int i=0;i<columnsIndexes.size();i++)
		{
			if (columnsIndexes.elementAt(i) instanceof Integer)
				newColumnsIndexes.addElement(columnsIndexes.elementAt(i));
			else
			{
				columnIndex=findIndexOfColumn((String)columnsIndexes.elementAt(i),namesOfColumns);
				// A name that matches no column aborts the whole lookup.
				if (columnIndex==-1)
					throw(new Exception("RDataTableComponent.getMinLine:Error, incorrect column name argument"));
				else
					newColumnsIndexes.addElement(new Integer(columnIndex));
			}

		}
	}
	else
		newColumnsIndexes=getColumnsIndexsVec();
	// The winning row is mapped back to a row number by key-field match, so the result is the
	// first row whose key fields equal the winner's.
	Vector minLine=getMinMaxLine(newColumnsIndexes,MIN);
	return(vectorIndexOf(table.getTable(),minLine));
}

public void setColumnsIndexsVec(Vector Indexes)
{
	columnsIndexsVec=Indexes;
}

public Vector getColumnsIndexsVec()
{
	return (columnsIndexsVec);
}
//	****************************   setMaxRepetitions    **********************************
public void setMaxRepetitions(int num)
{
	maxRepetitions = num;
}

//	************************************************************************************************
	public void removeValue(int type,int index)
	{
		try
		{
			switch(type)
			{
				// Index -1 clears both the table and localValues; any other index also drops the
				// localValues entry with the same key before deleting the table row.
				case 101:
										if (index == -1)
										{
											table.deleteRows();
											localValues = new Vector();
										}
										else
										{
											// The row is read before deleteRow so its key can
											// still be matched in localValues.
											Vector row = table.getRow(index);
											int found = vectorIndexOf(localValues,row);
											if (found != -1)
												localValues.removeElementAt(found);
											table.deleteRow(index);
										}
										break;
				// Only index -1 has an effect here; it clears localValues and leaves the table
				// alone.
				case 106:
										if (index == -1)
										{
											localValues = new Vector();
										}
										break;
				case 107:
										super.removeValue(type,index);
										// When all column definitions are removed, the table is
										// replaced by a new SimpleTable(0), which discards every
										// row.
										if (index == -1)  table = new SimpleTable(0);
										break;
			}
		}catch(SimpleTableException e)
		{
			System.err.println("Simple table exception in setValue ");
		}
	}

//	************************************************************************************************
	public Object getComponent()
	{
		return(null);
	}

//	**********************    addValue   *********************************************
	public void addValue(int type,Object o)
	{
		try
		{
			int i;

			// A non-empty Vector whose first element is itself a Vector is taken as a batch; each
			// element is added by a recursive call with the same type, and only the first element
			// is checked.
			if((o!=null)&&(o instanceof Vector)&&(((Vector)o).size()>0))
			{
// if inserting rows, check if it is a vector of vecotrs
				Vector v = (Vector)o;
				if(v.elementAt(0) instanceof Vector)
				{
					for(i=0;i<v.size();i++)
						addValue(type,v.elementAt(i));
					return;
				}
			}

			switch(type)
			{
				case 101:
				case 106:
								// Rows that fail column validation are dropped without notice.
								if(!valueOK((Vector)o))  return;
								 // Upsert by key: a row with matching key fields is overwritten in
								 // place, otherwise the row is appended.
								 i=vectorIndexOf(table.getTable(),(Vector)o);
								 if(i==-1)
									 table.addRow((Vector)o);
								 else
									 table.setRow(i,(Vector)o);
								 // Type 106 applies the same key upsert to localValues as well.
								 if(type==106)
								 {
									i=vectorIndexOf(localValues,(Vector)o);
									if(i==-1)
										localValues.addElement(o);
									else
										localValues.setElementAt(o,i);
								 }
								 break;
				// Removes the key-matching entry from localValues only; the table is unchanged.
				case 109:
								 i=vectorIndexOf(localValues,(Vector)o);
								 if(i>-1)   localValues.removeElementAt(i);
								 break;
				// The column definition goes to the superclass first, then the table gains a
				// matching column.
				case 107:
								super.addValue(type,o);
								table.addColumn();
								break;
				// Looks up the table row by key and drops its localValues entry; objectIdRowStatus
				// is parsed as a column number, whose cell "4" becomes "1", "5" becomes "3", and a
				// value equal to rowStatusDelete deletes the row.
				case 114:
								i=vectorIndexOf(table.getTable(),(Vector)o);
								if(i==-1) return;			// table line can not be found
								// remove the row from local array of data if it exists there
								int out = vectorIndexOf(localValues,(Vector)o);
								if (out!=-1) localValues.removeElementAt(out);
								int rowStatusInt = -1;
								try {
								    rowStatusInt = Integer.parseInt(objectIdRowStatus);
								    if (table.getCell(i,rowStatusInt).toString().equals("4"))
								    {
									    table.setCell(i,rowStatusInt,"1");
								    }
								    else if (table.getCell(i,rowStatusInt).toString().equals("5"))
								    {
									    table.setCell(i,rowStatusInt,"3");
								    }
								    else if (table.getCell(i,rowStatusInt).toString().equals(rowStatusDelete+""))
								    {
									    removeValue(101,i);
								    }
								} catch(NumberFormatException e) { }
								break;
			}
		}catch(SimpleTableException e)
		 {
			 System.err.println("RDataTableComponent unhandled exception - bad data to add Row");
		 }
	}
//	************************************************************************************************
	public void setStatus(int type,int index, int status)
	{
		boolean enabled;
		// Only type 1 is handled; other types are ignored.
		if (status ==0)  enabled = false;
		else     enabled = true;

		switch (type)
		{
			case 1:			enable = enabled;
									break;
		}
	}

//	************************************************************************************************
	public int getStatus(int type, int index)
	{
		switch (type)
		{
			case 1:			if (enable) return(1);
									else return(0);
		}
		// Any type other than 1 reports 0.
		return(0);
	}

//	************************************************************************************************
	public Integer getLineByKey(Vector keys)
	{
		// Builds a row that holds only the key values and reuses vectorIndexOf to find the table
		// row with the same key fields.
		if(keys==null) return(new Integer(-1));

//	************* make fake line data, to use vectorIndexOf function
		Vector v = new Vector();
		// The lookup continues only when indexStringGetNumberOfKeys returns -1; any other value
		// returns -1.
		int num = Convert.indexStringGetNumberOfKeys(objectIndex);
		if(num != -1 ) return(new Integer(-1));
		int[] indexArray = Convert.indexStringToIndexArray(objectIndex);
		if(indexArray == null) return(new Integer(-1));

		// The row is sized to the column count with null cells, so only the key positions hold
		// data.
		for(int i=0;i<table.getColumnCount();i++)
			v.addElement(null);

		// keys[i] goes to column indexArray[i]; with indexArray {0,2} and keys ["A","B"] the row
		// becomes [A, null, B, ...]. keys needs at least indexArray.length elements.
		for(int i=0;i<indexArray.length;i++)
		{
			Object s = null;
			if(keys.elementAt(i)!= null)
			{
				s = keys.elementAt(i);
				v.setElementAt(s,indexArray[i]);
			}
		}
		int res = vectorIndexOf(table.getTable(),v);
		return(new Integer(res));
	}

//	***********************************************************************
	public void addRListener(DframeListener dframe)
	{
		// The listener is cast to Dframe, so any other DframeListener implementation causes a
		// ClassCastException.
		this.dframe = (Dframe) dframe;
	}

//	***********************************************************************
	public void setColumnsIndexes() throws Exception
	{
	// Parameter 6 is a comma-separated list of column numbers in priority order, e.g. "2,0" gives
	// [2, 0].
	String IndexesString=(String)getCommonParameters(6,-1);
	if(IndexesString==null)   throw new Exception("getMinLine(Vector param) the table has no Indexes");
	StringTokenizer strTok=new StringTokenizer(IndexesString,",");
	Vector indexes=new Vector();

	while(strTok.hasMoreTokens())
	{
		String Token=strTok.nextToken();
		Integer From=new Integer(0);
		// A non-numeric token throws NumberFormatException; since the list is stored only after
		// all tokens parse, the old list stays in place.
		From=Integer.valueOf(Token);
		indexes.addElement(From);
	}
	setColumnsIndexsVec(indexes);
	}
//	***********************************************************************
public Vector getColumnsNames()
{
			Vector columnsNames= new Vector();
			for (int i=0;i<table.getColumnCount();i++)
			{
				// Each name comes from the column object stored in the superclass under type 107;
				// the list has one entry per table column.
				columnsNames.addElement(((CommonGUI)(getValue(107,i))).getName(0));

			}
	return(columnsNames);
}
//	***********************************************************************
public Vector getColumnsTypes( )
{
			Vector columnsTypes = new Vector();
			for (int i=0;i<table.getColumnCount();i++)
			{
				// Type codes come from common parameter 10 per column and drive the conversion in
				// changeCellData.
				columnsTypes.addElement((Integer)getCommonParameters(10,i));

			}
	return(columnsTypes);
}

//	**********************    getValue   *****************************************
	public Object getValue(int type,int index)
	{
		switch(type)
		{
			case 101:
							// Index -1 returns the whole table through getAll; any other index
							// returns that single row.
							if(index==-1)
								return(table.getAll());
							return(table.getRow(index));
			case 106:
							// The bound check runs before the -1 test; -1 always passes it, since
							// a size is never negative.
							if(index>=localValues.size()) return(null);
							if(index==-1) return(localValues);
							return(localValues.elementAt(index));
			case 107:
							return(super.getValue(type,index));
			case 113:
							// Type 113 reports the row count regardless of index.
							return(new Integer(table.getRowCount()));
		}

		return(null);
	}

//	**********************    getValue   *****************************************
	public Object getValue(int type,int index,Object label)
	{
		if(type==120)
		{
			// Type 120 scans column index for the first row whose cell equals label, giving its
			// row number or -1.
			for(int i=0;i<table.getRowCount();i++)
			{
				if(table.getCell(i,index).equals(label))
					return(new Integer(i));
			}
			return(new Integer(-1));
		}

		return(super.getValue(type,index,label));
	}
//	**********************    getValue   *****************************************
public Object getValue(int type,int line_no,int index)
{
	switch(type)
	{
		case 101:
						// Row numbers past the end give null; index -1 returns the whole row,
						// line_no -1 the whole column, and otherwise the cell is returned only if
						// it is within the row's width.
						if(line_no>=table.getRowCount()) break;
						if(index==-1)
							return(table.getRow(line_no));
						if(line_no==-1)
							return(table.getColumn(index));
						Vector v=table.getRow(line_no);
						if(v!=null && index<v.size())
							return(v.elementAt(index));
						break;
		case 106:
						// Same addressing as type 101, applied to localValues.
						if(line_no>=localValues.size()) break;
						if(index==-1)
							return(localValues.elementAt(line_no));
						v = (Vector)localValues.elementAt(line_no);
						if(index>=v.size()) break;
						return(v.elementAt(index));
		case 113:
							return(new Integer(table.getRowCount()));
		default:
							// Other types go to the two-argument getValue with index; line_no is
							// not used.
							return(getValue(type,index));
	}
	return(null);
}

//	**********************    setValue   ****************************************
public void setValue(int type,int line_no,int index,Object data)
{
	try
	{
		// A line_no beyond the last row makes every type return without change.
		if(line_no>=table.getRowCount()) return;
		int i;
		Vector row;
		switch(type)
		{
			case 101:
							break;

			case 109:
							// Index -1 clears localValues; otherwise the entry whose key matches
							// table row line_no is removed.
							if(line_no==-1)
							{
								localValues = new Vector();
								return;
							}
							row = table.getRow(line_no);
							i = vectorIndexOf(localValues,row);
							if(i!=-1)
								localValues.removeElementAt(i);
							return;
			case 106:
							if(data == null) return;
							// With index -1 the data is upserted into localValues as a whole row,
							// then the switch exit also writes it over table row line_no.
							if(index==-1)
							{
								 i=vectorIndexOf(localValues,(Vector)data);
								 if(i==-1)
									localValues.addElement((Vector)data);
								 else
									localValues.setElementAt((Vector)data,i);
								 break;
							}
							// A single cell is set, then the updated row is upserted into
							// localValues so the two copies stay in step.
							table.setCell(line_no,index,data);
							// check if we need to format local values
							row = table.getRow(line_no);
							i=vectorIndexOf(localValues,row);
							if(i!=-1)
								localValues.setElementAt(row,i);
							else
								localValues.addElement(row);
							return;
			default:
							// Other types go to the three-argument setValue with index; line_no is
							// not used.
							setValue(type,index,data);
							return;
		}
		if(type==101)
		{
			// Only whole-row Vector data is validated; a value for a single cell is not checked
			// against its column.
			if(data instanceof Vector && !valueOK((Vector)data))  // data contains Vector of data for table
			{
				return;
			}
			row = table.getRow(line_no);
			if(index!=-1)
				row.setElementAt(data,index);
			else
				row = (Vector)data;
			// A plain 101 update removes the row's key match from localValues.
			i=vectorIndexOf(localValues,row);
			if(i!=-1)
				localValues.removeElementAt(i);
		}

		// Index -1 replaces the entire row; any other index sets one cell.
		if(index!=-1)
			table.setCell(line_no,index,data);
		else
			table.setRow(line_no,(Vector)data);
	}
	catch(SimpleTableException e)
	{
		System.err.println("Simple table exception in setValue (line_no)");
	}
}

//	**********************    setValue   *********************************************
public void setValue(int type,int index,Object data)
{
	try
	{
		int i;
		int index_in_rows;
		switch(type)
		{
			// Type 101 removes the key match from localValues, then replaces the table row with
			// the same key.
			case 101:
							break;
			case 107:
							super.setValue(type,index,data);
							return;
			case 106:
							// Type 106 upserts into localValues and then also replaces the
							// key-matching table row.
							if(data==null) return;
							i=vectorIndexOf(localValues,(Vector)data);
							if(i==-1)
								localValues.addElement(data);
							else
								localValues.setElementAt(data,i);
							break;
			case  109:
							// Index -1 clears localValues; otherwise the entry matching data's key
							// is removed.
							if(index==-1)
							{
								localValues.removeAllElements();
								return;
							}
							if(data==null) return;
							i=vectorIndexOf(localValues,(Vector)data);
							if(i!=-1)  localValues.removeElementAt(i);
							return;
			default:
							return;
		}
		if(type==101)
		{
			if(data==null) return;
			i=vectorIndexOf(localValues,(Vector)data);
			if(i!=-1) localValues.removeElementAt(i);
		}
		// data's key fields pick the table row to replace; when no row matches, a message is
		// printed and the table is unchanged.
		index_in_rows = vectorIndexOf(table.getTable(),(Vector)data);
		if(index_in_rows==-1) // table line can not be found
			System.err.println("this line can not be found in table "+ data);
		else
			table.setRow(index_in_rows,(Vector)data);
	}
	catch(SimpleTableException e)
	{
		System.err.println("Simple table exception in setValue ");
	}
}

//	***********************    Constructor    ************************************************
	public RDataTableComponent()
	{
		 table = new SimpleTable();
		 localValues = new Vector();
		 type = 3;
	}
//	*******************************   getMaxLine   *****************************
public int getMaxLine(Vector columnsIndexes) throws Exception
{
	// Same column resolution as getMinLine, selecting the largest row instead.
	Vector newColumnsIndexes=new Vector();  //instead columnsIndexes
	int columnIndex=-1;

	if ((columnsIndexes!=null)&&(columnsIndexes.size()!=0))
	{
		Vector namesOfColumns = getColumnsNames();

		for (int i=0;i<columnsIndexes.size();i++)
		{
			if (columnsIndexes.elementAt(i) instanceof Integer)
				newColumnsIndexes.addElement(columnsIndexes.elementAt(i));
			else
			{
				columnIndex=findIndexOfColumn((String)columnsIndexes.elementAt(i),namesOfColumns);
				if (columnIndex==-1)
					throw(new Exception("RDataTableComponent.getMaxLine:Error, incorrect column name argument"));
				else
					newColumnsIndexes.addElement(new Integer(columnIndex));
			}

		}
	}
	else
		newColumnsIndexes=getColumnsIndexsVec();
	Vector maxLine = getMinMaxLine(newColumnsIndexes,MAX);
	return(vectorIndexOf(table.getTable() , maxLine));
}


//	************************************getMinMaxLine*******************************************************
public Vector getMinMaxLine(Vector columnsIndexes,int minOrMax)
{
	// A linear scan with row 0 as the first candidate; row 0 is read before the loop, so the table
	// and columnsIndexes must not be empty.
	Vector types = getColumnsTypes();
	Vector minMaxRow=new Vector();
	int currentMinMaxRow=0;

	Object obj1=table.getCell(currentMinMaxRow,((Integer)columnsIndexes.elementAt(0)).intValue());
	int columnType=((Integer)types.elementAt(((Integer)columnsIndexes.elementAt(0)).intValue())).intValue();
	// obj1 holds the converted first-column value of the current best row and changes only when a
	// new best is found.
	obj1=changeCellData((String)obj1,columnType,((Integer)columnsIndexes.elementAt(0)).intValue());

	for (int i=1;i<table.getRowCount();i++)
	{
		long compareResult ;

		Object obj2=table.getCell(i,((Integer)columnsIndexes.elementAt(0)).intValue());
		obj2=changeCellData((String)obj2,columnType,((Integer)columnsIndexes.elementAt(0)).intValue());
		compareResult =Compare.compare(obj1,obj2,columnType);

		// On a tie, compare2Lines settles it on the remaining columns; obj1 needs no update
		// because both rows share the same first-column value.
		if(compareResult==0)
		{
				if(columnsIndexes.size()>1)
				{
					Vector shortColumnsIndexes=new Vector();
					shortColumnsIndexes=(Vector)columnsIndexes.clone();
					shortColumnsIndexes.removeElementAt(0);
					Vector shortColumnsTypes=new Vector();
					shortColumnsTypes=(Vector)types.clone();
					currentMinMaxRow=compare2Lines(shortColumnsIndexes,shortColumnsTypes,currentMinMaxRow, i,minOrMax);
				}

		}
		else if(minOrMax==MIN)
		{
			if(compareResult>0)
			{
			obj1=obj2;
			currentMinMaxRow=i;
			}
		}
		else if(minOrMax==MAX)
		{
			if(compareResult<0)
			{
			obj1=obj2;
			currentMinMaxRow=i;
			}
		}

	}
		minMaxRow=table.getRow(currentMinMaxRow);
		return(minMaxRow);
}

//	************************************changeCellData*******************************************************
public Object changeCellData(String celldata,int cellType, int columnIndex)
{
		Object newCellData=null;

		RTableColumn tableColumn=null;
		// The column's value calculator maps the raw cell string to the string that is then
		// converted.
		tableColumn = ((RTableColumn)(super.getValue(107,columnIndex)));
		String value=(String)tableColumn.getValueCalculator().findValue(celldata);
		switch(cellType)
		{
				// Codes 0, 6, 2, 3, 4, 5, 7, 12 and 13 stay strings; codes not listed here give
				// null.
				case 0:
				case 6:
						newCellData=value;
						 break;

				// Integer codes: "42" becomes Integer 42 and "" stays ""; other non-numeric text
				// throws NumberFormatException.
				case 1:
				case 8:
				case 9:
				case 10:
				case 15:
						if(value.equals(new String("")))
							newCellData=value;
						else
						{
							Integer intVal=Integer.valueOf(value);
							newCellData=intVal;
						}
						break;

				case 2:
				case 3:
				case 4:
				case 5:
				case 7:
				case 12:
				case 13:
						newCellData=value;
						break;

				// Code 11 is turned into a Long by CalcTimeFrom.calcTime; an empty string stays
				// "".
				case 11:
								if(value.equals(new String("")))
									newCellData=value;
								else
								{
									Long timeTicksVal=new Long(CalcTimeFrom.calcTime(value));
									newCellData=timeTicksVal;
								}
						break;

				// Code 14 becomes a Double; an empty string stays "".
				case 14:
							if(value.equals(new String("")))
								newCellData=value;
							else
							{
								 Double d= Double.valueOf(value);
								newCellData=d;
							}
							break;
		}
		return(newCellData);
}

//	***********************   cloneRx   ****************************************************
// creates a copy of this container and return it

	public Object cloneRx()
	{
		// Only the table and a shallow clone of localValues are copied; other fields such as
		// maxRepetitions and columnsIndexsVec keep the constructor's defaults.
		RDataTableComponent copy = new RDataTableComponent();
		copy.table = (SimpleTable)table.clone();
		copy.localValues = (Vector)localValues.clone();
		return(copy);
	}

//	*************************   numOfRows   ************************************************
// returns number of rows in this table
	public int numOfRows()
	{
		return(table.getRowCount());
	}

//	*************************   getCell   *************************************************
// returns value of a cell in the table on row ix and column iy
	public Object getCell(int ix,int iy)
	{
		return(table.getCell(ix,iy));
	}
//	***********************   valueOK  *****************************************************
// check if this row of values is acceptable for this table
	protected boolean valueOK(Vector val)
	{
		RTableColumn tc;
		// Each cell is checked against the column definition at the same position; checking stops
		// at the first position with no column, so extra trailing cells pass, and an empty row is
		// accepted.
		for(int i=0;i<val.size();i++)
		{
			tc = (RTableColumn)super.getValue(107,i);
			if(tc==null) break;
			if(!tc.isValueOK(val.elementAt(i)))
				return(false);
		}
		return(true);
	}

//	**********************   vectorIndexOf   *************************************************
// special position of function - base on index string
public int vectorIndexOf(Vector source,Vector target)
{
	// Key column positions come from objectIndex; a null source, target or index array gives -1.
	int[] indexArray = Convert.indexStringToIndexArray(objectIndex);
	if(source==null || target==null || indexArray == null) return(-1);

	Vector candidate;
	for(int i=0;i<source.size();i++) // go over all rows
	 {
		 candidate = (Vector)source.elementAt(i);  // get ith row
		 int k=0;
		 while (k<indexArray.length)  // go over all index fields
		 {
			 // Only key positions are compared, using equals on the source row's cell; with index
			 // {0}, rows [[A,1],[B,2]] and target [B,9] give 1.
			 if(!(candidate.elementAt(indexArray[k]).equals(target.elementAt(indexArray[k]))))
				break;
			 else
				 k++;
		 }
		 // The first row that matches at every key position wins.
		 if(k==indexArray.length) return(i);
		 if(k>=indexArray.length) return(-1);
		}
	 return(-1);
}

//   ***************************************************************************************
public void setParameters(int type, Vector param) throws Exception
{
	int value=0;
	// Only type 56 with an Integer first element is accepted; anything else throws before the
	// switch.
	if (type!=56 || param==null ||!(param.firstElement() instanceof Integer) ) throw(new Exception("DATA_TABLE:wrong parameters for setParameters("+type+","+param+")"));
		value = ((Integer)param.firstElement()).intValue();

	switch (type)
	{

		case 56:
												setMaxRepetitions(value);
												break;

		default:
												throw(new Exception("DATA_TABLE:Unknown type for setParameters("+type+","+param+")"));
	}

}

//   ****************************************************************************************
public Object getParameters(int type) throws Exception
{
		switch (type)
		{
			// Type 56 returns maxRepetitions; every other type throws.
			case 56:
														return(new Integer(maxRepetitions));
			default:
													throw(new Exception("DATA_TABLE:Unknown type for getParameters("+type+")"));
		}
}
//   ***************************************************************************************
public void tablePrint()
{
	// Writes each row to standard error, cells separated by commas, then the row and column
	// counts; every cell is cast to String.
	System.err.println("--- "+name+" ----");
	for(int i=0;i<table.getRowCount();i++)
	{
		for(int j=0;j<table.getColumnCount();j++)
		{
			System.err.print((String)table.getCell(i,j)+" , ");
		}
		System.err.println();
	}
	System.err.println("rows "+table.getRowCount()+" col "+table.getColumnCount());
}
//   ********************************findIndexOfColumn**************************************
//searches for the name in VectorOfNames and returns it's index

 public int findIndexOfColumn(String name, Vector VectorOfNames)
 {
	// Returns the first exact equals match, so duplicate names resolve to the earliest column; -1
	// when none match.
	for (int i=0;i<VectorOfNames.size();i++)
	{
		if((VectorOfNames.elementAt(i)).equals(name))
			return(i);
	}
	return(-1);
 }
}
