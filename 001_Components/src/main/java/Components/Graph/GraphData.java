package Components.Graph;

import Utility.ValueCalculator.ValueCalculator;

import java.util.Enumeration;
import java.util.Vector;

//Stores graph data in a form that can be saved and later rebuilt into a KLGGraphData object.

public class GraphData {
       
     Vector oldData;    //holds previews data for existing graph(for incremental refreshing)
     Vector data;       //this is table storing graph data
     Vector seriesLabels;  //holds labels which is obtained from KLGGraphData object that we are rebuild
     Vector valueCalculators; //holds value calculators for appropriate data series is obtained from KLGGraphData object that we are rebuild
     private int graphType; //define type of graph where data is obtained from KLGGraphData object that we are rebuild
     private int bufferSize;//define size of obtained data sampling
     private int monitorSize;//define number of data series obtained from KLGGraphData object

     private int refreshTime; //how often this graph data is refreshed 

     boolean isNew = true;  //while true, getGraphData also returns the sizes, value calculators and series labels
     
     /**
      * Replaces the data with fresh rows from source, aligned to the last row of the previous
      * call; after this, getGraphData no longer sends the header.
      */
     public void addData (KLGGraphData source) {
        synchronized (source) {
         data = turnTable (source.getData()); // data is now distributed in series by rows
         data=validate(data,oldData);
         // Only a non empty result becomes the reference for the next validate.
         if (data.size() > 0) 
           oldData = (Vector) data.clone(); //remember what data you used
         isNew = false;
        }
      }
      
     public GraphData (KLGGraphData source) {
       synchronized (source) {
         monitorSize = source.getMonitorSize();
         bufferSize = source.getBufferSize();
         refreshTime=source.getRefreshTime();
         graphType=source.getGraphType();
         seriesLabels=source.getSeriesLabels();
         data = turnTable (source.getData()); // data is now distributed in series by rows
         valueCalculators=source.getVC();
        }
       oldData = (Vector) data.clone(); //remember what data you used
     }
     /**
      * Expects element 0 to hold four numeric strings (buffer size, monitor size, refresh time,
      * graph type), element 1 class names of value calculators, element 2 labels, and the rest
      * rows of values; the rows are changed in place into GraphValue objects.
      */
     public GraphData ( Vector values) throws Exception {
          Vector aux=(Vector) values.firstElement();
          bufferSize= Integer.parseInt((String)aux.elementAt(0));
          monitorSize= Integer.parseInt((String)aux.elementAt(1));
          refreshTime=Integer.parseInt((String)aux.elementAt(2));
          graphType=Integer.parseInt((String)aux.elementAt(3));
         
       Vector vc=(Vector) values.elementAt(1);
       valueCalculators= new Vector (vc.size());
       for (Enumeration e = vc.elements() ; e.hasMoreElements() ;) {
         valueCalculators.addElement(makeCalc((String)e.nextElement()));
        }
      seriesLabels=(Vector) values.elementAt(2);
      Vector temp= new  Vector (values.size());
      for (int i=3;i<values.size();i++) {
         int j=0;
         Vector v =(Vector) values.elementAt(i);
         for (Enumeration e = v.elements() ; e.hasMoreElements() ;) {
            v.setElementAt(new GraphValue ((String)e.nextElement()," "),j);
            j++;
          }
        temp.addElement(v);
      }
     data = turnTable (temp); // data is now distributed in series by rows
    }
  /**
   * The class must have a public no-argument constructor and implement ValueCalculator, otherwise
   * this throws.
   */
  ValueCalculator makeCalc (String name) throws Exception {
       Class cl= Class.forName(name);
       Object obj=cl.newInstance();
       return (ValueCalculator)obj;
  }
  /**
   * The layout matches the Vector constructor: header, calculators and labels first while isNew,
   * then one vector per series.
   */
  public Vector  getGraphData () {
         Vector v = new Vector (10);
         if (isNew) {   
              Vector aux = new Vector (5);
              aux.addElement(new Integer(bufferSize));
              aux.addElement(new Integer(monitorSize));
              aux.addElement(new Integer(refreshTime));
              aux.addElement(new Integer(graphType));
              v.addElement(aux);
             v.addElement(valueCalculators);
             v.addElement(seriesLabels);
          }
         for ( int i = 0 ; i < data.size() ; i++) v.addElement (data.elementAt(i));
         return v;
   }

  public void buildKLGGraphData (KLGGraphData source) {   
      Vector data;
      // Locks this object's data vector, not source; the buffer size is taken from the length of
      // the first series.
      synchronized (data = this.data) {
      source.setMonitorSize(monitorSize);
      source.setBufferSize(((Vector)this.data.firstElement()).size());
      source.setRefreshTime(refreshTime);
      source.setGraphType(graphType);
      source.setSeriesLabel(seriesLabels);
      Vector v =(Vector)this.data.firstElement();
      for (int i=0;i<v.size();i++) source.addPLString(((GraphValue)v.elementAt(i)).getxLabel());
      for (int i = 0 ; i < this.data.size() ; i++) source.setRow ((Vector) this.data.elementAt (i));
      source.setSeriesVC(valueCalculators);
    }
  }
  
  /**
   * Both vectors must be non empty. When the new data starts at or before the last old x, rows up
   * to that x are dropped; otherwise blank rows fill the gap, e.g. old ends at 5 and new starts at
   * 9, giving rows for 6, 7, 8.
   */
  Vector validate(Vector data, Vector old) {
      //data and old must be validated.Validation procedure insures
      //equal length of data series. Demand is that all series must start from same point
     GraphValue one = (GraphValue)((Vector) data.firstElement()).firstElement();
     GraphValue two = (GraphValue)((Vector) old.lastElement()).firstElement();
     
     int x=one.getxValue();
     int xx=two.getxValue();
    
     if(x <= xx) {  
         //drop rows from data until the first one whose xValue is past the last xValue in old
         int dataSize = data.size();
         int index = 0;
         for (; index < dataSize; index++) {   
           GraphValue temp = (GraphValue)((Vector) data.firstElement()).firstElement();
           if(xx < temp.getxValue())
              break;
           data.removeElementAt(0);     
          }
        return data;
      }
    else {
          int delta = x - xx-1;
          int size=((Vector) data.firstElement()).size();
          int xValue=xx;
          Vector v=new Vector (delta+data.size());
     
          for (int i=0;i<delta;i++) {
            Vector temp=new Vector(size);
            xValue++;
            for (int j=0;j<size;j++)temp.addElement(new GraphValue(xValue));
            v.addElement(temp);
         }
        for (int i=0;i<data.size();i++) v.addElement(data.elementAt(i));
        return v;
     }
  }
  /**
   * Expects a non empty table of equal length rows; 3 rows of 4 give 4 rows of 3.
   */
  static Vector turnTable (Vector v) {//transposes the table so that every
                //column of the data becomes one series (row)
            int rows = v.size();
       int cols = ((Vector)v.firstElement()).size();
       Vector table = new Vector (cols);
        for (int i = 0 ; i < cols ; i++) {//for each generated series
          Vector row = new Vector(rows);
          for (int j = 0 ; j < rows ; j++) {
            Vector temp = (Vector) v.elementAt( j) ;
         row.addElement (temp.elementAt (i));
       }
        table.addElement (row);
     }
     return table;
  }

}
