/*
 * Uninstalls the product. main joins its arguments into the install root, and the constructor
 * loads vendor data. It then blocks on a modal warning until the user presses OK or Cancel, and
 * afterwards opens a progress window whose shared static text area receives every log line.
 * checkForHPOV loads config.nms into oldConfig; uninstallHPOV runs only when that config has an
 * HPOV key and replays install.log to delete files and directories and strip merged sections;
 * uninstall then removes shortcuts on a PC and deletes the installation tree. The cont flag
 * carries failures forward, so a step that clears it makes the next step enable Exit and print the
 * termination notice instead of deleting anything.
 */
import Components.MessageBox;

import ResourceBundle.TextToTranslate;

import Utility.VerticalFlowLayout;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Properties;
import java.util.Vector;

public class UnInstall implements ActionListener
{
    /**
     * Cleared by any failed step; uninstallHPOV and uninstall both test it first, so once it is
     * false nothing more is deleted and the user can only press Exit.
     */
    private boolean cont = true;
    private static String error;
    /**
     * Set by main before the constructor runs; config.nms, the shortcut helper files and the
     * fallback Nms folder are all located from it.
     */
    private static String installationPath = null;
    static String sep = File.separator;
    String lineSeparator = System.getProperty("line.separator");
    /**
     * Filled by checkForHPOV and left null if config.nms can't be opened; that failure also clears
     * cont, which is why uninstall must return on a false cont before it reads this.
     */
    Properties oldConfig = null;
    boolean isPC = true;
    /**
     * Static so that the static recursiveDelete can log into the same progress window as the
     * instance methods.
     */
    static TextArea ta = new TextArea();
    Button exit = null;
    Frame progress = null;
    Button ok = null;
    Button cancel = null;
    Dialog warn = null;


public UnInstall()
{
    try {
        // Runs before any window is built; an IOException is passed to Install.handleFatalError
        // with the exception text appended.
        Install.getVendorInfo(installationPath);
    } catch(IOException e) {
        error =  Install.translateSoftwareError("Install.UnInstall(): Could not get vendor information");
        error +=" ["+e+"]";
        Install.handleFatalError(error);
    }// end catch



    // warn shows a modal dialog, so the constructor stops here until OK hides it or Cancel exits;
    // the progress window below appears only after OK.
    warn();

    // Windows on any architecture counts as a PC. The shortcut removal in uninstall() runs only then.
    isPC = Install.isPC;

    progress = new Frame(Install.productName + " " + Install.translateText("Uninstall"));
    // The icon path is relative to the working directory: a folder named after the product, then
    // Nms/Image.
    progress.setIconImage(Toolkit.getDefaultToolkit().getImage(Install.productName+sep+"Nms"+sep+"Image"+sep+"uninstall.gif"));
    ta.setText("Uninstalling " + Install.productName+"...\n\n");
    ta.setRows(15);ta.setColumns(80);
    ta.setEditable(false);
    ta.setFont(new Font("Helvetica",Font.PLAIN,12));
    progress.add("Center",ta);

    Panel p = new Panel(new FlowLayout(FlowLayout.CENTER));
    exit = new Button(Install.translateText("Exit"));
    // Stays disabled until uninstall finishes or a false cont makes a step enable it, so Exit
    // can't be pressed while files are being deleted.
    exit.setEnabled(false);
    exit.addActionListener(this);
    p.add(exit);
    progress.add("South",p);
    progress.pack();
    Install.position(progress);
    progress.setVisible(true);
}// end UnInstall()


private void uninstallHPOV()
{
    String HPOV = oldConfig.getProperty("HPOV");
    // The install.log that lists the plug-in's files lives in the directory given by the path key.
    final String configwarePath = oldConfig.getProperty("path");

    String next ="";
    File tmp = null;
    Vector dirs = new Vector();

    // A failed checkForHPOV leaves cont false, so nothing is removed here and only the termination
    // notice is shown.
    if (!cont)
    {
        exit.setEnabled(true);
        terminate();
        return;
    }// end if
    ta.append("Uninstalling " + Install.productName+" HPOV Plug-In\n");

    File l = new File(configwarePath +sep+ "install.log");
    // A missing log only clears cont; uninstall then stops the whole run, so the product tree is
    // kept when the plug-in can't be removed.
    if ( !l.exists() )
    {
        showError(Install.productName + " " + Install.translateSoftwareError("configuration file was not found !"));
        cont = false;
        return;
    }// end if
    BufferedReader log = null;
    try {
        log = new BufferedReader(new InputStreamReader(new FileInputStream(l)));

        next = log.readLine();
        while(next!=null)
        {
            if ( !next.trim().equals("") )
            {
                if (next.startsWith("! ")) // a merged configuration file to restore
                {
                    unmerge(new File(next.substring(2)));
                    next = log.readLine();
                    continue;
                }// end if

                tmp = new File(next);
                // Directories can be deleted only once empty, so they are collected and removed
                // after all files; inserting at index 0 reverses log order, so a directory logged
                // after its parent is deleted before it.
                if (tmp.isDirectory()) // put it on the directories vector
                {
                    dirs.insertElementAt(tmp,0);
                    next = log.readLine();
                    continue;
                }else if (tmp.exists()) // if it is a valid file that exists, delete it
                {
                    // A file that can't be deleted clears cont, but the loop goes on so every
                    // other entry is still processed and reported; entries that don't exist are
                    // skipped silently.
                    if (! tmp.delete())
                    {
                        ta.append("\tCan't delete "+tmp+"\n");
                        cont = false;
                    }else
                        ta.append("\tDeleting "+tmp+"\n");
                }// end else if
            }// end if
            next = log.readLine();
        }// end while
        log.close();

        /*
        * deleting the directories in the vector
        */
        for (int i = 0;i<dirs.size();i++)
            if (! ((File)dirs.elementAt(i)).delete() )
                cont = false;
    }catch(FileNotFoundException e) {
        showError(Install.productName + " " + Install.translateSoftwareError("configuration file was not found !"));
        cont = false;
    }catch(IOException e) {
        showError("UnInstall.uninstallHPOV: " + Install.translateSoftwareError("ERROR reading install.log file") + " [" + e + "]");
        cont = false;
    }// end catch

}// end uninstallHPOV()


private void warn() {
    Frame f = new Frame();
    f.setIconImage(Toolkit.getDefaultToolkit().getImage(Install.productName+sep+"Nms"+sep+"Image"+sep+"uninstall.gif"));
    warn = new Dialog(f, Install.productName + " Uninstall", true);
    Panel p = new Panel(new FlowLayout(FlowLayout.CENTER));
    ok = new Button(Install.translateText("OK"));
    cancel = new Button(Install.translateText("Cancel"));
    ok.addActionListener(this);
    cancel.addActionListener(this);
    p.add(ok); p.add(cancel);
    warn.add("South",p);

    Panel text = new Panel(new VerticalFlowLayout());
    TextToTranslate txt = new TextToTranslate();
    txt.setFormat("This program will remove %productName and all of its components from your computer,");
    txt.addVariable(Install.productName);

    Label l1 = new Label(Install.translateText(txt));

    txt = new TextToTranslate();
    txt.setFormat("If you just want to re-install %productName , the uninstall process is unnecessary.");
    txt.addVariable(Install.productName);

    Label l101 = new Label(Install.translateText(txt));
    Label l102 = new Label(Install.translateText("The Configuration directory and its content will be removed. Be sure to save any important files."));

    txt = new TextToTranslate();
    txt.setFormat("If you have installed %productName 's HPOV Plug-In, make sure you have supervisor");

    Label l2 = new Label(Install.translateText(txt));
    Label l3 = new Label(Install.translateText("permission to uninstall the HPOV Plug-In files. Otherwise, the uninstall operation"));
    Label l4 = new Label(Install.translateText("will not continue."));

   txt = new TextToTranslate();
    txt.setFormat("If you would like to uninstall %productName and all of its components, click OK.");
    txt.addVariable(Install.productName);

    Label l5 = new Label(Install.translateText(txt));
    Label l6 = new Label(Install.translateText("Otherwise, click Cancel to exit the uninstall program."));
    // Two empty labels pad the bottom of the text column.
    Label l7 = new Label();
    Label l8 = new Label();
    text.add(l1);text.add(l101);text.add(l102);
    text.add(l2);text.add(l3);text.add(l4);text.add(l5);text.add(l6);text.add(l7);text.add(l8);
    warn.add("Center",text);

    warn.pack();
    Install.position(warn);
    warn.show();
}// end warn()


private void uninstall()
{
    // Stops before any deletion when an earlier step failed, so the product tree stays in place
    // while the user fixes the reported errors.
    if (!cont)
    {
        exit.setEnabled(true);
        terminate();
        return;
    }// end if
    ta.append("Starting uninstall\n");
    if (isPC)
    {
        ta.append("Removing shortcuts\n");
        File f = new File(installationPath+sep+"Nms"+sep+"RemoveShortcut.txt");
        File f1 = new File(installationPath+sep+"Nms"+sep+"RemoveShortcut.exe");
        // Shortcut removal needs both the helper executable and its list file; if either is
        // missing, the step is skipped without a message.
        if (f.exists() && f1.exists())
        {
            String [] a = new String[2];
            try {
                a[0] = f1.getCanonicalPath();
                // The list file's canonical path goes in as one argument wrapped in parentheses,
                // e.g. "(C:\Prod\Nms\RemoveShortcut.txt)"; exec with an array keeps a path
                // containing spaces in one argument.
                a[1] = "("+f.getCanonicalPath()+")";

                Process p = Runtime.getRuntime().exec(a);
                try {
                    p.waitFor();
                }catch(InterruptedException e) {}
                // Shortcut errors are only reported; they don't clear cont, and the directory is
                // still removed.
                if (p.exitValue()!=0)
                    showError(Install.translateSoftwareError ("Error removing the shortcuts") + " [" + p.exitValue() + "]");
                else ta.append (Install.translateText ("Shortcut removed") + "\n");

            }catch(IOException e)
            {
                showError(Install.translateSoftwareError ("Error removing the shortcuts") + " [" + e + "]");
            }// end catch
        }// end if
    }// end if

    String p = oldConfig.getProperty("path");
    // If path is missing or blank, the product root's Nms folder is used instead.
    if ((p == null) || (p.trim().equals(""))) p = installationPath + sep + "Nms";
    // The last separator and everything after it are cut, so the parent of the configured folder
    // is deleted: "/opt/Prod/Nms" gives "/opt/Prod", the whole installation.
    p = p.substring(0,p.lastIndexOf(sep));
    ta.append("Removing directory "+p+"\n");
    // Deletion failures are only logged to the text area, so "Directory removed" is printed even
    // when some files remain.
    recursiveDelete(p);
    ta.append("\nDirectory removed\n");
    ta.append("End uninstall\n");
    exit.setEnabled(true);
}// end uninstall()



/**
 * All arguments are joined into one path, because a path with spaces may arrive split across args.
 * A space goes back in between the pieces: ["C:\\My","Dir","x"] gives "C:\\My Dir x".
 * With no arguments, args[args.length - 1] throws.
 */
public static void main(String[] args)
{
    boolean HPOV = false;

    installationPath = "";
    // With a single argument, that argument is used as it is.
    if (args.length > 1)
    {
        for ( int i = 0; i < args.length - 1; i++ )
            installationPath += (i > 0 ? " " : "") + args[i];
        installationPath += " ";
    }// end if
    installationPath +=args[args.length - 1];

    // The constructor returns only after the user confirms in the warning dialog.
    UnInstall u = new UnInstall();

    // checkForHPOV must run first because it loads oldConfig, which both later steps read.
    HPOV = u.checkForHPOV();
    if (HPOV)
        u.uninstallHPOV();
    u.uninstall();
}// end main()


public void actionPerformed(ActionEvent e)
{
    // Exit and Cancel both end the JVM with status 0; OK only hides the dialog, which lets the
    // blocked warn call return.
    if (e.getSource() == exit)
        System.exit(0);
    if (e.getSource() == ok)
        warn.setVisible(false);
    if (e.getSource() == cancel)
        System.exit(0);
}// end actionPerformed()


/**
 * Deletes depth-first: each child directory is emptied and deleted, then the files, and the
 * directory itself last; every finished directory adds a "." to the progress text.
 */
public static void recursiveDelete(final String sourcePath)
{
    File s = new File(sourcePath);
    String source = s.toString();
    // The trailing separator lets children be named by plain concatenation, e.g. "/opt/Prod"
    // becomes "/opt/Prod/", so child "lib" is "/opt/Prod/lib".
    if (s.isDirectory() && !source.endsWith(sep)) source +=sep;

    String [] list = s.list();
    String current = source;
    String tmp="";
    File f = null, tmpf = null;

    // list() returns null when the path is not a directory or can't be read; then nothing is
    // deleted, not even a plain file passed here.
    if (list == null)
    {
        ta.append("recursiveDelete::Error: no list available for "+source+"\n");
        return;
    }// end if
    for (int i =0;i<list.length;i++)
    {
        tmp = list[i];
        f = new File(source+tmp);
        if (f.isDirectory())
            recursiveDelete(source+tmp+sep);
        else if ( ! f.delete() )
            ta.append("ERROR: Can't delete "+f.toString()+"\n");
    }// end for
    // Fails, and is logged, if any child could not be deleted, since only empty directories can be
    // removed.
    if (! s.delete() )
        ta.append("ERROR: Can't delete "+s.toString()+"\n");
    ta.append(".");
}// end recursiveDelete()


private void unmerge(File f)
{
    // Nothing to restore if the merged file is already gone.
    if (!f.exists()) return;
    String n = "";
    String tmp = "";
    final String begin  = "#Begin " + Install.companyName + " Configuration Section";
    final String end    = "#End "   + Install.companyName + " Configuration Section";
    try {
        BufferedReader oldFile = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
        tmp = oldFile.readLine();
        while (tmp!=null)
        {
            // Drops the whole section, from the line containing the begin marker through the line
            // containing the end marker, both included; lines "a", "#Begin X Configuration
            // Section", "k=v", "#End X Configuration Section", "b" leave "a" and "b".
            if (tmp.indexOf(begin)!=-1)
                while (tmp.indexOf(end)==-1)
                    tmp = oldFile.readLine();
            else
                n +=tmp+lineSeparator;
            tmp = oldFile.readLine();
        }
        oldFile.close();
        // The original is deleted first and rewritten only when something other than whitespace
        // remains, so a file that held nothing but the section disappears.
        f.delete();
        if (! n.trim().equals(""))
        {
            BufferedWriter newFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f)));
            newFile.write(n);
            newFile.close();
        }// end if
    }catch(IOException e)
    {
        showError(Install.translateSoftwareError ("Error updating HPOV cofiguration files") + " [" + e + "]");
    }
}// end unmerge()


