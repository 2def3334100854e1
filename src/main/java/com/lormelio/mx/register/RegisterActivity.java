/*
 * Shows a registration screen that takes an email address, checks its format and sends it in a
 * request on a background thread to a URL built from a string resource and the app version. The
 * outcome is stored as preference flags, and the screen then closes with RESULT_CANCELED either
 * way. On a configuration change, the typed email and the focused view are saved to preferences
 * and read back when the layout is rebuilt. The "register_auto_start" extra decides whether the
 * "don't ask" checkbox is shown. It also decides whether the screen closes on resume once
 * registration is already recorded.
 */
package com.lormelio.mx.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.updates.StartupUpdatesReceiver;
import com.qo.logger.Log;
import com.lormelio.mx.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import unnamed.AndroidVersion;
import unnamed.EmailValidation;
import unnamed.FeatureFlags;
import unnamed.NetworkHelper;
import unnamed.PreferenceHelper;

/**
 * Registration dialog
 */
public class RegisterActivity extends Activity
{
    /**
     * Written by the request thread as true only on HTTP 200; read in onResume, but only for
     * auto-started screens.
     */
    public final static String PREFERENCES_KEY_IS_REGISTERED = "com.lormelio.preferences.key.PREFERENCES_IS_REGISTERED";
    /**
     * Stored as the inverse of the "don't ask" checkbox, and set to false by a successful request
     * or true by a failed one.
     */
    public final static String PREFERENCES_KEY_SHOW_REGISTRATION = "com.lormelio.preferences.key.PREFERENCES_KEY_SHOW_REGISTRATION";

    /**
     * Saved by saveFields and read by setupViews, so focus survives the layout rebuild in
     * onConfigurationChanged.
     */
    public final static String PREFERENCES_KEY_FIELD_FOCUS = "com.lormelio.preferences.key.REGISTER_FIELD_FOCUS";
    public final static String PREFERENCES_KEY_USERNAME = "com.lormelio.preferences.key.REGISTER_USERNAME";
    /**
     * Holds the typed email across a layout rebuild; sendServerRequest also saves it through
     * saveFields before sending.
     */
    public final static String PREFERENCES_KEY_EMAIL = "com.lormelio.preferences.key.REGISTER_EMAIL";

    /**
     * Codes stored under PREFERENCES_KEY_FIELD_FOCUS; NONE means no tracked view had focus, so
     * nothing is refocused.
     */
    private final static int IMPORTANT_FIELD_NONE = -1;
    private final static int IMPORTANT_FIELD_EMAIL = 1;
    private final static int IMPORTANT_FIELD_REGISTER_BUTTON = 2;
    private final static int IMPORTANT_FIELD_DONT_SHOW_NOW_BUTTON = 3;
    private final static int IMPORTANT_FIELD_DONT_SHOW_AGAIN_CHECKBOX = 4;

    /**
     * Id of the indeterminate, non-cancelable progress dialog shown while the request runs.
     */
    private final static int DIALOG_PROGRESS = 0;

    /**
     * Set from the intent in onCreate before the first setupViews, because setupViews reads it to
     * decide how the checkbox is shown.
     */
    private boolean autoStart;

    private EditText emailField = null;

    private Button registerButton = null;
    private Button laterButton = null;
    private CheckBox dontAskCheckBox = null;

