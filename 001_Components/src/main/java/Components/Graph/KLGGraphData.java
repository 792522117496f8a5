/*
 * Holds a fixed-width rolling window of samples for several series and serves it to a JClass chart
 * as its data model. Row 0 of the model is the column index 1..bufferSize, and each further row is
 * one series. A series' raw GraphValue entries in data are turned into plotted numbers by that
 * series' ValueCalculator and cached in visualData. New samples arrive through addDataSet: a
 * sample with no x value, or one newer than the last column, shifts every series, realxData and
 * the point labels left by one, while an older sample is inserted or overwrites in place. After
 * each change to data's shape, createVisualData or updateAllVisualData must run, and graphRefresh
 * notifies observers and repaints.
 */
package Components.Graph;

import Utility.Global;
import Utility.ValueCalculator.CalcDelta;
import Utility.ValueCalculator.SWErrorException;
import Utility.ValueCalculator.ValueCalculator;

import java.util.Vector;

import jclass.chart.ChartDataModel;
import jclass.chart.ChartDataModelUpdate;
import jclass.chart.ChartDataView;
import jclass.chart.JCAxis;
import jclass.chart.JCChart;

public class KLGGraphData extends ChartDataModel {
    /**
     * Set true when series are added or removed or the data is reset, and cleared by
     * changeUpdated; isChanged reads it under synchronization.
     */
    private boolean isStructureChange=false;
    /**
     * One Vector per series, each holding bufferSize GraphValue entries, with the oldest at index
     * 0 and the newest at bufferSize-1.
     */
    private Vector data;
    private Vector xData;
    /**
     * The x position of each column, shared by all series and aligned with PLString.
     * addComplicatedDataSet searches it from the end on the assumption that it rises toward the
     * newest column.
     */
    private Vector realxData;
    /**
     * Cached getDataItem results per series; getRow hands these to the chart, so they must be
     * rebuilt whenever data changes shape.
     */
    private Vector[] visualData;
    private int numSeries;
    private Vector seriesLabels;
    private Vector seriesVC;
    /**
     * For each series, the entry last shifted out of index 0, used as the previous value when a
     * delta is computed for column 0.
     */
    private Vector banchMarkForDelta;
    private int maximumBuffer=Global.graphMaximumBuffer;
    private int bufferSize=(int)20;
    /**
     * Number of newest columns kept in view, and the number of slices in pie mode.
     */
    private int monitorSize=5;
    private int minimumRefresh=Global.graphMinimumRefresh;
    private int refreshTime=minimumRefresh;
    private String[] PLString;
    private boolean graphIsPie=false;
    private JCChart chart;
    public ChartDataView dataView;
    private JCAxis xAxis;
    /**
     * Incremented for every accepted data set and used as the x position of sets that carry none.
     */
    private int dataSetsCounter=0;

