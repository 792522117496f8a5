// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.table3;

/**
 * A click on a cell (row or column -1 is a label): the phase ("START" on the press, "END" on the
 * release), 1 when the click selects or 2 when it takes cells out of the selection, and the click
 * count. A selectBegin listener may refuse the selection.
 */
public class JCSelectEvent extends java.util.EventObject {
  private int row, column, stateChange, clickCount;
  private Object param;
  boolean allow = true;

  JCSelectEvent(Table source, int row, int column, Object param, int stateChange, int clickCount) {
    super(source);
    this.row = row;
    this.column = column;
    this.param = param;
    this.stateChange = stateChange;
    this.clickCount = clickCount;
  }

  public int getRow() {
    return row;
  }

  public int getColumn() {
    return column;
  }

  public Object getParam() {
    return param;
  }

  public int getStateChange() {
    return stateChange;
  }

  public int getClickCount() {
    return clickCount;
  }

  public void setAllowSelection(boolean allow) {
    this.allow = allow;
  }
}
