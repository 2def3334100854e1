package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

final public class AxisLabelRenderer extends ChartRenderer
{
    private TextPaint titlePaint;
    private TextPaint labelPaint;

    public AxisLabelRenderer(ChartRenderer parent)
    {
        super(parent);
    }

    @Override
    protected final void initPaints(float wScale)
    {
        // Title text is 16 and label text is 10 at scale 1. Both scale with wScale.
        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.BLACK);
        titlePaint.setAntiAlias(true);
        titlePaint.setStyle(Paint.Style.STROKE);
        titlePaint.setTextSize(16f * wScale);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(10f * wScale);

    }

    /**
     * Draws an axis title rotated to read bottom to top, centred in the layout area.
     */
    public final void drawRotatedLabel(ChartAxis axis, Canvas canvas)
    {
        String text = axis.getTitle().getText().trim();

        // Calculate truncated text based on text width to avoid going beyond the bounding box
        // First, check to see if it's going beyond the bounding box
        int txtWidth = measureTextHelper.measureWidth(text, labelPaint.getTextSize());
        // Drops characters from the end until the text fits the plot width. No ellipsis is added.
        while (txtWidth > layout.plotWidth) {
            // Need to truncate the text!
            text = text.substring(0, text.length() - 1);
            txtWidth = measureTextHelper.measureWidth(text, labelPaint.getTextSize());
        }

        Rect txtRect = new Rect();
        labelPaint.getTextBounds(text, 0, text.length(), txtRect);
        int txtRectHeight = Math.abs(txtRect.height());


        // Height and width are swapped because the text is rotated 270 degrees about (textX,
        // textY), which puts the glyphs left of textX. Offsetting by half of each centres the
        // rotated text on the area centre.
        float textX = layout.legendX + layout.legendSize / 2.0f + txtRect.height() / 2;
        float textY = layout.plotTop + layout.plotHeight / 2.0f + txtRect.width() / 2;

        // save/restore keep the rotation from affecting later drawing on this canvas.
        canvas.save();
        canvas.rotate(270, textX,
                                  textY);
        canvas.drawText(text, textX, textY, labelPaint);
       canvas.restore();
    }

    /**
     * Draws a horizontal axis title centred in the plot width, between plotBottom plus
     * axisLabelOffset and labelHeight.
     */
    public final void drawLabel(ChartAxis axis, Canvas canvas, float labelHeight)
    {
        String text = axis.getTitle().getText().trim();

        // Calculate truncated text based on text width to avoid going beyond the bounding box
        // First, check to see if it's going beyond the bounding box
        int txtWidth = measureTextHelper.measureWidth(text, labelPaint.getTextSize());
        while (txtWidth > layout.plotWidth) {
            // Need to truncate the text!
            text = text.substring(0, text.length() - 1);
            txtWidth = measureTextHelper.measureWidth(text, labelPaint.getTextSize());
        }

        Rect txtRect = new Rect();
        labelPaint.getTextBounds(text, 0, text.length(), txtRect);
        int txtRectHeight = Math.abs(txtRect.height());


        float rectBottom = labelHeight;
        float posTop = layout.legendTop + layout.legendHeight;
        float posLeft = layout.plotLeft;
        // Example: posTop 200 and labelHeight 240 give halfHeight 20, so the baseline is at 220
        // plus half the text height.
        float halfHeight = (rectBottom - posTop) / 2.0f;
        // Example: plot width 300 and text width 100 start the text 100 right of plotLeft.
        float halfWidth = (layout.plotWidth - txtWidth) / 2.0f;

        canvas.drawText(text, halfWidth + posLeft, txtRectHeight / 2 + (posTop + halfHeight),
             labelPaint);
    }

    /**
     * The chart title is centred across the full chart width and vertically at half of plotTop, in
     * the space above the plot.
     */
    public final void drawTitle(ChartTitle chartTitle, Canvas canvas)
    {

        String title = chartTitle.getText().trim();
        // Calculate truncated text based on text width to avoid going beyond the bounding box
        // First, check to see if it's going beyond the bounding box
        int txtWidth = measureTextHelper.measureWidth(title, titlePaint.getTextSize());
        // Truncated against the chart width, not the plot width.
        while (txtWidth > layout.scaleX) {
            // Need to truncate the text!
            title = title.substring(0, title.length() - 1);
            txtWidth = measureTextHelper.measureWidth(title, titlePaint.getTextSize());
        }

        Rect txtRect = new Rect();
        titlePaint.getTextBounds(title, 0, title.length(), txtRect);
        int txtRectHeight = Math.abs(txtRect.height());

        float textX = (layout.scaleX - txtWidth) / 2.0f;
        float textY = layout.plotTop / 2.0f;

        canvas.drawText(title, textX, txtRectHeight / 2 + textY, titlePaint);
    }

}
