package unnamed;

/**
 * Makes the chart drawn for a chart group of an xls file. The reader builds groups as whole
 * charts, so a group is its own chart; it reads its values from the given data source.
 */
public final class XlsChartFactory {
    private static final XlsChartFactory instance = new XlsChartFactory();

    public static XlsChartFactory getInstance() {
        return instance;
    }

    public static Chart createChart(Chart group, Object dataSource) {
        group.dataSource = dataSource;
        return group;
    }
}
