/*
 * An installer step for the Cron task manager: when "cron" is set it gives Cron a free
 * communication port and writes launch scripts for the Cron daemon and its GUI client. action()
 * does the work after Next is pressed. It loads any existing EvnotroConfig.nms, asks the system
 * for a free port through a ServerSocket bound to port 0, and saves it as PORT. It then writes one
 * daemon script and one GUI script in the product's Nms directory, as batch files on PC and shell
 * scripts elsewhere. Without Cron those three files are deleted, and on an upgrade the evnotro and
 * util directories are removed recursively.
 */
import Utility.VerticalFlowLayout;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.util.Properties;

/**
 * Installation panel for the Cron task manager: stores the Cron
 * communication port and creates the scripts that start the Cron
 * daemon and its GUI client.
 */
public class Evnotro extends MyPanel {
   private TextField     port              = null;
   /**
    * Platform separator used to build every path here; recursiveDelete also appends it so that a
    * child name can be joined straight onto a directory path.
    */
   private String        sep               = File.separator;

   /**
     * Builds the components of the panel and adds them to it.
     */
   private void preparePanel() {
      // The labels stack vertically, and the empty Label objects added between them act as blank
      // spacer lines.
      Panel p1 = new Panel(new VerticalFlowLayout());
      Label l1 = new Label("Specify a unique port to be used by Cron.");
      l1.setFont(new Font("Helvetica", (Font.BOLD), 12));
      Label l2 =
               new Label( "Cron is a configurable task manager that can automatically run programs or operations.");
      Label l3 =
               new Label("You use cron to schedule jobs to be performed periodically (e.g., every month on the fifth)");
      Label l4 = new Label("or non-periodically (e.g., October 31 9:15 am).");
      Label l5 =
               new Label("For example, you can schedule cron to change the device's configuration every evening to");
      Label l6 =
               new Label("accommodate a nightly increase in traffic, or to gather hourly statistics.");
      Label l7 = new Label("In addition to using cron to perform tasks related to your Zentrix device, you can use it to");
      Label l8 = new Label("run any external application.");

      p1.add(l1);
      p1.add(new Label());
      p1.add(l2);
      p1.add(l3);
      p1.add(l4);
      p1.add(l5);
      p1.add(l6);
      p1.add(new Label());
      p1.add(l7);
      p1.add(l8);

      Label   p           = new Label("Enter port: " );
      // Five columns wide, enough for the five digits of the largest port number, 65535.
      port  = new TextField(5);

      Panel   p2          = new Panel(new FlowLayout(FlowLayout.LEFT));
      p2.add(p);
      p2.add(port);

      p1.add(new Label());
      p1.add(p2);

      add("Center", p1);
   }


   /**
     * This panel has no finish text.
     */
   public String getFinishString() {
      return null;
   }

   /**
     * Name: this constructor will be invoked from the
     *       Installation GUI Template
     * @param stand represents for
     *        if this GUI panel is stand alone
     */
   public Evnotro(boolean stand) {
      isStandAlone = stand;
      // The title is built from the product name, so it reads "Setting the <product> Server
      // Communication Port".
      title = "Setting the " + Install.productName + " Server Communication Port";
   }


   /**
     * Marks the screen as updated.
     */
   void updateScreen() {
      // Only sets the alreadyUpdated flag the first time; nothing on screen is reloaded.
      if (!alreadyUpdated) {
            alreadyUpdated = true;
      }
   }


   /**
     * Purpose: delete all the contents of a given
     *          directory
     * @param sourcePath is the directory to be deleted
     */
   private void recursiveDelete(String sourcePath) {
      // Deletes depth-first: children go first and the directory itself last, because File.delete
      // fails on a directory that is not empty.
      File s = new File(sourcePath);
      String source;
      source = s.toString();
      // For example "/opt/p/evnotro" becomes "/opt/p/evnotro/", so that source + tmp below gives
      // "/opt/p/evnotro/child".
      if (s.isDirectory() && !source.endsWith(sep)) {
         source += sep;
      }
      String[] list = s.list();
      String current = source;
      String tmp = "";
      File f = null;
      File tmpf = null;

      // File.list returns null when the path is not a directory or cannot be read, so a missing
      // path or a plain file ends the call with nothing deleted.
      if (list == null) {
         return;
      }

      int i = 0;

      for (i = 0; i < list.length; i++) {
         tmp = list[i];
         f = new File(source + tmp);


         if (f.isDirectory()) {
            // Subdirectories recurse with the separator already attached; the check at the top
            // then does not add a second one.
            recursiveDelete(source+tmp+sep);
         } else {  //file
               f.delete();
         }
      }
      s.delete();
   }

   /**
     * Always allows moving to the next panel.
     */
   public boolean next() {
      // No input check; moving on is never blocked.
      return true;
   }


   /*
       The method will go through the following tasks:
    1. put a free port into EvnotroConfig.nms,
    2. create the script that starts the Cron daemon,
    3. create the script that starts the Cron GUI client.
       If Cron was not chosen, these files are deleted, and on an
       upgrade the evnotro and util directories are removed as well.
    */

