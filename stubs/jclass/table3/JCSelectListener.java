// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.table3;

/**
 * Told before (selectBegin, which may refuse the selection) and after (selectEnd) a click selects
 * cells: once with param "START" on the press and once with "END" on the release.
 */
public interface JCSelectListener extends java.util.EventListener {
  void selectBegin(JCSelectEvent e);

  void selectEnd(JCSelectEvent e);
}
