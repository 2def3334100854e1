package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.qo.android.base.ResourceHelper;
import com.qo.android.updates.StartupUpdatesReceiver;
import com.qo.logger.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network helpers: connectivity, plain GET requests to the app's servers, the update check and
 * the warnings shown when offline.
 */
public final class NetworkHelper
{
    private NetworkHelper() {
    }

    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Dialog createErrorDialog(final Activity activity, final int messageId) {
        return new AlertBuilder(activity).setTitle(ResourceHelper.getStringId("dlg_title_generic_error"))
                .setMessage(messageId).setPositiveButton(android.R.string.ok, null).create();
    }

    public static void showOfflineWarning(final boolean longDuration, final Context context) {
        Toast.makeText(context, ResourceHelper.getStringId("error_offline"),
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends a GET request; blocks, so call it off the main thread.
     * @param response receives the body of the answer
     * @return the HTTP status, or -1 when the server can't be reached
     */
    public static int sendRequest(final Context context, final String url, final StringBuilder response) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            final int status = connection.getResponseCode();
            final InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                final BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
            }
            return status;
        }
        catch (IOException e) {
            Log.error("request failed: ", e);
            return -1;
        }
        finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Asks the update server whether a newer version than this one exists and tells the user.
     * @param silent only an available update is reported, not "up to date" or a failure
     */
    public static void checkForUpdates(final boolean silent, final Activity activity) {
        StartupUpdatesReceiver.getInstance().checkDue = false;
        if (!isNetworkAvailable(activity)) {
            if (!silent) {
                createErrorDialog(activity, ResourceHelper.getStringId("error_could_not_connect")).show();
            }
            return;
        }
        final String url = activity.getString(ResourceHelper.getStringId("QO_UPDATES_URL")) + AndroidVersion.getAppVersion(activity);
        new Thread() {
            @Override
            public void run() {
                final StringBuilder response = new StringBuilder();
                final int status = sendRequest(activity, url, response);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        showUpdateResult(silent, activity, status, response.toString());
                    }
                });
            }
        }.start();
    }

    /**
     * The update server answers the newer version, or nothing when this one is the newest.
     */
    static void showUpdateResult(final boolean silent, final Activity activity, final int status, final String answer) {
        final String newest = answer.trim();
        String message;
        if (status == 200 && newest.length() > 0) {
            message = activity.getString(ResourceHelper.getStringId("update_available"), newest);
        } else if (silent) {
            return;
        } else if (status == 200) {
            message = activity.getString(ResourceHelper.getStringId("no_updates_available"));
        } else {
            message = activity.getString(ResourceHelper.getStringId("error_could_not_connect"));
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
