/*
 * Command-line client that sends one script file to a device. main builds the client on a loopback
 * URL, marks the ClientInterlink and ServerInterlink sides as local, and calls connect with
 * community "public". connect wraps the file name, device IP and any extra arguments in a BriraDor
 * message and hands it to a ConnectThread to send. A failure to build the message is shown through
 * ClientInterlink.showError, and closing the error window ends the JVM.
 */
package evnotro.commands;

import BriraDor.BriraDorException;
import BriraDor.BriraDor;

import ServerInterlink.ServerInterlink;

import WebBased.ClientInterlink;
import WebBased.ConnectThread;
import WebBased.WebBased;

import evnotro.daemon.Evnotro;

import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class ExecuteScriptFile extends WebBased implements ActionListener {
    
    private String ip;
    private Label errorLable = new Label("Error list");
    private String fileName;
    private String[] params;
    
    /**
     * Make connection to device
     * @param ip Device address
     * @param community Device community
     */
    public void connect(String ip, String community) {
        Vector message = new Vector();
        try {
            BriraDor msg = new BriraDor(0L, 1, null, 0);
            msg.setFileName(fileName);
            msg.setIP(ip); //set device IP
            msg.setCommunity(community);
            // args[0] and args[1] are the file name and device IP, so only elements from index 2
            // on become message parameters.
            if(params.length>1){
                for(int i=2;i<params.length;i++){
                    msg.addParameter(params[i]);
                }
            }
            message.addElement(msg); //put message into vector
            
            ConnectThread ct = new ConnectThread(message);
            ct.start();
        } catch (BriraDorException ex) {
            ClientInterlink.showError("Cant create first request["+ex+"]",true);
        }
    }
    
    static public void main(String args[]) {
        URL url = null;
        String u="http://127.0.0.1/";
        try {
            url = new URL(u);
        } catch (MalformedURLException e) {
            return;
        }
        ClientInterlink.setLocal(true);
        ServerInterlink.localFlag=true;
        ExecuteScriptFile applet = new ExecuteScriptFile();
        ClientInterlink.applet=applet;
        applet.setUrl(url);
        applet.isApplet=false;
        applet.errorFrame.add("Center", applet.errorLog);
        applet.errorFrame.setSize(640, 400);
        applet.errorFrame.addWindowListener(new ExecuteScriptFileWindowListener());
        // At least two arguments are required; fewer throw ArrayIndexOutOfBoundsException before
        // anything is sent.
        applet.fileName=args[0];
        applet.ip=args[1];
        applet.params=args;
        System.out.println("name "+args[0]+" ip "+args[1]);
        Evnotro.dump("name "+args[0]+" ip "+args[1]);
        applet.connect(applet.ip,"public");
    }
    
    /**
     * Any action event clears the error log text.
     */
    public void actionPerformed(ActionEvent e) {
        errorLog.setText("");
    }
    
    public void enableConnect(boolean f) {
    }
    
}
