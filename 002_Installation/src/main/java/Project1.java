/*
 * Processes every subdirectory accepted by DirectoriesFilter in the input directory. For each one
 * it gets a key from license.txt, takes a name from the <type>.ini properties, zips the directory
 * into a sibling .zip and XOR-encrypts that zip into a sibling .enc file that starts with an
 * encrypted header. The zip is then deleted. Instances built from a file pair do the encryption or
 * decryption on open streams. Instances built from a directory and key look for the file whose
 * header decrypts correctly under that key.
 */
import Components.MessageBox;

import Utility.DirectoriesFilter;
import Utility.ExtensionFilter;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

// Zips and encrypts every subdirectory of an input directory. Each directory
// keeps its key in license.txt (created when missing) and an <type>.ini file
// naming the company or device; all names and keys are written to
// outputKeys.txt in the input directory.

public class Project1 {

    /**
     * Known plaintext (18 characters) that is XORed with the key and written ahead of the data, so
     * that a candidate key can be checked by decrypting it back.
     */
    private final String wantedHeader ="ConfigMasterRADLAN";
    /**
     * Byte length of the input file, narrowed to int; encryptNow and decryptNow size their buffers
     * from it.
     */
    private int size;          
    /**
     * True for the file constructor and false for the directory constructor. encryptNow and
     * decryptNow return false when it is false, and findFileWithKey returns null when it is true.
     */
    private boolean bEncrypt = true;   
    private byte[] data;           
    /**
     * Each XOR step takes achkey[i % key.length()] and keeps only its low 8 bits.
     */
    private char[] achkey;           
    private String inFileName;     
    private String outFileName;  
    private String key;
    private String dir;
    
    /**
     * Streams are opened by the file constructor or by findFileWithKey; closeFiles expects both to
     * be non-null.
     */
    private File file = null;
    private FileInputStream in = null;
    private FileOutputStream myOut=null;
    /**
     * Number of characters in a newly generated key.
     */
    public static final int KEY_LENGTH = 20;
    public static final String ENCRYPTED_FILE_EXTENSION = "enc";

    /**
     * Reads the next wantedHeader.length() bytes from in and XORs byte i with key character i mod
     * key length. For example, with a key of length 5, header byte 7 uses achkey[2]. The stream
     * position moves past the header.
     */
    public String getHeader()throws IOException{
        byte[] abh=new byte[wantedHeader.length()];
        in.read(abh,0,wantedHeader.length());
        String tmpStr=new String(abh);
        char[] ach=tmpStr.toCharArray();
        for (int i=0; i<wantedHeader.length(); i++){
            ach[i]=(char)((byte)achkey[i%key.length()]^abh[i]);
        }
        return new String(ach);
    }

    /**
     * Builds the 18 header bytes from key.getBytes() rather than achkey. The two agree when the
     * key is ASCII, and generated keys always are under an ASCII-compatible default charset.
     */
    public  byte[] getEncryptedHeader(){
        //getting the encrypted string
        int j=key.length();
        byte[] abh=key.getBytes();
        byte[] achencrypted=new byte[wantedHeader.length()];
        byte[] achCMString=wantedHeader.getBytes();
        for (int i=0; i<wantedHeader.length(); i++){
            achencrypted[i]=(byte)(achCMString[i]^abh[i%j]);
        }
        return achencrypted;
    }
    
        
    /**
     * Opens both streams at once, so the output file is created or truncated even if encryption
     * never runs. An open failure is logged and rethrown.
     */
    public Project1(  String inFileName,  String outFileName,  String key) throws IOException {
        
        this.inFileName=inFileName;
        this.outFileName=outFileName;
        this.key=key;
        this.achkey= key.toCharArray();
        
        bEncrypt = true;
         
        try {
            file = new File(inFileName);
            size = (int) file.length();
            in = new FileInputStream(file);
            myOut = new FileOutputStream(outFileName);
            data = new byte[size];
        }
        catch (IOException e) {
          System.err.println("Error opening file["+e+"]");
          throw(e);
        }      
    }
    
    /**
     * Opens no streams; instances built this way are meant for findFileWithKey.
     */
    public Project1(String dir, String key){
        this.dir = dir;
        this.key = key;
        this.achkey = key.toCharArray();
        this.bEncrypt = false;
        
    }
    