    /**
     * Sets up the layout and its views
     * @param restoredState - true if restored from config change
     */
    private void setupViews(boolean restoredState)
    {
        // The large-screen layout replaces the default one; both must contain the view ids looked
        // up below.
        int layoutId = ResourceHelper.getLayoutId("register_activity");
        if (OfficeActivity.isLargeScreen(getResources())) {
            layoutId = ResourceHelper.getLayoutId("register_activity_large");
        }
        setContentView(layoutId);

        // Keeps the keyboard closed when the screen appears or is rebuilt, even if the email field
        // gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Read on every setup but applied only when restoredState is true, so a value saved in an
        // earlier session is ignored on a fresh start.
        int focusField = getIntOption(PREFERENCES_KEY_FIELD_FOCUS, IMPORTANT_FIELD_NONE);

        // email
        emailField = (EditText)findViewById(ResourceHelper.getViewId("edit_registration_email"));
        // A fresh start always shows an empty field; the saved email is used only after a
        // configuration change.
        String restoredUserName = ""; 
        if (restoredState) {
            restoredUserName = getStringOption(PREFERENCES_KEY_EMAIL, "");
        }
        emailField.setText(restoredUserName);
        
        if (restoredState && focusField == IMPORTANT_FIELD_EMAIL) {
            emailField.requestFocus();
        }

        // register button
        registerButton = (Button)findViewById(ResourceHelper.getViewId("button_register_now"));
        registerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The network is checked before the email format, so with no connection the error
                // dialog appears even for an invalid address.
                if (!NetworkHelper.isNetworkAvailable(RegisterActivity.this))
                {
                    Dialog dialog = NetworkHelper.createErrorDialog(RegisterActivity.this, ResourceHelper.getStringId("error_could_not_connect"));
                    dialog.setOnKeyListener(Util.getSearchConsumeKeyListener());
                    dialog.show();
                }
                else
                {
                    sendServerRequest();
                }
            }
        });

        if (restoredState && focusField == IMPORTANT_FIELD_REGISTER_BUTTON) {
            registerButton.requestFocus();
        }

        // don't ask now
        laterButton = (Button)findViewById(ResourceHelper.getViewId("button_register_later"));
        dontAskCheckBox = (CheckBox)findViewById(ResourceHelper.getViewId("check_dont_ask"));
        laterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Goes through the overridden finish, so the result is RESULT_CANCELED and no
                // preference is changed.
                RegisterActivity.this.finish();
            }
        });

        if (restoredState && focusField == IMPORTANT_FIELD_DONT_SHOW_NOW_BUTTON) {
            laterButton.requestFocus();
        }

        if (autoStart == true)
        {
            // don't ask anymore
            dontAskCheckBox.setChecked(!getBooleanOption(RegisterActivity.PREFERENCES_KEY_SHOW_REGISTRATION, true));
            dontAskCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (FeatureFlags.clickOnItemSelect) {
                        buttonView.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    }

                    // Each toggle is saved at once, inverted; for example, checking the box stores
                    // false for showing registration.
                    saveBooleanOption(RegisterActivity.PREFERENCES_KEY_SHOW_REGISTRATION, !isChecked);
                }
            });

            if (restoredState && focusField == IMPORTANT_FIELD_DONT_SHOW_AGAIN_CHECKBOX) {
                dontAskCheckBox.requestFocus();
            }
        }
        else
        {
            // Hide the "don't ask" option; in landscape it keeps its space in the layout
            View textView = findViewById(ResourceHelper.getViewId("text_dont_ask"));
            final int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                dontAskCheckBox.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
            }
            else {
                dontAskCheckBox.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.INVISIBLE);
            }
        }

        // Privacy policy.
        final View privacyPolicyButton = findViewById(ResourceHelper.getViewId("button_privacy_policy"));
        // findViewById returns null when the chosen layout has no such button, so the listener is
        // attached only if the button exists.
        if (privacyPolicyButton != null)
            privacyPolicyButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.addCategory("android.intent.category.DEFAULT");
                    // The resource value gets a fixed path and query appended before it is opened
                    // in a viewer activity.
                    String privacyPolicyURL = RegisterActivity.this.getString(ResourceHelper.getStringId("QO_POLICY_URL"))
                            + "/languages?cli=android";
                    intent.setData(Uri.parse(privacyPolicyURL));
                    startActivity(intent);
                }
            });

        Log.verbose("TESTPOINT: Registration dialog is shown");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish()
    {
        // Closes the keyboard before the window goes away, for every way this screen closes.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        // Every close reports RESULT_CANCELED with the launching intent, including after a
        // successful request; the outcome is kept only in preferences.
        setResult(Activity.RESULT_CANCELED, getIntent());
        super.finish();
    }

    public boolean getBooleanOption(String key, boolean defValue)
    {
        return PreferenceHelper.getBoolean(this, key, defValue);
    }

    public int getIntOption(String key, int defValue)
    {
        // Int and string options come from the "MXPreferences" store, the same one that
        // saveIntegerOption and saveTextOption write to.
        return PreferenceHelper.getPreferences(this, "MXPreferences").getInt(key, defValue);
    }

    public String getStringOption(String key, String defValue)
    {
        return PreferenceHelper.getPreferences(this, "MXPreferences").getString(key, defValue);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Must run before setupViews, because setContentView creates new views and the old text
        // and focus would otherwise be lost.
        saveFields();
        setupViews(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Defaults to false when the extra is missing, which hides the checkbox and skips the
        // registered check in onResume.
        autoStart = getIntent().getBooleanExtra("register_auto_start", false);
        setupViews(false);
        StartupUpdatesReceiver.onRegistrationStarted();

        // Records when the screen was opened under "time_register"; a failure to store it is
        // logged and does not stop the screen.
        long currentTime = new Date().getTime();

        try
        {
            SharedPreferences.Editor editor = PreferenceHelper.getPreferences(this, "MXPreferences").edit();
            editor.putLong("time_register", currentTime);
            editor.commit();
        }
        catch (Throwable e)
        {
            Log.error(e);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;
        switch (id)
        {
            case DIALOG_PROGRESS:
                // Built once, on the first showDialog(DIALOG_PROGRESS), and reused on later calls.
                dialog = new ProgressDialog(RegisterActivity.this);
                ((ProgressDialog)dialog).setTitle("");
                ((ProgressDialog)dialog).setMessage(getString(ResourceHelper.getStringId("text_registering_message")));
                dialog.setCancelable(false);
                dialog.setOnKeyListener(Util.getSearchConsumeKeyListener());
                ((ProgressDialog)dialog).setIndeterminate(true);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onPause()
    {
        try
        {
            dismissDialog(DIALOG_PROGRESS);
        }
        catch (Exception e)
        {
            // this dialog could have been invisible and dismiss method throws an exception
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        if (autoStart == true)
        {
            // Checked on every resume, so an auto-started screen closes as soon as the registered
            // flag is true.
            if (PreferenceHelper.getBoolean(this, RegisterActivity.PREFERENCES_KEY_IS_REGISTERED, false))
            {
                finish();
            }
        }
        super.onResume();
    }

    @Override
    public boolean onSearchRequested()
    {
        // Search is not started from this screen
        return false;
    }

    public void saveBooleanOption(String key, boolean value)
    {
        SharedPreferences.Editor editor = PreferenceHelper.getPreferences(this, "MXPreferences").edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void saveFields()
    {
        saveTextOption(PREFERENCES_KEY_EMAIL, emailField.getText().toString());

        // The first focused view in this order wins; NONE is stored otherwise, so an older focus
        // value is overwritten.
        if (emailField.hasFocus()) {
            saveIntegerOption(PREFERENCES_KEY_FIELD_FOCUS, IMPORTANT_FIELD_EMAIL);
        }
        else if (registerButton.hasFocus()) {
            saveIntegerOption(PREFERENCES_KEY_FIELD_FOCUS, IMPORTANT_FIELD_REGISTER_BUTTON);
        }
        else if (laterButton != null && laterButton.hasFocus()) {
            saveIntegerOption(PREFERENCES_KEY_FIELD_FOCUS, IMPORTANT_FIELD_DONT_SHOW_NOW_BUTTON);
        }
        else if (dontAskCheckBox != null && dontAskCheckBox.hasFocus()) {
            saveIntegerOption(PREFERENCES_KEY_FIELD_FOCUS, IMPORTANT_FIELD_DONT_SHOW_AGAIN_CHECKBOX);
        }
        else{
            saveIntegerOption(PREFERENCES_KEY_FIELD_FOCUS, IMPORTANT_FIELD_NONE);
        }
    }

    public void saveIntegerOption(String key, int value)
    {
        SharedPreferences.Editor editor = PreferenceHelper.getPreferences(this, "MXPreferences").edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void saveTextOption(String key, String value)
    {
        SharedPreferences.Editor editor = PreferenceHelper.getPreferences(this, "MXPreferences").edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void sendServerRequest()
    {
        String emailAddress = emailField.getText().toString();
        // An invalid address shows an error and returns before anything is saved, shown or sent.
        if (!EmailValidation.EMAIL_ADDRESS_PATTERN.matcher(emailAddress).matches())
        {
            String errString = this.getResources().getString(ResourceHelper.getStringId("text_incorrect_email"));
            AlertDialog.Builder errorMessage = new AlertDialog.Builder(this);
            errorMessage.setTitle(ResourceHelper.getStringId("dlg_title_generic_error"));
            errorMessage.setMessage(errString);
            errorMessage.setPositiveButton(android.R.string.ok, null);
            errorMessage.setOnKeyListener(Util.getSearchConsumeKeyListener());
            AlertDialog dialog = errorMessage.create();
            dialog.show();
            return;
        }

        // Saves the email, so the field is filled again if the layout is rebuilt during the
        // request.
        saveFields();

        // Shown before the thread starts; the thread or onPause dismisses it.
        showDialog(DIALOG_PROGRESS);

        String url = null;
        try
        {
            url = getString(ResourceHelper.getStringId("QO_REGISTER_URL")) + AndroidVersion.getAppVersion(this) + "?email=" + URLEncoder.encode(emailAddress, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // UTF-8 is always supported
        }
        final StringBuilder response = new StringBuilder();
        // The values are handed over through setActivity, which returns the thread so it can be
        // chained straight after construction.
        Thread thread = new Thread()
        {

            private Activity activity;
            private String url;
            private StringBuilder response;

            @Override
            public void run()
            {
                boolean isSuccess = false;
                // Blocks only this background thread; the status code alone decides success.
                int statusCode = NetworkHelper.sendRequest(activity, url, response);
                // HTTP OK
                if (statusCode == 200)
                {
                    isSuccess = true;
                }
                // Stores the inverse of isSuccess, so a failed attempt turns the prompt back on
                // even if "don't ask" was checked.
                saveBooleanOption(RegisterActivity.PREFERENCES_KEY_SHOW_REGISTRATION, isSuccess == true ? false : true);
                saveBooleanOption(RegisterActivity.PREFERENCES_KEY_IS_REGISTERED, isSuccess);
                try
                {
                    dismissDialog(DIALOG_PROGRESS);
                }
                catch (Exception e)
                {
                    // the dialog may already be dismissed
                }
                // The overridden finish runs, so the result is RESULT_CANCELED whatever the
                // outcome.
                activity.finish();
            }

            Thread setActivity(Activity activity, String url, StringBuilder response)
            {
                this.activity = activity;
                this.url = url;
                this.response = response;

                return this;
            }

        }.setActivity(this, url, response);
        thread.start();
    }
}
