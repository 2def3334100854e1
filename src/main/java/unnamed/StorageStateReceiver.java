/*
 * Broadcast receiver holding an OfficeActivity. On each broadcast it reads the external storage
 * state and, for actions other than MEDIA_EJECT while storage is mounted, compares that state with
 * mounted_ro.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.qo.android.quickcommon.OfficeActivity;

public final class StorageStateReceiver extends BroadcastReceiver
{
    private OfficeActivity activity;

    public StorageStateReceiver(final OfficeActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(final Context context, final Intent intent) {
        final String externalStorageState = Environment.getExternalStorageState();
        if (!intent.getAction().equals("android.intent.action.MEDIA_EJECT")
                && Environment.getExternalStorageState().equals("mounted")) {
            externalStorageState.equals("mounted_ro");
        }
    }
}
