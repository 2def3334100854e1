package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextPaint;

import java.util.ArrayList;

import org.apache.poi.hssf.record.LegendRecord;

/**
 * Draws the legend box: the fill, an optional border, the entry names and a colour sample for each
 * entry.
 */
public final class LegendDrawer extends ChartRenderer
{

    //      Drawing attributes for legend
    private Paint fillPaint;
    private Paint linePaint;
    private TextPaint textPaint;

    private ChartRenderer parentRenderer;

    /**
     * Calculate the number of columns to contain the legend entries.
     * The "group" parameter contains the legend entries,
     * and the "width" parameter is the width of the legend box.
     * */
    private int calcColumnCount(Chart group, float width)
    {

        // Starts at 1 so the divisor below is never zero, even with no entries or only empty
        // names.
        int maxWidth = 1;

        // Pie, doughnut and vary-colors groups show one entry per category, labelled from
        // layout.primaryLabels. Other groups show one entry per series, including the series of the
        // secondary group.
        if (group instanceof PieChart || group instanceof DoughnutChart || group instanceof VaryColorsChartGroup)
        {
            String[] labels = layout.primaryLabels;
            int entryCount = layout.getCategoryCount();
            for (int i = 0; i < entryCount; i++)
            {
                String label = "";
                // A null label array, or categories past its end, count as empty labels.
                if (labels != null && i < labels.length)
                    {
                        label = labels[i];
                    }

                // Compare the width of this label with the widest label
                int w = measureTextHelper.measureWidth(label, textPaint.getTextSize());
                if (maxWidth < w) maxWidth = w;
            }
        }
        else {
            ArrayList children = new ArrayList<>();
            children.addAll( group.getSeries() );

            // Add the series from the split legend entry
            Chart secondaryGroup = group.getSecondaryChart();
            if (secondaryGroup != null) {
                children.addAll( secondaryGroup.getSeries() );
            }

            // Calculate width of legend entries with text
            int count = children.size();

            for (int i = 0; i < count; ++i)
            {
                // Get the text of this legend entry
                String text;
                // Reversal changes only the order of measuring, so the maximum found is the same
                // either way.
                if (group instanceof ReversibleChartGroup && ((ReversibleChartGroup) group).isReversed()) {
                    text = ((ChartSeries) children.get( count - i - 1 )).getName();
                }
                else {
                    text = ((ChartSeries) children.get(i)).getName();
                }

                // Get the width of the text
                if ( text.length() > 0 ) {
                    int w = measureTextHelper.measureWidth( text, textPaint.getTextSize() );
                    if ( maxWidth < w ) {
                        maxWidth = w;
                    }
                }
            }
        }

        float farSideX = width;

        // Each column takes one and a half times the widest text; a wider text still gets one
        // column.
        int columnCount = Math.max(1, (int) (farSideX / ( maxWidth * 1.5) ));

        return columnCount;
    }

    /**
     * Draws a line.
     *
     * @param x the X coordinate of the start point
     * @param y the Y coordinate of the start point
     * @param l the length
     * @param color A color value
     * @param canvas the Canvas
     */
    private void drawLegendLine( float x, float y, float l, int color, Canvas canvas ) {
        // Stroke width is fixed at 2 and is not scaled. The shared linePaint keeps this colour
        // after the call.
        linePaint.setColor(color);
        linePaint.setStrokeWidth(2);
        canvas.drawLine(x, y, x + l, y, linePaint);
    }


