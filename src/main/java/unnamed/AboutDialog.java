/*
 * Builds an About dialog from a layout looked up by resource name, with an info icon and an OK
 * button, and opens the about URL for the shown links. The URL intent is built from a string
 * resource with the app version appended, and any failure while launching it is logged and
 * swallowed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;
import com.qo.android.dialogs.AboutLinkClickListener;
import com.qo.logger.Log;

public final class AboutDialog {
    private Dialog aboutDialog;

    private static int fadeCount = 50;

    private boolean shown;

    public AboutDialog(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout's root attributes are not applied against a
        // container.
        final View root = inflater.inflate(ResourceHelper.getLayoutId("about_base"), null);
        // This sets the minimum width of the dialog, in px.
        root.setMinimumWidth(280);

        // The link listener is attached only when the flag is set; otherwise the URL view has no
        // click handling.
        if (FeatureFlags.hasAboutUrl) {
            TextView textView = (TextView) root.findViewById(ResourceHelper.getViewId("about_url"));
            textView.setOnClickListener(new AboutLinkClickListener(this, context));
        }


        final AlertBuilder alertDialog = new AlertBuilder(context);
        aboutDialog =
            alertDialog.setView(root).setIcon(android.R.drawable.ic_dialog_info)
                       .setPositiveButton(android.R.string.ok, new AboutOkListener(this)).create();

        shown = false;
    }

    /**
     * Opens the about URL, with the app version appended.
     */
    public static void launchAboutUrl(Context context) {
        try {
            // The version is concatenated directly onto the resource string with no separator, and
            // Intent.getIntent parses the result as an intent URI.
            final Intent intent = Intent.getIntent(context.getResources().getString(ResourceHelper.getStringId("QO_ABOUT_URL"))
                                                   + AndroidVersion.getAppVersion(context));
            context.startActivity(intent);
        } catch (final Throwable e) {
            Log.error(e);

        }
    }

    public final void show() {
        aboutDialog.show();
    }
}
