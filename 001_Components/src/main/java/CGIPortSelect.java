/*
 * Wizard page that lets the user fix the port used to reach the server, shown only for
 * non-standalone installs. The constructor builds the explanatory labels plus a checkbox and a
 * five-column field. updateScreen pre-fills them once from the "port" entry of
 * Install.newInstallInfo, which may hold a value loaded from an earlier configuration. next()
 * validates the field and either stores the trimmed port or removes the entry. getFinishString
 * reads that same entry back for the summary and falls back to DEFAULT when it is absent.
 */
import ResourceBundle.TextToTranslate;

import Utility.VerticalFlowLayout;

import java.awt.Checkbox;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

public class CGIPortSelect extends MyPanel implements ItemListener {
    private Checkbox usePort = null;
    private TextField port = null;
    private String sep = File.separator;
    private static String error = null;
    
    private void preparePanel() {
	Panel p1 = new Panel(new VerticalFlowLayout());
	TextToTranslate txt = new TextToTranslate();
	txt.setFormat(
	     "You may specify a unique port that %productName will use to connect to the %productName server");
	txt.addVariable(Install.productName);
	txt.addVariable(Install.productName);
	Label l1 = new Label(Install.translateText(txt));
	l1.setFont(new Font("Helvetica", Font.BOLD, 12));
	txt.setFormat(
	     "If you do not specify a port, each time %productName connects to the Web server");
	txt.addVariable(Install.productName);
	Label l2 = new Label(Install.translateText(txt));
	Label l3 = new Label(Install.translateText(
	    	     "it will connect through the first available port."));
	Label l4 = new Label(Install.translateText(
	     "If you have a firewall, and you expect clients from outside your firewall to access"));
	Label l5 = new Label(Install.translateText(
	     "a Web server that is behind your firewall, specify a port through which the"));
	Label l6 = new Label(Install.translateText(
	     "firewall allows connections."));
	Label l7 = new Label(Install.translateText(
	     "If you do not have a firewall, do not specify a port."));
	l7.setFont(new Font("Helvetica", Font.BOLD, 12));

	p1.add(l1);
	p1.add(l2);
	p1.add(l3);
	p1.add(l4);
	p1.add(l5);
	p1.add(l6);
	p1.add(l7);
	
	usePort = new Checkbox(Install.translateText("Specify a communication port."), false );
	port = new TextField(5);
	usePort.addItemListener(this);
	// Starts read-only to match the unticked box; itemStateChanged flips it on every toggle, so
	// the two stay in step only while both change together, as updateScreen does.
	port.setEditable(false);

	Panel p2 = new Panel(new FlowLayout(FlowLayout.LEFT));
	p2.add(usePort);
	p2.add(port);
	p1.add(new Label());
	p1.add(p2);
	add("Center", p1);
    }

    public String getFinishString() {
	TextToTranslate txt = new TextToTranslate();
	String s = "- The communication port: %port \n";
	txt.setFormat(s);
	if (Install.newInstallInfo.getProperty("port") == null)
	    txt.addVariable("DEFAULT");
	else
	    txt.addVariable(Install.newInstallInfo.getProperty("port"));
	return Install.translateText(txt);
    }
    
    public CGIPortSelect(boolean isStandAlone) {
	this.isStandAlone = isStandAlone;
	TextToTranslate txt = new TextToTranslate();
	txt.setFormat("Setting the %productName Server Communication Port");
	txt.addVariable(Install.productName);
	title = Install.translateText(txt);
	preparePanel();
    }
    

    public void itemStateChanged (ItemEvent e) {
	if (e.getSource() == usePort)
	    port.setEditable(!port.isEditable());
    }

    void updateScreen() {
	// alreadyUpdated stops later visits to the page from overwriting what the user typed with the
	// stored value.
	if (!alreadyUpdated) {	    
	    String oldPort = (String)Install.newInstallInfo.getProperty("port");
	    if (oldPort != null) {
		usePort.setState(true);
		port.setEditable(true);
		port.setText(""+oldPort);
	    }
	    alreadyUpdated = true;
	}
    }
        
    public boolean next() {
	// A standalone install never needs a port, so even a ticked box falls through to removing the
	// entry.
	if ((usePort.getState()) &&(! ((String)Install.getItem("installType")).equals("standalone"))) {
	    String p = this.port.getText();
	    if ((p==null)||(p.trim().equals(""))) {
		error = Install.translateUserError("Please enter a valid port (1024 - 65535).");
		showError(error);
		return false;
	    }

	    try {
		int port = Integer.parseInt(p.trim());
		// Out-of-range values reuse the parse-failure path so both give one message; for example
		// "80" parses but is below 1024 and is rejected, while " 8080 " is stored as "8080".
		if ((port < 1024)||(port > 65535))
		    throw(new NumberFormatException());
		Install.newInstallInfo.put("port", p.trim());
	    } catch(NumberFormatException e) {
		error = Install.translateUserError("Please enter a valid port (1024 - 65535).");
		showError(error);
		return false;
	    }

	} else { // user selected no port
	    // Removing the entry rather than blanking it makes getFinishString report DEFAULT.
	    Install.newInstallInfo.remove("port");
	}
	return true;
    }

    public void action() {
    }

    public boolean toShow() {
	 if ( ((String)Install.getItem("installType")).equals("standalone"))
	     return(false);
	 return(true); 
     }
} // end class
