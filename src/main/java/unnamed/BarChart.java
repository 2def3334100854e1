package unnamed;

/**
 * Kind of chart: bar charts, with horizontal bars (a ColumnChart has them upright).
 */
public interface BarChart {
}
