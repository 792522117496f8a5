/*
 * Modal OK/Cancel dialog that builds its message and buttons and then shows itself from the
 * constructor. Because the dialog is modal, setVisible blocks until a button press or a window
 * close hides it. Callers read the result with isOK after the constructor returns.
 */
package Components;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class OkCancelDialog extends Dialog  implements ActionListener, WindowListener
{
    /**
     * Stays false unless OK is pressed.
     */
    boolean choice=false;
    public OkCancelDialog(Frame father,String title, String prim) 
      {
        super(father,title,true);
        
        //padding around the message text
        Label lPrim=new Label("          "+prim+"          ",Label.CENTER);
        Button ok=new Button("OK");
        Button cancel=new Button("Cancel");
        
        Panel p=new Panel();
        p.setLayout(new FlowLayout(FlowLayout.CENTER));
        
        p.add(ok);
        p.add(cancel);
        
        this.add("South",p);
        this.add("Center",lPrim);
        
        this.addWindowListener(this);
        
        ok.addActionListener(this);
        cancel.addActionListener(this);
        
        this.pack();
        
        // Focus is requested before the dialog is shown, so OK is intended to be the default.
        ok.requestFocus();
        
        this.setVisible(true);
      }

    public void windowDeactivated(WindowEvent e) 
      {
     
        
      }
    /**
     * Hides the dialog without touching choice, so closing the window reads as Cancel.
     */
    public void windowClosing(WindowEvent e) 
      {
        this.setVisible(false);
      
      }
      
    public void actionPerformed(ActionEvent e) 
      {
        // The action command defaults to the button label; anything other than "OK", including
        // Cancel, gives false.
        if("OK".equals(e.getActionCommand())) choice=true;
        else choice=false;
        this.setVisible(false);
      }
    public void windowOpened(WindowEvent e) 
      {
     
        
      }
    public void windowClosed(WindowEvent e) 
      {
     
        
      }
    public void windowDeiconified(WindowEvent e) 
      {
     
        
      }
    public void windowActivated(WindowEvent e) 
      {
     
        
      }
      
      public boolean isOK()
      {
       return choice;
      }
      
    public void windowIconified(WindowEvent e) 
      {
     
        
      } 
}
