/*
 * Starts the management client either as a browser applet or as a standalone program through main,
 * and drives the first connection to a managed device. main loads the v.ini vendor settings into
 * Global, builds the applet object, marks it as not an applet, calls init and then reads
 * config.nms. init reads security.ini and the retry and timeout files, then the HTML or v.ini
 * parameters, and in applet mode it queues the first connect request. Requests are BriraDor
 * messages in a Vector, handed to a daemon ConnectThread or to ClientInterlink.sendToServer. Much
 * state is static and shared with Global and ClientInterlink, so the order of these calls decides
 * which values win.
 */
package WebBased;

import Components.SuperButton;

import Dframe.Dframe;

import BriraDor.BriraDorException;
import BriraDor.BriraDor;

import Security.Security;

import ServerInterlink.ServerInterlink;

import Utility.Filer;
import Utility.FilerException;
import Utility.Global;
import Utility.Logger;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *	The Main class for the Web Mode
 */
public class WebBased extends Applet implements ActionListener, WindowListener
{
	/**
	 * Bounds that componentResized reapplies to parent, but only when w and h are both nonzero and
	 * parent is set.
	 */
	private Frame parent = null;
	private int x = 0;
	private int y = 0;
	private int w = 0;
	private int h = 0;
	/**
	 * True only when main got exactly two or four arguments; in that case main sends the first
	 * connect request itself.
	 */
	static boolean runWithParams = false;
	String devListFilename = null;

	protected MenuItem	clearError = null;
	boolean imageLoaded = false;
	/**
	 * Returned by getParameter for ALIAS when not running as an applet.
	 */
	private static String scripts = null;
	/**
	 * Cleared by main before init; it switches getParameter, getDocumentBase, showStatus and image
	 * loading between browser and local behaviour.
	 */
	public boolean isApplet = true;
	URL staticUrl = null;	// an url is needed to get the static messges info
	private String title = "Web based management";
	private static String startApplication = "";
	/**
	 * Error log window; windowClosing hides it rather than disposing it, so addError can show it
	 * again.
	 */
	protected Frame errorFrame = new Frame("Error Log");
	protected TextArea errorLog = new TextArea();
	private Image	image = null;
	protected static String sep = File.separator;
	private Font font = new Font("Helvetica", Font.PLAIN, 12);

	public static boolean runningOnPC = false;
	/**
	 * Layout offsets; initParameters sets both to zero on Windows, and elsewhere they keep 0 and
	 * 7.
	 */
	static int unixFixX = 0;
	static int unixFixY = 7;
	protected SuperButton resetLayout;

	protected static String product_name	= "ConfigWare";
	protected static String product_picture = "configware.gif";
	protected static int product_width		= 500;
	protected static int product_height		= 400;
	protected static String main_help_file  = "opening/start.html";
	protected Image home = null;
	protected String homePage_picture = Global.homePage_picture;
	/**
	 * Copied from Global at construction; init rebuilds it from URLcoordinates and writes it back
	 * to Global, and imageUpdate fills it from the home picture size while it is still null.
	 */
	protected Rectangle inHomePage = Global.inHomePage;
	public static boolean inNms = true;
	protected String path = new StringBuffer().append("Image").append(sep).toString();
	protected int smallIconSize = 78;

	/**
	 * Loaded once from v.ini by getVendorParameters; outside applet mode it is also the source for
	 * getParameter, so it must be loaded before init runs there.
	 */
	static Properties vendorProperties = null;
	/**
	 * Set true by main, then cleared again if config.nms has a serialize key; it stays false in
	 * applet mode.
	 */
	private static boolean standalone;
	public static boolean debug = false;
	public static boolean isEmbedded = false;

