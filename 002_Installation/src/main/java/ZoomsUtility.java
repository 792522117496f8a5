import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

public class ZoomsUtility
{
	String zoomsDirPath;
	String helpDirPath;
	String configMasterPath;
	String rnd_dirFilePath;
	String fakeZoomDirName = "z";
	String sep = System.getProperty("file.separator");
	String[] zoomsList;
	private static boolean errorReported = false;
	public String vendorParentDir;
	public Hashtable keysHash;
	public final String keysFileForVendor = "device.ini";

	public static final String ENCRYPTED_FILE_EXTENSION = "enc";
	public static final String ZIPPED_FILE_EXTENTION = ".zip";

	public final String generalNmsDirName = "general";

	/**
	 * Move the help files to the new location, from were the Basic Nms will know where to find them
	 *
	 */
	public void copyAllHelpFiles()
	{
	   try
	   {
		  for (int i=0; i<zoomsList.length; i++)
		  {
			 if (new File(zoomsDirPath+sep+zoomsList[i]).isDirectory())  //is a dir
			 {
				// The destination root is created here because copyAllFiles only creates
				// subdirectories, not the top folder.
				String helpFileNameInZoom = zoomsDirPath+sep+zoomsList[i]+sep+"Help";
				new File(helpFileNameInZoom).mkdir();
				String helpSearchIniName = zoomsDirPath+sep+zoomsList[i]+sep+"helpSearchPath.ini";
				File iniFile = new File(helpSearchIniName);
				Properties dirProperties = new Properties();
				DataInputStream dis = new DataInputStream(new FileInputStream(iniFile));
				dirProperties.load(dis);
				dis.close();
				dis = null;
				// helpSearchPath is a comma-separated list of directory names, each taken relative
				// to helpDirPath.
				String searchPathStr = (String)dirProperties.get("helpSearchPath");
				StringTokenizer strTok = new StringTokenizer(searchPathStr,",");
				System.out.println("Copying Help files to "+zoomsList[i]);
				while (strTok.hasMoreTokens())
				{
				   String helpDirName = strTok.nextToken();
				   String helpDirNameFrom = helpDirPath+sep+helpDirName;
				
				   copyAllFiles(helpDirNameFrom,helpFileNameInZoom);
				}
			 }
		  }
	   }
	   catch (FileNotFoundException fnfe)
	   {
		 exit(1,fnfe.toString());
	   }
	   catch (IOException ioe)
	   {
		 exit(1,ioe.toString());
	   }
	}

	/**
	 * The program waits for Enter before exiting so the message stays visible on the console.
	 * Run by the installer, it hands the message to the installer's error list and returns.
	 */
	public static void exit(int i, String message)
	{
	   System.out.println(message);
	   if (Install.currentDirectory != null)
	   {
		  Install.addError("ZoomsUtility: " + message);
		  errorReported = true;
		  return;
	   }
	   pause();
	   System.exit(i);
	}

	/**
	 * Retrieves paths of the Zooms and Help directories according to configmasterPath. Reads a lisr of Zooms names.
	 * Constructs new Hashtable for keys names and values.
	 *
	 * @param cmPath					 Absolute path of ConfigMaster parent directory
	 * @param vendorsDir				 Absolute path of the vendors directory that includes the devices keys
	 */
	public ZoomsUtility(String cmPath,String vendorsDir)
	{
	   // Trailing separators are stripped so that every later path built with sep gets exactly one
	   // separator between parts.
	   configMasterPath = cmPath;
	   if (configMasterPath.endsWith(sep))
		  configMasterPath = configMasterPath.substring(0,configMasterPath.length()-1);
	   vendorParentDir = vendorsDir;
	   if (vendorParentDir.endsWith(sep))
		  vendorParentDir = vendorParentDir.substring(0,vendorParentDir.length()-1);
	
	   zoomsDirPath = configMasterPath+sep+"Nms"+sep+"Screens"+sep+"Zooms";
	   helpDirPath = configMasterPath+sep+"Nms"+sep+"Help";
	   rnd_dirFilePath = configMasterPath+sep+"Nms"+sep+"rnd-dir.nms";
	   // File.list() returns null when the Zooms directory does not exist, so the constructor
	   // expects that directory to be present.
	   zoomsList = (new File(zoomsDirPath)).list();
	   keysHash = new Hashtable();
	}

