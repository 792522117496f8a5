/*
 * Runs the entries of a parsed screen script and holds the screen's variables. Each entry goes
 * through addEntry. Scope entries push or pop a Scope. Every other entry is run by run(), which
 * declares variables and builds components by reflection, sets component fields, calls component
 * methods by name, runs IF and WHILE blocks by feeding their entries back into addEntry, and
 * registers ON handlers with the Dframe. Variables live in two tables, types and values, under
 * names that carry the prefix of the scope that declared them. Through VariablesDictionary,
 * ExpressionHandler reads them back with getVariable and getVariableType whenever eval calls
 * Calculate(this).
 */
package Parser;

import CommonGUI.ActionType;
import CommonGUI.CommonGUI;
import CommonGUI.MibIndexType;
import CommonGUI.ObjParam;
import CommonGUI.SpecialParameters;

import Components.CardPanel;
import Components.RMenu;

import Dframe.Dframe;

import Utility.ExpressionHandler;
import Utility.Filer;
import Utility.Find;
import Utility.Logger;
import Utility.PropertiesWithSpace;
import Utility.VariableHasNoValueException;
import Utility.VariableNotDefinedException;
import Utility.VariablesDictionary;
import Utility.VerticalFlowLayout;
import Utility.XyLayout;
import Utility.ValueCalculator.ValueCalculator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The variables of one screen and the runtime of its script: the parser hands every entry to
 * addEntry, which declares variables and components, sets their fields, calls their functions,
 * runs IF and WHILE blocks, includes templates and merged files in their scopes and keeps the ON
 * handlers in the screen's Dframe. The screen later evaluates its handlers' expressions with this
 * table as dictionary.
 */
public class SymbolTable extends PreDefTable implements VariablesDictionary
{
  /** The component class of each ObjectType code (null: no component). */
  private static final String[] componentClasses = new String[58];
  static {
    // Pairs of ObjectType code and class name; two codes (22 and 52) share java.awt.Panel, and 57
    // is the highest code, which is why the array has 58 slots.
    String[][] c = {{"11", "RButton"}, {"12", "RLabel"}, {"13", "RTextField"}, {"14", "RGraph"},
      {"15", "RTable"}, {"16", "RCheckbox"}, {"18", "RChoice"}, {"19", "RList"}, {"21", "RMenuItem"},
      {"22", "java.awt.Panel"}, {"23", "RMenu"}, {"25", "RTableColumn"}, {"26", "RGraphItem"},
      {"27", "RPicture"}, {"32", "RScrollbar"}, {"33", "CardPanel"}, {"34", "RDataComponent"},
      {"35", "RApollosList"}, {"36", "RDataTableComponent"}, {"37", "RPort"}, {"38", "RApollo"},
      {"39", "BorderPanel"}, {"40", "RVlanButton"}, {"41", "RComboBox"}, {"42", "RPopupMenu"},
      {"43", "RTree"}, {"44", "RTextArea"}, {"45", "RProgressBar"}, {"46", "RLed"},
      {"47", "RScrollPane"}, {"48", "RTreeView"}, {"49", "RTreeViewColumn"}, {"52", "java.awt.Panel"},
      {"53", "RComponentsList"}, {"54", "RGenericItem"}, {"55", "RGauge"}, {"56", "RGaugeMeter"},
      {"57", "RGenericPicture"}};
    // A name with no dot gets the Components package, so {"11", "RButton"} stores
    // "Components.RButton" at index 11, while "java.awt.Panel" is kept as written.
    for (int i = 0; i < c.length; i++)
      componentClasses[Integer.parseInt(c[i][0])] = c[i][1].indexOf('.') == -1 ? "Components." + c[i][1] : c[i][1];
  }

  /** qualified name -> value; a variable without a value has only its type. */
  private Hashtable values = new Hashtable();
  /** qualified name -> Integer ObjectType code. */
  private Hashtable types = new Hashtable();
  /**
   * The screen that receives the components, ON handlers, title and key mappings built here.
   */
  private Dframe dframe;
  /**
   * Passed along with every predefined-value lookup and write.
   */
  private String ip;

  /** The open scopes of the build, innermost last. */
  private transient Vector scopes = new Vector();
  private transient int scopeCounter = 0;
  /**
   * Set by STOP. After it is set, addEntry still pushes and pops scopes but runs nothing else.
   */
  private transient boolean stopped = false;

  /** One script file being run: its name prefix, its arguments and the arguments taken. */
  private static class Scope
  {
    /**
     * Put in front of every name declared in this scope.
     */
    String prefix;
    /**
     * The reference that THIS resolves to inside a template.
     */
    Object key;
    /**
     * The arguments of the scope, consumed in order by external entries; argNo is the index of the
     * next one to take.
     */
    Vector args;
    int argNo = 0;
    /**
     * Set by RETURN; from then on addEntry skips the scope's remaining entries until the scope is
     * closed.
     */
    boolean returned = false;
  }

  public SymbolTable(Dframe dframe, String ip)
  {
    this.dframe = dframe;
    this.ip = ip;
  }

