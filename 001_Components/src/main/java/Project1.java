/*
 * Packs each subdirectory of an input directory into an encrypted archive and records the key used
 * for it. main walks the subdirectories, reuses or creates a per-directory key in license.txt, and
 * reads a display name from an .ini file. It then zips the directory with an external program,
 * builds a Project1 with the three-argument constructor, and calls encryptNow then closeFiles. The
 * cipher is a repeating-key XOR whose output starts with a fixed marker XORed with the key, so
 * isAgoodKey and findFileWithKey can test whether a key fits a file. Names and keys end up aligned
 * in outputKeys.txt.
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
import java.util.Vector;

//-----------------------------------------------------------------------------

public class Project1 {

/**
 * Plain text of the 18-character marker written, XORed with the key, at the start of every
 * encrypted file; decryption skips this many bytes.
 */
private final String wantedHeader = "ConfigMasterRADLAN";

/**
 * Input file length cast to int; it sizes the read buffers in encryptNow and decryptNow.
 */
private int size;
/**
 * True for the file-to-file constructor and false for the directory constructor; encryptNow,
 * decryptNow and findFileWithKey check it and return early when the object is the other kind.
 */
private boolean bEncrypt = true;
private byte[] data;
/**
 * Each key char is cast to byte before the XOR, so only its low 8 bits count.
 */
private char[] keyChars;

private String inFileName;
private String outFileName;
private String key;
private String dir;
private File file = null;
/**
 * getHeader and encryptNow both read from this stream's current position, so a header check
 * consumes the first header-length bytes.
 */
private FileInputStream in = null;
private FileOutputStream myOut = null;

  
/**
 * Number of random key bytes main writes to a new license.txt.
 */
public static final int KEY_LENGTH = 20;
public static final String ENCRYPTED_FILE_EXTENSION = "enc";

//-----------------------------------------------------------------------------

public String getHeader() throws IOException {

// Reads header-length bytes from in and XORs byte i with key char i modulo the key length; with
// the right key this gives back the marker. With a 5-char key, byte 7 uses key char 2.
byte[] encrypted = new byte[wantedHeader.length()];
char[] tmpWantedHeader;
char[] tmpOutput;

tmpWantedHeader = wantedHeader.toCharArray();
in.read(encrypted, 0, wantedHeader.length());
String tmpStr = new String(encrypted);
tmpOutput = tmpStr.toCharArray();

for (int i = 0; i < wantedHeader.length(); i++) {
    tmpOutput[i] = (char)(((byte)keyChars[i % key.length()]) ^ encrypted[i]);
}

return new String(tmpOutput);

}

//-----------------------------------------------------------------------------

public byte[] getEncryptedHeader() {

   // Marker bytes written before the data: header byte i XOR key byte i modulo the key length,
   // both taken with getBytes in the default charset.
   int keyLength = key.length();
   byte[] keyBytes = key.getBytes();
   byte[] encryptedHeader = new byte[wantedHeader.length()];
   byte[] headerBytes = wantedHeader.getBytes();
   for (int i = 0; i < wantedHeader.length(); i++) {
     encryptedHeader[i] = (byte)(headerBytes[i] ^ keyBytes[i % keyLength]);
     }
   return encryptedHeader;

   }

// ----------------------------------------------------------------------------

public Project1(String inFileName, String outFileName, String key) throws IOException {

// File mode: opening the FileOutputStream creates or truncates the output file here, before any
// data is written; an open failure is printed and rethrown.
this.inFileName = inFileName;
this.outFileName = outFileName;
this.key        = key;

keyChars = key.toCharArray();

bEncrypt = true;
try {
    file = new File(inFileName);
    size = (int)file.length();
    in =   new FileInputStream(file);
    myOut =new FileOutputStream(outFileName);
    data=  new byte[size];   
    }
  catch (IOException e) {
    System.err.println("Error opening file[" + e + "]");
    throw e;
    }

}

//-----------------------------------------------------------------------------

public Project1(String dir, String key) {
    
   // Directory mode opens no files here; findFileWithKey opens each candidate in turn.
   this.dir = dir;
   this.key = key;

   keyChars = key.toCharArray();

   bEncrypt = false;
   }

//-----------------------------------------------------------------------------

