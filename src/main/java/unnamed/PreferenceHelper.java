/*
 * Static-only helpers: getBoolean reads through getPreferences, so each flag lookup opens the same
 * file with the same private mode.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's named preference files; the registration flags live in "MXPreferences".
 */
public final class PreferenceHelper
{
    private PreferenceHelper() {
    }

    public static SharedPreferences getPreferences(final Context context, final String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Gives defValue when the key was never stored in that file.
     */
    public static boolean getBoolean(final Context context, final String key, final boolean defValue) {
        return getPreferences(context, "MXPreferences").getBoolean(key, defValue);
    }
}