  /**
   * Runs one entry of the script. An entry that fails is reported and the script goes on.
   */
  public void addEntry(Entry e, int line)
  {
    // The innermost open scope, or null before the first scope is opened. The declare and external
    // entries need a scope.
    Scope scope = scopes.size() > 0 ? (Scope)scopes.lastElement() : null;
    if (e.actionType == Action.openScope || e.actionType == Action.mergeFiles) {
      Scope s = new Scope();
      // The outermost scope gets "", a merged file reuses its parent's prefix so its names share
      // the parent's namespace, and any other scope gets a fresh prefix. For example, a template
      // opened inside the screen gets "@1:", and a file merged into that template also uses "@1:".
      s.prefix = (scope == null) ? "" : (e.actionType == Action.mergeFiles) ? scope.prefix : "@" + (++scopeCounter) + ":";
      s.key = e.key;
      s.args = (Vector)e.value;
      scopes.addElement(s);
      return;
    }
    if (e.actionType == Action.closeScope || e.actionType == Action.closeMergeFile) {
      // Pops the innermost scope whatever kind it is, so open and close entries must come in
      // matching pairs.
      scopes.removeElementAt(scopes.size() - 1);
      return;
    }
    // This check comes after the scope handling so that the scope stack stays balanced while
    // entries are being skipped.
    if (stopped || (scope != null && scope.returned))
      return;
    try {
      run(e, scope);
    }
    catch (Exception ex) {
      // Reflective calls wrap the component's own exception in InvocationTargetException, so its
      // cause is logged instead. Otherwise the message is logged, or the exception text when there
      // is no message.
      String message = (ex instanceof java.lang.reflect.InvocationTargetException) ? ex.getCause().toString() : ex.getMessage() != null ? ex.getMessage() : ex.toString();
      Logger.dump(e.scriptFile + ":" + e.lineNumber + ") " + message);
    }
  }

  private void run(Entry e, Scope scope) throws Exception
  {
    // The entry's value when it is a Vector, else null; the cases that use v rely on the parser
    // giving a Vector.
    Vector v = (e.value instanceof Vector) ? (Vector)e.value : null;
    switch (e.actionType) {
      case Action.buildVar:
        declare(e, scope);
        break;
      case Action.external:
        // Takes the scope's next argument, evaluated by convert when that works, and stores it
        // under the entry's name.
        assign(e.key, convert(scope.args.elementAt(scope.argNo++)));
        break;
      case Action.assignment:
        assignment(e);
        break;
      case Action.function:
        callFunction(resolve(e.key), e.parameters);
        break;
      case Action.condition:
        // v holds two blocks, index 0 for true and index 1 for false. A null block, as with no
        // ELSE, runs nothing. The entries go back through addEntry, so RETURN, STOP and nested
        // scopes act inside the block.
        Vector block = (Vector)v.elementAt(isTrue(eval(e.expression)) ? 0 : 1);
        for (int i = 0; block != null && i < block.size(); i++)
          addEntry((Entry)block.elementAt(i), 0);
        break;
      case Action.whileStart:
        // The condition is evaluated again before each pass. The loop also ends after STOP or
        // RETURN, because from then on addEntry skips every entry and the condition alone might
        // never turn false.
        while (isTrue(eval(e.expression)) && !stopped && !scope.returned)
          for (int i = 0; i < v.size(); i++)
            addEntry((Entry)v.elementAt(i), 0);
        break;
      case Action.addDframeEvent:
        addEvent(e);
        break;
      case Action.DoReturn:
        scope.returned = true;
        break;
      case Action.Stop:
        stopped = true;
        break;
      case Action.clearEvent:
        Object source = resolve(e.key);
        // The event code arrives as text and is removed from both the screen's handlers and the
        // component.
        int event = Integer.parseInt((String)e.value);
        dframe.removeEvents(source, event);
        if (source instanceof CommonGUI)
          ((CommonGUI)source).clearEvent(event);
        break;
      case Action.print:
        // Evaluates every parameter and logs them joined with no separator.
        Logger.dump(text(evalAll(e.parameters, 0)));
        break;
      case Action.setDeviceName:
        dframe.setTitle(String.valueOf(eval(e.value)));
        break;
      case Action.mapKey:
        // v holds the key's keyword number, the target reference and a number. The second argument
        // of mapKey is true only for key numbers from VK_CTRL_X upward.
        int key = Integer.parseInt((String)v.elementAt(0));
        dframe.mapKey(EnumKeys.keys2KeyCode(key), key >= EnumKeys.VK_CTRL_X, resolve(v.elementAt(1)), Integer.parseInt((String)v.elementAt(2)));
        break;
      default:
        // Only action codes from setSize to setVisibleColumns reach componentFunction, which
        // rejects the codes in that range that it does not handle.
        if (e.actionType < Action.setSize || e.actionType > Action.setVisibleColumns)
          throw new Exception("Action " + e.actionType + " is not supported");
        componentFunction(e, resolve(e.key), v);
    }
  }

