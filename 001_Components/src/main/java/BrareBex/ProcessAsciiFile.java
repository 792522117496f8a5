/*
 * Converts between a text file of SET blocks and lists of PDUs. readAsciiFile parses blocks of the
 * form SET, {, name.index=value lines, } into a Vector holding one Vector of PduVariable per
 * block, each built by a MibTree. writeAsciiFile decodes each byte-array PDU with DranoDorPDU and
 * writes it back as one such block. Both report progress to the CallBack as "p/200" text, with
 * reading covering 0 to 100 and writing 100 to 200. Each constructor prepares only one direction:
 * the input one sets the reader and the output one sets the writer.
 */
package BrareBex;

import BriraDor.BriraDorException;
import BriraDor.BriraDor;
import BriraDor.DframeRow;

import TelriTo.TelriToException;
import TelriTo.MibTree;
import TelriTo.PduVariable;
import TelriTo.PduVariableForDisplay;

import DranoDor.DranoDorException;
import DranoDor.DranoDorPDU;

import Utility.CallBack;
import Utility.Filer;
import Utility.Global;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;
import java.util.Vector;

public class ProcessAsciiFile {
	private BufferedWriter bw = null;
	private LineNumberReader lnr = null;
	private CallBack comm = null;
	/**
	 * Bytes reported by available() at construction and used as the progress denominator; it stays
	 * 0 if that call fails, which turns off read progress.
	 */
	private long fileSize = 0;
	private FileInputStream input = null;
	
	/**
	 * Request whose source and name are copied into every progress and error reply.
	 */
	private BriraDor msg = null;

	/**
	 * Static, so it is shared by all instances; set by writeAsciiFile only when
	 * Global.privateMibRoot differs from the default root. OIDs that start with it are rewritten
	 * to start with the default root.
	 */
	private static String privateMibRoot = null;
	private static int privateMibRootLength;
	
	/**
	 * Static flag, so the root is read from Global only once for the class; later changes to
	 * Global.privateMibRoot are not seen.
	 */
	private static boolean privateMibRootDetermined = false;

	private static final String RND_PRIVATE_MIB_ROOT = Global.defaultPrivateMibRoot;

    private static final int RND_PRIVATE_MIB_ROOT_LENGTH = RND_PRIVATE_MIB_ROOT.length();

	/**
	 * Sends text as the single row of a reply, marked as last reply when finish is set; without a
	 * CallBack only a dot is printed and the text is dropped. A BriraDorException is swallowed, so
	 * progress never stops the caller.
	 */
	private void reportProgress(String text, boolean finish) {
		long done = 0;
		if (comm != null) {
			try{
				BriraDor message = new BriraDor(0L,
						6, this.msg.getSource(),
						0);
				message.setName(this.msg.getName());
				DframeRow dr = new DframeRow();
				dr.addValue(text);
				message.addRow(dr);
				if (finish){
					message.setIsLastReply(true);
				}
				Vector v = new Vector(1);
				v.addElement(message);
				this.comm.callBack(v);					
			}catch(BriraDorException e)	{
			}
		} else {
			System.err.print (".");
		}
	}
	
    /**
     * Writer-only setup; lnr stays null, so this instance can only be used with writeAsciiFile.
     */
    public ProcessAsciiFile(FileOutputStream output,CallBack comm, BriraDor msg) {
    	this.msg = msg;
    	this.comm = comm;
    	this.bw = new BufferedWriter(new OutputStreamWriter(output));
    }
    /**
	 * Assigns the variables and buffers.
	 * @param FileInputStream input: Why FileInputStream and not InputStream? To know the size of the file without worrying
	 * about if it is a url or a disk file
	 */
	public ProcessAsciiFile(FileInputStream input, CallBack comm, BriraDor msg) {
		this.msg = msg;
		this.input = input;
		this.comm = comm;
		try {
			// If this throws, fileSize stays 0.
			this.fileSize = input.available();
		} catch (IOException e) {

		}
		this.lnr = new LineNumberReader(new InputStreamReader(input));

	}