    /**
     * Draws the legend entries within the legend bounding box.
     * The legend bounding box is defined by legendBoxTopLeftX, legendBoxTopLeftY
     * legendBoxWidth and legendBoxHeight.
     *
     * @param group Legend entries
     * @param secondaryGroup The second set of legend entries.
     *          This is used when the legend is split into two parts.
     * @param legendBoxTopLeftX X coordinate of the top left corner of the legend bounding box
     * @param legendBoxTopLeftY Y coordinate of the top left corner of the legend bounding box
     * @param legendBoxWidth the width of the legend bounding box
     * @param legendBoxHeight the height of the legend bounding box
     * @param canvas the Canvas
     */
    private void drawEntries(Chart group, Chart secondaryGroup,
                             float legendBoxTopLeftX, float legendBoxTopLeftY,
                             float legendBoxWidth, float legendBoxHeight,
                             Canvas canvas) {
        // Draws only the line or marker samples. drawVerticalLegend draws the names first, then
        // calls this with the same box, order and grid.
        boolean isVertical = isVerticalLayout();
        ArrayList children = new ArrayList<>();
        children.addAll(group.getSeries());

        // Add the series from the split legend entry
        if (secondaryGroup != null) {
            children.addAll(secondaryGroup.getSeries());
        }

        int count = children.size();

        float marginX = legendBoxWidth * 0.05F;
        float startX = legendBoxTopLeftX + marginX;
        float marginY = legendBoxHeight * 0.05F;
        float startY = legendBoxTopLeftY + marginY;
        // Vertical layout splits 90% of the height evenly, leaving a 5% margin at top and bottom.
        // Example: height 100 with 4 entries gives rows of 22.5, and the first row is centred
        // 16.25 below the top.
        float lineHeight = (legendBoxHeight * 0.9F) / (float) count;

        int columnCount = calcColumnCount(group, legendBoxWidth);

        float columnWidth = legendBoxWidth / (float) columnCount;
        // Example: 7 entries in 3 columns make 3 rows.
        int rowCount = (int) Math.ceil( (double) count / (double) columnCount );

        float lineWidth  = legendBoxWidth * 0.3F;
        float rowY = 0;

        // Horizontal layout: entries flow in rows of columnCount entries.
        if (!isVertical) {
            lineHeight = legendBoxHeight / (float) rowCount;

            // With a single row, the full width is shared among the entries instead of the
            // measured column count.
            if (rowCount == 1) {
                columnWidth = legendBoxWidth / (float) count;
            }
            marginX = columnWidth * 0.05F;
            lineWidth  = columnWidth * 0.3F;
            startX = legendBoxTopLeftX;
            rowY = lineHeight / 2f + legendBoxTopLeftY;
        }
        int column = 0;
        float legendWidth = lineWidth;
        float rightMargin = marginX;

        for (int i = 0; i < count; ++i) {
            ChartSeries series;
            // Get the series of this legend entry
            if (group instanceof ReversibleChartGroup && ((ReversibleChartGroup) group).isReversed()) {
                series = (ChartSeries) children.get(count - i - 1);
            }
            else {
                series = (ChartSeries) children.get(i);
            }


            if (isVertical) {
                rowY = startY + i * lineHeight + lineHeight / 2f;
            }
            // The sample depends on the group type. Line groups get a line plus an optional
            // marker. Bar and area groups get a marker. Scatter groups get an optional line and an
            // optional marker. Any other group gets no sample.
            if (group instanceof LineChart)
            {
                int color = getSeriesColor(i, series);

                // line
                drawLegendLine( startX, rowY, lineWidth, color, canvas);
                // marker
                if (series.hasMarker()) {
                    drawMarker( startX, rowY, lineWidth, color, canvas);
                }
            } else if (group instanceof BarChart || group instanceof AreaChart) {
                int color = getPointColor(i, series, true);
                drawMarker(startX, rowY, legendWidth, color, canvas);
            } else if (group instanceof ScatterChart) {
                int color = getSeriesColor(i, series);

                // line
                if (series.hasLine()) {
                    drawLegendLine( startX, rowY, legendWidth, color, canvas);
                }

                // marker
                if (series.hasMarker()) {
                    drawMarker( startX, rowY, legendWidth, color, canvas);
                }
            }

            // Horizontal layout fills each row left to right, then wraps to the next row after
            // columnCount entries.
            if (!isVertical) {
                ++column;
                if (column == columnCount) {
                    column = 0;
                    rowY += lineHeight;
                    startX = legendBoxTopLeftX;
                }
                else {
                    startX = startX + columnWidth + rightMargin;
                }
            }
        }

    }


