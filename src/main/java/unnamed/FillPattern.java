package unnamed;

/**
 * A solid fill: its foreground colour as red, green and blue, or null for none.
 */
public class FillPattern {
    int[] foreground;

    public int[] getForegroundColorTriplet() {
        return foreground;
    }
}