  /**
   * VAR: a variable, an array (with its dimensions) or a component; THIS is the screen, or in a
   * template the component the template was called on.
   */
  private void declare(Entry e, Scope scope) throws Exception
  {
    String name = (String)e.key;
    Object value = null;
    // An entry whose type is exists is a THIS inside a template and names the component the
    // template was called on; any other THIS is the screen.
    if (name.equals("THIS"))
      value = (e.type == ObjectType.exists) ? resolve(scope.key) : dframe;
    else if (e.type == ObjectType.array && e.parameters != null)
      value = array(evalAll(e.parameters, 0), 0);
    else if (e.type < componentClasses.length && componentClasses[e.type] != null)
      value = Class.forName(componentClasses[e.type]).getDeclaredConstructor().newInstance();
    else if (!ObjectType.isSimpleType(e.type))
      throw new Exception("VAR " + ObjectType.keywords[e.type] + " is not supported");
    // The prefix keeps a template's names apart from the screen's and from other runs of the same
    // template.
    String q = scope.prefix + name;
    // The type is recorded even without a value, because qualifyName finds declarations through
    // types. Reading such a variable throws VariableHasNoValueException until it is assigned.
    types.put(q, Integer.valueOf(e.type));
    if (value != null)
      values.put(q, value);
    if (value instanceof CommonGUI && !name.equals("THIS")) {
      // The screen knows each component by its qualified name.
      dframe.addComponent(q, (CommonGUI)value);
      // a menu item, table column or tree view column goes into its parent
      if (ObjectType.isFractionType(e.type) && e.parameters != null)
        add(resolve(e.parameters.elementAt(0)), value, new Vector());
    }
  }

  /**
   * Builds nested Vectors filled with nulls, one level per dimension. For example, dims [2, 3]
   * gives a Vector of 2 Vectors, each of size 3. Each dimension must be an Integer.
   */
  private Vector array(Vector dims, int i)
  {
    Vector a = new Vector();
    a.setSize(((Integer)dims.elementAt(i)).intValue());
    for (int j = 0; i + 1 < dims.size() && j < a.size(); j++)
      a.setElementAt(array(dims, i + 1), j);
    return a;
  }

  /**
   * x = ..., comp.FIELD = ..., a[i] = ..., a[i].FIELD = ...; the right side is an expression, a
   * value, a component (REFERENCE) or the result of a component function.
   */
  private void assignment(Entry e) throws Exception
  {
    Object value;
    // Source field 28 takes the resolved object itself and 29 the result of a function call on it.
    // Any other value evaluates the expression, or the plain value when there is no expression.
    if (e.assignmentSourceField == 28)
      value = resolve(e.value);
    else if (e.assignmentSourceField == 29)
      value = callFunction(resolve(e.value), e.parameters);
    else
      value = eval(e.expression != null ? e.expression : e.value);
    // Plain names and array elements go through assign, which also handles "comp.FIELD" names. A
    // nonzero target field on a named component goes to setField.
    if (e.assignmentTargetField == 0 || e.key instanceof Vector)
      assign(e.key, value);
    else
      setField(resolve(e.key), e.assignmentTargetField, value);
  }

  /**
   * ON (comp, EVENT): one action of the handler, kept in the screen; the component is told to
   * post the event.
   */
  private void addEvent(Entry e) throws Exception
  {
    // v holds the source, the event code, the target or "null", a number passed first to
    // EventData, the function or "null", and from index 5 the parameters.
    Vector v = (Vector)e.value;
    Object source = resolve(v.elementAt(0));
    int event = Integer.parseInt((String)v.elementAt(1));
    Object target = v.elementAt(2).equals("null") ? null : resolve(v.elementAt(2));
    int function = v.elementAt(4).equals("null") ? 0 : Integer.parseInt((String)v.elementAt(4));
    Vector parameters = new Vector();
    for (int i = 5; i < v.size(); i++)
      parameters.addElement(v.elementAt(i));
    // The left side is qualified now, while the declaring scope is still open, so the handler
    // later writes to that scope's variable. An array reference is cloned so that the parser's
    // entry is not changed.
    Object left = e.leftSide;
    if (left instanceof String)
      left = qualifyName((String)left);
    else if (left instanceof Vector) {
      left = ((Vector)left).clone();
      ((Vector)left).setElementAt(qualifyName((String)((Vector)left).elementAt(0)), 0);
    }
    dframe.addEvent(source, event, new EventData(Integer.parseInt((String)v.elementAt(3)), target, function, parameters, left));
    // Tells the component to post this event.
    if (source instanceof CommonGUI)
      ((CommonGUI)source).addEvent(event, null);
  }

