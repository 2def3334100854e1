package unnamed;

/**
 * A chart read from BIFF records of an xls file (its legend is a LegendRecord); as a layer,
 * firstChart is the chart it is drawn over.
 */
public class XlsChart extends Chart {
    XlsChart firstChart;
}
