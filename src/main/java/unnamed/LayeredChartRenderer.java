/*
 * Draws a chart onto an Android canvas in back-to-front layers, using a ChartLayout built from the
 * chart at construction. draw paints the chart area and plot fill, then optionally gridlines,
 * ticks, axes and axis titles, then the legend and chart title. It finishes by clipping to the
 * plot rectangle and calling drawContent, the hook where subclasses draw data. A secondary chart
 * gets its own renderer, takes this plot rectangle and has only its drawContent called, so it
 * shares the clip and plot area.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Map;

public class LayeredChartRenderer extends ChartRenderer {
    public static int PIE_DONUT_CORRECTION_SHIFT = 4;

    private ChartAreaRenderer chartAreaRenderer = new ChartAreaRenderer(this);
    private ChartBackgroundRenderer backgroundRenderer = new ChartBackgroundRenderer(this);
    private AxisRenderer axisRenderer = new AxisRenderer(this);
    private LegendDrawer legendRenderer = new LegendDrawer(this);
    private AxisLabelRenderer titleRenderer = new AxisLabelRenderer(this);

    public LayeredChartRenderer(Chart chart, float renderScale) {
        super(new ChartLayout(chart, renderScale), chart, renderScale);
    }

    /**
     * Returns item's share at index of the sum of absolute values over all series, matching item
     * by identity. For example, values 30, -10 and 60 with item at 30 give 30%. If item is not in
     * the list its value stays 0.
     */
    public double getPercentage(ArrayList<ChartSeries> series, ChartSeries item,
                                     int index) {
        double total = 0;
        double value = 0;
        for (ChartSeries serie : series) {
            if (item == serie)
                value = serie.getValues().get(index);
            Map<Integer, Double> values = serie.getValues();
            total += Math.abs(values.get(index));
        }
        return (value * 100.0) / total;
    }

    /**
     * Overridden to do nothing, so setScale calls have no effect on this renderer.
     */
    @Override
    protected final void setScale(float value) {
    }

    /**
     * Hook for subclasses to draw data inside the clipped plot; it draws nothing here.
     */
    protected void drawContent(Canvas canvas) {
    }


    public final void draw(Canvas canvas, boolean drawAxesLegendTitle) {

        chartAreaRenderer.draw(chart, canvas);

        backgroundRenderer.drawAreaFill(chart.getPlotArea(), canvas);


        // When false, gridlines, ticks, axes and axis titles are skipped, but the legend and chart
        // title are still drawn.
        if (drawAxesLegendTitle) {

            if (chart.getPlotArea() != null) {
                // Both directions' lines are drawn before the ticks, so the ticks stay on top.
                backgroundRenderer.gridlines.drawVerticalLines(canvas);
                backgroundRenderer.gridlines.drawHorizontalLines(canvas);
                backgroundRenderer.tickRenderer.drawVerticalTicks(canvas);
                backgroundRenderer.tickRenderer.drawHorizontalTicks(canvas);
            }

            // Horizontal bar charts swap orientation, so the category axis title is rotated and
            // the value axis title is not.
            boolean isBarChart = (chart instanceof BarChart
                    && !(chart instanceof ColumnChart));
            // An absent category axis object counts as visible.
            if (layout.chart.getCategoryAxis() != null ? layout.chart.getCategoryAxis().isVisible() : true) {
                axisRenderer.drawCategoryAxis(canvas, isBarChart);
            }


            if (chart.getSecondaryChart() == null) {

                if (layout.hasPrimaryAxis()) {
                    axisRenderer.drawAxis(chart.getPrimaryAxis(), canvas, isBarChart, true);
                }
            } else {
                if (layout.hasPrimaryAxis()) {
                    axisRenderer.drawAxis(chart.getPrimaryAxis(), canvas, isBarChart, true);
                }

                // With a secondary chart its axis is also drawn, passing false where the primary
                // axis passes true.
                if (layout.chart.getSecondaryAxis() != null ? layout.chart.getSecondaryAxis().isVisible() : true) {
                    axisRenderer.drawAxis(chart.getSecondaryAxis(), canvas, isBarChart, false);
                }
            }



            if (layout.hasSecondaryAxis()) {
                if (isBarChart) titleRenderer.drawRotatedLabel(chart.getCategoryAxis(), canvas);
                else titleRenderer.drawLabel(chart.getCategoryAxis(), canvas, layout.scaleY);
            }

            if (layout.hasPrimaryGrid()) {
                if (isBarChart) titleRenderer.drawLabel(chart.getPrimaryAxis(), canvas, layout.scaleY);
                else titleRenderer.drawRotatedLabel(chart.getPrimaryAxis(), canvas);
            }
        }

        if (layout.chart.getLegend() != null) {
            // Pie-type charts use the horizontal legend drawer; all others use the vertical one.
            if (chart instanceof PieChart ||
                    chart instanceof DoughnutChart ||
                    chart instanceof Pie3DChart) {
                legendRenderer.drawHorizontalLegend(chart, canvas);
            } else {
                legendRenderer.drawVerticalLegend(chart, canvas);
            }
        }


        if (layout.hasTitle()) {
            titleRenderer.drawTitle(chart.getTitle(), canvas);
        }

        // Casting truncates the plot rectangle to whole pixels for the clip.
        int plotX = (int) layout.plotLeft;
        int plotY = (int) layout.plotTop;
        int plotWidth = (int) layout.plotWidth;
        int plotHeight = (int) layout.plotHeight;

        // save pairs with the restore at the end, so the clip applies only to content drawing.
        canvas.save();

        if (!(this instanceof UnclippedChartRenderer)) {
            canvas.clipRect(new Rect(plotX,plotY, plotX + plotWidth, plotY + plotHeight));
        }

        drawContent(canvas);

        // Draw the secondary chart on top of the plot area
        if (chart.getSecondaryChart() != null) {
            Chart layerChart;
            if (chart instanceof XlsxChart) {
                XlsxChart xlsxChart  = (XlsxChart) chart;
                // The host chart prepares its layer, then the factory builds a chart from the
                // secondary definition and the shared data source; the new chart keeps a link back
                // to the host.
                xlsxChart.prepareLayer();
                XlsxChartFactory.getInstance();
                layerChart = XlsxChartFactory.createChart(chart.getSecondaryChart(), chart.getDataSource());
                ((XlsxChart)layerChart).firstChart = (XlsxChart) chart;
            } else {
                XlsChart xlsChart  = (XlsChart) chart;
                xlsChart.prepareLayer();
                XlsChartFactory.getInstance();
                layerChart = XlsChartFactory.createChart(chart.getSecondaryChart(), chart.getDataSource());
                ((XlsChart)layerChart).firstChart = (XlsChart) chart;
            }


            if (layerChart != null) {
                LayeredChartRenderer layerRenderer = ChartRendererFactory.create(layerChart, renderScale);

                if (layerRenderer != null) {
                    // The layer's plot is forced to this plot rectangle so both charts share one
                    // area. Only its content is drawn, not its axes, legend or title.
                    layerRenderer.getLayout().setBounds(getLayout().plotLeft, getLayout().plotTop, getLayout().plotWidth, getLayout().plotHeight);
                    layerRenderer.setDrawOptions(getDrawOptions());

                    layerRenderer.drawContent(canvas);
                }
            }
        }

        canvas.restore();
    }
}
