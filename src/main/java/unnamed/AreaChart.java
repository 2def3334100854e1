package unnamed;

/**
 * Kind of chart: area charts.
 */
public interface AreaChart {
}
