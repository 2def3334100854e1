package unnamed;

import android.content.Context;

/**
 * Plain stand-in for the touch devices' swipe support that editors may create; it handles nothing.
 */
public final class TouchHelper {
    private final Context context;
    private final TouchHelperConfig config;

    public TouchHelper(Context context, TouchHelperConfig config) {
        this.context = context;
        this.config = config;
    }
}
