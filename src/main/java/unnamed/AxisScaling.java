package unnamed;

/**
 * Fixed bounds and step of a value axis; 0 leaves a value to be chosen from the data.
 */
public class AxisScaling {
    double minimum;
    double maximum;
    double majorIncrement;

    public double getMinimumAxisValue() {
        return minimum;
    }

    public double getMaximumAxisValue() {
        return maximum;
    }

    public double getMajorIncrement() {
        return majorIncrement;
    }
}
