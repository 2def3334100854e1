package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws the axes' labels from the layout: category labels between their ticks, value labels on
 * theirs. Upright charts have categories under the plot and values left of it (the secondary
 * values right of it); bar charts have them swapped.
 */
public final class AxisRenderer extends ChartRenderer {
    private Paint textPaint;

    public AxisRenderer(ChartRenderer parent) {
        super(parent);
    }

    @Override
    protected void initPaints(float scale) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(10f * scale);
    }

    public void drawCategoryAxis(Canvas canvas, boolean isBar) {
        if (isBar) drawVertical(layout.secondaryLabels, layout.secondaryTicks, layout.plotLeft, Paint.Align.RIGHT, canvas);
        else drawHorizontal(layout.primaryLabels, layout.primaryTicks, canvas);
    }

    /** Draws the labels of the primary value axis, or of the secondary one right of the plot. */
    public void drawAxis(ChartAxis axis, Canvas canvas, boolean isBar, boolean primary) {
        if (!primary) drawVertical(layout.tertiaryLabels, layout.tertiaryTicks, layout.plotLeft + layout.plotWidth, Paint.Align.LEFT, canvas);
        else if (isBar) drawHorizontal(layout.primaryLabels, layout.primaryTicks, canvas);
        else drawVertical(layout.secondaryLabels, layout.secondaryTicks, layout.plotLeft, Paint.Align.RIGHT, canvas);
    }

    // With one tick more than labels, a label sits midway between two ticks; else on its tick.
    private static float position(String[] labels, float[] ticks, int i) {
        return ticks.length > labels.length ? (ticks[i] + ticks[i + 1]) / 2 : ticks[i];
    }

    private void drawHorizontal(String[] labels, float[] ticks, Canvas canvas) {
        if (labels == null || ticks == null) return;
        textPaint.setTextAlign(Paint.Align.CENTER);
        float y = layout.legendTop + layout.tickLength - textPaint.ascent();
        for (int i = 0; i < labels.length && i < ticks.length; i++) {
            canvas.drawText(labels[i], position(labels, ticks, i), y, textPaint);
        }
    }

    private void drawVertical(String[] labels, float[] ticks, float x, Paint.Align align, Canvas canvas) {
        if (labels == null || ticks == null) return;
        textPaint.setTextAlign(align);
        x += align == Paint.Align.RIGHT ? -layout.tickLength : layout.tickLength;
        float shift = -(textPaint.ascent() + textPaint.descent()) / 2;
        for (int i = 0; i < labels.length && i < ticks.length; i++) {
            canvas.drawText(labels[i], x, position(labels, ticks, i) + shift, textPaint);
        }
    }
}
