package unnamed;

import org.w3c.dom.Element;

/**
 * A legend read from an xlsx chart: its c:legendPos element and its manual layout as fractions of
 * the chart's size (0 when not given).
 */
public class XmlChartLegend {
    public static final String TOP_LEGEND = "t";
    public static final String BOTTOM_LEGEND = "b";
    public static final String LEFT_LEGEND = "l";

    Element positionElement;
    float x;
    float y;
    float width;
    float height;

    public Element getPositionElement() {
        return positionElement;
    }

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
}
