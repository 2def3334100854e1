package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Content of column and bar charts: per category, the series' bars side by side in the middle 60%
 * of the category's slot, or one on another when stacked (in percent of the category's total when
 * percent stacked). Bars run from 0 to the value; a bar chart lays categories from the bottom up
 * and values to the right.
 */
public class BarChartRenderer extends LayeredChartRenderer {
    public BarChartRenderer(Chart chart, float renderScale) {
        super(chart, renderScale);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        boolean isBar = !(chart instanceof ColumnChart);
        boolean stacked = ((StackableChart) chart).isStacked();
        boolean percent = ((StackableChart) chart).isPercentStacked();
        ArrayList<ChartSeries> series = chart.getSeries();
        int count = layout.getCategoryCount();
        float slot = (isBar ? layout.plotHeight : layout.plotWidth) / count;
        float barWidth = slot * 0.6f / (stacked ? 1 : series.size());
        float length = isBar ? layout.plotWidth : layout.plotHeight;
        float bottom = layout.plotTop + layout.plotHeight;
        Paint paint = new Paint();
        for (int i = 0; i < count; i++) {
            double above = 0, below = 0;
            for (int k = 0; k < series.size(); k++) {
                ChartSeries item = series.get(k);
                Double v = item.getValues().get(i);
                if (v == null) continue;
                double from = 0, to = percent ? getPercentage(series, item, i) : v;
                if (stacked && to >= 0) {
                    from = above;
                    to = above += to;
                } else if (stacked) {
                    from = below;
                    to = below += to;
                }
                float fromPx = toPixels(from, length), toPx = toPixels(to, length);
                float start = slot * (i + 0.2f) + (stacked ? 0 : k * barWidth);
                paint.setColor(getSeriesColor(item.getIndex(), item));
                if (isBar) {
                    canvas.drawRect(layout.plotLeft + Math.min(fromPx, toPx), bottom - start - barWidth,
                            layout.plotLeft + Math.max(fromPx, toPx), bottom - start, paint);
                } else {
                    canvas.drawRect(layout.plotLeft + start, bottom - Math.max(fromPx, toPx),
                            layout.plotLeft + start + barWidth, bottom - Math.min(fromPx, toPx), paint);
                }
            }
        }
    }
}
