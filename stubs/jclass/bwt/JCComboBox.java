// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.bwt;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.List;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * A text field with a button that drops down the list of items; choosing one selects it and
 * puts it in the field. Listeners hear when the list opens and closes. Style 2 is a drop-down
 * list whose field can't be typed in. No selection is index -999.
 */
public class JCComboBox extends Panel {
  private JCTextField field = new JCTextField();
  private Vector items = new Vector(), listeners = new Vector();
  private int selected = -999, rows = 5;
  private boolean changed;
  private transient Window popup;

  public JCComboBox() {
    setLayout(new BorderLayout());
    add(field, "Center");
    Canvas arrow = new Canvas() {
      public void paint(Graphics g) {
        int w = getSize().width, h = getSize().height;
        g.setColor(Color.black);
        g.fillPolygon(new int[] {w / 2 - 4, w / 2 + 5, w / 2}, new int[] {h / 2 - 2, h / 2 - 2, h / 2 + 3}, 3);
      }
    };
    arrow.setSize(16, 16);
    arrow.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        showList();
      }
    });
    super.add(arrow, "East");
    field.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        changed = true;
      }
    });
  }

  /** Key and focus listeners hear the text field, where typing happens. */
  public synchronized void addKeyListener(KeyListener l) {
    field.addKeyListener(l);
  }

  public synchronized void addFocusListener(FocusListener l) {
    field.addFocusListener(l);
  }

  public void add(String item) {
    items.addElement(item);
  }

  public void insert(String item, int index) {
    items.insertElementAt(item, index);
    if (selected >= index)
      selected++;
  }

  public void select(int index) {
    if (index < 0 || index >= items.size())
      return;
    selected = index;
    field.setText(items.elementAt(index).toString());
    changed = false;
  }

  public void select(String item) {
    select(items.indexOf(item));
  }

  public Object getItem(int index) {
    return items.elementAt(index);
  }

  public int getItemCount() {
    return items.size();
  }

  public String getText() {
    return field.getText();
  }

  public int getSelectedIndex() {
    return selected;
  }

  public Object getSelectedItem() {
    return selected < 0 ? null : items.elementAt(selected);
  }

  public void setStyle(int style) {
    field.setEditable(style != 2);
  }

  /** True once the text was typed in since the last selection. */
  public boolean getChanged() {
    return changed;
  }

  public JCTextField getTextField() {
    return field;
  }

  public void setVisibleRows(int rows) {
    this.rows = rows;
  }

  public void addComboBoxListener(JCComboBoxListener l) {
    listeners.addElement(l);
  }

  /** Removes an item (not a child component). */
  public void remove(int index) {
    items.removeElementAt(index);
    if (selected == index)
      selected = -999;
    else if (selected > index)
      selected--;
  }

  /** Removes every item (not the child components). */
  public void removeAll() {
    items.removeAllElements();
    selected = -999;
  }

  private void fire(boolean begin) {
    JCComboBoxEvent e = new JCComboBoxEvent(this);
    for (int i = 0; i < listeners.size(); i++)
      if (begin)
        ((JCComboBoxListener) listeners.elementAt(i)).comboBoxListDisplayBegin(e);
      else
        ((JCComboBoxListener) listeners.elementAt(i)).comboBoxListDisplayEnd(e);
  }

  /** Drops the list down under the combo box; a click on an item or leaving it closes it. */
  void showList() {
    if (popup != null || !isShowing())
      return;
    Component top = this;
    while (top.getParent() != null && !(top instanceof Window))
      top = top.getParent();
    popup = new Window(top instanceof Window ? (Window) top : null);
    final List list = new List(Math.max(1, Math.min(rows, items.size())));
    for (int i = 0; i < items.size(); i++)
      list.add(items.elementAt(i).toString());
    if (selected >= 0)
      list.select(selected);
    popup.add(list);
    list.addItemListener(e -> {
      select(list.getSelectedIndex());
      closeList();
    });
    popup.addWindowListener(new WindowAdapter() {
      public void windowDeactivated(WindowEvent e) {
        closeList();
      }
    });
    fire(true);
    Point p = getLocationOnScreen();
    popup.pack();
    popup.setBounds(p.x, p.y + getSize().height, getSize().width, popup.getPreferredSize().height);
    popup.setVisible(true);
    list.requestFocus();
  }

  private void closeList() {
    if (popup == null)
      return;
    popup.dispose();
    popup = null;
    fire(false);
  }
}