    /** Returns true if the legend entries are laid out vertically, false if not */
    private boolean isVerticalLayout()
    {
        // An XML legend position of top or bottom means a horizontal layout.
        if ( chart.getLegend() instanceof  LegendRecord ) {
            // BIFF legend records carry their own vertical flag.
            return ( (LegendRecord) chart.getLegend() ).isVertical();
        } else if ( chart.getLegend() instanceof XmlChartLegend && ((XmlChartLegend) chart.getLegend()).getPositionElement() != null) {
            // For XML legends, a val of "t" or "b" (in any case) means horizontal. Any other value
            // means vertical.
            String attrVal = ((XmlChartLegend) chart.getLegend()).getPositionElement().getAttribute( "val" );
            return !(   attrVal.equalsIgnoreCase("t") ||
                        attrVal.equalsIgnoreCase("b")
            );

        }
        // Any other legend object, including null, is treated as vertical.
        return true;
    }


    /**
     * Check whether the given border object defines a border or not.
     */
    private static boolean hasBorder(ChartBorder border)
    {
        // A null border counts as no border.
        return border != null && border.hasBorder();
    }

    /**
     * Draw a "point marker" for scatter series or a "line marker" for line series.
     */
    private void drawMarker( float x, float y, float lineWidth, final int color, Canvas canvas )
    {
        // Markers are drawn with the shared linePaint, which keeps this colour for later drawing.
        linePaint.setColor(color);

        ArrayList<PointF> markerPos = new ArrayList<PointF>();

        // The single marker sits at the middle of the sample line. Example: x 10 and width 30 put
        // it at x 25.
        PointF point = new PointF(x + lineWidth / 2,y);
        markerPos.add(point);


        drawMarkers(canvas, markerPos, linePaint);

    }

    /**
     * Constructor.
     *
     * @param parentRenderer the parent renderer
     */
    public LegendDrawer(ChartRenderer parentRenderer)
    {
        super(parentRenderer);
        this.parentRenderer = parentRenderer;
    }

    /**
     * Overrides the base method to initialize internal drawing attributes.
     */
    @Override
    protected final void initPaints(float wScale)
    {
        // Set up drawing attributes for legend
        linePaint = new Paint();
        linePaint.setColor(ChartColors.getLegendAreaBorderColor());
        linePaint.setAntiAlias(false);
        linePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setColor(ChartColors.getLegendAreaFillColor());
        fillPaint.setAntiAlias(false);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
        // Text size scales with the width factor: 8 at scale 1, 16 at scale 2.
        textPaint.setTextSize(8.0f * wScale);

    }

