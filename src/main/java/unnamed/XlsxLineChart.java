package unnamed;

/**
 * Line chart read from an xlsx file.
 */
public class XlsxLineChart extends XlsxChart implements LineChart, StackableChart {
}
