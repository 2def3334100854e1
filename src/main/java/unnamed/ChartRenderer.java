package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;

/**
 * Base of the chart renderers: the layout, the chart and the render scale, the paints and text
 * measuring the drawers share, the draw options, and the series colours and markers. A renderer
 * made with a parent shares all of these with it; each renderer sets up its own paints in
 * initPaints, called from the constructor.
 */
public class ChartRenderer {
    // Default series colours, in the order series and points take them.
    private static final int[] PALETTE = {
            0xff4f81bd, 0xffc0504d, 0xff9bbb59, 0xff8064a2, 0xff4bacc6, 0xfff79646
    };

    protected ChartLayout layout;
    protected Chart chart;
    protected float renderScale;
    protected Paint gridlineBorderPaint;
    protected Paint defaultBorderPaint;
    protected MeasureTextHelper measureTextHelper;
    private int drawOptions;

    public ChartRenderer(ChartLayout layout, Chart chart, float renderScale) {
        this.layout = layout;
        this.chart = chart;
        this.renderScale = renderScale;
        gridlineBorderPaint = new Paint();
        gridlineBorderPaint.setColor(Color.rgb(0x86, 0x86, 0x86));
        gridlineBorderPaint.setStyle(Paint.Style.STROKE);
        gridlineBorderPaint.setAntiAlias(false);
        defaultBorderPaint = new Paint();
        defaultBorderPaint.setColor(Color.BLACK);
        defaultBorderPaint.setStyle(Paint.Style.STROKE);
        defaultBorderPaint.setAntiAlias(false);
        measureTextHelper = new MeasureTextHelper();
        initPaints(renderScale);
    }

    public ChartRenderer(ChartRenderer parent) {
        layout = parent.layout;
        chart = parent.chart;
        renderScale = parent.renderScale;
        gridlineBorderPaint = parent.gridlineBorderPaint;
        defaultBorderPaint = parent.defaultBorderPaint;
        measureTextHelper = parent.measureTextHelper;
        initPaints(renderScale);
    }

    protected void initPaints(float scale) {
    }

    protected void setScale(float value) {
        renderScale = value;
        initPaints(value);
    }

    public ChartLayout getLayout() {
        return layout;
    }

    public int getDrawOptions() {
        return drawOptions;
    }

    public void setDrawOptions(int options) {
        drawOptions = options;
    }

    /** Colour of the series at index among the chart's series. */
    protected int getSeriesColor(int index, ChartSeries series) {
        return PALETTE[index % PALETTE.length];
    }

    /**
     * Colour of a point: bySeries, index counts series and the point takes its series' colour;
     * otherwise index counts the points (pie slices), each in a colour of its own.
     */
    protected int getPointColor(int index, ChartSeries series, boolean bySeries) {
        return bySeries ? getSeriesColor(index, series) : PALETTE[index % PALETTE.length];
    }

    /** Distance of a value from the low end of the value axis, on an axis length pixels long. */
    protected float toPixels(double value, float length) {
        return (float) ((value - layout.valueMin) / (layout.valueMax - layout.valueMin) * length);
    }

    /** Draws a filled square marker in the paint's colour at each position. */
    protected void drawMarkers(Canvas canvas, ArrayList<PointF> positions, Paint paint) {
        Paint fill = new Paint(paint);
        fill.setStyle(Paint.Style.FILL);
        float half = 3 * renderScale;
        for (PointF p : positions) {
            canvas.drawRect(p.x - half, p.y - half, p.x + half, p.y + half, fill);
        }
    }
}
