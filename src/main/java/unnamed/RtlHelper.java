package unnamed;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Tells whether titles are laid out right-to-left (only with FeatureFlags.hasRTLSupport).
 */
public final class RtlHelper {
    private RtlHelper() {
    }

    public static boolean isRtl() {
        return FeatureFlags.hasRTLSupport
                && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
