package com.qo.android.dialogs;

import android.content.Context;
import android.view.View;

import unnamed.AboutDialog;

/**
 * A click on the about dialog's link opens the about page.
 */
public final class AboutLinkClickListener implements View.OnClickListener {
    private final AboutDialog dialog;
    private final Context context;

    public AboutLinkClickListener(AboutDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    public void onClick(View view) {
        AboutDialog.launchAboutUrl(context);
    }
}
