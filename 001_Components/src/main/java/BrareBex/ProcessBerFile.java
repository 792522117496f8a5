package BrareBex;

import BriraDor.BriraDorException;
import BriraDor.BriraDor;
import BriraDor.DframeRow;

import TelriTo.PduVariable;

import DranoDor.DranoDorException;
import DranoDor.DranoDorPDU;

import Utility.CallBack;
import Utility.Global;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * This class implements two operations on BER PDU files:
 * 1) read all PDUs from a file and store them in a vector, and
 * 2) given a vector of set blocks, it writes a BER PDU file.
 * 
 * Conversion between an array of PduVariables and an DranoDorPDU (a BER PDU in
 * byte[] format) is done via DranoDorPDU functionality.
 *
 * It also preserves the "brain damage" of the BER file format, that is
 * the PDUs may not cross a "sector" boundary (a sector is 512 bytes).
 *
 * The implementation does NOT rely on the MIB2 functionality.
 */

public class ProcessBerFile  {

    DataInputStream din = null;
    DataOutputStream dout =  null;
    /**
     * Byte offset within the current 512-byte sector, shared by reading and writing.
     */
    int counter = 0;
    private CallBack  comm = null;
    private BriraDor msg = null;
    private InputStream input = null;
    private long fileSize = 0;


    // Change private MIB roots for this system if requested.
 
    private static String privateMibRoot = null;
    private static boolean privateMibRootDetermined = false;
    private static final String RND_PRIVATE_MIB_ROOT = Global.defaultPrivateMibRoot;
    private static final int RND_PRIVATE_MIB_ROOT_LENGTH = RND_PRIVATE_MIB_ROOT.length();
 

    /**
     * With no callback, progress is shown as dots on stderr and the last flag is ignored.
     */
    private void reportProgress(String str, boolean last) {
        long progress = 0;
        if (comm != null) {
            BriraDor m;
            try {
                m = new BriraDor(0, 6,
                                      msg.getSource(), 0);
                m.setName(msg.getName());
                DframeRow row = new DframeRow();
                row.addValue(str);
                m.addRow(row);
                if (last) m.setIsLastReply(true);
                Vector v = new Vector(1);
                v.addElement(m);
                comm.callBack(v);
            }
            catch (BriraDorException ex) { }
        }
        else {
            System.err.print(".");
        }
    }



    /**
     * Create a new ProcessBerFile
     */
    public ProcessBerFile(InputStream f, CallBack  callback, BriraDor m) {
        super();
        msg = m;
        comm = callback;
        input = f;
        try {
            // available() gives the whole size only for streams that know it, such as file
            // streams; otherwise progress and the empty-file check rely on a partial figure.
            fileSize = input.available();
        }
        catch (java.io.IOException ex) { }
        din = new DataInputStream(f);
    }



    public ProcessBerFile(OutputStream os, CallBack  callback,
                          BriraDor m) {
        msg = m;
        comm = callback;
        dout = new DataOutputStream(os);
    }


    private void writeAllPDU(Vector vars) {
        byte[] onePDU = null;
        int sizePDU = 0;
        int i = -1;
        long progress = 0;  // sub progress
        try {
            // WRITE ALL PDUs
            for (i = 0; i < vars.size(); i++) {
                onePDU = (byte[])vars.elementAt(i);
                sizePDU = onePDU.length;

                // We must not write PDUs that would overlap a
                // 512 byte boundary.

                if (counter + sizePDU + 2 >= 511) {
                    // fill rest of sector with zeroes
                    for(int j = counter; j < 512; j++) {
                        // Pads from counter to 512, so the next PDU starts exactly on a sector
                        // boundary.
                        dout.writeByte(0);
                    }
                    counter = 0;
                }

                // Length prefix is two bytes, high byte first: a 300-byte PDU is written as 1, 44.
                // Sizes must stay below 65536 or the high byte wraps.
                dout.writeByte(sizePDU / 256);
                dout.writeByte(sizePDU % 256);
                dout.write(onePDU);
                counter = counter + sizePDU + 2;

                dout.flush();

                // progress
                progress = (100 * (i+vars.size())) /
                                                    (vars.size() * 2) + 100;
                reportProgress(progress+"/200", false);
                
            }
        }
        catch (Exception e) {
            String error = "BrareBex.writeAllPDU: ERROR in pdu " + (i+1) +
                                 ": [" + e + "]";
            reportError(error, true);
        }
	finally {
	    try {
                // Closing here also closes the OutputStream passed to the constructor.
                dout.flush();
                dout.close();
	    } catch (IOException e) { }
	}

        // Sent even after an error, so the caller always sees a last reply.
        reportProgress("200/200",true);
        if (comm != null) comm.callBack("FINISH");  // tell event -> finished
        return;
    }

    private void reportError(String m, boolean isFatal) {
        if (comm != null) {
            BriraDor m2;
            try {
                m2 = new BriraDor(0, 6,
                                       msg.getSource(), 0);
                m2.setName(msg.getName());
                DframeRow row = new DframeRow();
                row.addValue(m);
                m2.addRow(row);
                // Marks the reply as an error result; with isFatal the caller also gets FINISH, so
                // a failed write sends FINISH twice.
                m2.setType(15);
                m2.setResults(1, -1, m);
                m2.setIsLastReply(true);
                Vector v = new Vector(1);
                v.addElement(m2);
                comm.callBack(v);
                if (isFatal) comm.callBack("FINISH");
            }
            catch (BriraDorException ex) { }
        }
        else {
            System.err.println("Error: " + m);
        }
    }



