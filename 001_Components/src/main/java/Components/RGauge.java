/*
 * Wraps a Gauge component so the generic SimpleGUI interface can drive it through numeric type
 * codes: setValue and addValue feed readings, limits and size into the gauge, getValue and
 * getStatus read it back, and setParameters sets bounds and colours. Each reading passes through
 * valueCalculator.findLabel and is parsed as an integer. While isCalcDelta is true the bar shows
 * the difference from the previous reading rather than the reading itself, and lastValue keeps
 * that previous reading between calls. setParameters passes any code it does not handle on to
 * SimpleGUI.
 */
package Components;

import CommonGUI.SimpleGUI;

import Parser.EnumColor;

import java.awt.Color;
import java.awt.Dimension;
import java.io.Serializable;
import java.util.Vector;

public class RGauge extends SimpleGUI implements Serializable,Cloneable {
  protected String ip	 = null; 
  /**
   * Previous parsed reading for delta display; 0 means there is no reading yet, so the next
   * reading only becomes the baseline.
   */
  private int lastValue = 0;
  /**
   * Chooses in addValue between showing the change since the last reading (true) and the raw
   * reading (false).
   */
  private boolean isCalcDelta = true;
  public Gauge comp = new Gauge();
  /**
   * The index is ignored; every update goes through addValue.
   */
  public void setValue(int type, int index, Object data) 
        {
        this.addValue(type,data);
        }

  public Object getValue(int type, int index)
        {
        // Only type 101 is readable. In delta mode the bar holds the last difference, so findValue
        // receives that difference and not the raw reading.
        switch (type)
        { 
          case 101 : // value
                return valueCalculator.findValue("" + comp.getBarValue());
          default : return null;                      
        }
        }

  public RGauge() {
    super();
    comp.setPercentageView(false);
  }
  /**
   * Builds a fresh RGauge around a clone of the gauge. The ip, lastValue and delta flag of the
   * copy start at their defaults, so delta tracking restarts from 0.
   */
  public Object cloneRx()
        {
        RGauge r = new RGauge();
        r.comp=(Gauge)comp.clone();
        return r;
        }
  public void removeValue(int type, int index) {
     // Resets the bar to 0 but keeps lastValue, so the next delta is still measured from the last
     // reading.
     if (type == 101) { comp.setBarValue(0);}
  }

  public void addValue(int type, Object data) {
      // A Vector of readings is reduced to its last element; an empty Vector makes lastElement
      // throw NoSuchElementException.
      if (data instanceof Vector) {
        Vector tmp=(Vector)data;
        data=tmp.lastElement();
      }
      switch(type) {
      case 101   :   if(data==null) return; // value
                                                 String str;
                                                 if (isCalcDelta == true)
                                                 {
                                                 // show the change since the previous value
                                                 try{
                                                 	// findLabel maps the raw data to its label string. A
                                                 	// label that is not an integer is caught below and
                                                 	// leaves both the bar and lastValue unchanged.
                                                 	String s = (String)valueCalculator.findLabel(data);
                                                 	if (s != null)
                                                 		{
                                                 		str = s;
                                                 		// Worked example: a first label "40" with lastValue
                                                 		// 0 sets lastValue to 40 and the bar to 0; a
                                                 		// following "55" sets the bar to 15 and lastValue to
                                                 		// 55.
                                                 		if (lastValue==0)
                                                 			{
                                                 			lastValue=Integer.parseInt(str);
                                               			}		
                                                 		comp.setBarValue(Integer.parseInt(str)-lastValue);
                                                 		lastValue=Integer.parseInt(str);
                                               			}
                                                  }  catch(NumberFormatException e){}
                                                  }
                                                 else
                                                  try{	
                                                 	// Raw mode: the parsed label becomes the bar value
                                                 	// directly, and unparsable labels are ignored the
                                                 	// same way.
                                                 	String s = (String)valueCalculator.findLabel(data);
                                                 	if (s != null)
                                                 		{
                                                 		str = s;
                                                 		comp.setBarValue(Integer.parseInt(str));
                                                 		
                                                 	} 
                                                 }	catch(NumberFormatException e){};
                                                 break;
      
      case 125  : if(data==null) break; // maximum value
                                                 // Limits are parsed from data.toString() with no
                                                 // catch, so a non-integer value throws
                                                 // NumberFormatException to the caller.
                                                 comp.setMaxValue(Integer.parseInt(data.toString()));
                                                 break;
      case 126 :  if(data==null) break; // minimum value
                                                 comp.setMinValue(Integer.parseInt(data.toString()));
                                                 break; 
      case 102    :   if(data==null) return; // size
                                                 // An Integer goes to the gauge's one-argument
                                                 // setSize; anything else must be a Dimension, or the
                                                 // cast throws ClassCastException.
                                                 if(data instanceof Integer)
                                                   {comp.setSize(((Integer)data).intValue());
                                                   break;}
                                                 comp.setSize((Dimension)data);
                                                 break;
			                                  
                              } 
  } 
  public Object getComponent() { return comp; }
  
