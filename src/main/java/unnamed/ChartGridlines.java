package unnamed;

/**
 * Major gridlines of an axis.
 */
public class ChartGridlines {
    boolean visible = true;

    public boolean isVisible() {
        return visible;
    }
}
