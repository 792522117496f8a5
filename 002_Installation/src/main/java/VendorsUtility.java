import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class VendorsUtility{

	//Private Fields
	private String destPath;
	private String currentPath;
	private String vendorsInformPath;
	private String sep;
	private String vendorFileExtention = ".enc";

	//wait for a line on standard input, then terminate with the given status
	public static void exit(int status){
		// Blocks on standard input before exiting so the console message stays readable.
		pause();
		System.exit(status);
	}//EO method exit

	/** True when dest is src or lies inside it, so copying src into dest would recurse into the copies. */
	static boolean isInside(String dest, String src){
		return new File(dest).getAbsoluteFile().toPath().normalize()
			.startsWith(new File(src).getAbsoluteFile().toPath().normalize());
	}//EO method isInside

	public VendorsUtility(String installDirectory, String vendorInfoDirectory){

		currentPath = System.getProperty("user.dir");
		sep = (String)(System.getProperties().get("file.separator"));

		// Without a command line install directory, the user picks one in a dialog.
		if(installDirectory == null){
			VendorDirDialog dirDialog = new VendorDirDialog(new Frame(),"Choose Vendor Project Install Path",currentPath);
			dirDialog.show();
			destPath = dirDialog.getDirectory();

		}//EO if
		else
			destPath = installDirectory;

		//make sure no final sep
		if(destPath.endsWith(sep))
			destPath = destPath.substring(0,destPath.length()-1);

		//make sure not same as or inside current path
		if(isInside(destPath, currentPath)){

			// Copying the current directory into itself or a subdirectory would recurse into
			// the copies, so such paths are refused.
			System.out.println("The destination path is the source path or lies inside it");
			VendorsUtility.exit(1);
		}//EO if source and destination paths are identical

		if(vendorInfoDirectory == null){
			VendorDirDialog infoDialog = new VendorDirDialog(new Frame(),"Choose Vendors Information Directory",currentPath);
			infoDialog.show();
			vendorsInformPath = infoDialog.getDirectory();
		}//EO if
		else
			vendorsInformPath = vendorInfoDirectory;

		//make sure no final sep
		if(vendorsInformPath.endsWith(sep))
			vendorsInformPath = vendorsInformPath.substring(0,vendorsInformPath.length()-1);

		//prepare destination directory by copying vendor design database creator files
		copyAllFiles(currentPath, destPath);

		//create vendor desgin database project
		String[] argsProject1 = new String[2];
		// Project1 receives the vendors information directory and the type of its folders.
		argsProject1[0] = vendorsInformPath;
		argsProject1[1] = "vendor";

		Project1.main(argsProject1);

		//copy dat v files
		String dataVPath = destPath + sep + "data" + sep + "V";
		File dataVFile = new File(dataVPath);
		boolean success = true;
		if(!dataVFile.exists()){
			success = dataVFile.mkdir();
		}//EO if data\v does not exist
		else{
			// A plain file named v is replaced by a directory; an existing directory is kept as
			// is.
			if(dataVFile.isFile()){
				success = dataVFile.delete();
				if(success)
					success = dataVFile.mkdir();
			}//EO dat/v is file
		}//EO else dat/v exists

		if(!success){
			System.out.println("Could not create vendors directory");
			VendorsUtility.exit(1);
		}//EO if not success

		//copy every vendors information file to data/v
		File ff = new File(vendorsInformPath);
		String[] flist = ff.list();
		for(int i = 0; i< flist.length; i++){
			// Matches ".enc" anywhere in the name, not only as the final extension.
			if(flist[i].lastIndexOf(vendorFileExtention)!= -1)
				copyFile(vendorsInformPath + sep + flist[i], dataVPath + sep + flist[i]);
		}//EO for

		//create main display dialog for vendors exectution
		System.gc();
		// Runs only after all copies and project creation finish; any failure above has already
		// exited.
		MyDialog mainDialog = new MyDialog(new Frame(), vendorsInformPath, destPath);
		mainDialog.show();
  }//EO constructor

  //path to where the vendors information resides
	public VendorsUtility(String path){
		sep = (String)(System.getProperties().get("file.separator"));


	}//EO method VendorsUtility

	public void copyAllFiles(String src, String dst){

		//recursively copy all files from src to dst
		File srcF = new File(src);
		// list returns null for an unreadable or missing directory, which fails in the loop below.
		String[] fileList = srcF.list();
		for(int i = 0; i < fileList.length; i++){
			String newSrc = src + sep + fileList[i];
			String newDst = dst + sep + fileList[i];
			File newSrcF = new File(newSrc);
			if(newSrcF.isDirectory()){
				File newDstF = new File(newDst);
				// The mkdir result is ignored; an existing directory is reused.
				newDstF.mkdir();
				copyAllFiles(newSrc,newDst);
			}//EO if
			else
				copyFile(newSrc,newDst);
		}//EO for
	}//EO copyAllFiles

	public static void main(String[] args){

		String installDirectory = null;
		String vendorInfoDirectory = null;

		if(args.length > 0)
			installDirectory = args[0];

		if(args.length > 1)
			vendorInfoDirectory = args[1];

		VendorsUtility utility = new VendorsUtility(installDirectory, vendorInfoDirectory);
	}//EO main

	public static void pause(){
		BufferedReader Inp = new BufferedReader(new InputStreamReader(System.in));
		try{
			Inp.readLine();
		}
		catch(IOException e){}
	}//EO method pause

	public void copyFile(String newSrc, String newDst){

		// Takes the last path component for the progress message.
		String fileName = newSrc.substring(newSrc.lastIndexOf(sep)+1);
		System.out.println("Copying " + fileName);
		File srcF = new File(newSrc);
		File dstF = new File(newDst);
		try{
			DataInputStream dIn = new DataInputStream(
																new BufferedInputStream(
																	new FileInputStream(newSrc)));
			DataOutputStream dOut = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(newDst)));
			// Reads the whole file in one buffer sized from its length, so files over
			// Integer.MAX_VALUE bytes do not fit.
			byte[] buffer = new byte[(int)srcF.length()];
			dIn.read(buffer);
			dOut.write(buffer);
			dIn.close();
			dOut.flush();
			dOut.close();

		}//EO try
		catch (Throwable e){
			System.out.println("Failed writing a file: [" + e + "]");
			e.printStackTrace();
			VendorsUtility.exit(1);
		}//EO catch

	}//EO method copyFile
}//EO class VendorsUtility
