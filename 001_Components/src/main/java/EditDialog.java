import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;


public class EditDialog extends Dialog implements TextListener {
   TextField    name             = null;
   TextField    ip               = null;

   /**
    * 20 matches the padding width that EditDevList uses to read names back out of its list.
    */
   final int  NAME_SIZE        = 20;
   final int  IP_SIZE          = 15;
   private String ipLastString = "";
   private String nameLastString = "";


   /**
     * Constructor
     * @param modal true for a modal dialog
     */
   public EditDialog(Frame parent, String title, boolean modal, Panel okCancel) {
      super(parent, title, modal);
      this.addWindowListener(new java.awt.event.WindowAdapter() { public void windowClosing(java.awt.event.WindowEvent e) { dispose(); } });
      add("Center",getNameIPPanel());
      add("South",okCancel);

      name.requestFocus();
      pack();
      //set it to the center of the parent
      Point  pl = parent.getLocation();
      Dimension ps = parent.getSize();
      Dimension ms = getSize();
      int x = (ps.width - ms.width) / 2 + pl.x;
      int y = (ps.height - ms.height) / 2 + pl.y;
      this.setLocation(x, y);

   }

   /**
     * Construct the EditDialog,
     * this constructor is used for EDIT into the list
     */
    public EditDialog(Frame parent, String title, boolean modal, Panel okCancel,
                     String n, String ip) {
        super(parent, title, modal);
        this.addWindowListener(new java.awt.event.WindowAdapter() { public void windowClosing(java.awt.event.WindowEvent e) { dispose(); } });
        add("Center", getNameIPPanel());
        add("South", okCancel);
        name.requestFocus();
        pack();
        //set it to the center of the parent
        Point pl = parent.getLocation();
        Dimension ps = parent.getSize();
        Dimension ms = getSize();
        int x = (ps.width - ms.width) / 2 + pl.x;
        int y = (ps.height - ms.height) / 2 + pl.y;
        setLocation(x, y);
        // Text is set after pack; field widths come from the column counts, not from the content.
        name.setText(n);
        this.ip.setText(ip);
    }


    /**
     * Get ip address
     */
    public String getIP() {
        return(ip.getText().trim());
    }

    /**
     * Set ip address
     */
    public void setIP(String s) {
        ip.setText(s);
    }

    /**
     * Get name of the address
     */
    public String getName() {
        return(name.getText().trim());
    }

    /**
     * Set name to the address
     */
    public void setName(String s) {
        name.setText(s);
    }


     /**
     * Purpose: Called when content changes in
     *          the textfield, checks if the size of the
     *          string exceeds any of the maximum
     *          size of the textfield
     * @param e  event generated when a change occurs
     */
    public void textValueChanged(TextEvent e) {

      int size = 0;
      TextField comp = (TextField) e.getSource();
      String n = comp.getText();

      if(comp == name) {
            // An emptied field is refilled with one space so it is never empty; getName trims it
            // back to "".
            if(n.length() < 1) {
                nameLastString = " ";
                name.setText(nameLastString);
                name.setCaretPosition(0);
                return ;
            }
            else if(n.length() > NAME_SIZE) {
                // Input longer than the limit is reverted to the last accepted text.
                n = nameLastString;
            } else {
                nameLastString = n;
                return ;
            }


      } else if(comp != ip) {
         return ;
      }

      else if(n.length() < 1) {
          ipLastString = " ";
                ip.setText(ipLastString);
                ip.setCaretPosition(0);
                return ;
            }
            else if(n.length() > IP_SIZE) {
                n = ipLastString;
            } else {
                ipLastString = n;
                return ;
            }


      int i = comp.getCaretPosition();
      // The caret moves back one place, since the rejected edit usually added a character: typing
      // a 21st character with the caret at 21 leaves it at 20.
      i--;   //deletion case

      // Clamps the caret to the restored text; a negative position becomes 0.
      if(i > n.length()) {
            i = n.length() - 1;
      } else if( i < 0) {
            i=0;
      }

         // setText fires textValueChanged again; the accepted text then passes through the branch
         // that saves it.
         comp.setText(n);
         comp.setCaretPosition(i);
    }


   /**
     * Get two labels and two textfields
     * @return the panel with the labels and textfields
     */
   private Panel getNameIPPanel() {

      Panel p1 =  new Panel();
      Panel labels =  new Panel(new GridLayout(2, 1, 10, 10));//rows,cols,hgap,vgap
      Panel text =    new Panel(new GridLayout(2, 1, 10, 10));

      p1.add(labels);
      p1.add(text);


      name = new TextField(NAME_SIZE);
      name.addTextListener(this);
      Label lName =  new Label(Install.translateText("Name:") + "   ");
      lName.setFont(new Font("Courier", Font.BOLD, 12));
      ip = new TextField(IP_SIZE);
      ip.addTextListener(this);

      Label lIP =  new Label(Install.translateText("I.P.") + "    ");
      lIP.setFont(new Font("Courier", Font.BOLD, 12));
      labels.add(lName);
      labels.add(lIP);
      text.add(name);
      text.add(ip);

      return p1;
   }
}