private void apendHeaderToOutputfile() {

try {
    // Must run while the output is still empty so the marker comes before the data; a write
    // failure is only printed.
    myOut.write(getEncryptedHeader());
}
catch (IOException e) {
    System.err.println("Error trying to write to file");
    }
}

//-----------------------------------------------------------------------------

public void closeFiles() {

try {
    myOut.close();
    in.close();
    }
catch (IOException e) {
    System.err.println("Can Not Close files");
    }

}

//-----------------------------------------------------------------------------

public static void main(String[] args) {

String fileSeparator = (String) System.getProperties().get("file.separator"); // "/" or "\"
String lineSeparator = (String) System.getProperties().get("line.separator");

String licenseFileName = "license.txt";
String outputKeyName   = "";


// Both arguments are required: args[0] is the parent directory and args[1] the directory type,
// which also names the .ini file read from each subdirectory, e.g. "vendor" gives vendor.ini.
// error exits, so nothing below runs with fewer than two arguments.
if (args.length == 0) {
    error ("Usage: Project1 <input directory>"); // error() will exit program.
    }
if (args.length == 1) {
    error ("Usage: Project1 <type of the files for encryption>"); // error() will exit program.
    }

String inputDirectoryName = args[0];
String typeOfDirectories  = args[1];
String iniFileName        = typeOfDirectories + ".ini";

File inputDirectory = new File(inputDirectoryName);
if (! inputDirectory.exists())  {
  error ("Input directory " + inputDirectoryName + " does not exist"); // error() will exit program.
  }

// The trailing separator lets subdirectory names be appended directly below.
inputDirectoryName = inputDirectoryName + fileSeparator;

BufferedWriter bos =null;
DataInputStream dis =null;
DataOutputStream dos =null;

try {
  
  // Only entries accepted by DirectoriesFilter are processed; each gets one key, one outputKeys
  // entry and one .enc file.
  String[] listOfDirectories = inputDirectory.list(new DirectoriesFilter());
  Vector outputKeys = new Vector();
  String key;
  
  for (int i = 0; i < listOfDirectories.length; i++) {
      
       listOfDirectories[i] = inputDirectoryName + listOfDirectories[i];
       File licenseFile = new File(listOfDirectories[i] +  fileSeparator + licenseFileName);
       byte[] b;
       // With no license.txt a new key is made and saved there, so later runs reuse the same key
       // for that directory.
       if (! licenseFile.exists()) {
           SecureRandom keyGen = new SecureRandom();
           b = new byte[KEY_LENGTH];
           byte[] nb = new byte[1];
           // Each key byte is redrawn until its char, decoded from one random byte in the default
           // charset, is a letter or digit below 'z'. The key therefore uses only 0-9, A-Z and
           // a-y.
           for (int j = 0; j < b.length; j++) {
		     char candidate;
               do {
	             keyGen.nextBytes(nb);
                 candidate = new String(nb).charAt(0);
                    }
               while(! ((candidate < 'z') && Character.isLetterOrDigit(candidate))) ;
               b[j] = nb[0];
	           }
           key = new String(b);
           dos = new DataOutputStream(new FileOutputStream(licenseFile));
           dos.writeBytes(key);
           dos.flush();
           dos.close();
           dos = null;
           }
       else {
           // An existing key is read whole, with available() as its size, and trimmed, so a
           // trailing newline is not part of the key.
           dis = new DataInputStream(new FileInputStream(licenseFile));
           b = new byte[dis.available()];
           dis.readFully(b);
           dis.close();
           dis = null;
           key = new String(b).trim();
           }
         
       File iniFile = new File(listOfDirectories[i] + fileSeparator  + iniFileName);
       Properties dirProperties = new Properties();
       // A missing .ini file throws FileNotFoundException, which the catch below turns into
       // program exit.
       dis = new DataInputStream(new FileInputStream(iniFile));
       dirProperties.load(dis);
       try{ dis.close(); } catch (IOException e) {}
       dis = null;
       
       // vendor directories are named by companyName and zoom by deviceName; a missing property
       // ends the program. For any other type, outputKeyName is not set here and keeps its current
       // value.
       if (typeOfDirectories.equals("vendor")) {
           outputKeyName = (String) dirProperties.get("companyName");
           if (outputKeyName == null) {
               error("No company name for vendor " + listOfDirectories[i]);
               }
           }
       else {
           if (typeOfDirectories.equals("zoom")) {
               outputKeyName = (String) dirProperties.get("deviceName");
                if (outputKeyName == null) {
                    error("No device name for zoom " + listOfDirectories[i]);
                    }
               }
           }
        String[] outputKeyPair = new String[2];
        outputKeyPair[0] = outputKeyName;
        outputKeyPair[1] = key;
        outputKeys.addElement(outputKeyPair);

       // The archive is created next to the subdirectory as <subdir>.zip. Any old archive is
       // deleted first so its entries are not carried into the new one.
       File zippedFile = new File(listOfDirectories[i] + ".zip");
       if (zippedFile.exists()) {
           zippedFile.delete();
           }
       // Runs an external zip program at a fixed path, recursing over every file of the
       // subdirectory and storing relative paths.
       String command = "c:/nms/Installation/Installation/Installation/PKZIP25.EXE  -add -Path=relative -recurse -silent " + zippedFile.getPath() + " " + listOfDirectories[i] + "/*.*";
       Runtime runtime = Runtime.getRuntime();

       Process process = runtime.exec(command);
       // poll until the zip process has finished
       while (true) {
              try {
                  // exitValue throws IllegalThreadStateException while the process is still
                  // running, so the catch sleeps 100 ms and polls again. A positive exit code ends
                  // the program; zero or a negative code leaves the loop.
                  if (process.exitValue() > 0) {
                      error("Could not zip " + listOfDirectories[i]);
                  }
                  break;
              } 
              catch (IllegalThreadStateException e) {
              try {
                  Thread.sleep(100);
              } 
              catch(InterruptedException e1) {
              }
           }
       }
       System.out.println("Encrypting " + listOfDirectories[i] + "." + ENCRYPTED_FILE_EXTENSION);
       // Encrypts the archive into <subdir>.enc with this directory's key; closeFiles releases
       // both streams before the archive is deleted.
       Project1 encrypter = new Project1(zippedFile.getPath(), listOfDirectories[i] + "." + ENCRYPTED_FILE_EXTENSION, key);
       encrypter.encryptNow();
       encrypter.closeFiles();
       zippedFile.delete();
       }

    // Finds the longest display name so all names can be padded to one width; e.g. names "ab" and
    // "abcd" give width 4, and "ab" becomes "ab  ".
    int maxLength = 0;
    int length;
    Enumeration outputKeysList = outputKeys.elements();
    while (outputKeysList.hasMoreElements()) {
        String[] outputKeyPair = (String[]) outputKeysList.nextElement();
        if ((length = outputKeyPair[0].length()) > maxLength) {
            maxLength = length;
            }
        }
        
   outputKeysList = outputKeys.elements();
   while (outputKeysList.hasMoreElements()) {
       String[] outputKeyPair = (String[]) outputKeysList.nextElement();
       for (int j = outputKeyPair[0].length(); j < maxLength; j++) {
           String s = outputKeyPair[0];
           outputKeyPair[0] = s + " ";
           }
       }
   
   int vSize = (outputKeys != null ? outputKeys.size() : 0);
   if (vSize > 0) {
       StringBuffer temp = new StringBuffer();
       for (int index = 0; index < vSize; index++) {
            String[] outputKeyPair = (String[]) outputKeys.elementAt(index);
            // Each line is "<padded name> <key>", so the keys start in one column.
            temp.append(outputKeyPair[0] + " " + outputKeyPair[1] + lineSeparator);
            }
        String data = temp.toString();
        // The file goes into the input directory; newLine adds an empty line after the last entry.
        bos = new BufferedWriter(new FileWriter(inputDirectory + fileSeparator + "outputKeys.txt"));
        bos.write(data);
        bos.newLine();
        bos.flush();      
        bos.close();     
        }
      
    } catch (FileNotFoundException fileNotFound) {
        error("File not found[" + fileNotFound + "]");
    } catch (IOException ioProblem) {
          error("IO problem[" + ioProblem + "]");
    } finally {
        // Streams are set to null after each normal close above, so only one left open by an
        // exception is closed here.
        if (dis != null)
            try {
                dis.close();
            } catch (Exception e) {
                // ignore error
            }
        if (dos != null)
            try {
                dos.close();
            } catch (Exception e) {
                // ignore error
            }
        if (bos != null)
            try {
                bos.close();
            } catch (Exception e) {
                    // ignore error
            }
        }

    System.out.println("Information successfully processed");

}