	/**
	*	send a message to the server to create a zoom screen IP
	*	@param ip information to be sent
	*   @param community information to be sent
	*   @param checkActive whether to check if the device is already opened
	*/
	public synchronized void connect(String ip, String community, boolean checkActive, String appName, String key)
	{
		// A null or empty ip or community stops here with an error, and nothing is sent.
		if ((community ==null) || community.equals("") || ip==null || ip.equals(""))
		{
			ClientInterlink.showError("Wrong parameters", false);
			return;
		}
		//check if already exists
		if(checkActive && ((ClientInterlink.isZoomActive(ip)!= null) && (!ip.equals(Global.generalZoomIP))))
		{
			// Reached only with checkActive and an open zoom for this ip that is not the general
			// zoom ip: the existing window is focused and nothing new is opened.
			Dframe zoom = ClientInterlink.isZoomActive(ip);
			ClientInterlink.show(300,"Device "+ip+" is already opened");
			zoom.requestFocus();
			return;
		}
		BriraDor msg;
		Vector message = new Vector();

		try
		{
			ip = InetAddress.getByName(ip).getHostAddress();
		}
		catch (NullPointerException eee) {
			ClientInterlink.show(100,"Unknown host: " + ip);
			return;
		}
		catch (UnknownHostException eee) {
			ClientInterlink.show(100,"Unknown host: " + ip);
			return;
		}


		try {
			// Builds a type 1 request naming the application, target and community, the same
			// message type that main and init use for the first connect.
			msg = new BriraDor(0L, 1, null, 0);
			msg.setFileName(appName);
			msg.setIP(ip);
			msg.setCommunity(community);
			message.addElement(msg);

			// Without a server the request is run by a daemon ConnectThread so the caller does not
			// wait; otherwise it goes to the server with ip, community and key as user info.
			if(ClientInterlink.noServer)
			{
				ConnectThread ct = new ConnectThread(message);
				ct.setDaemon(true);
				ct.start();
			}
			else
			{
				String [] userInfo = new String[3];
				userInfo[0] = ip;
				userInfo[1] = community;
				userInfo[2] = key;
				ClientInterlink.sendToServer(message, "", "", userInfo);
			}
		}
		catch (BriraDorException ex) {
			ClientInterlink.showError("Cant create first request[" + ex + "]", true);
		}
	}

	/**
	 * Uses startApplication as the application name and, through the four-argument overload, an
	 * empty key.
	 */
	public synchronized void connect(String ip, String community, boolean checkActive){
		connect(ip, community, checkActive, startApplication);
	}

	public void componentShown(ComponentEvent e)
	{
	}

	/**
	*	does the browser runs in standalone mode
	*/
	public boolean isStandalone()
	{
		return standalone;
	}

	public void componentResized(ComponentEvent e)
	{
		if(w !=0 && h != 0 && parent != null) parent.setBounds(x, y, w, h);
	}

	/**
	 * Reads v.ini only on the first call; later calls reapply the cached values to Global. A
	 * missing or unreadable file ends the process with status 1.
	 */
	public static void getVendorParameters() {
		if (vendorProperties == null) {
			vendorProperties = new Properties();
			inNms = setInNms();
			// load properties
			String dir = Filer.getCurrentDir().trim();
			if (!dir.endsWith(sep))
				dir += sep;
			// Example: current dir /opt/app gives /opt/app/v.ini when standalone and inNms are
			// both true, otherwise /opt/app/Nms/v.ini. main sets standalone before calling this,
			// so that order matters.
			String vIniPath = ((standalone && inNms) ? dir :
				(dir + "Nms" + sep)) + "v.ini";
			try {
				vendorProperties.load(new FileInputStream(vIniPath));
			}
			catch (IOException e) {
				System.err.println("error:" + e);
				System.exit(1);
			}
		}

		// set globals
		Global.productName = (String)vendorProperties.get("productName");
		// Like productName above, each of these is reassigned on every call, and a missing key
		// sets the Global field to null.
		Global.companyName = (String)vendorProperties.get("companyName");
		Global.companySuffix = (String)vendorProperties.get("companySuffix");
		Global.homePage = (String)vendorProperties.get("homePage");
		Global.copyRight = (String)vendorProperties.get("copyRight");
		Global.currentLanguage = (String)vendorProperties.get("language");
		Global.staticMessagesFileName = (String)vendorProperties.get("staticMessagesFileName");

		product_name = Global.productName;
		// Unlike the plain gets, these fall back: vendorVersion to productVersion, while
		// privateMibRoot and mainHelpRoot keep their current values.
		Global.vendorVersion = vendorProperties.getProperty("vendorVersion", Global.productVersion);
		String value = (String)vendorProperties.get("privateMibRoot");
		if (value != null)
			Global.privateMibRoot = value;
		// The translation file name is built only when a language is set, for example language fr
		// gives Languages/fr.txt.
		if (Global.currentLanguage != null)
			Global.currentTranslationFileName = "Languages" + sep + Global.currentLanguage + ".txt";
		Global.mainHelpRoot = vendorProperties.getProperty("mainHelpRoot", Global.mainHelpRoot);
	}

