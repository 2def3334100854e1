package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;

/**
 * Content of line charts: each series' values joined by a line through the middles of the
 * category slots, with markers; stacked series add to the ones before them (percent stacked, in
 * percent of the category's total).
 */
public class LineChartRenderer extends LayeredChartRenderer {
    public LineChartRenderer(Chart chart, float renderScale) {
        super(chart, renderScale);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        boolean stacked = ((StackableChart) chart).isStacked();
        boolean percent = ((StackableChart) chart).isPercentStacked();
        ArrayList<ChartSeries> series = chart.getSeries();
        int count = layout.getCategoryCount();
        float slot = layout.plotWidth / count;
        float bottom = layout.plotTop + layout.plotHeight;
        double[] totals = new double[count];
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(2 * renderScale);
        for (ChartSeries item : series) {
            ArrayList<PointF> points = new ArrayList<PointF>();
            for (int i = 0; i < count; i++) {
                Double v = item.getValues().get(i);
                if (v == null) continue;
                double value = percent ? getPercentage(series, item, i) : v;
                if (stacked) value = totals[i] += value;
                points.add(new PointF(layout.plotLeft + slot * (i + 0.5f),
                        bottom - toPixels(value, layout.plotHeight)));
            }
            paint.setColor(getSeriesColor(item.getIndex(), item));
            for (int i = 1; i < points.size(); i++) {
                canvas.drawLine(points.get(i - 1).x, points.get(i - 1).y, points.get(i).x, points.get(i).y, paint);
            }
            if (item.hasMarker()) drawMarkers(canvas, points, paint);
        }
    }
}
