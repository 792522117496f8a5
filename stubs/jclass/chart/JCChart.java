// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.chart;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * A chart: header at the top, legend at the right, and the chart area with the data view drawn
 * against an X and a Y axis. Mouse presses start what the trigger for their modifiers says:
 * pick (tells the pick listeners of the nearest point), zoom (drag a box), translate (drag the
 * axes' ranges) or rotate (drag the 3D view of bars and pies).
 */
public class JCChart extends Canvas {
  private ChartDataView view = new ChartDataView(this);
  private JCChartArea area = new JCChartArea(this);
  private JCLegend legend = new JCGridLegend();
  private JCTitle header = new JCTitle();
  /** The trigger of each modifier combination (none, shift, ctrl, both). */
  private EventTrigger[] triggers = new EventTrigger[4];
  private Vector pickListeners = new Vector(), labels = new Vector();
  private transient BufferedImage buffer;
  /** The function being dragged (-1 none), where the drag began and the view then. */
  private int drag = -1, startX, startY;
  private double[] start;
  private Point at;

  public JCChart() {
    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
  }

  /** The chart has one data view, whatever the index. */
  public ChartDataView getDataView(int index) {
    // The index is ignored and the single view is returned. The JClass chart itself can hold
    // several data views, each reached by its own index.
    return view;
  }

  public JCChartArea getChartArea() {
    return area;
  }

  public JCLegend getLegend() {
    return legend;
  }

  public void setLegend(JCLegend legend) {
    this.legend = legend;
    repaint();
  }

  public JCTitle getHeader() {
    return header;
  }

  /** Undoes zooming and scrolling: both axes go back to the data's range. */
  public void reset() {
    area.x.setDefault();
    area.y.setDefault();
    repaint();
  }

  /** Each trigger takes the place of its modifier combination, so all of them work side by side. */
  public void setTrigger(int index, EventTrigger trigger) {
    // The index argument is ignored here, and the slot is chosen by the trigger's modifiers, so a
    // later trigger replaces an earlier one with the same modifiers. The JClass chart keeps its
    // triggers by the index passed in.
    triggers[trigger.modifiers & 3] = trigger;
  }

  public void addPickListener(JCPickListener l) {
    pickListeners.addElement(l);
  }

  public void addChartLabel(JCChartLabel label) {
    label.chart = this;
    labels.addElement(label);
    repaint();
  }

  public void update(Graphics g) {
    paint(g);
  }

  public void paint(Graphics g0) {
    int w = getSize().width, h = getSize().height;
    if (w <= 0 || h <= 0)
      return;
    if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h)
      buffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = buffer.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    Color fg = getForeground() != null ? getForeground() : Color.black;
    g.setColor(getBackground() != null ? getBackground() : Color.white);
    g.fillRect(0, 0, w, h);
    Font font = getFont() != null ? getFont() : new Font("Dialog", Font.PLAIN, 12);
    Rectangle room = new Rectangle(4, 4, w - 8, h - 8);
    Label hl = header.label;
    if (header.showing && hl.getText().length() > 0) {
      g.setFont(hl.getFont() != null ? hl.getFont() : font);
      FontMetrics fm = g.getFontMetrics();
      g.setColor(fg);
      g.drawString(hl.getText(), (w - fm.stringWidth(hl.getText())) / 2, room.y + fm.getAscent());
      room.y += fm.getHeight() + 4;
      room.height -= fm.getHeight() + 4;
    }
    int lw = legend.draw(g, this, font, room);
    if (lw > 0)
      room.width -= lw + 6;
    drawBorder(g, room, area.borderType, area.borderWidth);
    room.grow(-area.borderWidth - 6, -area.borderWidth - 6);
    g.setFont(font);
    if (view.getChartType() == 11) {
      area.drawingArea = room;
      view.draw(g, room);
    } else
      drawAxesAndData(g, room, fg);
    for (int i = 0; i < labels.size(); i++)
      ((JCChartLabel) labels.elementAt(i)).draw(g, font);
    if (drag == 1 && at != null) {
      g.setColor(fg);
      g.drawRect(Math.min(startX, at.x), Math.min(startY, at.y), Math.abs(at.x - startX), Math.abs(at.y - startY));
    }
    g.dispose();
    g0.drawImage(buffer, 0, 0, null);
  }

  private int titleHeight(Graphics g, JCAxisTitle t) {
    if (t == null || t.text == null || t.text.length() == 0)
      return 0;
    return g.getFontMetrics(t.font != null ? t.font : g.getFont()).getHeight() + 4;
  }

  private void drawAxesAndData(Graphics2D g, Rectangle room, Color fg) {
    JCAxis xa = area.x, ya = area.y;
    double x0 = xa.getMin(), x1 = xa.getMax(), y0 = ya.getMin(), y1 = ya.getMax();
    Vector xt = xa.ticks(x0, x1), yt = ya.ticks(y0, y1);
    FontMetrics fm = g.getFontMetrics();
    int yw = 0;
    for (int i = 0; i < yt.size(); i++)
      yw = Math.max(yw, fm.stringWidth((String) ((Object[]) yt.elementAt(i))[1]));
    int left = yw + 8 + titleHeight(g, ya.title), bottom = fm.getHeight() + 6 + titleHeight(g, xa.title);
    Rectangle da = new Rectangle(room.x + left, room.y + 8, room.width - left - 12, room.height - bottom - 8);
    area.drawingArea = da;
    if (view.bars()) {
      int[] o = view.offset3D(da);
      da.width -= Math.abs(o[0]);
      da.x += Math.max(0, -o[0]);
      da.y += o[1];
      da.height -= o[1];
    }
    if (da.width <= 0 || da.height <= 0)
      return;
    g.setColor(Color.lightGray);
    for (int i = 0; xa.grid && i < xt.size(); i++) {
      int px = view.unmap(((Double) ((Object[]) xt.elementAt(i))[0]).doubleValue(), y0).x;
      g.drawLine(px, da.y, px, da.y + da.height);
    }
    for (int i = 0; ya.grid && i < yt.size(); i++) {
      int py = view.unmap(x0, ((Double) ((Object[]) yt.elementAt(i))[0]).doubleValue()).y;
      g.drawLine(da.x, py, da.x + da.width, py);
    }
    Shape clip = g.getClip();
    int[] o = view.bars() ? view.offset3D(da) : new int[2];
    g.clipRect(da.x + Math.min(0, o[0]), da.y - o[1], da.width + Math.abs(o[0]) + 1, da.height + o[1] + 1);
    view.draw(g, da);
    g.setClip(clip);
    g.setColor(fg);
    g.drawLine(da.x, da.y, da.x, da.y + da.height);
    g.drawLine(da.x, da.y + da.height, da.x + da.width, da.y + da.height);
    for (int i = 0; i < yt.size(); i++) {
      Object[] t = (Object[]) yt.elementAt(i);
      int py = view.unmap(x0, ((Double) t[0]).doubleValue()).y;
      g.drawLine(da.x - 3, py, da.x, py);
      if (t[1] != null)
        g.drawString((String) t[1], da.x - 5 - fm.stringWidth((String) t[1]), py + fm.getAscent() / 2 - 1);
    }
    int lastRight = Integer.MIN_VALUE;
    for (int i = 0; i < xt.size(); i++) {
      Object[] t = (Object[]) xt.elementAt(i);
      int px = view.unmap(((Double) t[0]).doubleValue(), y0).x;
      g.drawLine(px, da.y + da.height, px, da.y + da.height + 3);
      int sw = t[1] == null ? 0 : fm.stringWidth((String) t[1]);
      if (t[1] != null && px - sw / 2 > lastRight + 4) {
        g.drawString((String) t[1], px - sw / 2, da.y + da.height + 4 + fm.getAscent());
        lastRight = px - sw / 2 + sw;
      }
    }
    if (titleHeight(g, xa.title) > 0) {
      g.setFont(xa.title.font != null ? xa.title.font : g.getFont());
      g.setColor(xa.title.foreground != null ? xa.title.foreground : fg);
      g.drawString(xa.title.text, da.x + (da.width - g.getFontMetrics().stringWidth(xa.title.text)) / 2,
          da.y + da.height + fm.getHeight() + 6 + g.getFontMetrics().getAscent());
    }
    if (titleHeight(g, ya.title) > 0) {
      g.setFont(ya.title.font != null ? ya.title.font : fm.getFont());
      g.setColor(ya.title.foreground != null ? ya.title.foreground : fg);
      FontMetrics tm = g.getFontMetrics();
      if (ya.title.rotation == 1) {
        Graphics2D r = (Graphics2D) g.create();
        r.translate(room.x + tm.getAscent(), da.y + (da.height + tm.stringWidth(ya.title.text)) / 2);
        r.rotate(-Math.PI / 2);
        r.drawString(ya.title.text, 0, 0);
        r.dispose();
      } else
        g.drawString(ya.title.text, room.x, da.y + da.height / 2);
    }
  }

  /** Border types: 0 none, 1 and 3 sunken, others raised; width nested lines. */
  static void drawBorder(Graphics g, Rectangle r, int type, int width) {
    if (type == 0)
      return;
    g.setColor(Color.lightGray);
    for (int i = 0; i < width; i++)
      g.draw3DRect(r.x + i, r.y + i, r.width - 1 - 2 * i, r.height - 1 - 2 * i, type != 1 && type != 3);
  }

  protected void processMouseEvent(MouseEvent e) {
    if (e.getID() == MouseEvent.MOUSE_PRESSED) {
      EventTrigger t = triggers[(e.isShiftDown() ? 1 : 0) | (e.isControlDown() ? 2 : 0)];
      drag = -1;
      if (t != null && t.function == 4) {
        JCPickEvent pe = new JCPickEvent(this, view.pick(e.getX(), e.getY()));
        for (int i = 0; i < pickListeners.size(); i++)
          ((JCPickListener) pickListeners.elementAt(i)).pick(pe);
      } else if (t != null) {
        drag = t.function;
        startX = e.getX();
        startY = e.getY();
        start = new double[] {area.x.getMin(), area.x.getMax(), area.y.getMin(), area.y.getMax(),
            area.rotation, area.elevation};
      }
    }
    if (e.getID() == MouseEvent.MOUSE_RELEASED && drag >= 0) {
      Rectangle da = area.drawingArea;
      if (drag == 1 && at != null && Math.abs(at.x - startX) > 3 && Math.abs(at.y - startY) > 3
          && view.getChartType() != 11) {
        double sx = (start[1] - start[0]) / da.width, sy = (start[3] - start[2]) / da.height;
        area.x.setMin(start[0] + (Math.min(startX, at.x) - da.x) * sx);
        area.x.setMax(start[0] + (Math.max(startX, at.x) - da.x) * sx);
        area.y.setMin(start[2] + (da.y + da.height - Math.max(startY, at.y)) * sy);
        area.y.setMax(start[2] + (da.y + da.height - Math.min(startY, at.y)) * sy);
      }
      drag = -1;
      at = null;
      repaint();
    }
    super.processMouseEvent(e);
  }

  protected void processMouseMotionEvent(MouseEvent e) {
    if (e.getID() == MouseEvent.MOUSE_DRAGGED && drag >= 0) {
      int dx = e.getX() - startX, dy = e.getY() - startY;
      Rectangle da = area.drawingArea;
      if (drag == 0) {
        area.rotation = (int) start[4] + dx / 2;
        area.elevation = Math.max(0, Math.min(80, (int) start[5] - dy / 2));
      }
      if (drag == 1)
        at = e.getPoint();
      if (drag == 2 && view.getChartType() != 11 && da.width > 0 && da.height > 0) {
        double sx = dx * (start[1] - start[0]) / da.width, sy = dy * (start[3] - start[2]) / da.height;
        area.x.setMin(start[0] - sx);
        area.x.setMax(start[1] - sx);
        area.y.setMin(start[2] + sy);
        area.y.setMax(start[3] + sy);
      }
      repaint();
    }
    super.processMouseMotionEvent(e);
  }
}