  /**
   * The build functions of a component (comp.ADD(..), comp.SET_LAYOUT(..) ...).
   */
  private void componentFunction(Entry e, Object comp, Vector v) throws Exception
  {
    // c is null for plain AWT objects, so the cases that call c need a CommonGUI.
    CommonGUI c = (comp instanceof CommonGUI) ? (CommonGUI)comp : null;
    // Arguments are evaluated up front, except for addComponent and addItem, which need the
    // unevaluated references.
    Vector a = (v != null && e.actionType != Action.addComponent && e.actionType != Action.addItem) ? evalAll(v, 0) : null;
    switch (e.actionType) {
      case Action.addComponent:
        // The first element is the child's reference; the rest are the evaluated layout
        // constraints.
        add(comp, resolve(v.elementAt(0)), evalAll(v, 1));
        break;
      case Action.addItem:
        for (int i = 0; i < v.size(); i++) {
          Object item = v.elementAt(i);
          // Each item is a token. A quoted string becomes a value, and anything else is resolved
          // and added as a child.
          if (((String)item).startsWith("\""))
            c.addValue(ActionType.VALUE, eval(item));
          else
            add(comp, resolve(item), new Vector());
        }
        break;
      case Action.setSize:
        component(comp).setSize(integer(a, 0), integer(a, 1));
        break;
      case Action.setVisibleSize:
        c.setValue(ActionType.VISIBLE_SIZE, -1, new java.awt.Dimension(integer(a, 0), integer(a, 1)));
        break;
      case Action.setEnable:
      case Action.setVisible:
      case Action.setMulty:
        // The offset from setEnable plus one, so setEnable gives 1. For a plain AWT component, 1
        // enables it, and any other status sets its visibility.
        int status = e.actionType - Action.setEnable + 1;
        int on = isTrue(a.elementAt(0)) ? 1 : 0;
        if (c != null)
          c.setStatus(status, -1, on);
        else if (status == 1)
          component(comp).setEnabled(on == 1);
        else
          component(comp).setVisible(on == 1);
        break;
      case Action.setLayout:
        ((Container)comp).setLayout(layout(a));
        break;
      case Action.addValue:
        for (int i = 0; i < a.size(); i++)
          c.addValue(ActionType.VALUE, a.elementAt(i));
        break;
      case Action.addValueEntry:
        // Three arguments are an integer, a label and a value; otherwise the arguments are a label
        // and a value.
        if (a.size() == 3)
          c.addValueEntry(integer(a, 0), String.valueOf(a.elementAt(1)), a.elementAt(2));
        else
          c.addValueEntry(String.valueOf(a.elementAt(0)), a.elementAt(1));
        break;
      case Action.addKeyValues:
        // Arguments come in pairs of index-type name (or null) and integer, and an unpaired last
        // argument is ignored. For example, ["a", 1, "b", 2] adds two MibIndexType parameters.
        for (int i = 0; i + 1 < a.size(); i += 2)
          c.addCommonParameters(ObjParam.MIB_INDEX_TYPE, new MibIndexType(a.elementAt(i) == null ? null : String.valueOf(a.elementAt(i)), integer(a, i + 1)));
        break;
      case Action.setParameters:
      case Action.setParametersOLD:
        // The first argument is an integer, and all the others are passed as one Vector.
        Vector rest = new Vector(a.subList(1, a.size()));
        ((SpecialParameters)comp).setParameters(integer(a, 0), rest);
        break;
      case Action.setValueCalculator:
        c.setValueCalculator(valueCalculator(a.elementAt(0)));
        break;
      case Action.addValueCalculator:
        c.addValueCalculator(valueCalculator(a.elementAt(0)));
        break;
      case Action.setResizable:
        ((Frame)comp).setResizable(isTrue(a.elementAt(0)));
        break;
      case Action.setFont:
        // The arguments are the font keyword's index, the style and the size.
        component(comp).setFont(new Font(EnumFonts.keywords[integer(a, 0)], integer(a, 1), integer(a, 2)));
        break;
      case Action.removeComponent:
        Object child = resolve(e.value);
        ((Container)component(comp)).remove(component(child));
        break;
      case Action.addEmptyEntry:
        c.addEmptyEntry(a.elementAt(0));
        break;
      case Action.resetEmptyEntries:
        c.resetEmptyEntries();
        break;
      case Action.load:
        load(c, String.valueOf(a.elementAt(0)));
        break;
      default:
        throw new Exception("Action " + e.actionType + " is not supported");
    }
  }

  /**
   * Adds child to the container: a component into a panel or the screen (with the layout's
   * constraint), a menu into the screen's menu bar, an item into a menu, table or graph, a page
   * into a card panel (the constraint is its tab's label).
   */
  private void add(Object container, Object child, Vector a) throws Exception
  {
    // A CommonGUI container receives the child as it is, with no unwrapping: as a VALUE for RMenu
    // and as an ITEM otherwise.
    if (container instanceof CommonGUI) {
      ((CommonGUI)container).addValue(container instanceof RMenu ? ActionType.VALUE : ActionType.ITEM, child);
      return;
    }
    // A CommonGUI child is replaced by its AWT component.
    Object c = (child instanceof CommonGUI) ? ((CommonGUI)child).getComponent() : child;
    if (c instanceof Menu && container instanceof Frame) {
      Frame f = (Frame)container;
      // The menu bar is created with the first menu added to the screen.
      if (f.getMenuBar() == null)
        f.setMenuBar(new MenuBar());
      f.getMenuBar().add((Menu)c);
      return;
    }
    // Any other menu component cannot go into an AWT container.
    if (c instanceof MenuComponent)
      throw new Exception(child + " can't be added to " + container);
    if (container instanceof CardPanel) {
      ((CardPanel)container).addPage(String.valueOf(a.elementAt(0)), (Component)c);
      return;
    }
    Container box = (Container)container;
    // With XyLayout, four numbers are passed to setConstraint after the add. A single argument is
    // passed as the constraint of add, such as a BorderLayout region.
    if (box.getLayout() instanceof XyLayout && a.size() == 4) {
      box.add((Component)c);
      ((XyLayout)box.getLayout()).setConstraint((Component)c, integer(a, 0), integer(a, 1), integer(a, 2), integer(a, 3));
    }
    else if (a.size() == 1)
      box.add((Component)c, a.elementAt(0));
    else
      box.add((Component)c);
  }

