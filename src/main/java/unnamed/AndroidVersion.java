package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version as the links it opens report it.
 */
public final class AndroidVersion
{
    private AndroidVersion() {
    }

    /**
     * @return the query appended to the app's links: platform and app version
     */
    public static String getUrlSuffix(final Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            // no version known: the suffix goes without it
        }
        return "?platform=android&version=" + version;
    }
}
