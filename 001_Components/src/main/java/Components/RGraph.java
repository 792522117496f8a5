/*
 * Wraps a KLGGraph chart in an AWT panel and maps the collection's numeric type codes onto it: 101
 * carries data, 105 labels, 107 series items, 110/111 colors, 123 graph type and 124 reset. Series
 * are added as RGraphItem children, and each new one gets an empty buffer in klgg.dataSource and a
 * refresh event sent to the owning frame. Incoming per-series values are gathered in agregateData
 * until one value per series is present, then pushed as a single data set whose X label comes from
 * xValueCalculator. setParameters and getParameters expose monitor, buffer, refresh, axis, grid
 * and line settings and keep the control-panel selectors in step.
 */
package Components;

import CommonGUI.CommonCollection;
import CommonGUI.CommonEvent;

import Components.Graph.GraphData;
import Components.Graph.GraphValue;
import Components.Graph.KLGGraph;

import Parser.EnumColor;
import Parser.EnumFonts;
import Parser.EnumGraphType;

import Utility.Global;
import Utility.ValueCalculator.ValueCalculator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Vector;

public class RGraph extends CommonCollection
{

	private Panel graphPanel;
	public KLGGraph klgg;
	/**
	 * One slot per series, null until that series' value for the current data set arrives; rebuilt
	 * and cleared whenever items are added with type 107.
	 */
	private Vector agregateData;
	/**
	 * Number of filled slots in agregateData; reaching the series count flushes the set.
	 */
	private int agregateCounter;
	private static final String errorStr = " (Error!)";
	/**
	 * Supplies the X label of each flushed data set; replaced by addValueCalculator.
	 */
	private ValueCalculator xValueCalculator = new ValueCalculator();
	
	/**
	 * Kept between getAllValues calls so that an unchanged source only appends to it instead of
	 * being rebuilt.
	 */
	GraphData graphData;
	/**
	 * When the source reports a change, graphData is rebuilt from scratch and the change is marked
	 * as handled; otherwise the source's data is appended to the existing graphData, so a first
	 * call relies on the source reporting a change.
	 */
	public synchronized Object getAllValues()
	{
		klgg.dataSource.getNumRows();
		klgg.dataSource.getRow(0).size();
		Vector v;
		
		if (klgg.dataSource.isChanged())
		{
			graphData = new GraphData(klgg.dataSource);
			v = graphData.getGraphData();
			klgg.dataSource.changeUpdated();
			return v;
		}
		else
		{
			graphData.addData(klgg.dataSource);
			v = graphData.getGraphData();
			return v;
		}

	}

	public boolean setBufferSize(int bufferSize)
	{
		return klgg.dataSource.setBufferSize(bufferSize);
	}

	/**
	 * Sends the event to the owning frame with parameters [item, refresh period in ms, -1]; does
	 * nothing when no frame is attached.
	 */
	private void throwEvent(int type, RGraphItem src, int refreshTime)
	{
		if (dframe == null)
			return;
		CommonEvent ce = new CommonEvent();
		ce.current = this;

		ce.parameters = new Vector();
		ce.parameters.addElement(src);
		ce.parameters.addElement(new Integer(refreshTime));
		ce.parameters.addElement(new Integer(-1));

		ce.OSEvent = type;
		dframe.processCommonEvent(ce);

	}

	/**
	 * Reads param[index] as an int, throwing an Exception that names the type and parameters when
	 * param is null, too short or holds a non-Integer at that position.
	 */
	private int getIntegerParam(int type, Vector param, int index)
		throws Exception
	{
		if (param == null)
			throw new Exception("GRAPH:wrong parameters for setParameters("
				+ type
				+ ","
				+ param
				+ ")");

		if ((param.size() <= index)
			|| !(param.elementAt(index) instanceof Integer))
			throw new Exception("GRAPH:wrong parameters for setParameters("
				+ type
				+ ","
				+ param
				+ ")");
		return ((Integer) param.elementAt(index)).intValue();
	}

	public boolean setRefreshTime(int refreshTime)
	{
		return klgg.dataSource.setRefreshTime(refreshTime);
	}

	public boolean setGraphType(int type)
	{
		return klgg.dataSource.setGraphType(type);
	}