	public void componentHidden(ComponentEvent e)
	{
	}

	public void windowClosing(WindowEvent e)
	{
		if (e.getSource() == errorFrame)	errorFrame.setVisible(false);
	}

	/**
	* main
	*
	* Command line parameters or
	* 0 = the first address to zoom to
	* 1 = community of the first address to zoom to
	* 2 = ip number of an IR device
	* 3 = community of an IR device
	*
	* If 0, 1 parameters are given then the application is started in regular mode
	* If 0, 1, 2, 3 parameters are given then the application is started in IR mode
	*/
	public static void main(String[] args)
	{
		try{
			// Filer must be initialised first because setInNms and the later file lookups read its
			// current directory.
			Filer.init();
			inNms = setInNms();
			// Two or four arguments run with parameters; three, or five and more, exit with status
			// 2; zero, one, two or four continue in local mode.
			runWithParams = (args.length == 2) || (args.length == 4);
			String url = null;

			// In four-argument mode the first address must be the main zoom ip, otherwise the
			// process exits with status 1.
			if ((args.length == 4) && (!args[0].equals(Global.mainZoomIP))) {
				System.out.println("The first ip must be the IP of the main screen: " +
					Global.mainZoomIP);
				System.exit(1);
			}
			if ((args.length >=3) && (args.length != 4)) {
				System.exit(2);
			}
			else {
				// Standalone runs talk to the local host; this URL becomes staticUrl, which
				// getDocumentBase returns outside applet mode.
				url = "http://127.0.0.1/";
				ClientInterlink.setLocal(true);
				ServerInterlink.localFlag = true;
			}

			// buildApplet runs before getVendorParameters, so it sees product_name as initialised,
			// not the productName from v.ini.
			WebBased wb = buildApplet();
			try	{
				wb.staticUrl = new URL(url);
			}
			catch (MalformedURLException e){
				System.err.println("error:" + e);
				System.exit(1);
			}
			// isApplet and standalone must be set, and v.ini loaded, before init, because outside
			// applet mode getParameter reads vendorProperties and the v.ini path depends on
			// standalone.
			wb.isApplet = false;

			standalone = !(wb.isApplet);

			getVendorParameters();

			wb.init();
			Toolkit.getDefaultToolkit().getScreenSize();
			new CloseApplication();

			//Load configuration file
			//
			InputStream configIn = null;
			// config.nms is tried in the parent directory first; a FilerException there falls back
			// to the current directory, and an IOException is only logged and leaves config empty.
			Properties config = new Properties();
			try {
				try {
					config.load(configIn = Filer.getNoCheckInputStream(".." + File.separator + "config" + ".nms"));
				}
				catch (FilerException fe) {
					config.load(configIn = Filer.getNoCheckInputStream("config" + ".nms"));
				}
				Filer.closeInputStream(configIn);
			}
			catch (IOException e) {
				Logger.dump("Cant find config.nms");
			}

			// Any serialize key, whatever its value, clears standalone. debug is then taken from
			// config and replaces the value init set from DEBUG; a missing key gives false.
			String serialize = (String)config.get("serialize");
			if (serialize != null)
				standalone = false;

			String embedded = (String)config.get("embedded");
			if ((embedded != null) && (embedded.equalsIgnoreCase("yes")))
				isEmbedded = true;
			debug = Boolean.valueOf(config.getProperty("debug")).booleanValue();
			ClientInterlink.setConfig(config);

			if (runWithParams)
			{
				Vector message = new Vector();
				BriraDor msg;
				try {
					// With a language set, a type 79 message carrying the translation file and
					// language is queued ahead of the connect message, so both travel in one
					// vector.
					if (Global.currentLanguage != null) {
						msg = new BriraDor(0L, 79, null, 0);
						msg.addParameter(Global.currentTranslationFileName);
						msg.addParameter(Global.currentLanguage);
						message.addElement(msg);
					}
					msg = new BriraDor(0L, 1, null, 0);
					msg.setFileName(startApplication);
					msg.setIP(args[0]);
					msg.setCommunity(args[1]);
					// Four arguments pass the second device ip and community; two arguments pass
					// Global.errorDeviceIP with community public instead.
					if (args.length == 4) {
						msg.addParameter(args[2]);
						msg.addParameter(args[3]);
					}
					else {
						msg.addParameter(Global.errorDeviceIP);
						msg.addParameter("public");
					}
					message.addElement(msg);

					ConnectThread ct = new ConnectThread(message);
					ct.setDaemon(true);
					ct.start();
				}
				catch (Exception e) {
					System.exit(1);
				}
			}
		} catch (Throwable e) {
			// Any failure during startup prints the full stack trace to standard output and exits
			// with status 1.
			ByteArrayOutputStream stackTrace = new ByteArrayOutputStream();
			PrintWriter stackTracePrinter= new PrintWriter(stackTrace);
			e.printStackTrace(stackTracePrinter);
			stackTracePrinter.flush();
			System.out.println(stackTrace.toString());
			System.exit(1);
		}

	}

