/*
 * Wizard page that optionally creates Start-menu and desktop shortcuts by running a bundled
 * Windows helper. The checkbox unlocks the shortcut-name and folder-name fields. updateScreen
 * ticks it once when this is a new install or when an earlier configuration supplied either name.
 * next() stores the checkbox state as the Install item "makeShortcut" and both trimmed names in
 * Install.newInstallInfo, which getFinishString and action() read back. action() launches
 * CreateShortcut.exe and leaves RemoveShortcut.exe plus its name list in the installation's Nms
 * directory.
 */
import ResourceBundle.TextToTranslate;

import Utility.Filer;
import Utility.FilerException;
import Utility.VerticalFlowLayout;

import java.awt.Checkbox;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;

public class CreateShortcut extends MyPanel implements ItemListener {
    Checkbox create = null;
    private TextField name = null; 
    private TextField company = null;
    String sep = File.separator; 
    private static String error = null;
    
    private void preparePanel() {
	Panel p1 = new Panel(new VerticalFlowLayout());
	TextToTranslate txt = new TextToTranslate();
	  
	txt.setFormat("You can add a %productName shortcut to the Start menu and Desktop.");
	txt.addVariable(Install.productName);
	Label l1 = new Label(Install.translateText(txt));
	l1.setFont(new Font("Helvetica", Font.BOLD, 12));
	Label l2 = new Label(Install.translateText("If you would like to name the shortcut, please type the name in the edit box below."));
	txt.setFormat("If you choose not to name the shortcut, it will be called \" %productName \"");
	txt.addVariable(Install.productName);
	Label l3 = new Label(Install.translateText(txt));
	p1.add(l1);
	p1.add(l2);
	p1.add(l3);
      
	create = new Checkbox(Install.translateText("Create shortcuts"), false );
	create.addItemListener(this);
	p1.add(new Label());
	p1.add(create);
	p1.add(new Label());
	Panel p2 = new Panel(new GridLayout(0, 2, 0, 10));
	name = new TextField(Install.productName, 20);
	name.setEditable(false);
	company = new TextField(Install.companyName, 20);
	company.setEditable(false);
  
	p2.add(new Label(Install.translateText("Shortcut Name")));
	p2.add(name);
	p2.add(new Label(Install.translateText("Folder Shortcut Name")));
	p2.add(company);
	p1.add(p2);
	add("Center", p1);
    }

    public String getFinishString() {
	String s = null;
	// Returns null unless on Windows with shortcuts requested, so no summary line exists
	// otherwise.
	if (Install.isPC && ((Boolean)Install.getItem("makeShortcut")).booleanValue()) {
	    s = "- Shortcuts to activate "+Install.productName+" as a stand-alone application will be added" + "\n";
	    s = s+ "  to the desktop and \"Start Menu\" under the name \"" + Install.newInstallInfo.getProperty("shortcutName")+"\"." + "\n";
	}
	return s;
    }

    public CreateShortcut(boolean isStandAlone) {
	this.isStandAlone= isStandAlone;
	title = Install.translateText("Create Desktop and \"Start Menu\" Shortcut");
	preparePanel();
    }

    public void itemStateChanged(ItemEvent e) {
	if (e.getSource() == create) {
	    // Toggling rather than reading the checkbox keeps the fields in step only because
	    // enableFields sets the box and the fields together.
	    name.setEditable(!name.isEditable());
	    company.setEditable(!company.isEditable());
	}
    }
    
    public void updateScreen() {
	// Runs once, so returning to the page keeps the user's edits instead of reloading stored
	// names.
	if (alreadyUpdated) return;
    
	if (Install.newInstall) 
	    enableFields();
	// check if any of the old values exist and, if so, load them in
	String shortcutName = Install.newInstallInfo.getProperty("shortcutName");
	if ((shortcutName != null) && ! shortcutName.trim().equals("")) {
	    name.setText(shortcutName);
	    enableFields();
	}
    
	String shortcutCompanyName = Install.newInstallInfo.getProperty("shortcutCompanyName");
	if ((shortcutCompanyName != null) && ! shortcutCompanyName.trim().equals("")) {
	    company.setText(shortcutCompanyName);
	    enableFields();
	}
      
	alreadyUpdated = true;
    }
  
    private void enableFields() {
	create.setState(true);
	name.setEditable(true);
	company.setEditable(true);
    }
    
