/*
 * Routes a Request by its action code to DataManager or FileManager and turns success flags into
 * the strings ACK or ERROR; main sets the storage path from a system property and then packs old
 * data.
 */
package QuaveRia.DB;

import QuaveRia.Request;

import java.util.Vector;

public class DBManager {
	public static Object handleRequest(Request req) {
		boolean b = false;
		Vector v = null;
		Request answer = null;
		// The return type depends on the code: 2 gives a Request or null, 3 a Vector or null, and
		// every other code a String.
		switch (req.getAction()) {
			case 1:
				b = DataManager.setRequest(req);
				if (b) return "ACK";
				return "ERROR";
			case 2:
				answer = DataManager.getRequest(req);
				return answer;
			case 3:
				v = DataManager.getRequests(req);
				return v;
			case 4:
				b = FileManager.delDID(req.getReport().getDID(), req.isAutomatic());
				if (b) return "ACK";
				return "ERROR";
			case 6:
				b = FileManager.delVar(req.getReport().getDID(), req.isAutomatic(), req.getReport().getVarID());
				if (b) return "ACK";
				return "ERROR";
			case 8:
				DataManager.pack();
				return "ACK";
			
			default : return "ERROR";
		}
	}
	
	public static void main(String[] args) {
		
		setPath(System.getProperty("QuaveRia.path", "."+java.io.File.separator));
		DataManager.pack();				
	}

	public static void setPath(String path) {
		FileManager.setPath(path);
	}
}
