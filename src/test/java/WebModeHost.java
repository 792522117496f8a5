import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Example: the browser's part of the web mode. It shows an applet in a Frame the way a browser
 * shows it on a page: the applet's parameters and document base come from the command line, its
 * status line is the label below it, a document it shows is printed.
 * Usage: WebModeHost <applet class> <document base> [NAME=value ...]
 * e.g. WebModeHost WebBased.WebBased http://127.0.0.1:8080/ ALIAS=/cgi-bin JAVA=java IP=0.0.0.0
 */
public class WebModeHost implements AppletStub, AppletContext {

  /**
   * Serves as both document base and code base, so the applet loads its files relative to the page
   * URL.
   */
  private final URL base;
  /**
   * Keys ignore case, as applet parameter names do, so getParameter("alias") finds ALIAS given on
   * the command line.
   */
  private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
  private final Map<String, InputStream> streams = new HashMap<>();
  private final Label status = new Label();
  private Applet applet;

  private WebModeHost(URL base) {
    this.base = base;
  }

  public static void main(String[] args) throws Exception {
    WebModeHost host = new WebModeHost(new URL(args[1]));
    // Each argument must hold '=', or substring(0, -1) throws. The value is everything after the
    // first '=', so "A=b=c" gives A -> "b=c".
    for (int i = 2; i < args.length; i++)
      host.params.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
    // The class needs a public no-argument constructor and must extend Applet, or this throws
    // before any window exists.
    Applet applet = host.applet = (Applet)Class.forName(args[0]).getDeclaredConstructor().newInstance();
    // The stub must be set before init, so that init can already read parameters and the document
    // base.
    applet.setStub(host);
    Frame frame = new Frame(args[0] + " - " + args[1]);
    frame.add(applet, BorderLayout.CENTER);
    frame.add(host.status, BorderLayout.SOUTH);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Stop before destroy, as a browser leaving the page does, then end the JVM.
        applet.stop();
        applet.destroy();
        System.exit(0);
      }
    });
    // init runs before the frame is shown, and start runs after it, in the order a browser uses.
    applet.init();
    frame.setSize(500, 430);
    frame.setVisible(true);
    applet.start();
  }

  // AppletStub
  public boolean isActive() {
    // Always true, even before start and after stop.
    return true;
  }

  public URL getDocumentBase() {
    return base;
  }

  public URL getCodeBase() {
    return base;
  }

  public String getParameter(String name) {
    return params.get(name);
  }

  public AppletContext getAppletContext() {
    return this;
  }

  public void appletResize(int width, int height) {
    // Resizes only the applet; the frame keeps its 500x430.
    applet.setSize(width, height);
  }

  // AppletContext
  public AudioClip getAudioClip(URL url) {
    return Applet.newAudioClip(url);
  }

  public Image getImage(URL url) {
    return Toolkit.getDefaultToolkit().getImage(url);
  }

  public Applet getApplet(String name) {
    // No applet is found by name; getApplets gives only this one.
    return null;
  }

  public Enumeration<Applet> getApplets() {
    return Collections.enumeration(Collections.singletonList(applet));
  }

  public void showDocument(URL url) {
    showDocument(url, "_self");
  }

  public void showDocument(URL url, String target) {
    System.out.println("showDocument " + url + " " + target);
  }

  public void showStatus(String text) {
    status.setText(text);
  }

  public void setStream(String key, InputStream stream) {
    // A key that is set again replaces its stream.
    streams.put(key, stream);
  }

  public InputStream getStream(String key) {
    return streams.get(key);
  }

  public Iterator<String> getStreamKeys() {
    return streams.keySet().iterator();
  }
}
