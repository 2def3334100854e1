/*
 * Fills the chart's whole extent with the chart-area colour and outlines it, sharing the parent
 * renderer's layout and scale but building its own two paints.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws the chart area: the whole chart's background fill and its border.
 */
public final class ChartAreaRenderer extends ChartRenderer {
    /**
     * No initialisers here: initPaints sets these during the super constructor, and an initialiser
     * would run after it and reset them to null.
     */
    private Paint fillPaint;
    private Paint borderPaint;

    public ChartAreaRenderer(ChartRenderer parent) {
        super(parent);
    }

    @Override
    protected void initPaints(float scale) {
        fillPaint = new Paint();
        fillPaint.setColor(ChartColors.getChartAreaFillColor());
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint = new Paint();
        borderPaint.setColor(ChartColors.getChartAreaBorderColor());
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void draw(Chart chart, Canvas canvas) {
        // The fill goes first so the border stroke lands on top of it.
        canvas.drawRect(0, 0, layout.scaleX, layout.scaleY, fillPaint);
        canvas.drawRect(0, 0, layout.scaleX, layout.scaleY, borderPaint);
    }
}
