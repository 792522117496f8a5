/*
 * Builds screens from script text with the program's parser and checks the windows, variables and
 * log that result. Each test gets a temporary folder that becomes both the file path and the home
 * of a fresh log file, so the tests can read back what the parser reported. build turns a script
 * into a Dframe; var, post and text then read its symbol table, fire its handlers or read a label.
 * One test runs ScreensJob in a separate JVM against a local snmpd. Another feeds two screens and
 * their replies through ClientInterlink.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Label;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import BriraDor.BriraDor;
import BriraDor.DframeRow;
import CommonGUI.CommonEvent;
import CommonGUI.EventAction;
import CommonGUI.CommonGUI;
import CommonGUI.ObjParam;
import Components.RLabel;
import Components.RList;
import Dframe.Dframe;
import Parser.ObjectType;
import Parser.ParserException;
import Parser.Parser;
import Utility.Filer;
import Utility.Logger;
import WebBased.ClientInterlink;

/**
 * Screen scripts run through the parser and the runtime the way the server runs them.
 */
public class ScreensTest {

  /**
   * A new folder for each test, removed after it; it holds the log and any script files a test
   * writes.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The log file of the current test; log() reads it back whole.
   */
  private File log;

  @Before
  public void setUp() throws Exception {
    // The template test writes box.nms and common.nms into this same folder.
    Filer.setPath(tmp.getRoot().getPath());
    log = tmp.newFile("log.txt");
    // Parser reports such as "test:2)" land here, which is how the tests check what was reported
    // without failing the build.
    Logger.setFilename(log.getPath());
  }

  @After
  public void tearDown() {
    // Clears the name set in setUp so logging does not point into this test's folder once it is
    // gone.
    Logger.setFilename(null);
  }

  /**
   * The parser is named "test", so its messages start with "test:"; the script is encoded as
   * ISO-8859-1, one byte per character, and gets one INI argument, the quoted string "first". The
   * title "test" stays unless the script sets THIS.LABEL.
   */
  private Dframe build(String script) throws Exception {
    Dframe d = new Dframe("test", "0.0.0.0", "public");
    Vector args = new Vector();
    args.addElement("\"first\"");
    new Parser(d.getSymbolTable(), "test").parseINI(new DataInputStream(new ByteArrayInputStream(script.getBytes("ISO-8859-1"))), "test", args, ObjectType.dframe, false);
    return d;
  }

  /**
   * Component variables come back as their wrapper objects (RList, RLabel, CommonGUI), INTEGER as
   * Integer and ARRAY as Vector, as the tests cast them.
   */
  private static Object var(Dframe d, String name) throws Exception {
    return d.getSymbolTable().getVariable(name);
  }

  private String log() throws Exception {
    return new String(Files.readAllBytes(log.toPath()));
  }

  /**
   * Fires the screen's handlers for source as if an event with code event had come; in
   * handlerRunsOnItsEvent code 2 runs the DOUBLE_CLICK handler and code 1 does not.
   */
  private static void post(Dframe d, Object source, int event) {
    CommonEvent ce = new CommonEvent();
    ce.current = source;
    ce.OSEvent = event;
    d.processCommonEvent(ce);
  }

  /**
   * The desktop program against snmpd on 127.0.0.1: a device's start screen REFRESHes from the
   * device, Apply (SET_DEVICE) writes the location and the next REFRESH shows it. With the agent on
   * port 161 (the port the program's device addresses have), the device also opens from the main
   * screen (CONNECT) and writes with the main screen's community.
   */
  /**
   * The address for snmpd on 127.0.0.1: port 161 (the port the program's device addresses have)
   * if it is free, else a free port.
   */
  static String agent() throws Exception {
    // Binding UDP 161 on loopback succeeds only if the port is free and may be bound by this
    // process; the try closes the socket at once so snmpd can take the port.
    try (java.net.DatagramSocket s = new java.net.DatagramSocket(161, java.net.InetAddress.getLoopbackAddress())) {
      return "127.0.0.1";
    }
    catch (java.net.SocketException e) {
      // Port 0 lets the system pick a free port, which is read and then released for snmpd.
      try (java.net.DatagramSocket s = new java.net.DatagramSocket(0, java.net.InetAddress.getLoopbackAddress())) {
        return "127.0.0.1:" + s.getLocalPort();
      }
    }
  }

