/*
 * Keeps predefined variables, each a DataType with key, type code and value, in one Hashtable per
 * device IP string inside the static variables map. makeNewIP builds a device table from twelve
 * per-device entries plus shared global entries built once from Global. It then registers that
 * table under the IP. setPredefValue and setPreDef create the table on first use. hasPredef,
 * getPreDefElements and getPreDef do not create it; they report absence instead. getPreDefName
 * rewrites names to the "predef." prefix.
 */
package Parser;

import ServerInterlink.ServerInterlink;

import Utility.Global;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PreDefTable implements Serializable  {

	/**
	 * Maps an IP string to that device's Hashtable from key to DataType; being static, it is
	 * shared by every PreDefTable instance.
	 */
	private static Hashtable variables = new Hashtable();

	// Global System Variables
	private static DataType productName;
	private static DataType productVersion;
	private static DataType vendorVersion;
	private static DataType companyName;
	private static DataType companySuffix;
	private static DataType copyRight;
	private static DataType privateMibRoot;
	private static DataType vendorHomePage;
	private static DataType mainHelpRoot;
	private static DataType inHomePage_X;
	private static DataType inHomePage_Y;
	private static DataType inHomePage_width;
	private static DataType inHomePage_height;
	private static DataType snmpVersion;
	/**
	 * The same DataType objects from this list go into every device table, so changing one entry's
	 * value shows for all IPs.
	 */
	private static Vector globalParameters;
	private static boolean globalParametersInitialized = false;

	protected boolean hasPredef(Object key, String ip) {
		Hashtable tmp = (Hashtable) variables.get(ip);
		if (tmp == null) return false;
		return tmp.containsKey(key);
	}

	/**
	 * Always builds a new table and replaces any existing one for this IP, so values set earlier
	 * for that IP are lost.
	 */
	public static Hashtable makeNewIP(String ip) {
		Hashtable tmp = new Hashtable();
		DataType deviceIp = new DataType();
		DataType deviceCommunity = new DataType();
		DataType sysId = new DataType();
		DataType featuresBitMask = new DataType();
		DataType debug = new DataType();
		DataType standAlone = new DataType();
		DataType isSecurity = new DataType();
		DataType installedComps = new DataType();
		DataType installType = new DataType();
		DataType buildNumber = new DataType();
		DataType error = new DataType();
		DataType embedded = new DataType();

		deviceIp.key = "predef.DEVICE_IP";
		deviceCommunity.key = "predef.DEVICE_COMMUNITY";
		sysId.key = "predef.SYS_ID";
		featuresBitMask.key = "predef.FEATURES_BITMASK";
		debug.key = "predef.debug";
		standAlone.key = "predef.STANDALONE";
		isSecurity.key = "predef.SECURITY";
		installedComps.key = "predef.INSTALLED_COMPONENTS";
		installType.key = "predef.WEB_INSTALL";
		buildNumber.key = "predef.BUILD_NUMBER";
		error.key = "predef.ERROR";
		embedded.key = "predef.EMBEDDED";
	
		deviceIp.type = 7; 
		deviceCommunity.type = 3;
		sysId.type = 3;
		featuresBitMask.type = 9;
		debug.type = 3;
		standAlone.type = 2;
		isSecurity.type = 2;
		installedComps.type = 9;
		installType.type = 2;
		buildNumber.type = 3;
		error.type = 4;
		embedded.type = 2;

		deviceIp.value = ip;
		deviceCommunity.value = "public";

		sysId.value = Global.deviceErrorDeviceNum;
		featuresBitMask.value = new BitSet();
		debug.value = "false";

		// Each ServerInterlink boolean is stored as Integer 1 for true and 0 for false.
		standAlone.value = new Integer(ServerInterlink.localFlag ? 1 : 0);
		isSecurity.value = new Integer(ServerInterlink.isSecurity ? 1 : 0);
		installedComps.value = ServerInterlink.getInstalledComps();
		installType.value = new Integer(ServerInterlink.getInstallType() ? 1 : 0);
		buildNumber.value = ServerInterlink.getBuildNumber();
		// A null build number becomes a placeholder text, so this entry never holds null.
		if(buildNumber.value==null) {
			buildNumber.value = "[Not supported]";
		}
		error.value = new Integer(0);
		embedded.value = new Integer(ServerInterlink.getEmbedded() ? 1 : 0);

		tmp.put(deviceIp.key, deviceIp);
		tmp.put(deviceCommunity.key, deviceCommunity);
		tmp.put(sysId.key, sysId);
		tmp.put(featuresBitMask.key, featuresBitMask);
		tmp.put(debug.key, debug);
		tmp.put(standAlone.key, standAlone);
		tmp.put(isSecurity.key, isSecurity);
		tmp.put(installedComps.key, installedComps);
		tmp.put(installType.key, installType);
		tmp.put(buildNumber.key, buildNumber);
		tmp.put(error.key, error);
		tmp.put(embedded.key, embedded);

		// Global entries are built on the first call only; later calls reuse the same objects.
		if (!globalParametersInitialized) {
			initGlobalParameters();
		}
		// Global entries are put after the per-device ones, so a global entry would replace a
		// per-device entry with the same key.
		Enumeration e = globalParameters.elements();
		while (e.hasMoreElements()) {
			DataType dt = (DataType) e.nextElement();
			tmp.put(dt.key, dt);
		}

		variables.put(ip, tmp);

		return tmp;
	}

	/**
	 * For example, "x.predef.A" becomes "predef.A". "pre_def.A" and "x.pre_def.A" also become
	 * "predef.A", because substring skips the eight characters of "pre_def.". Any other name is
	 * returned unchanged.
	 */
	public static String getPreDefName(String name) {
		if (name.indexOf("predef.") > -1)
			name = name.substring(name.indexOf("predef."));
		else if (name.startsWith("pre_def."))
			name = "predef." + name.substring(8);
		else {
			int ind = name.indexOf("pre_def.");
			if (ind > -1)
				name = "predef." + name.substring(ind + 8);
		}
		return name;
	}

	public static void setPredefValue(
		String key,
		Object value,
		String ip) {
		Hashtable tmp = (Hashtable) variables.get(ip);
		if (tmp == null) {
			tmp = makeNewIP(ip);
		}
		// Text before "predef." is cut off, but "pre_def." names are not rewritten here as
		// getPreDefName would.
		if (key.indexOf("predef.") > -1)
			key = key.substring(key.indexOf("predef."));
		DataType res = (DataType) tmp.get(key);
		// Only an existing key is updated; an unknown key is ignored, whereas setPreDef adds it.
		if (res != null) {
			res.value = value;
		}
	}
	/**
	 * Adds or replaces the entry under key, creating the device table first if the IP is new.
	 */
	public static void addPreDefVar(String key, Object value, int type,String ip) {
		DataType tmp = new DataType(key, value, type);
		setPreDef(tmp, ip);
	}

	protected Enumeration getPreDefElements(String ip) {
		Hashtable tmp = (Hashtable) variables.get(ip);
		// An unknown IP gives null rather than an empty enumeration, so callers must check.
		if(tmp == null) return null;
		return tmp.elements();
	}

	/**
	 * name must match the stored key exactly; no prefix rewriting happens. Null comes back for an
	 * unknown IP or key.
	 */
	public static DataType getPreDef(String name,String ip) {
		Hashtable tmp = (Hashtable) variables.get(ip);
		if (tmp == null) return null;
		return (DataType) tmp.get(name);
	}

	protected static void setPreDef(
		DataType newElement,String ip) {
		Hashtable tmp = (Hashtable) variables.get(ip);
		if (tmp == null) {
			tmp = makeNewIP(ip);
		}
		tmp.put(newElement.key, newElement);
	}

	/**
	 * Reads each Global field once, at the first makeNewIP call, so assigning a Global field later
	 * leaves these entries unchanged.
	 */
	private static void initGlobalParameters() {
		globalParameters = new Vector();
		productName = new DataType();
		productName.key = "predef.PRODUCT_NAME";
		productName.type = 3;
		productName.value = Global.productName;
		globalParameters.addElement(productName);

		productVersion = new DataType();
		productVersion.key = "predef.PRODUCT_VERSION";
		productVersion.type = 3;
		productVersion.value = Global.productVersion;
		globalParameters.addElement(productVersion);

		vendorVersion = new DataType();
		vendorVersion.key = "predef.VENDOR_VERSION";
		vendorVersion.type = 3;
		vendorVersion.value = Global.vendorVersion;
		globalParameters.addElement(vendorVersion);

		companyName = new DataType();
		companyName.key = "predef.COMPANY_NAME";
		companyName.type = 3;
		companyName.value = Global.companyName;
		globalParameters.addElement(companyName);

		companySuffix= new DataType();
		companySuffix.key = "predef.COMPANY_SUFFIX";
		companySuffix.type = 3;
		companySuffix.value = Global.companySuffix;
		globalParameters.addElement(companySuffix);

		copyRight = new DataType();
		copyRight.key = "predef.COPYRIGHT";
		copyRight.type = 3;
		copyRight.value = Global.copyRight;
		globalParameters.addElement(copyRight);

		privateMibRoot = new DataType();
		privateMibRoot.key = "predef.PRIVATE_MIB_ROOT";
		privateMibRoot.type = 3;
		privateMibRoot.value = Global.privateMibRoot;
		globalParameters.addElement(privateMibRoot);

		vendorHomePage = new DataType();
		vendorHomePage.key = "predef.VENDOR_HOME_PAGE";
		vendorHomePage.type = 3;
		vendorHomePage.value = Global.homePage;
		globalParameters.addElement(vendorHomePage);
		
		inHomePage_X = new DataType();
		inHomePage_X.key = "predef.HOME_URL_X";
		inHomePage_X.type = 4;
		// Each of the home page's x, y, width and height is boxed into an Integer entry with type
		// code 4.
		inHomePage_X.value = new Integer(Global.inHomePage.x);
		globalParameters.addElement(inHomePage_X);
		
		inHomePage_Y = new DataType();
		inHomePage_Y.key = "predef.HOME_URL_Y";
		inHomePage_Y.type = 4;
		inHomePage_Y.value = new Integer(Global.inHomePage.y);
		globalParameters.addElement(inHomePage_Y);
		
		inHomePage_width = new DataType();
		inHomePage_width.key = "predef.HOME_URL_WIDTH";
		inHomePage_width.type = 4;
		inHomePage_width.value = new Integer(Global.inHomePage.width);
		globalParameters.addElement(inHomePage_width);
		
		inHomePage_height = new DataType();
		inHomePage_height.key = "predef.HOME_URL_HEIGHT";
		inHomePage_height.type = 4;
		inHomePage_height.value = new Integer(Global.inHomePage.height);
		globalParameters.addElement(inHomePage_height);
		
		snmpVersion = new DataType();
		snmpVersion.key = "predef.SNMP_VERSION";
		snmpVersion.type = 3;
		snmpVersion.value = Global.snmpVersion;
		globalParameters.addElement(snmpVersion);

		mainHelpRoot = new DataType();
		mainHelpRoot.key = "predef.MAIN_HELP_ROOT";
		mainHelpRoot.type = 3;
		mainHelpRoot.value = Global.mainHelpRoot;
		globalParameters.addElement(mainHelpRoot);

		// Set only after every global entry is in the list, so makeNewIP skips initialization from
		// then on.
		globalParametersInitialized = true;

	}
}
