/*
 * Fills the plot rectangle taken from the shared layout. The colour comes from the plot area's
 * fill-pattern foreground triplet when one exists, and otherwise from the default set in
 * initPaints. Constructing it also creates gridline and tick renderers that share it as parent.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

final public class ChartBackgroundRenderer extends ChartRenderer
{


    GridlinesDrawer gridlines;
    TickMarkRenderer tickRenderer;

    //      Chart constituents follow

    private Paint fillPaint;

    @Override
    protected final void initPaints(float wScale)
    {
        fillPaint = new Paint();
        fillPaint.setColor(ChartColors.getPlotAreaFillColor());
        fillPaint.setAntiAlias(false);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public ChartBackgroundRenderer(ChartRenderer parent)
    {
        super(parent);
        gridlines = new GridlinesDrawer(this);
        tickRenderer = new TickMarkRenderer(this);
    }



    /**
     *    Draws the plot area's background.
     */
    protected final void drawAreaFill(PlotArea areaFill, Canvas canvas)
    {

        // A null plot area draws nothing.
        if (areaFill != null)
        {
            float x = 0,y = 0,w = 0,h = 0;
            x = layout.plotLeft;
            y = layout.plotTop;
            w = layout.plotWidth;
            h = layout.plotHeight;
            FillPattern areaFillPattern = areaFill.getPattern();
            if (areaFillPattern != null)
            {
                int[] rgb = areaFillPattern.getForegroundColorTriplet();
                if (rgb != null)
                {
                    // The colour stays on fillPaint for later calls without a triplet, until
                    // initPaints builds the paint again.
                    fillPaint.setColor( Color.rgb( rgb[ 0 ], rgb[ 1 ], rgb[ 2 ] ) );
                }
            }

            // drawRect takes right and bottom edges, so the width and height are added to the
            // origin.
            canvas.drawRect(x, y, x + w, y + h, fillPaint);

        }

    }


}