    public int getBufferSize() {
        return bufferSize;
    }
    /**
     * Returns false below 5. Growing pads the oldest end with empty values; shrinking drops from
     * the oldest end, so the newest samples always survive.
     */
    public boolean setBufferSize(int nbs) 	{
        if(nbs<5) return false;
        if(nbs==bufferSize) return true;

        //no need to set bufferSize<maximumBuffer limitation in this method
        xData.removeAllElements();
        for(int i=1;i<=nbs;i++) 	{
            xData.addElement(new Integer(i));
        }
        if(nbs>bufferSize) 	{
            //add graphValue
            for(int serie=0;serie<numSeries;serie++) 	{
                for(int j=1;j<=nbs-bufferSize;j++) 	{
                    ((Vector)data.elementAt(serie)).insertElementAt(new GraphValue(),0);
                }
            }
            for(int i=0;i<nbs-bufferSize;i++) 	{
                realxData.insertElementAt(GraphValue.noValueIntObject,0);
            }
        }
        else 	{
            //delete graphValue
            for(int serie=0;serie<numSeries;serie++) 	{
                for(int j=0;j<bufferSize-nbs;j++) 	{
                    ((Vector)data.elementAt(serie)).removeElementAt(0);
                }
            }
            for(int i=0;i<bufferSize-nbs;i++) 	{
                realxData.removeElementAt(0);
            }
        }
        // Example shrinking 20 to 10: PLString[10..19] goes to pl[0..9]. Growing 20 to 25 copies
        // all 20 labels to pl[5..24] and leaves the new front slots null.
        String[] pl=new String[nbs];
        if(nbs<bufferSize) 	{
            System.arraycopy(PLString,bufferSize-nbs,pl,0,nbs);
        }
        if(nbs>bufferSize) 	{
            System.arraycopy(PLString,0,pl,nbs-bufferSize,bufferSize);
        }
        PLString=new String[nbs];
        PLString=pl;
        bufferSize=nbs;
        // Every column index moved, so the whole visual cache is recomputed.
        updateAllVisualData();
        xAxis.setMaxIsDefault(true);

        // Puts the left edge just before the newest monitorSize columns, e.g. bufferSize 25 and
        // monitorSize 5 give a minimum of 20.52.
        xAxis.setMin(bufferSize - monitorSize + .52);
        //notice the monitor size changed
        graphRefresh();
        return true;
    }
    public synchronized void changeUpdated() 	{
        isStructureChange=false;
    }
    public String getSeriesLabel(int serie) 	{
        return (String)seriesLabels.elementAt(serie);
    }
    public void setSeriesLabel(Object label, int serie) 	{
        seriesLabels.setElementAt(label,serie);
        graphRefresh();
    }
    /**
     * Keeps the given Vector itself as the label list and takes the series count from its size.
     */
    public void setSeriesLabel(Object name) 	{
        seriesLabels=(Vector)name;
        numSeries=seriesLabels.size();
    }
    /**
     * Ignored unless there is one entry per series. Null entries mean no sample for that series,
     * and the x value and label are read from the first non-null entry.
     */
    public void addDataSet(Vector dataSet, String defaultxLabel)
    {
        if(dataSet.size()!=numSeries) return;
        int ser=0;
        while(ser<numSeries&&dataSet.elementAt(ser)==null) ser++;
        if(ser>=numSeries) return; //DataSet are all nulls

        dataSetsCounter++;
        int xPosition=((GraphValue)dataSet.elementAt(ser)).getxValue();
        // Without an x value, the set is appended as the newest column, using the running counter
        // as its position and defaultxLabel as its label.
        if(xPosition==GraphValue.noValue) 	{
            addPLString(defaultxLabel);
            addSimpleDataSet(dataSet,dataSetsCounter);
            ((GraphValue)dataSet.elementAt(ser)).setxLabel(defaultxLabel);

        }
        else 	{
            String xLabel=((GraphValue)dataSet.elementAt(ser)).getxLabel();
            addComplicatedDataSet(dataSet,xPosition,xLabel);
        }
    }
    
