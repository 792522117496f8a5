/*
 * Message dialog that adds an error, warning or info picture on the West side and puts the OK
 * button below a separator line. The superclass constructor calls addOK, so this override builds
 * the south area inside super(...), before the picture is chosen. The constructor then packs
 * again.
 */
package Components;

import Utility.VerticalFlowLayout;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

public class ImageMessageBox extends MessageBox

{
  public static final int NONE=0;

  public static final int ERROR=1;

  public static final int WARNING=2;

  public static final int INFO=3;

  public static final String[] MESSAGE_TYPES=
    { "NONE", "ERROR", "WARNING", "INFO" };

  protected void addOK(Button ok)
  {
    ok.setLabel(" OK ");
    south=new Panel(new VerticalFlowLayout(3));
    BorderPanel bp=new BorderPanel();

    //separator line above the button
    Dimension d=bp.getSize();
    // Spacing is 7 pixels unless the new panel already reports a height, in which case half of it
    // is used.
    int spacing=7;

    if(d.height>0)
    {
      spacing=d.height/2;
    }

    // The 1500-pixel line reaches across the dialog at the chosen height.
    bp.addLine(0,spacing,1500,spacing);
    south.add(bp);
    Panel p=new Panel(new FlowLayout(FlowLayout.CENTER));
    p.add(ok);

    south.add(p);
    add("South",south);
  }

  public ImageMessageBox(Frame father,String title,String prim,boolean modal,int type)
  {
    super(father,title,prim,modal);

    RPicture pic=null;

    // NONE or any other value leaves pic null, so no West panel is added.
    switch(type)
    {
      case ERROR:
      {
        pic=new RPicture();
        pic.setImageParameters("Image/error.gif",new Integer(57),new Integer(
            44));
        break;
      }
      case WARNING:
      {
        pic=new RPicture();
        pic.setImageParameters("Image/warning.gif",new Integer(57),new Integer(
            44));
        break;
      }
      case INFO:
      {
        pic=new RPicture();
        pic.setImageParameters("Image/information.gif",new Integer(57),new Integer(
            44));
        break;
      }
      default: break;
    }
    if(pic!=null)
    {
      // The empty label acts as left padding before the picture.
      Label l=new Label("");
      Panel p=new Panel(new FlowLayout(FlowLayout.LEFT));
      p.add(l);
      p.add(pic);
      this.add("West",p);
    }

    this.pack();
  }

}