  private java.awt.LayoutManager layout(Vector a) throws Exception
  {
    // n counts the arguments after the layout keyword. For example, [GRID_LAYOUT, 2, 3] has n = 2
    // and gives GridLayout(2, 3); two more numbers would select the four-argument constructor.
    int n = a.size() - 1;
    switch (integer(a, 0)) {
      case Keywords.FLOW_LAYOUT:
        return n > 0 ? new FlowLayout(integer(a, 1)) : new FlowLayout();
      case Keywords.BORDER_LAYOUT:
        return n > 1 ? new BorderLayout(integer(a, 1), integer(a, 2)) : new BorderLayout();
      case Keywords.GRID_LAYOUT:
        return n > 3 ? new GridLayout(integer(a, 1), integer(a, 2), integer(a, 3), integer(a, 4)) : new GridLayout(integer(a, 1), integer(a, 2));
      case Keywords.GRID_BAG_LAYOUT:
        return new GridBagLayout();
      case Keywords.CARD_LAYOUT:
        return n > 1 ? new CardLayout(integer(a, 1), integer(a, 2)) : new CardLayout();
      case Keywords.XY_LAYOUT:
        return new XyLayout(integer(a, 1), integer(a, 2), n > 2 ? integer(a, 3) : 0, n > 3 ? integer(a, 4) : 0);
      case Keywords.VERTICAL_FLOW_LAYOUT:
        return n > 1 ? new VerticalFlowLayout(integer(a, 1), integer(a, 2)) : n > 0 ? new VerticalFlowLayout(integer(a, 1)) : new VerticalFlowLayout();
      case Keywords.NO_LAYOUT:
        // A null layout leaves the container with no layout manager.
        return null;
      default:
        throw new Exception("Layout " + a.elementAt(0) + " is not supported");
    }
  }

  /**
   * LOAD("file"): the name=value lines of a file of the Nms folder (dev_list.nms, say) become the
   * component's labels and values.
   */
  private void load(CommonGUI c, String file) throws Exception
  {
    PropertiesWithSpace p = new PropertiesWithSpace();
    // The stream is closed in finally even when the load fails.
    InputStream in = Filer.getNoCheckInputStream(file);
    try {
      p.load(in);
    }
    finally {
      Filer.closeInputStream(in);
    }
    // Sorting makes the entries come in name order whatever the order of the properties table. The
    // DEFAULT key is skipped, and each other name adds a labelled entry and a value.
    Vector names = new Vector(p.keySet());
    java.util.Collections.sort(names);
    for (int i = 0; i < names.size(); i++) {
      String name = (String)names.elementAt(i);
      if (name.equals("DEFAULT"))
        continue;
      c.addValueEntry(name, p.getProperty(name));
      c.addValue(ActionType.VALUE, p.getProperty(name));
    }
  }

