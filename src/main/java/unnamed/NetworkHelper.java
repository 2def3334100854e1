package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the update server (QO_UPDATES_URL, a setting).
 */
public final class NetworkHelper {
    private NetworkHelper() {
    }

    /**
     * Asks the update server about this version in the background; its answer is the newer version,
     * or empty when this one is the newest. Quiet checks only speak of a newer version.
     */
    public static void checkForUpdates(final boolean quiet, final Activity activity) {
        final String url = activity.getString(ResourceHelper.getStringId("QO_UPDATES_URL")) + AndroidVersion.getAppVersion(activity);
        new Thread(new Runnable() {
            public void run() {
                String answer = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        answer = reader.readLine();
                        reader.close();
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    Log.error("update check", e);
                }
                final String newest = answer;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        String message;
                        if (newest == null) {
                            message = activity.getString(ResourceHelper.getStringId("error_could_not_connect"));
                        } else if (newest.trim().length() == 0) {
                            message = activity.getString(ResourceHelper.getStringId("no_updates_available"));
                        } else {
                            message = activity.getString(ResourceHelper.getStringId("update_available"), newest.trim());
                        }
                        if (!quiet || (newest != null && newest.trim().length() > 0)) {
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }
}