    /**
     * Draws the legend box with the series names and their markers.
     *
     * @param group the chart group whose series are listed
     * @param canvas the Canvas
     */
    final void drawVerticalLegend(final Chart group, Canvas canvas)
    {
        // Lists one entry per series of the group and its secondary group. isVerticalLayout
        // chooses between one column and a wrapped grid.
        float x = layout.titleX;
        float y = layout.titleY;
        float width = layout.titleSize;
        float height = layout.titleWidth;

        canvas.drawRect(x, y, x + width, y + height, fillPaint);

        if (hasBorder(group.getBorder()))
        {
            //	Draw a border for the rectangle.

            canvas.drawRect(x, y, x + width, y + height, defaultBorderPaint);
        }



        //      Draw the entries inside the legend.

        // Check whether it's split legend.
        Chart secondaryGroup = group.getSecondaryChart();

        // Determine if legends should be laid out vertically or horizontally
        boolean isVertical = isVerticalLayout();



        ArrayList children = new ArrayList<>();
        children.addAll(group.getSeries());

        // Add the series from the split legend entry
        if (secondaryGroup != null) {
            children.addAll(secondaryGroup.getSeries());
        }

        int count = children.size();

        float marginX = width * 0.05F;
        float marginY = height * 0.05F;

        int columnCount = calcColumnCount(group, width);
        int rowCount = (int) Math.ceil( (double) count / (double) columnCount );

        // In vertical layout, names may use 60% of the box width. The 30% sample area and the
        // margins take the rest.
        float maxTextWidth = width * 0.59999996F;
        float lineHeight = (height * 0.9F) / (float) count;
        float columnWidth = 0;

        // Horizontal layout: entries flow in rows of columnCount entries.
        if (!isVertical) {
            if (rowCount == 1) {
                columnWidth = width / (float) count;
            }
            else {
                columnWidth = width / (float) columnCount;
            }
            marginX = columnWidth * 0.05F;
            maxTextWidth = columnWidth * 0.7F;
            lineHeight = height / (float) rowCount;
        }

        // the text starts after the marker area
        float columnPos = width * 0.3F + marginX + marginX + x;
        float startY = marginY + y;
        // In horizontal layout, each name starts 30% into its column, after the sample. In
        // vertical layout columnWidth is 0 and this value is not used.
        float startX = columnWidth * 0.3F + x;
        int column = 0;
        float rowPos = lineHeight / 2f + y;

        for (int i = 0; i < count; ++i) {
            // Get the text of this legend entry
            String text;
            if (group instanceof ReversibleChartGroup && ((ReversibleChartGroup) group).isReversed()) {
                text = ((ChartSeries) children.get(count - i - 1)).getName();
            }
            else {
                text = ((ChartSeries) children.get(i)).getName();
            }

            // Calculate truncated text based on text width to avoid going beyond the bounding box
            // First, check to see if it's going beyond the bounding box
            int txtWidth = measureTextHelper.measureWidth(text, textPaint.getTextSize());
            // Drops one character at a time, measuring with "..." appended, until the text fits or
            // one character is left. The ellipsis is appended once, after the loop. A
            // single-character name is never shortened.
            if (txtWidth > maxTextWidth && text.length() > 1)
            {
                while (txtWidth > maxTextWidth && text.length() > 1) {
                    // Need to truncate the text!
                    text = text.substring(0, text.length() - 1);
                    txtWidth = measureTextHelper.measureWidth(text + "...", textPaint.getTextSize());
                }
                text = text + "...";
            }

            Rect txtRect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), txtRect);
            // Adding half the bounds height to the row centre puts the baseline so the text sits
            // roughly centred on the row.
            int txtRectHeight = Math.abs(txtRect.height());