  /**
   * comp.FIELD = value: the fields named as in ObjParam go to addCommonParameters, the others to
   * their own calls.
   */
  private void setField(Object comp, int field, Object value) throws Exception
  {
    CommonGUI c = (comp instanceof CommonGUI) ? (CommonGUI)comp : null;
    switch (field) {
      case Keywords.LABEL:
        if (c != null)
          c.setLabel(String.valueOf(value));
        else
          ((Frame)comp).setTitle(String.valueOf(value));
        return;
      case Keywords.NAME:
        c.setName(String.valueOf(value), -1);
        return;
      case Keywords.BACKGROUND:
      case Keywords.FOREGROUND:
      case Keywords.LOCAL_COLOR:
        // A color is either a Color or an index into EnumColor.colors. On a plain AWT component,
        // LOCAL_COLOR falls through to setForeground.
        Color color = (value instanceof Color) ? (Color)value : EnumColor.colors[((Integer)value).intValue()];
        if (c != null)
          c.addValue(field == Keywords.BACKGROUND ? ActionType.BACKGROUND : field == Keywords.FOREGROUND ? ActionType.FOREGROUND : ActionType.LOCAL_COLOR, color);
        else if (field == Keywords.BACKGROUND)
          ((Component)comp).setBackground(color);
        else
          ((Component)comp).setForeground(color);
        return;
      case Keywords.HELP_URL:
        c.setHelpURL(String.valueOf(value));
        return;
      case Keywords.VALUE_CALCULATOR:
        c.setValueCalculator(valueCalculator(value));
        return;
      case Keywords.FILTER:
        c.setFilter(String.valueOf(value), -1);
        return;
      case Keywords.MENU_SHORTCUT:
        c.addValue(ActionType.MENU_SHORTCUT, value);
        return;
    }
    // Any other field must match an ObjParam keyword; a result of zero or below is rejected.
    int p = objParam(field);
    if (p <= 0)
      throw new Exception(Keywords.compStructure[field] + " can't be set");
    // The popup menu is passed as it is, the listed parameters as text, and all others as Integer.
    // For example, " 7 " is trimmed and becomes 7.
    if (p == ObjParam.POPUP_MENU)
      c.addCommonParameters(p, value);
    else if (p == ObjParam.OBJECT_ID || p == ObjParam.OBJECT_DEFAULT_VALUE || p == ObjParam.OBJECT_ID_ROW_STATUS
        || p == ObjParam.OBJECT_INDEX || p == ObjParam.VALUE_CALCULATOR_MASK || p == ObjParam.OBJECT_DEFAULT_LABEL)
      c.addCommonParameters(p, String.valueOf(value));
    else
      c.addCommonParameters(p, (value instanceof Integer) ? value : Integer.valueOf(String.valueOf(value).trim()));
  }

  /**
   * The ObjParam code of a component field: the same name, except OBJECT_ROW_STATUS and LABEL.
   */
  static int objParam(int field)
  {
    // For example, LABEL is looked up as OBJECT_LABEL; every other field keeps its own name.
    String name = Keywords.compStructure[field];
    if (field == Keywords.OBJECT_ROW_STATUS)
      name = "OBJECT_ID_ROW_STATUS";
    else if (field == Keywords.LABEL)
      name = "OBJECT_LABEL";
    return Find.searchKeyword(ObjParam.keywords, name);
  }

  private Object getField(Object comp, int field) throws Exception
  {
    // REFERENCE returns the component itself and ELEMENTS_NUM its number of values. Other fields
    // are read from the common parameters at index -1.
    CommonGUI c = (CommonGUI)comp;
    switch (field) {
      case Keywords.LABEL:
        return c.getLabel();
      case Keywords.NAME:
        return c.getName(-1);
      case Keywords.HELP_URL:
        return c.getHelpURL();
      case Keywords.FILTER:
        return c.getFilter(-1);
      case Keywords.REFERENCE:
        return c;
      case Keywords.ELEMENTS_NUM:
        return Integer.valueOf(c.getNumberOfValues());
    }
    return c.getCommonParameters(objParam(field), -1);
  }

  private static ValueCalculator valueCalculator(Object name) throws Exception
  {
    // The name is taken as a class of Utility.ValueCalculator, which needs a public constructor
    // with no arguments.
    return (ValueCalculator)Class.forName("Utility.ValueCalculator." + name).getDeclaredConstructor().newInstance();
  }

  /**
   * Calls the Function named by the first parameter on the component, with the values of the
   * other parameters.
   */
  private Object callFunction(Object comp, Vector parameters) throws Exception
  {
    // The first parameter must be an Integer function code, and the rest are evaluated as
    // arguments.
    return callFunction(comp, ((Integer)parameters.elementAt(0)).intValue(), evalAll(parameters, 1));
  }

  /**
   * Calls the component's method named Function.keywords[function] that takes these arguments.
   */
  public static Object callFunction(Object comp, int function, Vector args) throws Exception
  {
    // Public methods, inherited ones included, are tried in the order getMethods returns them. The
    // first one whose parameters accept the arguments is invoked.
    String name = Function.keywords[function];
    Method[] methods = comp.getClass().getMethods();
    for (int i = 0; i < methods.length; i++) {
      if (!methods[i].getName().equals(name))
        continue;
      Object[] a = arguments(methods[i].getParameterTypes(), args);
      if (a != null)
        return methods[i].invoke(comp, a);
    }
    throw new Exception(name + " with " + args.size() + " parameters does not exist for " + comp.getClass().getName());
  }

  private static Object[] arguments(Class[] p, Vector args)
  {
    int n = p.length;
    // When the last parameter is a Vector, the surplus arguments are packed into it. For example,
    // m(int, Vector) with [1, "a", "b"] gets 1 and Vector("a", "b"). With [1, aVector], the size
    // equals n and the last argument is already a Vector, so it is passed unchanged.
    boolean pack = n > 0 && p[n - 1] == Vector.class && args.size() >= n && !(args.size() == n && args.elementAt(n - 1) instanceof Vector);
    if (!pack && args.size() != n)
      return null;
    Object[] a = new Object[n];
    for (int i = 0; i < n; i++) {
      Object v = args.elementAt(i);
      if (pack && i == n - 1)
        v = new Vector(args.subList(i, args.size()));
      // An int that cannot be parsed returns null, so that method is skipped and the next one with
      // the same name is tried.
      if (p[i] == int.class || p[i] == Integer.class) {
        try {
          v = (v instanceof Integer) ? v : Integer.valueOf(String.valueOf(v).trim());
        }
        catch (NumberFormatException e) {
          return null;
        }
      }
      else if (p[i] == boolean.class)
        v = Boolean.valueOf(isTrue(v));
      else if (p[i] == String.class)
        v = (v == null) ? null : v.toString();
      else if (v != null && !p[i].isInstance(v))
        return null;
      a[i] = v;
    }
    return a;
  }