    /**
     * Write failures are only logged, so encryption goes on without the header.
     */
    private void apendHeaderToOutputfile(){
        try{
            myOut.write(getEncryptedHeader());
        }catch (IOException e) {
          System.err.println("Error trying to write to file");
        }      
    }
    
    /**
     * Only valid for file-constructor instances, because the directory constructor leaves both
     * streams null.
     */
    public void closeFiles(){
        try{
            myOut.close();
            in.close();        
        }
        catch (IOException e) {
          System.err.println("Can Not Close files");
        }      
    }
  
    /**
     * args[0] is the input directory and args[1] the directory type. error never returns, because
     * it exits the JVM.
     */
    public static void main(String[] args){
       
        String fileSeparator    = (String) System.getProperties().get("file.separator");
        String lineSeparator    = (String) System.getProperties().get("line.separator");
        String licenseFileName  = "license.txt";
        // Declared outside the loop. For a type other than vendor or zoom neither branch sets it,
        // so every entry keeps the empty string.
        String outputKeyName    = "";
      
        if (args.length==0){
          error("Usage: Project1 <input directory>");  
        }
        
        if (args.length==1){
          error("Usage: Project1 <type of the files for encryption>");  
        }

        String inputDirectoryName = args[0];  
        String typeOfDirectories  = args[1];
        String iniFileName        = typeOfDirectories+".ini"; 
    
        File   inputDirectory= new File(inputDirectoryName);
        
        if ( !inputDirectory.exists()){
            error("Input directory "+inputDirectoryName+" does not exist");            
        }
        
        // The trailing separator lets subdirectory names be appended directly to form full paths.
        inputDirectoryName = inputDirectoryName + fileSeparator ;

        BufferedWriter       bos    = null;
        DataInputStream      dis    = null;
        DataOutputStream     dos    = null;
        
        // Each entry is: <name> <license file key>
        // This vector is used for building the outputKeys file, one line per
        // directory holding the name and its key, separated by a space.

        try{    
            
            String   [] listOfDirectories = inputDirectory.list(new DirectoriesFilter());
            Vector          outputKeys    = new Vector();
            
            for (int i=0; i<listOfDirectories.length; i++){
                
                // Replaces each entry with its full path; everything below, including the .zip and
                // .enc names, uses this path.
                listOfDirectories[i] = inputDirectoryName+listOfDirectories[i];
                String key = "";
                byte[] b;
                File licenseFile = new File(listOfDirectories[i]+fileSeparator+licenseFileName);
                
                // If licence file does not exist, create it
                
                if (!licenseFile.exists()){
                    Random keyGen = new SecureRandom();
                    b = new byte[KEY_LENGTH];
                    byte[] nb = new byte[1];
                    
                    for (int j=0; j<b.length; j++){
                        char currentCharacter;
                        
                        // Redraws a random byte until it decodes to a letter or digit below 'z',
                        // so keys use 0-9, A-Z and a-y.
                        do{
                            keyGen.nextBytes(nb);
                            currentCharacter = new String(nb).charAt(0);
                            
                        } while ((currentCharacter>=(byte)'z' || !Character.isLetterOrDigit(currentCharacter)));
                        
                        // Stores the raw byte, which equals the accepted ASCII character.
                        b[j] =  nb[0];
                    }
                    
                    key = new String(b);
                    
                    // writeBytes writes the low byte of each character, so the file holds exactly
                    // the 20 key bytes.
                    dos = new DataOutputStream( new FileOutputStream(licenseFile) );
                    dos.writeBytes(key);
                    dos.flush();
                    dos.close();
                    dos = null;
                    
                }
                // If license file already exists, read it in
                else {
                    
                    // Reads the whole file in one go. trim drops surrounding whitespace such as a
                    // trailing newline, so a hand-written key may have any length.
                    dis = new DataInputStream( new FileInputStream(licenseFile));
                    b   = new byte[dis.available()];
                    dis.readFully(b);
                    dis.close();
                    dis = null;
                    
                    key = new String(b).trim();
                }

                // Now ready to read in the ini file of this working directory
             
                File iniFile = new File(listOfDirectories[i]+ fileSeparator + iniFileName);
                
                Properties dirProperties = new Properties();
                // A missing ini file raises FileNotFoundException, which ends the whole run
                // through error before outputKeys.txt is written.
                dis = new DataInputStream( new FileInputStream(iniFile));
                dirProperties.load(dis);
                try{dis.close();} catch(IOException ioe) {}
                dis = null;
                
                // Extract properties from the properties
                // ACTION: vendor
                
                if (typeOfDirectories.equals("vendor")){
                    // A missing property shows an error and exits, so no null name reaches the
                    // padding code.
                    outputKeyName = (String) dirProperties.get("companyName"); 
                    if (outputKeyName==null)
                        error("No company name for vendor "+listOfDirectories[i]);
                    
                }
                else if (typeOfDirectories.equals("zoom")){
                    outputKeyName =(String) dirProperties.get("deviceName");
                    if (outputKeyName==null)
                        error("No device name for zoom "+listOfDirectories[i]);
                }
                
                
               // put the information about the key, product in the vector
                
                String[] outputKeyPair = new String[2];
                outputKeyPair[0] = outputKeyName;
                outputKeyPair[1] = key;
                // This pair is padded in place later, before being written.
                outputKeys.addElement(outputKeyPair);
                
             
                // zip all files, encrypt it
                
                File file = new File(listOfDirectories[i]+".zip");
                   
                // Deletes a leftover zip from an earlier run before the new archive is written.
                if (file.exists()) {
                    file.delete();
                }

                // zip the directory's files and folders, named relative to it
                
                File directory = new File(listOfDirectories[i]);
                ZipHandler zipper = new ZipHandler();
                zipper.handleExceptionsYourself(false);
                zipper.setOutputStream(new FileOutputStream(file));
                zipper.createZip(directory.getPath(), directory.list());
                System.out.println("Encrypting "+listOfDirectories[i]+"."+ENCRYPTED_FILE_EXTENSION);
                // A separate instance encrypts the zip into <dir>.enc. closeFiles runs before
                // delete so the zip's input stream is released first.
                Project1 encrypter =new Project1(file.getPath(), listOfDirectories[i]+"."+ENCRYPTED_FILE_EXTENSION,key);
                encrypter.encryptNow();
                encrypter.closeFiles();
                file.delete();
             
            }
            
        // build the new file with data about the files encrypted, and their keys
            
            int maxLength = 0;
            // Two passes over the vector: the first finds the longest name, the second pads every
            // name to that length.
            Enumeration outputKeysList = outputKeys.elements();

            // finding the longest name

            while(outputKeysList.hasMoreElements()) {
                String[] outputKeyPair = (String[])outputKeysList.nextElement();
                int length;
                if ((length = outputKeyPair[0].length()) > maxLength) {
                    maxLength = length;                    
                }
            }

            // Padding every name with trailing spaces to keep columns      
  
            Enumeration outputKeysList1 = outputKeys.elements();
            while(outputKeysList1.hasMoreElements()) {
                String[] outputKeyPair = (String[]) outputKeysList1.nextElement();
                // Appends one space per missing character. For example, with maxLength 7 the name
                // "abc" gains 4 spaces, and the later " " separator puts every key in the same
                // column.
                for (int j=outputKeyPair[0].length(); j< maxLength; j++) {
                    String s = (String) outputKeyPair[0];
                    outputKeyPair[0] = s + " ";
                }
            }
                        
            int vSize = (outputKeys!=null)?outputKeys.size():0;
            
            // With no subdirectories the vector is empty and outputKeys.txt is not written.
            if (vSize>0){
                StringBuffer    temp = new StringBuffer();
            
                for (int i=0; i<vSize; i++){
                    String[] outputKeyPair = (String[]) outputKeys.elementAt(i);
                    temp.append(outputKeyPair[0]+" "+outputKeyPair[1]+lineSeparator);
                    
                    
                }
                String data = temp.toString();
            
                // Save the data into file
            
                bos = new BufferedWriter( new FileWriter(inputDirectory+fileSeparator+"outputKeys.txt") );
                bos.write(data);
                bos.flush();
                bos.close();
            }

               
        }
        catch(FileNotFoundException fileNotFound){
            error("File not found["+fileNotFound+"]");
        }
        catch(IOException ioProblem){
            error("IO problem["+ioProblem+"]");
        }
        finally {
        
            // Closes any stream left open when an exception interrupted the loop between opening
            // and closing it.
            if (dis!= null){try{dis.close();}catch(Exception e){}}
            if (dos!= null){try{dos.close();}catch(Exception e){}}
            if (bos!= null){try{bos.close();}catch(Exception e){}}
        }       

        // Reached only when nothing called error, because error exits.
        System.out.println("Information successfully processed");
    }
    
