/*
 * Wizard page that collects the installation directory and, for non-standalone installs, the Web
 * server's document root, which is placed above the path field. updateScreen adds or removes the
 * four document-root components as the install type changes and fills both fields from the stored
 * path. Typing or browsing in the document-root field copies its text into the path field. next()
 * checks and normalizes the entries, stores the path with Install.setItem, then replaces
 * Install.newInstallInfo with settings that getOldConfig reads from a config.nms in the target
 * directory. action() later deletes that old file and records the final "Nms" subdirectory under
 * the key "path".
 */
import ResourceBundle.TextToTranslate;

import Utility.VerticalFlowLayout;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

public class ChooseInstallDirectory extends MyPanel implements ActionListener, TextListener {
    private TextField wwwroot = null;
    private TextField path = null;
    private String wwwrootLastDir = null;
    private String lastDir = null;
    Button wwwrootBrowse = null;
    Button browse = null;
    private String sep = File.separator;
    /**
     * showWWWROOT says whether the current install type wants the document-root field; webApplet
     * says whether its components are currently in mainPanel.
     */
    private boolean showWWWROOT = false;
    private boolean webApplet = false;
    private Panel mainPanel = null;
    private static String error;


    private void preparePanel() {
	// directory selection
	mainPanel = new Panel(new VerticalFlowLayout());
	Panel p3 = new Panel(new FlowLayout(FlowLayout.LEFT));

	TextToTranslate txt = new TextToTranslate();
	txt.setFormat("Please select the directory where the %productName  %vendorVersion files are to be installed.");
	txt.addVariable(Install.productName);
	txt.addVariable(Install.vendorVersion);
	Label l3 = new Label(Install.translateText(txt));
	l3.setFont(new Font("Helvetica", Font.BOLD, 12));
	Label l4 = new Label(Install.translateText("If you enter a directory that does not exist, it will be created."));
	txt.setFormat("When you install %productName , the files will be installed in the subdirectory %productName of the directory you specify here.");
	txt.addVariable(Install.productName);
	txt.addVariable(Install.productName);
	Label l5 = new Label(Install.translateText(txt));
	
	txt.setFormat("%productName will occupy approximately 15MB of disk space.");
	txt.addVariable(Install.productName);
	Label l7 = new Label(Install.translateText(txt));
	l7.setFont(new Font("Helvetica", Font.BOLD, 12));

	mainPanel.add(l3);
	mainPanel.add(l4);
	mainPanel.add(l5);
	mainPanel.add(new Label());
	path = new TextField(lastDir, 40);
	p3.add(path);
	browse = new Button(Install.translateText("Browse"));
	browse.addActionListener(this);
	p3.add(browse);
	mainPanel.add(p3);
	mainPanel.add(l7);
	add("Center", mainPanel);
    }

    public String getFinishString() {
	return( "- " + Install.productName + " will be installed in the directory: \"" +
			  (String)Install.getItem("path") + "\"." + "\n");
    }
    
    public ChooseInstallDirectory(boolean isStandAlone) {
	lastDir = (String)Install.getItem("path");
	this.isStandAlone = isStandAlone;
	title = Install.translateText("Selecting the Installation Directory");	
	preparePanel();
	
    }