  ////////////////////////////////////////////////////////////////////////////
  // values

  /**
   * The value of an expression, or of a single token of the script.
   */
  public Object eval(Object expression) throws Exception
  {
    // A single token is wrapped in a one-element ExpressionHandler so that it is evaluated like
    // any expression. Other objects are returned as they are.
    if (expression instanceof String) {
      Vector v = new Vector();
      v.addElement(expression);
      expression = new ExpressionHandler(v);
    }
    return (expression instanceof ExpressionHandler) ? ((ExpressionHandler)expression).Calculate(this) : expression;
  }

  public Vector evalAll(Vector expressions, int from) throws Exception
  {
    Vector result = new Vector();
    // A null list gives an empty Vector.
    for (int i = from; expressions != null && i < expressions.size(); i++)
      result.addElement(eval(expressions.elementAt(i)));
    return result;
  }

  public static boolean isTrue(Object o)
  {
    // For example, "TRUE", "1" and Integer 2 are true, while "2" and null are false.
    if (o instanceof Boolean)
      return ((Boolean)o).booleanValue();
    if (o instanceof Integer)
      return ((Integer)o).intValue() != 0;
    return o != null && (o.toString().equalsIgnoreCase("true") || o.toString().equals("1"));
  }

  private static int integer(Vector a, int i)
  {
    Object o = a.elementAt(i);
    // Accepts an Integer or numeric text with spaces around it; other text throws
    // NumberFormatException.
    return (o instanceof Integer) ? ((Integer)o).intValue() : Integer.parseInt(String.valueOf(o).trim());
  }

  public static String text(Vector a)
  {
    StringBuffer s = new StringBuffer();
    // A null element is appended as the text "null".
    for (int i = 0; i < a.size(); i++)
      s.append(a.elementAt(i));
    return s.toString();
  }

  /**
   * An argument of a template or merged file: a keyword's number, a quoted string or a name.
   */
  private Object convert(Object arg) throws Exception
  {
    // When evaluation fails, as for a name that is not a variable, the raw argument is kept.
    try {
      return eval(arg);
    }
    catch (Exception e) {
      return arg;
    }
  }

  private static Component component(Object comp)
  {
    return (Component)((comp instanceof CommonGUI) ? ((CommonGUI)comp).getComponent() : comp);
  }

  /**
   * The object a script reference names: a variable, an element of an array (a Vector of the
   * array's name and the index expression), or the object itself.
   */
  public Object resolve(Object ref) throws Exception
  {
    // For example, ["arr", "i", "LABEL"] takes arr, evaluates i, which must give an Integer, and
    // reads the LABEL field of that element.
    if (ref instanceof String)
      return getVariable((String)ref);
    if (ref instanceof Vector) {
      Vector v = (Vector)ref;
      Object element = ((Vector)getVariable((String)v.elementAt(0))).elementAt(((Integer)eval(v.elementAt(1))).intValue());
      return (v.size() > 2) ? getField(element, Find.searchKeyword(Keywords.compStructure, (String)v.elementAt(2))) : element;
    }
    return ref;
  }

  /**
   * left = value, for a variable (or a component field "comp.FIELD"), or an element of an array.
   */
  public void assign(Object left, Object value) throws Exception
  {
    if (left instanceof Vector) {
      Vector v = (Vector)left;
      // The variable must hold a Vector, and the index expression must give an Integer.
      Vector array = (Vector)getVariable((String)v.elementAt(0));
      int index = ((Integer)eval(v.elementAt(1))).intValue();
      if (v.size() > 2)
        setField(array.elementAt(index), Find.searchKeyword(Keywords.compStructure, (String)v.elementAt(2)), value);
      else
        array.setElementAt(value, index);
      return;
    }
    String name = (String)left;
    // Names containing predef. or pre_def. are written as predefined values for this screen's ip.
    if (name.indexOf("predef.") > -1 || name.indexOf("pre_def.") > -1) {
      setPredefValue(getPreDefName(name), value, ip);
      return;
    }
    String q = qualifyName(name);
    int dot = q.lastIndexOf('.');
    // An undeclared dotted name such as "btn.LABEL" sets a field. qualifyName has already
    // qualified the part before the dot, so it is looked up as qualified.
    if (!types.containsKey(q) && dot > 0) {
      setField(getVariable(q.substring(0, dot), true), Find.searchKeyword(Keywords.compStructure, q.substring(dot + 1)), value);
      return;
    }
    // Assigning null removes the value but keeps the declaration, so the variable then reads as
    // having no value.
    if (value == null)
      values.remove(q);
    else
      values.put(q, value);
  }