  public String getIP() {  return ip; }

  public void setIP(String ip){ this.ip = ip;}

  public void setStatus(int type, int index, int status) {
      // Any non-zero status counts as true. Only type 2 (visible) is acted on, and other types are
      // ignored.
      boolean b=true; if(status==0) b=false;
      switch(type) {
           case 2 : comp.setVisible(b); // visible
						    break;

      }
  }
   /**
    * Enabled is reported as 1 unconditionally, visible follows the gauge, and unknown types give
    * 0.
    */
   public int getStatus(int type, int index) {
       switch(type) {
            case 1 : // enabled
                        return 1;
           case 2 : // visible
                        if(comp.isVisible()) return 1; 
                        return 0;
      } 
      return 0;
   }
  
  public void setParameters(int type,Vector param) throws Exception {
    int paramNum=1;
    try {
    switch(type) {
       case 49 : { // gauge bounds
          // Exactly two Integer bounds are required. A non-Integer element raises
          // ClassCastException, which the catch below rethrows as a plain Exception.
          if(param.size()!=2) throw (new Exception("Size is Wrong 2 parameters only"));
          int iBound1 = ((Integer)(param.elementAt(0))).intValue();
          int iBound2 = ((Integer)(param.elementAt(1))).intValue();
          comp.setGaugeBounds(iBound1,iBound2);
          break;}
        
        case 50 : { // gauge colours
        	// One colour index sets a single gauge colour, and three set the low, middle and high
        	// colours; any other count reaches break and changes nothing.
        	if(param.size()==1)
        	{
        	int iClr2 = ((Integer)(param.elementAt(0))).intValue();
        	// Each index must lie between 0 and EnumColor.Keywords.length - 1, or an Exception
        	// naming the missing colour is thrown.
        	if ((iClr2 < 0) || (iClr2 >= Parser.EnumColor.Keywords.length)) { throw (new Exception("No color found")); }
          	Color Clr2 = Parser.EnumColor.colors[iClr2];
          	comp.setGaugeColor(Clr2);
        	}
        	else if(param.size()==3)
        	{
        		int iLo = ((Integer)(param.elementAt(0))).intValue();
            	int iMid = ((Integer)(param.elementAt(1))).intValue();
            	int iHigh = ((Integer)(param.elementAt(2))).intValue();
            	if ((iLo < 0) || (iLo >= Parser.EnumColor.Keywords.length))   {throw (new Exception("No color found for Color Lo"));}
            	Color ClrLo = Parser.EnumColor.colors[iLo];
            	if ((iMid < 0) || (iMid >= Parser.EnumColor.Keywords.length))  {  throw (new Exception("No color found for Color Mid"));}
            	Color ClrMid = Parser.EnumColor.colors[iMid];
            	if ((iHigh < 0) || (iHigh >= Parser.EnumColor.Keywords.length))   {   throw (new Exception("No color found for Color High"));}
            	Color ClrHigh = Parser.EnumColor.colors[iHigh];
            	
            	comp.setGaugeColors(ClrLo, ClrMid, ClrHigh);
        	}
          break;}

        // Codes other than 49 and 50 go to SimpleGUI, and a ClassCastException raised there is
        // wrapped by the same catch.
        default : super.setParameters(type,param);                              
    } 
    }
    catch (ClassCastException E) {throw (new Exception("PARAMETER "+
                                         paramNum+"Wrong TYPE"));
    } 
  }
public void insertValue(int type, int index, Object data) {
            // NOT AVAILABLE
}

}
