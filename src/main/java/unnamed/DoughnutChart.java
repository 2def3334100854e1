package unnamed;

/**
 * Kind of chart: doughnut charts.
 */
public interface DoughnutChart {
}
