package unnamed;

/**
 * Marks a renderer whose content is drawn without the plot clip.
 */
public interface UnclippedChartRenderer {
}
