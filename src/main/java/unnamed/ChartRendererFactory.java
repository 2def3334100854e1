package unnamed;

/**
 * Makes the renderer for a chart's kind; null for a kind with no content drawing.
 */
public final class ChartRendererFactory {
    public static LayeredChartRenderer create(Chart chart, float renderScale) {
        if (chart instanceof PieChart) return new PieChartRenderer(chart, renderScale);
        if (chart instanceof LineChart) return new LineChartRenderer(chart, renderScale);
        if (chart instanceof BarChart) return new BarChartRenderer(chart, renderScale);
        return null;
    }
}