	public void actionPerformed(ActionEvent e)
	{
		int index = 0;
		Toolkit.getDefaultToolkit().getScreenSize();

		// The Clear menu item only empties the error log.
		if (e.getSource() == clearError)	{
			errorLog.setText("");
			return;
		}

		String alias = getParameter("ALIAS");
		// Other actions only check the setup: in remote mode a missing or empty ALIAS parameter
		// reports two errors.
		if (ClientInterlink.getLocal() == false && (alias == null || alias.equals("")))
		{
			ClientInterlink.showError(product_name + " was not setup as a Web application", false);
			ClientInterlink.showError("To access " + product_name + " via the Web, reinstall it as a Web application.", false);
			return;
		}
	}

	/**
	* Does nothing
	*/
	public void windowOpened(WindowEvent e)
	{
	}

	/**
	* Does nothing
	*/
	public void windowDeiconified(WindowEvent e)
	{
	}

	/**
	* Does nothing
	*/
	public void windowActivated(WindowEvent e)
	{
	}

	public synchronized void addError(String message)
	{
		// The log window is made visible again on the first message after it was hidden.
		if(!errorFrame.isVisible()) errorFrame.setVisible(true);
		errorLog.append(message+"\n");
	}

	public synchronized boolean imageUpdate(Image img, int infoflags,
		int x, int y, int width, int height) {
		// The home picture only updates inHomePage: once it is fully loaded, and only if no
		// rectangle was set, it is placed at 105,67 with the picture's own size. Both branches
		// return true.
		if (img == home) {
			if ((infoflags & ALLBITS) != 0) {
				if ((inHomePage == null) && (home != null)) {
					inHomePage = new Rectangle(105,
					67, home.getWidth(null), home.getHeight(null));
				}
				return true;
			}
			else
				return true;
		}
		// For the background, returning false tells AWT that no more updates are needed; on full
		// load imageLoaded is set and repaint draws the picture.
		if (imageLoaded)
			return false;
		if ((infoflags & ALLBITS) != 0) {
			imageLoaded = true;
			repaint();
			return false;
		}
		else
			return true;
	}

