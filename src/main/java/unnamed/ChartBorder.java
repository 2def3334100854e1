package unnamed;

/**
 * A frame line; a frame with no line draws nothing.
 */
public class ChartBorder {
    boolean line = true;

    public boolean hasBorder() {
        return line;
    }
}
