/*
 * Static chart colour settings: border and fill values for the chart, legend and plot areas, plus
 * a three-int triplet. Each reset method sets its value to 0 and clearTriplet sets the triplet to
 * null, so getTriplet can return null after that call.
 */
package unnamed;

public final class ChartColors
{

    private static int chartAreaBorderColor = 0xff000000;
    /**
     * -1 has all 32 bits set, the same value as 0xffffffff.
     */
    private static int chartAreaFillColor = -1;
    private static int legendAreaBorderColor = 0xff000000;
    private static int legendAreaFillColor = -1;
    private static int plotAreaFillColor = -1;
    private static int triplet[] = {
        255, 255, 255
    };

    /**
     * Instances carry no state, since every field and every other method is static.
     */
    public ChartColors()
    {
    }

    public static int getChartAreaBorderColor()
    {
        return chartAreaBorderColor;
    }

    public static void resetChartAreaBorderColor()
    {
        chartAreaBorderColor = 0;
    }

    public static int[] getTriplet()
    {
        // Returns the stored array itself, so a caller's writes change the shared values for
        // everyone.
        return triplet;
    }

    public static int getChartAreaFillColor()
    {
        return chartAreaFillColor;
    }

    public static void resetChartAreaFillColor()
    {
        chartAreaFillColor = 0;
    }

    public static int getLegendAreaBorderColor()
    {
        return legendAreaBorderColor;
    }

    public static void resetLegendAreaBorderColor()
    {
        legendAreaBorderColor = 0;
    }

    public static int getLegendAreaFillColor()
    {
        return legendAreaFillColor;
    }

    public static void resetLegendAreaFillColor()
    {
        legendAreaFillColor = 0;
    }

    public static int getPlotAreaFillColor()
    {
        return plotAreaFillColor;
    }

    public static void resetPlotAreaFillColor()
    {
        plotAreaFillColor = 0;
    }

    public static void clearTriplet()
    {
        triplet = null;
    }
}
