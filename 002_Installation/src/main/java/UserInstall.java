/*
 * Creates a per-customer copy of the vendor installation. It copies every file from the vendor
 * directory into a user directory, looks up the company's key in the vendors keys file, writes
 * that key to keyword.ini in the user directory, and exits. The two-argument constructor is
 * interactive: it asks for the directory and the company in modal dialogs, and first writes a
 * company .bat file that reruns this class's main with those two values. main and the
 * three-argument constructor run unattended.
 */
import java.awt.Frame;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;

public class UserInstall
{

private String userKey;
/**
 * createUserInstall replaces this with its full path inside the vendor directory.
 */
private String vendorKeysFileName = "outputKeys.txt";
/**
 * createUserInstall prefixes this with the user install directory, so keyword.ini is written
 * there.
 */
private String keywordFileName    = "keyword.ini";
private String vendorPath = ""; // a default
private String fileSeparator;
private final String QUOTE = "\"";
private String vendorsListPath;

public UserInstall(String vendorPath, String vendorsListPath)
{
   this.vendorsListPath = vendorsListPath;

   String sep = System.getProperty("file.separator");
   String vendorKeysPath = vendorPath;

   String currentPath = System.getProperty("user.dir");

   // ask for the user install directory and the company
   VendorDirDialog dd = new VendorDirDialog(new Frame(), "Choose User Install Directory", currentPath);
   dd.show();
   String userInstallPath = dd.getDirectory();
   // Drops the last character of the chosen directory, e.g. "C:\Cust\" becomes "C:\Cust".
   userInstallPath = userInstallPath.substring(0,userInstallPath.length()-1);
   VendorsListDialog vld = new VendorsListDialog(new Frame(), vendorsListPath);
   vld.show();
   String companyName = vld.getCompanyName();

//Now create and write the company's batch file
   try
   {
       String userBatchFile = vendorPath + sep + companyName +".bat";
       DataOutputStream dOut = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(userBatchFile)));

       // The path and the company are quoted so that values containing spaces each reach main as a
       // single argument.
       dOut.writeBytes(new StringBuffer()
                            .append("Util\\JRE\\bin\\jre.exe -mx96000000 -cp ./VendorUtility;./data/Installation;./data UserInstall ")
                            .append(QUOTE).append(userInstallPath).append(QUOTE)
			    .append(" ")
                            .append(QUOTE).append(companyName).append(QUOTE)
                            .toString());
       dOut.close();
   }catch(Exception e)
   {
       System.out.println("Failed to create keyword.ini ["+e+"]");
       VendorsUtility.exit(1);
   }// end catch

    createUserInstall(userInstallPath, vld.getCompanyName(), vendorPath); // exit(0) there
}// end UserInstall()


public UserInstall(String userInstallPath, String userCompanyName, String vendorPath)
{
   createUserInstall(userInstallPath, userCompanyName, vendorPath);
}

private void createUserInstall(String userInstallPath, String userCompanyName, String vendorPath)
{
   String sep = System.getProperty("file.separator");
   String vendorKeysPath;

   // A null vendor path (main given two arguments) or an empty one falls back to the working
   // directory; the field keeps the value from before the empty check.
   if (vendorPath == null) vendorPath = System.getProperty("user.dir");;
   this.vendorPath = vendorPath;

   if (vendorPath.equals("")) vendorPath = System.getProperty("user.dir");

   vendorKeysPath = vendorPath;

   fileSeparator = System.getProperty("file.separator");
   // These fields are prefixed in place, so createUserInstall must run only once per instance.
   keywordFileName    = userInstallPath + fileSeparator + keywordFileName;
   vendorKeysFileName = vendorKeysPath  + fileSeparator + vendorKeysFileName;

   // Copying the vendor directory into itself or a subdirectory would recurse into the copies.
   if (VendorsUtility.isInside(userInstallPath, vendorPath))
   {
      System.out.println("The destination path is the source path or lies inside it");
      VendorsUtility.exit(1);
   }

   VendorsUtility vu = new VendorsUtility("library");
   // The copy comes before the key lookup, so a company missing from the keys file exits with
   // status 1 after the files are already copied.
   vu.copyAllFiles (vendorPath, userInstallPath);

   System.out.println("After Copy");

   getUserKey(userCompanyName);

//Now create and write the "keyword.ini"
   try
   {
       // writeBytes keeps only the low byte of each char, so the key is written as single-byte
       // text with no line ending.
       DataOutputStream dOut = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(keywordFileName)));
       dOut.writeBytes(userKey);
       dOut.close();
   }catch(Exception e)
   {
       System.out.println("Failed to create keyword.ini ["+e+"]");
       VendorsUtility.exit(1);
   }// end catch

    System.out.println("Created install for "+userCompanyName);
    VendorsUtility.exit(0);

}  // end createUserInstall()

public static void main (String args[])
{
   if (args.length < 2)
   {
      System.out.println("Not enough parameters for User install");
      VendorsUtility.exit(1);
   }// end if

  String userInstallPath = new String(args[0]);
  String userCompanyName = new String(args[1]);

  String vendorsPath = null;
  // The third argument is optional; further arguments are ignored because only a length of exactly
  // 3 is checked.
  if (args.length == 3)
      vendorsPath = new String(args[2]);

  new UserInstall(userInstallPath, userCompanyName, vendorsPath);
}

private void getUserKey(String companyName)
{
   Hashtable vendors=null;

   try
   {
      String sep = System.getProperty("file.separator");
      // without a vendors list path, fall back to the keys file in the vendor directory
      String keysFile = (vendorsListPath != null) ? vendorsListPath + sep + "outputKeys.txt" : vendorKeysFileName;
      vendors = VendorsListDialog.getVendorsDB(keysFile);
   }catch(Exception e)
   {
     System.out.println("Failed to read vendors file: "+vendorKeysFileName+" ["+e+"]");
     VendorsUtility.exit(1);
   }// end catch

   // The keys table maps company name to key, so the name must match an entry exactly.
   userKey=(String)vendors.get(companyName);

   if (userKey == null)
   {
      System.out.println("Failed to get key for vendor: "+companyName);
      VendorsUtility.exit(1);
   }// end if
}// end getUserKey()


}// end UserInstall class
