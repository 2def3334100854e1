/*
 * Builds EULA dialogs for an activity. showEula checks the "eula.accepted" preference and, when it
 * is unset and FeatureFlags.hasEULA is true, inflates R.layout.eula_content, fills it from the raw
 * "eula" resource through loadEulaText, attaches accept, decline and cancel listeners, shows the
 * dialog and returns false; otherwise it returns true. The create factory instead wraps a given
 * message in an OK dialog that show and disableCancel then act on.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qo.android.R;
import com.qo.android.base.ResourceHelper;
import com.qo.logger.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class EulaDialog
{

    /**
     * Stays null when building fails in the private constructor; show checks for that case.
     */
    public Dialog dialog;

    public EulaDialog()
    {
    }

    private EulaDialog(Activity activity, String s, EulaCallback eulacallback)
    {
        // Hides both the determinate and the indeterminate progress indicator of the activity
        // before the dialog is built.
        activity.setProgressBarVisibility(false);
        activity.setProgressBarIndeterminateVisibility(false);
        try
        {
            dialog = ColorPickerHolder.createDialogBuilder(activity).setMessage((CharSequence)s).setPositiveButton(android.R.string.ok, new OkClickListener(this, eulacallback)).create();
            dialog.setOnShowListener(new DialogShowListener(this));
            return;
        }
        catch(Throwable throwable)
        {
            // Any Throwable, errors included, is only logged here, which leaves dialog null.
            Log.error(throwable);
        }
    }

    public static EulaDialog create(Activity activity, String s, EulaCallback eulacallback)
    {
        return new EulaDialog(activity, s, eulacallback);
    }

    private static void loadEulaText(Activity activity, View view)
    {
        BufferedReader bufferedreader = null;
        try
        {
            // Reads UTF-8 line by line and re-adds a newline after each line, so the assembled
            // text ends with one.
            bufferedreader = new BufferedReader(new InputStreamReader(activity.getResources().openRawResource(ResourceHelper.getRawId("eula")), "UTF-8"));
            StringBuilder stringbuilder = new StringBuilder();
            String s;
            while((s = bufferedreader.readLine()) != null)
                stringbuilder.append(s).append('\n');
            ((TextView)view.findViewById(R.id.eula_text)).setText(stringbuilder.toString());
            TextView textview = (TextView)view.findViewById(R.id.support_url);
            // FeatureFlags.hasConnect is true, so links are added to the support-url view every
            // time.
            if(FeatureFlags.hasConnect)
                Linkify.addLinks(textview, 15);
        }
        catch(IOException ioexception)
        {
            // the text views are left as they are when the EULA cannot be read
        }
        finally
        {
            // The finally block closes the reader whether reading succeeded or not; a failure to
            // close is only printed.
            if(bufferedreader != null)
            {
                try
                {
                    bufferedreader.close();
                }
                catch(IOException ioexception1)
                {
                    ioexception1.printStackTrace();
                }
            }
        }
    }

    public static boolean showEula(Activity activity)
    {
        try
        {
            SharedPreferences sharedpreferences = activity.getSharedPreferences("eula", 0);
            if(!sharedpreferences.getBoolean("eula.accepted", false) && FeatureFlags.hasEULA)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(ResourceHelper.getStringId("eula_title"));
                View view = LayoutInflater.from(activity).inflate(R.layout.eula_content, null);
                loadEulaText(activity, view);
                builder.setView(view);
                builder.setCancelable(true);
                builder.setPositiveButton(ResourceHelper.getStringId("eula_accept"), new AcceptClickListener(sharedpreferences, activity));
                builder.setNegativeButton(ResourceHelper.getStringId("eula_decline"), new DeclineClickListener(activity));
                builder.setOnCancelListener(new CancelListener(activity));
                builder.create().show();
                Log.verbose("TESTPOINT: EULA is shown");
                // False tells the caller the dialog is now showing; this method writes no
                // preference itself.
                return false;
            }
        }
        catch(Exception exception)
        {
            // on failure the EULA counts as accepted
        }
        // Reached when the EULA was already accepted, when hasEULA is false, or after any
        // exception in the block above.
        return true;
    }

    public void show()
    {
        if(dialog != null)
            dialog.show();
    }

    public void disableCancel()
    {
        // Stops the back key from dismissing the dialog; it needs a dialog built through create.
        dialog.setCancelable(false);
    }
}
