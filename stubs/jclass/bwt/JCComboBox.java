// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.bwt;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.List;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.Vector;

/**
 * A text field with a list that drops down from an arrow button. Choosing an item puts it in the
 * text field. The list's display is reported to the JCComboBoxListeners (Begin when it drops down,
 * End when it closes), and the text field's key and focus events are passed on to this box's own
 * KeyListeners and FocusListeners. add, insert, remove and removeAll act on the list's items.
 */
public class JCComboBox extends Panel {
  /** getSelectedIndex when no item is selected. */
  private static final int NOTFOUND = -999;
  /** setStyle: a list only; the text can't be typed. */
  private static final int DROPDOWN_LIST = 2;

  private Vector items = new Vector();
  private int selected = NOTFOUND;
  private boolean changed = false;
  private int visibleRows = 5;
  private JCTextField text = new JCTextField();
  private Arrow arrow = new Arrow();
  private Vector comboListeners = new Vector();
  private transient Window popup;

  public JCComboBox() {
    setLayout(new BorderLayout());
    super.add(text, BorderLayout.CENTER);
    super.add(arrow, BorderLayout.EAST);
    Relay relay = new Relay();
    text.addKeyListener(relay);
    text.addFocusListener(relay);
    text.addMouseListener(relay);
  }

  public void addComboBoxListener(JCComboBoxListener l) {
    comboListeners.addElement(l);
  }

  public JCTextField getTextField() {
    return text;
  }

  public String getText() {
    return text.getText();
  }

  public void add(String item) {
    items.addElement(item);
  }

  /** An index outside the list appends. */
  public void insert(String item, int index) {
    if (index < 0 || index > items.size())
      index = items.size();
    items.insertElementAt(item, index);
    if (selected >= index)
      selected++;
  }

  /** Removes the item at index; an index outside the list is ignored. */
  public void remove(int index) {
    if (index < 0 || index >= items.size())
      return;
    items.removeElementAt(index);
    if (selected == index)
      selected = NOTFOUND;
    else if (selected > index)
      selected--;
  }

  /** Removes every item; the text stays. */
  public void removeAll() {
    items.removeAllElements();
    selected = NOTFOUND;
  }

  public Object getItem(int index) {
    return items.elementAt(index);
  }

  public int getItemCount() {
    return items.size();
  }

  /** Selects the item and shows it in the text field; an index outside the list clears the selection. */
  public void select(int index) {
    changed = false;
    if (index < 0 || index >= items.size()) {
      selected = NOTFOUND;
      return;
    }
    selected = index;
    text.setText(items.elementAt(index).toString());
  }

  public void select(String item) {
    select(items.indexOf(item));
  }

  public int getSelectedIndex() {
    return selected;
  }

  public Object getSelectedItem() {
    return selected == NOTFOUND ? null : items.elementAt(selected);
  }

  /** DROPDOWN_LIST makes the text read-only (a click on it drops the list); any other style lets it be typed. */
  public void setStyle(int style) {
    text.setEditable(style != DROPDOWN_LIST);
  }

  /** True when text was typed since the last choice, Enter or loss of focus. */
  public boolean getChanged() {
    return changed;
  }

  public void setVisibleRows(int rows) {
    visibleRows = rows;
  }

  public void setForeground(Color c) {
    super.setForeground(c);
    text.setForeground(c);
  }

  public void setBackground(Color c) {
    super.setBackground(c);
    text.setBackground(c);
  }

  public void setEnabled(boolean b) {
    super.setEnabled(b);
    text.setEnabled(b);
    arrow.setEnabled(b);
  }

  private void fire(boolean begin) {
    JCComboBoxEvent ev = new JCComboBoxEvent(this);
    Vector l = (Vector) comboListeners.clone();
    for (int i = 0; i < l.size(); i++) {
      if (begin)
        ((JCComboBoxListener) l.elementAt(i)).comboBoxListDisplayBegin(ev);
      else
        ((JCComboBoxListener) l.elementAt(i)).comboBoxListDisplayEnd(ev);
    }
  }

