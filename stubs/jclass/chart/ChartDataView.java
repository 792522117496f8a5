// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Draws the model's series in one of the chart types: 0 PLOT, 1 SCATTER, 8 AREA, 9 BAR,
 * 10 STACKING_BAR, 11 PIE (one pie per point, a slice per series), 12 STACKING_AREA. It observes
 * the model and has the chart redrawn on each update.
 */
public class ChartDataView implements Observer, java.io.Serializable {
  private JCChart chart;
  ChartDataModel model;
  private int type;
  private Vector series = new Vector();
  /** Where each value was last drawn: for picks and for labels attached to a point. */
  private transient Vector places = new Vector();

  /** A drawn value: its series and point, its pixel, and for bars and slices its area. */
  private static class Place {
    int series, point;
    Point at;
    Shape area;
  }

  ChartDataView(JCChart chart) {
    this.chart = chart;
  }

  public ChartDataViewSeries getSeries(int index) {
    while (series.size() <= index)
      series.addElement(new ChartDataViewSeries(this, series.size()));
    return (ChartDataViewSeries) series.elementAt(index);
  }

  public int getNumSeries() {
    return model == null ? 0 : model.getNumRows() - 1;
  }

  public int getChartType() {
    return type;
  }

  public void setChartType(int type) {
    this.type = type;
    chart.repaint();
  }

  public void setDataSource(ChartDataModel model) {
    if (this.model != null)
      this.model.deleteObserver(this);
    this.model = model;
    model.addObserver(this);
    chart.repaint();
  }

  public void update(Observable o, Object arg) {
    chart.repaint();
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    places = new Vector();
    if (model != null)
      model.addObserver(this);
  }

  /** The pixel of a data point, in the chart's coordinates. */
  public Point unmap(double x, double y) {
    Rectangle da = chart.getChartArea().drawingArea;
    JCAxis xa = chart.getChartArea().x, ya = chart.getChartArea().y;
    double x0 = xa.getMin(), y0 = ya.getMin();
    return new Point(da.x + (int) Math.round((x - x0) * da.width / (xa.getMax() - x0)),
        da.y + da.height - (int) Math.round((y - y0) * da.height / (ya.getMax() - y0)));
  }

  int numPoints() {
    return model == null ? 0 : model.getRow(0).size();
  }

  /** A series' value at a point; NaN for none. */
  double value(int s, int p) {
    Vector r = model.getRow(s + 1);
    Object o = p >= 0 && p < r.size() ? r.elementAt(p) : null;
    return o instanceof Number ? ((Number) o).doubleValue() : Double.NaN;
  }

  double x(int p) {
    Object o = model.getRow(0).elementAt(p);
    return o instanceof Number ? ((Number) o).doubleValue() : p + 1;
  }

  boolean bars() {
    return type == 9 || type == 10;
  }

  private boolean stacked() {
    return type == 10 || type == 12;
  }

  /** Sum of the series below s at point p (stacking types). */
  private double below(int s, int p) {
    double sum = 0;
    for (int i = 0; i < s; i++)
      if (!Double.isNaN(value(i, p)))
        sum += value(i, p);
    return sum;
  }

  /** The data's X range; bars get half a step of room at each end. */
  double[] xRange() {
    int n = numPoints();
    if (n == 0)
      return new double[] {0, 1};
    double lo = x(0), hi = x(0);
    for (int p = 1; p < n; p++) {
      lo = Math.min(lo, x(p));
      hi = Math.max(hi, x(p));
    }
    return bars() ? new double[] {lo - .5, hi + .5} : new double[] {lo, hi};
  }

  /** The data's Y range (stacked sums for stacking types); bars and areas include 0. */
  double[] yRange() {
    double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
    for (int s = 0; s < getNumSeries(); s++)
      for (int p = 0; p < numPoints(); p++) {
        double v = value(s, p);
        if (Double.isNaN(v))
          continue;
        if (stacked())
          v += below(s, p);
        lo = Math.min(lo, v);
        hi = Math.max(hi, v);
      }
    if (lo > hi)
      return new double[] {0, 10};
    if (type != 0 && type != 1) {
      lo = Math.min(lo, 0);
      hi = Math.max(hi, 0);
    }
    return new double[] {lo, hi};
  }