  @Test
  public void deviceScreenReadsAndWritesTheDevice() throws Exception {
    String agent = agent();
    Process snmpd = Jobs.snmpd(agent, tmp.newFolder("snmpd"));
    try {
      // ScreensJob sets the device's location to "Lab 7", applies it and refreshes; the arguments
      // after the first go to WebBased.main, with the whole run limited to 90 seconds.
      String out = Jobs.run(new File("runtime/Nms"), "", 90, "ScreensJob", "set=Lab 7", agent, "private");
      assertTrue(out, out.contains("SCREEN Device " + agent + "\n"));
      // (?s) lets the dots span lines, so this only asks for some Label line whose text starts
      // with "Linux".
      assertTrue(out, out.matches("(?s).*\nLabel Linux[^\n]*\n.*"));
      // After Apply and Refresh the location field shows the written value.
      assertTrue(out, out.contains("ETextField Lab 7\n"));
      // ScreensJob prints a table as "rows N", counting only non-blank row labels; N must be at
      // least 1.
      assertTrue(out, out.matches("(?s).*\nKLGTable rows [1-9][0-9]*\n.*"));
      // ScreensJob prints ERRORLOG only if the Error Log window is showing.
      assertTrue(out, !out.contains("ERRORLOG"));
      // The main screen's device addresses carry no port, so this part only works when the agent
      // took port 161.
      if (agent.equals("127.0.0.1")) {
        // a device opened from the main screen takes the main screen's community, which may write
        out = Jobs.run(new File("runtime/Nms"), "", 90, "ScreensJob", "open set=Lab 8", "0.0.0.0", "private");
        // The device's screen carries no port in its title, and its first labels are Description
        // and then the device's description.
        assertTrue(out, out.contains("SCREEN Device 127.0.0.1\nLabel Description\nLabel Linux"));
        assertTrue(out, out.contains("ETextField Lab 8\n"));
        assertTrue(out, !out.contains("ERRORLOG"));
      }
    }
    finally {
      // Stops the agent even when an assertion failed.
      snmpd.destroy();
    }
  }

  @Test
  public void scriptBecomesWindowWithItsComponents() throws Exception {
    Dframe d = build("VAR LABEL l; VAR LIST li;\n"
        + "THIS.LABEL = \"Title\"; THIS.SET_LAYOUT(BORDER_LAYOUT);\n"
        + "l.ADD_VALUE(\"hello\"); li.ADD_VALUE(\"a\", \"b\");\n"
        + "THIS.ADD(l, \"North\"); THIS.ADD(li, \"Center\");\n");
    assertEquals("Title", d.getTitle());
    // Both the label and the list went into THIS, in the order they were added.
    assertEquals(2, d.getComponentCount());
    assertEquals("hello", ((Label)d.getComponent(0)).getText());
    assertEquals(2, ((java.awt.List)d.getComponent(1)).getItemCount());
    // Frees the window's native resources; the screen was never shown.
    d.dispose();
  }

  @Test
  public void removeTakesTheChildOutOfItsContainer() throws Exception {
    Dframe d = build("VAR PANEL p; VAR LABEL l, k;\n"
        + "l.ADD_VALUE(\"gone\"); k.ADD_VALUE(\"kept\");\n"
        + "p.ADD(l); p.ADD(k); THIS.ADD(p);\n"
        + "p.REMOVE(l);\n");
    java.awt.Panel p = (java.awt.Panel)var(d, "p");
    assertEquals(1, p.getComponentCount());
    assertEquals("kept", ((Label)p.getComponent(0)).getText());
    // Removing l from p leaves the frame itself untouched: it still holds only p.
    assertEquals(1, d.getComponentCount());
    d.dispose();
  }