    void updateScreen() {
	defaults = new Vector();
	// add typical Web server document roots to the list of default paths
	if (! ((String)Install.getItem("installType")).equals("standalone")) {
	    defaults.addElement( "C:" + sep + "InetPub" + sep + "wwwroot" + sep);
	    defaults.addElement( "C:" + sep + "Netscape" + sep + "SuiteSpot" + sep + "docs" + sep);	      
	    defaults.addElement( "C:" + sep +"Program Files"+ sep +"Apache Group"+sep+"Apache"+sep +"htdocs"+ sep);
	    defaults.addElement( sep +"usr"+sep+"local"+ sep +"apache" + sep +"share"+ sep+"htdocs" + sep);
	}
	if (Install.isPC) {
	    // on Windows, add typical Windows paths to the default choices
	    defaults.addElement("C:" + sep + "Temp t" + sep);
	    defaults.addElement("C:" + sep + "Program Files" + sep);
	    defaults.addElement("C:" + sep);
	}
	defaults.addElement(System.getProperty("user.home"));
	defaults.addElement(System.getProperty("user.dir"));
	
	showWWWROOT = ! ((String)Install.getItem("installType")).equals("standalone");
	
	// Adds the components only on the first switch to a non-standalone type, so repeated visits do
	// not stack duplicates.
	if (showWWWROOT && ! webApplet) {
	    addWwwrootComponents();  
	    webApplet = true;
	} else if (! showWWWROOT && webApplet) {
	    // The four components added by addWwwrootComponents sit at indices 0 to 3 of mainPanel, so
	    // removing index 0 four times takes out exactly those and leaves the path section.
	    for (int i = 0; i < 4; i++)
		mainPanel.remove(0);
	    webApplet = false;
	    validate();
	}
	
	String s = (String)Install.getItem("path");
	
	String s1 = s;
	// The stored path, passed through searchDefaults, fills the path field and, when shown, the
	// document-root field, so both start on the same directory.
	s = searchDefaults(s, true);
	if (showWWWROOT) {
	    wwwrootLastDir = s;
	    wwwroot.setText(s);
	}
	
	lastDir = s;
	path.setText(lastDir);
    } // end updateScreen

    
    public static Properties getOldConfig() {
	// Load the old configuration file.
	Properties config = new Properties();
	File f = null;
	String tmp = null;
	String sep = File.separator;
	
	try {
	    // Relies on the stored path ending in a separator, which next() guarantees; the file is
	    // recorded even when absent because action() always asks for its deletion.
	    f = new File( ((String)Install.getItem("path")) + Install.productName + sep + "config.nms");
	    Install.setItem("oldConfigFile", f);
	    // An existing file marks this as an upgrade, and its properties become the values later
	    // pages read back, such as the port and shortcut names.
	    if (f.exists()) {
		FileInputStream fis = new FileInputStream(f);
		config.load(fis);
		fis.close();
		// the old file is deleted later, in action()
		Install.newInstall = false;
	    } // end if
	} catch (IOException e) {
	    error = Install.translateSoftwareError(
	        "Installation.Install.getOldConfig: Can't read old config file");
	    error = error + " " + f.toString();
	    // Read failures are logged through addError rather than stopping the wizard; the caller
	    // then gets whatever properties were loaded, possibly none.
	    Install.addError(error);
	} catch (Exception e) {
	    error = Install.translateSoftwareError(
	        "Installation.Install.getOldConfig: Unknown problem");
	    error = error + " [" + e + "]";
	    Install.addError(error);
	} // end try
	
	return config;
    } // end getOldConfig()
    
    public void actionPerformed(ActionEvent evt) {
	if (evt.getSource() == browse) {
	    DirDialog dd = new DirDialog(parent(), 
				       "Select Directory", true, 
				       path.getText());
	    dd.show();
	    String d = dd.getDirectory();
	    if ((d != null) && ! d.equals("")) {
		lastDir = dd.getDirectory();
		path.setText(lastDir);
	    }
	} // end if
	if (evt.getSource() == wwwrootBrowse) {
	    DirDialog dd = new DirDialog(parent(), 
				       "Select Directory", true, 
				       wwwroot.getText());
	    dd.show();
	    String d = dd.getDirectory();
	    if ((d != null) && ! d.equals("")) {
		wwwrootLastDir = dd.getDirectory();
		wwwroot.setText(wwwrootLastDir);
		// Forwards the choice to textValueChanged directly so the install path follows the chosen
		// document root.
		textValueChanged(new TextEvent(wwwroot, 0));
	    }
	} // end if
    } // end actionPerformed

