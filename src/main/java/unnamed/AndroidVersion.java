package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The platform's and the app's versions, as the links and server requests report them.
 */
public final class AndroidVersion
{
    private AndroidVersion() {
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * @return the manifest's versionName, or "" when it can't be read
     */
    public static String getAppVersion(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return the query appended to the app's links: platform and app version
     */
    public static String getUrlSuffix(final Context context) {
        return "?platform=android&version=" + getAppVersion(context);
    }
}