	/**
	 * Only index -1, meaning everything, is handled; other indexes are ignored. Type 107 removes
	 * all child items, reinitialises the data source and resets the graph, then also clears all
	 * data as type 101 does.
	 */
	public void removeValue(int type, int index)
	{
		switch (type)
		{
			case 107 :
				if (index == -1)
				{
					super.removeValue(type, index);
					
					klgg.dataSource.initialData();
					
					klgg.resetGraph();
				}
				// falls through: the graph data is cleared as well

			case 101 :
				if (index == -1)
				{
					klgg.dataSource.removeAllData();
					klgg.resetGraph();
				}
				break;

		}
	}

	public void addValue(int type, Object data)
	{
		Vector giVector = null;
				
		switch (type)
		{
			// The data is a whole table, loaded through buildGraph.
			case 101 :
				buildGraph((Vector) data);
				break;

			// Size is either a Vector of two Integers (width, height) or a Dimension; null is
			// ignored.
			case 102 :
				if (data == null)
				{
					return;
				}
				if (data instanceof Vector)
				{
					klgg.setSize(
						((Integer) ((Vector) data).elementAt(0)).intValue(),
						((Integer) ((Vector) data).elementAt(1)).intValue());
				}
				if (data instanceof Dimension)
				{
					klgg.setSize((Dimension) data);
				}
				break;

			case 105 :
				klgg.getHeader().getLabel().setText((String) data);
				break;

			case 107 :
			{
				// Accepts one RGraphItem or a Vector of them; items already in the collection are
				// skipped.
				if (!(data instanceof Vector))
				{
					giVector = new Vector();
					giVector.addElement(data);
				}
				else
					giVector = (Vector) data;
					
				int givSize = giVector.size();
				
				for(int i=0;i<givSize;i++)
				{
					RGraphItem gi=(RGraphItem)giVector.elementAt(i);
					boolean exist=false;
					if(items.contains(gi))
						exist=true;
						
					if(!exist){
					
					super.addValue(type, gi);
					
					// Each new series starts with bufferSize empty GraphValues and takes the
					// item's type 105 value as its label.
					Vector newItem = getNewGraphItem();
					ValueCalculator vc = gi.getValueCalculator();
					Object giLabel = gi.getValue(105, 0);
					
					klgg.dataSource.addDataSeries(newItem, giLabel, vc);
					gi.toRefresh = 1; //automatically refresh
					// Asks the frame to start refreshing the item at the graph's refresh time,
					// held in seconds and sent in milliseconds, e.g. 5 s becomes 5000.
					throwEvent(
						15,
						gi,
						klgg.dataSource.getRefreshTime() * 1000);
					}
						
					
				}
					
				
				
				// Rebuilding the aggregation buffer for the new series count discards any partly
				// collected data set.
				int numSeries=klgg.dataSource.getNumSeries();
				
				agregateData=new Vector(numSeries);
				
				for(int i=0;i<numSeries;i++)
				{
					agregateData.addElement(null);
				}
				agregateCounter=0;
				// The control panel, visual data and series colors are then updated for the new
				// series set.
				klgg.setValueInFlowCombobox();
				
				klgg.dataSource.createVisualData();
				klgg.dataSource.graphRefresh();
				
				klgg.changeColors();
					
				break;
			}

			case 110 :
				klgg.setBackground((Color) data);
				break;

			case 111 :
				klgg.setForeground((Color) data);
				break;

			case 123 :
			{
				klgg.dataSource.setGraphType(((Integer) data).intValue());
				break;
			}
				
			case 124:
				klgg.resetGraph();
				break;
				
			default :
		}
	}
	/**
	 * Rows from the source plus a final row of point labels are transposed, so each result element
	 * holds one column's entry from every row followed by that column's point label.
	 */
	private Vector getData(){
		
		String[] points = klgg.dataSource.getPointLabels();
		int
			i,
			rowNum = klgg.dataSource.getNumRows();
		klgg.dataSource.getRow(0).size();
		Vector orig = new Vector(rowNum);
		Vector
			row;
		for (i = 0; i < rowNum; i++)
		{
			row = klgg.dataSource.getRow(i);
			orig.addElement(row);
		}
		
		Vector time=new Vector(points.length);
		for (i = 0; i < points.length; i++)
		{
			time.addElement(points[i]);
		}
		orig.addElement(time);

		Vector
			data =
				turnTable(orig);
		return data;
	}
	public Object getComponent()
	{
		return graphPanel;
	}

