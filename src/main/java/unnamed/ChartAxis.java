package unnamed;

/**
 * An axis of a chart: shown or not, its title and its value scaling.
 */
public class ChartAxis {
    boolean visible = true;
    ChartTitle title;
    AxisScaling scaling;

    public boolean isVisible() {
        return visible;
    }

    public boolean hasTitle() {
        return title != null;
    }

    public ChartTitle getTitle() {
        return title;
    }

    public AxisScaling getScaling() {
        return scaling;
    }
}
