/*
 * A wizard panel that lets the user pick two optional components, besides the fixed program files,
 * and then installs them. The constructor builds the checkboxes, updateScreen sets their states
 * from earlier choices, and next turns each box into the presence or absence of an "cron" or
 * "statMon" item. action then reads those items to decide which archives to extract. It extracts
 * the main archive, copies the product images and translation file, sets Unix permissions, and
 * runs ZoomsUtility. At the end it saves the choices back into newInstallInfo. cbArray is the
 * state shared by all these steps.
 */
import Components.ProgressBar;

import ResourceBundle.TextToTranslate;

import Utility.Filer;
import Utility.FilerException;
import Utility.VerticalFlowLayout;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.io.File;
import java.util.Vector;

public class InstallComps extends MyPanel
   {
   /**
    * Used to build paths in action, while copyDir joins its paths with Install.sep.
    */
   String sep = File.separator;
   /**
    * Holds only the optional boxes: index 0 is the cron daemon and index 1 the statistics monitor.
    * This order must match the switch in next and the character positions of the addComps string.
    */
   Checkbox [] cbArray = new Checkbox [2];
   private static String error;

   //------------------------------------------------------------------
   private void copyDir (String s, String t)
      {
      // Moves s to t recursively: directories are created at the target, every child is handled
      // the same way, and then the source itself is deleted. Any failed step ends in
      // Install.handleFatalError.
      File f1 = new File (s);
      File f2 = new File (t);

      if (f1.isDirectory ())
	 {
	 if ( !f2.exists ())
	    {
	    if ( !f2.mkdirs ())
	       Install.handleFatalError (Install.translateSoftwareError (
	String.valueOf ("Installation.InstallComps.copyDir mkdirs failure")));
	    }
	 else
	    {
	    // A plain file already sits where the directory belongs, so it is deleted and replaced by
	    // a directory that the children can be written under.
	    if ( !f2.isDirectory ())
	       {
	       if ( !f2.delete ())
		  Install.handleFatalError (Install.translateSoftwareError (
	String.valueOf ("Installation.InstallComps.copyDir delete failure")));
	       if ( !f2.mkdirs ())
		  Install.handleFatalError (Install.translateSoftwareError (
	String.valueOf ("Installation.InstallComps.copyDir mkdirs failure")));
	       }
	    }

	 // Children are moved before the delete at the end of this call, so each directory is already
	 // empty when it is removed. For example, with s/a/b.txt, b.txt goes first, then a, then s.
	 String [] children = f1.list ();
	 
	 for (int i = 0; i < children.length; i++)
	    copyDir (s + Install.sep + children[i], t + Install.sep + children[i]);
	 }
      else
	 {
	 try
	    {
	    Filer.copy (s, t, true);
	    }
	 catch (FilerException exc)
	    {
	    Install.handleFatalError (Install.translateSoftwareError (String.valueOf ("Installation.InstallComps.copyDir copy failure")));
	    }
	 }
      
      // Runs for files and directories alike, which makes copyDir a move rather than a copy.
      if ( !f1.delete ())
	 Install.handleFatalError (Install.translateSoftwareError (String.valueOf ("Installation.InstallComps.copyDir delete failure")));
      }

   //------------------------------------------------------------------
   public String [] getAppletParameter ()
      {
      //Returns the name and value of the applet parameter
      String [] temp = new String [2];

      temp[0] = "DIR";
      // The path is appended to the product name directly, so "path" must end with a separator.
      // For example, "C:\Apps\" with product "X" gives "C:\Apps\X", which the next line turns into
      // "C:/Apps/X".
      temp[1] = (String) Install.getItem ("path") + Install.productName;
      temp[1] = temp[1].replace ('\\', '/');

      return temp;
      }

   //------------------------------------------------------------------
   private void preparePanel ()
      {
      Panel p4 = new Panel (new VerticalFlowLayout ());
      TextToTranslate txt = new TextToTranslate ();
   
      txt.setFormat ("Choose the component(s) you want to install along with %productName");
      Label l1 = new Label (Install.translateText (txt));
      l1.setFont (new Font (font, Font.BOLD, fontSize));
      Label l9 = new Label (Install.translateText ("If you wish to install either of these components at a later time,"));
      Label l10 = new Label (Install.translateText ("you will need to re-run the installation program."));
      
      p4.add (l1);
      p4.add (l9);
      p4.add (l10);
      
      // The program files box is always checked and disabled, and it is kept out of cbArray, so it
      // never reaches the items or the addComps string.
      Checkbox cb1 = new Checkbox (String.valueOf (Install.productName) + " Program Files", true);
      cb1.setEnabled (false);
      Checkbox cb2 = new Checkbox ("Cron Daemon (Task Manager)", false);
      cbArray [0] = cb2;
      Checkbox cb3 = new Checkbox ("Statistics Monitor", false);
      cbArray [1] = cb3;

      p4.add (cb1);
      p4.add (cb2);
      p4.add (cb3);

      add ("Center", p4);
      }
   
   //------------------------------------------------------------------
   public String getFinishString ()
      {
      return null;
      }

   //------------------------------------------------------------------
   public InstallComps (boolean b)
      {
      // Only the title and the widgets are set up here; the checkbox states are filled in later by
      // updateScreen.
      isStandAlone = b;
      title = String.valueOf ("Selecting which " + Install.productName + " components to install.");
      preparePanel ();
      }

   //------------------------------------------------------------------
   public void updateScreen ()
      {
      //Update info of panel(i.e if it has previously been defined)
      if (Install.newInstall)
	 {
	 // A new install preselects both optional components, overriding the unchecked defaults from
	 // preparePanel.
	 for (int i = 0; i < cbArray.length; i++)
	    cbArray [i].setState (true);
	 }
      else
	 {
	 // addComps is the string that action writes: a '1' at position i checks box i. For example,
	 // "01" checks only the statistics monitor. A '0' leaves the box in its current state rather
	 // than unchecking it.
	 String addComps = Install.newInstallInfo.getProperty ("addComps");

	 if ( (addComps != null) && !addComps.trim ().equals (""))
	    {
	    for (int i = 0; i < addComps.length (); i++)
	       {
	       if (addComps.charAt (i) == '1')
		  cbArray [i].setState (true);
	       }
	    }
	 }
      }
   
   //------------------------------------------------------------------
   public boolean next ()
      {
      //Update the Variables for all the fields
      for (int i=0 ; i<cbArray.length ; i++)
	 {
	 // Only the presence of the item marks a selection, because action tests getItem against null;
	 // an unchecked box must therefore remove its key.
	 switch (i)
	    {
	    case 0 : //Cron Daemon
	       if (cbArray [i].getState ())
		  Install.setItem ("cron", "");
	       else
		  Install.removeItem ("cron");
	       break;
	       
	    case 1 : //Statistics Monitor
	       if (cbArray [i].getState ())
		  Install.setItem ("statMon", "");
	       else
		  Install.removeItem ("statMon");
	       break;
	    }
	 }

      return true;
      }
   
   //------------------------------------------------------------------
   public void action ()
      {
      String installPath = (String) Install.getItem ("path");
      // The progress dialog is 80 percent as wide as the enclosing frame, so a 600-pixel frame
      // gives 480. The dialog is also stored as the "progress" item.
      Dimension orgSize = parent ().getSize ();
      Label l = new Label ();
      InsetsDialog progress = null;
      ProgressBar pBar = null;
      
      // The label is 40 pixels wide at its current height; it and the bar are passed to every
      // extractFile call below.
      l.setSize (40, l.getSize ().height);
      pBar = new ProgressBar ();	
      progress = Install.getProgressDialog (pBar, parent (), "Extracting program files....", l, (int) (orgSize.width * .8));
      Install.setItem ("progress", progress);
      progress.setVisible (true);
      pBar.requestFocus ();
      
      //-------------------------------------------------------
      String replacingRoot = Install.productName;
      // In debug mode the main archive is not extracted, but the copying steps below still run
      // against whatever already sits under the install path.
      if ( !Install.debugMode)
	 Install.extractFile (String.valueOf (Install.currentDirectory + "data" + sep + "ConfigMaster.zip"), pBar, l, installPath, true, replacingRoot);
      
      // Copy the product images from the temporary directory
      String imagesDirectory = String.valueOf (installPath + Install.productName + sep + "Nms" + sep + "Image" + sep);

      String tempDirectory = Install.getTemporaryDirectory ();

      // The temporary directory gets the same trailing separator, since file names are appended
      // straight onto it.
      if ( !tempDirectory.endsWith (sep))
	 {
	 tempDirectory = String.valueOf (tempDirectory + sep); 
	 }

      try
	 {
	 Filer.copy (String.valueOf (tempDirectory + "dframeIcon.gif"), String.valueOf (imagesDirectory + "dframeIcon.gif"), true);
	 Filer.copy (String.valueOf (tempDirectory + "product.gif"), String.valueOf (imagesDirectory + "product.gif"), true);
	 Filer.copy (String.valueOf (tempDirectory + "productEmbedded.gif"), String.valueOf (imagesDirectory + "productEmbedded.gif"), true);
	 // The icon is renamed to the product name, so "product.ico" becomes "<productName>.ico".
	 Filer.copy (String.valueOf (tempDirectory + "product.ico"), String.valueOf (imagesDirectory + Install.productName + ".ico"), true);
	 Filer.copy (String.valueOf (tempDirectory + "logo.gif"), String.valueOf (imagesDirectory + "logo.gif"), true);
	 
	 // The translation file is copied only when a language has been chosen, and the Nms directory
	 // is created first so the copy has a place to land.
	 if (Install.currentLanguage != null)
	    {
	    String languagesDirectoryInInstallDisk = String.valueOf (Install.currentDirectory);
	    String languagesDirectoryInInstalledCM = String.valueOf (installPath + Install.productName + sep + "Nms" + sep);
	    File langDirectory = new File (languagesDirectoryInInstalledCM);
	    langDirectory.mkdirs ();
	    Filer.copy (String.valueOf (Install.currentDirectory + Install.currentTranslationFile), String.valueOf (languagesDirectoryInInstalledCM + Install.currentTranslationFile), true);
	    }
	 }
      catch (FilerException fe)
	 {
	 // Any one failed copy stops the whole step, and the exception text is added to the fatal
	 // error message.
	 Install.handleFatalError (Install.translateSoftwareError (String.valueOf ("Installation.InstallComps.action file copy failure [" + fe + "]")));
	 }
      //-----------------------	
      if (Install.getItem ("cron") != null)
	 {
	 progress.setTitle ("Extracting cron files...");
	 Install.extractFile (String.valueOf (Install.currentDirectory + "data" + sep + "evnotro.zip"), pBar, l, String.valueOf (installPath + Install.productName + sep), false);
	 }
      
      if (Install.getItem ("statMon") != null)
	 {
	 progress.setTitle ("Extracting Statistics Monitor files...");
	 Install.extractFile (String.valueOf (Install.currentDirectory + "data" + sep + "QuaveRia.zip"), pBar, l, String.valueOf (installPath + Install.productName + sep), false);
	 }
      //-----------------------	
      progress.removeAll ();
      progress.setTitle (Install.translateText ("Updating Files..."));
      progress.add ("North", new Label (Install.translateText ("Please wait while setup is updating files...")));
      progress.validate ();
      // Assumes a Setup object was stored earlier under the "setup" item; otherwise this cast
      // fails.
      Setup setup = (Setup) Install.getItem ("setup");
      setup.clearImage ();
   
      //Set the access permissions of the installed files on non-PC systems
      if ( !Install.isPC)
	 {
	 Vector files = new Vector ();
	 //Directories that only their owner may write
	 files.addElement (String.valueOf (installPath + Install.productName + sep + "Nms" + sep + "Configuration"));
	 files.addElement (String.valueOf (installPath + Install.productName + sep + "Nms" + sep + "Configuration" + sep + "SoftWare"));
	 // Configuration directories are writable only by their owner, while the .ini and config
	 // files below get read and write access, except security.ini, which only its owner may write.
	 Install.setAccessPermissions ("755", files);
	 files = new Vector ();
	 files.addElement (String.valueOf (installPath + Install.productName + sep + "Nms" + sep + "retries.ini"));
	 files.addElement (String.valueOf (installPath + Install.productName + sep + "Nms" + sep + "timeout.ini"));
	 files.addElement (String.valueOf (installPath + Install.productName + sep + "config.nms"));
	 Install.setAccessPermissions ("666", files);
	 Install.setAccessPermissions ("644", String.valueOf (installPath + Install.productName + sep + "Nms" + sep + "security.ini"));
	 // The product root is opened for reading and execution by all, while the Log directory gets
	 // 777 so any user can write there.
	 Install.setAccessPermissions ("755", String.valueOf (installPath + Install.productName));
	 Install.setAccessPermissions ("777", String.valueOf (installPath + Install.productName + sep + "Nms" + sep + "Log"));
	 }
   
      String [] zoomsArgs = new String [3];
      // installPath + replacingRoot is the same as the product directory, because replacingRoot
      // holds the product name. It runs after every file is in place.
      zoomsArgs[0] = String.valueOf (installPath + replacingRoot);
      zoomsArgs[1] = Install.getTemporaryDirectory ();
      zoomsArgs[2] = "decrypt";
      ZoomsUtility.main (zoomsArgs);
   
      // Built in cbArray order, so cron checked and statistics monitor unchecked gives "10";
      // updateScreen reads this string back on a later run.
      String comps = "";

      for (int i = 0; i < cbArray.length; i++)
	 {
	 if (cbArray [i].getState ())
	    comps += "1";
	 else
	    comps += "0";
	 }
      Install.newInstallInfo.put ("addComps", comps);
      }

   //------------------------------------------------------------------
   public boolean toShow ()
      {
      // Returns false, unlike the MyPanel default of true.
      return false;
      }
}