    /**
     * The output is the 18 header bytes followed by size data bytes, each XORed with the key. The
     * key index restarts at 0 for the data, so with a 20-character key data byte 25 uses
     * achkey[5].
     */
    public boolean encryptNow() {
       
        byte[]  data = new byte[size];
        byte[]  encrypteddata = new byte[size];

        // Both buffers are allocated before this check, even for instances that return false here.
        if (!bEncrypt) return false;
        try {      
            in.read(data);  
            apendHeaderToOutputfile();
            
            for (int i=0; i<size; i++){
                encrypteddata[i]=(byte)(achkey[i%key.length()]^data[i]);
            }
            
            myOut.write(encrypteddata);
        }
        catch (IOException e) {
            System.err.println("Error trying to read file");
        }      
        return true;
    }
    
    /**
     * Returns bare file names, not paths, of the entries in dir that are accepted by
     * ExtensionFilter for "."+ext. Returns null if listing fails, after printing the exception.
     */
    public String[] getFiles(String dir, String ext) {
        String list[] = null;
        try {
            File path = new File(dir);            
            list = path.list(new ExtensionFilter("." + ext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    /**
     * Returns the first file name whose header decrypts to wantedHeader under this key, or null if
     * none does. As a side effect it leaves inFileName, file and size set to the last file
     * examined, and closes each input stream in the finally block.
     */
    public String findFileWithKey(String ext) {
        
        String list[] = getFiles(dir, ext);
        if (bEncrypt || list==null) return null;

        for (int i=0; i<list.length; i++) {
            inFileName = list[i];
            // Joins the path with "/" rather than the platform separator.
            String fn = dir+"/"+inFileName;
            file = new File(fn);
            size = (int) file.length();
            try {
                in = new FileInputStream(file);                    
                // isAgoodKey consumes the header bytes from the freshly opened stream.
                if (isAgoodKey()){ 
                    return inFileName;
                }
            }
            catch (IOException e1) {}
            finally {
                try {
                    in.close();
                }
                catch (Exception e) {}
            }
        }

        return null;
    }

    /**
     * Blocks until one line is read from standard input; read errors are ignored.
     */
    private static void pause() {
        BufferedReader Inp = new BufferedReader(new InputStreamReader(System.in));
        try {            
            Inp.readLine();
        }
        catch (IOException x) {}
    }    
    
    /**
     * Mirrors encryptNow: skips the 18 header bytes and XORs the rest, starting again from key
     * index 0. For example, a 118-byte file yields 100 bytes of output.
     */
    public boolean decryptNow() {

        byte[] data = new byte[size];

        // Runs only on file-constructor instances, because the directory constructor sets bEncrypt
        // to false.
        if (!bEncrypt) return false;        
        try {
            in.read(data);
            int j=wantedHeader.length();
            byte[] decrypteddata = new byte[size-j];

            for (int i=0; i<size-j; i++){
                decrypteddata[i]=(byte)(achkey[i%key.length()]^data[i+j]);
                
            }

            myOut.write(decrypteddata);
        }catch (IOException e) {
              System.err.println("Error opening "+inFileName);
        }  
        return true;
    }  

    /**
     * Decrypts the header at the current stream position and compares it with wantedHeader.
     */
    public boolean isAgoodKey() throws IOException{

        if (getHeader().equals(wantedHeader)){
            return true;
        }
        return false;
    }

    /**
     * Exits without showing a dialog.
     */
    private static void error() {
        error(null);
    }
    
    /**
     * When the message is non-null it shows it in a MessageBox titled with the text
     * Install.translateText returns. In every case it then exits with status 1, so callers never
     * continue past it.
     */
    private static void error(String message) {
        final int ABNORMAL_TERMINATION = 1;

        if (message != null) {

            MessageBox error = new MessageBox(new Frame(), Install.translateText("ERROR !!!"), message, "");
            error.show();
        }
            
        System.exit(ABNORMAL_TERMINATION);
    }    
}
