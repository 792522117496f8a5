/*
 * Builds the first wizard page, in one of two forms chosen by Install.changeSetup. Maintenance
 * mode shows a welcome and the settings that can be changed; the web-related items appear only
 * when web mode is supported. A new install shows a welcome, the build line, license notices, an
 * Accept checkbox and a read-only text area filled from SWLICENSE.TXT by fillLicese. fillLicese
 * also stores the whole text as the "license" item and reports read failures through
 * Install.addError instead of throwing them.
 */
import ResourceBundle.TextToTranslate;

import Utility.VerticalFlowLayout;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class Preface extends MyPanel 
{
	private Checkbox accept = null;
	private Button next = null;

    /**
     * State changes of the Accept checkbox go only to the given listener; next() below does not
     * look at them.
     */
    public Preface(ItemListener parent, boolean isStandAlone) 
    {
		this.isStandAlone = isStandAlone;

		// page title
		TextToTranslate txt = new TextToTranslate();
		// The page title is the translated "%productName Setup" with the product name filled in.
		txt.setFormat("%productName Setup");
		txt.addVariable(Install.productName);
		this.title = Install.translateText(txt);

		// construct the panel
		Panel p1 = new Panel(new VerticalFlowLayout());

        txt = new TextToTranslate();
		if (Install.changeSetup)
		{
		    txt.setFormat("Welcome to the %companyName %productName maintenance program.");
			txt.addVariable(Install.companyName);
			txt.addVariable(Install.productName);
			Label welcome = new Label();
			welcome.setText(Install.translateText(txt));
			welcome.setFont(new Font("Helvetica", Font.BOLD, 12));
			Label whatCanDo = new Label();
			whatCanDo.setText(Install.translateText("This program lets you make changes to the current installation, for example:"));
			Label executionMode = new Label();
			executionMode.setText(Install.translateText("Execution mode"));
			Label communicationPort = new Label();
			communicationPort.setText(Install.translateText("Communication port"));
			Label WebBrowser = new Label();
			WebBrowser.setText(Install.translateText("Web browser"));
			Label JVM = new Label();
			JVM.setText(Install.translateText("Java Virtual Machine"));
			Label WebAlias = new Label();
			WebAlias.setText(Install.productName + " " + Install.translateText("Web applet directory alias"));

			p1.add(welcome);
			p1.add(whatCanDo);
			p1.add(new Label());
			// Execution mode and communication port are listed, and the alias line further down,
			// only when web mode is supported.
			if (Install.webModeSupported)
			{
			    p1.add(executionMode);
			    p1.add(communicationPort);
			}
			p1.add(WebBrowser);
			p1.add(JVM);
			if (Install.webModeSupported)
			    p1.add(WebAlias);
	    }
	    else
	    {
		    txt.setFormat("Welcome to the %productName %vendorVersion");
			txt.addVariable(Install.companyName);
			txt.addVariable(Install.productName);
			Label welcome = new Label();
			welcome.setText(Install.translateText(txt));
			welcome.setFont(new Font("Helvetica", Font.BOLD, 12));
			// Reuses the same text object; setFormat drops the variables added above.
			txt.setFormat("Core %Version Build %buildNumber");
			Label Version = new Label();
			Version.setText(Install.translateText(txt));
			Label copyRight1 = new Label();
			Label copyRight2 = new Label();
			Label Accept = new Label();
			Label Decline = new Label();
			Label ReadLicense1 = new Label();
			Label ReadLicense2 = new Label();
			copyRight1.setText(Install.translateText("This software is protected by copyright laws and may only be used"));
			copyRight2.setText(Install.translateText("in accordance with the following license terms and conditions."));
			Accept.setText(Install.translateText("Click Accept to accept the terms and conditions."));
			Decline.setText(Install.translateText("Otherwise click Exit to quit setup."));
			ReadLicense1.setText(Install.translateText("NOTE: It is recommended to read the following license terms file before"));
			ReadLicense2.setText(Install.translateText("continuing the installation process."));
			ReadLicense1.setFont(new Font("Helvetica", Font.BOLD, 12));
			ReadLicense2.setFont(new Font("Helvetica", Font.BOLD, 12));

			p1.add(welcome);
			p1.add(Version);
			p1.add(copyRight1);
			p1.add(copyRight2);
			p1.add(Accept);
			p1.add(Decline);
			p1.add(new Label());
			p1.add(ReadLicense1);
			p1.add(ReadLicense2);
			Panel tmp = new Panel(new FlowLayout(FlowLayout.LEFT));
			// Starts unchecked, so the listener sees the first change as the user accepting.
			accept = new Checkbox(Install.translateText("Accept"), false);
			accept.addItemListener(parent);
			tmp.add(accept);
			p1.add(tmp);

			TextArea license = new TextArea(5,60);
			license.setEditable(false);
			fillLicese(license);
			// The license area goes under "Center", while the text block is added under "North" at
			// the end of the constructor.
			add("Center", license);
	    }
	    add("North", p1);
    }

	// ensure that the screen of this panel is refreshed before showing
	void updateScreen()
	{
	}

    private void fillLicese(TextArea l)
	{
		String sep = File.separator;

		l.setFont(new Font("Helvetica", Font.PLAIN, 12));
		l.setEditable(false);

		String line = null;
		String lic = "";
		try
		{
			String lineSeparator = System.getProperty("line.separator");
			BufferedReader license = new BufferedReader(
							 new InputStreamReader(
							   new FileInputStream("SWLICENSE.TXT")));

			while((line = license.readLine()) != null)
			{
				line = Install.replaceStringsInLine(line);
				// Each line goes both into the text area and into lic, so a failure partway
				// through leaves the lines read so far on screen, but no "license" item is stored.
				lic += line + lineSeparator;
				l.append(line + lineSeparator);
			}

			license.close();
			// Reached only after the whole file has been read, so the stored item always holds the
			// complete text.
			Install.setItem("license", lic);
		}
		catch(IOException e)
		{
			error = Install.translateSoftwareError("ERROR:");
			error += " [" + e + "]";
			Install.addError(error);
		}
		catch(Exception e)
		{
			error = Install.translateSoftwareError("ERROR:");
			error += " [" + e + "]";
			Install.addError(error);
		}
	}

	public String getFinishString()
	{
		// Contributes no line to the finish summary, unlike OSVersion, which reports the
		// interpreter path.
		return null;
	}

	// return true if properties of this panel are OK and if the panel can be closed
	public boolean next()
	{
		// Always allows moving on; the Accept state is passed only to the constructor's listener.
		return true;
	}

	public void action()
	{
	}

    /**
     * Static, so it holds only the most recent error message from any instance.
     */
    private static String error;

}	// class Preface
