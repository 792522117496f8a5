/*
 * Draws a JClass chart whose series come from a KLGGraphData source, and builds an AWT control
 * panel of combo boxes, check boxes and a reset button that feed settings back into that source.
 * The constructor runs in a fixed order: it creates the data source, installs a MyLegend, caches
 * the view, legend, area and axes, then applies chart properties, sets up the click label and
 * builds the panel, because each later step reads fields the earlier ones set. Combo choices reach
 * processCommonEvent and go to data source setters; if a value is rejected or is not a number, the
 * combo is put back to the source's current value. Extra straight lines kept in two parallel
 * vectors are painted over the chart, clipped to the axes and drawing area. Clicking near a point
 * shows a floating label, and a Timer that calls back into this object hides it again.
 */
package Components.Graph;

import CommonGUI.CommonEvent;
import CommonGUI.CommonGUI;
import CommonGUI.DframeListener;

import Components.RComboBox;

import Parser.EnumGraphType;

import Utility.CallBack;
import Utility.Find;
import Utility.Timer;
import Utility.ValueCalculator.ValueCalculator;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import jclass.bwt.JCComboBox;
import jclass.chart.ChartDataView;
import jclass.chart.ChartDataViewSeries;
import jclass.chart.EventTrigger;
import jclass.chart.JCAxis;
import jclass.chart.JCAxisTitle;
import jclass.chart.JCChart;
import jclass.chart.JCChartArea;
import jclass.chart.JCChartLabel;
import jclass.chart.JCDataIndex;
import jclass.chart.JCLegend;
import jclass.chart.JCPickEvent;
import jclass.chart.JCPickListener;
import jclass.chart.JCValueLabel;

//--------------------------------------
// Graph Component:
// This component provides graphing
// services.
//
//--------------------------------------
public class KLGGraph extends JCChart implements ItemListener, ActionListener ,DframeListener, JCPickListener,CallBack {

   /**
    * Parallel vectors: entry i of lines is a Rectangle holding one line as x, y, x2, y2 in its x,
    * y, width and height fields, and entry i of linesColors is that line's Color. Both stay null
    * until addLine and go back to null in removeLine().
    */
   Vector lines=null,linesColors=null;                   //Lines of the graph

   //Control components, legend and chart area
   public KLGGraphData dataSource;
   /**
    * Filled once in the constructor, before setProperties, triggerDataLabel and buildControlPanel
    * use them.
    */
   public ChartDataView dataView;
   public JCLegend legend;
   public JCChartArea chartArea;
   public JCAxis xAxis;
   public JCAxis yAxis;
   private Panel controlPanel;


   /**
    * Palette used by changeColors, which picks entry (series index mod 17), so series 17 reuses
    * the first color.
    */
   private Color[] colors={new Color(255,0,0),
                                new Color(255,128,0),
                                new Color(255,191,191),
                                new Color(0,255,128),
                                new Color(224,0,0),
                                new Color(128,64,64),
                                new Color(255,255,0),
                                new Color(128,255,0),
                                new Color(128,128,0),
                                new Color(0,255,255),
                                new Color(0,128,128),
                                new Color(0,128,255),
                                new Color(0,0,255),
                                new Color(0,0,160),
                                new Color(255,0,255),
                                new Color(128,128,128),
                                new Color(0,0,0)
                              };
   /**
    * Shown in the type combo, but the chosen text is looked up in EnumGraphType.keywords, so a
    * name here only works if that list also has it.
    */
   private String[] types = {"BAR","AREA","PLOT","SCATTER_PLOT","STACKING_BAR",
                                 "STACKING_AREA","PIE"};
   /**
    * The sizes here and the times below are only the list choices. processCommonEvent parses
    * whatever text the combo reports, and the data source setters decide whether to accept it.
    */
   private int[] bufferSize = {20,40,60,80,100};
   private int[] monitorSize = {1,3,5,10,20,50,100};
   private int[] refreshTimes = {5,10,30,60,300};
   /**
    * "Sample Time" is sent to the data source as flow 0; the other entries are parsed as integers.
    */
   private String[] flows = {"Sample Time","1","10","60","3600"};
                                   
   //Control components on the control panel
   public RComboBox typeSelection;
   public RComboBox bufferSelection;
   public RComboBox monitorSelection;
   public RComboBox refreshSelection;
   public RComboBox flowSelection;
   private Label typesLabel,bufferSizeLabel,monitorSizeLabel,refreshTimeLabel,flowLabel;
   private Label instructionsLabel1,instructionsLabel2,instructionsLabel3,instructionsLabel4;
   private Panel typesPanel,bufferSizePanel,monitorSizePanel,refreshTimePanel,flowPanel;
   private Checkbox xGridCheckBox,yGridCheckBox,showLegendCheckBox;
   private Button resetB;
   private JCChartLabel pick_cl;
   private Timer timer;
        