            if (isVertical) {
                float textY =  startY + i * lineHeight + lineHeight / 2f;
                canvas.drawText(text, columnPos, txtRectHeight / 2 + textY, textPaint );
            } else {
                canvas.drawText(text, startX, txtRectHeight / 2 + rowPos, textPaint );
                ++column;
                if (column == columnCount) {
                    rowPos += lineHeight;
                    column = 0;
                    startX = columnWidth * 0.3F + x;
                }
                else {
                    startX = startX + columnWidth + marginX;
                }
            }
        }

        // Samples are drawn last, in the same order and grid as the names.
        drawEntries(group, secondaryGroup, x, y, width, height, canvas);
    }

    /**
     * Draws the legend box with one marker and label per category.
     *
     * @param group the chart group whose categories are listed
     * @param canvas the Canvas
     */
    final void drawHorizontalLegend(final Chart group, Canvas canvas)
    {
        // Lists one entry per category, as used for pie, doughnut and vary-colors groups. It draws
        // markers first, then labels from layout.primaryLabels.
        float x = layout.titleX;
        float y = layout.titleY;
        float width = layout.titleSize;
        float height = layout.titleWidth;

        canvas.drawRect(x, y, x + width, y + height, fillPaint);

        if (hasBorder(group.getBorder()))
        {
            //	Draw a border for the rectangle.

            canvas.drawRect(x, y, x + width, y + height, defaultBorderPaint);
        }

        //      Draw the entries inside the legend.

        // Determine if legends should be laid out vertically or horizontally
        boolean isVertical = isVerticalLayout();

        ArrayList children = group.getSeries();

        int count = layout.getCategoryCount();
        float marginX = width * 0.05F;
        float marginY = height * 0.05F;
        float startX = x + marginX;
        float startY = y + marginY;
        float lineHeight = height * 0.9F / count;

        int columnCount = calcColumnCount(group, width);

        int rowCount = (int) Math.ceil( (double) count / (double) columnCount );

        float lineWidth = width * 0.3F;
        float columnWidth = 0;
        float rowPos = 0;

        if (!isVertical) {
            if (rowCount == 1) {
                columnWidth = width / count;
            }
            else {
                columnWidth = width / columnCount;
            }

            lineHeight = height / (float) rowCount;
            marginX = columnWidth * 0.05F;
            startX = x;
            rowPos = lineHeight / 2f + y;
            lineWidth = columnWidth * 0.3F;
        }

        int column = 0;
        // markers
        if (children.size() > 0)
        {
            // With no series, no markers are drawn, but the labels below still are.
            for (int i = 0; i < count; ++i)
            {
                // Every category's colour is taken from the first series, indexed by category.
                int color = getPointColor(i, (ChartSeries) children.get(0), false);

                if (isVertical) {
                    rowPos = startY + i * lineHeight + lineHeight / 2f;
                }

                drawMarker( startX, rowPos, lineWidth, color, canvas );

                if (!isVertical) {
                    ++column;
                    if (column == columnCount) {
                        column = 0;
                        rowPos += lineHeight;
                        startX = x;
                    }
                    else {
                        startX = startX + columnWidth + marginX;
                    }
                }
            }
        }

        // labels
        isVertical = isVerticalLayout();
        // The label pass recomputes its layout independently, so it must stay in step with the
        // marker pass above.
        String[] labels = layout.primaryLabels;
        int labelCount = layout.getCategoryCount();
        marginX = width * 0.05F;

        columnCount = calcColumnCount(group, width);

        rowCount = (int) Math.ceil( (double) labelCount / (double) columnCount );

        lineHeight = height * 0.9F / labelCount;
        float maxTextWidth = width * 0.59999996F;
        columnWidth = 0;

        if (!isVertical) {
            if (rowCount == 1) {
                columnWidth = width / labelCount;
            }
            else {
                columnWidth = width / columnCount;
            }

            lineHeight = height / (float) rowCount;
            marginX = columnWidth * 0.05F;
            // In horizontal layout, labels may use 70% of the column plus one margin.
            maxTextWidth = columnWidth * 0.7F + marginX;
        }

        // the text starts after the marker area
        float columnPos = width * 0.3F + marginX + marginX + x;
        startY = y + marginY;
        startX = columnWidth * 0.3F + x;
        rowPos = lineHeight / 2f + y;

        column = 0;

        for (int i = 0; i < labelCount; ++i) {
            String text = "";
            // A null label array, or a category past its end, prints as empty text.
            if (labels != null && i < labels.length)
            {
                text = labels[i];
            }

            // Calculate truncated text based on text width to avoid going beyond the bounding box
            // First, check to see if it's going beyond the bounding box
            int txtWidth = measureTextHelper.measureWidth(text, textPaint.getTextSize());
            if (txtWidth > maxTextWidth && text.length() > 1) {
                while (txtWidth > maxTextWidth && text.length() > 1) {
                    // Need to truncate the text!
                    text = text.substring(0, text.length() - 1);
                    txtWidth = measureTextHelper.measureWidth(text + "...", textPaint.getTextSize());
                }
                text = text + "...";
            }

            Rect txtRect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), txtRect);
            int txtRectHeight = Math.abs(txtRect.height());

            if (isVertical) {
                float textY =  startY + i * lineHeight + lineHeight / 2f;
                canvas.drawText(text, columnPos, txtRectHeight / 2 + textY, textPaint );
            } else {
                canvas.drawText(text, startX, txtRectHeight / 2 + rowPos, textPaint );
                ++column;
                if (column == columnCount) {
                    startX = columnWidth * 0.3F + x;
                    rowPos += lineHeight;
                    column = 0;
                }
                else {
                    startX = startX + columnWidth + marginX;
                }
            }
        }
    }
}
