/*
 * A modal dialog offering CONTINUE or EXIT. CONTINUE, chosen by a click or by Enter while that
 * button has focus, hides the dialog, runs UserInstall with the vendor path and the vendor keys
 * path, and then ends the process through VendorsUtility.exit(0). EXIT ends the JVM with
 * System.exit(0). The constructor stores both paths before makeFrame sets the dialog's size,
 * modality and widgets.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class MyDialog extends Dialog implements ActionListener, KeyListener
   {
   public String userCompanyName;
   private String vendorKeysPath;
   private String sep = (String) System.getProperties ().get ("file.separator");
   private Button ok;
   private static final String OK_LABEL = "CONTINUE";
   private static final String EXIT_LABEL = "EXIT";
   private boolean success = false;
   protected final static int fontSize = 12;
   protected final static String font = "Helvetica";
   private Button exit;
   private Frame baseFrame;
   private TextField tf;
   private String vendorPath;

   private void preparePanel ()
      {

      Panel p1 = new Panel (new FlowLayout (FlowLayout.LEFT));
      Label l4 = new Label ("In order to make User Istall, please press CONTINUE button");
      Font myFont = new Font (font, Font.PLAIN, fontSize);
   
      l4.setFont (myFont);
   
      ok = new Button (OK_LABEL);
      ok.addActionListener (this);
      // Only the CONTINUE button listens for keys, so Enter acts only while it has focus.
      ok.addKeyListener (this);
   
      exit = new Button (EXIT_LABEL);
      exit.addActionListener (this);
   
      p1.add (l4);
      p1.add (ok);
      p1.add (exit);
      add ("Center", p1);
      }

   //Dialog with Enter Button 
   public MyDialog (Frame frame, String vendorKeys, String vendorPath)
      {
      super (frame);
      vendorKeysPath = vendorKeys;
      this.vendorPath = vendorPath;
      makeFrame (frame);
      }

   public void keyTyped (KeyEvent e)
      {
      // Typed events report VK_UNDEFINED as their key code, so only pressed and released Enter
      // events pass the test in keyPressed.
      keyPressed (e);
      }

   public void keyPressed (KeyEvent e)
      {
      int key = e.getKeyCode ();

      if (key == KeyEvent.VK_ENTER)
	 {
	 // The dialog is hidden and disposed before the install starts, which releases the modal
	 // dialog first.
	 setVisible (false);
	 dispose ();
	 makeUserInstall ();
	 }
      }

   public void makeUserInstall ()
      {

      new UserInstall (vendorPath, vendorKeysPath);
      success = true;

      System.out.println ("Succeeded, Press Any Key");
      // Reached once the UserInstall constructor returns; the message is printed just before the
      // process ends.
      VendorsUtility.exit (0);
      }

   public void actionPerformed (ActionEvent e)
      {
      String command = e.getActionCommand ();

      // Any other command, which here can only be EXIT, closes the dialog and ends the process
      // with status 0.
      if (command.equals (OK_LABEL))
	 {
	 setVisible (false);
	 dispose ();
	 makeUserInstall ();
	 }
      else
	 {
	 setVisible (false);
	 dispose ();
	 System.exit (0);
	 }
      }

   public void keyReleased (KeyEvent e)
      {
      keyPressed (e);
      }

   private void makeFrame (Frame frame)
      {
      setSize (500, 100);
      setLocation (100, 100);
      baseFrame = frame;
      // Set before preparePanel and before the dialog is shown, so it blocks input to other
      // windows while open.
      setModal (true); //comment this line to enable the access to other windows 
      preparePanel ();
      }
   }