   /**
    * User Y range, kept so resetGraph can apply it again after reset(). It is only used while
    * defaultYBounds is false.
    */
   private int yLowBound,yHighBound;
   private boolean defaultYBounds;
   
   //Titles
   private JCAxisTitle xTitle,yTitle;
   	
   private JCValueLabel[] yValueLabels;                 //Nominal value info
   
   //---------------------------------------------------------
   //This function is the default selection method for the
   //legends
   //---------------------------------------------------------
   public boolean selection(ItemEvent e){
    // getStateChange gives 1 for ItemEvent.SELECTED, so a checked box yields true and an unchecked
    // one false.
    int sel = e.getStateChange();

    if(sel == 1)
        return true;
    else
        return false;
   }

   public void pick(JCPickEvent e) {
      JCDataIndex di = e.getPickResult();

      // Only acts when a point was found within a distance of 5 of the click; farther clicks leave
      // the label as it is.
      if (di != null && di.getDistance() <= 5) {
      	
      	//** get result  **//
      	ChartDataViewSeries series = di.getDataView().getSeries(di.getSeriesIndex());
      	String seriesName = series.getName();
      	// The data source may supply text for the point; if not, the raw Y value is shown, e.g.
      	// 3.0 becomes "3.0".
      	String text = dataSource.getItemYLabel(di.getSeriesIndex(),di.getPoint());
      	if (text == null) {
      	  text = Double.toString(series.getY(di.getPoint()));
      	}
      	// Chart label markup: series name in 12-point TimesRoman on the first line, value text on
      	// the next.
      	String label = "[FONT=TimesRoman-plain-12]"+ seriesName +
                                                 "[NEWLINE]"+ text;

      	// Ties the label to the picked point so it shows next to it, as set up in
      	// triggerDataLabel.
      	pick_cl.setDataIndex(di);
      	pick_cl.setText(label);
      	pick_cl.show();

        	// hide the label again after a short delay
        	timer = new Timer(this,1500,null,1);
        	timer.start();
      }
   }
   
   /**
    * (0,0) means automatic bounds: min 0, max left to the chart, and true is returned. If low >=
    * high, e.g. (10,10), the call returns false and leaves the axis alone. Otherwise both limits
    * are set and stored for resetGraph.
    */
   public boolean setYBounds(int low, int high){
      if(low == 0 && high == 0){
        yAxis.setMin(0.0);
        yAxis.setMaxIsDefault(true);
        defaultYBounds = true;
        return true;
      }
      
      if(low >= high)
        return false;
      
      yAxis.setMin(low);
      yAxis.setMax(high);
        
      yLowBound = low;
      yHighBound = high;
      
      defaultYBounds = false;
      return true;
   }

   /**
    * Reads the format that getGrid writes. The first character '1' turns on the X grid and the
    * second the Y grid; any other character turns it off, so "10" gives X on and Y off. A string
    * shorter than two characters throws StringIndexOutOfBoundsException. The check boxes are
    * updated so the panel matches the axes.
    */
   public void setGrid(String xy){
      boolean x,y;

      if(xy.charAt(0) == '1') x=true;  else x=false;
      if(xy.charAt(1) == '1') y=true;  else y=false;

      xGridCheckBox.setState(x);
      yGridCheckBox.setState(y);

      xAxis.setGridIsShowing(x);
      yAxis.setGridIsShowing(y);
   }

   /**
    * Builds the two-character code from the check boxes, e.g. X checked and Y unchecked gives
    * "10", which setGrid accepts.
    */
   public String getGrid(){
      String graph = "";

      if(xGridCheckBox.getState()) graph += "1";
      else graph += "0";
      if(yGridCheckBox.getState()) graph += "1";
      else graph += "0";
      return graph;
        
   }
   
   /**
    * Must run before any pick event, because pick writes to pick_cl. It creates the label hidden,
    * registers this object as pick listener and adds the label to the chart.
    */
   public void triggerDataLabel() {

      pick_cl = new JCChartLabel("", false);
      pick_cl.setAnchor(10);
      pick_cl.setAttachMethod(3);
      pick_cl.setBorderType(4);
      pick_cl.setBorderWidth(1);
      pick_cl.hide();

      this.setTrigger(0, new EventTrigger(0, 4));

      this.addPickListener(this);

      this.addChartLabel(pick_cl);
      return;
   }