	public String getAppletInfo()
	{
		return "Name: WebBased\r\n" +
		       "Author: Alex Sample\r\n" +
		       "Created with Microsoft Visual J++ Version 1.1";
	}

	public synchronized void showStatus(String status)
	{
		// Outside a browser there is no applet context, so status messages are dropped.
		if (isApplet) super.showStatus(status);
	}

	public synchronized void connectFromDframe(String ip, String community, boolean checkActive, String key)
	{
		// Same as connect, but with an empty application name and the given key.
		connect(ip, community, checkActive, "", key);
	}

	public synchronized void readProperty()
	{
		// dev_list.nms must open before anything else is read; its path is kept in
		// devListFilename.
		String devList = "dev_list.nms";
		InputStream input = getISForFile(devList);
		devListFilename = Filer.getPath() + getFN4File(devList);
		if(input==null) return;

		int value = 0;

		// retries.ini and timeout.ini must both open, or neither value changes.
		input = getISForFile("retries.ini");
		if (input == null) return;
		InputStream timeoutInput = getISForFile("timeout.ini");
		if (timeoutInput == null) return;
		try
		{
			DataInputStream dataIn = new DataInputStream(input);
			// new String(bytes, 0) takes each byte as a character with a zero high byte; the
			// trimmed text must be a plain integer, so "3\n" gives 3, and zero keeps the current
			// value.
			byte [] data = dataIn.readAllBytes();
			String text = (new String(data, 0)).trim();
			value = Integer.parseInt(text);
			if (value != 0) ClientInterlink.retries = value;
			dataIn.close();

			dataIn = new DataInputStream(timeoutInput);
			data = dataIn.readAllBytes();
			text = (new String(data, 0)).trim();
			// A NumberFormatException from retries.ini leaves timeout unread because it ends the
			// whole try block.
			value = Integer.parseInt(text);
			if (value != 0) ClientInterlink.timeout = value;
			dataIn.close();
		}
		catch (NumberFormatException e){
			ClientInterlink.showError("Wrong retries / timeout data [" + e + "]", false);
		}
		catch (IOException e)
		{
			ClientInterlink.showError("IO error open retries / timeout files [" + e + "]", false);
		}
	}

	public String getParameter(String name)
	{
		return getParameter(name, null);
	}

	public String getParameter(String name, String defaultValue)
	{
		// In a browser, HTML parameters are used, with defaultValue for missing ones; otherwise
		// ALIAS maps to scripts and every other name is looked up in v.ini.
		if (isApplet)
		{
			String result = super.getParameter(name);
			if (result == null)
				return defaultValue;
			else
				return result;
		}
		else{
			if (name.equals("ALIAS"))
				return scripts;
			else
				return vendorProperties.getProperty(name, defaultValue);
		}
	}

	public synchronized int getTimeout() {
		return ClientInterlink.timeout;
	}

	/* a method for setting the messge security options.
	* Currently there is no UI, and the information is 
	* read from security.ini in the Nms dir
	*/
	protected void initSecurity() {
		// Local mode never reads security.ini and keeps the current Security flags.
		if (!ClientInterlink.getLocal()) {
			getParent();
			BufferedReader sec = null;
			try {
				// Only the first line of security.ini reaches Security.setMethod; a file that
				// fails to open was already reported by getISForFile and leaves the method
				// unchanged.
				InputStream secIn = getISForFile("security.ini");
				if (secIn != null) {
					sec = new BufferedReader(new InputStreamReader(secIn));
					Security.setMethod(sec.readLine());
					sec.close();
				}
			}
			catch (IOException e)	{
				ClientInterlink.showError("Error setting security method [" +
					e + "]", true);
				try {
					if (sec !=null) {
						sec.close();
						sec = null;
					}
				}
				catch (IOException e1){
				}
			}
		}
	}


	public void setUrl(URL url) {
		staticUrl = url;
	}