	public void addLine(int x, int y, int x2, int y2, Color c)
	{
		klgg.addLine(x, y, x2, y2, c);
	}
	/**
	 * Transposes a Vector of row Vectors; the column count comes from the first row, so v must be
	 * non-empty. Example: rows [a,b,c] and [d,e,f] give [a,d], [b,e], [c,f].
	 */
	private Vector turnTable(Vector v)
	{
		Vector
			table,
			temp,
			row;
		int
			rows,
			cols,
			i,
			j;
		rows = v.size();
		cols = ((Vector) v.firstElement()).size();
		table = new Vector(cols);
		for (i = 0; i < cols; i++)
		{
			row = new Vector(rows);
			for (j = 0; j < rows; j++)
			{
				temp = (Vector) v.elementAt(j);
				row.addElement(temp.elementAt(i));
			}
			table.addElement(row);
		}
		return table;
	}

	/**
	 * Type 1 sets enabled and type 2 sets visibility; index -1 targets the whole graph and 0 the
	 * control panel; status 0 means false and any other value true. Enabling or disabling the
	 * whole graph is also passed to every child item.
	 */
	public void setStatus(int type, int index, int status)
	{
		boolean b = true;
		if (status == 0)
			b = false;
		switch (type)
		{
			case 1 :
				if (index == -1)
				{
					klgg.setEnabled(b);
					for (int i = 0; i < items.size(); i++)
						((RGraphItem) items.elementAt(i)).setStatus(
							type,
							0,
							status);
				}
				if (index == 0)
				{
					klgg.getControlPanel().setEnabled(b);
				}
				break;

			case 2 :
				if (index == -1)
					klgg.setVisible(b);

				if (index == 0)
					klgg.getControlPanel().setVisible(b);

				break;

			default :
				break;
		}
	}
	/**
	 * Mirrors setStatus, returning 1 or 0; an unknown type or index yields 0.
	 */
	public int getStatus(int type, int index)
	{
		switch (type)
		{
			case 1 :
				if (index == -1)
				{
					if (klgg.isEnabled())
						return 1;
					else
						return 0;
				}
				if (index == 0)
				{
					if (klgg.getControlPanel().isEnabled())
						return 1;
					else
						return 0;
				}
				break;

			case 2 :
				if (index == -1)
				{
					if (klgg.isVisible())
						return 1;
					else
						return 0;
				}
				if (index == 0)
				{
					if (klgg.getControlPanel().isVisible())
						return 1;
					else
						return 0;
				}
				break;
		}
		return 0;
	}

	/**
	 * Places the lower X bound below the upper bound by the monitor size, adjusted by a fixed
	 * constant.
	 */
	private void setXBounds()
	{
		klgg.getChartArea().getXAxis(0).setMin(
			klgg.getChartArea().getXAxis(0).getMax()
				- klgg.dataSource.getMonitorSize()
				+ 0.52);
	}

	public void setCommonParameters(int type, int index, Object data)
	{
		addCommonParameters(type, data);
	}

