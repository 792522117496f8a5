import Components.MessageBox;
import Components.ProgressBar;

import ResourceBundle.TextToTranslate;

import Utility.Global;
import Utility.PropertiesWithSpace;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The installer. Run from the distribution folder (keyword.ini, SWLICENSE.TXT, data/V/*.enc,
 * data/*.zip): it finds the vendor file that the key in keyword.ini opens (or asks for a key),
 * decrypts and extracts it into a temporary directory, and leads the user through the pages with
 * Back, Next and Cancel. Finish runs every page's action in order and then writes config.nms and
 * Nms/v.ini into <path><productName>.
 * <br>The static members are the installer's shared state, used by the pages, UnInstall and
 * ZoomsUtility.
 */
public class Install extends Frame implements ActionListener, ItemListener
{
    public static String productName = null;
    public static String companyName = null;
    public static String vendorVersion = null;
    public static String sep = File.separator;
    /** The folder the installer runs from; it ends with a separator. */
    public static String currentDirectory = null;
    public static String currentLanguage = null;
    /** The translation file, relative to the distribution folder and to the installed Nms folder. */
    public static String currentTranslationFile = null;
    /**
     * True for any os.name containing Windows; it rules out chmod and adds the shortcut page.
     */
    public static boolean isPC = (System.getProperty("os.name").indexOf("Windows") != -1);
    public static boolean newInstall = true;
    public static boolean debugMode = false;
    public static boolean changeSetup = false;
    /** The product installs stand-alone only: there is no execution-mode choice. */
    public static boolean webModeSupported = false;
    /** The configuration written to <path><productName>/config.nms at the end. */
    public static Properties newInstallInfo = new Properties();

    /**
     * Hashtable and Vector are synchronized, since the Finish thread uses them alongside the event
     * thread.
     */
    private static Hashtable items = new Hashtable();
    private static Vector errors = new Vector();
    /** vendor.ini of the vendor package; it becomes Nms/v.ini. */
    private static Properties vendorInfo = new Properties();
    private static Properties translations = new PropertiesWithSpace();
    private static String tempDirectory = null;
    /**
     * % followed by letters, digits or _, such as %productName.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("%(\\w+)");

    Vector pages = new Vector();
    /** Index of the page shown; pages.size() while the summary is shown. */
    int current = -1;
    private boolean accepted = false;
    private boolean finished = false;
    Label title = new Label();
    /** Every page is on a card of its own, so that hidden pages have the wizard as their parent. */
    private Panel center = new Panel(new CardLayout());
    /** The card of the summary and of the closing text. */
    TextArea summary = new TextArea("", 10, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
    Button back = new Button();
    Button next = new Button();
    Button cancel = new Button();
    private Setup setup = null;


    public Install()
    {
        super("Setup");
        setLayout(new BorderLayout(10, 10));
        title.setFont(new Font("Helvetica", Font.BOLD, 14));
        add("North", title);
        add("Center", center);
        Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(back);
        buttons.add(next);
        buttons.add(cancel);
        add("South", buttons);
        back.addActionListener(this);
        next.addActionListener(this);
        cancel.addActionListener(this);
        summary.setEditable(false);
        center.add(summary, "summary");
        // Closing the wizard removes the temporary files and ends the installer.
        addWindowListener(new Adapter());
        addWindowListener(new ExitAdapter());
    }


    public static void main(String[] args)
    {
        currentDirectory = System.getProperty("user.dir");
        // Later names are appended directly, such as currentDirectory + "keyword.ini".
        if (!currentDirectory.endsWith(sep))
            currentDirectory += sep;

        Install wizard = new Install();
        String key = "";
        try
        {
            // Only the first line is the key; an empty file gives "".
            BufferedReader in = new BufferedReader(new FileReader(currentDirectory + "keyword.ini"));
            key = in.readLine();
            in.close();
            key = (key == null) ? "" : key.trim();
        }
        catch (IOException e)
        {
            // no key given: the Vendor dialog asks for one
        }

        Vendor vendor = new Vendor(wizard, key);
        vendor.findVendor(key);
        // The Vendor dialog is shown only when no vendor file opened with the given key;
        // decryption uses what it holds afterwards.
        if (vendor.getVendorInfoFileName() == null)
        {
            position(vendor);
            vendor.show();
        }

        // Open the vendor package into the temporary directory.
        String zip = getTemporaryDirectory() + "vendor.zip";
        try
        {
            Project1 decrypter = new Project1(vendor.getVendorInfoFileName(), zip, vendor.getKey());
            decrypter.decryptNow();
            decrypter.closeFiles();
            extractFile(zip, getTemporaryDirectory());
            // The decrypted zip goes once extracted; its contents stay until deleteTempDirectory.
            new File(zip).delete();
            // Sets productName, currentLanguage and the others, so it must come before
            // loadTranslations and start.
            getVendorInfo(getTemporaryDirectory());
            // Without a language, translateText gives every text back unchanged.
            if (currentLanguage != null)
                loadTranslations();
        }
        catch (IOException e)
        {
            handleFatalError(translateSoftwareError("Install.main: could not open the vendor information") + " [" + e + "]");
        }

        wizard.start();
    }


    /**
     * Builds the pages in the order their data needs and shows the first one.
     */
    void start()
    {
        setTitle(productName + " " + translateText("Setup"));
        back.setLabel(translateText("< Back"));
        cancel.setLabel(translateText("Cancel"));

        // Always standalone, since webModeSupported is false.
        setItem("installType", "standalone");
        // no path yet: the directory page offers the first of its defaults
        setItem("path", "");
        // Relative to path; path + devListFile is the full name.
        setItem("devListFile", productName + sep + "Nms" + sep + "dev_list.nms");

        setup = new Setup(currentDirectory + "data" + sep + "Pictures");
        setItem("setup", setup);
        Frame background = new Frame(productName);
        background.add("Center", setup);
        background.setBounds(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
        background.setVisible(true);
        Thread animation = new Thread(setup);
        // A daemon thread, so the animation alone does not keep the JVM running.
        animation.setDaemon(true);
        animation.start();

        boolean standAlone = ((String)getItem("installType")).equals("standalone");
        pages.addElement(new Preface(this, standAlone));
        pages.addElement(new ChooseInstallDirectory(standAlone));
        // InstallComps extracts the product, so its action must come before the pages that write
        // into it.
        pages.addElement(new InstallComps(standAlone));
        pages.addElement(new CGIPortSelect(standAlone));
        pages.addElement(new OSVersion(standAlone));
        pages.addElement(new SelectBrowser(standAlone));
        pages.addElement(new SetWebAlias(standAlone));
        pages.addElement(new SecurityOptions(standAlone));
        if (isPC)
            pages.addElement(new CreateShortcut(standAlone));
        // path is still empty here, so the page gets only the relative file, such as
        // "Prod/Nms/dev_list.nms".
        pages.addElement(new EditDevList(standAlone, (String)getItem("path") + (String)getItem("devListFile"), standAlone));
        pages.addElement(new Evnotro(standAlone));
        pages.addElement(new StatMon(standAlone));

        for (int i = 0; i < pages.size(); i++)
            center.add(page(i), "" + i);
        setSize(660, 480);
        position(this);
        // Shows the first page to be shown, which need not be page 0.
        forward(0);
        setVisible(true);
        toFront();
    }


    private MyPanel page(int i)
    {
        return (MyPanel)pages.elementAt(i);
    }


    private void show(String text, String card)
    {
        title.setText(text);
        ((CardLayout)center.getLayout()).show(center, card);
    }


    private void showPage(int i)
    {
        current = i;
        MyPanel p = page(i);
        // Refreshed before its card shows, so it reflects items set by earlier pages.
        p.updateScreen();
        show(p.getTitle(), "" + i);
        next.setLabel(translateText("Next >"));
        // The first page is the licence: Next waits for its Accept box.
        next.setEnabled(i > 0 || changeSetup || accepted);
        back.setEnabled(i > 0);
        setup.replaceImage();
    }


    /**
     * Shows page i or the first page after it that is to be shown. Hidden pages are passed
     * through: their updateScreen and next still run, since they set items the actions need.
     */
    private void forward(int i)
    {
        while (i < pages.size() && !page(i).toShow())
        {
            page(i).updateScreen();
            page(i).next();
            i++;
        }
        if (i < pages.size())
            showPage(i);
        else
            showSummary();
    }


    private void showSummary()
    {
        // pages.size() marks the summary for Next and Back.
        current = pages.size();
        summary.setText(translateText("Setup has enough information to start copying the program files.") + "\n"
                        + translateText("Click Back to change any settings, or Finish to begin copying files.") + "\n\n");
        for (int i = 0; i < pages.size(); i++)
        {
            String s = page(i).getFinishString();
            // Only shown pages are listed, yet hidden pages' actions still run at Finish.
            if (page(i).toShow() && s != null)
                summary.append(s);
        }
        show(translateText("Start Copying Files"), "summary");
        next.setLabel(translateText("Finish"));
        next.setEnabled(true);
        back.setEnabled(true);
    }


    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == cancel)
        {
            deleteTempDirectory();
            System.exit(0);
        }
        else if (e.getSource() == back)
        {
            int i = current - 1;
            // Hidden pages are skipped, but page 0 is the floor and is shown even when hidden.
            // From the summary, current - 1 is the last page.
            while (i > 0 && !page(i).toShow())
                i--;
            showPage(i);
        }
        else if (e.getSource() == next)
        {
            // Tested first: after Finish, current still equals pages.size(), so without this check
            // Finish would run twice.
            if (finished)
                System.exit(0);
            else if (current == pages.size())
                finish();
            else if (page(current).next())
                forward(current + 1);
        }
    }


    /** The Accept box of the licence page. */
    public void itemStateChanged(ItemEvent e)
    {
        accepted = (e.getStateChange() == ItemEvent.SELECTED);
        // Only page 0 is the licence; Next on other pages is untouched.
        if (current == 0)
            next.setEnabled(accepted);
    }


    /**
     * Runs every page's action in page order, off the event thread so that the progress window
     * paints, then writes config.nms and Nms/v.ini and shows what happened.
     */
    private void finish()
    {
        // Nothing may start again while the actions run; Cancel would delete the temporary files
        // they use.
        back.setEnabled(false);
        next.setEnabled(false);
        cancel.setEnabled(false);
        new Thread()
        {
            public void run()
            {
                for (int i = 0; i < pages.size(); i++)
                    page(i).action();

                // path must end with a separator here, since productName follows it directly:
                // "/opt/" + "Prod" + "/".
                String root = (String)getItem("path") + productName + sep;
                try
                {
                    OutputStream out = new FileOutputStream(root + "config.nms");
                    newInstallInfo.store(out, productName + " configuration");
                    out.close();
                    // The Nms folder must exist by now; FileOutputStream does not create folders.
                    // A failure is kept as an error, not fatal.
                    out = new FileOutputStream(root + "Nms" + sep + "v.ini");
                    vendorInfo.store(out, productName + " vendor information");
                    out.close();
                }
                catch (IOException e)
                {
                    addError(translateSoftwareError("Install.finish: could not write the configuration") + " [" + e + "]");
                }

                InsetsDialog progress = (InsetsDialog)getItem("progress");
                if (progress != null)
                    progress.dispose();
                // Deleted only after every action, since actions may read from it.
                deleteTempDirectory();

                TextToTranslate txt = new TextToTranslate();
                txt.setFormat("%productName has been installed in %directory");
                txt.addVariable(productName);
                txt.addVariable(root);
                summary.setText(translateText(txt) + "\n");
                if (errors.size() > 0)
                    summary.append("\n" + translateText("The following errors occurred:") + "\n");
                for (int i = 0; i < errors.size(); i++)
                    summary.append(errors.elementAt(i) + "\n");
                finished = true;
                show(translateText("Setup Complete"), "summary");
                next.setLabel(translateText("Exit"));
                next.setEnabled(true);
            }
        }.start();
    }


    //------------------------------------------------------------------
    // Items shared by the pages

    public static Object getItem(String name)
    {
        // null for a name never set.
        return items.get(name);
    }

    public static void setItem(String name, Object value)
    {
        // Hashtable refuses a null name or value with NullPointerException; use removeItem
        // instead.
        items.put(name, value);
    }

    public static void removeItem(String name)
    {
        items.remove(name);
    }


    //------------------------------------------------------------------
    // Errors

    /** Keeps an error to show when the installation ends. */
    public static void addError(String error)
    {
        errors.addElement(error);
    }

    /** Shows the error, removes the temporary files and ends the installer. */
    public static void handleFatalError(String error)
    {
        System.err.println(error);
        MessageBox box = new MessageBox(new Frame(), translateText("ERROR !!!"), error, "");
        position(box);
        box.show();
        deleteTempDirectory();
        System.exit(1);
    }


    //------------------------------------------------------------------
    // Texts

    public static String translateText(String text)
    {
        // A text without translation comes back as given.
        return translations.getProperty(text, text);
    }

    /** Translates the format, then fills its placeholders in. */
    public static String translateText(TextToTranslate text)
    {
        // The format is translated first, so the placeholders filled are those of the translated
        // text.
        return replaceStrings(translateText(text.getFormat()), text.getVariables());
    }

    public static String translateSoftwareError(String text)
    {
        return translateText(text);
    }

    public static String translateUserError(String text)
    {
        return translateText(text);
    }

    /** Replaces the placeholders the installer knows (%productName, %companyName ...) in a line. */
    public static String replaceStringsInLine(String line)
    {
        return replaceStrings(line, null);
    }

    public static void replaceStringsInFile(File f) throws IOException
    {
        BufferedReader in = new BufferedReader(new FileReader(f));
        StringBuffer text = new StringBuffer();
        String line;
        while ((line = in.readLine()) != null)
            text.append(replaceStringsInLine(line)).append(System.getProperty("line.separator"));
        in.close();
        BufferedWriter out = new BufferedWriter(new FileWriter(f));
        out.write(text.toString());
        out.close();
    }

    /**
     * A placeholder with a name the installer knows (a key of vendor.ini such as productName,
     * companyName or vendorVersion; Version; fileSeparator) takes that value. Any other placeholder
     * takes the variable standing at its position; with none it stays as written.
     */
    private static String replaceStrings(String text, Vector variables)
    {
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuffer out = new StringBuffer();
        // i counts every placeholder, known ones included, so a variable lines up with the
        // placeholder's position: in "%productName has been installed in %directory", %directory
        // is position 1 and takes the second variable.
        for (int i = 0; m.find(); i++)
        {
            String name = m.group(1);
            String value = name.equals("fileSeparator") ? sep
                           : name.equals("Version") ? Global.productVersion
                           : vendorInfo.getProperty(name);
            if (value == null && variables != null && i < variables.size())
                value = (String)variables.elementAt(i);
            // quoteReplacement makes $ and \ in a value literal; an unknown placeholder keeps its
            // own text.
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        m.appendTail(out);
        return out.toString();
    }

    static void loadTranslations() throws IOException
    {
        // Relative to the distribution folder.
        FileInputStream in = new FileInputStream(currentDirectory + currentTranslationFile);
        translations.load(in);
        in.close();
    }


    //------------------------------------------------------------------
    // Vendor information

    /**
     * Reads the vendor information: vendor.ini in dir (the opened vendor package), or, in an
     * installed product folder, the Nms/v.ini written from it.
     */
    public static void getVendorInfo(String dir) throws IOException
    {
        File f = new File(dir, "vendor.ini");
        // The installed product folder keeps the vendor information as Nms/v.ini.
        if (!f.exists())
            f = new File(dir, "Nms" + sep + "v.ini");
        FileInputStream in = new FileInputStream(f);
        // A new Properties, so keys of an earlier read do not remain.
        vendorInfo = new Properties();
        vendorInfo.load(in);
        in.close();
        productName = vendorInfo.getProperty("productName");
        companyName = vendorInfo.getProperty("companyName");
        // Global.productVersion when vendor.ini gives none.
        vendorVersion = vendorInfo.getProperty("vendorVersion", Global.productVersion);
        currentLanguage = vendorInfo.getProperty("language");
        if (currentLanguage != null)
            currentTranslationFile = "Languages" + sep + currentLanguage + ".txt";
    }


    //------------------------------------------------------------------
    // Files

    /** The temporary directory of this run, made on first use; it ends with a separator. */
    public static String getTemporaryDirectory()
    {
        if (tempDirectory == null)
        {
            try
            {
                // A failure here ends the installer.
                tempDirectory = Files.createTempDirectory("install").toString() + sep;
            }
            catch (IOException e)
            {
                handleFatalError(translateSoftwareError("Install: could not make a temporary directory") + " [" + e + "]");
            }
        }
        return tempDirectory;
    }

    public static void deleteTempDirectory()
    {
        if (tempDirectory != null)
            delete(new File(tempDirectory));
        // Reset, so a later getTemporaryDirectory makes a fresh one.
        tempDirectory = null;
    }

    private static void delete(File f)
    {
        // listFiles gives null for a plain file, which ends the recursion. Contents go first,
        // since File.delete removes only empty folders.
        File[] list = f.listFiles();
        for (int i = 0; list != null && i < list.length; i++)
            delete(list[i]);
        f.delete();
    }

    /** Sets the access mode (chmod) of each file; a PC has none. */
    public static void setAccessPermissions(String mode, Vector files)
    {
        for (int i = 0; i < files.size(); i++)
            setAccessPermissions(mode, (String)files.elementAt(i));
    }

    public static void setAccessPermissions(String mode, String file)
    {
        if (isPC)
            return;
        try
        {
            // waitFor lets each chmod end before the next file.
            Runtime.getRuntime().exec(new String[] {"chmod", mode, file}).waitFor();
        }
        catch (Exception e)
        {
            addError(translateSoftwareError("Install.setAccessPermissions: Error:") + " [" + e + "]");
        }
    }

    /** Extracts a zip into dest; for ZoomsUtility. */
    public static void extractFile(String zip, String dest) throws IOException
    {
        // Errors reach the caller as IOException, unlike the overloads that end the installer.
        extract(zip, null, null, dest, false, null);
    }

    public static void extractFile(String zip, ProgressBar pBar, Label l, String dest, boolean replaceRoot)
    {
        extractFile(zip, pBar, l, dest, replaceRoot, null);
    }

    /**
     * Extracts a zip into dest, showing each entry on l and the progress on pBar. With replaceRoot
     * the first folder of every entry is renamed newRoot. A failure ends the installer.
     */
    public static void extractFile(String zip, ProgressBar pBar, Label l, String dest, boolean replaceRoot, String newRoot)
    {
        try
        {
            extract(zip, pBar, l, dest, replaceRoot, newRoot);
        }
        catch (IOException e)
        {
            handleFatalError(translateSoftwareError("Install.extractFile: could not extract") + " " + zip + " [" + e + "]");
        }
    }

    private static void extract(String zipName, ProgressBar pBar, Label l, String dest, boolean replaceRoot, String newRoot) throws IOException
    {
        ZipHandler zip = new ZipHandler();
        zip.handleExceptionsYourself(false);
        zip.setFile(new File(zipName));
        // adds up the entries' sizes and opens the archive again for reading
        zip.getZipDirTree();
        if (pBar != null)
            pBar.setParams(0, (int)zip.getTotalBytes(), 0, true);
        String name;
        while ((name = zip.readZipEntryName()) != null)
        {
            // ZipHandler's entry names begin with a separator
            while (name.startsWith(sep))
                name = name.substring(1);
            if (replaceRoot)
                name = newRoot + ((name.indexOf(sep) == -1) ? "" : name.substring(name.indexOf(sep)));
            File f = new File(dest, name);
            if (l != null)
                l.setText(name);
            if (zip.getCurrentZipEntry().isDirectory())
                f.mkdirs();
            else
            {
                // Parent folders are made here, since a file's entry can come before its folder's.
                f.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(f);
                zip.readZipEntryData(out);
                out.close();
            }
            // a directory's compressed size is unknown (-1) until its data is read
            if (pBar != null && zip.getCurrentZipEntry().getCompressedSize() > 0)
                pBar.incBar((int)zip.getCurrentZipEntry().getCompressedSize());
        }
        zip.finalize();
    }


    //------------------------------------------------------------------
    // Windows

    public static InsetsDialog getProgressDialog(ProgressBar pBar, Frame parent, String title, Label l, int width)
    {
        InsetsDialog d = new InsetsDialog(parent, translateText(title), new Insets(10, 10, 10, 10));
        d.add("North", l);
        d.add("Center", pBar);
        d.pack();
        // Keeps the packed height and sets only the width.
        d.setSize(width, d.getSize().height);
        position(d);
        return d;
    }

    /** Centres a window on the screen. */
    public static void position(Window w)
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = w.getSize();
        // Uses the current size, so call it after setSize or pack.
        w.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
    }
}
