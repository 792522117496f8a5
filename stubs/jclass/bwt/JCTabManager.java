// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.bwt;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.util.Vector;

/**
 * Pages under a row of tabs; one page shows at a time, the one of the tab clicked last or set by
 * setCurrentTab. The first page added shows first.
 */
public class JCTabManager extends Panel {
  private Panel tabRow = new Panel(new FlowLayout(FlowLayout.LEFT, 0, 0));
  private CardLayout cards = new CardLayout();
  private Panel pages = new Panel(cards);
  private Vector tabs = new Vector();
  private int current = -1;

  public JCTabManager() {
    setLayout(new BorderLayout());
    add(tabRow, BorderLayout.NORTH);
    add(pages, BorderLayout.CENTER);
  }

  /** Adds a page with a tab labelled label. */
  public void addPage(String label, Component page) {
    JCTabButton tab = new JCTabButton(label, this);
    tabs.addElement(tab);
    tabRow.add(tab);
    pages.add(page, String.valueOf(tabs.size() - 1));
    if (current < 0)
      setCurrentTab(0);
    validate();
  }

  /** The tab buttons, in order. */
  public Component[] getTabs() {
    Component[] a = new Component[tabs.size()];
    tabs.copyInto(a);
    return a;
  }

  /** The tab button at index. */
  public Component getTab(int index) {
    return (Component) tabs.elementAt(index);
  }

  /** Shows the page at index. */
  public void setCurrentTab(int index) {
    current = index;
    cards.show(pages, String.valueOf(index));
    for (int i = 0; i < tabs.size(); i++)
      ((Component) tabs.elementAt(i)).repaint();
  }

  JCTabButton getCurrentTab() {
    return current < 0 ? null : (JCTabButton) tabs.elementAt(current);
  }

  int indexOf(JCTabButton tab) {
    return tabs.indexOf(tab);
  }
}
