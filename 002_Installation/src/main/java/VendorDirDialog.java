/*
 * Modal directory chooser built on a Tree panel. It opens at initDir when that path exists,
 * otherwise at C:\ on a PC or at the working directory. When the tree's select button is pressed,
 * it stores the selected directory, re-enables the parent and hides itself, which returns control
 * from show(). getDirectory stays null until a selection is made.
 */
import Components.Tree;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

public class VendorDirDialog extends Dialog implements ActionListener
{

  private Tree rt   = null;
  private Button select = null;
  private String dir    = null;
  private boolean isPC = false;

  public VendorDirDialog(Frame parent, String title, String initDir)
  {
    super(parent, title, true);
    // The wait cursor set on the parent is not reset here.
    parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    setLocation(100,100); // Default position
    setSize(300,270);
    isPC = Install.isPC;
    rt = new Tree(true,isPC);

    File test = new File(initDir);
    if (test.exists())
       rt.setCurrentDir(initDir);
    else
       rt.setCurrentDir(isPC?"C:\\":System.getProperty("user.dir"));

    add("Center", rt);
    select = rt.getSelectButton();
    select.addActionListener(this);
  }// end VendorDirDialog()


  public String getDirectory()
  {
    return dir;
  }// end getDirectory()

  public void setDirectory(String d)
  {
    File test = new File(d);
    // Unlike the constructor, this also requires the path to be a directory, not just an existing
    // path.
    if (test.exists() && test.isDirectory())
       rt.setCurrentDir(d);
    else
       rt.setCurrentDir(isPC?"C:\\":System.getProperty("user.dir"));
  }

  public void actionPerformed(ActionEvent evt)
  {
    if (evt.getSource() == select)
    {
      dir = rt.getSelectedDir();
      getParent().setEnabled(true);
      setVisible(false);  //close dialog
    }// end if
  }// end actionPerformed()

}// end VendorDirDialog class
