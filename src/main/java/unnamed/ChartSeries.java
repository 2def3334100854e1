package unnamed;

import java.util.Map;

/**
 * One data series: its name, its values and category labels by point index, and its index in the
 * chart's series (which picks its colour).
 */
public class ChartSeries {
    int index;
    String name;
    Map<Integer, String> categories;
    Map<Integer, Double> values;
    boolean marker = true;
    boolean line = true;

    public ChartSeries(int index, String name, Map<Integer, String> categories, Map<Integer, Double> values) {
        this.index = index;
        this.name = name;
        this.categories = categories;
        this.values = values;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public Map<Integer, String> getCategories() {
        return categories;
    }

    public Map<Integer, Double> getValues() {
        return values;
    }

    public short getPointCount() {
        return (short) values.size();
    }

    public boolean hasMarker() {
        return marker;
    }

    public boolean hasLine() {
        return line;
    }
}
