package unnamed;

import android.view.View;

/**
 * State of a pinch on the editor's zoomable view, shared by the controller and the editor.
 */
public final class MultiTouchListener {
    public final View zoomableView;
    public final MenuVisibilityCallback menuCallback;
    /** True while two fingers are down. */
    public boolean active;
    public boolean zoomEnabled = true;

    public MultiTouchListener(View zoomableView, MenuVisibilityCallback menuCallback) {
        this.zoomableView = zoomableView;
        this.menuCallback = menuCallback;
    }
}