//-----------------------------------------------------------------------------

public boolean encryptNow() {

  // Reads the input with a single read call, writes the marker, then XORs data byte i with key
  // char i modulo the key length; with a 20-char key, byte 25 uses key char 5. Returns false only
  // in directory mode; I/O errors are printed and it still returns true.
  byte[] data = new byte[size];
  byte[] encrypteddata = new byte[size];

  if (! bEncrypt) {
      return false;
      }
  try {
      in.read(data);
      apendHeaderToOutputfile();
      for (int i = 0; i < size; i++) {
         encrypteddata[i] = (byte)(((byte)keyChars[i % key.length()]) ^ data[i]);
         }
      myOut.write(encrypteddata);
      }
  catch (IOException e) {
      System.err.println("Error trying to read file");
      }
  return true;

}

//-----------------------------------------------------------------------------

public String[] getFiles(String dir, String ext) {

// Returns bare names, not paths, of the entries in dir that ExtensionFilter accepts for "." + ext,
// or null when listing throws.
try {
    File path = new File(dir);
    String[] list = path.list(new ExtensionFilter("." + ext));
    return list;
    }
catch (Exception e) {
    e.printStackTrace();
    return null;
    }
}

//-----------------------------------------------------------------------------

public String findFileWithKey(String ext) {

String fn;

try {
// Returns null for a file-mode object or a directory that cannot be listed. Otherwise it opens
// each candidate, tests its header with the key and returns the first matching name. inFileName,
// file and size are left describing the last file tried, and in is closed each time, including on
// a match.
String[] list = getFiles(dir,ext);
if ((bEncrypt == true) || (list == null)) {
    return null;
    }
for (int i = 0; i < list.length; i++) {
    inFileName = list[i];
    // Names from getFiles are joined to dir with "/".
    fn = dir + "/" + inFileName;
    file = new File(fn);
    size = (int)file.length();
    try {
       in =   new FileInputStream(file);
       if (isAgoodKey()) {
           return inFileName;
           } // if ...
       } // try  
    catch (IOException e) {
       } // catch
    finally {
       try{ in.close(); } catch (Exception e) {}
       }
    } // for ...
 }
catch (Throwable throwable) {
    throw throwable;
    }
return null;
}
//--------------------------------------------------------------------------------------------------------------------------

