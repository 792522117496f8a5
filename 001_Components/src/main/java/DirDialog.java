import Components.Tree;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Name:DirDialog will be called from the Installation Program <br/>
 * In this file we present the mechanism for the Dialog window
 * <b> DirDialog</b> which will be used  by the Installation
 * program. The dialog will enable the user to select
 * the various directories for the install program, without
 * an inconvenience of writing it down.
 */

public class DirDialog extends Dialog implements ActionListener
{
   private Tree   rt       = null;
   private Button select   = null;
   private String dir      = null;
   private boolean isPC    = false;


  /**
     * Constructs a dialog.
     *
     * @param parent the parent frame
     * @param title the dialog title
     * @param modal true for a modal dialog,
     *              false for one that allows
     *              other windows to be active at the same time
     * @param initDir the directory shown first
     */
    public DirDialog(Frame parent, String title, boolean modal, String initDir)
    {
       super(parent, title, modal);
       // The wait cursor stays on the parent while the directory tree is built, and is restored
       // once the dialog is placed.
       parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
       addWindowListener(new java.awt.event.WindowAdapter() { public void windowClosing(java.awt.event.WindowEvent e) { dispose(); } });
       setSize(300, 200);

       isPC = Install.isPC;
       rt = new Tree(true, isPC);
       // A start directory that does not exist falls back to C:\ on a PC and to the working
       // directory elsewhere.
       File test = new File( initDir );
       if( test.exists() )
         rt.setCurrentDir(initDir);
       else
         rt.setCurrentDir((isPC) ? "C:\\" : System.getProperty("user.dir"));
       add("Center", rt);
       select = rt.getSelectButton();
       select.addActionListener(this);
       // center the dialog over the parent
       Point  pl = parent.getLocation();
       Dimension ps = parent.getSize();
       Dimension ms = getSize();
       // For a 800x600 parent at (100,50) and this 300x200 dialog, x = (800-300)/2+100 = 350 and y
       // = (600-200)/2+50 = 250.
       int x = (ps.width - ms.width) / 2 + pl.x;
       int y = (ps.height - ms.height) / 2 + pl.y;
       setLocation(x, y);
       parent.setCursor(Cursor.getDefaultCursor());
    }

  /**
     * Returns the directory selected by the button.
     * @return the directory
     */
   public String getDirectory(){
        // Null until the select button has been pressed; closing the window leaves it unchanged.
        return dir;
   }

  /**
     * Sets the initial directory for the tree.
     * @param d the directory
     */
   public void setDirectory(String d){
      File test = new File(d);
      if( test.exists() && test.isDirectory() )
        rt.setCurrentDir(d);
      else
        rt.setCurrentDir((isPC) ? "C:\\" : System.getProperty("user.dir"));
   }

  /**
     * Purpose: to invoke event when select button was pressed
     * @param evt the select button
     */
   public void actionPerformed(ActionEvent evt)
    {
        // select button clicked
        if ( evt.getSource() == select ) {
            dir =  rt.getSelectedDir();
            // The dialog is hidden, not disposed, so the caller can still read getDirectory
            // afterwards.
            getParent().setEnabled(true);
            this.setVisible(false);
        }
    }
}