  /** The 3D offset of bars: depth percent of an X step, seen at the chart area's angles. */
  int[] offset3D(Rectangle da) {
    JCChartArea a = chart.getChartArea();
    double d = da.width / (a.x.getMax() - a.x.getMin()) * a.depth / 100;
    return new int[] {(int) (d * Math.sin(Math.toRadians(a.rotation))),
        (int) (d * Math.sin(Math.toRadians(a.elevation)))};
  }

  void draw(Graphics2D g, Rectangle da) {
    places = new Vector();
    if (model == null || getNumSeries() <= 0)
      return;
    if (type == 11)
      drawPies(g, da);
    else if (bars())
      drawBars(g, da);
    else
      drawLines(g, da);
  }

  private void place(int s, int p, Point at, Shape area) {
    Place pl = new Place();
    pl.series = s;
    pl.point = p;
    pl.at = at;
    pl.area = area;
    places.addElement(pl);
  }

  private void drawBars(Graphics2D g, Rectangle da) {
    JCAxis ya = chart.getChartArea().y;
    int ns = getNumSeries(), n = numPoints();
    double unit = da.width / (chart.getChartArea().x.getMax() - chart.getChartArea().x.getMin());
    double cluster = unit * .8, w = type == 10 ? cluster : cluster / ns;
    int[] o = offset3D(da);
    double floor = Math.max(ya.getMin(), Math.min(0, ya.getMax()));
    for (int k = 0; k < n; k++) {
      int p = o[0] >= 0 ? k : n - 1 - k;
      for (int j = 0; j < ns; j++) {
        int s = type == 10 || o[0] >= 0 ? j : ns - 1 - j;
        double v = value(s, p);
        if (Double.isNaN(v))
          continue;
        double base = type == 10 ? below(s, p) : floor;
        Point top = unmap(x(p), base + v), bottom = unmap(x(p), base);
        int left = (int) Math.round(top.x - cluster / 2 + (type == 10 ? 0 : s * w));
        Rectangle r = new Rectangle(left, Math.min(top.y, bottom.y), Math.max(1, (int) Math.round(w)),
            Math.abs(top.y - bottom.y));
        JCChartStyle st = getSeries(s).getStyle();
        int side = o[0] >= 0 ? r.x + r.width : r.x;
        g.setColor(st.fill.darker());
        g.fillPolygon(new int[] {side, side + o[0], side + o[0], side},
            new int[] {r.y, r.y - o[1], r.y + r.height - o[1], r.y + r.height}, 4);
        g.setColor(st.fill.brighter());
        g.fillPolygon(new int[] {r.x, r.x + o[0], r.x + r.width + o[0], r.x + r.width},
            new int[] {r.y, r.y - o[1], r.y - o[1], r.y}, 4);
        g.setColor(st.fill);
        g.fill(r);
        if (r.intersects(da))
          place(s, p, new Point(r.x + r.width / 2, top.y), r);
      }
    }
  }

  private void drawLines(Graphics2D g, Rectangle da) {
    JCAxis ya = chart.getChartArea().y;
    double floor = Math.max(ya.getMin(), Math.min(0, ya.getMax()));
    int ns = getNumSeries(), n = numPoints();
    for (int k = 0; k < ns; k++) {
      int s = type == 8 || type == 12 ? ns - 1 - k : k;
      JCChartStyle st = getSeries(s).getStyle();
      Vector run = new Vector(), bases = new Vector();
      for (int p = 0; p <= n; p++) {
        double v = p < n ? value(s, p) : Double.NaN;
        if (type == 12 && p < n && Double.isNaN(v))
          v = 0;
        if (Double.isNaN(v)) {
          if (run.size() > 0 && (type == 8 || type == 12)) {
            Polygon poly = new Polygon();
            for (int i = 0; i < run.size(); i++)
              poly.addPoint(((Point) run.elementAt(i)).x, ((Point) run.elementAt(i)).y);
            for (int i = bases.size() - 1; i >= 0; i--)
              poly.addPoint(((Point) bases.elementAt(i)).x, ((Point) bases.elementAt(i)).y);
            g.setColor(st.fill);
            g.fillPolygon(poly);
          }
          run = new Vector();
          bases = new Vector();
          continue;
        }
        double base = type == 12 ? below(s, p) : floor;
        Point at = unmap(x(p), type == 12 ? base + v : v);
        if (type == 0 && run.size() > 0) {
          Point prev = (Point) run.lastElement();
          g.setColor(st.line);
          g.drawLine(prev.x, prev.y, at.x, at.y);
        }
        if (type == 0 || type == 1) {
          g.setColor(st.symbol);
          g.fillRect(at.x - 2, at.y - 2, 5, 5);
        }
        run.addElement(at);
        bases.addElement(unmap(x(p), base));
        if (at.x >= da.x && at.x <= da.x + da.width && at.y >= da.y && at.y <= da.y + da.height)
          place(s, p, at, null);
      }
    }
  }