    /**
     * Row 0 gives the column index, and row r gives series r-1. The result is null when the
     * calculated value equals the GraphValue.noValue sentinel.
     */
    public Object getDataItem(int row, int col) 	{
        if(row==0) return xData.elementAt(col);
        int serie=row-1;
        GraphValue graphValue=(GraphValue)((Vector)data.elementAt(serie)).elementAt(col);
        long dataItem1=graphValue.getyValue();
        ValueCalculator vc=(ValueCalculator)seriesVC.elementAt(serie);
        double d=GraphValue.noValue;
        // A delta series compares this column with the one before it, e.g. column 3 with column 2;
        // column 0 compares with the saved benchmark.
        if(vc instanceof CalcDelta) { 
            if(col!=0) graphValue=(GraphValue)((Vector)data.elementAt(serie)).elementAt(col-1);
            else graphValue=(GraphValue)banchMarkForDelta.elementAt(serie);
            long dataItem2=graphValue.getyValue();
            d=((CalcDelta)vc).calcLabel(dataItem1,dataItem2,getRefreshTime());
        } 
        else { 
            // Other calculators return a label that is read as a Long, a numeric String or a
            // Double.
            Object obj=vc.findLabel(new Long(dataItem1));
            if(obj instanceof Long) d=((Long)obj).longValue();
            if(obj instanceof String) d=Long.parseLong((String)obj);
            if(obj instanceof Double) d=((Double)obj).doubleValue();
        }
        if(d==GraphValue.noValue) return null;
        else return new Double(d);
    }
    /**
     * Long values are wrapped in a new GraphValue. Row 0 only accepts an Integer. Other types
     * change nothing but still return true, and an exception such as a bad index gives false.
     */
    public boolean setDataItem(int row, int col, Object value)  	{
        try 	{
            if(row>0) 	{
                int serie=row-1;
                if(value instanceof GraphValue) ((Vector)data.elementAt(serie)).setElementAt(value,col);
                if(value instanceof Long) ((Vector)data.elementAt(serie)).setElementAt(new GraphValue(((Long)value).longValue()),col);
            }
            else 	{
                if(value instanceof Integer) xData.setElementAt(value,col);
            }
            return true;
        }
        catch(Exception e) 	{
            return false;
        }
    }
    public int getRefreshTime() 	{
        return refreshTime;
    }
    public boolean setRefreshTime(int rt) 	{
        // Valid range is minimumRefresh to 3600 inclusive.
        if(rt<minimumRefresh||rt>3600) return false;
        refreshTime=rt;
        return true;
    }
    public int getDataInterpretation() 	{
        return 0;
    }
    /**
     * If every calculator has the same size, that size is shown, with 0 shown as "Sample Time";
     * differing sizes give "Individual". If no series uses CalcDelta, "Absolute Value" overrides
     * the result, which also covers having no series at all. Example: sizes 60 and 60 with one
     * CalcDelta give "60".
     */
    public String getFlowTimeBase() 	{
        boolean isThereCalcDelta=false;
        String flowText="";
        int flow=-1;

//analyze VC to determine the flow of all series
        for(int i=0;i<seriesVC.size();i++) 	{
            if(seriesVC.elementAt(i) instanceof CalcDelta) isThereCalcDelta=true;
            if(flow==-1) 	{
                flow=((ValueCalculator)seriesVC.elementAt(i)).getSize();
            }
            else 	{
                if(((ValueCalculator)seriesVC.elementAt(i)).getSize()!=flow) 	{
                    flow=-2;
                }
            }
        }
        if(flow==-2) flowText="Individual";
        if(flow==0) flowText="Sample Time";
        if(flow>0) flowText=""+flow;
        if(!isThereCalcDelta) flowText="Absolute Value";

        return flowText;

    }
    public Vector getVC() 	{
        return seriesVC;
    }
    /**
     * Negative values are rejected. Calculators that throw SWErrorException keep their old size,
     * and the method still returns true.
     */
    public boolean setFlowTimeBase(int flow) 	{
        if(flow<0) return false;
        int vcSize=seriesVC.size();
        for(int i=0;i<vcSize;i++)
        try { ((ValueCalculator)seriesVC.elementAt(i)).setSize(flow); } catch(SWErrorException e) {}
        updateAllVisualData();
        graphRefresh();
        return true;
    }
    public int getGraphType() 	{
        return dataView.getChartType();
    }
    /**
     * Keeps numSeries, labels and calculators, but refills every series with bufferSize empty
     * values and resets the benchmarks, x positions and labels.
     */
    public void removeAllData() 	{
        resetData();
        banchMarkForDelta=new Vector();
        for(int j=0;j<numSeries;j++) 	{
            Vector tmp=new Vector();
            for(int i=0;i<bufferSize;i++) 	{
                tmp.addElement(new GraphValue());
            }
            data.addElement(tmp);
            banchMarkForDelta.addElement(new GraphValue());
        }
        xData=new Vector();
        realxData=new Vector();
        PLString=new String[bufferSize];
        for(int i=1;i<=bufferSize;i++) 	{
            xData.addElement(new Integer(i));
            realxData.addElement(GraphValue.noValueIntObject);
        }
        createVisualData();
        isStructureChange=true;

    }
    /**
     * Allocates a new array sized to numSeries, which is needed after the series count changes;
     * updateAllVisualData reuses the existing vectors and assumes the count is unchanged.
     */
    public void createVisualData() 	{
        visualData=new Vector[numSeries];
        for(int serie=0;serie<numSeries;serie++) 		{
            visualData[serie]=new Vector(bufferSize);
            for(int col=0;col<bufferSize;col++) 		{
                visualData[serie].addElement(getDataItem(serie+1,col));
            }
        }
    }
    public void updateAllVisualData() 	{
        for(int serie=0;serie<numSeries;serie++) 		{
            visualData[serie].removeAllElements();
            for(int col=0;col<bufferSize;col++) 		{
                visualData[serie].addElement(getDataItem(serie+1,col));
            }
        }
    }

