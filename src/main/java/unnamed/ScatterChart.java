package unnamed;

/**
 * Kind of chart: scatter (x y) charts.
 */
public interface ScatterChart {
}