  /** Drops the list down under the box, or closes it when it is down. */
  private void toggleList() {
    if (popup != null) {
      closeList();
      return;
    }
    Component w = this;
    while (w != null && !(w instanceof Window))
      w = w.getParent();
    if (w == null || !isShowing())
      return;
    fire(true);
    List list = new List(Math.max(1, Math.min(visibleRows, items.size())));
    for (int i = 0; i < items.size(); i++)
      list.add(items.elementAt(i).toString());
    if (selected != NOTFOUND)
      list.select(selected);
    Choose choose = new Choose(list);
    list.addItemListener(choose);
    list.addActionListener(choose);
    popup = new Window((Window) w);
    popup.add(list);
    popup.addWindowFocusListener(choose);
    popup.pack();
    Point p = getLocationOnScreen();
    popup.setBounds(p.x, p.y + getHeight(), Math.max(getWidth(), popup.getWidth()), popup.getHeight());
    popup.setVisible(true);
  }

  private void closeList() {
    popup.dispose();
    popup = null;
    fire(false);
  }

  private class Choose extends WindowAdapter implements ItemListener, ActionListener {
    private List list;

    Choose(List list) {
      this.list = list;
    }

    public void itemStateChanged(ItemEvent e) {
      if (e.getStateChange() == ItemEvent.SELECTED)
        actionPerformed(null);
    }

    public void actionPerformed(ActionEvent e) {
      if (popup == null || list.getSelectedIndex() < 0)
        return;
      select(list.getSelectedIndex());
      closeList();
    }

    public void windowLostFocus(WindowEvent e) {
      if (popup != null)
        closeList();
    }
  }

  /** Passes the text field's key and focus events on to this box's listeners. */
  private class Relay extends MouseAdapter implements KeyListener, FocusListener, Serializable {
    private void relay(KeyEvent e) {
      processKeyEvent(new KeyEvent(JCComboBox.this, e.getID(), e.getWhen(), e.getModifiersEx(), e.getKeyCode(),
          e.getKeyChar(), e.getKeyLocation()));
    }

    public void keyTyped(KeyEvent e) {
      if (text.isEditable())
        changed = e.getKeyChar() != '\n';
      relay(e);
    }

    public void keyPressed(KeyEvent e) {
      relay(e);
    }

    public void keyReleased(KeyEvent e) {
      relay(e);
    }

    public void focusGained(FocusEvent e) {
      processFocusEvent(new FocusEvent(JCComboBox.this, e.getID(), e.isTemporary(), e.getOppositeComponent()));
    }

    public void focusLost(FocusEvent e) {
      processFocusEvent(new FocusEvent(JCComboBox.this, e.getID(), e.isTemporary(), e.getOppositeComponent()));
      changed = false;
    }

    public void mousePressed(MouseEvent e) {
      if (!text.isEditable() && isEnabled())
        toggleList();
    }
  }

  /** The arrow button that drops the list down. */
  private class Arrow extends Canvas {
    Arrow() {
      setFocusable(false);
      enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
    }

    public Dimension getPreferredSize() {
      return new Dimension(16, 16);
    }

    public void paint(Graphics g) {
      int w = getWidth(), h = getHeight();
      g.setColor(Color.lightGray);
      g.fill3DRect(0, 0, w, h, popup == null);
      g.setColor(isEnabled() ? Color.black : Color.gray);
      int cx = w / 2, cy = h / 2;
      g.fillPolygon(new int[] {cx - 4, cx + 4, cx}, new int[] {cy - 2, cy - 2, cy + 3}, 3);
    }

    protected void processMouseEvent(MouseEvent e) {
      if (e.getID() == MouseEvent.MOUSE_PRESSED && isEnabled()) {
        toggleList();
        repaint();
      }
      super.processMouseEvent(e);
    }
  }
}
