package DranoDor;

import BriraDor.BriraDorException;
import BriraDor.BriraDor;
import BriraDor.DframeRow;

import Utility.CallBack;
import Utility.Logger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Vector;

/**
 * A class from which an object will listen for SNMP traps.  When a
 * SNMP trap is received its is interpreted and a respective dFrame
 * Trap message will be sent back via the CallBack object. 
 */

public class DranoDorTrapManager extends Thread {

    public static String LOCAL_HOST = "127.0.0.1";
    // channel to topView to communicate information back
    private CallBack channel;
    // true if debugging is required
    private boolean debug;
    // socket for the port on which rallaRel must send traps
    private Socket registrationSocket;
    private InputStreamReader in;
    private BufferedReader dIn;
    // dFrame request that originally led thread to be started
    private BriraDor request;
    // counts traps from 0
    private int trapCounter;

    /**
     * DranoDorTrapManager memberfuction. Closes the <CODE>registrationSocket</CODE>
     * and its input stream objects.
     */
    public void close() {
    // Error 0 only closes the streams and sends nothing to the client.
    close(0, "");
    }

    /**
     * DranoDorTrapManager memberfuction. Closes the <CODE>registrationSocket</CODE>
     * and its input stream objects.
     * In addition, if the error variable is set, the code
     * and the text will be sent back to the topview.
     * @param error The error number, which indicates, if the close function should call back to build an error message.
     * @param message The error text.
     */
    public void close(int error, String message) {

    if (debug) System.out.println("DranoDorTrapManager.close: closing ...");

        try {
            if ( dIn != null ) {
            dIn.close();
        }
        if ( in != null ) {
            in.close();
        }
            if ( registrationSocket != null ) {
            registrationSocket.close();
        }
        } catch ( IOException ioe ) {
        // Dont' worry.
        }

    // A normal stop - no error message to send.
    if ( error == 0 ) return;

    if (debug) System.out.println("DranoDorTrapManager.close: Sending error notification to client...");

    // An error stop - so, send the code and the text back to the top view.
    try {
        BriraDor response;
        // The reply reuses the id and source of the original request so the client can match it.
        response = new BriraDor(request.getDframeId(),
                                     6,
                                     request.getSource(),
                                     0);
        response.setResults(error,
                           7,
                           message);
        Vector v = new Vector(1);
        v.addElement(response);
        channel.callBack(v);
    } catch (BriraDorException dme) {
        // If it goes wrong here - nothing can be done.
    }
    // Now we have to send a dummy message through the callback channel just
    // to make sure the callback is shut down.
    channel.callBack("FINISH");
    }

    /**
     * DranoDorTrapManager constructor. Constructs a object which reads
     * traps forwarded by the trap monitor over a local socket and then
     * decodes and sends them off to the given topView module whose
     * callback object is provided.
     *
     * @param channel CallBack object to enable messages to be sent to topView module.
     * @param requests Vector containing a BriraDor emcompassing the commands that need to be executed.
     * @param debug A boolean to switch of and on the debugging messages on the console.
     * @param trapPort Local port on which the trap monitor sends traps.
     * @param server ThreadGroup to which this thread belongs.
     * @exception IOException Thrown if the socket or its input stream can not be opened.
     */
    public DranoDorTrapManager(CallBack channel,
            Vector requests,
            boolean debug,
            int     trapPort,
            ThreadGroup server) throws FileNotFoundException, IOException {
            
    // This thread belongs to the given thread group.
    super(server, "DranoDorTrapManager");
    this.channel = channel;
    this.debug = debug;
    // Only the first element of the vector is used; an empty vector throws NoSuchElementException.
    this.request = (BriraDor)requests.firstElement();

    this.trapCounter = 0;

    // specifies the threads death depends on others 
    setDaemon(true);

    registrationSocket = null;
    in = null;
    dIn = null;

    // register with trap montoring/re-sending process       
    try {
        registrationSocket = new Socket(LOCAL_HOST,trapPort);
        in    = new InputStreamReader(registrationSocket.getInputStream());
        dIn = new BufferedReader(in);
    } catch (IOException e) {
        String s = "DranoDorTrapManager.DranoDorTrapManager: Could not open trap registration socket or input stream";
        // close runs before the socket fields are set, so it closes nothing and only reports error
        // 5 to the client.
        close(5, "Can not receive traps");
        throw new IOException(s +  e.toString());
        };
    }
    
    public void run() {

    Vector v = new Vector(1);
    v.addElement("");

    readLoop:
    while (true) {

        try {
         
        // Each trap arrives as a fixed number of lines, one per parameter, in the order printed
        // below.
        String message[] = new String[EnumTrapParameters.TRAP_PARAMETERS];
        for (int i = 0; i < EnumTrapParameters.TRAP_PARAMETERS; i++) {
             message[i] = new String("");
        }

        // get the trap parameters send out by rallaRel
        // (severity, date, time, source, text, type, enterprise, number)
        for (int i = 0; i < EnumTrapParameters.TRAP_PARAMETERS; i++) {
            message[i] = dIn.readLine();
            if (message[i] == null) break readLoop;
            // Only the first line of a trap is checked for the shutdown marker from the trap
            // monitor.
            if (i == 0) { // TRAP_SEVERITY
            if (message[0].equals("FINISH")) {
                        if (debug)
                            System.out.println("DranoDorTrapManager.run: Shutdown notification from RallaRel received");
                    break readLoop;
            }
            }
        }

            if (debug) {
                    System.out.println("TRAP_SEVERITY = //" +
                    message[0] + "//");
                    System.out.println("TRAP_DATE     = //" +
                    message[1] + "//");
                    System.out.println("TRAP_TIME     = //" +
                    message[2] + "//");
                    System.out.println("TRAP_SOURCE   = //" +
                    message[3] + "//");
                    System.out.println("TRAP_TEXT    = //" +
                    message[4] + "//");
                    System.out.println("TRAP_TYPE    = //" +
                    message[5] + "//");
                    System.out.println("TRAP_ENTERPRISE    = //" +
                    message[6] + "//");
                    System.out.println("TRAP_NUMBER    = //" +
                    message[7] + "//");
            }

            // The counter starts at 1 for the first trap and serves as that trap's identifier.
            trapCounter++; 
            // convert the trapString to a dFrame header
            BriraDor response;
            response = BriraDor.createTrapResponse(request.getSource(),
                    "" + trapCounter,
                    message[0],
                    message[1],
                    message[2],
                    message[3],
                    message[4]);
            // add row with trapParameters
            DframeRow row = response.getRow(0);
            row.addValue(message[5]);
            row.addValue(message[6]);
            row.addValue(message[7]);
            // wrap header with module and isFirstReply so that
            // it can be sent off to top view
            response.setName(request.getName());
            response.setIsFirstReply(false);
            // The one-element vector is reused, replacing the previous trap each time.
            v.setElementAt(response, 0);
            // send reply to topview
            if (!channel.callBack(v)) {
                    // A refused callback ends the loop and closes the socket.
                    break;
            } 
         } catch (IOException e) {
            // A read error is logged and ends the loop; a message error is logged and the loop goes on with the next trap.
            Logger.dump("IOException:" +e.toString());
            break readLoop;
         } catch (BriraDorException e) {
            Logger.dump(e.toString());
         }
    }
    
    close();
    return;
        
    }
}
