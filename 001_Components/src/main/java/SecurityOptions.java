/*
 * Installer wizard panel for choosing how the product is reached from a remote client: with no
 * security or an encrypted session. updateScreen loads the choice from Nms/security.ini under the
 * install path and selects the matching radio button. next takes the selection unless the install
 * type is standalone, and action writes the chosen label back to that file. method carries the
 * choice between these steps; toShow returns false.
 */
import ResourceBundle.TextToTranslate;

import Utility.VerticalFlowLayout;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class SecurityOptions extends MyPanel {

private String sep = File.separator;

private CheckboxGroup cbg = null;
private Checkbox none = null;
private Checkbox encrypt = null;
/**
 * Current choice, which is also the exact text written to security.ini.
 */
private String method = "Encrypted Session";

//-----------------------------------------------------------------------------

private void preparePanel() {

Panel p1 = new Panel(new VerticalFlowLayout());

TextToTranslate txt = new TextToTranslate();
txt.setFormat("Select the security option you would like %productName to use when");
txt.addVariable(Install.productName);

Label l1 = new Label(Install.translateText(txt));
Label l2 = new Label(Install.translateText("accessed from a remote client."));

l1.setFont(new Font("Helvetica",Font.BOLD,12));
l2.setFont(new Font("Helvetica",Font.BOLD,12));


p1.add(l1);
p1.add(l2);
p1.add(new Label());

cbg = new CheckboxGroup();
// The checkbox labels are the stored values, so next copies a label straight into method; "None"
// starts selected until updateScreen runs.
none = new Checkbox("None",cbg,true);
encrypt = new Checkbox("Encrypted Session",cbg,false);

p1.add(none);
p1.add(encrypt);

add("Center",p1);

}

//-----------------------------------------------------------------------------

public String getFinishString() {

return "- The security method " + Install.productName + " will use when accessed from a remote client: " + method + "\n";

}

//-----------------------------------------------------------------------------

public SecurityOptions(boolean isStandAlone) {

this.isStandAlone = isStandAlone;
title = "Setting the " + Install.productName + " Security Options";

preparePanel();

}

//-----------------------------------------------------------------------------

public void updateScreen()
{
// The install path is concatenated directly with the product name, so it has to end with a
// separator.
File f = new File((String)Install.getItem("path") + Install.productName +sep+
						 "Nms"+sep+"security.ini");

if (f.exists())
	try
	{
	   BufferedReader br = new BufferedReader(
										new InputStreamReader(
										new FileInputStream(f)));

	   // Only the first line is used, trimmed; a blank or missing line keeps the previous value,
	   // and read errors are ignored.
	   String tmp = br.readLine();
	   if (tmp != null && !tmp.trim().equals(""))
		   method = tmp.trim();
	}
	catch (IOException e)
	{
		// Do Nothing !!
	}

if (method == null || method.trim().equals(""))
	method = "Encrypted Session";

method = method.trim();

// Any value other than exactly "None" selects the encrypted option.
if (method.equals("None"))
	none.setState(true);
else
	encrypt.setState(true);

}

//-----------------------------------------------------------------------------

public boolean next()
{

// In a standalone install the selection is not read, so method keeps the value loaded from the
// file or the default.
if (!((String)Install.getItem("installType")).equals("standalone"))
	method = cbg.getSelectedCheckbox().getLabel();

return true;

}

//---------------------------------------------------------------------------

public void action()
{

File f = new File((String)Install.getItem("path") + Install.productName +sep+
						 "Nms"+sep+"security.ini");

try
	{
	   BufferedWriter secFile = new BufferedWriter(
										new OutputStreamWriter(
										new FileOutputStream(f)));

		// Replaces the file with the label and no newline; a failure is recorded through
		// Install.addError and does not stop the install.
		secFile.write(method);
		secFile.flush();
		secFile.close();
	}
	catch (IOException e)
	{
		String error = Install.translateSoftwareError("Installation.SecurityOptions.action::Errorrr");
		error += " [" + e + "]";
		Install.addError(error);
	}
}

//-----------------------------------------------------------------------------

public boolean toShow()
{

return false;

}

//-----------------------------------------------------------------------------

} // end of SecurityOptions
