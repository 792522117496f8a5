package QuaveRia;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Properties;

//QuaveRia client: one connection to the QuaveRia server on this machine (port statMonPort of config.nms)
public class RegisterClient {

	/** socket timeout in milliseconds, used on both sides */
	static int timeout = 60000;
	/** true if the last getPort found statMonPort in config.nms */
	static boolean portFound = false;

	private Socket client = null;
	private ObjectOutputStream oos = null;
	private ObjectInputStream ois = null;

	public RegisterClient() {
		try {
			client = new Socket("127.0.0.1", getPort());
			client.setSoTimeout(timeout);
			oos = new ObjectOutputStream(client.getOutputStream());
		} catch (IOException e) {
			RequestManager.sendError("QuaveRia.RegisterClient:Can't connect to QuaveRia server "+e);
			client = null;
		}
	}

	public boolean isConnected() {
		return client != null;
	}

	public void sendRequest(Object o) throws IOException {
		oos.writeObject(o);
		oos.flush();
	}

	public void close() {
		try {
			client.close();
		} catch (IOException e) { }
	}

	/** next reply of the server, or null on error */
	public Object getReply() {
		try {
			if (ois == null) {
				ois = new ObjectInputStream(client.getInputStream());
			}
			return ois.readObject();
		} catch (Exception e) {
			RequestManager.sendError("QuaveRia.RegisterClient.getReply:ERROR "+e);
			return null;
		}
	}

	/** statMonPort of config.nms (in this dir or the parent one), else 0 */
	public static int getPort() {
		portFound = false;
		File f = new File("config.nms");
		if (!f.exists()) { //try config file in parent dir
			f = new File(".."+File.separator+"config.nms");
		}
		Properties c = new Properties();
		try {
			FileInputStream fis = new FileInputStream(f);
			c.load(fis);
			fis.close();
			int port = Integer.parseInt(c.getProperty("statMonPort").trim());
			portFound = true;
			return port;
		} catch (Exception e) {
			return 0;
		}
	}
}
