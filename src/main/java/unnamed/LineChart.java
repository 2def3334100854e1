package unnamed;

/**
 * Kind of chart: line charts.
 */
public interface LineChart {
}
