package unnamed;

/**
 * Column chart read from an xlsx file.
 */
public class XlsxColumnChart extends XlsxChart implements ColumnChart, StackableChart {
}
