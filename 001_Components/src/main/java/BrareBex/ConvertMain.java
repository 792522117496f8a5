/*
 * Converts a file between ASCII and BER forms in either direction. The constructor turns the
 * direction text into a number and opens both streams. convert then reads the whole input into a
 * Vector with one Process class and writes it out with the other. When a CallBack is given,
 * progress and errors go to it as BriraDor messages built from msg; otherwise they go to standard
 * error. main sets the Filer path first, then repeats the same steps with no callback.
 */
package BrareBex;

import BriraDor.BriraDorException;
import BriraDor.BriraDor;
import BriraDor.DframeRow;

import Utility.CallBack;
import Utility.Filer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class ConvertMain {
    /**
     * Direction codes. Any other value makes convert and main open both files but convert nothing.
     */
    public static final int ASCIIToBer = 0;
    public static final int BerToASCII = 1;

    private FileInputStream inputFile = null;
    private FileOutputStream outputFile = null;
    private boolean standAlone = true;
    int direction = ASCIIToBer;
    private CallBack comm = null;
    private BriraDor msg = null;

    /**
     * With a callback, p is wrapped in a one-row reply that takes msg's source and name, and is
     * marked as the last reply when finish is true; a BriraDorException is dropped. Without a
     * callback, each call prints one dot and ignores p.
     */
    private void reportProgress(String p, boolean finish) {
	long done = 0;
	if(comm != null) {
	    try {
                BriraDor message = new BriraDor(0, 6,
                            msg.getSource(), 0);
                message.setName(msg.getName());
                DframeRow dr = new DframeRow();
		dr.addValue(p);
                message.addRow(dr);
		if(finish)
		    message.setIsLastReply(true);
                Vector v = new Vector(1);
                v.addElement(message);
                comm.callBack(v);
            }
            catch(BriraDorException e) {}
        }
        else
            System.err.print(".");
    }


    /**
     * A null comm means stand-alone mode, and msg is then not kept. Failures are reported rather
     * than thrown, so the constructor always returns.
     */
    public ConvertMain(String direction, String inputFile,
                                String outputFile, CallBack comm,
                                BriraDor msg) {
        if(comm == null) {
            standAlone = true;
        }
        else {
            this.msg = msg;
            standAlone = false;
            this.comm = comm;
        }
        try {
            // Parses a decimal string, so "1" selects BerToASCII. When parsing fails, direction
            // keeps its field default, ASCIIToBer.
            int d = new Integer(direction).intValue();
            this.direction = d;
        }
        catch(NumberFormatException e) {
            reportError("BrareBex: Error: direction must be a number. " +
                                "[" + e + "]", true);
        }
        try {
            // If the input cannot be opened, the output is never created. A null stream then makes
            // convert, and main, return without work.
            this.inputFile = new FileInputStream(inputFile);
            this.outputFile = new FileOutputStream(outputFile);
        }
        catch(FileNotFoundException e) {
            reportError("BrareBex: File not found error: [" + e + "]", true);
        }
        catch(IOException e) {
            reportError("BrareBex: Error: [" + e + "]", true);
        }

    }

    /**
     * Opens no files, so both streams stay null and convert returns at once on such an instance.
     */
    public ConvertMain(int direction) {
        this.direction = direction;
    }

    public void convert() {
        try {
            if(inputFile == null || outputFile == null)
                return;
            if(direction == ASCIIToBer) {
                ProcessAsciiFile paf = new ProcessAsciiFile(inputFile, comm, msg);
                // The whole ASCII input is read into memory before any BER output is written.
                Vector v = paf.readAsciiFile();
                ProcessBerFile pbf = new ProcessBerFile(outputFile, comm, msg);
                pbf.writeBerFile(v);
            }
            else if(direction == BerToASCII) {
                ProcessBerFile pbf = new ProcessBerFile(inputFile, comm, msg);
                Vector v = pbf.readAllPDUs(1);
                ProcessAsciiFile paf = new ProcessAsciiFile(outputFile, comm, msg);
                paf.writeAsciiFile(v);
            }
        }
        catch(BrareBexException cdbe) {
            reportError("BrareBex: Error: [" + cdbe + "]", true);
        }
    }

    public static void main(String[] args) {
        ConvertMain cm = null;
        int d = 0;
        // Expects the path, direction, source file and destination file, in that order.
        if(args.length == 4) {
            try {
                String path = args[0];
                // Removes the first and last characters when the path starts with a quote, so
                // "\"C:\\nms\"" becomes C:\nms.
                if(path.startsWith("\"")) 
                    path = path.substring(1, path.length()-1);
                Filer.setPath(path);
                cm = new ConvertMain(args[1], args[2], args[3], null, null);
                if(cm.inputFile == null || cm.outputFile == null)
                    return;
                if(cm.direction == ASCIIToBer) {
                    ProcessAsciiFile paf = new ProcessAsciiFile(cm.inputFile, null, null);
                    Vector v = paf.readAsciiFile();
                    ProcessBerFile pbf = new ProcessBerFile(cm.outputFile, null, null);
                    pbf.writeBerFile(v);
                }
                else if(cm.direction == BerToASCII) {
                    ProcessBerFile pbf = new ProcessBerFile(cm.inputFile, null, null);
                    Vector v = pbf.readAllPDUs(1);
                    ProcessAsciiFile paf = new ProcessAsciiFile(cm.outputFile, null, null);
                    paf.writeAsciiFile(v);
                }
            }
            catch(BrareBexException cdbe) {
                cm.reportError("BrareBex: Error: [" + cdbe + "]", true);
            }
        }
        else {
            System.err.println("USAGE: convert.bat <NmsPath> <Direction> <Source_file> <Destination_File>");
            System.err.println("Direction - 0 = ASCII to BER; 1 = BER to ASCII.");
	    // Exits with status 0 even after printing the usage text.
	    System.exit(0);
        }
    }

    /**
     * With a callback, sends a last-reply message of type 15 with results (1, -1, m), followed by
     * "FINISH" when stop is true. Without a callback, m is printed and stop has no effect.
     */
    private void reportError(String m, boolean stop) {
        if(comm != null) {
           try {
            BriraDor message = new BriraDor(0, 6,
                            msg.getSource(), 0);
                message.setName(msg.getName());
                DframeRow dr = new DframeRow();
                dr.addValue(m);
                message.addRow(dr);
                message.setType(15);
                message.setResults(1, -1, m);
                message.setIsLastReply(true);
                Vector v = new Vector(1);
                v.addElement(message);
		comm.callBack(v);
		if(stop)
		    comm.callBack("FINISH");
            }
            catch(BriraDorException e) {}
        }
        else
            System.err.println(m);
    }
}
