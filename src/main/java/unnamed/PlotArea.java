package unnamed;

/**
 * The plot area: position and size as fractions of the chart's size (0 takes the default) and
 * its fill.
 */
public class PlotArea {
    float x;
    float y;
    float width;
    float height;
    FillPattern pattern;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public FillPattern getPattern() {
        return pattern;
    }
}
