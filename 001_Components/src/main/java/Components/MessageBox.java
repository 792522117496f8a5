/*
 * Dialog that shows a message with an OK button; any action on the button disposes it. One
 * constructor stacks a primary and a secondary line and uses a fixed size. The other splits the
 * text at backslashes into one label per line, packs, and centres the dialog on screen. Both call
 * the overridable addOK to build the button area, so subclasses can reshape it.
 */
package Components;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

public class MessageBox extends Dialog implements ActionListener
  {
    /**
     * Built by addOK; subclasses that override addOK replace it.
     */
    Panel south=null;
    
    Button ok=null;

    protected void addOK(Button ok)
    {
        south=new Panel(new FlowLayout(FlowLayout.CENTER));
        south.add(ok);
    
        add("South",south);
        
    }
    
    public MessageBox(Frame father,String title,String prim,String sec, boolean alldecided) 
      {
        // alldecided is passed to Dialog as the modal flag.
        super(father,title,alldecided);
        
        this.setBackground(Color.lightGray);
        
        Label lPrim=new Label(prim,Label.CENTER);
        Label lSec=new Label(sec,Label.CENTER);
        
        ok=new Button("OK");

        this.addOK(ok);

        
        Panel p=new Panel();
        
        p.setLayout(new BorderLayout());
        p.add("North",lPrim);
        p.add("Center",lSec);
        this.add("Center",p);

        ok.addActionListener(this);

        // Fixed 500x100 size instead of pack, so long text may be cut off.
        this.setSize(500,100);
      }
	
	public MessageBox(Frame father,String title,String prim,String sec) 
		{
			// Defaults to a modal dialog.
			this(father,title,prim,sec,true);
		}
	
    public MessageBox(Frame father,String title,String prim, boolean alldecided) 
      {
        super(father,title,alldecided);
        setLayout(new BorderLayout(10,10));
        
        this.setBackground(Color.lightGray);
        
                
        ok=new Button("OK");

        ok.addActionListener(this);

        this.addOK(ok);

        
        Panel p=new Panel();
        
        p.setLayout(new GridLayout(0,1));

        this.add("Center",p);
        
        //each backslash-separated part of the message gets its own line
        StringTokenizer st=new StringTokenizer(prim,"\\");

        
        // StringTokenizer skips empty parts, so "Saved\\Done" gives two lines and doubled
        // backslashes add no blank line.
        while(st.hasMoreElements())
        {
    	  String tmp=st.nextToken();
    	  p.add(new Label(tmp,Label.LEFT));
        }

        this.pack();
        
        //defined location (the centre of the screen)
      
        Dimension dsc=Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dd=this.getPreferredSize();
      
        // For example, a 1024x768 screen and a 300x100 dialog give the location (362,334).
        this.setLocation(dsc.width/2-dd.width/2, dsc.height/2-dd.height/2);      
    
      }
        
    public void actionPerformed(ActionEvent e) {
        this.dispose();
        
    	}
 
  }
