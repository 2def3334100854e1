package unnamed;

/**
 * Pie chart read from an xlsx file.
 */
public class XlsxPieChart extends XlsxChart implements PieChart {
}
