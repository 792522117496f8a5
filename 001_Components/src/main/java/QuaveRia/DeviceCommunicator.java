package QuaveRia;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Statistics collector: receives the report packets of the devices (or the Simulator) on UDP and
 * stores each report in the QuaveRia server (action 1, dated now). A packet is [int seq][4-byte
 * DID][report]*, see Convert; an empty packet (the Simulator's end mark) carries nothing.
 * Arguments: [port] (default DeviceCommunicator.port).
 */
public class DeviceCommunicator {

	/** UDP port of the collector */
	public static int port = 5161;

	public static void main(String[] args) {
		if (args != null && args.length > 0)
			port = Integer.parseInt(args[0]);
		byte[] buffer = new byte[5000];
		try {
			DatagramSocket socket = new DatagramSocket(port);
			while (true) {
				DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
				socket.receive(dp);
				store(dp.getData(), dp.getLength(), dp.getAddress().getHostAddress());
			}
		} catch (IOException e) {
			RequestManager.sendError("QuaveRia.DeviceCommunicator:ERROR "+e);
		}
	}

	/** decodes one packet and sends its reports to the server */
	static void store(byte[] b, int len, String ip) {
		if (len < 8)
			return;
		Vector v = new Vector();
		for (int pos = 8; pos < len; ) {
			Report r = new Report();
			System.arraycopy(b, 4, r.did, 0, 4);
			r.ip = ip;
			pos = Convert.arrayToReport(b, pos, len, r);
			if (pos < 0) {
				RequestManager.sendError("QuaveRia.DeviceCommunicator: bad report in packet "+Convert.arrayToInt(b, 0)+" from "+ip);
				break;
			}
			v.addElement(new Request(r, 1, new GregorianCalendar()));
		}
		if (v.size() == 0)
			return;
		RegisterClient rc = new RegisterClient();
		if (!rc.isConnected())
			return;
		boolean ok = true;
		try {
			for (int i = 0; i < v.size(); i++)
				rc.sendRequest(v.elementAt(i));
			rc.sendRequest("END");
			for (int i = 0; i < v.size(); i++)
				ok &= "ACK".equals(rc.getReply());
		} catch (IOException e) {
			ok = false;
		}
		rc.close();
		if (!ok)
			RequestManager.sendError("QuaveRia.DeviceCommunicator: server did not store the reports of "+ip);
	}
}
