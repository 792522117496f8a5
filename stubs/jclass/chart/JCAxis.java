// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.chart;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Vector;

/**
 * An axis of the chart. Its range is the data's until setMin/setMax fix an end (the Y range is
 * rounded out to whole steps). Annotation 0 shows numbers, 1 the value labels, 3 the model's point
 * labels.
 */
public class JCAxis implements java.io.Serializable {
  private JCChart chart;
  private boolean isX;
  private double min, max;
  private boolean minSet, maxSet;
  boolean grid;
  private int annotation;
  private JCValueLabel[] valueLabels;
  JCAxisTitle title;

  JCAxis(JCChart chart, boolean isX) {
    this.chart = chart;
    this.isX = isX;
  }

  public double getMin() {
    return minSet ? min : bounds()[0];
  }

  public double getMax() {
    return maxSet ? max : bounds()[1];
  }

  public void setMin(double v) {
    min = v;
    minSet = true;
    chart.repaint();
  }

  public void setMax(double v) {
    max = v;
    maxSet = true;
    chart.repaint();
  }

  public void setMaxIsDefault(boolean b) {
    maxSet = !b;
    chart.repaint();
  }

  /** Both ends back to the data's range (JCChart.reset). */
  void setDefault() {
    minSet = maxSet = false;
  }

  public void setGridIsShowing(boolean b) {
    grid = b;
    chart.repaint();
  }

  public void setAnnotationMethod(int method) {
    annotation = method;
    chart.repaint();
  }

  public void setValueLabels(JCValueLabel[] labels) {
    valueLabels = labels;
    chart.repaint();
  }

  public void setTitle(JCAxisTitle title) {
    this.title = title;
    chart.repaint();
  }

  private double[] bounds() {
    ChartDataView v = chart.getDataView(0);
    double[] r = isX ? v.xRange() : v.yRange();
    double lo = minSet ? min : r[0], hi = maxSet ? max : r[1];
    if (hi <= lo)
      hi = lo + 1;
    if (!isX) {
      double s = step(lo, hi);
      if (!minSet)
        lo = Math.floor(lo / s) * s;
      if (!maxSet)
        hi = Math.ceil(hi / s) * s;
    }
    return new double[] {lo, hi};
  }

  /** About a fifth of the range, rounded to 1, 2 or 5 times a power of ten. */
  static double step(double lo, double hi) {
    double raw = (hi - lo) / 5, m = Math.pow(10, Math.floor(Math.log10(raw)));
    return raw <= m ? m : raw <= 2 * m ? 2 * m : raw <= 5 * m ? 5 * m : 10 * m;
  }

  /** The annotations between lo and hi: pairs of a Double value and its text (null: none). */
  Vector ticks(double lo, double hi) {
    Vector t = new Vector();
    ChartDataView v = chart.getDataView(0);
    if (annotation == 1 && valueLabels != null) {
      for (int i = 0; i < valueLabels.length; i++)
        if (valueLabels[i] != null && valueLabels[i].value >= lo && valueLabels[i].value <= hi)
          t.addElement(new Object[] {Double.valueOf(valueLabels[i].value), valueLabels[i].text});
    } else if (annotation == 3) {
      String[] pl = v.model == null ? null : v.model.getPointLabels();
      for (int p = 0; p < v.numPoints(); p++)
        if (v.x(p) >= lo && v.x(p) <= hi)
          t.addElement(new Object[] {Double.valueOf(v.x(p)), pl != null && p < pl.length ? pl[p] : null});
    } else {
      double s = step(lo, hi);
      for (long i = (long) Math.ceil(lo / s - 1e-9); i * s <= hi + s * 1e-9; i++)
        t.addElement(new Object[] {Double.valueOf(i * s),
            new BigDecimal(i * s).round(new MathContext(6)).stripTrailingZeros().toPlainString()});
    }
    return t;
  }
}