   /**
    * Shows the data source's current time base in the flow combo. When the source reports
    * "Absolute Value", the combo is disabled so the time base can't be changed there. Used both
    * when the panel is built and to undo a rejected entry.
    */
   public void setValueInFlowCombobox() {
      String flow = dataSource.getFlowTimeBase();
      flowSelection.addValue(105,"" + flow);
      if (flow.equals("Absolute Value"))
         flowSelection.comp.setEnabled(false);
      else
         flowSelection.comp.setEnabled(true);
   }

   //---------------------------------------------------------
   //This function gets called if an event occurs on the
   //components being monitored.
   //---------------------------------------------------------
   public void processCommonEvent(CommonEvent ce){

    // Only events with code 7 coming from an RComboBox are handled. Every combo registers that
    // code with addEvent(7,null) in buildControlPanel.
    if(ce.OSEvent == 7 && ce.current instanceof RComboBox) {

        RComboBox obj = (RComboBox)ce.current;
        // The combo's current text, read as a String and parsed below according to which combo
        // fired.
        String text = (String) obj.getValue(103,0);
        int graphT;

        if(obj == typeSelection) {
         // Maps the name to an index in the keyword list and then to a graph type number; -1 means
         // the name was not found and nothing changes.
         int type = Find.searchKeyword(EnumGraphType.keywords,text);
         if(type != -1){
            graphT = EnumGraphType.typesNumbers[type];

            // The instruction labels change only if the data source accepts the type. Types 0, 1,
            // 8 and 12 hide the rotate hint, 9 and 10 show all four hints, and 11 hides scroll and
            // zoom. Any other number leaves the labels as they were.
            if(dataSource.setGraphType(graphT)){
                switch(graphT) {
                    case 0:
                    case 1:

                    case 8:
                    case 12: {

                        instructionsLabel1.setVisible(true);
                        instructionsLabel2.setVisible(true);
                        instructionsLabel3.setVisible(false);
                        instructionsLabel4.setVisible(true);

                    } break;

                    case 9:
                    case 10: {

                        instructionsLabel1.setVisible(true);
                        instructionsLabel2.setVisible(true);
                        instructionsLabel3.setVisible(true);
                        instructionsLabel4.setVisible(true);

                    } break;

                    case 11 : {

                        instructionsLabel1.setVisible(false);
                        instructionsLabel2.setVisible(false);
                        instructionsLabel3.setVisible(true);
                        instructionsLabel4.setVisible(true);

                    } break;
                }
            }
         }
        }

        // Each branch below compares against a different combo, so only one runs per event. If the
        // buffer size is accepted, focus moves to the control panel. If it is rejected, or the
        // text is not a number (the NumberFormatException lands in the catch), the source's
        // current size is written back, so typing "abc" restores the old value.
        if(obj == bufferSelection){
            try{
                int buffer = Integer.parseInt(text);
                if(dataSource.setBufferSize(buffer)){
                    controlPanel.requestFocus();                       
                }	
                else{
                    obj.addValue(105,""+dataSource.getBufferSize());
                }
            }
            catch(Exception e){
                obj.addValue(105,""+dataSource.getBufferSize());
            }
        }

        // Same accept-or-restore handling as the buffer size, using the monitor size.
        if(obj == monitorSelection){
            try{
                int monitor = Integer.parseInt(text);
                if(dataSource.setMonitorSize(monitor)){
                    controlPanel.requestFocus();                       
                }
                else{
                    obj.addValue(105,""+dataSource.getMonitorSize());
                }
            }
            catch(Exception e){
                obj.addValue(105,""+dataSource.getMonitorSize());
            }
        }

        // Same accept-or-restore handling, using the refresh time.
        if(obj == refreshSelection){
            try{
                int refresh = Integer.parseInt(text);
                if(dataSource.setRefreshTime(refresh)){
                    controlPanel.requestFocus();                       
                }
                else{
                    obj.addValue(105,""+dataSource.getRefreshTime());
                }
            }
            catch(Exception e){
                obj.addValue(105,""+dataSource.getRefreshTime());
            }
        }
        // "Sample Time" becomes 0 and other text must parse as an integer. On failure
        // setValueInFlowCombobox restores the value and also applies its enable rule again.
        if(obj == flowSelection){
            try{
                int flow;
                if (text.equals("Sample Time"))
                    flow = 0;
                else
                    flow = Integer.parseInt(text);

                if(dataSource.setFlowTimeBase(flow)) 
                    controlPanel.requestFocus();
                else 
                    setValueInFlowCombobox();
            }
            catch(Exception e) {
                setValueInFlowCombobox();
            }
        }
    }
  }

