package unnamed;

import java.util.ArrayList;

/**
 * The chart model as a file's reader fills it: series, title, axes, legend, plot area, size and a
 * secondary chart drawn as a layer over the same plot. Its kind (column, line, pie...) is told by
 * the interfaces its concrete class implements.
 */
public abstract class Chart {
    ArrayList<ChartSeries> series = new ArrayList<ChartSeries>();
    ChartTitle title;
    ChartAxis categoryAxis;
    ChartAxis primaryAxis;
    ChartAxis secondaryAxis;
    ChartGridlines categoryGridlines;
    ChartGridlines valueGridlines;
    // An XmlChartLegend or a BIFF LegendRecord; null when the chart has no legend.
    Object legend;
    ChartBorder border;
    PlotArea plotArea;
    Chart secondaryChart;
    Object dataSource;
    // Size in pixels at render scale 1.
    float width;
    float height;
    boolean wideLayout;
    // As c:grouping: "clustered" or "standard", "stacked", "percentStacked".
    String grouping = "clustered";

    public ArrayList<ChartSeries> getSeries() {
        return series;
    }

    public ChartTitle getTitle() {
        return title;
    }

    public ChartAxis getCategoryAxis() {
        return categoryAxis;
    }

    public ChartAxis getPrimaryAxis() {
        return primaryAxis;
    }

    public ChartAxis getSecondaryAxis() {
        return secondaryAxis;
    }

    public ChartGridlines getCategoryGridlines() {
        return categoryGridlines;
    }

    public ChartGridlines getValueGridlines() {
        return valueGridlines;
    }

    public Object getLegend() {
        return legend;
    }

    /** The frame of the legend box. */
    public ChartBorder getBorder() {
        return border;
    }

    public PlotArea getPlotArea() {
        return plotArea;
    }

    public Chart getSecondaryChart() {
        return secondaryChart;
    }

    public Object getDataSource() {
        return dataSource;
    }

    public boolean isWideLayout() {
        return wideLayout;
    }

    public boolean isStacked() {
        return grouping.equals("stacked") || isPercentStacked();
    }

    public boolean isPercentStacked() {
        return grouping.equals("percentStacked");
    }

    /**
     * Readies the secondary chart to be drawn over this one: it takes this chart's size and plot
     * area, and its values go on this chart's secondary axis.
     */
    public void prepareLayer() {
        secondaryChart.width = width;
        secondaryChart.height = height;
        secondaryChart.plotArea = plotArea;
        secondaryChart.primaryAxis = secondaryAxis;
    }
}
