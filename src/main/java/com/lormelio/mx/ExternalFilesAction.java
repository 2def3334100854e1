package com.lormelio.mx;

import android.app.Activity;
import android.content.Intent;

import unnamed.AboutDialog;

/**
 * Actions of the file manager's screens that open other parts of the app.
 */
public class ExternalFilesAction {
    /**
     * @param intent the screen's launching intent
     */
    public static AboutDialog createAboutDialog(Activity activity, Intent intent) {
        return new AboutDialog(activity);
    }
}