    public Vector getData() {
        return data;
    }
    public void resetData() 	{
        data.removeAllElements();
    }

    /**
     * Accepts 0, 1, 8, 9, 10, 11 and 12, and only 11 turns on pie mode, which changes getRow and
     * getPointLabels. Any other code returns false without touching the view.
     */
    public boolean setGraphType(int type) 	{
       graphIsPie=false;
        switch(type) 	{
            case 0:		case 1:			case 8:
            case 9:	case 10:	case 12:
                break;
            case 11:
                graphIsPie=true;
                break;
            default:
                return false;
        }
        dataView.setChartType(type);
        graphRefresh();
        return true;
    }
    public void setSeriesVC(Object vc, int serie) 	{
        seriesVC.setElementAt(vc,serie);
    }
    public void setSeriesVC(Vector vc) 	{
        seriesVC=(Vector)vc;
    }
    public String getName() 	{
        return "";
    }
    /**
     * Drops the oldest column of realxData and of every series, then appends the new values
     * stamped with xPosition, using an empty GraphValue for a null entry. Callers shift PLString
     * first so the labels stay aligned.
     */
    public void addSimpleDataSet(Vector dataSet, int xPosition) 	{
        realxData.removeElementAt(0);
        realxData.addElement(new Integer(xPosition));
        for(int i=0;i<numSeries;i++) 	{
            // The dropped entry becomes the benchmark, so a delta series' old column-1 value is
            // still correct once it moves to column 0, and only the last cached column needs
            // recomputing.
            banchMarkForDelta.setElementAt(((Vector)data.elementAt(i)).elementAt(0),i);
            ((Vector)data.elementAt(i)).removeElementAt(0);
            if(dataSet.elementAt(i)!=null) 	{
                ((GraphValue)dataSet.elementAt(i)).setxValue(xPosition);
                ((Vector)data.elementAt(i)).addElement(dataSet.elementAt(i));
            }
            else 	{
                ((Vector)data.elementAt(i)).addElement(new GraphValue(xPosition));
            }
        }
        for(int serie=0;serie<numSeries;serie++) 		{
            visualData[serie].removeElementAt(0);
            visualData[serie].addElement(getDataItem(serie+1,bufferSize-1));
        }
        // When the axis maximum is at bufferSize-2 or lower and the chart is not a pie, the view
        // is left where it is and no refresh is sent from here.
        if(xAxis.getMax()>bufferSize-2||graphIsPie) 	{
            xAxis.setMaxIsDefault(true);
            xAxis.setMin(bufferSize-monitorSize+.52);
            graphRefresh();
        }
    }
    public void addComplicatedDataSet(Vector dataSet, int xPosition, String xLabel) 	{
        //check whether this value can be added to the buffer
        if(xPosition>((Integer)realxData.lastElement()).intValue()) 	{
            addPLString(xLabel);
            addSimpleDataSet(dataSet,xPosition);
            return;
        }
        // Scans back from the newest column to the last one whose x is not above xPosition. For
        // example, with the last x values 10, 12, 15 and xPosition 13, pos lands on 12 and the
        // sample goes just after it.
        int pos=bufferSize-1;
        while(pos>=0) 	{
            if(xPosition>=((Integer)realxData.elementAt(pos)).intValue()) break;
            pos--;
        }
        // The sample is older than the whole window, so it is discarded.
        if(pos==-1) return;

        if(xPosition>((Integer)realxData.elementAt(pos)).intValue()) 	{
            for(int i=0;i<numSeries;i++) 	{
                // Read before the insert and removal, so the benchmark holds exactly the entry
                // that gets dropped.
                banchMarkForDelta.setElementAt(((Vector)data.elementAt(i)).elementAt(0),i);
                if(dataSet.elementAt(i)!=null) 	{
                    ((GraphValue)dataSet.elementAt(i)).setxValue(xPosition);
                    ((Vector)data.elementAt(i)).insertElementAt(dataSet.elementAt(i),pos+1);
                }
                else 	{
                    ((Vector)data.elementAt(i)).insertElementAt(new GraphValue(xPosition),pos+1);
                }
                ((Vector)data.elementAt(i)).removeElementAt(0);
            }
            realxData.insertElementAt(new Integer(xPosition),pos+1);
            realxData.removeElementAt(0);
            insertPLString(xLabel,pos+1);
            updateAllVisualData();
        }
        else 	{
            //override previouse data
            for(int i=0;i<numSeries;i++) 	{
                if(dataSet.elementAt(i)!=null) 	{
                    ((GraphValue)dataSet.elementAt(i)).setxValue(xPosition);
                    ((Vector)data.elementAt(i)).setElementAt(dataSet.elementAt(i),pos);
                }
                else 	{
                    ((Vector)data.elementAt(i)).setElementAt(new GraphValue(xPosition),pos);
                }
            }
            realxData.setElementAt(new Integer(xPosition),pos);
            overridePLString(xLabel,pos);
            updateAllVisualData();
        }

        if(xAxis.getMax()>bufferSize-2||graphIsPie) 	{
            xAxis.setMaxIsDefault(true);
            xAxis.setMin(bufferSize-monitorSize+.52);
            graphRefresh();
        }
    }
    /**
     * In pie mode, returns only the newest monitorSize labels; if monitorSize exceeds bufferSize,
     * the array's trailing slots stay null.
     */
    public String[] getPointLabels() {
        if(!graphIsPie) return PLString;
        String[] pieString=new String[monitorSize];
        int startPoint=bufferSize-monitorSize;
        if(startPoint<0) startPoint=0;
        for(int i=startPoint,j=0;i<bufferSize;i++,j++) pieString[j]=PLString[i];
        return pieString;

    }
    // shifts the labels before pos one slot left, dropping the oldest, and puts the new label in the freed slot
    public void insertPLString(String label, int pos) {
        System.arraycopy(PLString,1,PLString,0,pos-1);
        PLString[pos-1]=label;

    }
    public void overridePLString(String label, int pos) {
        PLString[pos]=label;
    }

