package unnamed;

import android.content.Context;

import com.lormelio.mx.register.RegisterActivity;

/**
 * Whether the registration prompt is due: not registered yet and not turned off by "don't ask again".
 */
public final class RegistrationHelper
{
    private RegistrationHelper() {
    }

    public static boolean isRegistrationNeeded(final Context context) {
        return !PreferenceHelper.getBoolean(context, RegisterActivity.PREFERENCES_KEY_IS_REGISTERED, false)
                && PreferenceHelper.getBoolean(context, RegisterActivity.PREFERENCES_KEY_SHOW_REGISTRATION, true);
    }
}
