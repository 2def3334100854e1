/*
 * Computes the pixel geometry of one chart before it is drawn: the plot rectangle, the legend box,
 * the axis label strings and the screen positions of ticks and labels. The constructor does all
 * the work in a fixed order. It scales the chart's fractional plot area to pixels and trims it for
 * the title and axis titles. It then places the legend, which can move the plot, builds the
 * category and value labels, and finally derives tick positions from those labels. Value labels
 * come from computeAxisLabels, which picks rounded bounds and a step from the data range unless
 * axis scaling supplies them. Results stay in fields that renderers read after construction, and
 * setBounds can later overwrite the plot rectangle.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.apache.poi.hssf.record.LegendRecord;

public final class ChartLayout {
    /**
     * plotLeft, plotTop, plotWidth and plotHeight form the plot rectangle in pixels. setBounds
     * writes all four together, and the legend code may then move plotTop, plotLeft and
     * plotHeight.
     */
    public float plotHeight;
    public float plotWidth;
    /**
     * Pixel gap between horizontal-axis ticks, set by computeAxisPositions.
     */
    float tickSpacing;
    /**
     * Pixel gap between vertical-axis ticks. computeSecondaryPositions writes it, and
     * computeTertiaryPositions overwrites it when a secondary chart exists, so it ends up holding
     * the later value.
     */
    float gridSpacing;
    /**
     * Bounds chosen for the numeric category axis of scatter and bubble charts; they stay 0 for
     * other chart kinds.
     */
    public float axisMin;
    public float axisMax;
    /**
     * Bounds that getAxisLabels chose for this chart's value axis.
     */
    public float valueMin;
    public float valueMax;
    private float plotX;
    private float plotY;
    private int pointCount;
    Chart chart;
    /**
     * Chart size in pixels at the render scale, less one; every fraction below is multiplied by
     * these.
     */
    float scaleX;
    float scaleY;
    /**
     * Set to left minus 10% of width, with legendSize at 10% of width. The left and right legend
     * branches test legendX > 0 to decide whether this strip is reserved beside the plot.
     */
    float legendX;
    float legendY;
    float legendSize;
    float titleHeight;
    /**
     * titleX and titleY hold the legend box's top-left corner, titleWidth its height and titleSize
     * its width, all in pixels, as the legend code assigns them.
     */
    float titleX;
    float titleY;
    float titleWidth;
    float titleSize;
    /**
     * Labels for the horizontal axis (primary), the vertical axis (secondary) and the secondary
     * chart's value axis (tertiary). For horizontal bar charts the first two hold value and
     * category labels swapped.
     */
    String[] primaryLabels;
    String[] secondaryLabels;
    String[] tertiaryLabels;
    /**
     * Pixel positions matching the label arrays: primaryTicks run left to right along x, the other
     * two bottom to top along y.
     */
    float[] primaryTicks;
    float[] secondaryTicks;
    float[] tertiaryTicks;
    private float[] labelPositions;
    float fontScale;
    public float plotTop;
    /**
     * Bottom y of the plot as layoutPlot sets it; the top and bottom legend branches recompute it.
     */
    float legendTop;
    public float plotLeft;
    float tickLength;

    public ChartLayout(Chart chart, float renderScale) {
        this.pointCount = 0;
        this.chart = chart;

        // Dimensions
        ChartSize dimensions = new ChartSize(chart);
        // Example: a 400 by 300 chart at renderScale 2 gives scaleX 799 and scaleY 599.
        scaleX = dimensions.getWidth() * renderScale - 1f;
        scaleY = dimensions.getHeight() * renderScale - 1f;

        float layoutX = scaleX;
        float layoutY = scaleY;

        // Calculate the plot area
        PlotArea plotArea = chart.getPlotArea();
        // Plot area values are fractions of the chart size. A zero in any one of them is replaced
        // on its own, so an area placed at exactly x = 0 still gets the default left.
        float left = plotArea.getX() * layoutX;
        float top = plotArea.getY() * layoutY;
        float width = plotArea.getWidth() * layoutX;
        float height = plotArea.getHeight() * layoutY;
        // Default plot area when none is specified
        if (left == 0f) left = 0.087128f * layoutX;
        if (top == 0f) top = 0.072423f * layoutY;
        if (width == 0f) width = 0.734653f * layoutX;
        if (height == 0f) height = 0.816156f * layoutY;


        if (hasTitle()) {
            // Make room for the title above the plot
            float titleHeight = height * 0.17412935f;

            // With the default height of about 489 px at scaleY 599, the title takes about 85 px
            // and moves the top from about 43 to about 128.
            height -= titleHeight;
            top += titleHeight;
        }

        // A category axis title takes a further 12.4% of the remaining height from the bottom; top
        // is unchanged.
        if (hasSecondaryAxis()) {
            height -= height * 0.12437811f;
        }

        // A primary axis title shifts the plot right by 7.6% of its width to make room for it.
        if (hasPrimaryGrid()) {
            float primaryAxisOffX = width * 0.07643312f;

            left += primaryAxisOffX;
            width -= primaryAxisOffX;
        }

        // Wide layout also removes the left offset from the width, so the right edge sits at the
        // original width rather than at left + width.
        if (chart.isWideLayout()) {
            width -= left;
        }

        // The rectangle must be stored now, because layoutPlot and the legend branches below read
        // these fields.
        this.setBounds(left, top, width, height);

        // legendX is positive only when left exceeds a tenth of width.
        this.legendX = left - width * 0.1f;
        this.legendY = top;
        this.legendSize = width * 0.1f;
        this.titleHeight = height;

        layoutPlot(left, top, width, height);

        // Position the legend

        Object legend = chart.getLegend();
        // The label lets a complete explicit XML legend layout skip the position rules with break.
        legendLayout:
        if (legend instanceof LegendRecord) {
            LegendRecord record = (LegendRecord) legend;
            // The binary legend record gives position and size on a 4000-unit scale of the chart.
            // For example, an x of 3000 on a 799 px wide chart gives about 599 px. Its y size goes
            // to titleWidth and its x size to titleSize.
            this.titleX = layoutX / 4000f * record.getXAxisUpperLeft();
            this.titleY = layoutY / 4000f * record.getYAxisUpperLeft();
            this.titleWidth = layoutY / 4000f * record.getYSize();
            this.titleSize = record.getXSize() * (layoutX / 4000f);
        } else if (legend instanceof XmlChartLegend) {
            XmlChartLegend xmlLegend = (XmlChartLegend) legend;

            String position = "";

            // Manual layout fractions are read first, and placement ends here only if all four are
            // non-zero. Otherwise the values already set remain, so a non-zero height read here
            // survives the titleWidth == 0 checks below.
            if (legend != null && xmlLegend.getPositionElement() != null) {
                titleX = xmlLegend.getX() * layoutX;
                titleY = xmlLegend.getY() * layoutY;
                titleWidth = xmlLegend.getHeight() * layoutY;
                titleSize = xmlLegend.getWidth() * layoutX;

                // An explicit layout is used as is
                if (titleX != 0f && titleY != 0f && titleWidth != 0f && titleSize != 0) break legendLayout;
            }
            // With no position element the string stays empty, matches none of the constants and
            // falls to the right-hand default.
            if (xmlLegend.getPositionElement() != null) position = xmlLegend.getPositionElement().getAttribute("val");

            if (position.equals(XmlChartLegend.TOP_LEGEND)) {
                // legend is at the top
                titleSize = plotWidth;
                titleX = plotLeft;
                titleY = 0.03f * layoutY;
                // The default legend height is what remains after the plot, legendHeight and about
                // 9% of the chart height.
                if (titleWidth == 0) titleWidth = layoutY - plotHeight - legendHeight - 0.089999996f * layoutY;

                // move the plot down to have room for the legend
                plotTop = titleY + titleWidth + 0.03f * layoutY;
                // legendTop keeps marking the plot's bottom after the shift.
                legendTop = plotTop + plotHeight;
            } else if (position.equals(XmlChartLegend.BOTTOM_LEGEND)) {
                titleSize = plotWidth;
                titleX = plotLeft;
                // Bottom legend: the plot moves up to 3% from the top (plus 16 px and 3% more
                // under a title). legendTop moves up by the plot's old top less 3%, and the plot ends
                // there.
                float topOffset = plotTop;
                plotTop = 0.03f * layoutY;

                if (hasTitle()) plotTop = plotTop + 16 + 0.03f * layoutY;

                legendTop = legendTop - topOffset + 0.03f * layoutY;
                titleY = legendTop + legendHeight;

                if (titleWidth == 0)
                    titleWidth = layoutY - plotHeight - legendHeight - 0.089999996f * layoutY;
                plotHeight = legendTop - plotTop;

            } else if (position.equals(XmlChartLegend.LEFT_LEGEND)) {
                if (titleWidth == 0)
                    titleWidth = layoutY * 0.5f;

                // The legend is centred vertically: at scaleY 599 with the default half height of
                // 299.5, titleY is about 150.
                titleY = (layoutY - titleWidth) / 2f;
                titleX = 0.03f * layoutX;
                // The width is what remains after the plot, the reserved strip when legendX > 0,
                // and about 9% of the chart width.
                titleSize = layoutX - plotWidth - (legendX > 0 ? legendSize : 0) - 0.089999996f * layoutX;

                // move right the plot area
                legendX = titleX + titleSize + 0.03f * layoutX;
                // The plot is pushed right past the legend, a 3% gap and the reserved strip.
                plotLeft = legendX + legendSize;
            } else { // default to right position
                // The plot moves to the left margin, after the reserved strip when there is one,
                // and the legend goes 3% to the right of the plot.
                if (legendX > 0) {
                    legendX = 0.03f * layoutX;
                    plotLeft = legendX + legendSize;
                } else {
                    plotLeft = 0.03f * layoutX;
                }
                titleX = plotLeft + plotWidth + 0.03f * layoutX;
                // Wide layout pushes the legend one more plot width to the right.
                if (chart.isWideLayout()) titleX += plotWidth;
                if (titleWidth == 0) titleWidth = layoutY * 0.5f;
                titleY = (layoutY - titleWidth) / 2f;

                titleSize = layoutX - plotWidth - (legendX > 0 ? legendSize : 0) - 0.089999996f * layoutX;
                // For pie, doughnut and 3D pie charts, a negative width falls back to the space
                // right of the plot less a 3% margin and 10 px. The legend then starts at the
                // plot's right edge.
                if ((chart instanceof PieChart || chart instanceof DoughnutChart || chart instanceof Pie3DChart)
                        && titleSize < 0) {
                    titleSize = layoutX - plotWidth - 0.03f * layoutX - 10;
                    titleX = plotLeft + plotWidth;
                }
            }
        }

        if (chart.getSecondaryChart() != null) pointCount = chart.getSeries().size();

        // Only BarChart that is not ColumnChart counts here. For these charts the category labels
        // go on the vertical axis and the value labels on the horizontal one.
        boolean isBar = chart instanceof BarChart && !(chart instanceof ColumnChart);
        if (!isBar) {
            primaryLabels = computeLabels();

            ChartAxis primaryValueAx = chart.getPrimaryAxis();


            if (primaryValueAx != null) {
                // This call also sets valueMin and valueMax.
                secondaryLabels = getAxisLabels(primaryValueAx.getScaling());

            }

            // Labels for the value axis of the secondary chart
            if (chart.getSecondaryChart() != null && chart.getSecondaryAxis() != null) {
                AxisScaling scaling = chart.getSecondaryAxis().getScaling();
                // A zero in minMaxMajor means unset, so when scaling is missing computeAxisLabels
                // derives all three values.
                float[] minMaxMajor = new float[]{0.0f, 0.0f, 0.0f};
                if (scaling != null) {
                    minMaxMajor[0] = (float) scaling.getMinimumAxisValue();
                    minMaxMajor[1] = (float) scaling.getMaximumAxisValue();
                    minMaxMajor[2] = (float) scaling.getMajorIncrement();

                }
                // percentMax100 makes the computed maximum 100 for percent-stacked secondary
                // charts when no maximum is given.
                boolean percentMax100 = (this.chart.getSecondaryChart() instanceof StackableChart
                        && ((StackableChart) this.chart
                        .getSecondaryChart()).isStacked() && ((StackableChart) this.chart
                        .getSecondaryChart()).isPercentStacked());

                // The data bounds come from the secondary chart, but computeAxisLabels takes the %
                // suffix and the percent-stacked rounding from this.chart.
                tertiaryLabels = computeAxisLabels((float) getMinValue(chart.getSecondaryChart()),
                        (float) getMaxValue(chart.getSecondaryChart()), minMaxMajor, percentMax100);
            }
        } else {
            // Swap the category labels with the value labels for bar charts
            secondaryLabels = computeLabels();
            primaryLabels = getAxisLabels(chart.getPrimaryAxis() != null ? chart.getPrimaryAxis().getScaling() : null);
        }

        // Positions must come after the labels because their counts are taken from the label
        // arrays.
        primaryTicks = computeAxisPositions(isBar);
        secondaryTicks = computeSecondaryPositions(isBar);

        if (chart.getSecondaryChart() != null) {
            // This runs after computeSecondaryPositions, so gridSpacing ends with the value
            // computed here.
            tertiaryTicks = computeTertiaryPositions(isBar);
        }

        labelPositions = computeLabelPositions();

        // Fixed base sizes scaled by renderScale; for example, renderScale 2 gives ticks 8 px
        // long.
        fontScale = 1.681529f * renderScale;
        tickLength = 4f * renderScale;
    }

    /**
     * Returns the smallest category label of the first series that parses as a number, skipping
     * labels that fail to parse. When none parse it returns Double.MAX_VALUE, which computeLabels
     * detects as minimum > maximum.
     */
    private double getMinFirstSeries() {
        double min = Double.MAX_VALUE;
        ArrayList<ChartSeries> series = this.chart.getSeries();
        if (series != null && series.size() > 0) {
            Map<Integer, String> labels = series.get(0).getCategories();
            if (labels != null) {
                for (String label : labels.values()) {
                    try {
                        double numeric = Double.parseDouble(label);
                        if (numeric < min) min = numeric;
                    } catch (Exception ignored) {

                    }
                }
            }
        }
        return min;
    }

    /**
     * Returns the lower data bound across all series. Stacked charts use the minimum stacked total
     * from computeStackedBounds, with line and area charts using running totals; other charts use
     * the smallest single value. Series with no values are skipped, and when no series has values
     * the result is Double.MAX_VALUE.
     */
    private double getMinValue(Chart chart) {
        // calculate lower bound
        double minValue = Double.MAX_VALUE;
        if (chart instanceof StackableChart && ((StackableChart) chart).isStacked()) {
            double[] bounds = computeStackedBounds(chart, ((StackableChart) chart).isPercentStacked(), chart instanceof LineChart ||
                    chart instanceof AreaChart);
            minValue = bounds[1];
        } else {
            for (ChartSeries item : chart.getSeries()) {
                Map<Integer, Double> values = item.getValues();
                if (values.size() > 0) {
                    Double minV = Collections.min(values.values());
                    if (minV != null && minV < minValue) minValue = minV;
                }
            }
        }
        return minValue;
    }

    /**
     * Returns {max, min} of chart's series over categories. When horizontal is true, the bounds
     * come from the running totals across series. Otherwise they come from the separate sums of
     * positive and negative values.
     */
    private double[] computeStackedBounds(Chart chart, boolean stacked100, boolean horizontal) {
        // compute stacked bounds
        double[] positive = new double[getCategoryCount()];
        double[] negative = new double[getCategoryCount()];
        double[] stackedPos = new double[getCategoryCount()];
        double[] stackedNeg = new double[getCategoryCount()];
        ArrayList<ChartSeries> series = chart.getSeries();
        // Example: one category with series values 5 then -2 gives running totals 5 and 3, so
        // stackedPos is 5 and stackedNeg is 3, while positive is 5 and negative is -2. A series
        // with a missing or null value is skipped for that category.
        for (int i = 0; i < getCategoryCount(); i++) {
            double totP = 0;
            for (int k = 0; k < series.size(); k++) {
                ChartSeries item = series.get(k);
                Map<Integer,Double> values = item.getValues();
                if (values == null || i >= values.size() || item.getValues().get(i) == null)
                    continue;
                double v = item.getValues().get(i);
                totP += v;
                // Series 0 seeds both running extremes, so stackedNeg can stay positive. If series
                // 0 has no value here, later totals are compared against the initial 0.
                if (k == 0) {
                    stackedPos[i] = totP;
                    stackedNeg[i] = totP;
                } else {
                    if (stackedPos[i] < totP) stackedPos[i] = totP;
                    if (stackedNeg[i] > totP) stackedNeg[i] = totP;
                }
                if (v > 0.0) positive[i] += v;
                if (v < 0.0) negative[i] += v;
            }
            // Percent mode divides by the sum of absolute values. With 5 and -2 the total is 7, so
            // positive becomes about 71.4 and negative about -28.6. Running totals are scaled the
            // same way and clamped so their range always spans 0.
            if (stacked100) {
                double total = positive[i] - negative[i];
                if (!horizontal) {
                    positive[i] = positive[i] * 100.0 / total;
                    negative[i] = negative[i] * 100.0 / total;
                } else {
                    stackedPos[i] = stackedPos[i] * 100.0 / total;
                    if (stackedPos[i] < 0.0) stackedPos[i] = 0;
                    stackedNeg[i] = stackedNeg[i] * 100.0 / total;
                    if (stackedNeg[i] > 0.0) stackedNeg[i] = 0;
                }
            }
        }
        // With no categories, the initial -Double.MAX_VALUE and Double.MAX_VALUE are returned
        // unchanged.
        double maxStacked = -Double.MAX_VALUE;
        double minStacked = Double.MAX_VALUE;
        for (int i = 0; i < getCategoryCount(); i++) {
            if (!horizontal) {
                if (positive[i] > maxStacked) maxStacked = positive[i];
                if (negative[i] < minStacked) minStacked = negative[i];
            } else {
                if (stackedPos[i] > maxStacked) maxStacked = stackedPos[i];
                if (stackedNeg[i] < minStacked) minStacked = stackedNeg[i];
            }
        }
        return new double[]{maxStacked, minStacked};
    }

    /**
     * Returns one x position per gap between categories, each offset from plotLeft by half the
     * plot width. Example: 3 categories on a 400 px plot at left 50 give step 200 and positions
     * 250 and 450. A single category gives an empty array; no categories give one position at the
     * plot's centre.
     */
    private float[] computeLabelPositions() {
        int catCount = getCategoryCount();
        float[] positions;

        if (catCount > 0) {
            positions = new float[catCount - 1];

            float step = this.plotWidth / (catCount - 1);
            float offset2 = this.plotWidth / 2;
            for (int i = 0; i < catCount - 1; i++) {
                positions[i] = this.plotLeft + (i * step) + offset2;
            }
        } else {
            positions = new float[]{this.plotWidth / 2 + this.plotLeft};
        }
        return positions;
    }


    /**
     * Example: 4 column categories on a 400 px plot at left 50 give 5 ticks 100 px apart, from 50
     * to 450, so the labels sit between ticks. Area, scatter, bubble and bar charts get one tick
     * per label instead. Math.max keeps the divisor at least 1 when there is one tick or none.
     */
    private float[] computeAxisPositions(boolean isBar) {
        float[] positions;
        int tickCount;
        if (chart instanceof AreaChart
                || chart instanceof ScatterChart
                || chart instanceof BubbleChart
                || isBar) {
            tickCount = primaryLabels.length;
        } else {
            tickCount = primaryLabels.length + 1;
        }

        positions = new float[tickCount];
        tickSpacing = this.plotWidth / Math.max(tickCount - 1, 1);
        for (int i = 0; i < tickCount; i++) {
            positions[i] = plotLeft + (tickSpacing * i);
        }
        return positions;
    }


    /**
     * Scatter and bubble charts get numeric labels from the range of their first series' category
     * values, falling back to 0 up to the category count when none parse, and store the chosen
     * bounds in axisMin and axisMax. Other charts take text from the first series whose category
     * map is as large as the largest one.
     */
    private String[] computeLabels() {
        String[] labels;
        Map<Integer, String> categories = null;
        boolean noLabels = false;


        if (chart instanceof ScatterChart || chart instanceof BubbleChart) {
            float minimum = (float) getMinFirstSeries();
            float maximum = (float) getMaxFirstSeries();
            if (minimum > maximum) {
                maximum = getCategoryCount();
                minimum = 0;
            }
            float[] minMaxMajor = new float[]{0.0f, 0.0f, 0.0f};
            labels = computeAxisLabels(minimum, maximum, minMaxMajor, false);
            axisMin = minMaxMajor[0];
            axisMax = minMaxMajor[1];
        } else {
            ArrayList<ChartSeries> allSeries = chart != null ? chart.getSeries() : null;
            if (allSeries != null) {
                for (ChartSeries item : allSeries) {
                    Map<Integer, String> cats = item.getCategories();
                    if (cats != null && cats.size() == getMaxPointCount()) {
                        categories = cats;
                        break;
                    }
                }
            }

            // The length follows point counts, which can differ from category map sizes; indexes
            // missing from the map become empty strings.
            labels = new String[getCategoryCount()];

            for (int i = 0; i < labels.length; i++) {
                noLabels = true;
                if (chart != null && chart.getSeries() != null) {
                    for (ChartSeries item : chart.getSeries()) {
                        Map<Integer, String> labs = item.getCategories();
                        if (labs != null && labs.size() > 0) {
                            noLabels = false;
                            break;
                        }
                    }
                }
                // If no series has any categories, labels are numbered from 1, for example "1",
                // "2", "3" for three points.
                labels[i] = (noLabels
                        ? (i + 1) + ""
                        : (categories != null ? (categories.get(i)!=null?categories.get(i):"") : ""));
            }
        }

        return labels;
    }

    /**
     * Chooses value-axis bounds and a step, then formats one label per step. minMaxMajor passes in
     * the axis minimum, maximum and major step, where 0 means compute it, and receives the final
     * values back. Labels come from float-to-string conversion, so whole numbers print as "10.0".
     */
    private String[] computeAxisLabels(float minimum, float maximum, float[] minMaxMajor, boolean percentMax100) {
        String sufix = chart instanceof StackableChart && ((StackableChart) chart).isPercentStacked() ? "%" : "";
        float minbound = 0.0f, maxbound = 0.0f, step = 0.0f;
        if (minMaxMajor != null && minMaxMajor.length == 3) {
            minbound = minMaxMajor[0];
            maxbound = minMaxMajor[1];
            step = minMaxMajor[2];
        }
        // Example: for data 3..47 with nothing given, the range 44 is not under a sixth of 47, so
        // minbound is 0 and maxbound is 47 plus 5% of 47, which is 49.35.
        if (maximum > 0.0f && minimum >= 0.0f) {
            if (minbound == 0.0f) {
                // A range under a sixth of the maximum starts below the data by half the range
                // instead; for example, 100..110 gives minbound 95.
                if (maximum - minimum < maximum * 0.16667) {
                    minbound = minimum - (maximum - minimum) / 2f;
                } else {
                    minbound = 0.0f;
                }
            }
            if (maxbound == 0.0f) {
                if (!percentMax100) {
                    maxbound = (float) (maximum + 0.05 * (maximum - minbound));
                } else {
                    maxbound = 100f;
                }

            }
        } else if (maximum > 0.0f && minimum < 0.0) {
            // Data that crosses zero is padded on both sides by 5% of the span.
            if (minbound == 0.0f) minbound = (float) (minimum - 0.05 * (maximum - minimum));
            if (maxbound == 0.0f) maxbound = (float) (maximum + 0.05 * (maximum - minbound));
        } else {

            // When the maximum is at or below zero, the narrow-range rule is mirrored to set
            // maxbound, which otherwise stays 0; minbound is then padded by 5%.
            if (maxbound == 0.0f) {
                if (maximum - minimum < Math.abs(minimum) * 0.16667) {
                    maxbound = (maximum - minimum) / 2f + maximum;
                } else {
                    maxbound = 0.0f;
                }
            }

            if (minbound == 0.0f) minbound = (float) (minimum - 0.05 * (maxbound - minimum));

        }
        // Equal bounds are widened to include 0 with a 20% margin; e.g. 5..5 becomes 0..6, and
        // 0..0 becomes 0..1.
        if (maxbound == minbound) {
            if (maxbound > 0) {
                minbound = 0;
                maxbound *= 1.2f;
            } else {
                maxbound = 0;
                minbound *= 1.2f;
            }
            if (maxbound == minbound) maxbound = 1;
        }

        // The step starts as a power of ten below the span and is divided by 10, 5 or 2 when that
        // would leave five or fewer steps. A span of 49.35 starts at 10, and 49.35 / 10 is about
        // 4.9, which is at most 5, so the step is halved to 5.
        if (step == 0.0f) {

            int log10max = (int) (Math.log10(maxbound - minbound));
            step = (float) (Math.pow(10.0, (Math.log10(maxbound - minbound) < 0) ? log10max - 1 : log10max));
            if ((maxbound - minbound) / step <= 1)
                step = step / 10;
            else if ((maxbound - minbound) / step <= 2)
                step = step / 5;
            else if ((maxbound - minbound) / step <= 5)
                step = step / 2;
        }

        // Snap the bounds to multiples of the step
        float diff = (maxbound / step);
        diff = ((int) diff) * step;
        // maxbound rounds up to the next multiple of the step; 49.35 with step 5 becomes 50.
        if (maxbound > diff) maxbound = diff + step;
        if (maxbound < diff) maxbound = diff;

        diff = (minbound / step);
        diff = ((int) diff) * step;
        // The int cast truncates toward zero, so a negative minbound moves down one step; for
        // example, -3.2 with step 1 gives -4.
        if (minbound > diff) minbound = diff;
        if (minbound < diff) minbound = diff - step;


        // Percent-stacked primary charts override the bounds and step: 10-unit steps from the
        // floored minimum to the rounded maximum.
        if (chart instanceof StackableChart && ((StackableChart) chart).isPercentStacked()) {
            maxbound = Math.round(maximum / 10f) * 10;
            minbound = (float) (Math.floor(minimum / 10f) * 10);
            step = 10f;
        }

        // With 0..50 and step 5 this gives 11 labels, "0.0" to "50.0"; the guard prevents a
        // negative array size from a reversed range.
        int labelcount = Math.round((maxbound - minbound) / step) + 1;
        if (labelcount < 0) labelcount = 0;
        String[] result = new String[labelcount];

        for (int i = 0; i < result.length; i++) {
            result[i] = (i * step + minbound) + sufix;
        }
        if (minMaxMajor != null && minMaxMajor.length == 3) {
            minMaxMajor[0] = minbound;
            minMaxMajor[1] = maxbound;
            minMaxMajor[2] = step;
        }
        return result;
    }

    /**
     * Builds value-axis labels for this chart from its own data bounds, using the axis scaling as
     * overrides, and keeps the chosen bounds in valueMin and valueMax.
     */
    private String[] getAxisLabels(AxisScaling axisScaling) {

        float[] minMaxMajor = new float[]{0.0f, 0.0f, 0.0f};
        if (axisScaling != null) {
            minMaxMajor[0] = (float) axisScaling.getMinimumAxisValue();
            minMaxMajor[1] = (float) axisScaling.getMaximumAxisValue();
            minMaxMajor[2] = (float) axisScaling.getMajorIncrement();

        }
        boolean percentMax100 = (chart instanceof StackableChart
                && ((StackableChart) chart).isStacked() && ((StackableChart) chart).isPercentStacked());
        String[] result = computeAxisLabels((float) getMinValue(chart), (float) getMaxValue(chart), minMaxMajor, percentMax100);
        valueMin = minMaxMajor[0];
        valueMax = minMaxMajor[1];
        return result;
    }

    /**
     * Returns the largest numeric category label of the first series, or -Double.MAX_VALUE when
     * none parse.
     */
    private double getMaxFirstSeries() {
        double max = -Double.MAX_VALUE;
        ArrayList<ChartSeries> series = this.chart.getSeries();
        if (series != null && series.size() > 0) {
            Map<Integer, String> labels = series.get(0).getCategories();
            if (labels != null) {
                for (String label : labels.values()) {
                    try {
                        double numeric = Double.parseDouble(label);
                        if (numeric > max) max = numeric;
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return max;
    }

    /**
     * Returns the upper data bound. Stacked charts return the largest stacked total directly;
     * other charts return the largest single value across series, or -Double.MAX_VALUE when there
     * are none.
     */
    private double getMaxValue(Chart chart) {
        // calculate upper bound
        double maxValue = -Double.MAX_VALUE;


        // check for stacked
        if (chart instanceof StackableChart) {
            if (((StackableChart) chart).isStacked()) {
                return computeStackedBounds(chart, ((StackableChart) chart).isPercentStacked(), chart instanceof LineChart ||
                        chart instanceof AreaChart)[0];
            } else if (((StackableChart) chart).isStacked() && ((StackableChart) chart).isPercentStacked()) {
                return 100;
            }
        }

        for (ChartSeries item : chart.getSeries()) {
            Map<Integer, Double> values = item.getValues();
            if (values.size() > 0) {
                Double maxV = Collections.max(values.values());
                if (maxV != null && maxV > maxValue) maxValue = maxV;
            }
        }
        return maxValue;
    }

    float legendHeight;
    /**
     * Records the plot's x start and sets legendTop to the plot bottom. When tick positions exist,
     * legendTop becomes the bottom minus the spacing times the index of the first tick at position
     * 0. legendHeight is a tenth of height. In the constructor this runs before secondaryTicks is
     * built, so there the plot bottom is used.
     */
    private void layoutPlot(float left, float top, float width, float height) {
        float xStart;

        xStart = left;

        this.plotX = xStart;
        this.legendTop = top + height;
        if (secondaryTicks != null) {
            float spacing = this.plotHeight / (secondaryTicks.length - 1);

            for (int i = 0; i < secondaryTicks.length; i++) {
                if (secondaryTicks[i] == 0f) {
                    this.legendTop = top + height - i * spacing;
                    break;
                }
            }
        }
        this.plotY = width;
        this.legendHeight = height * 0.1f;
    }

    /**
     * Returns y positions from the plot bottom upward: one per label, or one more for horizontal
     * bars, where they mark category boundaries. Example: 6 labels on a 250 px plot with top 100
     * give spacing 50 and positions 350 down to 100.
     */
    private float[] computeSecondaryPositions(boolean isHorizontal) {
        float[] positions;

        int tickCount = 0;
        if (secondaryLabels != null) {
            if (!isHorizontal)
                tickCount = secondaryLabels.length;
            else
                tickCount = secondaryLabels.length + 1;
        }
        positions = new float[tickCount];
        gridSpacing = this.plotHeight / (tickCount - 1);


        for (int i = 0; i < tickCount; i++) {
            positions[i] = this.plotTop + this.plotHeight - (gridSpacing * i);
        }
        return positions;
    }

    /**
     * Uses the same layout for the secondary chart's value labels, spanning the same plot height
     * as the primary value axis.
     */
    private float[] computeTertiaryPositions(boolean horizontal) {
        float[] positions;

        int tickCount = 0;
        if (tertiaryLabels != null) {
            if (!horizontal)
                tickCount = tertiaryLabels.length;
            else
                tickCount = tertiaryLabels.length + 1;
        }
        positions = new float[tickCount];
        gridSpacing = this.plotHeight / (tickCount - 1);


        for (int i = 0; i < tickCount; i++) {
            positions[i] = this.plotTop + this.plotHeight - (gridSpacing * i);
        }
        return positions;
    }

    /**
     * Returns the largest point count over the non-null series, or 0 when there are none,
     * rescanning the series on every call.
     */
    public final int getCategoryCount() {
        ArrayList<ChartSeries> series = this.chart.getSeries();
        int count = 0;
        for (ChartSeries item : series) {
            if (item != null) {
                short value = item.getPointCount();
                if (count < value) {
                    count = value;
                }

            }
        }
        return count;
    }

    /**
     * Moves only the plot rectangle; label and tick positions computed earlier are not updated.
     */
    public final void setBounds(float left, float top, float width, float height) {
        this.plotLeft = left;
        this.plotTop = top;
        this.plotWidth = width;
        this.plotHeight = height;
    }

    /**
     * A chart without a primary axis object counts as having a visible one.
     */
    public final boolean hasPrimaryAxis() {
        return this.chart.getPrimaryAxis() != null ? this.chart.getPrimaryAxis().isVisible() : true;
    }

    /**
     * Returns the largest category map size over the series, never below 1.
     */
    public final int getMaxPointCount() {
        int maxPoints = 0;
        Chart chart = this.chart;

        for (ChartSeries item : chart.getSeries()) {
            if (item != null) {
                Map<Integer, String> labels = item.getCategories();
                if (labels != null) {
                    int count = labels.size();
                    if (maxPoints < count) {
                        maxPoints = count;
                    }
                }
            }
        }
        return maxPoints == 0 ? 1 : maxPoints;
    }

    public final boolean hasTitle() {
        return this.chart.getTitle() != null && this.chart.getTitle().isShown();
    }

    /**
     * True when the category axis has a title; the constructor then reserves space below the plot.
     */
    public final boolean hasSecondaryAxis() {
        return this.chart.getCategoryAxis() != null && this.chart.getCategoryAxis().hasTitle();
    }

    /**
     * True when the primary axis has a title; the constructor then reserves space on the plot's
     * left.
     */
    public final boolean hasPrimaryGrid() {
        return this.chart.getPrimaryAxis() != null && this.chart.getPrimaryAxis().hasTitle();
    }
}
