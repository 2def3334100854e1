package unnamed;

/**
 * Kind of chart: column charts, bar charts with upright bars.
 */
public interface ColumnChart extends BarChart {
}
