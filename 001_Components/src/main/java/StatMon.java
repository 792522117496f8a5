/*
 * Writes or removes the launcher scripts for the statistics monitor, depending on whether Install
 * holds a "statMon" item. The panel never appears in the wizard, because toShow returns false and
 * next always accepts; the real work is done in action. That method writes two scripts under
 * <path><product>/Nms. smon runs QuaveRia.DeviceCommunicator and smonServer runs
 * QuaveRia.QuaveRia, each from the QuaveRia directory, with the product directory as the
 * classpath. On a PC these are batch files; elsewhere they are sh scripts marked executable. When
 * the monitor is off, both scripts are deleted, and on an upgrade the QuaveRia tree is removed as
 * well.
 */
import Utility.VerticalFlowLayout;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 *
 * Panel to query the user about the product statistics monitor server reserving
 * a port for the sake.
 */
public class StatMon extends MyPanel{

    /**
     * Created only by preparePanel, so the field stays null until that method runs.
     */
    private TextField port=null;
    private String sep=File.separator;

    /** Creates a new instance of StatMon */
    public StatMon (boolean isStand)
    {

        isStandAlone=isStand;
        title="Setting the "+Install.productName+" Server Communication Port";

    }

    private void preparePanel(){

        Panel p1   = new Panel(new VerticalFlowLayout());
        Label l1   = new Label("Specify a unique port to be used by the Statistics Monitor.");
        l1.setFont(new Font("Helvetica",Font.BOLD,12));

        Label l2   = new Label("The Statistic Monitor is a statistics collecting module that collects statistics");
        Label l3   = new Label("from the WSD family of devices and stores them in a local database.");
        Label l4   = new Label("This enables ConfigWare to display statistic history graphs. It is reccomended");
        Label l5   = new Label("to use Cron to run the Statistic Monitor.");

        p1.add(l1);
        p1.add(l2);
        p1.add(l3);
        p1.add(l4);
        p1.add(l5);

        Label p=new Label("Enter port: ");
        port=new TextField(5);

        Panel p2=new Panel(new FlowLayout(FlowLayout.LEFT));

        p2.add(p);
        p2.add(port);

        p1.add(new Label());

        p1.add(p2);

        add("Center",p1);

    }


    /** Returns the string to show in the fileds */
    public String getFinishString(){

        // This panel produces no finish text, so callers receive null.
        return null;
    }


    void updateScreen(){}


    private static String error;

    /**
     * recursively delete a directory and it's contents
     */
    private void recursiveDelete(String sourcePath){

        // Deletes all files first and recurses into subdirectories, then removes the directory
        // itself, because File.delete cannot remove a directory that still has entries.
        File s=new File(sourcePath);
        String source=s.toString();
        // Adds the separator so that child names can be concatenated directly; for example,
        // "/opt/Prod/QuaveRia" becomes "/opt/Prod/QuaveRia/".
        if (s.isDirectory() && !source.endsWith(sep)) source=source+sep;

        String[] list=s.list();
        String current=source;
        String tmp="";
        File f=null;
        File tmpf=null;
        // list() returns null for a plain file or a path that cannot be read, so such a path is
        // left untouched.
        if (list==null) return;

        for (int i=0;i<list.length;i++)
        {
            tmp=list[i];
            f=new File(source+tmp);
            // The path passed down already ends with the separator, so the recursive call does not
            // append a second one.
            if (f.isDirectory()) recursiveDelete(source+tmp+sep);
            else f.delete();
        }
        // If any child could not be deleted, the directory stays non-empty and this delete has no
        // effect.
        s.delete();
    }


    @Override
    public boolean next()
    {
        return true;
    }