  @Test
  public void variablesIfWhileAndArrays() throws Exception {
    // The loop sets a[0], a[1] and a[2] to 0, 10 and 20, so sum is 30; "=" inside IF compares. The
    // last IF, without braces, does not hold, so s stays "yes".
    Dframe d = build("VAR INTEGER i = 0, sum = 0; VAR STRING s; VAR ARRAY a(3);\n"
        + "WHILE (i < 3) DO { a[i] = i * 10; sum = sum + a[i]; i = i + 1; }\n"
        + "IF (sum = 30) THEN { s = \"yes\"; } ELSE { s = \"no\"; }\n"
        + "IF (sum = 31) THEN s = s + \"!\";\n");
    assertEquals(Integer.valueOf(30), var(d, "sum"));
    assertEquals("yes", var(d, "s"));
    assertEquals(Integer.valueOf(20), ((Vector)var(d, "a")).elementAt(2));
    d.dispose();
  }

  @Test
  public void arrayDeclaredWithSizeAndInitializer() throws Exception {
    Dframe d = build("VAR ARRAY b(2); b[0] = 1; b[1] = 2;\n"
        + "VAR ARRAY a(2) = b;\n");
    // Vector equality compares elements, so a only has to hold b's values 1 and 2.
    assertEquals(var(d, "b"), var(d, "a"));
    d.dispose();
  }

  @Test
  public void comparingWithNullIsNotTrue() throws Exception {
    Dframe d = build("VAR INTEGER n = 0; VAR STRING s = \"a\";\n"
        + "IF (s = null) THEN { n = 1; } ELSE { n = 2; }\n");
    assertEquals(Integer.valueOf(2), var(d, "n"));
    assertTrue(log(), !log().contains("test:2)"));
    d.dispose();
  }

  @Test
  public void fieldsMapToComponentParameters() throws Exception {
    Dframe d = build("VAR LABEL l;\n"
        + "l.OBJECT_ID = \"1.3.6.1.2.1.1.5\"; l.OBJECT_ACCESS = READ_ONLY; l.OBJECT_INDEX = \"0,1\";\n"
        + "l.OBJECT_ROW_STATUS = \"1.2.3\"; l.MIB_TYPE = MIB_STRING; l.LABEL = \"Name\"; l.NAME = \"n\";\n"
        + "VAR STRING id; id = l.OBJECT_ID + \".0\";\n");
    // READ_ONLY reads back as 1 and MIB_STRING as 2; the script field OBJECT_ROW_STATUS is stored
    // under OBJECT_ID_ROW_STATUS.
    CommonGUI l = (CommonGUI)var(d, "l");
    assertEquals("1.3.6.1.2.1.1.5", l.getCommonParameters(ObjParam.OBJECT_ID, -1));
    assertEquals(Integer.valueOf(1), l.getCommonParameters(ObjParam.OBJECT_ACCESS, -1));
    assertEquals("0,1", l.getCommonParameters(ObjParam.OBJECT_INDEX, -1));
    assertEquals("1.2.3", l.getCommonParameters(ObjParam.OBJECT_ID_ROW_STATUS, -1));
    assertEquals(Integer.valueOf(2), l.getCommonParameters(ObjParam.MIB_TYPE, -1));
    assertEquals("Name", l.getLabel());
    assertEquals("n", l.getName(-1));
    assertEquals("1.3.6.1.2.1.1.5.0", var(d, "id"));
    d.dispose();
  }

  @Test
  public void handlerRunsOnItsEvent() throws Exception {
    Dframe d = build("VAR LIST li; VAR LABEL l; VAR STRING s; VAR INTEGER n = 0;\n"
        + "li.ADD_VALUE(\"a\", \"b\");\n"
        + "ON (li, DOUBLE_CLICK) DO {\n"
        + "  n = n + 1;\n"
        + "  s = li.getValue(VALUE, 1);\n"
        + "  IF (n = 2) THEN { l.setValue(VALUE, -1, \"twice \" + s); } ELSE { l.setValue(VALUE, -1, \"once\"); }\n"
        + "}\n");
    RList li = (RList)var(d, "li");
    // Code 1 is not a double click, so n stays 0. The first double click makes n 1 and writes
    // "once"; the second makes it 2 and writes "twice " plus item 1 of the list, "b".
    post(d, li, 1);
    assertEquals(Integer.valueOf(0), var(d, "n"));
    post(d, li, 2);
    assertEquals("once", ((Label)((RLabel)var(d, "l")).getComponent()).getText());
    post(d, li, 2);
    assertEquals("twice b", ((Label)((RLabel)var(d, "l")).getComponent()).getText());
    d.dispose();
  }

