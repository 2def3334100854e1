package unnamed;

import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.logger.Log;

import java.io.File;

/**
 * Plain stand-in for printing (a device): the printer is the spool folder under the external temp
 * folder; printing writes the document there as a print job.
 */
public final class PrintSupport {
    private PrintSupport() {
    }

    public static boolean isAvailable(OfficeActivity activity) {
        return true;
    }

    public static void print(OfficeActivity activity) {
        File spoolDir = new File(StorageHelper.getExternalTempDir(), "spool");
        spoolDir.mkdirs();
        try {
            activity.resolveFile(new File(spoolDir, PathUtils.toSafeFileName(activity.documentName)));
            Toast.makeText(activity, ResourceHelper.getStringId("print_sent"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.error("print", e);
            activity.showMessageDialog(ResourceHelper.getStringId("print_failed"));
        }
    }
}