	/**
	 * Encrypts Zooms files, Help files and rnd-dir.nms file
	 *
	 */
	public void encryptZooms()
	{
	   //Copy general(non-Zoom screens) folder into ConfigMaster path and delete from Zooms
	   // directory
	   String oldGeneralPath = zoomsDirPath+sep+generalNmsDirName;
	   File oldGeneralDir = new File(oldGeneralPath);
	   if (oldGeneralDir.exists())
	   {
		  String newGeneralPath = configMasterPath+sep+"Nms"+sep+"Screens"+sep+generalNmsDirName;
		  File newGeneralDir = new File (newGeneralPath);
		  // The target must exist before copying, because copyAllFiles writes into it without
		  // creating it.
		  newGeneralDir.mkdir();
		  copyAllFiles(oldGeneralPath,newGeneralPath);
		  deleteDirectory(oldGeneralDir);
	   }
	
	   // The listing is taken again after the general folder has been moved out, so that general
	   // is not renamed or archived as a zoom.
	   zoomsList = new File(zoomsDirPath).list();
	   errorReported = false;
	   copyAllHelpFiles();      //Copy help files into the new locations
	   if (errorReported)
		  return;

	   //Delete all but image directory from old Help location
	   String[] helpFileList = (new File(helpDirPath)).list();
	   // Images stays in the old Help location, and every other entry is removed after its files
	   // have been copied into the zooms.
	   for (int i=0; i<helpFileList.length; i++)
		  if (!helpFileList[i].equals("Images"))
			 deleteDirectory(new File(helpDirPath+sep+helpFileList[i]));

	   File zoomsFile = new File (zoomsDirPath);
	   int nextZoomNumber = 1;
	   for (int i=0; i<zoomsList.length; i++)
	   {
		  String oldZoomDirName = zoomsDirPath+sep+zoomsList[i];
		  if (new File(oldZoomDirName).isDirectory())
		  try
		  {
			 // Each zoom's helpSearchPath.ini is rewritten to name only the zoom itself. This
			 // matches the Help subfolder that decryptZooms later creates under the key name.
			 DataOutputStream dOut = new DataOutputStream(new BufferedOutputStream(new FileOutputStream((oldZoomDirName+sep+"helpSearchPath.ini"))));
			 dOut.writeBytes("helpSearchPath = "+zoomsList[i]);
			 dOut.close();
		  }
		  catch (IOException ioe)
		  {exit(1,ioe.toString());}
		  File oldZoomFile = new File(oldZoomDirName);
		  if (oldZoomFile.isDirectory())
		  {
			 // Only directories use up a number, so the third directory in the listing becomes z3
			 // no matter how many plain files come before it.
			 String newZoomDirName = zoomsDirPath + sep+fakeZoomDirName+nextZoomNumber;
			 if (!oldZoomFile.renameTo(new File(newZoomDirName)))
			 {
				exit(1,"Could not create zoom directory "+newZoomDirName);
			 }
			 nextZoomNumber++;
		  }
	   }
	
	   String argsProject1[] = new String[2];
	   argsProject1[0]=zoomsDirPath;
	   //run zip and crypt
	   argsProject1[1]="zoom";
	   Project1.main(argsProject1);
	
	   //delete zoom directories. Their safe versions were archived in the encripted zooms
	   String[] filesList = new File(zoomsDirPath).list();
	   for (int i=0; i<filesList.length; i++)
	   {
		  File tempF = new File(zoomsDirPath+sep+filesList[i]);
		  if (tempF.isDirectory())
			 deleteDirectory(tempF);
	   }
	
	   //delete rnd-dir.nms
	   (new File(rnd_dirFilePath)).delete();
	   // This step reads outputKeys.txt from the Zooms directory. If that file is absent, the
	   // whole run exits.
	   createDeviceIniFiles();
	}