	/**
	 * Loads a complete data table into the data source and redraws it; failures are printed and
	 * not rethrown.
	 */
	public void buildGraph(Vector v)
	{
		try
		{
			GraphData gd = new GraphData(v);
			gd.buildKLGGraphData(klgg.dataSource);
			klgg.dataSource.createVisualData();
			klgg.dataSource.graphRefresh();
		}
		catch (Exception e)
		{
			System.out.println("can't build the graph " + e);
		}
	}
	public synchronized void setValue(int type, int index, Object data)
	{
		boolean
			earlyFinish=false;	
		int i;
		
		switch (type)
		{
			case 101 :
			int numSeries= klgg.dataSource.getNumSeries();
			
				// Values for indexes at or beyond the current series count are dropped.
				if(index>=numSeries)
					break;
					
				// The first value for a series fills its slot; a second value for the same series
				// before the set is complete forces an early flush.
				if(agregateData.elementAt(index)==null)
				{
					agregateData.setElementAt(data,index);
					agregateCounter++;
				}
				else
				{
					earlyFinish=true;
				}
				
				// a full set, or a second value for a series, flushes the collected values
				if( (agregateCounter==numSeries) || (earlyFinish==true) )
				{
				
					String defaultxLabel = (String) xValueCalculator.findLabel("0");
					klgg.dataSource.addDataSet(agregateData,defaultxLabel);
					for(i=0;i<numSeries;i++){
						agregateData.setElementAt(null,i);			
					}
					agregateCounter=0;
					// The value that triggered an early flush starts the next set. Example with 3
					// series and values for 0, 1, 0: the set [v0, v1, null] is sent, then slot 0
					// holds the third value and the counter is 1.
					if(earlyFinish){
						agregateData.setElementAt(data,index);			
						agregateCounter++;
					}
				}

				break;

			case 105 :
				// Index -1 sets the graph header text; any other index renames that series.
				if (index == -1)
				{
					addValue(type, data);
					break;
				}
				
				klgg.dataSource.setSeriesLabel(data, index);
				break;

			case 110 :
				// At index -1 the graph background is set as well as the series color call below.
				if (index == -1)
					addValue(type, data);
				
				klgg.changeSerieColor(index, (Color)data); 
				break;

			case 123 :
				if (index == -1)
					addValue(type, data);
				break;

			case 124 :
				if (index == -1)
					addValue(type, data);
				break;
				
			default :
		}
	}
	public boolean isChanged()
	{
		boolean temp = klgg.dataSource.isChanged();
		return temp;
	}
	public Object getValue(int type, int index)
	{
		
		switch (type)
		{
			case 105 :
					return klgg.dataSource.getSeriesLabel(index);

			case 107 :
				return super.getValue(type, index);

			case 111 :
			{
				// Returns the position of the series color in EnumColor.colors, searching from 1,
				// so position 0 is never returned; null when no entry matches.
				Color c = klgg.getSerieColor(index);
				Color c1;
				for (int i = 1; i < EnumColor.colors.length; i++)
				{
					c1 = EnumColor.colors[i];
					if (c1.equals(c))
						return new Integer(i);
				}
				return null;
			}

			case 123 :
				return new Integer(klgg.dataSource.getGraphType());
				
				
			default :
				return null;
		}
	}
	public Object getValue(int type, int index, Object label)
	{
		switch (type)
		{
									   
			case 120 : // index of the series with the given label
				int
					limit,
					count;
					limit =	klgg.dataSource.getNumSeries();
					
				// Linear search: the first series whose label equals the argument wins, and null
				// is returned when none does.
				for (count = 0; count < limit ; count++){
					if(klgg.dataSource.getSeriesLabel(count).equals(label))
						return new Integer(count);
				}
				break;
			default :
		}
		return null;
	}

	public Vector getNewGraphItem()
	{
		Vector tmp = new Vector();
			
			// One empty GraphValue per buffer slot.
			for(int i=0;i<klgg.dataSource.getBufferSize();i++)
			{
				tmp.addElement(new GraphValue());	
			}
		
		return tmp;
	}

	public RGraph()
	{
		// Puts the chart in the center, its control panel below it and a 14-row spacer column on
		// the left, and sets the inherited type field to 4.
		Panel
			leftPanel;
		klgg = new KLGGraph();
		graphPanel = new Panel();
		graphPanel.setLayout(new BorderLayout());
		graphPanel.add(klgg, "Center");
		graphPanel.add(klgg.getControlPanel(), "South");
		leftPanel = new Panel();
		leftPanel.setLayout(new GridLayout(14, 1));
		leftPanel.add(new Label(""));
		graphPanel.add(leftPanel, "West");
		type = 4;
	}

	public boolean setPresentationUnits(int presentationUnits)
	{
		return klgg.dataSource.setFlowTimeBase(presentationUnits);
	}

	public boolean setMonitorSize(int monitorSize)
	{
		return klgg.dataSource.setMonitorSize(monitorSize);
	}

	public Object cloneRx()
	{
		RGraph r = new RGraph();
		// The new instance's own chart is removed before the clone is added, so each BorderLayout
		// region holds one component; removeValue(107, -1) then drops all items and data, so the
		// copy starts without series.
		r.graphPanel.remove(r.klgg);
		r.graphPanel.remove(r.klgg.getControlPanel());
		r.klgg = (KLGGraph) klgg.clone();
		r.graphPanel.add(r.klgg, "Center");
		r.graphPanel.add(r.klgg.getControlPanel(), "South");
		r.removeValue(107, -1);
		return r;
	}

