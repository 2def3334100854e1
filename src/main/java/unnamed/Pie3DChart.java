package unnamed;

/**
 * Kind of chart: 3-D pie charts.
 */
public interface Pie3DChart {
}
