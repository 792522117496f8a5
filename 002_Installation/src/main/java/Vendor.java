import Components.MessageBox;

import Utility.VerticalFlowLayout;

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

/**
* Requests the vendor to supply the key name and searches in the product
* files to find the one that contains the vendor information associated
* with this key.
**/
public class Vendor extends Dialog implements ActionListener, KeyListener
{
    private TextField key = new TextField(40);
    private String sep = (String) System.getProperties().get ("file.separator");
    private Button ok;
    private final static String OK_LABEL= "OK";
    private Button exit;
    private final static String EXIT_LABEL ="Exit";
    private String vendorFile = null;
    private Frame baseFrame;

/**
 * The only key rule is a length of at least 20 characters.
 */
private boolean isKeyOK(String password)
{
   if (password.length() < 20)
      return false;
   return true;
}// end isKeyOK()


/**
* Prepares the panels to be presented to the user
**/
private void preparePanel()
{
    Panel p1 = new Panel (new VerticalFlowLayout());
    Label l4 = new Label ("Please enter the authentication key and press OK button");
    l4.setFont (new Font("Helvetica", Font.BOLD, 12));

    ok = new Button (this.OK_LABEL);
    ok.addActionListener (this);

    exit = new Button (this.EXIT_LABEL);
    exit.addActionListener (this);

    p1.add (l4);

    Panel p2 = new Panel (new FlowLayout (FlowLayout.LEFT));
    p2.add (key);
    key.addKeyListener (this);
    key.setText ("");

    p2.add (ok);
    p2.add (exit);

    p1.add (new Label());
    p1.add (p2);

    add ("Center", p1);
}// end preparePanel()


/**
* Creates the dialog with the given key already filled in.
**/
public Vendor (Frame f, String password)
{
    super (f);
    makeFrame (f);
    key.setText (password);
    // Enables OK for a key filled in ahead of time. The key is not checked until findVendor runs.
    ok.setEnabled (true);
}// end Vendor()


public void keyTyped (KeyEvent e) {}
public void keyPressed (KeyEvent k) {}


public Vendor (Frame f)
{
    super(f);
    makeFrame (f);

}// end Vendor()


private void handleOK()
{
    String text = key.getText();
    if (isKeyOK (text))
        findVendor (text, false);
    else
        showError("You have to specify a long enough authentication key.");
}// end handleOK()


public void actionPerformed (ActionEvent e)
{
    String arg = e.getActionCommand();
    if (arg.equals(OK_LABEL))
        handleOK ();
    else if (arg.equals (EXIT_LABEL))
        System.exit(0);
}// end actionPerformed()


public void keyReleased(KeyEvent k)
{
   int code = k.getKeyCode();
   if (code == KeyEvent.VK_ENTER)
      handleOK ();
}// end keyReleased()


private void makeFrame (Frame f)
{
    setSize (500, 100);
    baseFrame = f;
    setModal (true);
    preparePanel();
    setTitle ("Authentication key");

}// end makeFrame()


public String getKey()
{
    return key.getText();
}// end getKey()


/**
 * Enforces the length rule. A short key returns silently, with no error shown.
 */
public void findVendor (String key)
{
    findVendor (key, true); // Enforce the key policy
}// end findVendor()


/**
 * On finding the vendor file for the key, hides the dialog.
 * Otherwise, clears the key field and shows an error.
 */
public void findVendor (String key, boolean check)
{
    if (check && !isKeyOK (key))
        return;

    // directory holding the 'encrypted' files
    String encryptedFile = Install.currentDirectory + "data" + sep + "V";

    Project1 pr = new Project1 (encryptedFile, key);
    vendorFile = pr.findFileWithKey ("enc");

    if (vendorFile == null)
    {
        this.key.setText ("");
        showError("The authentication key that you entered is not valid");
    } else {
        // Stored as a full path, so callers do not need the data directory.
        vendorFile = encryptedFile + sep + vendorFile; // the name of the file through which the decryption will be done
        setVisible (false);
    }
}// end findVendor()


private void showError (String message)
{
    MessageBox error = new MessageBox(baseFrame, "ERROR !!!", message, "",true);
    ((Dialog)error).show();
}// end showError()


public String getVendorInfoFileName()
{
    return (vendorFile);
}// end getVendorInfoFileName()


} // Vendor class
