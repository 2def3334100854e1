package unnamed;

/**
 * Kind of chart: bubble charts.
 */
public interface BubbleChart {
}
