package unnamed;

/**
 * Bar chart read from an xlsx file.
 */
public class XlsxBarChart extends XlsxChart implements BarChart, StackableChart {
}
