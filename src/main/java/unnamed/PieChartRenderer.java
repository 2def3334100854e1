package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Content of pie charts: the first series as slices of a circle centred in the plot, clockwise
 * from the top, each point in its own colour; a negative value takes the slice of its size.
 */
public class PieChartRenderer extends LayeredChartRenderer implements UnclippedChartRenderer {
    public PieChartRenderer(Chart chart, float renderScale) {
        super(chart, renderScale);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (chart.getSeries().isEmpty()) return;
        ChartSeries item = chart.getSeries().get(0);
        double total = 0;
        for (Double v : item.getValues().values()) total += Math.abs(v);
        float radius = Math.min(layout.plotWidth, layout.plotHeight) / 2;
        float cx = layout.plotLeft + layout.plotWidth / 2, cy = layout.plotTop + layout.plotHeight / 2;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float angle = -90;
        for (int i = 0; i < layout.getCategoryCount(); i++) {
            Double v = item.getValues().get(i);
            if (v == null) continue;
            float sweep = (float) (Math.abs(v) * 360 / total);
            paint.setColor(getPointColor(i, item, false));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
    }
}