  //---------------------------------------------------------
  //This function gets called when someone interacts with
  //the check boxes
  //---------------------------------------------------------
  public void itemStateChanged(ItemEvent e){
    Object obj = e.getSource();
    // Each check box applies its new state straight to its chart part: X grid, Y grid or legend.
    if(obj instanceof Checkbox) {
        Checkbox cb = (Checkbox)obj;
        if(cb == xGridCheckBox){
            xAxis.setGridIsShowing(selection(e));
        }

        if(cb == yGridCheckBox) {
            yAxis.setGridIsShowing(selection(e));
        }

        if(cb == showLegendCheckBox) {
            legend.setIsShowing(selection(e));
        }
    }
  }
    
   //---------------------------------------------------------
  //Constructor for this object
  //--------------------------------------------------------
   public KLGGraph() {

    // Created first because buildControlPanel reads the buffer, monitor, refresh and flow values
    // from it.
    dataSource = new KLGGraphData(this);
    // Set before getLegend so that the legend field refers to the MyLegend instance.
    setLegend(new MyLegend());

    //Store the various graph components
    dataView = getDataView(0);
    legend = getLegend();
    chartArea = getChartArea();
    xAxis = chartArea.getXAxis(0);
    yAxis = chartArea.getYAxis(0);

    dataView.setDataSource(dataSource);

    // setProperties needs the cached axes and creates the title objects. buildControlPanel creates
    // the check boxes that setIsShowing, setGrid and getGrid use.
    setProperties();
    triggerDataLabel();
    buildControlPanel();
   }

   /**
    * Keeps the legend check box and the legend itself in step.
    */
   public void setIsShowing(boolean flag){
    showLegendCheckBox.setState(flag);
    legend.setIsShowing(flag);
   }

   public boolean getIsShowing(){
    return legend.getIsShowing();
   }

   public void paint(Graphics g){
    super.paint(g);

    //Avoid painting the lines for graph type 11
    if(dataSource.getGraphType() == 11) {
        return;
    }

    if(lines != null && lines.size() > 0) {

        // The overlay lines are in data units, so the current axis limits are read here to clip
        // them.
        double minx = xAxis.getMin();
        double maxx = xAxis.getMax();
        double miny = yAxis.getMin();
        double maxy = yAxis.getMax();
        double x,y,x2,y2;

        int size = lines.size();
        for(int i=0;i<size;i++){
            Rectangle r = (Rectangle)lines.elementAt(i);
            Color c = (Color)linesColors.elementAt(i);
            // The start x is only raised to the axis minimum, and the start y is held within
            // [miny, maxy]. The end x and end y are only lowered to the maximum. For example, with
            // a Y axis of 0..100, a start y of 150 becomes 100.
            x = r.x < minx ? minx : r.x;

            if(r.y > maxy)
                y = maxy;
            else if(r.y < miny)
                y = miny;
            else
                y = r.y;

            x2 = r.width > maxx ? maxx : r.width;
            y2 = r.height > maxy ? maxy : r.height;

            // unmap turns data values into pixel points inside the chart.
            Point p = dataView.unmap(x,y);
            Point p2 = dataView.unmap(x2,y2);

            Rectangle r1 = chartArea.getDrawingArea();

            // Pixel clipping: the start is pushed to at least the drawing area's top-left corner
            // and the end to at most its bottom-right corner.
            p.x = Math.max(p.x, r1.x);
            p.y = Math.max(p.y, r1.y);

            p2.x = Math.min(p2.x, r1.x + r1.width);
            p2.y = Math.min(p2.y, r1.y + r1.height);

            // Drawn only when the clipped end's pixel x and y are both at least the start's; other
            // lines are skipped.
            if(p2.y >= p.y && p2.x >= p.x) {
                Color oldColor = g.getColor();
                g.setColor(c);
                // Two strokes one pixel apart give a line two pixels thick. The old color is put
                // back so the chart's Graphics keeps its state.
                g.drawLine(p.x,p.y,p2.x,p2.y);
                g.drawLine(p.x,p.y-1,p2.x,p2.y-1);
                g.setColor(oldColor);
            }
        }
    }
   }

