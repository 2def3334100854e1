package unnamed;

/**
 * Kind of chart that can list its series in reverse order.
 */
public interface ReversibleChartGroup {
    boolean isReversed();
}
