/*
 * Adapts a GaugeMeter to the generic SimpleGUI interface using the same numeric codes as the bar
 * gauge. Readings arrive through setValue or addValue, are mapped by valueCalculator.findLabel,
 * parsed as integers and shown as the meter's current value. While isCalcDelta is true the meter
 * shows the change since the previous reading, which lastValue keeps. addValue also sets limits,
 * size and a text label, and setParameters turns percentage bounds into warning and critical
 * thresholds.
 */
package Components;

import CommonGUI.SimpleGUI;

import java.awt.Dimension;
import java.io.Serializable;
import java.util.Vector;

public class RGaugeMeter extends SimpleGUI implements Serializable,Cloneable {
  protected String ip	 = null; 
  /**
   * Last parsed reading; 0 means there is none yet, so the next reading only sets the baseline and
   * shows a change of 0.
   */
  private int lastValue = 0;
  private boolean isCalcDelta = true;
  public GaugeMeter comp = new GaugeMeter();
  public void setValue(int type, int index, Object data) 
        {
        this.addValue(type,data);
        }

  public Object getValue(int type, int index)
        {
        switch (type)
        { 
          case 101 : // value
                // The meter's current value, which is a delta in delta mode, is passed to
                // findValue as a string; other types yield null.
                return valueCalculator.findValue("" + comp.getCurrent());
          default : return null;                      
        }
        }

  public RGaugeMeter() {
    super();
  }
  public Object cloneRx()
        {
        return null;
        } 
  public void removeValue(int type, int index) {
     // Only the displayed value is reset; lastValue keeps the previous reading.
     if (type == 101) { comp.setCurrent(0);}
  }

  public void addValue(int type, Object data) {
      // Only the last element of a Vector is used; an empty Vector throws NoSuchElementException.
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
                                                 	// A label that does not parse as an integer is
                                                 	// caught and ignored, leaving both the meter and
                                                 	// lastValue as they were.
                                                 	String s = (String)valueCalculator.findLabel(data);
                                                 	if (s != null)
                                                 		{
                                                 		str = s;
                                                 		// Example: readings "100" then "130" give a current
                                                 		// value of 0 and then 30, leaving lastValue at 130.
                                                 		if (lastValue==0)
                                                 			{
                                                 			lastValue=Integer.parseInt(str);
                                               			}		
                                                 		comp.setCurrent(Integer.parseInt(str)-lastValue);
                                                 		lastValue=Integer.parseInt(str);
                                               			}
                                                  }  catch(NumberFormatException e){}
                                                  }
                                                 else
                                                  try{	
                                                 	String s = (String)valueCalculator.findLabel(data);
                                                 	if (s != null)
                                                 		{
                                                 		str = s;
                                                 		comp.setCurrent(Integer.parseInt(str));
                                                 		
                                                 	} 
                                                 }	catch(NumberFormatException e){};
                                                 break;
      
      case 125  : if(data==null) break; // maximum value
                                                 // Limits are parsed with no catch, so non-numeric
                                                 // data throws NumberFormatException to the caller.
                                                 comp.setMaximum(Integer.parseInt(data.toString()));
                                                 break;
      case 126 :  if(data==null) break; // minimum value
                                                 comp.setMinimum(Integer.parseInt(data.toString()));
                                                 break; 
      case 102    :   if(data==null) return; // size
                                                 // An Integer is passed as the first argument of
                                                 // setSize with 20 as the second; any other data must
                                                 // be a Dimension.
                                                 if(data instanceof Integer)
                                                   {comp.setSize(((Integer)data).intValue(),20);
                                                   break;}
                                                 comp.setSize((Dimension)data);
                                                 break;
      case 105    :  if(data == null) return; // text
                                               // Any object is accepted and shown through its
                                               // toString value.
                                               comp.setText(data.toString());
			                                  
                              } 
  } 
  public Object getComponent() { return comp; }
  
  public String getIP() {  return ip; }

  public void setIP(String ip){ this.ip = ip;}

  public void setStatus(int type, int index, int status) {
      // Any non-zero status means true; only the visible code 2 has an effect.
      boolean b=true; if(status==0) b=false;
      switch(type) {
           case 2 : comp.setVisible(b); // visible
						    break;
      }
  }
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
       case 49 : { // gauge bounds, given in percent
          if(param.size()!=2) throw (new Exception("Size is Wrong 2 parameters only"));
          // Bounds arrive as whole percentages and are scaled to fractions, so 70 and 90 become
          // 0.7 and 0.9. The first bound is the warning threshold and the second the critical one.
          float fBound1 = ((Integer)(param.elementAt(0))).floatValue()/100;
          float fBound2 = ((Integer)(param.elementAt(1))).floatValue()/100;
          comp.setCriticalThreshold(fBound2);
          comp.setWarningThreshold(fBound1);
          break;}
        

        // Any other code goes to SimpleGUI, and a ClassCastException from here or from there is
        // rethrown as a plain Exception.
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
