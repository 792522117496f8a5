package Dframe;

import CommonGUI.ActionType;
import CommonGUI.CommonCollection;
import CommonGUI.CommonEvent;
import CommonGUI.CommonGUI;
import CommonGUI.ComplexGUI;
import CommonGUI.DframeListener;
import CommonGUI.EventAction;
import CommonGUI.ObjParam;
import CommonGUI.OSEventType;
import CommonGUI.MibIndexType;
import CommonGUI.SimpleGUI;
import CommonGUI.SimplePart;

import Communication.ClientCommunication;

import BriraDor.BriraDorException;
import BriraDor.BriraDor;
import BriraDor.DframeColumn;
import BriraDor.DframeRow;

import Parser.EventData;
import Parser.EventKey;
import Parser.SymbolTable;

import Utility.Convert;
import Utility.Global;

import WebBased.ClientInterlink;

import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A screen: the window the server builds from a script and the client shows. It keeps the
 * script's components by name and its ON handlers, runs a handler's actions when its component
 * posts the event, sends the device actions of a handler to the server and puts the replies, which
 * come back by dframeId, into the components.
 */
public class Dframe extends ToolTipFrame implements DframeListener
{
  private static long lastId = 0;

  private long dframeId;
  private String key;
  private String fileName;
  private String ip;
  private String community;
  private SymbolTable symbolTable;
  /** qualified name -> component. */
  private Hashtable components = new Hashtable();
  /** EventKey -> Vector of EventData. */
  private Hashtable events = new Hashtable();
  /** Mapped keys: {Integer key code, Boolean ctrl, source, Integer event}. */
  private Vector keyMap = new Vector();
  /** ClientCommunication -> the components its request updates. */
  private transient Hashtable pending;

  public Dframe(String fileName, String ip, String community)
  {
    super(Global.productName);
    // Locking on the class keeps two screens built at once from getting the same id; ids start at
    // 1.
    synchronized (Dframe.class) {
      dframeId = ++lastId;
    }
    key = String.valueOf(dframeId);
    this.fileName = fileName;
    this.ip = ip;
    this.community = community;
    symbolTable = new SymbolTable(this, ip);
  }

  /** The key the client files this screen under. */
  public String getKey()
  {
    return key;
  }

  public String getIP()
  {
    return ip;
  }

  /** True for a device's start screen. */
  public boolean isMain()
  {
    return fileName == null || fileName.equals("");
  }

  public SymbolTable getSymbolTable()
  {
    return symbolTable;
  }

  public void addComponent(String name, CommonGUI component)
  {
    components.put(name, component);
  }

  public void addEvent(Object source, int event, EventData action)
  {
    EventKey k = new EventKey(source, event);
    Vector actions = (Vector)events.get(k);
    // The first handler for a source and event creates its list; later ones run after it in the
    // order added.
    if (actions == null)
      events.put(k, actions = new Vector());
    actions.addElement(action);
  }

  public void removeEvents(Object source, int event)
  {
    events.remove(new EventKey(source, event));
  }

  /**
   * Releasing the key (with Ctrl for the Ctrl keys) posts the event of the source.
   */
  public void mapKey(int keyCode, boolean ctrl, Object source, int event)
  {
    keyMap.addElement(new Object[] {Integer.valueOf(keyCode), Boolean.valueOf(ctrl), source, Integer.valueOf(event)});
  }

