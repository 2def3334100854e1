package unnamed;

import android.graphics.Canvas;

/**
 * Draws the plot's gridlines, or only a plot border line when the chart's own gridlines for that
 * direction are not visible.
 */
public final class GridlinesDrawer extends ChartRenderer
{
    public GridlinesDrawer(ChartRenderer parent)
    {
        super(parent);
    }


    /*
     *    Nothing to set up; the inherited gridline paint is used.
     */
    @Override
    protected final void initPaints(float widthScale)
    {
    }


    /**
     * When the relevant gridlines are off, only the left edge of the plot is drawn. Otherwise one
     * line is drawn at each entry of layout.primaryTicks.
     */
    public final void drawVerticalLines(Canvas canvas)
    {
        //  Bar groups (but not column groups) have their axes swapped,
        //  so the other axis decides whether gridlines are drawn.
        boolean isBar = (chart instanceof BarChart)
                       && !(chart instanceof ColumnChart);

        // Non-bar charts take vertical lines from the category gridlines. Bar groups take them
        // from the value gridlines.
        boolean useChartProps =
            (!isBar)
            && (chart.getCategoryGridlines() != null)
            && chart.getCategoryGridlines().isVisible();

        useChartProps =
            (useChartProps)
            || (    (isBar)
                    && (chart.getValueGridlines() != null)
                    && chart.getValueGridlines().isVisible() );


        if(!useChartProps)
        {
            float left = layout.plotLeft;
            float top = layout.plotTop;

            canvas.drawLine(left, top, left, top + layout.plotHeight, gridlineBorderPaint);
        }

        else

        {
            float[] xPos = layout.primaryTicks;
            float top = layout.plotTop;

            if(xPos != null)
            {
                for(float x : xPos)
                    canvas.drawLine(x, top, x, top + layout.plotHeight, gridlineBorderPaint);
            }
        }

    }


    /**
     * Mirror of drawVerticalLines. When the gridlines are off, only the bottom edge of the plot is
     * drawn. Otherwise one line is drawn at each layout.secondaryTicks entry.
     */
    public final void drawHorizontalLines(Canvas canvas)
    {
        boolean isBar = (chart instanceof BarChart)
                       && !(chart instanceof ColumnChart);

        // Bar groups take horizontal lines from the category gridlines. All other charts take them
        // from the value gridlines.
        boolean useChartProps =
            (isBar)
            && (chart.getCategoryGridlines() != null)
            && chart.getCategoryGridlines().isVisible();

        useChartProps =
            (useChartProps)
            || (    (!isBar)
                    && (chart.getValueGridlines() != null)
                    && chart.getValueGridlines().isVisible() );

        if(!useChartProps)
        {
            float left = layout.plotLeft;
            float right = layout.plotLeft + layout.plotWidth;
            float bottom = layout.legendTop;

            canvas.drawLine(left, bottom, right, bottom, gridlineBorderPaint);
        }

        else

        {
            float left = layout.plotLeft;
            float[] yPos = layout.secondaryTicks;

            if(yPos != null)
            {
                for(float y : yPos)
                    canvas.drawLine(left, y, left + layout.plotWidth, y, gridlineBorderPaint);
            }
        }

    }
}