private static void pause() {

// Blocks until one line is read from standard input; read errors are ignored.
BufferedReader Inp = new BufferedReader (new InputStreamReader(System.in));
try 
    {
    Inp.readLine();
    }
catch (IOException e) 
    {
    }

}
 
//-----------------------------------------------------------------------------

public boolean decryptNow() {

// Reads the whole file, skips the marker bytes and XORs the rest starting again at key index 0.
// This undoes encryptNow, which also started data at key index 0 after writing the marker. Returns
// false in directory mode.
byte[] data = new byte[size];

if (! bEncrypt) {
    return false;
    }
try {
   in.read(data);
   int headerLength = wantedHeader.length();
   byte[] decrypteddata = new byte[size - headerLength];
   for(int i = 0; i < size - headerLength; i++) {
      decrypteddata[i] = (byte)(((byte)keyChars[i % key.length()]) ^ data[i + headerLength]);
      }
   myOut.write(decrypteddata);
   }
catch (IOException e) {
    System.err.println("Error opening " + inFileName);
    }
return true;

}

//-----------------------------------------------------------------------------

public boolean isAgoodKey() throws IOException {

// Consumes the header bytes from in; true only when the decoded header equals the marker exactly.
if (getHeader().equals(wantedHeader)) {
    return true;
    }
else {
    return false;
    }
    
}

//-----------------------------------------------------------------------------

private static void error() {

// Exits with status 1 without showing a dialog.
error(null); // null for no message.

}

//-----------------------------------------------------------------------------

private static void error(String message) {

// Shows the message in a dialog with a translated title, then calls System.exit(1), so callers
// never continue after error.
final int ABNORMAL_TERMINATION = 1;

if (message != null) {
    MessageBox error = new MessageBox(new Frame(),Install.translateText("ERROR !!!"),message,"");
    error.show();
    }
System.exit(ABNORMAL_TERMINATION);

}

//-----------------------------------------------------------------------------

} // end of Project1

//-----------------------------------------------------------------------------