    public boolean next() {
	String n = "";
	String c = "";
	boolean b = create.getState();

	if (b) {
	    n = name.getText();
	    if ((n==null) || (n.trim().equals(""))) {
		showError(Install.translateUserError("Please enter a name for the shortcut."));
		return(false);
	    }
	    c = company.getText();
	    if ((c==null) || (c.trim().equals(""))) {
		showError(Install.translateUserError("Please enter a name for the program files directory."));
		return(false);
	    }
	}

	// With the box unticked, both names stay empty strings and are still written, so an old
	// configuration's names are cleared.
	Install.setItem("makeShortcut", new Boolean(b));
	Install.newInstallInfo.put("shortcutName", n.trim());
	Install.newInstallInfo.put("shortcutCompanyName", c.trim());
	return (true);
    }

    public void action() {
	if (create.getState()) {
	    // run CreateShortcut.exe and install RemoveShortcut.exe
	    String path = (String)Install.getItem("path");
	    String array[] = new String[5];
	    // The helper's command line is the executable followed by four arguments: the processed
	    // dictionary file, the shortcut target directory, the shortcut name and the folder name.
	    array[0] = Install.currentDirectory + "data" +sep+"CreateShortcut.exe";
	    array[1] = Install.getTemporaryDirectory()+"CreateShortcut.txt";
	    try { // process and copy the shortcut's dictionary
		// The dictionary is copied into the temporary directory and rewritten there by
		// Install.replaceStringsInFile, so the bundled copy stays untouched; a failure at either
		// step is fatal.
		Filer.copy(Install.currentDirectory+"data"+sep+"CreateShortcut.txt", array[1], true);
		Install.replaceStringsInFile(new File(array[1]));
	    } catch (FilerException e) {
		Install.handleFatalError("CreateShortcut.action: could not copy CreateShortcut.txt");
	    } catch (IOException e) {
		Install.handleFatalError("CreateShortcut.action: could not process CreateShortcut.txt");
	    }
	    array[1] = "("+array[1]+")"; // arguments are passed wrapped in parentheses
	    // path to the shortcut
	    array[2] = "("+path+Install.productName+")";
	    array[3] = "("+Install.newInstallInfo.getProperty("shortcutName")+")";
	    array[4] = "("+Install.newInstallInfo.getProperty("shortcutCompanyName")+")";	    
	    try {
		// waitFor blocks until the helper exits, so it has finished before the removal files are
		// written; an exec failure is only logged.
		Process program = Runtime.getRuntime().exec(array);  
		program.waitFor();
	    } catch (IOException e) {  
		error = Install.translateSoftwareError("Error creating shortcuts:");
		error += " ["+e+"]";
		Install.addError(error);
	    } catch (InterruptedException e) {}
	    try { // write a text file for use by RemoveShortcut.exe
	    	// Writes the shortcut name and the folder name on two lines into the Nms directory,
	    	// the same location that ChooseInstallDirectory.action records as the product path.
	    	BufferedWriter removeShortcut = new BufferedWriter(
			new OutputStreamWriter(
				new FileOutputStream(path + Install.productName + sep + "Nms" + sep + "RemoveShortcut.txt")));
		removeShortcut.write(Install.newInstallInfo.getProperty("shortcutName"));
		removeShortcut.newLine();
		removeShortcut.write(Install.newInstallInfo.getProperty("shortcutCompanyName"));
		removeShortcut.flush();
		removeShortcut.close();
	    } catch (IOException e) {
		error = Install.translateSoftwareError("CreateShortcut.action: problem writing the \"RemoveShortcut.txt\" file.");
		error += " ["+e+"]";
		Install.addError(error);
	    }
	    // copy RemoveShortcut.exe to the installation
	    try {
		File rs = new File(Install.currentDirectory + "data"+sep+ "RemoveShortcut.exe");
		File rsCut = new File (path + Install.productName + sep + "Nms" + sep + "RemoveShortcut.exe");
		RandomAccessFile removeShortcut = new RandomAccessFile(rs, "r");
		// The whole executable is read into one array sized from the file length and written out
		// unchanged to the Nms directory.
		byte b[] = new byte[(int)removeShortcut.length()];
		removeShortcut.readFully(b); // read the whole file into the byte array
		removeShortcut.close();
	    	removeShortcut = new RandomAccessFile(rsCut, "rw");
	    	removeShortcut.write(b); // write the whole byte array to the file
	    	removeShortcut.close();
	    } catch (IOException e) {
		error = Install.translateSoftwareError("CreateShortcut.action: problem writing the \"RemoveShortcut.txt\" file.");
		error += " ["+e+"]";
		Install.addError(error);
	    }
	}
    } // end action
} // end class