   /**
    * Removes only the first line that matches all four values exactly, and removes the same index
    * from both vectors so they stay parallel. If no line matches, the chart is still repainted.
    */
   public void removeLine(int x, int y, int x2, int y2){
        if(lines == null || lines.size() == 0)
            return;

        for(int i=0;i<lines.size();i++){
            Rectangle r = (Rectangle)lines.elementAt(i);
            if(r.x == x && r.y == y && r.width == x2 && r.height == y2) {
                lines.removeElementAt(i);
                linesColors.removeElementAt(i);
                break;
            }
        }

        repaint();
   }

   /**
    * Drops all overlay lines; addLine creates new vectors when it is next called.
    */
   public void removeLine() {
        lines = null;
        linesColors = null;
        repaint();
   }

   public void resetGraph(){
	reset();

        // Applies the same rotation and elevation that setProperties uses, after reset().
        chartArea.setRotation(10);
        chartArea.setElevation(5);

        // Restores the Y range stored by setYBounds; under automatic bounds only the minimum of 0
        // is set.
        if(defaultYBounds)
            yAxis.setMin(0.0);
        else {
            yAxis.setMin(yLowBound);
            yAxis.setMax(yHighBound);
        }

        xAxis.setMaxIsDefault(true);
        // Shows the last monitor-size points, e.g. buffer 20 and monitor 5 give an X minimum of
        // 15.52, with the maximum left automatic.
        xAxis.setMin(dataSource.getBufferSize() - dataSource.getMonitorSize() + 0.52);

        dataSource.graphRefresh();
   }

   //Needed to comply to Timer CallBack
   public boolean callBack(Object info){
        // hide the float label
        if (pick_cl != null) pick_cl.hide();
        return false;
   }
   
   /**
    * Stores a line from (x, y) to (x2, y2) in data units, with x2 and y2 placed in the Rectangle's
    * width and height, which paint reads back the same way. The vectors are created on first use,
    * and duplicate lines are kept as separate entries.
    */
   public void addLine(int x, int y, int x2, int y2, Color c){

        if(lines == null)
            lines = new Vector();

        if(linesColors == null)
            linesColors = new Vector();

        lines.addElement(new Rectangle(x,y,x2,y2));
        linesColors.addElement(c);
        repaint();
   }
   

   //---------------------------------------------------------
   //This function gets Called if the user presses an action
   //button.
   //---------------------------------------------------------
   public void actionPerformed(ActionEvent e){

        Object obj = e.getSource();

        // Only the reset button is handled; other sources are ignored.
        if(obj instanceof Button) {
            Button b = (Button)obj;
            if(b == resetB) {
                resetGraph();
            }
        }
   }

   /**
    * Fill, line and symbol all get one color, so the series looks the same in any chart style. The
    * index must name an existing series in the view.
    */
   public void changeSerieColor(int index, Color color){
        ChartDataViewSeries serie = dataView.getSeries(index);

        serie.getStyle().setFillColor(color);
        serie.getStyle().setLineColor(color);
        serie.getStyle().setSymbolColor(color);
   }

   public Color getSerieColor(int index){
        ChartDataViewSeries serie = dataView.getSeries(index);
      
        // The fill color stands for the series color, since changeSerieColor keeps the fill, line
        // and symbol colors equal.
        return serie.getStyle().getFillColor();
   }

   public void setProperties(){
        dataView.setChartType(9);
	getHeader().setIsShowing(true);
        legend.setIsShowing(true);
        getHeader().getLabel().setFont(new Font("timesroman", Font.BOLD,20));
        legend.setFont(new Font("timesroman",Font.PLAIN,12));
        chartArea.setBorderType(3);
        chartArea.setBorderWidth(2);
        legend.setBorderType(2);
        legend.setBorderWidth(1);
        legend.setAnchor(1);
        xAxis.setAnnotationMethod(3);
        // Starts with automatic Y bounds, the same state setYBounds(0,0) produces.
        yAxis.setMin(0.0);
        defaultYBounds = true;
        yLowBound = 0;
        yHighBound = 0;
        
        chartArea.setDepth(50);
        chartArea.setElevation(5);
        chartArea.setRotation(10);
        
        setTrigger(0, new EventTrigger(1, 1));
        setTrigger(0, new EventTrigger(2, 0));
        setTrigger(0, new EventTrigger(3, 2));

        xTitle=new JCAxisTitle();
        // Empty title with default styling (black Helvetica bold 12). xTitle must exist before
        // this call, because setXAxisTitle writes to it.
        setXAxisTitle("",null,null,0,0);
        xTitle.setPlacement(32);
        xAxis.setTitle(xTitle);

        yTitle=new JCAxisTitle();
        setYAxisTitle("",null,null,0,0);
        yTitle.setRotation(1);
        yTitle.setPlacement(2);
        yAxis.setTitle(yTitle);
   }

