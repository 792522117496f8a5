package Dframe;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Window;

/**
 * A frame that shows one tool tip at a time for the components inside it. Positions are relative
 * to the frame's top-left corner.
 */
public class ToolTipFrame extends Frame
{
  private transient Window tip = null;
  private transient Component tipOwner = null;

  public ToolTipFrame(String title)
  {
    super(title);
  }

  public synchronized void showTip(Component owner, int x, int y, String text)
  {
    // getLocationOnScreen needs the frame on screen, so no tip is shown otherwise.
    if (text == null || text.length() == 0 || !isShowing())
      return;
    // Only one tip at a time: the current one goes whoever owns it.
    hideTip(tipOwner);
    tip = new Window(this);
    Label label = new Label(text);
    label.setBackground(new Color(255, 255, 225));
    tip.add(label);
    tip.pack();
    Point p = getLocationOnScreen();
    // x and y are offsets from the frame's top-left corner.
    tip.setLocation(p.x + x, p.y + y);
    tip.setVisible(true);
    tipOwner = owner;
  }

  /**
   * Moves the tip and changes its text while it is shown for the same owner.
   */
  public synchronized void updateTip(Component owner, int x, int y, String text)
  {
    // A different owner's update is ignored.
    if (tip != null && owner == tipOwner)
      showTip(owner, x, y, text);
  }

  public synchronized void hideTip(Component owner)
  {
    if (tip != null && owner == tipOwner) {
      tip.dispose();
      tip = null;
      tipOwner = null;
    }
  }
}
