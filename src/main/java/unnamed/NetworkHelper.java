package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;

/**
 * Network helpers: the warning shown when a file can't be opened while offline.
 */
public final class NetworkHelper
{
    private NetworkHelper() {
    }

    public static void showOfflineWarning(final boolean longDuration, final Context context) {
        Toast.makeText(context, ResourceHelper.getStringId("error_offline"),
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
