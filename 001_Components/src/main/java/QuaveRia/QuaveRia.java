/*
 * Accepts local connections from RegisterClient and serves each one in its own thread, which reads
 * serialized Requests, passes them to DBManager and writes back each reply until "END" arrives.
 * setPort must run before waitForClients. It opens the server socket on config.nms's statMonPort
 * when that port is free, else on a new port that it writes back to the file, and then calls
 * RequestManager.init with the config's path. serverIsOn stops a second waitForClients loop from
 * starting.
 */
package QuaveRia;

import QuaveRia.DB.DBManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

//QuaveRia server
public class QuaveRia extends Thread {
	static int port = 0;
	private static ServerSocket serv = null;
	static boolean serverIsOn = false;
	
	private ObjectOutputStream serverOOS =null;
	private ObjectInputStream serverOIS =null;
	Socket server = null;
	
	QuaveRia(Socket s) {
		server = s;
	}

	QuaveRia() {
		this(null);
	}
	
	public static void main(String[] args) {
		if (serverIsOn) {
			return;
		}
		if (serv==null || port == 0) {
			port = setPort();
		}
		if (port != 0 ) {
			waitForClients();
		}
		else {
			RequestManager.sendError("QuaveRia: Error Cant find config.nms");
		}
	}

	static boolean waitForClients() {
		if (serverIsOn) {
			return false;
		}
		serverIsOn = true;
		try {
			if (serv == null) {
				RequestManager.sendError("QuaveRia.waitForClients:No Server found!!!");
				serverIsOn = false;
				return false;
			}
			// A timeout of 0 makes accept wait forever, while each accepted socket gets
			// RegisterClient.timeout, so a silent client ends its thread through a read timeout.
			serv.setSoTimeout (0);
			while (true) {
				Socket s = serv.accept ();
				s.setSoTimeout (RegisterClient.timeout);
				QuaveRia rc = new QuaveRia (s);
				rc.start ();
			}
		}  catch (IOException e) {
			RequestManager.sendError("QuaveRia.waitForClients:SERVER ERROR:"+e);
			serverIsOn = false;
		}
		return true;
	}

	public void run () {
		try {
			serverOIS = new ObjectInputStream (server.getInputStream ());
			// Classes outside the listed packages and ZoneInfo are rejected before they are
			// deserialized.
			serverOIS.setObjectInputFilter (ObjectInputFilter.Config.createFilter ("QuaveRia.**;java.lang.*;java.util.*;java.math.*;sun.util.calendar.ZoneInfo;!*"));
			while (true) {
				Object r = serverOIS.readObject ();
				// Any object that is not a Request gets a "NOT REQUEST:" text reply instead.
				if (r instanceof String  &&  r.equals ("END")) {
					Thread.sleep (500);
					server.close();
					server = null;
					break;
				}
				Object reply = "NOT REQUEST:"+r;
				if (r instanceof Request) {
					reply = DBManager.handleRequest((Request)r);
				}
				// The output stream is created at the first reply, just as RegisterClient opens
				// its input stream only in getReply.
				if (serverOOS == null) {
					serverOOS = new ObjectOutputStream (server.getOutputStream ());
				}
				serverOOS.writeObject (reply);
			}
		}  catch (Exception e) {
			RequestManager.sendError("QuaveRia.run:ERROR "+e);
			try {
				if (server!=null) {
					server.close();
				}
			} catch (IOException ee) { }
		}
		server = null;
	}

	public static int setPort() {
		if (serv !=null) {
			return port;
		}
		port = RegisterClient.getPort();		
		try {

			if (RegisterClient.portFound) {	//check old Port
				try {
					serv = new ServerSocket(port);
				} catch (IOException e) {}				
			}
			FileInputStream fis = null;
			FileOutputStream fos = null;			
			// newPort is true when statMonPort was missing or already taken, and only then is the
			// new port written back to config.nms, provided that file exists.
			boolean newPort = (serv == null);
			if (newPort)
				serv = new ServerSocket(0);		//get new Port			
			port =serv.getLocalPort();
			Properties c = new Properties() ;
			File f = new File("config.nms");			
			if (!f.exists () ) { //try config file in parent dir
				f = new File (".."+File.separator+"config.nms");		
			}
			if (f.exists () ) {
				fis=new FileInputStream (f);
				c.load(fis);
				fis.close();
			}
			if (newPort && f.exists () ) {
				c.put("statMonPort",""+port);
				fos=new FileOutputStream (f);
				c.save(fos,"---ConfigurationFile---");
				fos.flush();
				fos.close();
			}
			String path=c.getProperty("path",".");
			RequestManager.init(path);
		} catch (IOException e) {
			RequestManager.sendError("QuaveRia.setPort:Can't use port from config.nms "+e);
			port = 0;
		}
		return port;
	}
}
