/*
 * Installer wizard panel that asks for the absolute path of the browser used to show the HTML help
 * files. The user types a path or picks one in a file dialog. next validates the path and stores
 * it under browserPath in Install.newInstallInfo, which updateScreen and getFinishString read
 * back. On a PC, defaults holds three common install locations, which updateScreen hands to
 * searchDefaults.
 */
import ResourceBundle.TextToTranslate;

import Utility.VerticalFlowLayout;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

//-----------------------------------------------------------------------------

public class SelectBrowser extends MyPanel implements ActionListener {
    
private TextField path = null;
/**
 * Directory the file dialog opens in when the text field holds no usable path; it starts at the
 * working directory and then follows the last dialog choice.
 */
private String lastDir = null;
private String lastFile = "";
private String sep = File.separator;
private static String error;

//-----------------------------------------------------------------------------

public String getFinishString() {

	return "- The absolute path of your Internet browser is: \"" + Install.newInstallInfo.getProperty("browserPath") + "\".\n";
	
	}

//-----------------------------------------------------------------------------

public SelectBrowser(boolean isStandAlone) 
{

lastDir = System.getProperty("user.dir");

this.isStandAlone = isStandAlone;
title = Install.translateText("Selecting the Internet Browser");

// The candidate browser locations are set only when Install.isPC is true.
if (Install.isPC) {
    defaults = new Vector();
    defaults.addElement("C:" + sep + "Program Files" + sep + "Internet Explorer" + sep + "IEXPLORE.EXE");
    defaults.addElement("C:" + sep + "Program Files" + sep + "Plus!" + sep + "Microsoft Internet" + sep + "IEXPLORE.EXE");
    defaults.addElement("C:" + sep + "Program Files" + sep + "Netscape" + sep + "Communicator" + sep + "Program" + sep + "netscape.exe");	
	}
	
Panel p1 = new Panel(new VerticalFlowLayout());
Panel p2 = new Panel(new FlowLayout(FlowLayout.LEFT));

TextToTranslate txt = new TextToTranslate();
txt.setFormat("The %productName help files are HTML based files. For best display of the help files");
txt.addVariable(Install.productName);

Label l1 = new Label(Install.translateText(txt));
Label l2 = new Label(Install.translateText("Please specify the location (absolute path) of your Internet browser:"));

l2.setFont(new Font("Helvetica",Font.BOLD,12));

p1.add(l1);
p1.add(l2);
p1.add(new Label());

path = new TextField("",40);

p2.add(path);

Button browse = new Button(Install.translateText("Browse"));
browse.addActionListener(this);
p2.add(browse);

p1.add(p2);
add("Center",p1);

}

//---------------------------------------------------------------------------

void updateScreen() {
	
// Runs once per panel, so coming back to this page keeps what the user typed. A non-blank result
// from searchDefaults replaces the stored browserPath.
if (alreadyUpdated)
	{
	return;
	}

String oldBrowserPath = Install.newInstallInfo.getProperty("browserPath");

String tmp = searchDefaults(oldBrowserPath,false);

if (tmp != null && !tmp.trim().equals(""))
	oldBrowserPath = tmp;

path.setText(oldBrowserPath);

alreadyUpdated=true;

}

//---------------------------------------------------------------------------
	
public void actionPerformed(ActionEvent evt) 
{
	
// Compares with the translated label, because an AWT Button's action command defaults to its
// label.
if (evt.getActionCommand().equals(Install.translateText("Browse")))
	{
	FileDialog fd = new FileDialog(parent(),"Select Internet Browser");
	String p = path.getText();
	
	// Opens in the folder of the typed path when it contains a separator, e.g. C:\Apps\b.exe opens
	// C:\Apps; otherwise it opens in lastDir.
	if (p == null || p.equals("") || p.indexOf(sep) == -1)
		fd.setDirectory(lastDir);
	else
		fd.setDirectory(p.substring(0,p.lastIndexOf(sep)));
	fd.show();

	lastDir = fd.getDirectory();
	// getFile is null when the dialog is cancelled, which leaves the text field unchanged; lastDir
	// is still updated.
	lastFile = fd.getFile();
	
	if (lastFile != null)
		path.setText(lastDir + lastFile);
		
	}
	
}

//---------------------------------------------------------------------------

public void action() 
{

}

//---------------------------------------------------------------------------	

public boolean next() 
{
	
// Checks run in order: not blank, exists, is a regular file. Each failure shows a message and
// returns false, keeping the user on this page.
String p = path.getText();

if (p == null || p.trim().equals(""))
	{
	showError(Install.translateUserError("You have to specify a file."));
	return(false);
	}
	
// Both slash kinds become the platform separator, so "C:/Apps/b.exe" becomes "C:\Apps\b.exe" on
// Windows.
p = p.replace('/',File.separatorChar);
p = p.replace('\\',File.separatorChar);
	
File f = new File(p);
	
if (!f.exists())
	{
	TextToTranslate txt = new TextToTranslate();
	txt.setFormat("The file %file does not exist !");
	txt.addVariable(f.toString());
	showError(txt);
	return false;
	}
	
if (!f.isFile())
	{
	TextToTranslate txt = new TextToTranslate();
	txt.setFormat("%file is not a file !");
	txt.addVariable(f.toString());
	showError(txt);
	return false;
	}
	
// A path containing a space is stored wrapped in double quotes, e.g. C:\My Apps\b.exe becomes
// "C:\My Apps\b.exe"; the file checks above used the unquoted path.
if (p.indexOf(" ") != -1)
	p = "\"" + p + "\"";

Install.newInstallInfo.put("browserPath",p);

return true;

}

//-----------------------------------------------------------------------------

} // end of SelectBrowser