   public void changeColors(){
        int numSeries = dataView.getNumSeries();

        for(int i=0;i<numSeries;i++){

            //Cycle through the colors
            int j = i%colors.length;

            changeSerieColor(i,colors[j]);
        }
   }

   //---------------------------------------------------------
   //This function creates a copy of the current graph
   //object.
   //---------------------------------------------------------
   public Object clone(){

          // The copy builds its own chart and panel, then takes titles, the values shown in the
          // combo boxes, grid and legend check states and Y bounds from this one.
          KLGGraph k = new KLGGraph();

          k.xTitle.setText(xTitle.getText());
          k.xTitle.setFont(xTitle.getFont());
          k.xTitle.setForeground(xTitle.getForeground());

          k.yTitle.setText(yTitle.getText());
          k.yTitle.setFont(yTitle.getFont());
          k.yTitle.setForeground(yTitle.getForeground());

          // Copies only the text shown in each combo; clone itself calls no data source setter on
          // the copy.
          k.typeSelection.addValue(105,typeSelection.getValue(105,-1));
          k.bufferSelection.addValue(105,bufferSelection.getValue(105,-1));
          k.monitorSelection.addValue(105,monitorSelection.getValue(105,-1));
          k.refreshSelection.addValue(105,refreshSelection.getValue(105,-1));
          k.flowSelection.addValue(105,flowSelection.getValue(105,-1));

          k.xGridCheckBox.setState(xGridCheckBox.getState());
          k.yGridCheckBox.setState(yGridCheckBox.getState());
          k.showLegendCheckBox.setState(showLegendCheckBox.getState());

          // Copied as fields only; the copy's axis uses them once resetGraph runs on the copy.
          k.yLowBound = yLowBound;
          k.yHighBound = yHighBound;
          
          k.defaultYBounds = defaultYBounds;
          
          return k;
   }
  