  /**
   * Shows the screen on the client: its components get this screen as listener, then their INIT
   * events and the screen's own run.
   */
  public void clientInit()
  {
    // Created only when the screen is shown; send and finished lock it, so both need clientInit to
    // have run first.
    pending = new Hashtable();
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e)
      {
        // The FRAME_CLOSED handlers run while the frame still exists, before close disposes of it.
        fire(Dframe.this, OSEventType.FRAME_CLOSED);
        close();
      }
    });
    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e)
      {
        fire(Dframe.this, OSEventType.FRAME_RESIZED);
      }
    });
    addKeyListener(this);
    for (Enumeration e = components.elements(); e.hasMoreElements();) {
      CommonGUI c = (CommonGUI)e.nextElement();
      c.addRListener(this);
      // Only real AWT components can take key listeners; columns, items and menu entries get only
      // the screen as listener.
      if (c.getComponent() instanceof java.awt.Component)
        c.addKeyListener(this);
    }
    // A screen whose size the script left unset is packed to its preferred size.
    if (getWidth() == 0 || getHeight() == 0)
      pack();
    setVisible(true);
    // The components start only after the frame is visible, and the screen's INIT handlers run
    // last.
    for (Enumeration e = components.elements(); e.hasMoreElements();)
      ((CommonGUI)e.nextElement()).clientInit();
    fire(this, OSEventType.INIT);
  }

  /**
   * Closes the screen; it is no longer filed on the client.
   */
  public void close()
  {
    setVisible(false);
    dispose();
    ClientInterlink.removeDframe(this);
  }

  private void fire(Object source, int event)
  {
    CommonEvent ce = new CommonEvent();
    ce.current = source;
    ce.OSEvent = event;
    processCommonEvent(ce);
  }

  ////////////////////////////////////////////////////////////////////////////
  // DframeListener

  /**
   * Runs the handler of the event's source. A graph asks with GENERAL [item, ms, -1] that its item
   * is read every ms milliseconds.
   */
  public void processCommonEvent(CommonEvent ce)
  {
    // Polling starts before any handlers of the same event run.
    if (ce.OSEvent == OSEventType.GENERAL && ce.parameters != null && ce.parameters.size() == 3 && ce.parameters.elementAt(0) instanceof SimplePart)
      poll((SimplePart)ce.parameters.elementAt(0), ((Integer)ce.parameters.elementAt(1)).intValue());
    Vector actions = (Vector)events.get(new EventKey(ce.current, ce.OSEvent));
    if (actions != null)
      run(actions);
  }

  public void addDynamicComponent(CommonGUI component)
  {
    component.addRListener(this);
  }

  public void addCategory(String category, CommonGUI component)
  {
  }

  public void keyPressed(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  {
  }

  public void keyReleased(KeyEvent e)
  {
    for (int i = 0; i < keyMap.size(); i++) {
      Object[] k = (Object[])keyMap.elementAt(i);
      // The Ctrl state must match exactly, so a mapping without Ctrl does not fire while Ctrl is
      // held.
      if (((Integer)k[0]).intValue() == e.getKeyCode() && ((Boolean)k[1]).booleanValue() == e.isControlDown())
        fire(k[2], ((Integer)k[3]).intValue());
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // actions

  /**
   * Runs the actions of a handler in order; IF/ELSE/ENDIF and WHILE/END_WHILE choose which.
   */
  private void run(Vector actions)
  {
    for (int i = 0; i < actions.size(); i++) {
      EventData ed = (EventData)actions.elementAt(i);
      try {
        switch (ed.action) {
          case EventAction.IF:
            // A false condition jumps to the matching ELSE or ENDIF; the loop's i++ then steps
            // past it.
            if (!SymbolTable.isTrue(symbolTable.eval(ed.parameters.elementAt(0))))
              i = skip(actions, i, EventAction.IF, EventAction.ENDIF, EventAction.ELSE);
            break;
          case EventAction.ELSE:
            // Reaching ELSE means the IF branch ran, so the ELSE branch is skipped to its ENDIF.
            i = skip(actions, i, EventAction.IF, EventAction.ENDIF, EventAction.ENDIF);
            break;
          case EventAction.WHILE:
            if (!SymbolTable.isTrue(symbolTable.eval(ed.parameters.elementAt(0))))
              i = skip(actions, i, EventAction.WHILE, EventAction.END_WHILE, EventAction.END_WHILE);
            break;
          case EventAction.END_WHILE:
            // Walks back to the matching WHILE, counting nested END_WHILEs; it stops with i one
            // past that WHILE.
            for (int depth = 0; i > 0; i--) {
              int a = ((EventData)actions.elementAt(i - 1)).action;
              if (a == EventAction.WHILE && depth-- == 0)
                break;
              if (a == EventAction.END_WHILE)
                depth++;
            }
            // Lands one before the WHILE so that i++ re-evaluates it: WHILE at 3, END_WHILE at 7
            // stops at 4, then 2, then 3.
            i -= 2;
            break;
          case EventAction.ENDIF:
            break;
          default:
            run(ed);
        }
      }
      catch (Exception e) {
        // An action that fails shows an error and the handler goes on with the next action.
        ClientInterlink.showError(EventAction.keywords[ed.action] + ": " + message(e), false);
      }
    }
  }

  /** The index of the action that ends the block opened at i (its else or its end). */
  private static int skip(Vector actions, int i, int open, int end, int other)
  {
    // depth counts nested blocks of the same kind; an end or other found inside one does not
    // count. With no match it returns actions.size(), which ends the handler.
    for (int depth = 0; ++i < actions.size();) {
      int a = ((EventData)actions.elementAt(i)).action;
      if (depth == 0 && (a == end || a == other))
        return i;
      if (a == open)
        depth++;
      else if (a == end)
        depth--;
    }
    return i;
  }

  private static String message(Exception e)
  {
    // A reflective call wraps the script function's exception; its cause carries the message.
    Throwable t = (e instanceof java.lang.reflect.InvocationTargetException) ? e.getCause() : e;
    return t.getMessage() != null ? t.getMessage() : t.toString();
  }

  private void run(EventData ed) throws Exception
  {
    // Target and parameters are evaluated for every action before its type is looked at.
    Object target = symbolTable.resolve(ed.target);
    Vector p = symbolTable.evalAll(ed.parameters, 0);
    if (EventAction.isSnmpEvent(ed.action)) {
      device(ed.action, target);
      return;
    }
    switch (ed.action) {
      case EventAction.AFFECT:
        Object result = SymbolTable.callFunction(target, ed.function, p);
        // A call with no left side discards its result.
        if (ed.leftSide != null)
          symbolTable.assign(ed.leftSide, result);
        break;
      case EventAction.DIRECT_ASSIGNMENT:
        symbolTable.assign(ed.leftSide, p.elementAt(0));
        break;
      case EventAction.OPEN_WINDOW:
        BriraDor msg = new BriraDor(dframeId, EventAction.OPEN_WINDOW, null, 0);
        // The first parameter is the script file; the rest are passed on to the new screen.
        msg.setFileName(String.valueOf(p.elementAt(0)));
        msg.setIP(ip);
        msg.setCommunity(community);
        for (int i = 1; i < p.size(); i++)
          msg.addParameter(p.elementAt(i));
        send(msg, null);
        break;
      case EventAction.HISTORY_REQUEST:
      case EventAction.CONVERT:
      case EventAction.TRAP_REQUEST:
      case EventAction.EVNOTRO:
        BriraDor request = new BriraDor(dframeId, ed.action, null, 0);
        request.setName(nameOf(target));
        request.setIP(ip);
        request.setCommunity(community);
        for (int i = 0; i < p.size(); i++)
          request.addParameter(p.elementAt(i));
        send(request, null);
        break;
      case EventAction.CONNECT:
        // Without a second parameter, the connection uses this screen's community.
        ClientInterlink.applet.connectFromDframe(String.valueOf(p.elementAt(0)), p.size() > 1 ? String.valueOf(p.elementAt(1)) : community, true, key);
        break;
      case EventAction.CLOSE_WINDOW:
        close();
        break;
      case EventAction.SHOW_HELP:
        // Without a parameter, the help comes from the target, which must then be a CommonGUI.
        ClientInterlink.showHelp(p.size() > 0 ? String.valueOf(p.elementAt(0)) : ((CommonGUI)target).getHelpURL());
        break;
      case EventAction.PRINT_ERROR:
        ClientInterlink.showError(SymbolTable.text(p), false);
        break;
      case EventAction.PRINT:
        ClientInterlink.dump(SymbolTable.text(p));
        break;
      case EventAction.SET_TITLE:
        setTitle(SymbolTable.text(p));
        break;
      case EventAction.BEEP:
        Toolkit.getDefaultToolkit().beep();
        break;
      case EventAction.EXIT:
        ClientInterlink.finished();
        System.exit(0);
        break;
      default:
        throw new Exception("not supported");
    }
  }

  /** The name the script gave the component. */
  private String nameOf(Object component)
  {
    // Looks up by identity rather than equals; null when the component was never filed.
    for (Enumeration e = components.keys(); e.hasMoreElements();) {
      Object name = e.nextElement();
      if (components.get(name) == component)
        return (String)name;
    }
    return null;
  }

  /** The component's name; a component the script gave no name is filed under one. */
  private String register(CommonGUI c)
  {
    String name = nameOf(c);
    if (name == null)
      components.put(name = "#" + System.identityHashCode(c), c);
    return name;
  }

  ////////////////////////////////////////////////////////////////////////////
  // device requests

  /**
   * A device action (REFRESH, SET_DEVICE ...) for the target, or for every component of the
   * window with an object id that is to be refreshed (for SET_DEVICE: that the user changed).
   */
  private void device(int type, Object target) throws BriraDorException
  {
    Vector msgs = new Vector();
    Vector comps = new Vector();
    for (Enumeration e = components.keys(); e.hasMoreElements();) {
      String name = (String)e.nextElement();
      CommonGUI c = (CommonGUI)components.get(name);
      // With a target, only that component. Otherwise only shown components: for SET_DEVICE those
      // the user changed, else those whose toRefresh is 1. Polling registers its item first, so
      // the item is found here.
      if (target != null ? c != target : !shown(c) || (type == EventAction.SET_DEVICE ? !changed(c) : ((SimpleGUI)c).toRefresh != 1))
        continue;
      // a graph's items are read one by one, each with its own keys
      Vector parts = new Vector();
      if (c instanceof CommonCollection)
        for (int i = 0; i < ((CommonCollection)c).getNumberOfItems(); i++)
          parts.addElement(((CommonCollection)c).getValue(ActionType.ITEM, i));
      else
        parts.addElement(c);
      for (int i = 0; i < parts.size(); i++) {
        CommonGUI part = (CommonGUI)parts.elementAt(i);
        // A graph's items are filed under names of their own, so each reply reaches its item
        // rather than the graph.
        BriraDor msg = request(type, part, part == c ? name : register(part));
        // A component with no object id on any column yields no request.
        if (msg != null) {
          msgs.addElement(msg);
          comps.addElement(part);
        }
      }
    }
    // All requests of one action go out in one send.
    if (msgs.size() > 0)
      send(msgs, comps);
  }

  /** A component of the window itself (not a column, item or menu entry). */
  private static boolean shown(CommonGUI c)
  {
    return c instanceof SimpleGUI && c.getComponent() instanceof java.awt.Component;
  }

  /** The user changed the component's value. */
  private static boolean changed(CommonGUI c)
  {
    Object value = c.getValue(ActionType.LOCAL_VALUE, -1);
    // A null value or an empty Vector means the user changed nothing.
    return value != null && !(value instanceof Vector && ((Vector)value).isEmpty());
  }

  /**
   * The request of one component: its object id (a table: its columns' ids), its keys and, for a
   * write, its value. A table's OBJECT_INDEX names its key columns; keys without a value are read
   * from the rows' object ids into those columns.
   */
  private BriraDor request(int type, CommonGUI c, String name) throws BriraDorException
  {
    if (c instanceof ComplexGUI && type == EventAction.SET_DEVICE)
      throw new BriraDorException("SET_DEVICE of a table is not supported");
    Vector columns = new Vector();
    if (c instanceof ComplexGUI)
      for (int i = 0; i < ((ComplexGUI)c).getNumberOfItems(); i++)
        columns.addElement(((ComplexGUI)c).getValue(ActionType.ITEM, i));
    else
      columns.addElement(c);
    // OBJECT_INDEX names the table's key columns as column positions.
    String index = (c instanceof ComplexGUI) ? (String)c.getCommonParameters(ObjParam.OBJECT_INDEX, -1) : "";
    int[] keyColumns = (index == null || index.equals("")) ? new int[0] : Convert.indexStringToIndexArray(index);
    Vector values = (Vector)c.getComponentKeys(-1, -1);
    // A table needs one key per key column; another component uses as many keys as it was given.
    int keys = (c instanceof ComplexGUI || values == null) ? keyColumns.length : values.size();
    BriraDor msg = null;
    int given = 0;
    int[] descriptions = new int[keyColumns.length];
    for (int i = 0; i < columns.size(); i++) {
      CommonGUI col = (CommonGUI)columns.elementAt(i);
      String oid = (String)col.getCommonParameters(ObjParam.OBJECT_ID, -1);
      if (oid == null || oid.equals(""))
        continue;
      int mibType = ((Integer)col.getCommonParameters(ObjParam.MIB_TYPE, -1)).intValue();
      // The message is built at the first column that has an object id. Columns without one are
      // skipped, but keyColumns still counts them by their position in columns.
      if (msg == null) {
        msg = new BriraDor(dframeId, type, oid, keys);
        msg.setName(name);
        msg.setIP(c.getIP() != null ? c.getIP() : ip);
        msg.setCommunity(c.getCommunity() != null ? c.getCommunity() : community);
        for (int k = 0; values != null && k < values.size() && k < keys; k++) {
          Vector key = (Vector)values.elementAt(k);
          if (key.elementAt(0) == null || key.elementAt(0).equals(""))
            break;
          msg.addKeyValue(new MibIndexType((String)key.elementAt(0), ((Integer)key.elementAt(1)).intValue()), ((Integer)key.elementAt(2)).intValue());
          given++;
        }
      }
      if (type == EventAction.SET_DEVICE) {
        Object value = col.getValue(ActionType.LOCAL_VALUE, -1);
        // A column the user did not change writes its current value.
        if (value == null)
          value = col.getValue(ActionType.VALUE, -1);
        msg.addSetCol(mibType, oid, String.valueOf(value));
      }
      else
        msg.addGetCol(oid);
      for (int k = 0; k < keyColumns.length; k++)
        if (keyColumns[k] == i) {
          // The column just added. Its message position is what the index description refers to.
          DframeColumn dc = msg.getColumn(msg.numberOfColumns() - 1);
          dc.setIndexToTakeFrom(k);
          dc.setType(mibType);
          descriptions[k] = msg.numberOfColumns() - 1;
        }
    }
    // Only the keys not given as values get a description of the column they are read from.
    for (int k = given; msg != null && k < keyColumns.length; k++)
      msg.addIndexDescription(descriptions[k]);
    return msg;
  }

  private void send(BriraDor msg, Vector comps)
  {
    Vector v = new Vector();
    v.addElement(msg);
    send(v, comps);
  }

  private void send(Vector msgs, Vector comps)
  {
    // Sending and filing happen under the lock that finished takes, so finished cannot run for cc
    // before its components are filed.
    synchronized (pending) {
      ClientCommunication cc = ClientInterlink.sendToServer(msgs, key, "", null);
      if (comps != null) {
        for (int i = 0; i < comps.size(); i++)
          ((CommonGUI)comps.elementAt(i)).startingUpdate();
        pending.put(cc, comps);
      }
    }
  }

  /**
   * Reads the item every ms milliseconds while the screen is open (the first time after ms: the
   * graph asks while it is still taking the item in).
   */
  private void poll(final SimplePart item, final int ms)
  {
    register(item);
    Thread t = new Thread("Poll") {
      public void run()
      {
        // Polling stops once the screen is disposed.
        while (isDisplayable()) {
          try {
            // Sleeps first, so the first read comes ms after the request.
            Thread.sleep(ms);
            device(EventAction.REFRESH, item);
          }
          catch (Exception e) {
            // Any failure, including an interrupt, ends the polling.
            break;
          }
        }
      }
    };
    // A daemon thread, so polling never keeps the program alive.
    t.setDaemon(true);
    t.start();
  }

  /**
   * A reply of the server for a component of this screen.
   */
  public void setReply(BriraDor reply)
  {
    CommonGUI c = (CommonGUI)components.get(reply.getName());
    // Replies for a name this screen does not hold are dropped.
    if (c == null)
      return;
    if (reply.getErrStatus() != 0) {
      c.setErrorState(true);
      ClientInterlink.showError(reply.getErrMessage(), false);
      return;
    }
    if (reply.getType() == EventAction.ACK_CLIENT) {
      c.setValue(ActionType.ACK_VALUE, -1, null);
      return;
    }
    try {
      for (int i = 0; i < reply.numberOfRows(); i++) {
        DframeRow row = reply.getRow(i);
        Vector values = new Vector();
        for (int j = 0; j < row.numberOfValues(); j++)
          values.addElement(row.value(j));
        // A table gets each row as a Vector; a single value is unwrapped.
        Object value = (c instanceof ComplexGUI || values.size() != 1) ? values : values.elementAt(0);
        // A graph item collects every row. Other components are set once per row, so the last row
        // stays.
        if (c instanceof SimplePart)
          c.addValue(ActionType.VALUE, value);
        else
          c.setValue(ActionType.VALUE, -1, value);
      }
    }
    catch (RuntimeException e) {
      ClientInterlink.showError(reply.getName() + ": " + e, false);
    }
  }

  /**
   * The request sent through cc is answered: its components end their update.
   */
  public void finished(ClientCommunication cc)
  {
    Vector comps;
    synchronized (pending) {
      // Only the removal needs the lock; the components are updated outside it.
      comps = (Vector)pending.remove(cc);
    }
    for (int i = 0; comps != null && i < comps.size(); i++) {
      CommonGUI c = (CommonGUI)comps.elementAt(i);
      if (c instanceof ComplexGUI)
        c.addValue(ActionType.FINISH, null);
      c.finishedUpdate();
    }
  }
}
