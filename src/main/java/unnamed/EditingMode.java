/*
 * Static editing switch that updateEditingMode recomputes and isEditingEnabled reads; it stays
 * false until the first update.
 */
package unnamed;

import android.app.Activity;

public final class EditingMode
{

    private static boolean mHasEditingFunctionality = false;

    public static final void updateEditingMode(Activity activity)
    {
        // A null activity counts as not read-only; with FeatureFlags.hasEditingFunctionality
        // false, the result is false either way.
        mHasEditingFunctionality = FeatureFlags.hasEditingFunctionality && (activity == null || !activity.getIntent().getBooleanExtra("read-only", false));
    }

    public static final boolean isEditingEnabled()
    {
        return mHasEditingFunctionality;
    }

}
