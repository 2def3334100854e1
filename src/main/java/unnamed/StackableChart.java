package unnamed;

/**
 * Kind of chart whose series can be stacked on each other, or stacked to 100 percent.
 */
public interface StackableChart {
    boolean isStacked();

    boolean isPercentStacked();
}
