// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
 * The chart's legend: a colour box and the series name on each line.
 */
public class JCGridLegend extends JCLegend {
  public void drawLegendItem(Graphics gc, JCChart chart, Font useFont, JCLegendItem item) {
    ChartDataViewSeries s = (ChartDataViewSeries) item.series;
    int type = chart.getDataView(0).getChartType();
    gc.setColor(type == 0 || type == 1 ? s.getStyle().symbol : s.getStyle().fill);
    gc.fillRect(item.pos.x, item.pos.y + item.textPos.y + (item.dim.height - 10) / 2, 10, 10);
    if (item.contents == null)
      return;
    gc.setFont(useFont);
    gc.setColor(chart.getForeground() != null ? chart.getForeground() : Color.black);
    gc.drawString(item.contents.toString(), item.pos.x + item.textPos.x,
        item.pos.y + item.textPos.y + gc.getFontMetrics().getAscent());
  }
}