    public synchronized boolean isChanged() 	{
        return isStructureChange;
    }
    /**
     * A shorter list fills from index 0 and leaves later labels as they were; a longer list is
     * ignored.
     */
    public void setPLString(Vector strings) {
        if(strings.size()<=PLString.length) strings.copyInto(PLString);

    }
    /**
     * Uses the chart's first data view and first x axis and starts with no series at the default
     * buffer of 20.
     */
    public KLGGraphData(JCChart c) {
        chart=c;
        dataView=chart.getDataView(0);
        xAxis=chart.getChartArea().getXAxis(0);
        initialData();
        graphRefresh();
    }

    /**
     * Replaces the label array and the series list with empty ones of the new capacity; series
     * have to be added again afterwards, for example with setRow or addDataSeries.
     */
    public void setBuffer(int size) {
        PLString=new String[size];
        bufferSize=size;
        data=new Vector(size);

    }
    /**
     * Removing the last series goes through initialData, which also clears labels, calculators and
     * x positions; otherwise the index is removed from all four parallel per-series vectors.
     */
    public void removeDataSeries(int index) 	{
        if(numSeries==0) return;
        --numSeries;
        if(numSeries==0) initialData();
        else 	{
            data.removeElementAt(index);
            seriesLabels.removeElementAt(index);
            seriesVC.removeElementAt(index);
            banchMarkForDelta.removeElementAt(index);
        }
        createVisualData();
        isStructureChange=true;
        graphRefresh();
    }
    public int getMonitorSize() {
        return monitorSize;
    }
    /**
     * Accepts 1 to 100 and moves the axis minimum by the difference, e.g. a minimum of 15.52 with
     * a change from 5 to 8 becomes 12.52.
     */
    public boolean setMonitorSize(int ms) 	{
        if(ms<1||ms>100) return false;
        xAxis.setMin(xAxis.getMin()-(ms-monitorSize));
        monitorSize=ms;
        graphRefresh();
        return true;
    }
    /**
     * Every change that affects the display ends here: the model is marked changed, observers get
     * a ChartDataModelUpdate, and the chart is repainted.
     */
    public void graphRefresh() 	{
        setChanged();
        notifyObservers(new ChartDataModelUpdate(14,0,0));
        chart.repaint();
    }
    public Vector getSeriesLabels() {
        return seriesLabels;
    }
    /**
     * Must be called once for each appended column so that labels move in step with
     * addSimpleDataSet's shift.
     */
    public void addPLString(String label) 	{
        System.arraycopy(PLString,1,PLString,0,bufferSize-1);
        PLString[bufferSize-1]=label;
    }
    public int getNumRows() {
        return numSeries+1;
    }