  private void drawPies(Graphics2D g, Rectangle da) {
    JCChartArea a = chart.getChartArea();
    FontMetrics fm = g.getFontMetrics();
    int n = numPoints(), ns = getNumSeries(), cell = da.width / Math.max(1, n);
    int d = Math.min(cell - 10, da.height - fm.getHeight() - 10);
    if (d < 4)
      return;
    double elev = Math.toRadians(a.elevation);
    int h = Math.max(2, (int) (d * Math.cos(elev))), thick = (int) (d * a.depth / 100.0 * Math.sin(elev));
    String[] labels = model.getPointLabels();
    for (int p = 0; p < n; p++) {
      double total = 0;
      for (int s = 0; s < ns; s++)
        if (value(s, p) > 0)
          total += value(s, p);
      int x = da.x + p * cell + (cell - d) / 2, y = da.y + (da.height - fm.getHeight() - h - thick) / 2;
      for (int layer = thick; layer >= 0; layer--) {
        double angle = a.rotation;
        for (int s = 0; s < ns && total > 0; s++) {
          double v = value(s, p);
          if (!(v > 0))
            continue;
          Arc2D arc = new Arc2D.Double(x, y + layer, d, h, angle, v / total * 360, Arc2D.PIE);
          Color c = getSeries(s).getStyle().fill;
          g.setColor(layer > 0 ? c.darker() : c);
          g.fill(arc);
          if (layer == 0) {
            double mid = Math.toRadians(angle + v / total * 180);
            place(s, p, new Point((int) (x + d / 2.0 + d / 4.0 * Math.cos(mid)),
                (int) (y + h / 2.0 - h / 4.0 * Math.sin(mid))), arc);
          }
          angle += v / total * 360;
        }
      }
      if (labels != null && p < labels.length && labels[p] != null) {
        g.setColor(chart.getForeground() != null ? chart.getForeground() : Color.black);
        g.drawString(labels[p], x + (d - fm.stringWidth(labels[p])) / 2, y + h + thick + 4 + fm.getAscent());
      }
    }
  }

  /** The drawn value nearest a pixel, with its distance (0 inside a bar or slice); null if none. */
  JCDataIndex pick(int px, int py) {
    Place best = null;
    double bestD = Double.MAX_VALUE;
    for (int i = 0; i < places.size(); i++) {
      Place pl = (Place) places.elementAt(i);
      double d = pl.area != null && pl.area.contains(px, py) ? 0 : pl.at.distance(px, py);
      if (pl.area instanceof Rectangle && d > 0) {
        Rectangle r = (Rectangle) pl.area;
        d = Point.distance(px, py, Math.max(r.x, Math.min(px, r.x + r.width)), Math.max(r.y, Math.min(py, r.y + r.height)));
      }
      if (d < bestD) {
        bestD = d;
        best = pl;
      }
    }
    return best == null ? null : new JCDataIndex(this, best.series, best.point, (int) Math.round(bestD));
  }

  /** Where a value was last drawn; null when it is not in view. */
  Point placeOf(int s, int p) {
    for (int i = 0; i < places.size(); i++) {
      Place pl = (Place) places.elementAt(i);
      if (pl.series == s && pl.point == p)
        return pl.at;
    }
    return null;
  }
}
