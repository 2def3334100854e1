/*
 * Renders charts with real Android graphics under Robolectric's native graphics mode and checks
 * the pixels against the geometry ChartLayout reports. Static helpers build a two-series,
 * four-category chart, draw it into an ARGB bitmap sized from the layout, and probe pixels for
 * series colours, dark text and grey gridlines; ChartLayoutTest reuses chart, series and VALUES.
 * Each test creates its renderer through ChartRendererFactory, draws, then reads positions back
 * from renderer.getLayout(), so expectations follow whatever the layout computed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayeredChartRendererTest {
    /**
     * Fill colours of series 0, 1 and 2, in series index order.
     */
    static final int BLUE = 0xff4f81bd, RED = 0xffc0504d, GREEN = 0xff9bbb59;
    /**
     * The largest value, 45, puts the clustered value axis at 50. The first row sums to 100, so
     * the pie test can use each value as a percentage.
     */
    static final double[][] VALUES = {{10, 20, 30, 40}, {15, 25, 35, 45}};

    /** Two series over four categories with a title, axis titles, value gridlines and a legend. */
    static <T extends Chart> T chart(T chart, double[][] values, String legendPosition) throws Exception {
        // Series indices follow row order, so row k is expected in colour k.
        for (int k = 0; k < values.length; k++) chart.series.add(series(k, values[k]));
        chart.title = new ChartTitle("Sales");
        chart.categoryAxis = axis("Quarter");
        chart.primaryAxis = axis("Amount");
        chart.valueGridlines = new ChartGridlines();
        chart.legend = legend(legendPosition);
        chart.plotArea = new PlotArea();
        chart.width = 400;
        chart.height = 300;
        return chart;
    }

    static ChartSeries series(int index, double[] values) {
        // Categories are keyed by point index and labelled Q1 to Q4, and each value is stored
        // under the same index as its category.
        Map<Integer, String> categories = new HashMap<Integer, String>();
        Map<Integer, Double> map = new HashMap<Integer, Double>();
        for (int i = 0; i < values.length; i++) {
            categories.put(i, "Q" + (i + 1));
            map.put(i, values[i]);
        }
        return new ChartSeries(index, "Series " + (index + 1), categories, map);
    }

    static ChartAxis axis(String title) {
        ChartAxis axis = new ChartAxis();
        axis.title = new ChartTitle(title);
        return axis;
    }

    static XmlChartLegend legend(String position) throws Exception {
        XmlChartLegend legend = new XmlChartLegend();
        // Only the legend position element is built, in a fresh DOM document, with val set to a
        // position code such as r, t, b or l.
        Element pos = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("c:legendPos");
        pos.setAttribute("val", position);
        legend.positionElement = pos;
        return legend;
    }

    static Bitmap draw(LayeredChartRenderer renderer, boolean axes) {
        ChartLayout l = renderer.getLayout();
        // The bitmap is one pixel larger than the layout's scaleX by scaleY, and the renderer
        // paints it through a Canvas.
        Bitmap bitmap = Bitmap.createBitmap((int) l.scaleX + 1, (int) l.scaleY + 1, Bitmap.Config.ARGB_8888);
        renderer.draw(new Canvas(bitmap), axes);
        return bitmap;
    }

    /**
     * Scans the box from its truncated left and top up to, but not including, right and bottom. It
     * passes on the first pixel whose red and blue channels are both under 100. No series fill can
     * pass: BLUE has blue 0xbd, and RED and GREEN have red 0xc0 and 0x9b.
     */
    static void assertInk(Bitmap b, float left, float top, float right, float bottom) {
        for (int x = (int) left; x < right; x++)
            for (int y = (int) top; y < bottom; y++)
                if (Color.red(b.getPixel(x, y)) < 100 && Color.blue(b.getPixel(x, y)) < 100) return;
        throw new AssertionError("no text in " + left + "," + top + " - " + right + "," + bottom);
    }

    static void assertPixel(int color, Bitmap b, float x, float y) {
        assertEquals("pixel at " + x + "," + y, Integer.toHexString(color), Integer.toHexString(b.getPixel((int) x, (int) y)));
    }

    /** A gridline through (x, y): a grey pixel there or next to it. */
    static void assertGrid(Bitmap b, float x, float y, boolean across) {
        // With across true, x varies by -1, 0 and 1, so the probe crosses a vertical line; with
        // across false, y varies and crosses a horizontal one.
        for (int d = -1; d <= 1; d++) {
            int c = across ? b.getPixel((int) x + d, (int) y) : b.getPixel((int) x, (int) y + d);
            if (c == 0xff868686) return;
        }
        throw new AssertionError("no gridline at " + x + "," + y);
    }

    /** Y of a value on the vertical value axis whose labels are given. */
    static float y(ChartLayout l, String[] labels, double value) {
        // Maps linearly between the first and last labels, inverted because y grows downward. With
        // labels 0 to 50, the value 10 lands 80% of the plot height below plotTop.
        float min = Float.parseFloat(labels[0]), max = Float.parseFloat(labels[labels.length - 1]);
        return (float) (l.plotTop + l.plotHeight - (value - min) / (max - min) * l.plotHeight);
    }

    /** Title, category axis title and a vertical legend of series samples, as ChartLayout places them. */
    static void assertFrame(Bitmap b, ChartLayout l, int seriesCount) {
        // The chart title is centred on half the bitmap width, halfway down the band above the
        // plot.
        assertInk(b, l.scaleX / 2 - 20, l.plotTop / 2 - 8, l.scaleX / 2 + 20, l.plotTop / 2 + 8);
        // The category axis title sits under the category label strip, centred on the plot.
        assertInk(b, l.plotLeft + l.plotWidth / 2 - 20, l.legendTop + l.legendHeight, l.plotLeft + l.plotWidth / 2 + 20, l.scaleY);
        // Legend entries share 90% of the box height evenly after a 5% margin. Each row's swatch
        // is at 20% of the box width, and its name runs from 40% to the right edge.
        float row = l.titleWidth * 0.9f / seriesCount;
        for (int k = 0; k < seriesCount; k++) {
            float rowY = l.titleY + l.titleWidth * 0.05f + k * row + row / 2;
            assertPixel(new int[]{BLUE, RED, GREEN}[k], b, l.titleX + l.titleSize * 0.05f + l.titleSize * 0.15f, rowY);
            assertInk(b, l.titleX + l.titleSize * 0.4f, rowY - row / 2, l.titleX + l.titleSize, rowY + row / 2);
        }
    }

    @Test
    public void columnChartDrawsTitleAxesGridlinesLegendAndBars() throws Exception {
        LayeredChartRenderer renderer = ChartRendererFactory.create(chart(new XlsxColumnChart(), VALUES, "r"), 1f);
        Bitmap b = draw(renderer, true);
        ChartLayout l = renderer.getLayout();
        assertFrame(b, l, 2);
        // Each category slot is a quarter of the plot width and each column 30% of a slot. The
        // first column starts 20% into the slot, so its centre is at 0.35 of the slot.
        float slot = l.plotWidth / 4, bar = slot * 0.3f;
        // a gridline at each value tick, left of the first bars
        for (float tick : l.secondaryTicks) assertGrid(b, l.plotLeft + slot * 0.1f, tick, false);
        // value labels left of the plot, category labels under it
        assertInk(b, 0, l.secondaryTicks[1] - 6, l.plotLeft, l.secondaryTicks[1] + 6);
        assertInk(b, l.plotLeft, l.legendTop, l.plotLeft + slot, l.legendTop + l.legendHeight);
        // series side by side in each category, up to their values
        for (int i = 0; i < 4; i++) {
            float x = l.plotLeft + slot * (i + 0.2f) + bar / 2;
            // Two pixels below the value the column is blue and two above it is white background;
            // the red column stands one bar width to the right.
            assertPixel(BLUE, b, x, y(l, l.secondaryLabels, VALUES[0][i]) + 2);
            assertPixel(Color.WHITE, b, x, y(l, l.secondaryLabels, VALUES[0][i]) - 2);
            assertPixel(RED, b, x + bar, y(l, l.secondaryLabels, VALUES[1][i]) + 2);
        }
    }

    @Test
    public void barChartSwapsTheAxes() throws Exception {
        LayeredChartRenderer renderer = ChartRendererFactory.create(chart(new XlsxBarChart(), VALUES, "r"), 1f);
        Bitmap b = draw(renderer, true);
        ChartLayout l = renderer.getLayout();
        assertFrame(b, l, 2);
        // Here slots run up from the plot bottom, and the value scale is horizontal, read from
        // primaryLabels.
        float slot = l.plotHeight / 4, bar = slot * 0.3f, bottom = l.plotTop + l.plotHeight;
        float min = Float.parseFloat(l.primaryLabels[0]), max = Float.parseFloat(l.primaryLabels[l.primaryLabels.length - 1]);
        // gridlines at the value ticks across, value labels under the plot, categories left of it
        for (float tick : l.primaryTicks) assertGrid(b, tick, bottom - slot * 0.1f, true);
        assertInk(b, l.primaryTicks[1] - 10, l.legendTop, l.primaryTicks[1] + 10, l.legendTop + l.legendHeight);
        assertInk(b, 0, bottom - slot, l.plotLeft, bottom);
        // categories from the bottom up, bars to the right up to their values
        for (int i = 0; i < 4; i++) {
            float y = bottom - slot * (i + 0.2f) - bar / 2;
            // The bar ends at the value's fraction of the label range, measured across the plot
            // width.
            float end = (float) (l.plotLeft + (VALUES[0][i] - min) / (max - min) * l.plotWidth);
            assertPixel(BLUE, b, end - 2, y);
            assertPixel(Color.WHITE, b, end + 2, y);
            // The red bar of each category sits one bar width above the blue one and starts at
            // plotLeft.
            assertPixel(RED, b, l.plotLeft + 2, y - bar);
        }
    }

    @Test
    public void lineChartDrawsMarkersAtTheValues() throws Exception {
        XlsxLineChart chart = chart(new XlsxLineChart(), VALUES, "r");
        chart.primaryAxis.visible = false;
        LayeredChartRenderer renderer = ChartRendererFactory.create(chart, 1f);
        Bitmap b = draw(renderer, true);
        ChartLayout l = renderer.getLayout();
        assertFrame(b, l, 2);
        // with its labels hidden, the value axis keeps its title, upright in the strip left of the plot
        float middle = l.plotTop + l.plotHeight / 2;
        assertInk(b, l.legendX, middle - 15, l.legendX + l.legendSize, middle + 15);
        // Just left of the tick mark at the second value tick is background, so no value label was
        // drawn there.
        assertPixel(Color.WHITE, b, l.plotLeft - l.tickLength - 4, l.secondaryTicks[1]);
        for (float tick : l.secondaryTicks) assertGrid(b, l.plotLeft + 2, tick, false);
        for (int i = 0; i < 4; i++) {
            // Line points, where the markers are probed, sit at the centre of each quarter-width
            // slot.
            float x = l.plotLeft + l.plotWidth / 4 * (i + 0.5f);
            assertPixel(BLUE, b, x, y(l, l.secondaryLabels, VALUES[0][i]));
            assertPixel(RED, b, x, y(l, l.secondaryLabels, VALUES[1][i]));
        }
    }

    @Test
    public void pieChartDrawsSlicesOfTheFirstSeriesAndACategoryLegend() throws Exception {
        XlsxChart chart = chart(new XlsxPieChart(), VALUES, "r");
        chart.categoryAxis = chart.primaryAxis = null;
        LayeredChartRenderer renderer = ChartRendererFactory.create(chart, 1f);
        Bitmap b = draw(renderer, false);
        ChartLayout l = renderer.getLayout();
        assertInk(b, l.scaleX / 2 - 20, l.plotTop / 2 - 8, l.scaleX / 2 + 20, l.plotTop / 2 + 8);
        float cx = l.plotLeft + l.plotWidth / 2, cy = l.plotTop + l.plotHeight / 2;
        // Each slice is probed at a quarter of the smaller plot side from the centre, halfway
        // through its sweep. Starting from -90 degrees (straight up), the value 10 sweeps 36
        // degrees, so it is probed at -72.
        float r = Math.min(l.plotWidth, l.plotHeight) / 4;
        double start = -90;
        // The fourth category needs a colour beyond the three series constants.
        int[] colors = {BLUE, RED, GREEN, 0xff8064a2};
        // The legend lists the four categories of the first series instead of the series, so its
        // rows are split four ways.
        float row = l.titleWidth * 0.9f / 4;
        for (int i = 0; i < 4; i++) {
            double middle = Math.toRadians(start + VALUES[0][i] * 360 / 100 / 2);
            start += VALUES[0][i] * 360 / 100;
            assertPixel(colors[i], b, cx + r * (float) Math.cos(middle), cy + r * (float) Math.sin(middle));
            float rowY = l.titleY + l.titleWidth * 0.05f + i * row + row / 2;
            assertPixel(colors[i], b, l.titleX + l.titleSize * 0.2f, rowY);
            assertInk(b, l.titleX + l.titleSize * 0.4f, rowY - row / 2, l.titleX + l.titleSize, rowY + row / 2);
        }
    }

    @Test
    public void secondaryLineChartIsDrawnOverTheColumnsOnTheSecondaryAxis() throws Exception {
        XlsxChart chart = chart(new XlsxColumnChart(), VALUES, "r");
        XlsxLineChart line = new XlsxLineChart();
        // Values far above the columns' 45, placed by the separate scale given in tertiaryTicks
        // and tertiaryLabels.
        double[] values = {4000, 1000, 3000, 2000};
        line.series.add(series(2, values));
        chart.secondaryChart = line;
        chart.secondaryAxis = new ChartAxis();
        LayeredChartRenderer renderer = ChartRendererFactory.create(chart, 1f);
        Bitmap b = draw(renderer, true);
        ChartLayout l = renderer.getLayout();
        assertFrame(b, l, 3);
        // The secondary axis labels fall between the plot's right edge and the legend.
        assertInk(b, l.plotLeft + l.plotWidth, l.tertiaryTicks[1] - 6, l.titleX, l.tertiaryTicks[1] + 6);
        float slot = l.plotWidth / 4;
        for (int i = 0; i < 4; i++) {
            // The first column's fill is still seen just above the plot bottom, and the green line
            // points are found on the tertiary scale.
            assertPixel(BLUE, b, l.plotLeft + slot * (i + 0.2f) + slot * 0.15f, l.plotTop + l.plotHeight - 2);
            assertPixel(GREEN, b, l.plotLeft + slot * (i + 0.5f), y(l, l.tertiaryLabels, values[i]));
        }
    }

    @Test
    public void allNegativeValuesScaleBelowZero() throws Exception {
        double[][] values = {{-10, -20, -30, -40}, {-15, -25, -35, -45}};
        LayeredChartRenderer renderer = ChartRendererFactory.create(chart(new XlsxColumnChart(), values, "r"), 1f);
        Bitmap b = draw(renderer, true);
        ChartLayout l = renderer.getLayout();
        // With every value negative, the axis runs from -50 up to 0.
        assertEquals(0f, l.valueMax, 0f);
        assertEquals(-50f, l.valueMin, 0f);
        // bars hang from the top (zero) down to their values
        float x = l.plotLeft + l.plotWidth / 4 * 0.2f + 2;
        assertPixel(BLUE, b, x, l.plotTop + 2);
        assertPixel(BLUE, b, x, y(l, l.secondaryLabels, -10) - 2);
        assertPixel(Color.WHITE, b, x, y(l, l.secondaryLabels, -10) + 2);
    }

    @Test
    public void stackedColumnsStandOnEachOther() throws Exception {
        XlsxChart chart = chart(new XlsxColumnChart(), VALUES, "r");
        chart.grouping = "stacked";
        LayeredChartRenderer renderer = ChartRendererFactory.create(chart, 1f);
        Bitmap b = draw(renderer, true);
        ChartLayout l = renderer.getLayout();
        // At the middle of the first slot, blue runs from 0 to 10, red is stacked from 10 to 10 +
        // 15 = 25, and background lies above.
        float x = l.plotLeft + l.plotWidth / 4 * 0.5f;
        assertPixel(BLUE, b, x, y(l, l.secondaryLabels, 10) + 2);
        assertPixel(RED, b, x, y(l, l.secondaryLabels, 10) - 2);
        assertPixel(RED, b, x, y(l, l.secondaryLabels, 25) + 2);
        assertPixel(Color.WHITE, b, x, y(l, l.secondaryLabels, 25) - 2);
    }

    @Test
    public void aNameWiderThanTheTopLegendPutsOneEntryInEachRow() throws Exception {
        // The first series name is too long to share a row in the top legend, so the two entries
        // stack. Their swatches are found at a quarter and three quarters of the legend height,
        // both at 15% of its width.
        XlsxChart chart = chart(new XlsxColumnChart(), VALUES, "t");
        chart.series.get(0).name = "Quarterly sales of the northern and the southern regions, in euros";
        LayeredChartRenderer renderer = ChartRendererFactory.create(chart, 1f);
        Bitmap b = draw(renderer, false);
        ChartLayout l = renderer.getLayout();
        assertPixel(BLUE, b, l.titleX + l.titleSize * 0.15f, l.titleY + l.titleWidth * 0.25f);
        assertPixel(RED, b, l.titleX + l.titleSize * 0.15f, l.titleY + l.titleWidth * 0.75f);
    }
}