	/**
	 * Copies a complete directory with all files included, to the new destination
	 *
	 * @param src					            Absolute source path
	 * @param dst					            Absolute destination path
	 */
	public void copyAllFiles(String src, String dst)
	{
	   File srcF = new File(src);
	   String[] fileList = srcF.list();
	   for (int i=0; i<fileList.length; i++)
	   {
		  String newSrc = src+sep+fileList[i];
		  String newDst = dst+sep+fileList[i];
		  File newSrcF = new File(newSrc);
		  // Directories are recreated at the destination before recursing, so nested files have a
		  // parent to go into.
		  if (newSrcF.isDirectory())  //if a directory copy rec
		  {
			 File newDstF = new File(newDst);
			 newDstF.mkdir();
			 copyAllFiles(newSrc,newDst);
		  }
		  else
			 copyFile(newSrc,newDst);  //copy
	   }
	}

	/**
	 * Entry point
	 *
	 * @param args[0]				  Absolute path of ConfigMaster parent directory
	 * @param args[1]				  Absolute path of the vendors directory that includes the devices keys
	 * @param args[2]				  Action to perform - encrypt or decrypt
	 *
	 */
	public static void main(String[] args)
	{
	   //Remove a leftover zoom archive
	   String zipFileName = "c:\\Program Files\\ConfigMaster\\Nms\\Screens\\Zooms\\DLink.zip";
	   File zipFile = new File(zipFileName);
	   zipFile.delete();
	   if (args.length < 3)
		  exit(1,"Not enough arguments");
	   else
	   {
		  ZoomsUtility zoomsU = new ZoomsUtility(args[0],args[1]);
		  // Any action other than encrypt or decrypt does nothing.
		  if (args[2].equals("encrypt"))
			 zoomsU.encryptZooms();
		  if (args[2].equals("decrypt"))
			 zoomsU.decryptZooms();
	   }
	}

	/**
	 * Decrypts Zooms files, Help files and rnd-dir.nms file
	 *
	 */
	public void decryptZooms()
	{
	   boolean generalRndDir = false;

	   String zoomPath;
	   String outFileName;
	   String keyName;
	   String keyValue;
	   try
	   {
		  //create Help directory if not exist
		  new File(helpDirPath).mkdir();
		  //open rnd-dir.nms for writing
		  File rndF = new File(rnd_dirFilePath);
		  // rnd-dir.nms is truncated here and rebuilt from the sys_id.ini of every zoom that was
		  // decrypted.
		  DataOutputStream dOut = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(rnd_dirFilePath)));
		  //read keys and decrypt
		  File keysFile = new File(vendorParentDir+sep+keysFileForVendor);
		  Properties keysProperties = new Properties();
		  DataInputStream dis = new DataInputStream(new FileInputStream(keysFile));
		  keysProperties.load(dis);
		  dis.close();
		  dis = null;
		  Enumeration keysEnum = keysProperties.keys();
		  while (keysEnum.hasMoreElements())
		  {
			 keyName = (String)keysEnum.nextElement();
			 keyValue = (String)keysProperties.get(keyName);
			 outFileName = zoomsDirPath+sep+keyName+ZIPPED_FILE_EXTENTION;
			 //run decrypter
			 Project1 decrypter = new Project1(zoomsDirPath,keyValue);
			 String encryptedZoomName = decrypter.findFileWithKey(ENCRYPTED_FILE_EXTENSION);
			 //Handle case where there are no decrypted Zooms according to keyValue
			 if (encryptedZoomName == null)
				continue;
			 encryptedZoomName = zoomsDirPath + sep + encryptedZoomName;
			 decrypter = new Project1(encryptedZoomName,outFileName,keyValue);
			 decrypter.decryptNow();
			 decrypter.closeFiles();
			 //unzip it into a folder
			 zoomPath = zoomsDirPath+sep+keyName; // get key (zoom device name)
			 Install.extractFile(outFileName,zoomPath);

			 String zoomHelpDirNameFrom = zoomPath+sep+"Help";
			 // The target folder is named after the last path segment, which is keyName. For
			 // example, Zooms/abc becomes Help/abc.
			 String zoomHelpDirNameTo = helpDirPath+sep+zoomPath.substring(zoomPath.lastIndexOf(sep)+1);
			 File zoomHelpDirFrom = new File(zoomHelpDirNameFrom);
			 File zoomHelpDirTo = new File(zoomHelpDirNameTo);
			 // This folder is created before copying, for the same reason as the zoom Help folder.
			 zoomHelpDirTo.mkdir();
			 copyAllFiles(zoomHelpDirNameFrom,zoomHelpDirNameTo);

			 //copy values in sys_id.ini into new rnd-dir.nms
			 String line;
			 BufferedReader bufRIn = new BufferedReader(new InputStreamReader(new FileInputStream(zoomPath+sep+"sys_id.ini")));
			 // The first line starting with "00" across all zooms is written once, preceded by a
			 // blank line. Any later "00" line stops reading the current sys_id.ini, because
			 // generalRndDir is shared by every key in the loop.
			 while ((line=bufRIn.readLine()) != null)
				if (!line.startsWith("00"))
					dOut.writeBytes(line+"\n");
				else if (!generalRndDir)
				{
				   dOut.writeBytes("\n");
				   dOut.writeBytes(line+"\n");
				   generalRndDir = true;
				}
				else
				   break;

			 bufRIn.close();

			 dOut.writeBytes("\n");
			 // The zoom's own Help copy is removed once it has been copied to the central Help
			 // directory.
			 deleteDirectory(zoomHelpDirFrom);
		  }

