package Components.Graph;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import jclass.chart.JCChart;
import jclass.chart.JCGridLegend;
import jclass.chart.JCLegendItem;
import jclass.util.JCString;

/**
 * Grid legend that draws a red strike line through the label of any series whose text ends in
 * "(Error!)", the flag RGraph appends.
 */
public class MyLegend extends JCGridLegend
 {
  public MyLegend() { super(); this.setHeightIsDefault(true); this.setTopIsDefault(true);}
  public void drawLegendItem(Graphics gc, JCChart chart, Font useFont, JCLegendItem 
thisItem) {

  super.drawLegendItem(gc,chart,useFont,thisItem);

  // The default drawing is done first, so the line is painted over the text.
  if(thisItem==null) return;
  if(thisItem.series==null) return;
  
  {
  if(thisItem.contents==null) return;
  Object o=thisItem.contents;
  String s=null;
  // Contents other than String or JCString leave s null.
  if(o instanceof String) s=(String)o;
  else if(o instanceof JCString) s=o.toString();
  // strike through the labels of series in error
  if(s!=null && s.endsWith("(Error!)"))
   { 
    gc.setColor(Color.red);
    gc.drawLine(thisItem.pos.x+thisItem.textPos.x,thisItem.pos.y+thisItem.textPos.y+thisItem.dim.height/2,thisItem.pos.x+thisItem.textPos.x+thisItem.dim.width,thisItem.pos.y+thisItem.textPos.y+thisItem.dim.height/2);
     }
     }
  }
 }