	public static boolean setInNms() {
		// Returns true when the current directory is "." or its parent path ends in Nms; with
		// separator /, /opt/Nms/bin cuts to /opt/Nms and gives true, while /opt/app/bin gives
		// false.
		String dir = Filer.getCurrentDir();
		if (!dir.equals(".")) {
			dir = dir.substring(0, dir.lastIndexOf(Filer.sep));
			return (dir.endsWith("Nms"));
		}
		else
			return true; // the current dir is "."
	}

	private InputStream getISForFile(String filename) {
		FileInputStream fis = null;
		URL u = null;
		String newFileName = null;

		// Locally the file is looked up as Nms/filename, then ../Nms/filename; remotely it is
		// fetched from Nms/ under the document base. Failures are shown and return null, and the
		// caller must close a returned stream.
		if (ClientInterlink.getLocal()) {
			try {
				try {
					newFileName = "Nms" + sep + filename;
					fis = new FileInputStream(newFileName);
				}
				catch (IOException e)	{
					newFileName = ".." + sep + "Nms" + sep + filename;
					fis = new FileInputStream(newFileName);
				}
				return fis;
			}
			catch (IOException e) {
				ClientInterlink.showError("Cant open file [" + e + "]", false);
			}
		}
		else
			try{
				u = new URL(getDocumentBase(), "Nms/"  + filename);
				return u.openStream();
			}
			catch (IOException e){
				ClientInterlink.showError("Cant open filename " + u + "[" + e + "]", false);
			}
		return null;
	}

	/**
	 * Same local lookup as getISForFile, but it returns the relative path that opened; in remote
	 * mode or when neither path opens it returns null.
	 */
	private String getFN4File(String filename) {
		FileInputStream fis = null;
		if (ClientInterlink.getLocal()) {
			try {
				String newFileName;

				try {
					newFileName = "Nms" + sep + filename;
					fis = new FileInputStream(newFileName);
				}
				catch (IOException e)	{
					newFileName = ".." + sep + "Nms" + sep + filename;
					fis = new FileInputStream(newFileName);
				}
				return newFileName;
			}
			catch (IOException e) {
				ClientInterlink.showError("Cant open file [" + e + "]", false);
			}
		}
		return null;
	}

	/**
	* decide which applet we are
	*/
	protected static WebBased buildApplet() {
		// The default product name gives this class; any other name gives the subclass built here.
		if (product_name.equals("ConfigWare"))
			return new WebBased();
		else
			return new RadlanApplet();
	}

	/**
	* Does nothing
	*/
	public void windowDeactivated(WindowEvent e)
	{
	}

	public void paint(Graphics g)
	{
		// Until the background is fully loaded only the labels are drawn; once it is loaded it is
		// stretched to the applet size and the home picture is drawn over it at inHomePage.
		if (imageLoaded)	{
			g.drawImage(image, 0, 0, getSize().width, getSize().height, null);
			if (home != null && inHomePage != null)
				g.drawImage(home, inHomePage.x, inHomePage.y,
				inHomePage.width, inHomePage.height, null);
		}

		g.setFont(new Font("Helvetica", Font.BOLD, 12));
		// isRadware returns true in this class, so the labels are drawn unless a subclass
		// overrides it.
		if (isRadware()) {
			int startX = 105;
			// The label positions differ slightly on Windows to line up with its input fields.
			if (!runningOnPC) {
				g.drawString("Devices:", startX, 302);
				g.drawString("IP Address:", startX, 332);
				g.drawString("Community:", startX, 365);
			}
			else {
				g.drawString("Devices:", startX, 310);
				g.drawString("IP Address:", startX, 335);
				g.drawString("Community:", startX, 360);
			}
		}
	}

	protected boolean isRadware() {
		return true;
	}

	public void destroy()
	{
		// Lets ClientInterlink finish when the browser destroys the applet.
		ClientInterlink.finished();
	}

	/**
	* @return the number of retries to send a request to the managed device
	*/
	public synchronized int getRetries()
	{
		return ClientInterlink.retries;
	}

