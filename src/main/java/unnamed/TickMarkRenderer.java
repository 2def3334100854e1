/*
 * Draws tick lines with the inherited gridline paint, so it sets up no paints of its own. Vertical
 * ticks sit at each primary tick x and run from layout.legendTop to legendTop plus tickLength.
 * Horizontal ticks sit at each secondary tick y and end at the plot's left edge.
 */
package unnamed;

import android.graphics.Canvas;

public final class TickMarkRenderer extends ChartRenderer
{


    public TickMarkRenderer(ChartRenderer parent)
    {
        super(parent);
    }

    @Override
    protected final void initPaints(float widthScale)
    {
    }



    public final void drawVerticalTicks(Canvas canvas)
    {
        float[] tickPos = layout.primaryTicks;

        float top = layout.legendTop;

        // A null tick array draws nothing.
        if(tickPos != null)
        {
            for(float tick : tickPos)
                canvas.drawLine(tick, top, tick, top + layout.tickLength, gridlineBorderPaint);
        }

    }



    public final void drawHorizontalTicks(Canvas canvas)
    {
        float[] tickPos = layout.secondaryTicks;
        float left = layout.plotLeft;

        if(tickPos != null)
        {
            for(float tick : tickPos)
                canvas.drawLine(left - layout.tickLength, tick, left, tick, gridlineBorderPaint);
        }

    }
}
