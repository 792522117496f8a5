// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.chart;

/**
 * Which mouse-drag function a modifier combination starts: modifiers 0 none, 1 shift, 2 ctrl,
 * 3 both; function 0 rotate, 1 zoom, 2 translate, 4 pick.
 */
public class EventTrigger implements java.io.Serializable {
  int modifiers, function;

  public EventTrigger(int modifiers, int function) {
    this.modifiers = modifiers;
    this.function = function;
  }
}
