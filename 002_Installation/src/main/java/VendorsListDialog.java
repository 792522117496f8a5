import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

public class VendorsListDialog extends Dialog implements ActionListener, KeyListener, MouseListener{

	//Fields
	public String userCompanyName;
	private String vendorKeysPath;
	private String sep = (String)(System.getProperties().get("file.separator"));
	private Button ok;
	private static final String OK_LABEL = "OK";
	private static final String EXIT_LABEL = "EXIT";
	private String vendorFileName = "outputKeys.txt";
	private Cursor cursor;
	protected static final int fontSize = 12;
	protected static final String font = "Helvetica";
	private Button exit;
	private Frame baseFrame;
	private List vendorsList;

	//public user methods inherited from ActionListener, Include KeyListener to perform
	//same actions on users action by mouse(ok and exit) or keayboard (ENTER)
	public void mouseClicked(MouseEvent event){

		// Any mouse event over the list enables OK once an item is selected; OK stays enabled
		// after that, even if the selection is later lost.
		if(vendorsList.getSelectedIndex()!=-1)
			ok.setEnabled(true);
	}

	public void mousePressed(MouseEvent event){
		// Press, release and enter all route here, so the OK state is refreshed on whichever mouse
		// event arrives first.
		mouseClicked(event);
	}//EO method mousePressed


	/**
	 * constructor
	 *
	 */
	public VendorsListDialog(Frame frame, String vendorKeys){
		super(frame);
		vendorKeysPath = vendorKeys;
		// The vendor file path is built once here but prepareVendorsListPanel builds its own path
		// from vendorKeysPath, so this field is not what the list reads.
		vendorFileName = vendorKeys + sep + vendorFileName;
		makeFrame(frame);
	}

	public void keyTyped(KeyEvent event){
		// Typed, pressed and released all run the same logic, so one Enter keystroke can reach the
		// OK branch more than once; dispose after the first is what ends it.
		keyPressed(event);
	}//EO keyTyped

	public void keyPressed(KeyEvent event){

		int keyCode = event.getKeyCode();

		//Simulate ok button...
		if(keyCode == KeyEvent.VK_ENTER && ok.isEnabled()){
			// Enter takes the selected item only when OK is enabled; getSelectedItem returns null
			// if nothing is selected at that moment.
			userCompanyName = vendorsList.getSelectedItem();
			setVisible(false);
			dispose();
		}//EO if	ok enabled and key pressed == enter

		//handle arrow heads, similar to mouse scroll up or down
		if(keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN)
			ok.setEnabled(true);

	}//EO keyPressed

	public void mouseReleased(MouseEvent event){
		mouseClicked(event);
	}//EO method mouseReleased

	public static Hashtable getVendorsDB(String vendorKeysFile)throws IOException{

		Hashtable result = new Hashtable();
		BufferedReader dis = new BufferedReader(new InputStreamReader(new FileInputStream(vendorKeysFile)));

		String line;
		try{
			while((line = dis.readLine()) != null){
				// The password is the text after the last space, the company name everything
				// before it, so company names may contain spaces. A line with no space gives index
				// 0: the whole line becomes the password and the name is empty.
				int passwordStart = line.lastIndexOf(" ")+1;
				String password = line.substring(passwordStart).trim();
				String companyName = line.substring(0,passwordStart).trim();
				// A repeated company name keeps only the password from its last line.
				result.put(companyName,password);
			}//EO while
		}
		catch(Exception e){
			System.out.println("VendorsListDialog.getVendorsDB Error: [" +e +"]");
			e.printStackTrace();
			// Any read error ends the program after waiting for a line on standard input, so the
			// method never returns a partial table.
			VendorsUtility.exit(1);
		}
		dis.close();

		return result;
	}//EO method getVendorsDB

	public void actionPerformed(ActionEvent e){

		String arg = e.getActionCommand();

		// Any action command other than OK, including EXIT, closes the dialog and terminates the
		// program with status 0.
		if(arg.equals(OK_LABEL)){
			int ind = vendorsList.getSelectedIndex();
			if(ind != -1){
				userCompanyName = vendorsList.getSelectedItem();
				setVisible(false);
				dispose();

			}//EO if selection non empty
		}//EO if OK selecetd
		else{
			setVisible(false);
			dispose();
			VendorsUtility.exit(0);
		}//EO else exit selected
	}//EO actionPerformed

	public void keyReleased(KeyEvent event){
		keyPressed(event);
	}//EO method keyReleased

	public void mouseEntered(MouseEvent event){
		mouseClicked(event);
	}//EO method mouseEntered

	public void mouseExited(MouseEvent event){}//EO method mouseExited

	public void prepareVendorsListPanel(){

		//create main panel
		Panel mainPanel = new Panel(new BorderLayout());

		Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.LEFT));

		//instructions for user
		Label label = new Label("Choose Company Name");

		// Five visible rows, single selection only.
		vendorsList = new List(5,false);

		vendorsList.addMouseListener(this);
		vendorsList.addKeyListener(this);

		Hashtable vendors = null;
		String vendorsFile = vendorKeysPath + sep + "outputKeys.txt";
		try{
			vendors = VendorsListDialog.getVendorsDB(vendorsFile);
		} catch (Exception e){
			System.out.println("prepareVendorsListPanel Error: Could not read vendors list " + vendorsFile + " [" + e + "]");
			// On a read failure the program exits, so vendors is never null when enumerated below.
			VendorsUtility.exit(0);
		}//EO catch

		// Hashtable key order is not sorted or insertion order, so the list order is arbitrary.
		Enumeration vendorsEnumeration = vendors.keys();
		while(vendorsEnumeration.hasMoreElements()){
			vendorsList.add((String)vendorsEnumeration.nextElement());
		}//EO While

		Font myFont = new Font(font,Font.PLAIN,fontSize);
		label.setFont(myFont);
		vendorsList.setFont(myFont);

		//create buttons
		ok = new Button(OK_LABEL);
		ok.addActionListener(this);
		ok.addKeyListener(this);
		// OK starts disabled until a list selection or arrow key enables it.
		ok.setEnabled(false);
		exit = new Button(EXIT_LABEL);
		exit.addActionListener(this);

		//add buttons to panel
		buttonPanel.add(ok);
		buttonPanel.add(exit);

		mainPanel.add(label, BorderLayout.NORTH);
		mainPanel.add(vendorsList,BorderLayout.CENTER);
		mainPanel.add(buttonPanel,BorderLayout.SOUTH);

		add(BorderLayout.CENTER, mainPanel);

	}//EO method prepareVendorsListPanel

	//do makeportion of frame
	private void makeFrame(Frame frame) {
		//Bind the baseFrame and set the frame's properties
		setSize(250, 300);
		setLocation(100,100);
		baseFrame = frame;
		// Modal, so show() in the caller blocks until the dialog is hidden and getCompanyName can
		// then be read.
		setModal(true);
		prepareVendorsListPanel();

	}//EO makeFrame

	public String getCompanyName(){
		return userCompanyName;
	}//EO method getCompanyName
}//EO class VendorsListDialog
