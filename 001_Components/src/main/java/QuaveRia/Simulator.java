/*
 * Replays device reports from a parameter file as UDP datagrams to an address and port. readFile
 * loads a loop count and one Report per line. run then walks the list loop times, sleeping for
 * each report's TTS, collects consecutive reports of one device into a batch, and passes each
 * batch to sendReport. A batch is sent after a random interval of up to five seconds, at the end
 * of the list, or when the device id changes. One buffer and one socket serve every packet.
 */
package QuaveRia;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

/** Simulator for QuaveRia.Server need parameters.ini file*/
public class Simulator extends Thread {
 
    String IP = null;
    int port = DeviceCommunicator.port;
    String filename = null;
    Vector reports = new Vector();
    int loop = 0;
    byte[] buffer = new byte[5000];
    InetAddress addr = null;
    DatagramSocket sendSocket = null;

    
    public Simulator(String ip, int port, String filename) {
	this(filename);
	IP = ip;
	this.port = port;
    }

    public Simulator(String filename) {
	this();
        if (filename != null)
	    this.filename = filename;
    }

    public Simulator() {
	filename = RequestManager.parameterFileName;
	IP = "127.0.0.1";
    }

    public void readFile() {
	String tmp = null;
	try {
	    BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));
	    String line = null;
	    boolean firstLine = true;
	    enterNewVar:
	    while ((line = br.readLine()) != null) {
		line = line.trim();
		if (line.startsWith("//") || line.equals(""))
		    continue;
		StringTokenizer st = new StringTokenizer(line, ",");
		// Blank lines and lines starting with // are skipped. The first remaining line gives the
		// loop count. Every later line holds four decimal device id bytes, ip, variable id, value
		// and TTS in milliseconds, then keys up to a token starting with //.
		if (firstLine) {
		    tmp = st.nextToken();
		    loop = Integer.parseInt(tmp);
		    firstLine = false;
		    continue enterNewVar;
		} else {
		    Report r = new Report();
                    r.did[0] = (byte) Integer.parseInt(st.nextToken());
		    r.did[1] = (byte) Integer.parseInt(st.nextToken());
		    r.did[2] = (byte) Integer.parseInt(st.nextToken());
		    r.did[3] = (byte) Integer.parseInt(st.nextToken());
		    r.ip = st.nextToken();
		    r.setVarID(st.nextToken());
		    r.value = st.nextToken();
		    // A value such as X+5 sets inc to 5 and starts the value at 0. run adds inc on every
		    // pass after the first, so the passes send 0, 5, 10 and so on.
		    if (r.value.startsWith("X+")) {
			r.inc = Integer.parseInt(r.value.substring(2));
			r.value = "0";
		    }
		    r.TTS = Integer.parseInt(st.nextToken());
		    while (st.hasMoreElements()) {
			tmp = st.nextToken();
			if (tmp.trim().startsWith("//"))
			    break;
			r.addKey(tmp);
		    }
		    reports.addElement(r);
		}
	    }
	    br.close();
	} catch (IOException e) {
            System.err.println("QuaveRia.VarManager.readVarFile:IOExcpetion " + e);
	    System.exit(1);
        } catch (Exception e) {
	    // Any malformed line, such as a missing field or a non-numeric byte, ends the process.
	    System.err.println("QuaveRia.VarManager.readVarFile:Excpetion wrong var file " + e);
	    System.exit(1);
        }
    }

    /**
     * Parameter is there need 3 cdf specified ip, port and config
     * file name
     */
    public static void main(String argv[]) {
	if ((argv.length != 3) && (argv.length != 0)) {
            System.err.println("Usage: java QuaveRia.Simulator [ip port filename]");
	    System.exit(1);
	}
	Simulator sm = null;
	if (argv.length == 0) {
	    sm = new Simulator();
	} else {
	    int port = 0;
	    try {
		port = Integer.parseInt(argv[1]);
	    } catch (NumberFormatException e) {
                System.err.println("Invalid port = " + argv[1]);
		System.exit(1);
	    }
	    sm = new Simulator(argv[0], port, argv[2]);
	}
	sm.start();
    }

    static int seq = 0;
    static synchronized public int incSeqNumber() {
	return seq++;
    }
    

    /** Returne true if conenct two difernt devices */
    public boolean didChange(byte did1[], byte did2[]) {
	if ((did1[0] == did2[0]) && (did1[1] == did2[1]) &&
	    (did1[2] == did2[2]) && (did1[3] == did2[3]))
	    return false;
	return true;
    }

    /* max limit of waiting in mili sec */
    final static int waitSec = 5000;
    public void run() {
	try {
	    addr = InetAddress.getByName(IP);
	    sendSocket = new DatagramSocket();
	} catch (UnknownHostException e) {
	    System.err.println("Cant communicate with " + IP);
	    System.exit(1);
        } catch (SocketException e) {
	    System.err.println("Cant open socket:");
	    System.exit(1);
        }
	// cache is a random send interval from 1 to 5000 ms, compared with the TTS summed since the
	// last send.
	int numberOfSec = 0, cache = (int) (Math.random() * waitSec) + 1;
	Report r;
	Vector v = new Vector();
	readFile();
	byte did[] = new byte[4] ;
	if ((reports != null) && (reports.size() > 0)) {
	    r = (Report) reports.elementAt(0);
	    Convert.copyArray(did, r.did);
	}
        for (int t = 0; t < loop; t++) {
	    System.err.println("loop = " + t + ":");
	    for (int i = 0; i < reports.size(); i++) {
		r = (Report) reports.elementAt(i);
		try {
		    sleep(r.TTS);
		} catch (InterruptedException e) {
		    return;
                }
		numberOfSec += r.TTS;
		boolean didChange = didChange(did, r.did);
		// When the device changes while reports are pending, the pending batch is sent first and r
		// opens the next batch, because a packet carries one device id.
		boolean send = didChange && (v.size() != 0);
		if (! send)
		  v.addElement(r);
		Convert.copyArray(did, r .did);
		if ((r.inc != 0) && (t != 0))
		    r.value = "" + (Integer.parseInt(r.value) + r.inc);
		// For example, with cache 1200 and a TTS of 500 on each report, the third report brings
		// numberOfSec to 1500 and the batch is sent.
		if ((numberOfSec >= cache) || (i == (reports.size() - 1)) || send) {
		    numberOfSec = 0;
		    cache = (int) (Math.random() * waitSec) + 1;
		    sendReport(v);
		    v.removeAllElements();
		    if (send)
			v.addElement(r);
		}
	    }
	}
	// A report begun by the last device change is still pending.
	if (v.size() != 0)
	    sendReport(v);
	// A datagram with no payload follows all report packets.
	sendReport(null);
	sendSocket.close();
    }

    private void sendReport(Vector v) {
	
	byte[] tmpb;
	int a, currentEnd = 0;
	Report r = null;
	DatagramPacket dp = null;
  if (v != null) {
  	   	if (v.size() == 0) {
          System.err.println("Vector of reports is null or empty ");
		    	return;
		}
		// A packet holds a sequence number, the device id of the first report in the batch, and
		// then each report encoded by Convert.reportToArray. The counter is static and
		// synchronized, so all simulators share it, starting at 0.
		a = incSeqNumber();
		tmpb = Convert.intToArray(a);
		System.arraycopy(tmpb, 0, buffer, currentEnd, tmpb.length);
		currentEnd += tmpb.length;
	    	r = (Report) v.elementAt(0);
	    	System.arraycopy(r .did, 0, buffer, currentEnd, r.did.length);
		currentEnd += r.did.length;
		
		byte[] b ;
		for (int i = 0; i < v.size(); i++)  {
	  		r = (Report) v.elementAt(i);
			b = Convert.reportToArray(r);	
			if (b == null) {
	    				System.err.println("Error in report " + r);
					System.exit(1);
			}
			// A batch that overflows the 5000-byte buffer is dropped whole, since the method
			// returns before anything is sent.
			if ((currentEnd + b.length) > buffer.length) {
	    				System.err.println("Buffer to short ! ");
					System.err.println("Jump over reports " + v + "\n from report no " + i);
					return;
			} 
			System.arraycopy(b, 0, buffer, currentEnd, b.length);
			currentEnd += b.length;
			System.err.println(r);
		}
	}
	dp = new DatagramPacket(buffer, currentEnd, addr, port);
	try {
		sendSocket.send(dp);
	} catch (IOException e) {
		System.err.println("Cant send packet for reports " + v);
		System.exit(1);
	}
	System.err.println("---------------[End of packet]-------------");
    }

}
