package unnamed;

/**
 * Kind of chart: charts whose points each take their own colour, listed in the legend by category.
 */
public interface VaryColorsChartGroup {
}