   public void buildControlPanel(){

    //Setup the control components
    typeSelection = new RComboBox();
    // The same value codes appear on every combo: 101 adds list entries, 105 is the code also used
    // elsewhere to put back the shown value, and addEvent(7,null) makes changes reach
    // processCommonEvent.
    for(int i=0;i<types.length;i++)
        typeSelection.addValue(101,types[i]);

    typeSelection.addRListener(this);
    typeSelection.addEvent(7,null);
    // The shown type starts as "BAR" whatever type the data source holds.
    typeSelection.addValue(105,"BAR");
    ((JCComboBox)typeSelection.getComponent()).setStyle(2);
    ((JCComboBox)typeSelection.getComponent()).setVisibleRows(8);
    typeSelection.addValue(115,Color.blue);


    bufferSelection = new RComboBox();
    for(int i=0;i<bufferSize.length;i++)
        bufferSelection.addValue(101,""+bufferSize[i]);

    bufferSelection.addValue(105,""+dataSource.getBufferSize());
    bufferSelection.addRListener(this);
    bufferSelection.addEvent(7,null);
    ((JCComboBox)bufferSelection.getComponent()).setVisibleRows(8);
    bufferSelection.addValue(115,Color.blue);

    monitorSelection = new RComboBox();
    for(int i=0;i<monitorSize.length;i++)
        monitorSelection.addValue(101,""+monitorSize[i]);

    monitorSelection.addValue(105,""+dataSource.getMonitorSize());
    monitorSelection.addRListener(this);
    monitorSelection.addEvent(7,null);
    ((JCComboBox)monitorSelection.getComponent()).setVisibleRows(8);
    monitorSelection.addValue(115,Color.blue);

    refreshSelection = new RComboBox();
    for(int i=0;i<refreshTimes.length;i++)
        refreshSelection.addValue(101,""+refreshTimes[i]);

    refreshSelection.addValue(105,""+dataSource.getRefreshTime());
    refreshSelection.addRListener(this);
    refreshSelection.addEvent(7,null);
    ((JCComboBox)refreshSelection.getComponent()).setVisibleRows(8);
    refreshSelection.addValue(115,Color.blue);

    //Time flow base selection
    flowSelection = new RComboBox();
    for(int i=0;i<flows.length;i++)
        flowSelection.addValue(101,""+flows[i]);
    // Goes through setValueInFlowCombobox so the "Absolute Value" disabling also applies when the
    // panel is built.
    setValueInFlowCombobox(); 
    flowSelection.addRListener(this);
    flowSelection.addEvent(7,null);
    ((JCComboBox)flowSelection.getComponent()).setVisibleRows(8);
    flowSelection.addValue(115,Color.blue);
  
    ((JCComboBox)typeSelection.getComponent()).getTextField().setColumns(7);
    ((JCComboBox)bufferSelection.getComponent()).getTextField().setColumns(7);
    ((JCComboBox)monitorSelection.getComponent()).getTextField().setColumns(7);
    ((JCComboBox)refreshSelection.getComponent()).getTextField().setColumns(7);
    ((JCComboBox)flowSelection.getComponent()).getTextField().setColumns(7);
    
    typesLabel = new Label("Graph Type");
    typesLabel.setForeground(new Color(0,50,200));
    typesLabel.setFont(new Font("Helvetica",Font.BOLD,12));
    bufferSizeLabel = new Label("Data Buffer Size");
    bufferSizeLabel.setForeground(new Color(0,50,200));
    bufferSizeLabel.setFont(new Font("Helvetica",Font.BOLD,12));
    monitorSizeLabel = new Label("Monitor Size");
    monitorSizeLabel.setForeground(new Color(0,50,200));
    monitorSizeLabel.setFont(new Font("Helvetica",Font.BOLD,12));
   refreshTimeLabel = new Label("Sample Time");
    refreshTimeLabel.setForeground(new Color(0,50,200));
    refreshTimeLabel.setFont(new Font("Helvetica",Font.BOLD,12));
   flowLabel = new Label("Presentation Units");
    flowLabel.setForeground(new Color(0,50,200));
    flowLabel.setFont(new Font("Helvetica",Font.BOLD,12));

    typesPanel = new Panel();
    typesPanel.setLayout(new GridLayout(2,1,0,0));
    typesPanel.add(typesLabel);
    typesPanel.add((Component)typeSelection.getComponent());

    bufferSizePanel = new Panel();
    bufferSizePanel.setLayout(new GridLayout(2,1,0,0));
    bufferSizePanel.add(bufferSizeLabel);
    bufferSizePanel.add((Component)bufferSelection.getComponent());

    monitorSizePanel = new Panel();
    monitorSizePanel.setLayout(new GridLayout(2,1,0,0));
    monitorSizePanel.add(monitorSizeLabel);
    monitorSizePanel.add((Component)monitorSelection.getComponent());

    refreshTimePanel = new Panel();
    refreshTimePanel.setLayout(new GridLayout(2,1,0,0));
    refreshTimePanel.add(refreshTimeLabel);
    refreshTimePanel.add((Component)refreshSelection.getComponent());

    flowPanel = new Panel();
    flowPanel.setLayout(new GridLayout(2,1,0,0));
    flowPanel.add(flowLabel);
    flowPanel.add((Component)flowSelection.getComponent());

    instructionsLabel1 = new Label(" CTRL+SHIFT+Drag to SCROLL ");
    instructionsLabel2 = new Label(" SHIFT+Drag to ZOOM ");
    instructionsLabel3 = new Label(" CTRL+Drag to ROTATE ");
    instructionsLabel4 = new Label(" CLICK for LABEL ");

    instructionsLabel1.setBackground(Color.blue);
    instructionsLabel1.setForeground(Color.yellow);
    instructionsLabel2.setBackground(Color.blue);
    instructionsLabel2.setForeground(Color.yellow);
    instructionsLabel3.setBackground(Color.blue);
    instructionsLabel3.setForeground(Color.yellow);
    instructionsLabel4.setBackground(Color.blue);
    instructionsLabel4.setForeground(Color.yellow);
    
    resetB = new Button(" Reset Display ");
    resetB.addActionListener(this);

    xGridCheckBox = new Checkbox("X Grid");
    xGridCheckBox.addItemListener(this);
    xGridCheckBox.setState(false);
    yGridCheckBox = new Checkbox("Y Grid");
    yGridCheckBox.addItemListener(this);
    yGridCheckBox.setState(false);
    showLegendCheckBox = new Checkbox("Show Legend");
    showLegendCheckBox.addItemListener(this);
    showLegendCheckBox.setState(true);

    // Three rows: instruction hints, the five combo groups, then the check boxes with the reset
    // button. The panel is not added to the chart; getControlPanel hands it to the caller.
    controlPanel = new Panel();
    controlPanel.setLayout(new GridLayout(3,1,15,5));

    Panel firstPanel = new Panel();
    firstPanel.setLayout(new GridLayout(1,6,15,5));

    Panel secondPanel = new Panel();
    secondPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

    Panel buttonPanel = new Panel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(resetB);

    firstPanel.add(typesPanel);
    firstPanel.add(bufferSizePanel);
    firstPanel.add(monitorSizePanel);
    firstPanel.add(refreshTimePanel);
    firstPanel.add(flowPanel);

    Panel checkBoxPanel = new Panel();
    checkBoxPanel.setLayout(new GridLayout(1,3,15,5));
    checkBoxPanel.add(xGridCheckBox);
    checkBoxPanel.add(yGridCheckBox);
    checkBoxPanel.add(showLegendCheckBox);
    secondPanel.add(checkBoxPanel);
    secondPanel.add(buttonPanel);

    Panel instructionsPanel = new Panel();
    instructionsPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    instructionsPanel.add(instructionsLabel1);
    instructionsPanel.add(instructionsLabel2);
    instructionsPanel.add(instructionsLabel3);
    instructionsPanel.add(instructionsLabel4);

    controlPanel.add(instructionsPanel);
    controlPanel.add(firstPanel);
    controlPanel.add(secondPanel);
   }  

