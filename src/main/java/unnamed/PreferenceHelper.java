package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's named preference files.
 */
public final class PreferenceHelper
{
    private PreferenceHelper() {
    }

    public static SharedPreferences getPreferences(final Context context, final String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