    /**
     * Reads all PDUs from the input stream, reporting progress on the way.
     * The progress is scaled down by the given factor.
     *
     * returns a vector of byte[]
     */
    public Vector readAllPDUs(int factor)throws BrareBexException{
        int size = 0;
        int low = 0;
        byte[] onePDU = null;
        Vector vars = new Vector();
               
        // READ ALL PDUs
        try {
            // An empty file is reported but reading still proceeds and ends at the first EOF with
            // an empty vector.
            if (fileSize == 0) {
                reportError ("BrareBex: Error: The size of the file " + 
                                          din.toString() + "is 0", true);
            }

            if (counter != 0) {
                reportError("BrareBex: Error: counter is not 0", false);
            }

            while (true) {
                //update progress bar
                int progress = (fileSize == 0) ? 0 : (int)(((fileSize - input.
                                  available()) * 100L) / (fileSize * factor));
                    
                reportProgress(progress +"/200", false);

                // We cannot read a PDU that would overlap a
                // 512 byte boundary!
                if (counter < 511) {
                    // each PDU is stored as a two-byte big-endian length
                    // followed by the PDU bytes
                    size = din.readUnsignedByte();
                    counter = counter + 1;
                    low = din.readUnsignedByte();
                    counter = counter + 1;
                    size = size * 256 + low;
                    // A zero length means the rest of the sector is padding; the writer never
                    // emits a zero-length PDU.
                    if (size == 0) {
                        // skip padding to the end of the sector
                        din.skipBytes(512-counter);  
                        counter = 0;
                        continue;
                    }
                    onePDU = new byte[size];
                    
                    for (int i = 0; i < size; i++) {
                        onePDU[i] = din.readByte();
                    }
                    counter = counter + size;

                    vars.addElement(onePDU);
                }
                else {
                    // Counter above 512 means a PDU ran past a sector boundary, which the writer
                    // never produces.
                    if(counter > 512) {
                        reportError("BrareBex.readAllPDUs: Error: ber file in wrong format.", true);
                        break;
                    }
                    // Counter is 511 or 512 here; at 512 this skips nothing and only starts a new
                    // sector.
                    din.skipBytes(512-counter);  // skip padding to the end of the sector
                    counter = 0;
                }
            }
            return vars;
        } catch (EOFException ex) {
            // end of file: return the PDUs read so far
        }
        catch (Exception ex1) {
            reportError("BrareBex: Error [" + ex1 + "]", true);
            // The stream is closed by the finally block even when this exception propagates.
            throw new BrareBexException(ex1.toString());
        }
        finally {
            try {
                din.close();
            }
            catch (Exception ex2) { }
        }
        // Reached after EOF, the normal end of a file; PDUs read so far are returned.
        return vars;
    }


    /**
     * converts an array of variable bindings into an array of array
     * of bytes that represent the PDU
     * vars is a vector of varBinds (pduVariableBinds),
     *  not of SnmpVarBinds, that are used for comms
     */
    public void writeBerFile(Vector vars) {
        Vector v = null;
        Vector v2 = null;
        Vector convertedVars = new Vector();
       
        PduVariable pv = null;
        DranoDorPDU pdu = null;
        String oid = "";

        // The private root is decided once per process from Global and cached in static fields;
        // later changes to Global.privateMibRoot are not seen. It stays null when Global matches
        // the default root, leaving OIDs unchanged.
        if (!privateMibRootDetermined) {
            if (!Global.privateMibRoot.equals(RND_PRIVATE_MIB_ROOT)) {
                privateMibRoot = Global.privateMibRoot;
            }
            privateMibRootDetermined = true;
        }

        if (vars == null) {
            return;
        }

        int i = -1;
        int j = -1;
        try {
            for(i = 0; i < vars.size(); i++) {
                // One PDU per set block; each block's variables are encoded together.
                pdu = new DranoDorPDU(0, 1);

                // Each element of vars is a set block: a vector of PduVariables
                v = (Vector)vars.elementAt(i);

                for (j = 0; j < v.size(); j++) {
                    pv = (PduVariable)v.elementAt(j);
                    
                    oid = pv.oid;

                    // Do enterprise specific handling here.
                    if (privateMibRoot != null & oid.startsWith(RND_PRIVATE_MIB_ROOT)) {
                        oid = privateMibRoot + oid.substring(RND_PRIVATE_MIB_ROOT_LENGTH);
                    }

                    pdu.addVariable(oid, pv.type, pv.value);
                }
                // Convert to array of raw bytes
                convertedVars.addElement(pdu.getEncodedPDU());

                // progress
                long progress = (100 * i) / (vars.size() * 2) + 100;
                reportProgress(progress+"/200", false);
                
            }
            writeAllPDU(convertedVars);
            
        }
        catch (DranoDorException e) {
            String error = "BrareBex.writeBerFile: ERROR in pdu " + (i+1) +
                                 " variable " + (j+1) + ": [" + e + "]";
            reportError(error, true);
        }
       
        return;
    }

} // end of ProcessBerFile class