    public void action(){

        // The install path is assumed to end with a separator, since the product name is appended
        // to it directly.
        String p=(String)Install.getItem("path");
        String javaPath=(String)Install.newInstallInfo.getProperty("javaPath");
        // The mere presence of the item turns the monitor on; its value is never read.
        boolean doStatMon=(Install.getItem("statMon")!=null);

        String tmp=(String)javaPath;
        // Quotes a Java path that contains spaces for the batch files; for example, C:\Program
        // Files\Java\bin\java.exe becomes "C:\Program Files\Java\bin\java.exe".
        if (javaPath.indexOf(" ")!=-1)
          tmp="\""+javaPath+"\"";

        BufferedWriter smon=null;
        File f=new File(p+Install.productName+sep+"Nms"+sep+(Install.isPC?"smon.bat":"smon"));
        
        if (doStatMon)
        {
            try
            {

                smon=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f)));
                if (Install.isPC)
                {
                    smon.write("@echo off");smon.newLine();

                    // For a path like "C:\inst\", this writes "C:" so the script switches drive
                    // before the cd below.
                    if (p.indexOf(":")!=-1) {
                        String drive = p.substring(0,2);
                        smon.write(drive);
                        smon.newLine();
                    }

                    // A path with spaces needs quotes around both the cd target and the -cp value.
                    if (p.indexOf(" ")==-1)
                    {
                        smon.write("cd "+p+Install.productName+sep+"QuaveRia");smon.newLine();
                        // start treats its first quoted argument as the window title, so the empty
                        // "" keeps the quoted Java path from being taken as the title.
                        smon.write("start \"\" ");
                        smon.write(tmp+" -cp "+p+Install.productName+" QuaveRia.DeviceCommunicator");smon.newLine();

                    }
                    else
                    {
                        smon.write("cd \""+p+Install.productName+sep+"QuaveRia\"");smon.newLine();
                        smon.write("start \"\" ");
                        smon.write(tmp+" -cp \""+p+Install.productName+"\" QuaveRia.DeviceCommunicator");
                    }
                    // Closing the writer flushes the buffered text to the file.
                    smon.close();
                }
                else
                {
                    smon.write("#!/bin/sh");smon.newLine();
                    smon.write("cd "+p+Install.productName+sep+"QuaveRia");smon.newLine();
                    smon.write(javaPath+" -cp "+p+Install.productName+" QuaveRia.DeviceCommunicator");
                    smon.close();
                    // The execute bit is set only after the file is closed and fully written.
                    Install.setAccessPermissions("+x",f.toString());
                }

            }
            catch(IOException e)
            {
                // The IOException is logged instead of rethrown, so the second script is still
                // attempted.
                error=Install.translateSoftwareError("Installation.StatMon.action::Error Creating script file for activating the Statistics Monitor server:");
                error=error+" ["+e+"]";
                Install.addError(error);
            }
        }
        else
        {
            // With the monitor off, any earlier script is removed; File.delete simply returns
            // false if the file does not exist.
            f.delete();
        }

        // Same steps as for smon, but this script starts QuaveRia.QuaveRia instead
        // of DeviceCommunicator.
        f=new File(p+Install.productName+sep+"Nms"+sep+(Install.isPC?"smonServer.bat":"smonServer"));
        
        if (doStatMon)
        {
            try
            {

                smon=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f)));
                if (Install.isPC)
                {
                    smon.write("@echo off");smon.newLine();

                    if (p.indexOf(":")!=-1) {
                        String drive = p.substring(0,2);
                        smon.write(drive);
                        smon.newLine();
                    }

                    if (p.indexOf(" ")==-1)
                    {
                        smon.write("cd "+p+Install.productName+sep+"QuaveRia");smon.newLine();
                        smon.write("start \"\" ");
                        smon.write(tmp+" -cp "+p+Install.productName+" QuaveRia.QuaveRia");smon.newLine();

                    }
                    else
                    {
                        smon.write("cd \""+p+Install.productName+sep+"QuaveRia\"");smon.newLine();
                        smon.write("start \"\" ");
                        smon.write(tmp+" -cp \""+p+Install.productName+"\" QuaveRia.QuaveRia");
                    }
                    smon.close();
                }
                else
                {
                    smon.write("#!/bin/sh");smon.newLine();
                    smon.write("cd "+p+Install.productName+sep+"QuaveRia");smon.newLine();
                    smon.write(javaPath+" -cp "+p+Install.productName+" QuaveRia.QuaveRia");
                    smon.close();
                    // The sh script must be executable, just like smon.
                    Install.setAccessPermissions("+x",f.toString());
                }

            }
            catch(IOException e)
            {
                error=Install.translateSoftwareError("Installation.StatMon.action::Error Creating script file for activating the Statistics Monitor server:");
                error=error+" ["+e+"]";
                Install.addError(error);
            }
        }
        else
        {
            f.delete();
        }

        // On an upgrade where the monitor is now turned off, the whole QuaveRia tree is
        // removed; a fresh install leaves it in place.
        if (!doStatMon && !Install.newInstall) {
            // The separator that recursiveDelete adds makes this path usable even though it has no
            // trailing separator.
            recursiveDelete(p+Install.productName+sep+"QuaveRia");

        }


    }

    /**
     * The panel is never displayed; action still performs the script setup.
     */
    @Override
    public boolean toShow() { return false; }

}