	private void loadImage()
	{
		String fileName = null;
		// Locally the image paths are Image/<name>, with an Nms prefix when not running inside the
		// Nms directory; remotely both pictures come from Nms/Image/ under the document base, and
		// home is only loaded there.
		fileName = "Image" + sep + product_picture;
		String homeName = "Image" + sep + homePage_picture;
		if (!inNms && (ClientInterlink.getLocal())) {
			fileName  = "Nms" + sep + fileName;
			homeName  = "Nms" + sep + homeName;
		}
		if (ClientInterlink.getLocal())
			image = Toolkit.getDefaultToolkit().getImage(fileName);
		else {
			URL documentBase = getDocumentBase();
			String productPicturePath = "Nms/Image/" + product_picture;
			image = getImage(documentBase, productPicturePath);
			if (debug) {
				addError("documentBase = " + documentBase);
				addError("productPicturePath = " + productPicturePath);
				addError("homePagePicturePath = " + "Nms/Image/" + homePage_picture);
			}
			home = getImage(documentBase,
			"Nms/Image/" + homePage_picture);
		}

		// prepareImage returns true only if the picture is already complete; otherwise imageUpdate
		// sets imageLoaded later. initParameters calls this before init replaces product_picture,
		// so the earlier name is the one loaded.
		if(home != null)
			prepareImage(home, home.getWidth(null),
			home.getHeight(null), this);
		imageLoaded = prepareImage(image, image.getWidth(null),
			image.getHeight(null), this);

	}

	/**
	* return the document base, or the static url when not running as an applet
	*/
	public URL getDocumentBase()
	{
		// Outside a browser this is staticUrl, set by main or setUrl, so remote Nms/ lookups
		// resolve against it.
		if (isApplet) return super.getDocumentBase();
		else	return staticUrl;
	}

	public void windowClosed(WindowEvent e)	{
	}

	protected void initParameters()
	{
		// Remote mode clears inNms, so the Nms prefix on path is added only for local runs outside
		// the Nms directory, turning Image/ into Nms/Image/.
		if (!ClientInterlink.getLocal())
			inNms = false;
		if (!inNms && (ClientInterlink.getLocal()))
			path  = "Nms" + sep + path;
		String OSName = System.getProperty("os.name").toLowerCase();
		// Only Windows clears the Unix offsets. Everywhere else unixFixY stays at 7.
		runningOnPC = (OSName.indexOf("windows") != -1);
		if (runningOnPC) {
			unixFixX = 0;
			unixFixY = 0;
		}

		// Images are loaded only in applet mode; readProperty runs in both modes, and then this
		// object is registered as ClientInterlink.applet.
		if(isApplet)
		{
			loadImage();
		}
		readProperty();
		ClientInterlink.applet = this;
	}

