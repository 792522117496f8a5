/*
 * Builds and shows a dialog with a centred bold message above OK, Cancel and Help image buttons,
 * then records which button the user released. The constructor lays out the buttons, registers the
 * dialog as mouse listener on each one, and calls setVisible(true) itself. mouseReleased reads the
 * source button's label and either opens the help page through ClientInterlink or stores the
 * choice and hides the dialog. isOK returns that stored choice, so it is meaningful only after a
 * button has hidden the dialog.
 */
package Components;

import Utility.XyLayout;

import WebBased.ClientInterlink;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class OkCancelHelpDialog extends Dialog implements MouseListener
    {
    /**
     * Starts false and is set true only by OK; any other closing button leaves it false.
     */
    boolean choice = false;
    String helpURL;
    public void mouseClicked(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public OkCancelHelpDialog(Frame father, String title, String prim,
                              String helpUrl) 
	{
	super(father,title);

	setBackground(new Color(192,192,192));
	Label lPrim = new Label(prim,Label.CENTER);
	lPrim.setFont(new Font("Helvetica", Font.BOLD, 12));
	ImageLabelButton ok = new ImageLabelButton("OK");
	ImageLabelButton cancel = new ImageLabelButton("Cancel");
	ImageLabelButton help = new ImageLabelButton("Help");
	ok.setImageParameters("image/buttons/dok.bmp", new Integer(26),
			      new Integer(26));
	cancel.setImageParameters("image/buttons/dcancel.bmp", new Integer(26),
			      new Integer(26));
	help.setImageParameters("image/buttons/dhelp.bmp", new Integer(26),
			      new Integer(26));
      
	Panel p = new Panel();
	XyLayout xy = new XyLayout(8,1,10,0);
	p.setLayout(xy);
	xy.setConstraint(ok,1,0,2,1);
	p.add(ok);
	xy.setConstraint(cancel,3,0,2,1);
	p.add(cancel);
	xy.setConstraint(help,5,0,2,1);
	p.add(help);
	add("South",p);

	add("Center",lPrim);

	ok.addMouseListener(this);
	cancel.addMouseListener(this);
	help.addMouseListener(this);

	helpURL=helpUrl;

	setSize(360,120);
	// The dialog appears as soon as it is constructed, so callers do not call setVisible
	// themselves.
	setVisible(true);
	} // OkCancelHelpDialog


    public void mouseReleased(MouseEvent e)
	{
	// Popup-trigger releases are ignored; the other releases come from the three buttons
	// registered in the constructor, and each is cast to SuperButton to read its label.
	if(!e.isPopupTrigger())
	    {
	    SuperButton button = (SuperButton)e.getSource();
	    String s = button.getLabel();
	    // Help keeps the dialog open and leaves choice unchanged.
	    if( "Help".equals( s ) )
		ClientInterlink.showHelp(helpURL);
	    else
		{
		if("OK".equals(s))
		    choice = true;
		else 
		    choice = false;
		setVisible(false);
		}
	    }
	}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

  /**
   * Applies the same rule to action commands: "help" only beeps and keeps the dialog open, "OK"
   * sets choice, and any other command counts as cancel.
   */
  public void actionPerformed( ActionEvent e )
    {
    if( "help".equals( e.getActionCommand() ) )
	Toolkit.getDefaultToolkit().beep();
    else
	{
	if(  "OK".equals( e.getActionCommand() ) )
	    choice = true;
	else 
	    choice = false;
	setVisible(false);
	}
    } // actionPerformed

    public boolean isOK() 
	{
	return choice;
	} // isOK
} // OkCancelHelpDialog