    public boolean next() {
	String p = "";
	File f = null;
		
	if (! ((String)Install.getItem("installType")).equals("standalone")) {
	    // check to see if wwwroot exists
	    p = wwwroot.getText();
	    if ((p == null) || (p.trim().equals(""))) {
		error = Install.translateUserError("You have to specify the wwwroot directory.");
		showError(error);
		return(false);
	    }
	    // swap '\' and '/' for the file separator,
	    // add a sep if one's not there
	    p = p.replace('/', File.separatorChar); 
	    p = p.replace('\\', File.separatorChar); 
	    if (!p.endsWith(sep))
		p = p + sep;
	    f = new File(p);

		
	    if (! f.exists()) {
		TextToTranslate txt = new TextToTranslate();
		txt.setFormat("The directory %directory does not exist   !");
		txt.addVariable(f.toString());
		showError(txt);
		return(false);
	    }		
	    if (! f.isDirectory()) {
		TextToTranslate txt = new TextToTranslate();
		txt.setFormat("The directory %directory is not a directory !");
		txt.addVariable(f.toString());
		showError(txt);
		return(false);
	    }	
	}

	// Check that the path is there.
	p = path.getText();
	if ((p!=null) && ! p.trim().equals("")) {
	    // swap '\' and '/' for the file separator	    
	    p = p.replace('\\', File.separatorChar); 
	    p = p.replace('/', File.separatorChar); 
	    // A bare "." means the current directory. Other paths without a drive letter on Windows,
	    // or without a leading slash elsewhere, are prefixed with Install.currentDirectory, so
	    // "tools" becomes currentDirectory + "tools" + separator.
	    if (p.equals(".") || p.equals("."+sep))
		p = Install.currentDirectory;
	    if (Install.isPC) {
		if (p.length() < 2 || p.charAt(1) != ':')
		    p = Install.currentDirectory + p;
	    } else {
		// relative paths are resolved against the current directory
		if (!p.startsWith("/")) 
		    p = Install.currentDirectory + p;
	    }
	    if (! p.endsWith(sep))
		p += sep;
	} else {
	    showError(Install.translateUserError("You have to specify an installation directory."));
	    
	    return(false);
	} // end if
	
	f = new File(p);
	// A missing directory is accepted here; only an existing plain file with that name is
	// rejected.
	if (f.exists()) {
	    if (!f.isDirectory()) {
		TextToTranslate txt = new TextToTranslate();
		txt.setFormat("There is already a file with the same name \" %file \"  in that location !");
		txt.addVariable(f.toString());
		showError(txt);
		return(false);
	    }
	}

	// The path must be stored before getOldConfig, which builds the config.nms location from it;
	// the old settings then replace newInstallInfo wholesale, discarding anything earlier pages
	// put there.
	Install.setItem("path", p);
	Install.newInstallInfo = getOldConfig();
	boolean standAlone = ((String)Install.getItem("installType")).equals("standalone");
	
	// Standalone Windows installs get wjview.exe as the Java launcher, overriding any value from
	// the old configuration.
	if (standAlone && Install.isPC) Install.newInstallInfo.put("javaPath", "wjview.exe");	
	return(true);
    }

    private void addWwwrootComponents() {
	int i = 0;
	
	// wwwroot selection panel
	Panel p2 = new Panel(new FlowLayout(FlowLayout.LEFT));
	Label l1 = new Label(Install.translateText("Please enter the full path and name of your Web server's wwwroot directory."));
	l1.setFont(new Font("Helvetica", Font.BOLD, 12));
	Label l2 = new Label(Install.translateText("This is the directory on your server that is accessible to Web browsers."));
	// Inserting at explicit indices 0 to 3 puts these components above the path section, which the
	// removal loop in updateScreen counts on.
	mainPanel.add(l1, i++);
	mainPanel.add(l2, i++);
	mainPanel.add(new Label(), i++);
	wwwroot = new TextField(lastDir, 40);
	wwwroot.addTextListener(this);
	p2.add(wwwroot);
	wwwrootBrowse = new Button(Install.translateText("Browse"));
	wwwrootBrowse.addActionListener(this);
	p2.add(wwwrootBrowse);
	mainPanel.add(p2, i++);
	validate();
    }

    public void action() {
	String installPath = (String)Install.getItem("path");
	((File)Install.getItem("oldConfigFile")).delete();
	// For a path "C:\Apps\" this stores "C:\Apps\" + productName + "\Nms"; the Install item "path"
	// keeps the base directory, which CreateShortcut.action still uses.
	Install.newInstallInfo.put("path", installPath + 
				   Install.productName + sep + "Nms");
    }

    public void textValueChanged(TextEvent evt) {
	// Mirrors every edit of the document-root field into the path field, so the install location
	// defaults to the document root.
	String s = wwwroot.getText();
	path.setText(s);
	lastDir=s;
    }
}
