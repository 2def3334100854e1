package unnamed;

/**
 * Kind of chart: pie charts.
 */
public interface PieChart {
}
