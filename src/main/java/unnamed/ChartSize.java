package unnamed;

/**
 * A chart's size in pixels at render scale 1.
 */
public class ChartSize {
    private final float width;
    private final float height;

    public ChartSize(Chart chart) {
        width = chart.width;
        height = chart.height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