	public void init()
	{
		initSecurity();
		initParameters();
		// Builds the Error Log window with an Edit menu holding Clear; actionPerformed and
		// windowClosing handle its events.
		MenuBar mb = new MenuBar();
		Menu m = new Menu("Edit");
		clearError = new MenuItem("Clear");
		m.add(clearError);
		mb.add(m);
		errorFrame.setBackground(Color.lightGray);
		errorFrame.setMenuBar(mb);
		errorFrame.add("Center", errorLog);
		errorFrame.addWindowListener(this);
		clearError.addActionListener(this);
		errorFrame.setSize(640, 400);
		errorLog.setEditable(false);

		Global.homePage = getParameter("HOME_PAGE", Global.homePage);
		product_name = getParameter("PRODUCT_NAME", product_name);
		Global.productName = product_name;
		// product_picture is replaced here, after initParameters has already loaded the picture.
		product_picture = "productEmbedded.gif";
		if (debug) {
			addError("product_picture = " + product_picture);
		}
		String inHomePage = getParameter("URLcoordinates");
		product_width = Integer.parseInt(getParameter("PICTURE_WIDTH", String.valueOf(product_width)));
		product_height = Integer.parseInt(getParameter("PICTURE_HEIGHT", String.valueOf(product_height)));
		Global.companyName = getParameter("COMPANY_NAME", Global.companyName);
		Global.companySuffix = getParameter("COMPANY_SUFFIX", Global.companySuffix);
		Global.copyRight = getParameter("COPYRIGHT", Global.copyRight);
		Global.currentLanguage = getParameter("LANGUAGE", Global.currentLanguage);
		// Unlike getVendorParameters, this builds the name without checking that a language is
		// set.
		Global.currentTranslationFileName = "Languages" + sep + Global.currentLanguage + ".txt";
		// Only a DEBUG value of yes, in any case, turns debug on; when started from main, the
		// config.nms value set afterwards replaces it.
		debug = getParameter("DEBUG", "no").equalsIgnoreCase("yes");

		// The value is a comma list of name:number pairs that starts from the current rectangle,
		// so "x:10, y:20,width:300" keeps the old height. Names are trimmed and compared in lower
		// case, but numbers are not trimmed, so "x: 10" is skipped; pairs without exactly one
		// colon, and unknown names, are ignored.
		if (inHomePage != null)	{
			int x		= this.inHomePage.x;
			int y		= this.inHomePage.y;
			int width	= this.inHomePage.width;
			int height	= this.inHomePage.height;

			int value;
			StringTokenizer stkn = new StringTokenizer(inHomePage, ",");
			while (stkn.hasMoreTokens()) {
				StringTokenizer stkn1 = new StringTokenizer(stkn.nextToken(), ":");
				if (stkn1.countTokens() == 2) {
					String identifier = stkn1.nextToken().trim().toLowerCase();
					try{
						value = Integer.parseInt(stkn1.nextToken());
					}
					catch (java.lang.NumberFormatException e){
						continue;
					}
					if(identifier.equals("x"))		x = value;
					else if(identifier.equals("y"))	y = value;
					else if(identifier.equals("width"))	width = value;
					else if(identifier.equals("height"))height = value;
				}
			}
			this.inHomePage = new Rectangle(x, y, width, height);
			Global.inHomePage = this.inHomePage;
		}

		// Browser mode sends the first connect itself, as main does for command-line runs.
		// DEVICE_IP and DEVICE_COMMUNITY must both be non-empty for four-parameter mode, which
		// then requires IP to equal the main zoom ip.
		if (isApplet) {
			String ip = getParameter("IP", Global.mainZoomIP);
			String community = getParameter("COMMUNITY", "public");
			int numOfParams = 2;
			String deviceIp = getParameter("DEVICE_IP","");
			String deviceCommunity = getParameter("DEVICE_COMMUNITY","");
			if (!deviceIp.equals("") && !deviceCommunity.equals(""))
				numOfParams = 4;
			if ((numOfParams == 4) && (!ip.equals(Global.mainZoomIP))) {
				System.out.println("The first ip must be the IP of the main screen: " +
					Global.mainZoomIP);
				System.exit(1);
			}
			Vector message = new Vector();
			BriraDor msg;
			try {
				msg = new BriraDor(0L, 1, null, 0);
				msg.setFileName(startApplication);
				msg.setIP(ip);
				msg.setCommunity(community);
				if (numOfParams == 4) {
					msg.addParameter(deviceIp);
					msg.addParameter(deviceCommunity);
				}
				else {
					msg.addParameter(Global.errorDeviceIP);
					msg.addParameter("public");
				}
				message.addElement(msg);

				ConnectThread ct = new ConnectThread(message);
				ct.setDaemon(true);
				ct.start();
			}
			catch (Throwable e) {
				ByteArrayOutputStream stackTrace = new ByteArrayOutputStream();
				PrintWriter stackTracePrinter= new PrintWriter(stackTrace);
				e.printStackTrace(stackTracePrinter);
				stackTracePrinter.flush();
				System.out.println(stackTrace.toString());
				System.exit(1);
			}

		}
	}


	/**
	* Does nothing
	*/
	public void windowIconified(WindowEvent e)
	{
	}

	public void componentMoved(ComponentEvent e)
	{
	}

	public synchronized void connect(String ip, String community, boolean checkActive, String appName)
	{
		// Delegates with an empty key.
		connect(ip, community, checkActive, appName, "");
	}

}
