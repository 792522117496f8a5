/*
 * Reads and writes ZIP archives for the installer, giving names with the platform separator and
 * byte counts taken from compressed sizes. To read, call setFile, then getZipDirTree, which walks
 * the archive once through tmpzIn to collect directory names and total compressed bytes and then
 * reopens zIn on the same file. Then alternate readZipEntryName and readZipEntryData for each
 * entry. To write, call setOutputStream and then one createZip overload, which closes zOut when it
 * finishes. The handleException flag decides whether write errors are logged or rethrown.
 */
package Utility;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipHandler{

    //private objects and fields
    private ZipOutputStream zOut                = null;
    /**
     * Stream used for the per-entry reads of readZipEntryName and readZipEntryData.
     */
    private ZipInputStream  zIn                 = null;
    /**
     * Stream consumed only by the directory scan in getZipDirTree, which closes it and sets it to
     * null.
     */
    private ZipInputStream  tmpzIn              = null;
    /**
     * Kept so getZipDirTree can reopen zIn at the start of the archive after the scan.
     */
    private File            file                = null;
    private String          sep                 = File.separator;

    private long            entryTotalBytes     = 0L;
    /**
     * Sum of compressed sizes of all entries, filled by getZipDirTree.
     */
    private long            totalBytes          = 0L;
    /**
     * When true, createZip logs errors; when false, it throws them as a new IOException.
     */
    private boolean         handleException     = true;
    /**
     * Recursion depth of the directory-walking createZip; only depth 0 may close zOut.
     */
    private int             zipDepth            = 0;
    /**
     * Entry most recently opened by readZipEntryName, whose size readZipEntryData reports.
     */
    private ZipEntry        currentEntry        = null;

    /**
     * Copies the rest of the current zIn entry to output through a 2048-byte buffer and flushes
     * it; output itself is left open for the caller.
     */
    public long readZipEntryData(OutputStream output) {

        int bytesNum = 0;
        byte[] buffer = new byte[2048];
        BufferedOutputStream out = new BufferedOutputStream(output);
        boolean done = false;

        try{
            while ((bytesNum = zIn.read(buffer)) != -1){
                out.write(buffer,0,bytesNum);
            }
            out.flush();
        }catch(EOFException e){
            if(out != null){
                try{
                    out.flush();
                }catch(IOException e1){
                    Logger.dump("Utility.CreateZip.readZipEntryData:: Error: [ " + e + " ]");
                }
            }
        }catch(IOException e){
            Logger.dump("Utility.CreateZip.readZipEntryData:: Error: [ " + e + " ]");
        }
        // Returns the compressed size of the entry opened by the last readZipEntryName call, not
        // the bytes copied here.
        if (currentEntry != null)
            entryTotalBytes = currentEntry.getCompressedSize();
        return entryTotalBytes;
    }

    /**
     * Entry sizes are read after closeEntry has skipped the entry's data, and the trailing '/' of
     * a directory name is cut before separators are converted; for example "lib/sub/" becomes
     * "lib" plus the separator plus "sub".
     */
    public Vector getZipDirTree() {

        Vector  dirTree = new Vector();
        ZipEntry ze = null;
        String  name = null;

        try {
        	try {
				totalBytes = 0L;
				while ((ze = tmpzIn.getNextEntry()) != null) {
                    // Skipping the entry data moves tmpzIn to the next entry header.
                    tmpzIn.closeEntry();
                    totalBytes += ze.getCompressedSize();
                    if(ze.isDirectory()) {
                        name = ze.getName();
                        name = name.substring(0,name.length()-1);
                        name = fixName(name);
                        dirTree.addElement(name);
                    }
                }
			} catch ( EOFException e ) {
                if ( name != null && name.endsWith("/")){
                    name = fixName(name);
                    System.err.println("name");
                    dirTree.addElement(name);
                }
                try{
                    tmpzIn.close();
                    tmpzIn = null;
                }catch(IOException e1){}
			} catch (IOException e) {
                Logger.dump ("Error1: [ " + e + " ]");
			}
        }catch(Throwable e){
            Logger.dump ("Error1: [ " + e + " ]");
        }

        if ( tmpzIn != null ) {
            try{
                tmpzIn.close();
            }catch(IOException e1){}
            tmpzIn = null;
        }

        // Reopening here is what lets the later readZipEntryName calls start from the first entry;
        // an open failure is ignored and leaves zIn unchanged.
        try{
            zIn = new ZipInputStream( new DataInputStream( new FileInputStream( file ) ) );
        }catch(IOException e2){}

        return dirTree;
    }

    public void setInputStream(InputStream input) {
        zIn = new ZipInputStream( new DataInputStream( input ) );
        tmpzIn = new ZipInputStream( new DataInputStream( input ) );
    }

    public void setOutputStream(OutputStream output){
        zOut = new ZipOutputStream(new BufferedOutputStream( output));
        zOut.setLevel(Deflater.BEST_COMPRESSION);
    }

    /**
     * Moves zIn to the next entry and returns its name with platform separators, or null when no
     * entries remain or a read fails.
     */
    public String readZipEntryName() {

        ZipEntry ze = null;

        try {
            ze = zIn.getNextEntry();
            // Saved so a following readZipEntryData can report this entry's compressed size.
            currentEntry = ze;
        } catch ( EOFException e ) {
            if ( ze != null ) {
                entryTotalBytes = ze.getCompressedSize();
                System.err.println(".");
            return fixName(ze.getName());
            }
            return null;
        } catch (IOException e) {
            Logger.dump("Utility.CreateZip.readZipEntryName:: Error: [ " + e + " ]");
            return null;
        }
        if ( ze != null ) {
            entryTotalBytes = ze.getCompressedSize();
            System.err.print(".");
            return fixName(ze.getName());
        }
        return null;
    }

    /**
     * Pass false to have createZip rethrow failures; the default is to log them.
     */
    public void handleExceptionsYourself(boolean handle) {
        handleException = handle;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * Writes the whole stream as one entry named entryName and then closes zOut, so
     * setOutputStream must be called again before more entries can be written.
     */
    public void createZip(InputStream i, String entryName)
        throws IOException {

        int bytesNum = 0;
        byte[] buffer = new byte[2048];
        DataInputStream in = new DataInputStream(i);

        ZipEntry ze = null;

        ze = new ZipEntry(entryName);

        try{
            if(zOut == null)
                throw new IOException("No output file given");

            zOut.putNextEntry(ze);
            while((bytesNum = in.read(buffer)) != -1){
                zOut.write(buffer,0,bytesNum);
            }

            zOut.flush();
            zOut.closeEntry();
        }catch(IOException e){

            String exceptionString = "Utility.CreateZip.createZipFile:: Error: [ " + e + " ]";

            if(handleException == false){
                throw new IOException(exceptionString);
            }
            else{
                Logger.dump(exceptionString);
            }/*EO else handle */

        }finally{
            if(zOut != null){
                try{zOut.close();}catch(IOException e){}
            }
        }//EO try	&catch	&finally
    }

    /**
     * initialzePath defenes a directory. all files in initialPath and subdirectories will be zipped.
     * full path names will not be used, path will be trimmed from result zip.
     */
    public void createZip(String initialPath, Vector entries)
                throws IOException
    {
        Object[] entriesArray = new Object[entries.size()];
        entries.copyInto(entriesArray);
        createZip(initialPath, entriesArray);
    }

    /**
     * Each entry is a path relative to initialPath. A file becomes a ZIP entry named by the text
     * after initialPath with '/' separators. For example, initialPath "C:\app" and entry
     * "bin\a.txt" give "/bin/a.txt", keeping the leading slash. A directory adds no entry of its
     * own; its children are zipped by a recursive call.
     */
    public void createZip(String initialPath, Object[] entries)
                throws IOException
    {
        int bytesNum = 0;
        byte[] buffer = new byte[2048];
        DataInputStream in = null;
        try{
            if(zOut == null)
                throw new IOException("No output file given");

            for (int j=0; j<entries.length; j++) {
                // Names are joined with the separator field, so entries must use the platform
                // separator.
                File file = new File(initialPath + sep + (String)entries[j]);
                if (!file.isDirectory()) {

                    in = new  DataInputStream(new FileInputStream (file));
                    ZipEntry ze = new ZipEntry
                            (file.toString().substring(file.toString().indexOf(initialPath)+initialPath.length()).replace(File.separatorChar, '/'));

                    zOut.putNextEntry(ze);
                    while((bytesNum = in.read(buffer)) != -1){
                        zOut.write(buffer,0,bytesNum);
                    }
                    zOut.flush();
                    zOut.closeEntry();
                    // Each stream is closed once its entry is written; the finally block covers
                    // only the one still open when an error occurs.
                    in.close();
                }else{
                    Object[] filesList = file.list();
                    if (filesList == null)
                        throw new IOException("cannot list " + file);
                    Object[] subEntries = new Object[filesList.length];
                    for (int k=0; k<filesList.length; k++)
                        subEntries[k] = (String)entries[j] + sep + (String)filesList[k];
                    // Nested calls leave zOut open; only the outermost call closes it.
                    zipDepth++;
                    try{
                        createZip(initialPath, subEntries);
                    }finally{
                        zipDepth--;
                    }
                }
            }
        }catch(IOException e){

            // Errors caught inside a nested call are logged or rethrown there first, so with
            // rethrowing on, the outer call wraps the message again.
            String exceptionString = "Utility.CreateZip.createZipFile:: Error: [ " + e + " ]";

            if(handleException == false){
                throw new IOException(exceptionString);
            }
            else{
                Logger.dump(exceptionString);
            }/*EO else handle */

        }finally{
            if(zOut != null && zipDepth == 0)
                try{zOut.close();}catch(IOException e){}

            if(in != null)
                try{in.close();}catch(IOException e){}
        }//EO try	&catch	&finally
    }

    /**
     * Called by the garbage collector; closes each of the three streams that is still set, and
     * stops at the first close that fails.
     */
    public void finalize(){
        try{
            if ( zOut != null )
                zOut.close();
            if ( zIn != null )
                zIn.close();
            if ( tmpzIn != null )
                tmpzIn.close();
        }catch(IOException e){}
    }

    /**
     * Opens only tmpzIn for the directory scan; zIn is opened later by getZipDirTree. If the file
     * cannot be opened, the error is logged and printed and the JVM exits with status 0.
     */
    public void setFile(File zipFile) {
        try{
            file = zipFile;
            tmpzIn =  new ZipInputStream( new DataInputStream( new FileInputStream( zipFile ) ) );
        }catch(IOException e){
            Logger.dump("setFile - Error: [" + e + "]");
            System.err.println("setFile - Error: [" + e + "]");
            System.exit(0);
        }
    }

    /**
     * Converts both '\\' and '/' to File.separatorChar, so names look the same whichever separator
     * the archive used.
     */
    private String fixName(String name) {
        name = name.replace('\\', File.separatorChar);
        name = name.replace('/', File.separatorChar);

        return name;
    }
}