	public void setValueCalculator(ValueCalculator vc)
	{
		super.setValueCalculator(vc);

		// Y-axis labels are regenerated from the new calculator.
		klgg.setYAxisValueLabels(vc);
	}
	
	public void addCommonParameters(int type, Object data)
	{
		// Type 8 carries the refresh period in milliseconds while the data source keeps whole
		// seconds; integer division turns 2500 into 2.
		if (type == 8)
			setRefreshTime(((Integer) data).intValue() / 1000);
		
		super.addCommonParameters(type,data);
	}

	// Start of DAR Parser Interface	
	
	public void setParameters(int type, Vector param)
	throws Exception
	{
		
		int
			a = 0,
			b = 0,
			c,
			d;
		String
			s = "";
	
		// Each type reads positional parameters with getIntegerParam or getStringParam and applies
		// them; types 0 to 3 and 24 also show the accepted value in the matching control-panel
		// selector. A rejected value or an unknown type throws an Exception.
		switch (type)
		{
			case 0 :
				a = getIntegerParam(type, param, 0);
				if (setGraphType(a))
				{
					int j;					
					// Finds the keyword index for the accepted type number so that the type
					// selector shows its name.
					for (j=0; a != EnumGraphType.typesNumbers[j] && j < EnumGraphType.typesNumbers.length;j++);
					if (a == EnumGraphType.typesNumbers[j])
						klgg.typeSelection.addValue(105, EnumGraphType.keywords[j]);
				}
				else
					throw new Exception("GRAPH:setParameters: illegal graph type");
				break;							
									
			case 1 :
				a = getIntegerParam(type, param, 0);
				if (setMonitorSize(a))
				{
					// The selector shows the value read back from the data source after the set.
					klgg.monitorSelection.addValue(
						105,
						klgg.dataSource.getMonitorSize()+"");
					;
				}
				else
				throw new Exception("GRAPH:setParameters: graph monitor size not between 1-100");
				break;						

			case 2 :
				a = getIntegerParam(type, param, 0);
				if (setBufferSize(a))
				{
					klgg.bufferSelection.addValue(
						105,
						klgg.dataSource.getBufferSize()+"")
						;
				}
				else
					throw new Exception("GRAPH:setParameters: graph buffer size not between 5-"+Global.graphMaximumBuffer);
				break;			
		
			case 3 :
				a = getIntegerParam(type, param, 0);
				if (setRefreshTime(a))
				{
					klgg.refreshSelection.addValue(
						105,
						klgg.dataSource.getRefreshTime()+"");
				}
				else
					throw new Exception("GRAPH:setParameters: graph refresh time not between "+Global.graphMinimumRefresh+"-3600");
				break;			

			case 4 :
				// Parameters are (index, status), applied as a visibility change: -1 for the whole
				// graph, 0 for the control panel.
				a = getIntegerParam(type, param, 0);
				b = getIntegerParam(type, param, 1);
				setStatus(2, a, b);
				break;
			
			case 11 :
				a = getIntegerParam(type, param, 0);
				b = getIntegerParam(type, param, 1);
				// setYBounds returns false when low >= high.
				if (!klgg.setYBounds(a,b))
					throw new Exception("GRAPH:setParameters: low_bound >= high_bound. Should be low_bound < high_bound");
								
				break;						

			case 12 :				
			case 13 :				
			{
				// Axis title: a string, then an optional color index, font index, style and size,
				// each read only when present, otherwise left null or 0. Type 12 is the X axis, 13
				// the Y axis.
				Color color = null;
				String font = null;
				int style = 0;
				int size = 0;
				s = getStringParam(type, param, 0);
				if (param.size() > 1)
				{
					a = getIntegerParam(type, param, 1);			
					color = EnumColor.colors[a];
				}
				if (param.size() > 2)
				{
					int f = getIntegerParam(type, param, 2);			
					font = EnumFonts.keywords[f];
				}
				if (param.size() > 3)
				{
					style = getIntegerParam(type, param, 3);			
				}
				if (param.size() > 4)
				{
					size = getIntegerParam(type, param, 4);			
				}

				if (type == 12)
					klgg.setXAxisTitle(s,color,font,style,size);
				if (type == 13)
					klgg.setYAxisTitle(s,color,font,style,size);
				break;				
			}
			
			case 16 :
			{
				klgg.setGrid((String)param.firstElement());
				break;				
			}

			case 17 :			
			{
				Color
					lineColor = null;
				// Parameters are x, y, x2, y2 and a color index into EnumColor.colors.
				a = getIntegerParam(type, param, 0);
				b = getIntegerParam(type, param, 1);
				c = getIntegerParam(type, param, 2);
				d = getIntegerParam(type, param, 3);				
				int e = getIntegerParam(type, param, 4);
				lineColor = EnumColor.colors[e];

				addLine(a,b,c,d,lineColor);				

				break;
			}
			
			case 18 :			
				// With no parameters the no-argument removeLine() is used; otherwise the line with
				// the four given coordinates is removed.
				if (param == null || param.size() == 0)
				{
					klgg.removeLine();
					break;				
				}
				a = getIntegerParam(type, param, 0);
				b = getIntegerParam(type, param, 1);
				c = getIntegerParam(type, param, 2);
				d = getIntegerParam(type, param, 3);
				klgg.removeLine(a,b,c,d);
				break;
			
			case 24 :
				// An Integer sets the presentation units and updates the flow selector when
				// accepted; any other value sets them to 0.
				if (param.elementAt(0) instanceof Integer)
				{
				a = getIntegerParam(type, param, 0);
					if (setPresentationUnits(a))
						{
						klgg.flowSelection.addValue(
							105,
							klgg.dataSource.getFlowTimeBase() + "");
					}
				}
				else
				 setPresentationUnits(0);
				break;

      case 9 :
        // 1 turns the showing flag on, any other value turns it off.
        a = getIntegerParam(type, param, 0);
        klgg.setIsShowing(a == 1);
        break;

			default :
				throw new Exception(
					"GRAPH:Unknown type for setParameters("
						+ type
						+ ","
						+ param
						+ ")");
		}
	}
	
