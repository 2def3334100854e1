package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * The bundle a dialog result carries: the button pressed and the app that asked.
 */
public final class ResultBundles {
    private ResultBundles() {
    }

    public static Bundle create(Context context, int which) {
        Bundle bundle = new Bundle();
        bundle.putInt("which", which);
        bundle.putString("package", context.getPackageName());
        return bundle;
    }
}