   //---------------------------------------------------------
   //This function allows the user to set a value label on the
   //Y-Axis, for instance, this will cause (VOLTS,VOLT1) to be
   //written as value lables instead of the numeric values
   //on the graph.
   //---------------------------------------------------------
   public void setYAxisValueLabels(ValueCalculator vc){
        Vector values = new Vector();
        Vector labels = new Vector();

        int currentValue=0;
        String currentLabel="";

        // The empty vectors created above are replaced by the calculator's own lists.
        values = vc.getAllValues();
        labels = vc.getAllLabels();

        // The values list sets the label count. If an entry is missing or cannot be converted, the
        // catches keep the previous value or label (0 or "" for the first entry). For example,
        // values [1, "x"] put both labels at 1.
        int size = values.size();

        if(size == 0)
            return;
        else {
            JCValueLabel[] yValueLabels = new JCValueLabel[size];

            for(int i=0;i<size;i++){

                try{
                    if(values.elementAt(i) instanceof Integer)
                        currentValue = ((Integer)values.elementAt(i)).intValue();
                    else
                        currentValue = Integer.parseInt(values.elementAt(i).toString());
                }
                catch(Exception e){
                }

                try{
                    currentLabel = labels.elementAt(i).toString();
                }
                catch(Exception e){
                }

                yValueLabels[i] = new JCValueLabel(currentValue,currentLabel);
            }

            //Mark that value labels have been applied to the graph.
            yAxis.setAnnotationMethod(1);
            //Update the value labels on the annotation method.
            yAxis.setValueLabels(yValueLabels);
        }
   }
   
   public void addDynamicComponent(CommonGUI component){
   
   }
   
   public void addCategory(String category, CommonGUI component){
   
   }

   public void keyPressed(KeyEvent e){}
   public void keyReleased(KeyEvent e){}
   public void keyTyped(KeyEvent e){}
   
   /**
    * The panel is built by the constructor, so this is never null after construction.
    */
   public Panel getControlPanel(){
      return controlPanel;
   }

   public void setXAxisTitle(String theTitle,Color c,String font,int style, int size) {

      // Defaults: a null color gives black, a null font gives Helvetica, style 0 gives bold, and
      // size 0 gives 12. Because Font.PLAIN is 0, a plain title can't be requested here;
      // setXAxisTitle("Time",null,null,0,0) yields black Helvetica bold 12.
      if(c==null) c = Color.black;
      if(font==null) font = "Helvetica";
      if(style==0) style = Font.BOLD;
      if(size==0) size = 12;

      xTitle.setText(theTitle);
      xTitle.setFont(new Font(font,style,size));
      xTitle.setForeground(c);
   }//End setXAxisTitle    
   
   public void setYAxisTitle(String theTitle,Color c,String font,int style, int size) {

      // Same defaults as the X title; setProperties also sets a rotation on this title.
      if(c==null) c = Color.black;
      if(font==null) font = "Helvetica";
      if(style==0) style = Font.BOLD;
      if(size==0) size = 12;

      yTitle.setText(theTitle);
      yTitle.setFont(new Font(font,style,size));
      yTitle.setForeground(c);
   }//End setYAxisTitle    
      
}//End Class