private void terminate()
{
    ta.append("\n\n"+Install.translateText("Errors were detected during uninstall process.\n"));
    ta.append(Install.translateText("The uninstall process will NOT continue.")+"\n");
    ta.append(Install.translateText("Please look above for the errors and solve them.")+"\n");
}// end terminate()


protected void showError(final String message)
{
    // Each error opens its own message box over a new Frame.
    MessageBox error = new MessageBox(new Frame(), Install.translateText("ERROR !!!"), message, "");
    ((Dialog)error).show();
}// end showError()


/**
 * Reads config.nms from the install root into oldConfig and returns true only when it has an HPOV
 * key; open and read failures both show the same not-found message, clear cont and fall through to
 * report no plug-in.
 */
private boolean checkForHPOV ()
{
    ta.append ("Checking for HPOV Plug-In\n");

    try
    {
        // The file is opened before oldConfig is created, so a missing file leaves oldConfig null.
        FileInputStream fis = new FileInputStream (installationPath + sep + "config.nms");

        oldConfig = new Properties();
        oldConfig.load (fis);
        fis.close();

        if (oldConfig.containsKey ("HPOV"))
        {
            ta.append ("HPOV Plug-In was installed...\n");
            return (true);
        }// end if
    } catch (FileNotFoundException e) {
        showError (Install.productName + " " + Install.translateSoftwareError ("configuration file was not found !"));
        cont = false;
    } catch (IOException e) {
        showError (Install.productName + " " + Install.translateSoftwareError ("configuration file was not found !"));
        cont = false;
    }// end catch

    ta.append ("HPOV Plug-In was not installed...\n");
    return (false);
}// end checkForHPOV()

}// end UnInstall class