    public int getNumSeries() {
        return numSeries;
    }
    /**
     * The caller supplies bufferSize GraphValues and must then call createVisualData, because
     * visualData is still sized for the old series count.
     */
    public void addDataSeries(Vector dataSeries, Object label,
                              ValueCalculator vc) 	{
        data.addElement(dataSeries);
        numSeries++;
        seriesLabels.addElement(label);
        seriesVC.addElement(vc);
        banchMarkForDelta.addElement(new GraphValue());
        isStructureChange=true;
    }
    /**
     * Builds an empty model at the current bufferSize without creating visualData.
     */
    public void initialData() 	{
        data=new Vector();
        numSeries=0;
        seriesLabels=new Vector();
        seriesVC=new Vector();
        banchMarkForDelta=new Vector();
        xData=new Vector();
        realxData=new Vector();
        PLString=new String[bufferSize];
        for(int i=1;i<=bufferSize;i++) 	{
            xData.addElement(new Integer(i));
            realxData.addElement(GraphValue.noValueIntObject);
        }
    }

  /**
   * Outside pie mode, returns the live vectors. In pie mode, returns a copy trimmed to the newest
   * monitorSize columns (e.g. buffer 20 and monitor 5 keep columns 15..19), or padded with Long
   * zeros when monitorSize exceeds bufferSize.
   */
  public Vector getRow(int row) 
     { 
      if(!graphIsPie)
      {
      if(row==0) return xData;
      return visualData[row-1];
      }
      Vector pieVector=new Vector();
      if(row==0) pieVector=(Vector)xData.clone();
      else pieVector=(Vector)visualData[row-1].clone();
      int extra=bufferSize-monitorSize;
      if(extra>0)
      for(int i=0;i<extra;i++) pieVector.removeElementAt(0);
      
      if(extra<0)
      {
      Long zero=new Long(0);
      for(int i=0;i<-extra;i++) pieVector.addElement(zero);
      return pieVector;
      }
      return pieVector;
     }
  /**
   * Adds series data and a benchmark but does not add a label or calculator or change numSeries.
   */
  public void setRow(Vector v) { data.addElement(v); banchMarkForDelta.addElement(new GraphValue());}
  /**
   * Takes a 0-based series index, unlike getDataItem, whose series rows start at 1.
   */
  public String getItemYLabel(int serie, int col) {
      return ((GraphValue)((Vector)data.elementAt(serie)).elementAt(col)).getyLabel();
  }
  public String getSeriesName(int serie) {
    return getSeriesLabel(serie);
  }
}
