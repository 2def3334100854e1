package unnamed;

/**
 * A chart read from an xlsx drawing part; as a layer, firstChart is the chart it is drawn over.
 */
public class XlsxChart extends Chart {
    XlsxChart firstChart;
}
