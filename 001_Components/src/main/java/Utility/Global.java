package Utility;

import java.awt.Rectangle;

/**
 * Settings of the product shared by client and server. Nms/v.ini (WebBased) and the applet's
 * parameters overwrite most of them at start.
 */
public class Global
{
  public static String productName = "Nms";
  public static String productVersion = "1.0";
  /**
   * Takes productVersion's value at class load and does not follow later changes to it.
   */
  public static String vendorVersion = productVersion;
  public static String companyName = "";
  public static String companySuffix = "";
  public static String copyRight = "";
  public static String homePage = "";
  public static String homePage_picture = "home.gif";
  public static String mainHelpRoot = "Help";
  public static String snmpVersion = "V_1";
  public static String currentLanguage = null;
  public static String currentTranslationFileName = null;
  public static String staticMessagesFileName = null;

  /** The address of the start screen, which is no device. */
  public static String mainZoomIP = "0.0.0.0";
  /**
   * Both copy mainZoomIP's value at class load; a later change to mainZoomIP does not reach them.
   */
  public static String generalZoomIP = mainZoomIP;
  public static String errorDeviceIP = mainZoomIP;
  public static String deviceErrorDeviceNum = "0";

  public static String defaultPrivateMibRoot = "1.3.6.1.4.1.89";
  /**
   * defaultPrivateMibRoot keeps the first value after this field is overwritten.
   */
  public static String privateMibRoot = defaultPrivateMibRoot;

  public static Rectangle inHomePage = new Rectangle(0, 0, 0, 0);
  public static int retries = 1;
  public static int timeout = 3;
  public static int graphMaximumBuffer = 1000;
  public static int graphMinimumRefresh = 1;
}