  @Test
  public void templatesAndMergedFilesAreIncluded() throws Exception {
    // The template takes one INI argument, text, and adds a label showing it to THIS.
    Files.write(new File(tmp.getRoot(), "box.nms").toPath(),
        ("INI_ARGUMENTS(STRING text); VAR LABEL l; l.ADD_VALUE(text); THIS.ADD(l);\n").getBytes());
    Files.write(new File(tmp.getRoot(), "common.nms").toPath(),
        ("VAR INTEGER shared = 7;\n").getBytes());
    // GET_TEMPLATE passes "inner" as box's text, and MERGE_FILES brings common's variable shared
    // into this screen.
    Dframe d = build("VAR PANEL p; VAR LABEL l; l.ADD_VALUE(\"outer\");\n"
        + "p.GET_TEMPLATE(\"box\", \"inner\"); THIS.MERGE_FILES(\"common\");\n"
        + "THIS.ADD(p); THIS.ADD(l);\n");
    java.awt.Panel p = (java.awt.Panel)var(d, "p");
    assertEquals("inner", ((Label)p.getComponent(0)).getText());
    // p was added first, so the outer label is the frame's second component.
    assertEquals("outer", ((Label)d.getComponent(1)).getText());
    assertEquals(Integer.valueOf(7), var(d, "shared"));
    d.dispose();
  }

  @Test
  public void badScriptGivesTheParserMessage() throws Exception {
    try {
      // The call is never closed, which makes parseINI throw rather than log.
      build("VAR LABEL l;\nl.ADD_VALUE(\"x\"\n");
      // Reached only if build threw nothing.
      assertTrue("no parser error", false);
    }
    catch (ParserException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("test:"));
    }
    Dframe d = build("VAR LABEL l;\nl.NO_SUCH_FIELD = 3;\nVAR WIDGET w;\nl.ADD_VALUE(\"still built\");\n");
    assertEquals("still built", ((Label)((RLabel)var(d, "l")).getComponent()).getText());
    assertTrue(log(), log().contains("test:2)"));
    assertTrue(log(), log().contains("test:3)"));
    d.dispose();
    // an IF left open is reported; the statement before it runs once
    d = build("VAR INTEGER n = 0;\nn = n + 1;\nIF (n = 1) THEN {\nn = 5;\n");
    assertEquals(Integer.valueOf(1), var(d, "n"));
    assertTrue(log(), log().contains("test:3) Parser.ParseObject.ParseIniLines keyword } not found"));
    d.dispose();
  }

  @Test
  public void repliesGoToTheScreenThatAsked() throws Exception {
    Dframe one = build("VAR LABEL l; THIS.ADD(l);");
    Dframe two = build("VAR LABEL l; THIS.ADD(l);");
    // Registers each screen so replies can be sent to it later.
    ClientInterlink.handleObject(null, one, "", "");
    ClientInterlink.handleObject(null, two, "", "");
    Vector replies = new Vector();
    // The reply names screen two by its key, read as a number; screen one must stay empty.
    replies.addElement(reply(Long.parseLong(two.getKey()), "x"));
    ClientInterlink.handleObject(null, replies, "", "");
    assertEquals("", text(one, "l"));
    assertEquals("x", text(two, "l"));
    // a reply without the screen's id goes to the screen whose request it answers
    replies.setElementAt(reply(0, "y"), 0);
    // With id 0 in the reply, the third argument (screen one's key) picks the screen.
    ClientInterlink.handleObject(null, replies, one.getKey(), "");
    assertEquals("y", text(one, "l"));
    one.close();
    two.close();
  }

  private static BriraDor reply(long dframeId, String value) throws Exception {
    // A SET_CLIENT reply for one OID, named "l" so it reaches the label variable l, with one row
    // holding value.
    BriraDor reply = new BriraDor(dframeId, EventAction.SET_CLIENT, "1.3.6.1.2.1.1.5", 0);
    reply.setName("l");
    DframeRow row = new DframeRow();
    row.addValue(value);
    reply.addRow(row);
    return reply;
  }

  private static String text(Dframe d, String label) throws Exception {
    return ((Label)((RLabel)var(d, label)).getComponent()).getText();
  }
}
