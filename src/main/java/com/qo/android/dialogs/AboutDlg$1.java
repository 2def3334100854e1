package com.qo.android.dialogs;

import android.content.Context;
import android.view.View;

import unnamed.AboutDialog;

/**
 * The about dialog's link: opens the about URL.
 */
public final class AboutDlg$1 implements View.OnClickListener
{
    private AboutDialog dialog;
    private Context context;

    public AboutDlg$1(final AboutDialog dialog, final Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    public final void onClick(final View view) {
        AboutDialog.launchAboutUrl(context);
    }
}