  ////////////////////////////////////////////////////////////////////////////
  // VariablesDictionary

  /**
   * The name a variable is kept under: in the innermost open scope that declares it.
   */
  public String qualifyName(String name) throws VariableNotDefinedException
  {
    // scopes is transient and can be null on a deserialized table. The innermost scope is searched
    // first. For example, with scopes "" and "@1:", "x" is tried as "@1:x" and then as "x".
    for (int i = (scopes == null) ? -1 : scopes.size() - 1; i >= 0; i--) {
      String q = ((Scope)scopes.elementAt(i)).prefix + name;
      if (types.containsKey(q))
        return q;
    }
    // A name with no scope prefix, or a predefined value for this ip, is returned as it is.
    if (types.containsKey(name) || hasPredef(getPreDefName(name), ip))
      return name;
    int dot = name.lastIndexOf('.');
    // A dotted name ending in a field keyword qualifies its base and keeps the suffix, so
    // "b.LABEL" inside template "@1:" becomes "@1:b.LABEL".
    if (dot > 0 && Find.searchKeyword(Keywords.compStructure, name.substring(dot + 1)) > 0)
      return qualifyName(name.substring(0, dot)) + name.substring(dot);
    throw new VariableNotDefinedException("Variable " + name + " is not defined");
  }

  public Object getVariable(String name) throws VariableNotDefinedException, VariableHasNoValueException
  {
    return getVariable(name, false);
  }

  /**
   * A variable's value, a predefined value (predef.NAME) or a component's field (comp.FIELD).
   */
  public Object getVariable(String name, boolean isQualified) throws VariableNotDefinedException, VariableHasNoValueException
  {
    // The lookup order is declared variable, then predefined value, then component field.
    String q = isQualified ? name : qualifyName(name);
    Object value;
    if (types.containsKey(q))
      value = values.get(q);
    else {
      DataType predef = getPreDef(getPreDefName(q), ip);
      if (predef != null)
        value = predef.value;
      else {
        int dot = q.lastIndexOf('.');
        int field = (dot > 0) ? Find.searchKeyword(Keywords.compStructure, q.substring(dot + 1)) : -1;
        // A suffix that is not a field keyword, or a name without a dot, is undefined.
        if (field <= 0)
          throw new VariableNotDefinedException("Variable " + name + " is not defined");
        try {
          value = getField(getVariable(q.substring(0, dot), true), field);
        }
        catch (VariableHasNoValueException e) {
          // A missing value is passed on unchanged; any other failure becomes "not defined", with
          // the cause appended.
          throw e;
        }
        catch (Exception e) {
          throw new VariableNotDefinedException(name + " [" + e + "]");
        }
      }
    }
    // A declared variable without a value throws here, and getVariableType relies on that.
    if (value == null)
      throw new VariableHasNoValueException("Variable " + name + " has no value");
    return value;
  }

  public Object getVariable(Object refs, int index) throws VariableNotDefinedException, VariableHasNoValueException
  {
    // An element of an array, or the value at index in a component's values.
    if (refs instanceof Vector)
      return ((Vector)refs).elementAt(index);
    if (refs instanceof CommonGUI)
      return ((CommonGUI)refs).getValue(ActionType.VALUE, index);
    throw new VariableNotDefinedException(refs + " is no array");
  }

  public int getVariableType(String name) throws VariableNotDefinedException
  {
    return getVariableType(name, false);
  }

  /**
   * The expression type of a variable: 1 string, 2 bit set, 3 boolean, 5 integer, 6 vector, 7
   * ranged set, 4 any other.
   */
  public int getVariableType(String name, boolean isQualified) throws VariableNotDefinedException
  {
    Object value;
    try {
      value = getVariable(name, isQualified);
    }
    catch (VariableHasNoValueException e) {
      // With no value, the type comes from the declaration. An undeclared name, or a type not
      // listed, counts as a string.
      Integer type = (Integer)types.get(isQualified ? name : qualifyName(name));
      switch (type == null ? 0 : type.intValue()) {
        case ObjectType.bool: return 3;
        case ObjectType.integer: return 5;
        case ObjectType.bitString: return 2;
        case ObjectType.set: return 7;
        case ObjectType.array: return 6;
        default: return 1;
      }
    }
    // With a value, the type comes from the value's class.
    if (value instanceof Integer) return 5;
    if (value instanceof String) return 1;
    if (value instanceof Boolean) return 3;
    if (value instanceof java.util.BitSet) return 2;
    if (value instanceof Components.RSet) return 7;
    if (value instanceof Vector) return 6;
    return 4;
  }

  public int getSize(Object refs) throws VariableNotDefinedException, VariableHasNoValueException
  {
    // The size of an array, or the number of values of a component.
    if (refs instanceof Vector)
      return ((Vector)refs).size();
    if (refs instanceof CommonGUI)
      return ((CommonGUI)refs).getNumberOfValues();
    throw new VariableNotDefinedException(refs + " has no size");
  }
}
