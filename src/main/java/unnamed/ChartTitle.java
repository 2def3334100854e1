package unnamed;

/**
 * Text of a chart or axis title.
 */
public class ChartTitle {
    String text;
    boolean shown = true;

    public ChartTitle(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public boolean isShown() {
        return shown;
    }
}
