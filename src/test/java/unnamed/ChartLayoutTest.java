/*
 * Checks the geometry ChartLayout computes for the 400 by 300 chart built by
 * LayeredChartRendererTest.chart. It covers where the legend and plot go for each legend position,
 * how explicit legend boxes are read in both file formats, and how the value-axis range follows
 * grouping, a secondary chart, a missing axis model and all-zero data. The legend box is read from
 * titleX, titleY, titleSize and titleWidth, as the explicit-layout test shows by comparing them
 * with the legend's own fractions.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.LayeredChartRendererTest.VALUES;
import static unnamed.LayeredChartRendererTest.chart;

import org.apache.poi.hssf.record.LegendRecord;
import org.junit.Test;

public class ChartLayoutTest {
    /**
     * Reference width and height for the expected positions, with E as the float tolerance.
     */
    static final float W = 399, H = 299, E = 0.01f;

    static ChartLayout layout(String legendPosition) throws Exception {
        return new ChartLayout(chart(new XlsxColumnChart(), VALUES, legendPosition), 1f);
    }

    @Test
    public void legendPositionsPlaceTheLegendAndMoveThePlot() throws Exception {
        ChartLayout right = layout("r");
        // With the legend on the right, it starts 3% of the width past the plot, is half the
        // height tall, and is centred vertically: (299 - 149.5) / 2 = 74.75.
        assertEquals(right.plotLeft + right.plotWidth + 0.03f * W, right.titleX, E);
        assertEquals(0.5f * H, right.titleWidth, E);
        assertEquals((H - right.titleWidth) / 2, right.titleY, E);

        ChartLayout top = layout("t");
        // At the top, the legend sits 3% of the height down and the plot starts a further 3% below
        // it, followed by the category strip at legendTop.
        assertEquals(0.03f * H, top.titleY, E);
        assertEquals(top.titleY + top.titleWidth + 0.03f * H, top.plotTop, E);
        assertEquals(top.plotTop + top.plotHeight, top.legendTop, E);
        assertEquals(top.plotLeft, top.titleX, E);

        // under a title the plot ends where its axis is drawn, and the legend stays in the chart
        ChartLayout bottom = layout("b");
        assertEquals(bottom.plotTop + bottom.plotHeight, bottom.legendTop, E);
        assertEquals(bottom.legendTop + bottom.legendHeight, bottom.titleY, E);
        assertTrue(bottom.titleY + bottom.titleWidth <= H);
        assertEquals(bottom.plotTop + bottom.plotHeight, bottom.secondaryTicks[0], E);

        ChartLayout left = layout("l");
        // On the left, the legend starts 3% in, and the strip at legendX ends where the plot and
        // its first value tick begin.
        assertEquals(0.03f * W, left.titleX, E);
        assertEquals(left.legendX + left.legendSize, left.plotLeft, E);
        assertTrue(left.titleX + left.titleSize < left.legendX);
        assertEquals(left.plotLeft, left.primaryTicks[0], E);
    }

    @Test
    public void explicitLegendLayoutsAreTakenAsGiven() throws Exception {
        XlsxColumnChart chart = chart(new XlsxColumnChart(), VALUES, "r");
        XmlChartLegend legend = (XmlChartLegend) chart.legend;
        // Fractions set on the legend are applied to the chart size directly; x 0.7 gives 0.7 *
        // 399.
        legend.x = 0.7f;
        legend.y = 0.2f;
        legend.width = 0.25f;
        legend.height = 0.5f;
        ChartLayout xml = new ChartLayout(chart, 1f);
        assertArrayEquals(new float[]{0.7f * W, 0.2f * H, 0.25f * W, 0.5f * H},
                new float[]{xml.titleX, xml.titleY, xml.titleSize, xml.titleWidth}, E);

        XlsChart xls = chart(new XlsChart(), VALUES, "r");
        LegendRecord record = new LegendRecord();
        // The record's coordinates are read as parts of 4000: 3000 gives 0.75, 1000 gives 0.25,
        // 800 gives 0.2 and 2000 gives 0.5.
        record.setXAxisUpperLeft(3000);
        record.setYAxisUpperLeft(1000);
        record.setXSize(800);
        record.setYSize(2000);
        xls.legend = record;
        ChartLayout biff = new ChartLayout(xls, 1f);
        assertArrayEquals(new float[]{W * 0.75f, H * 0.25f, W * 0.2f, H * 0.5f},
                new float[]{biff.titleX, biff.titleY, biff.titleSize, biff.titleWidth}, E);
    }

    @Test
    public void stackedAndPercentStackedValuesSetTheValueAxis() throws Exception {
        XlsxColumnChart chart = chart(new XlsxColumnChart(), VALUES, "r");
        // Clustered, the largest value 45 gives an axis up to 50. Stacked, the largest category
        // sum 40 + 45 = 85 gives 90. Percent-stacked fixes the axis at 0 to 100, with percent
        // labels.
        assertEquals(50f, new ChartLayout(chart, 1f).valueMax, 0);
        chart.grouping = "stacked";
        assertEquals(90f, new ChartLayout(chart, 1f).valueMax, 0);
        chart.grouping = "percentStacked";
        ChartLayout percent = new ChartLayout(chart, 1f);
        assertEquals(0f, percent.valueMin, 0);
        assertEquals(100f, percent.valueMax, 0);
        assertEquals("100.0%", percent.secondaryLabels[percent.secondaryLabels.length - 1]);
    }

    @Test
    public void aStackedSecondaryChartScalesItsAxisByItsOwnSeries() throws Exception {
        XlsxChart chart = chart(new XlsxColumnChart(), VALUES, "r");
        XlsxLineChart line = new XlsxLineChart();
        line.series.add(LayeredChartRendererTest.series(2, new double[]{4000, 1000, 3000, 2000}));
        line.grouping = "stacked";
        chart.secondaryChart = line;
        chart.secondaryAxis = new ChartAxis();
        String[] labels = new ChartLayout(chart, 1f).tertiaryLabels;
        // The lone stacked line series peaks at 4000, and its axis ends at 4500 regardless of the
        // column values.
        assertEquals("4500.0", labels[labels.length - 1]);
    }

    @Test
    public void valueAxisIsScaledWithoutAnAxisModelOrWithOnlyZeros() throws Exception {
        XlsxBarChart bar = chart(new XlsxBarChart(), VALUES, "r");
        // Without a primary axis object, the range is still derived from the data.
        bar.primaryAxis = null;
        assertEquals(50f, new ChartLayout(bar, 1f).valueMax, 0);

        ChartLayout zeros = new ChartLayout(chart(new XlsxColumnChart(), new double[][]{{0, 0}}, "r"), 1f);
        // All-zero data still gets a range up to 1, with its top tick on the plot's top edge.
        assertEquals("1.0", zeros.secondaryLabels[zeros.secondaryLabels.length - 1]);
        assertEquals(zeros.plotTop, zeros.secondaryTicks[zeros.secondaryTicks.length - 1], E);
    }
}