	/**
	 * Error reply is type 15, carries the text as both a row and the result, and is always marked
	 * as last reply; stop also sends the plain "FINISH" string.
	 */
	private void reportError(String m, boolean stop) {
		if (comm != null) {
			try {
				BriraDor message = new BriraDor(0L,
						6, this.msg.getSource(),
						0);
				message.setName(this.msg.getName());
				DframeRow dr = new DframeRow();
				dr.addValue(m);
				message.addRow(dr);
				message.setType(15);
				message.setResults(1, -1, m);
				message.setIsLastReply(true);

				Vector v = new Vector(1);
				v.addElement(message);
				this.comm.callBack(v);
				if (stop) {
					comm.callBack("FINISH");
				}
			}catch(BriraDorException e){

			}
		} else {
			System.err.println ("Error: " + m);
		}
	}

	/**
	 * Returns one Vector per SET block, or null on any format error or caught exception, after
	 * reporting it. The reader is closed in the finally block on every path, early returns
	 * included.
	 */
	public Vector readAsciiFile() {
		String line = "";
		String left = "";
		String value = "";
		String name = "";
		String keys = "";
		String tmp = "";
		String tmpString="";
		int index = 0;
		StringTokenizer st = null;
		Vector key = null;
		PduVariable pv = null;
		Vector vars = new Vector();
		long p = 0;
		// Estimate of the bytes still unread; each line subtracts its length plus 2 for a two-byte
		// line ending. Example: with fileSize 1000 and four lines of 248 characters in total,
		// counter is 744 and p is 25, so "25/200" is sent.
		long counter = this.fileSize;
		MibTree mt = null;
		String sep = File.separator;
try{

			mt = new MibTree(Filer.getPath() + ".." + sep + "TelriTo" + sep + "auto");
			while (true) {
				line = lnr.readLine();
				if (line == null) {
					// End of file: report the reading progress and hand back the blocks
					if (this.fileSize != 0) {
						p = (int) (((this.fileSize - counter) * 100) / this.fileSize);
						this.reportProgress(p + "/200", false);
					}
					return vars;
				}
				counter -= line.length() + 2;
				// Whitespace-only lines are skipped only between blocks; inside a block the skip
				// loops test equals(""), so a line of spaces counts as an entry and fails the "="
				// check.
				while (line.trim().equals("")) {
					line = lnr.readLine();
					if (line == null) {
						if (this.fileSize != 0) {
							p = (int) (((this.fileSize - counter) * 100) / this.fileSize);
							this.reportProgress(p + "/200", false);
						}
						return vars;
					}
					counter -= line.length() + 2;
				}
				// The "//" comment is stripped only from the SET line, which matches the "SET //n"
				// lines writeAsciiFile produces.
				if ((index = line.indexOf("//")) != -1) {
					line = line.substring(0, index);
				}
				if (!line.trim().equals("SET")) {
					reportError("File in wrong format in line " + lnr.getLineNumber() + " should be SET", true);
					return null;
				}
				Vector setBlockVars = new Vector();
				// readLine returns null at end of file, so a file cut off inside a block is
				// reported as a format error.
				while ((line = lnr.readLine()) != null && line.equals("")) {
					counter -= 2;
				}
				if (line == null) {
					reportError("File in wrong format: unexpected end of file after line " + lnr.getLineNumber(), true);
					return null;
				}
				counter -= line.length() + 2;
				if (!line.trim().equals("{")) {
					reportError("File in wrong format in line " + lnr.getLineNumber() + " should be {", true);
					return null;
				}
				while ((line = lnr.readLine()) != null && line.equals("")) {
					counter -= 2;
				}
				if (line == null) {
					reportError("File in wrong format: unexpected end of file after line " + lnr.getLineNumber(), true);
					return null;
				}
				counter -= line.length() + 2;
				while (!line.trim().equals("}")) {
					key = new Vector();
					// Each entry is name.index1.index2=value; a line with no "=" is reported as
					// a format error.
					index = line.indexOf("=");
					if (index == -1) {
						reportError("File in wrong format in line " + lnr.getLineNumber() + " should contain =", true);
						return null;
					}
					left = line.substring(0, index).trim();
					value = line.substring(index + 1).trim();
					// Surrounding quotes are removed from the value; writeAsciiFile adds them to
					// type 2 values.
					if ((value.startsWith("\"")) && (value.endsWith("\""))) {
						value = value.substring(1, value.length()-1);
					}
					// Splits at the first dot, so "ifX.3.1" gives name "ifX" and keys "3.1"; a
					// name cannot contain a dot.
					index = left.indexOf(".");
					if (index != -1) {
						name = left.substring(0, index).trim();
						keys = left.substring(index + 1).trim();
					} else {
						name = left.trim();
						keys = "";
					}
					st = new StringTokenizer(keys, ".");
					while (st.hasMoreTokens()) {
						tmp = st.nextToken();
						// Rejoins a quoted index that contains dots. Example: keys "\"a.b\".5"
						// gives tokens "\"a", "b\"" and "5"; the first two are joined into
						// "\"a.b\"", the quote check below strips them to a.b, and key becomes
						// [a.b, 5].
						if ((tmp.startsWith("\"")) && (!tmp.endsWith("\""))) {
							tmpString=tmp;
							tmp=st.nextToken();
							while (!tmp.endsWith("\"")) {
								tmpString+="."+tmp;
								tmp=st.nextToken();
								if (tmp==null) {
									reportError("Wrong file format: unmatched quotes in line "+lnr.getLineNumber(),true);
									break;
								}	
							}	
							tmp=tmpString+"."+tmp;

						}
						// Quotes are stripped only when the index contains a dot; a quoted index
						// without a dot keeps its quotes.
						if ((tmp.indexOf(".") != -1) && (tmp.endsWith("\""))) {
							tmp = tmp.substring(1, tmp.length() - 1);
						}
						key.addElement(tmp);
					}
					pv = mt.createSetPduVariable(name, key, value);
					setBlockVars.addElement(pv);
					while ((line = lnr.readLine()) != null && line.equals("")) {
						counter -= 2;
					}
					if (line == null) {
						reportError("File in wrong format: unexpected end of file after line " + lnr.getLineNumber(), true);
						return null;
					}
					counter -= line.length() + 2;
				}
				// A block with no entries is still added, as an empty Vector.
				vars.addElement(setBlockVars);
				if (this.fileSize != 0) {
					p = (int) (((this.fileSize - counter) * 100) / this.fileSize);
					this.reportProgress(p + "/200", false);
				}
			}
		}catch(IOException e){
			// Each caught exception type is reported the same way, with the current line number,
			// and makes the result null.
			reportError("BrareBex: Error in line "+lnr.getLineNumber()+": ["+e+"]",true);
			vars = null;
		} catch(TelriToException me){
			reportError("BrareBex: Error in line "+lnr.getLineNumber()+": ["+me+"]",true);
			vars = null;
		} catch(BriraDorException de){
			reportError("BrareBex: Error in line "+lnr.getLineNumber()+": ["+de+"]",true);
			vars = null;
		} finally{
			try{
				lnr.close();
			}catch(IOException e){}
		}
		return vars;
	}
	/**
	 * Each element of pdu must be a byte array holding one encoded PDU. Whether or not an error
	 * occurs, the writer is flushed and closed, a final "200/200" reply is sent and "FINISH"
	 * follows.
	 */
	public void writeAsciiFile (Vector pdu) {
		if(!this.privateMibRootDetermined){
			// Only a Global.privateMibRoot that differs from the default is remapped
			if(!Global.privateMibRoot.equals(RND_PRIVATE_MIB_ROOT)){
				this.privateMibRoot = Global.privateMibRoot;  
				this.privateMibRootLength = this.privateMibRoot.length();
			}
			this.privateMibRootDetermined = true;
		}
		String tmp="";
		String tmp1="";
		MibTree mt = null;
		PduVariableForDisplay pv = null;
		String sep = File.separator;
		int i = -1, j = -1, k = -1;
		try{
			mt = new MibTree(Filer.getPath() + ".." + sep + "TelriTo" + sep + "auto");
			int size = pdu.size();
			for (i = 0; i < size; i++) {
				DranoDorPDU d = new DranoDorPDU((byte[]) pdu.elementAt(i), 0);
				int varNum = d.getNumberOfVariables();
				bw.write("SET //" + (i + 1));
				bw.newLine();
				bw.write("{");
				bw.newLine();
				for (j = 0; j < varNum; j++) {
					String oid = d.getOID(j);
					// Maps a non-default private root back to the default one, so MibTree resolves
					// the OID under the default root.
					if (this.privateMibRoot != null && oid.startsWith(privateMibRoot)) {
						oid = this.RND_PRIVATE_MIB_ROOT + oid.substring(this.privateMibRootLength);
					}
					// If no variable is found for the OID, only an empty line is written in its
					// place.
					pv = mt.getPduVariable(oid, d.getType(j), d.getValue(j));
					if (pv != null) {
						for (k = 0; k < pv.indices.size(); k++) {
							tmp1=(String)pv.indices.elementAt(k);
							// Type 2 indices that contain a dot are quoted, so readAsciiFile can
							// rejoin them.
							if (pv.indexTypes[k]==2) {
								if ((tmp1.indexOf(".") != -1)){
									tmp1="\""+tmp1+"\"";
								}
							}	
							tmp+="."+tmp1;
						}
						bw.write(pv.name + tmp + "=");
						if (d.getType(j) == 2) {
							bw.write("\"");
							bw.write(pv.value);
							bw.write("\"");
						} else {
							bw.write(pv.value);
						}
					}
					bw.newLine();
					// Reset per variable so indices do not carry into the next line.
					tmp="";
					}
				bw.write("}");
				bw.newLine();
				bw.flush();
				// Example: with size 4, finishing block 1 gives 1*100/4+100 = 125; the last block
				// reports 175 and "200/200" comes at the end.
				int p=(i * 100 / size) + 100;
				this.reportProgress(p + "/200", false);
			}
       } catch (IOException e) {
	     	this.reportError("BrareBex.writeAsciiFile: Error: "+this.location(i, j)+"["+e+"]",true);
       } catch (DranoDorException re){
        	this.reportError("BrareBex.writeAsciiFile: Error: "+this.location(i, j)+"["+re+"]",true);
       } catch (TelriToException e){
        	this.reportError("BrareBex.writeAsciiFile: Error: "+this.location(i, j)+"["+e+"]",true);
       } catch (BriraDorException e) {
				this.reportError("BriraDorException: [" + e + "]", true);
	   } catch (Exception e) {
				// Also catches failures such as an element that is not a byte array.
				this.reportError("Exception: [" + e +"] "+this.location(i,j)+" index = "+ k, true);
		} finally{
				try{
						this.bw.flush();
						this.bw.close();
			    }catch(IOException e){}
		}
		// Runs after errors too, so a reported error is followed by this last reply and another
		// "FINISH".
		this.reportProgress("200/200", true);
		if (this.comm != null) {
			this.comm.callBack("FINISH");
		}

}
	/**
	 * Builds a 1-based position text for error messages; a negative number is left out. Example:
	 * (2, -1) gives " in pdu number 3 ".
	 */
	private String location(int pduNumber,int varNumber){
		String error="";
		if (pduNumber>=0){
			error+=" in pdu number "+(pduNumber+1);
		}
		if (varNumber >=0){
			error+=", variable number"+(varNumber+1);
		}
		if (error.length()>0){
			error+=" ";
		}
		return error;
	}
}
