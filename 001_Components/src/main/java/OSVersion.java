/*
 * Runs an installer wizard page that asks for the Java interpreter's path and saves it under
 * "javaPath" in Install.newInstallInfo. The constructor builds the widgets through preparePanel;
 * updateScreen runs once, and on PC installs that are not standalone it builds a list of likely
 * interpreter locations in the static javaPathes so that searchDefaults can prefill the field. The
 * Browse button opens a file dialog, and next() checks the entry, stores it and adds it to the
 * shared list. getAppletParameter and getFinishString read the stored path, so they give
 * meaningful results only after next() has succeeded.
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

public class OSVersion extends MyPanel implements ActionListener
{

	private TextField path = new TextField(40);
	private String lastDir = "";
	private String lastFile = "";
	private String sep = File.separator;
    /**
     * Shared with the instance's defaults list: updateScreen points both at one vector, and next()
     * tests defaults but appends through this field.
     */
    public static Vector javaPathes = null;
    private static String error;

    public String[] getAppletParameter()
    {
        // "JAVA=jview.exe"
        String[] result = new String[2];
        result[0] = "JAVA";
        result[1] = Install.newInstallInfo.getProperty("javaPath").replace('\\','/');
        // Keeps only the file name: "C:\jre1.1.7\bin\jrew.exe" becomes "C:/jre1.1.7/bin/jrew.exe",
        // then "jrew.exe"; a name with no slash stays whole, because lastIndexOf returns -1 and
        // the substring starts at 0.
        result[1] = result[1].substring(result[1].lastIndexOf('/') + 1);
        return result;
    }

	private void preparePanel()
	{
		String osVersion = System.getProperty("os.version");
		String OSName = System.getProperty("os.name");
		String OSArch = System.getProperty("os.arch");
		// Prefills only on x86 with these exact os.name values; otherwise the field starts empty
		// until updateScreen runs.
		if (OSArch.equals("x86"))
		{
			if (OSName.equals("Windows NT"))
			{
				path.setText("c:\\winnt\\wjview.exe");
				lastDir = "c:\\winnt\\";
				lastFile = "jview.exe";
			}
			else
				if (OSName.equals("Windows 95"))
				{
					path.setText("c:\\windows\\jview.exe");
					lastDir = "c:\\windows\\";
					lastFile = "jview.exe";
				}
		}

		Panel p1 = new Panel(new VerticalFlowLayout());
		Label l1 = new Label(Install.translateText("You are using the following operating system:"));
		Label l2 = new Label(OSName + ", " + Install.translateText("Version:") + " " + osVersion);
		Label l3 = new Label(Install.translateText("Architechture:") + " " + OSArch);
		Label l4 = new Label(Install.translateText("Please specify the name and location (absolute path) of your Java interpreter file:"));
		l4.setFont(new Font("Helvetica", Font.BOLD, 12));
		Label l5 = new Label();
		l5.setFont(new Font("Helvetica", Font.BOLD, 12));
		if (Install.isPC)
			l5.setText(Install.translateText("Note: You can select either Microsoft's Wjview.exe or Sun's Jrew.exe"));
		else
		    l5.setText(Install.translateText("Note: You can select Sun's jre but not java."));
		Button browse = new Button(Install.translateText("Browse"));
		browse.addActionListener(this);
		p1.add(l1);
		p1.add(l2);
		p1.add(l3);
		p1.add(l4);
		Panel p2 = new Panel(new FlowLayout(FlowLayout.LEFT));
		p2.add(path);
		p2.add(browse);
		p1.add(new Label());
		p1.add(p2);
		p1.add(l5);
		add("Center", p1);
	}

	public String getFinishString()
	{
		return "- The absolute path of your Java interpreter is: \"" + Install.newInstallInfo.getProperty("javaPath") + "\".\n";
	}

	public OSVersion(boolean isStandAlone)
	{
		this.isStandAlone = isStandAlone;
		title = Install.translateText("Setting the Java Interpreter");
		preparePanel();
	}

	// ensure that the screen of this panel is refreshed before showing
	void updateScreen()
	{
		// The alreadyUpdated guard keeps a user's edit from being overwritten when the page is
		// shown again.
		if (alreadyUpdated)
			return;

		// get current java path
		String oldJavaPath = Install.newInstallInfo.getProperty("javaPath");
		String mode = (String)Install.getItem("installType");
		// Requires "installType" to be set to a String before this page is updated.
		boolean standAlone = mode.equals("standalone");

		// create default paths list (if necessary)
		if (Install.isPC && !standAlone)
		{
			// Each entry is built with File.separator, so on Windows
			// "C:"+sep+"winnt"+sep+"jview.exe" gives "C:\winnt\jview.exe".
			defaults = new Vector();
			// windows NT
			defaults.addElement("C:"+sep+"winnt"+sep+"wjview.exe");
			defaults.addElement("C:"+sep+"winnt"+sep+"jview.exe");
			defaults.addElement("C:"+sep+"winnt"+sep+"system32"+sep+"wjview.exe");
			defaults.addElement("C:"+sep+"winnt"+sep+"system32"+sep+"jview.exe");
			defaults.addElement("C:"+sep+"winntsrv"+sep+"wjview.exe");
			defaults.addElement("C:"+sep+"winntsrv"+sep+"jview.exe");
			defaults.addElement("C:"+sep+"windows"+sep+"wjview.exe");
			defaults.addElement("C:"+sep+"windows"+sep+"jview.exe");
			defaults.addElement("C:"+sep+"jre1.1.7"+sep+"bin"+sep+"jrew.exe");
			defaults.addElement("C:"+sep+"jre1.1.7"+sep+"bin"+sep+"jre.exe");
			defaults.addElement("C:"+sep+"jre1.1.6"+sep+"bin"+sep+"jrew.exe");
			defaults.addElement("C:"+sep+"jre1.1.6"+sep+"bin"+sep+"jre.exe");
			defaults.addElement("C:"+sep+"jre1.1.5"+sep+"bin"+sep+"jrew.exe");
			defaults.addElement("C:"+sep+"jre1.1.5"+sep+"bin"+sep+"jre.exe");
			defaults.addElement("C:"+sep+"Program Files"+sep+"JavaSoft"+sep+"JRE"+sep+"1.2"+sep+"bin"+sep+"javaw.exe");
			defaults.addElement("C:"+sep+"Program Files"+sep+"JavaSoft"+sep+"JRE"+sep+"1.2"+sep+"bin"+sep+"java.exe");
			defaults.addElement("C:"+sep+"java"+sep+"bin"+sep+"jrew.exe");
			defaults.addElement("C:"+sep+"java"+sep+"bin"+sep+"jre.exe");
			javaPathes = defaults;
		}

		// search the default paths
		String tmp = searchDefaults(oldJavaPath, false);
		// A null or blank search result leaves the previously stored path in the field.
		if (tmp != null && !tmp.trim().equals(""))
			oldJavaPath = tmp;
		path.setText(oldJavaPath);

		alreadyUpdated = true;
	}

	public void actionPerformed(ActionEvent e)
	{
		// The comparison uses the translated label, because an AWT Button's action command
		// defaults to its label.
		if (e.getActionCommand().equals(Install.translateText("Browse")))
		{
			FileDialog fd = new FileDialog(this.parent(), "Choose directory");
			String p = path.getText();
			// Opens the dialog in the directory part of the typed path, for example "C:\winnt" for
			// "C:\winnt\jview.exe", or in lastDir when the text has no separator.
			if (p == null || p.equals("") || p.indexOf(sep) == -1)
				fd.setDirectory(lastDir);
			else
				fd.setDirectory(p.substring(0, p.lastIndexOf(sep)));
			// The file dialog is modal, so show() returns only after the user picks a file or
			// cancels.
			fd.show();
			lastDir = fd.getDirectory();
			lastFile = fd.getFile();
			// On cancel getFile is null, and the field keeps its old text.
			if (lastFile != null)
				path.setText(lastDir + lastFile);
		}
	}

	// return true if properties of this panel are OK and if the panel can be closed
	public boolean next()
	{
		// path not yet specified
		String p = path.getText();
		if (p == null || p.trim().equals(""))
		{
			showError(Install.translateUserError("You have to specify a file."));
			return false;
		}

		// use the platform's separator throughout the path
		p = p.replace('/', File.separatorChar);
		// Both replacements together normalise mixed input; on Windows "C:/java/bin/jre.exe"
		// becomes "C:\java\bin\jre.exe".
		p = p.replace('\\', File.separatorChar);

		// check the path given
        String mode = (String)Install.getItem("installType");
        boolean standAlone = mode.equals("standalone");
   		// Existence is checked only on PC installs that are not standalone; otherwise any
   		// non-blank text is accepted.
   		if (Install.isPC && !standAlone)
		{
			File f = new File(p);
			TextToTranslate txt;
			if (!f.exists())
			{
				txt = new TextToTranslate();
				txt.setFormat("The file %file does not exist !");
				txt.addVariable(f.toString());
				showError(txt);
				return false;
			}
			if (!f.isFile())
			{
				txt = new TextToTranslate();
				txt.setFormat("%file is not a file !");
				txt.addVariable(f.toString());
				showError(txt);
				return false;
			}
		}

		// Microsoft's interpreters are kept by file name only
        if (p.indexOf("wjview.exe") > -1)
            p = "wjview.exe";
        else
            if (p.indexOf("jview.exe") > -1)
                p = "jview.exe";
 
        // save the chosen path
		Install.newInstallInfo.put("javaPath", p);

		// add this path to the path list
		if (defaults != null && !defaults.contains(p))
		{
            javaPathes.addElement(new String(p));

			// add some possible names
			if (p.indexOf("wjview.exe") != -1 || p.indexOf("jrew.exe") != -1
				|| p.indexOf("javaw.exe") != -1)
			{
				int i = p.lastIndexOf(File.separator);
				p = p.substring(0, i + 1);
				javaPathes.addElement(p + "jview.exe");
				javaPathes.addElement(p + "jre.exe");
				javaPathes.addElement(p + "java.exe");
			}
		}

		return true;
	}

	public void action()
	{
	}

	// return true  if this panel should be shown
	//        false if this panel should not be shown
	public boolean toShow()
	{
        String mode = (String)Install.getItem("installType");
        boolean standAlone = mode.equals("standalone");
		// Hidden exactly when updateScreen and next() skip their PC-specific work, that is, for
		// standalone installs on a PC.
		if (standAlone && Install.isPC)
			return false;
		return true;
	}

}	// class OSVersion