   /**
     * This method will be automatically invoked after the user
     * presses NEXT button.
     */
   public void action() {

         // path is joined with no separator added, so it must already end with one for the file
         // paths below to be correct.
         String path    = (String) Install.getItem("path");
         String javaPath = Install.newInstallInfo.getProperty("javaPath");
         // Only whether the "cron" item exists matters; its value is never read.
         boolean doCron =  Install.getItem("cron") != null;
         ServerSocket ss = null;

         File f   = new File(path + Install.productName + sep+"Nms"+sep+"EvnotroConfig.nms");
         File f1 = new File(path + Install.productName + sep+"Nms"+sep + ((Install.isPC)?"evnotro.bat":"evnotro"));
         File f2 = new File(path + Install.productName + sep+"Nms"+sep + ((Install.isPC)?"evnotroGui.bat":"evnotroGui"));

         if (doCron) {
            Properties p = new Properties();

            try {
               // Existing keys in the config file are loaded first, so saving keeps them and only
               // PORT is replaced.
               if (f.exists()) {
                  FileInputStream fis = new FileInputStream(f);
                  p.load(fis);
                  fis.close();
               }


               // port 0 lets the system pick a free port
               ss = new ServerSocket(0);
               // The bound socket reports the port the system chose, which is stored as a decimal
               // string.
               p.put("PORT", ""+ss.getLocalPort());
               FileOutputStream fos = new FileOutputStream(f);
               p.save(fos, "Evnotro Configuration File");
               fos.close();
            }catch (IOException e){
               Install.addError("Installation.Evnotro.action::Error: ["+e+"]");
            }

            // quote the Java path if it contains spaces
            String tmp = javaPath;
            if (javaPath.indexOf(" ") != -1){
               tmp = "\"" + javaPath + "\"";
            }

            try{
               BufferedWriter evnotro = new BufferedWriter(new OutputStreamWriter(
                  new FileOutputStream(f1)));

               if (Install.isPC) {

                  evnotro.write("@echo off");
                  evnotro.newLine();
                  // A drive-letter path such as "D:\Apps\" writes the line "D:" first, because cd
                  // in a batch file does not switch drives.
                  if (path.indexOf(":") != -1){
                      String drive = path.substring(0, 2);
                      evnotro.write(drive);
                      evnotro.newLine();
                  }
                  // When the install path has a space, both the cd target and the -cp classpath
                  // are wrapped in quotes; otherwise they are written unquoted.
                  if (path.indexOf(" ") == -1) {
                     evnotro.write("cd " + path + Install.productName + sep + "Nms");

                     evnotro.newLine();
                     // start reads its first quoted argument as a window title, so the empty ""
                     // stops a quoted Java path from being taken as that title.
                     evnotro.write("start \"\" ");
                      evnotro.write(tmp + " -cp " + path + Install.productName +" evnotro.daemon.Evnotro");
                     evnotro.newLine();
                  } else {
                     evnotro.write("cd \"" + path + Install.productName + sep + "Nms\"");
                     evnotro.newLine();
                     evnotro.write("start \"\" ");
                     evnotro.write(tmp +" -cp \"" + path + Install.productName + "\" evnotro.daemon.Evnotro" );
                  }

                  evnotro.close();

               } else {
                  //unix system
                  evnotro.write("#!/bin/sh");
                  evnotro.newLine();
                  evnotro.write("cd "+path+Install.productName + sep +"Nms");
                  evnotro.newLine();
                  evnotro.write(javaPath+" -cp "+path+Install.productName+
                    " evnotro.daemon.Evnotro");
                  evnotro.close();
                  Install.setAccessPermissions("+x", f1.toString());
               }

            } catch (IOException e){
               Install.addError(
                  "Installation.Evnotro.action::Error Creating script file for activating the Evnotro: ["
                  + e + "]");
            }

            //Now script for the GUI.
            try
            {
               // Built the same way as the daemon script, including drive switching and quoting,
               // but it launches evnotro.gui.EvnotroFrame instead.
               BufferedWriter evnotroGui = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f2)));

               if (Install.isPC) {
                     evnotroGui.write("@echo off");
                     evnotroGui.newLine();
                     if (path.indexOf(":") != -1){
                        String drive = path.substring(0, 2);
                        evnotroGui.write(drive);
                        evnotroGui.newLine();
                     }
                     if (path.indexOf(" ") == -1) {
                        evnotroGui.write("cd " + path + Install.productName + sep + "Nms");
                        evnotroGui.newLine();
                        evnotroGui.write("start \"\" ");
                        evnotroGui.write( tmp + " -cp " + path + Install.productName +" evnotro.gui.EvnotroFrame");
                        evnotroGui.newLine();
                     } else {
                        evnotroGui.write("cd \"" + path + Install.productName + sep + "Nms\"");
                        evnotroGui.newLine();
                        evnotroGui.write("start \"\" ");
                        evnotroGui.write(tmp +" -cp \"" + path + Install.productName + "\" evnotro.gui.EvnotroFrame");
                     }
                  evnotroGui.close();

               } else {
                  //unix system
               evnotroGui.write("#!/bin/sh");
               evnotroGui.newLine();
               evnotroGui.write("cd "+path+Install.productName + sep +"Nms");
               evnotroGui.newLine();
               evnotroGui.write(javaPath+" -cp "+path+Install.productName+
                  " evnotro.gui.EvnotroFrame");
               evnotroGui.close();
               Install.setAccessPermissions("+x", f2.toString());
               }

            }
            catch (IOException e)
            {
               Install.addError("Installation.Evnotro.action::Error Creating script file for activating the Cron client (GUI): ["
                                + e + "]");
            }
         } else {
            // File.delete returns false without throwing when a file is absent, so these calls
            // also work on a fresh install that never had the files.
            f.delete();
            f1.delete();
            f2.delete();
         }
         // Directories are removed only on an upgrade (newInstall false) where Cron was not
         // chosen.
         if(!doCron && !Install.newInstall) {
            recursiveDelete(path + Install.productName + sep +"evnotro");
            recursiveDelete(path + Install.productName + sep +"util");
         }
   }

   public boolean toShow(){
      // Always false, so this panel reports that it should not be shown.
      return false;
   }

}