	public Object getParameters(int type)
	throws Exception
	{
			
		// Reads back the settings of types 0 to 3, 9, 16 and 24; every other type gives null.
		switch (type)
		{
			case 0:
				return new Integer(klgg.dataSource.getGraphType()) ;
				
			case 1 :
				return new Integer(klgg.dataSource.getMonitorSize()) ;
								
			case 2 :
				return new Integer(klgg.dataSource.getBufferSize()) ;
					
			case 3 :
				return new Integer(klgg.dataSource.getRefreshTime()) ;
				
			case 16:
				return klgg.getGrid();

			case 24:
				return klgg.dataSource.getFlowTimeBase() ;
			
			case 9 :
				if (klgg.getIsShowing())
					return new Integer(1);
				else
					return new Integer(0);
			default :
				return null;
		}
	}

	public void addValueEntry(String label, Object value)
	{
		super.addValueEntry(label,value);
		// Y-axis labels are rebuilt after each new value entry.
		klgg.setYAxisValueLabels(valueCalculator);
	}


	private String getStringParam(int type, Vector param, int index)
		throws Exception
	{
		// Same checks as getIntegerParam, for a String element.
		if (param == null)
			throw new Exception("GRAPH:wrong parameters for setParameters("
				+ type
				+ ","
				+ param
				+ ")");

		if ((param.size() <= index)
			|| !(param.elementAt(index) instanceof String))
			throw new Exception("GRAPH:wrong parameters for setParameters("
				+ type
				+ ","
				+ param
				+ ")");
		return (String) param.elementAt(index);
	}

	// adds or removes the ' (Error!)' flag in the series label

	void changeLabel(int index, boolean err)
	{			
		String
			seriesName;
		seriesName = klgg.dataSource.getSeriesLabel(index);			  
		
		// Example: "Temp" with err true becomes "Temp (Error!)", and with err false it returns to
		// "Temp"; asking for the state the label already shows leaves it untouched.
		if(seriesName.endsWith(errorStr) && !err)// remove Error Flag
		 {
			 seriesName = seriesName.substring(0,seriesName.length()-errorStr.length());
		 }
		 else if (!seriesName.endsWith(errorStr) && err) //add Error Flag
		 {
			 seriesName += errorStr;
		 }
		 else //no change
			return;
			
		 //change the series name with the embeded Error text
		 klgg.dataSource.setSeriesLabel(seriesName,index);								
	}
	
	public void addValueCalculator(ValueCalculator vc)	{
		// This calculator names the X point of each data set flushed in setValue.
		xValueCalculator = vc;
		
	}
}
