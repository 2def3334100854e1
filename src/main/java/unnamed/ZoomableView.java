package unnamed;

/**
 * A view that the multi-touch controller can zoom.
 */
public interface ZoomableView {
    float getZoom();

    void setZoom(float zoom);
}
