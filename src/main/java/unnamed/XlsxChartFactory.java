package unnamed;

/**
 * Makes the chart drawn for a chart group of a xlsx file. The reader builds groups as whole
 * charts, so a group is its own chart; it reads its values from the given data source.
 */
public final class XlsxChartFactory {
    private static final XlsxChartFactory instance = new XlsxChartFactory();

    public static XlsxChartFactory getInstance() {
        return instance;
    }

    public static Chart createChart(Chart group, Object dataSource) {
        group.dataSource = dataSource;
        return group;
    }
}
