package WebBased;

import Communication.ClientCommunication;
import Communication.ServerCommManager;

import Dframe.Dframe;

import BriraDor.BriraDor;

import Utility.Filer;
import Utility.Global;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * The client's side of the talk with the server: sends requests, files the screens that arrive
 * per device, hands the replies to the screens that asked and shows errors in the error log.
 */
public class ClientInterlink
{
  /**
   * Set by WebBased.initParameters. While it is null, errors go to standard error and status
   * messages are dropped.
   */
  public static WebBased applet = null;
  public static ThreadGroup clientGroup = new ThreadGroup("Client");
  /** True until the server has been started. */
  public static boolean noServer = true;
  /**
   * These start from Global when the class loads. WebBased.readProperty replaces them with
   * non-zero values from retries.ini and timeout.ini.
   */
  public static int retries = Global.retries;
  public static int timeout = Global.timeout;

  private static boolean local = false;
  private static Properties config = new Properties();
  /** ip -> Device. */
  private static Hashtable devices = new Hashtable();
  /** True once the server answered the first request. */
  static boolean answered = false;

  public static void setLocal(boolean flag)
  {
    local = flag;
  }

  public static boolean getLocal()
  {
    return local;
  }

  public static void setConfig(Properties properties)
  {
    config = properties;
  }

  /**
   * Shows the message in the error log; dump also sends it to the log.
   */
  public static void showError(String message, boolean dump)
  {
    if (applet != null)
      applet.addError(message);
    else
      System.err.println(message);
    if (dump)
      dump(message);
  }

  /** A message on the status line. */
  public static void show(int time, String message)
  {
    if (applet != null)
      applet.showStatus(message);
  }

  public static boolean dump(String message)
  {
    return ClientCommunication.dump(message);
  }

  public static URL getUrl()
  {
    return (applet == null) ? null : applet.getDocumentBase();
  }

  /**
   * The main screen of the device, if it is open.
   */
  public static Dframe isZoomActive(String ip)
  {
    Device d = (Device)devices.get(ip);
    return (d == null) ? null : d.getMainDframe();
  }

  public static ClientCommunication sendToServer(Vector message, String key, String father, String[] userInfo)
  {
    ClientCommunication cc = new ClientCommunication(message, key, father);
    // The request is started and cc is returned at once. Its answer arrives later through
    // handleObject.
    cc.start();
    return cc;
  }

  /**
   * Ends the session with the server.
   */
  public static void finished()
  {
    ClientCommunication.closeLogSocket();
    if (local)
      ServerCommManager.close();
  }

  /**
   * One object of the server's answer to the request of cc: a screen, a Vector of replies, an
   * error message or "FINISH". Returns true when the last "FINISH" the request waits for came.
   */
  public static boolean handleObject(ClientCommunication cc, Object info, String key, String father)
  {
    if (info instanceof String) {
      if (!info.equals("FINISH")) {
        cc.setHasError(true);
        showError((String)info, false);
        return false;
      }
      // Each FINISH counts one down. Only the one that brings the count to 0 marks the server as
      // answered and tells the screen of key. A count already below 0 still returns true.
      int n = cc.getNumberOfFinishes() - 1;
      cc.setNumberOfFinishes(n, false);
      if (n != 0)
        return n < 0;
      answered = true;
      Dframe d = getDframe(key);
      if (d != null)
        d.finished(cc);
      return true;
    }
    if (info instanceof Dframe) {
      Dframe d = (Dframe)info;
      synchronized (devices) {
        Device device = (Device)devices.get(d.getIP());
        // A main screen always gets a new Device entry and replaces any earlier one for that IP. A
        // non-main screen with no Device yet gets one without a main screen.
        if (d.isMain() || device == null)
          devices.put(d.getIP(), device = new Device(d.isMain() ? d : null));
        if (!d.isMain())
          device.addDframe(d.getKey(), d);
      }
      // The screen is filed before clientInit, so getDframe can already find it by its key.
      d.clientInit();
      return false;
    }
    if (info instanceof Vector) {
      Vector v = (Vector)info;
      for (int i = 0; i < v.size(); i++)
        if (v.elementAt(i) instanceof BriraDor) {
          BriraDor reply = (BriraDor)v.elementAt(i);
          if (reply.getErrStatus() != 0)
            cc.setHasError(true);
          // A reply goes to the screen its Dframe id names, else to the screen of the request key,
          // else it is dropped. Elements that are not BriraDor are ignored.
          Dframe d = getDframe(String.valueOf(reply.getDframeId()));
          if (d == null)
            d = getDframe(key);
          if (d != null)
            d.setReply(reply);
        }
    }
    return false;
  }

  private static Dframe getDframe(String key)
  {
    synchronized (devices) {
      // For each device, its other screens are searched, then its main screen. The first key match
      // wins.
      for (Enumeration e = devices.elements(); e.hasMoreElements();) {
        Device device = (Device)e.nextElement();
        Vector v = device.getDframes();
        v.addElement(device.getMainDframe());
        for (int i = 0; i < v.size(); i++)
          if (v.elementAt(i) != null && ((Dframe)v.elementAt(i)).getKey().equals(key))
            return (Dframe)v.elementAt(i);
      }
    }
    return null;
  }

  /**
   * A screen was closed; a device's main screen takes the device's other screens with it.
   */
  public static void removeDframe(Dframe d)
  {
    Vector others = new Vector();
    synchronized (devices) {
      Device device = (Device)devices.get(d.getIP());
      if (device == null)
        return;
      if (device.getMainDframe() == d) {
        devices.remove(d.getIP());
        others = device.getDframes();
      }
      else
        device.removeDframe(d);
    }
    // The other screens are closed only after the lock on devices is released.
    for (int i = 0; i < others.size(); i++)
      ((Dframe)others.elementAt(i)).close();
  }

  /**
   * Shows a help page (relative to the Nms folder): in the browser of the applet, or in the
   * browser named by browserPath of config.nms.
   */
  public static void showHelp(String page)
  {
    try {
      // An applet shows the page in its own browser, in a new window.
      if (applet != null && applet.isApplet) {
        applet.getAppletContext().showDocument(new URL(getUrl(), "Nms/" + page), "_blank");
        return;
      }
      String browser = config.getProperty("browserPath");
      if (browser == null || browser.equals("")) {
        showError("No browser set (browserPath in config.nms) to show " + page, false);
        return;
      }
      // Passing an array keeps blanks in the browser path or page name from splitting the command.
      // The page is sent as a file URI under Filer.getPath().
      Runtime.getRuntime().exec(new String[] {browser, new File(Filer.getPath() + page).toURI().toString()});
    }
    catch (Exception e) {
      showError("Cant show help " + page + " [" + e + "]", false);
    }
  }
}