		  //delete old files and directories
		  String[] filesInZoomDir = (new File(zoomsDirPath)).list();
		  for (int i=0; i<filesInZoomDir.length; i++)
		  {
			 // Both the encrypted archives and the intermediate zips are removed only after every
			 // key has been processed.
			 if (filesInZoomDir[i].endsWith(ENCRYPTED_FILE_EXTENSION) ||
				 filesInZoomDir[i].endsWith(ZIPPED_FILE_EXTENTION))
				(new File(zoomsDirPath+sep+filesInZoomDir[i])).delete();
		  }

		  dOut.close();

		  //Copy general(non-Zoom screens) folder into Zooms path and delete from ConfigMaster
		  String oldGeneralPath = configMasterPath+sep+"Nms"+sep+"Screens"+sep+generalNmsDirName;
		  File oldGeneralDir = new File(oldGeneralPath);
		  if (oldGeneralDir.exists())
		  {
			 String newGeneralPath = zoomsDirPath+sep+generalNmsDirName;
			 File newGeneralDir = new File (newGeneralPath);
			 newGeneralDir.mkdir();
			 copyAllFiles(oldGeneralPath,newGeneralPath);
			 deleteDirectory(oldGeneralDir);
		  }
	   }
	   catch (FileNotFoundException fnfe)
	   {exit(1,fnfe.toString());}
	   catch (IOException ioe)
	   {exit(1,ioe.toString());}
	}

	/**
	 * Creates device.ini for each vendor
	 *
	 */
	public void createDeviceIniFiles()
	{
	   try
	   {
		  File keysFile = new File(zoomsDirPath+sep+"outputKeys.txt");
		  Properties keysProperties = new Properties();
		  DataInputStream dis = new DataInputStream(new FileInputStream(keysFile));
		  keysProperties.load(dis);
		  dis.close();
		  dis = null;
		  Enumeration keysEnum = keysProperties.keys();
		  String deviceName;
		  String value;
		  while (keysEnum.hasMoreElements())
		  {
			 deviceName = (String)keysEnum.nextElement();
			 value = (String)keysProperties.get(deviceName);
			 keysHash.put(deviceName,(Object)value);
		  }

		  (new File(zoomsDirPath+sep+"outputKeys.txt")).delete();
		  String vendorAbsName;
		  String[] vendorsList = (new File(vendorParentDir)).list();
		  for (int i=0; i<vendorsList.length; i++)
		  {
			 vendorAbsName = vendorParentDir+sep+vendorsList[i];
			 // Anything that is not a plain file is treated as a vendor directory.
			 if (!(new File(vendorAbsName)).isFile())      //if not a file, must be directory
			 {
				BufferedReader bufRInDevices;
				try
				{
				   //open deviceNames
				   bufRInDevices = new BufferedReader(new InputStreamReader(new FileInputStream(vendorAbsName+sep+"deviceNames.ini")));
				}
				catch (FileNotFoundException fnfe)
				{
				   // Vendors without a deviceNames.ini are skipped and get no device.ini.
				   continue;
				}
				//create device.ini
				DataOutputStream dOut =  new DataOutputStream(new BufferedOutputStream(new FileOutputStream((vendorAbsName+sep+keysFileForVendor))));
				//fill Device names and key names
				String line=null;
				while ((line=bufRInDevices.readLine()) != null)
				{
				   StringTokenizer strTok = new StringTokenizer(line,"=");
				   if (!strTok.hasMoreTokens())
					  continue;
				   deviceName = strTok.nextToken();
				   deviceName = deviceName.trim();
				   if (deviceName.length() < 2)
					  continue;
				   // The device name is expected to be wrapped in one character on each side. For
				   // example, "abc" = 1 gives abc after trim and strip.
				   deviceName = deviceName.substring(1,deviceName.length()-1);
				   value = (String)keysHash.get(deviceName);
				   // Devices without a key, or with an empty key, are left out of device.ini.
				   if ((value != null) && (!value.equals("")))
					  dOut.writeBytes(deviceName+" "+value+"\n");
				}           //since may return null, check!!!
				dOut.close();
				bufRInDevices.close();
			 }
		  }
	   }
	   catch (Exception e)
	   {exit(1,e.toString());}
	}

	/**
	 * Pause the system until user presses Enter.
	 */
	public static void pause()
	{
	   BufferedReader Inp = new BufferedReader(new InputStreamReader(System.in));
	   try
	   {
		  Inp.readLine();
	   }
	   catch (java.io.IOException e)
	   {
	   }
	}

	/**
	 * Deletes a complete directory with all files included
	 *
	 * @param parentDir				  File object, representing the topmost directory to truncate
	 */
	public void deleteDirectory(File parentDir)
	{
	   String parentPath = parentDir.getPath();
	   File fileToDelete;
	   // A plain file passed in is deleted directly.
	   if (!parentDir.isDirectory())       //Not a directory, just delete the file
	   {
		  parentDir.delete();
		  return;
	   }
	   else
	   {
		  String[] dirsList = parentDir.list();
		  for (int i=0; i<dirsList.length; i++)
		  {
			 String fileToDeletePath = parentPath+sep+dirsList[i];
			 fileToDelete = new File(fileToDeletePath);
			 if (fileToDelete.isDirectory())
				deleteDirectory(fileToDelete);
			 else
				fileToDelete.delete();
		  }
		  // The directory is deleted last, once its contents have been removed.
		  parentDir.delete();  //Delete it when empty
	   }
	}

	/**
	 * Copies a file
	 *
	 * @param newSrc				           Absolute source path
	 * @param newDst                   Absolute destination path
	 */
	public void copyFile(String newSrc, String newDst)
	{
	   String fileName = newSrc.substring(newSrc.lastIndexOf(sep)+1);
	   System.out.println("Copying "+fileName);
	   File srcF = new File(newSrc);
	   File dstF = new File(newDst); //destination is new file
	   try
	   {
		  DataInputStream dIn = new DataInputStream(new BufferedInputStream(new FileInputStream(newSrc)));
		  DataOutputStream dOut = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(newDst)));
		  // The whole file is read into one buffer sized to its length and written in a single
		  // call.
		  byte[] buffer = new byte[(int)srcF.length()];
		  dIn.read(buffer);
		  dOut.write(buffer);
		  dIn.close();
		  dOut.flush();
		  dOut.close();
	   }
	   catch(Throwable e)
	   {
		  System.out.println("Failed writing a file: ["+e+"]");
		  exit(1,e.getMessage());
	   }
	}

}
